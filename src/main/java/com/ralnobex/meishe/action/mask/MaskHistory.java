package com.ralnobex.meishe.action.mask;

import com.ralnobex.core.App;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.activity.mask.Mask;
import com.ralnobex.meishe.component.VideoCutView;
import com.ralnobex.meishe.history.BaseHistory;
import com.ralnobex.meishe.history.MaskAction;

/**
 * Undo handler for mask edits: onBack finds the clip view by the recorded index and reapplies the
 * stored mask data, and updateDraft writes the same data into that video's draft entry, so the two
 * stay in step.
 */
public class MaskHistory extends BaseHistory<MaskAction> {

    @Override
    public void onBack(int code, MaskAction key) {
        VideoCutView v = App.store("GET_VIDEO_CUT_BY_INDEX", key.key);
        Mask.applyMask(v.clip, key.data);
    }

    @Override
    public void updateDraft(int code, MaskAction key) {
        Draft.getInstance().videos.get(key.key).mask = key.data;
    }


}
