/*
 * Undo history for transition edits: going back hands the step to the listener, and recording a
 * step replaces the draft's transitions with a copy of the step's list.
 */
package com.ralnobex.meishe.action.trans;

import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.history.BaseHistory;
import com.ralnobex.meishe.history.TransEditAction;

public class TransEditHistory extends BaseHistory<TransEditAction> {

    @Override
    public void onBack(int type, TransEditAction action) {
        listener.onBack(type, action);
    }

    @Override
    public void updateDraft(int type, TransEditAction action) {
        Draft draft = Draft.getInstance();
        draft.trans = draft.copyTrans(action.trans);
    }
}
