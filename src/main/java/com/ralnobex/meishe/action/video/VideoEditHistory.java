package com.ralnobex.meishe.action.video;

import com.ralnobex.core.App;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.history.BaseHistory;
import com.ralnobex.meishe.history.VideoEditAction;

import java.util.List;

/**
 * Undo for clips; updateDraft is empty, so the draft is not written here.
 */
public class VideoEditHistory extends BaseHistory<VideoEditAction> {
    @Override
    public void onBack(int type, VideoEditAction action) {
        List<Draft.Video> videos = action.videos;
        // Other views rebuild the clip track from the saved list through this store event.
        App.store.run("REFRESH_VIDEO_CLIP", videos);
    }

    @Override
    public void updateDraft(int type, VideoEditAction action) {
    }
}
