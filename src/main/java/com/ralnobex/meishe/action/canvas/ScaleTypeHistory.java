/*
 * History steps for the fill mode: undo or redo re-sends the value as SET_FILL_MODE before calling
 * the listener, and updateDraft copies it to the draft's scaleType.
 */
package com.ralnobex.meishe.action.canvas;

import com.ralnobex.core.App;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.history.BaseHistory;
import com.ralnobex.meishe.history.ScaleTypeAction;

public class ScaleTypeHistory extends BaseHistory<ScaleTypeAction> {
    @Override
    public void onBack(int actionType, ScaleTypeAction action) {
        App.store.run("SET_FILL_MODE", action.value);
        listener.onBack(actionType, action);
    }


    @Override
    public void updateDraft(int cur, ScaleTypeAction action) {
        Draft.getInstance().scaleType=action.value;
    }
}
