/*
 * History steps for the canvas background: undo or redo re-applies the value through the colour
 * command for mode 0 or the image command for mode 1, then calls the listener; updateDraft copies
 * mode and value into the draft.
 */
package com.ralnobex.meishe.action.canvas;

import com.ralnobex.core.App;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.history.BackgroundAction;
import com.ralnobex.meishe.history.BaseHistory;

public class BackgroundHistory extends BaseHistory<BackgroundAction> {
    @Override
    public void onBack(int actionType, BackgroundAction action) {
        switch (action.backMode){
            case 0: App.store("SET_BACKGROUND_COLOR", action.backValue);break;
            case 1: App.store("SET_BACKGROUND_IMAGE", action.backValue);break;
        }
        listener.onBack(actionType, action);
    }

    @Override
    public void updateDraft(int cur, BackgroundAction action) {
        Draft.getInstance().backMode=action.backMode;
        Draft.getInstance().backValue=action.backValue;
    }
}
