package com.ralnobex.meishe.action.anim;

import com.ralnobex.core.App;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.component.VideoCutView;
import com.ralnobex.meishe.history.AnimAction;
import com.ralnobex.meishe.history.BaseHistory;

public class AnimHistory extends BaseHistory<AnimAction> {
    @Override
    public void onBack(int index, AnimAction action) {
        // Undo reapplies the recorded animation to the clip found by key.
        VideoCutView item = (VideoCutView) App.store("GET_VIDEO_CUT_BY_INDEX", action.key / 3);
        item.addAnim(action.packageId, action.type, action.duration, action.name, true);
    }

    @Override
    public void updateDraft(int index, AnimAction action) {
        Draft.Video video = Draft.getInstance().videos.get(action.key / 3);
        // animName is written for every type. The fx index is left as addAnim set it: the
        // recorded one is stale once an fx before it was removed.
        video.animName = action.name;
        switch (action.type) {
            case 0:
                video.animInDuration = action.duration;
                video.animInId = action.packageId;
                break;
            case 1:
                video.animOutDuration = action.duration;
                video.animOutId = action.packageId;
                break;
            // Each type writes its own fields only, as Draft.updateAnim does: the clip keeps its in
            // and out fx beside a combined one.
            case 2:
                video.animId = action.packageId;
                break;
        }
    }
}
