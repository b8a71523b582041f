/*
 * History steps for the canvas proportion: undo or redo re-sends the stored value as
 * CHANGE_PROPORTION, then notifies the dialog's listener; updateDraft writes the value into the
 * draft.
 */
package com.ralnobex.meishe.action.canvas;

import com.ralnobex.core.App;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.history.BaseHistory;
import com.ralnobex.meishe.history.ProporAction;

public class ProporHistory extends BaseHistory<ProporAction> {
    @Override
    public void onBack(int actionType, ProporAction action) {
        App.store.run("CHANGE_PROPORTION", action.value);
        listener.onBack(actionType, action);
    }

    @Override
    public void action(int actionType, ProporAction action) {
        super.action(actionType, action);
    }

    @Override
    public void updateDraft(int cur, ProporAction action) {
        Draft.getInstance().proportion=action.value;
    }

}
