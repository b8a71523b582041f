package com.ralnobex.meishe.action.video;

import com.ralnobex.core.App;
import com.ralnobex.core.util.Instance;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.history.BaseHistory;
import com.ralnobex.meishe.history.VideoEditAction;

import java.util.List;

/**
 * Undo for clips; the draft takes the saved list in onBack, before the track is rebuilt from it.
 */
public class VideoEditHistory extends BaseHistory<VideoEditAction> {
    @Override
    public void onBack(int type, VideoEditAction action) {
        List<Draft.Video> videos = action.videos;
        // The clip views read their settings from the draft, so it takes the saved list first.
        Draft.getInstance().videos = Instance.copy(videos, Draft.Video.class);
        // Other views rebuild the clip track from the saved list through this store event.
        App.store.run("REFRESH_VIDEO_CLIP", videos);
    }

    @Override
    public void updateDraft(int type, VideoEditAction action) {
    }
}
