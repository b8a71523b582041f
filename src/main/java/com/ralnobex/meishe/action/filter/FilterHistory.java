package com.ralnobex.meishe.action.filter;

import com.ralnobex.core.App;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.component.VideoCutView;
import com.ralnobex.meishe.history.BaseHistory;
import com.ralnobex.meishe.history.FilterAction;

/**
 * Restores a clip's filter on undo and writes the same values back into the draft.
 */
public class FilterHistory extends BaseHistory<FilterAction> {

    @Override
    public void onBack(int code, FilterAction key) {
        // key.key is the clip's index in the draft's video list.
        VideoCutView v = App.store("GET_VIDEO_CUT_BY_INDEX", key.key);
        v.addFilter(key.packageId, true);
    }

    @Override
    public void updateDraft(int code, FilterAction key) {
        Draft.Video v = Draft.getInstance().videos.get(key.key);
        // Keeps the draft in line with the restored filter id. The effect index is left as
        // addFilter set it: the recorded one is stale once an fx before it was removed.
        v.filterId = key.packageId;
    }

}
