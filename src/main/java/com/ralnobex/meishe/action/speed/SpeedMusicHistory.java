/*
 * Records music-speed changes: onBack passes its source and data straight to the listener, and
 * updateDraft writes data.value as the speed of the draft music at the index of the cut view found
 * for data.key.
 */
package com.ralnobex.meishe.action.speed;

import com.ralnobex.core.App;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.component.MusicCutView;
import com.ralnobex.meishe.history.BaseHistory;
import com.ralnobex.meishe.history.SpeedMusicAction;

public class SpeedMusicHistory extends BaseHistory<SpeedMusicAction> {
    @Override
    public void onBack(int source, SpeedMusicAction data) {
        listener.onBack(source, data);
    }

    @Override
    public void updateDraft(int source, SpeedMusicAction data) {
        // The music is found through the cut view registered under data.key, as VolumeHistory does.
        MusicCutView item = (MusicCutView) App.store.run("GET_MUSIC_CUT_BY_INDEX", data.key);
        Draft.getInstance().musics.get(item.getIndex()).speed = data.value;
    }
}
