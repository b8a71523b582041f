/*
 * Undo history for volume edits: undo is passed to the listener, and recording a step copies its
 * volume and fade lengths into the draft music.
 */
package com.ralnobex.meishe.action.volume;

import com.ralnobex.core.App;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.component.MusicCutView;
import com.ralnobex.meishe.history.BaseHistory;
import com.ralnobex.meishe.history.VolumeAction;

public class VolumeHistory extends BaseHistory<VolumeAction> {
    @Override
    public void onBack(int type, VolumeAction action) {
        listener.onBack(type, action);
    }

    @Override
    public void updateDraft(int type, VolumeAction action) {
        MusicCutView cutView = (MusicCutView) App.store.run("GET_MUSIC_CUT_BY_INDEX", action.key);
        // The draft entry is found through the index of the cut view tied to the action's key.
        Draft.Music music = Draft.getInstance().musics.get(cutView.getIndex());
        music.volume = action.volume;
        music.inDuration = action.inDuration;
        music.outDuration = action.outDuration;
    }
}
