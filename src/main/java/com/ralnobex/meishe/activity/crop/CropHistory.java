/*
 * Undo and redo handler for crop edits. onBack looks up the clip's cut view by the action key
 * through the app store, clears it and reapplies the action's crop. updateDraft writes the same
 * crop into the draft clip stored under that key.
 */
package com.ralnobex.meishe.activity.crop;

import com.ralnobex.core.App;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.component.VideoCutView;
import com.ralnobex.meishe.history.BaseHistory;
import com.ralnobex.meishe.history.CropAction;

public class CropHistory extends BaseHistory<CropAction> {
    @Override
    public void onBack(int type, CropAction action) {
        VideoCutView view=  (VideoCutView)App.store.run("GET_VIDEO_CUT_BY_INDEX",action.key);
        view.clearCrop();
        view.crop(action.cropData);
    }

    @Override
    public void updateDraft(int type, CropAction content) {
        Draft.getInstance().videos.get(content.key).cropData=content.cropData;
    }
}
