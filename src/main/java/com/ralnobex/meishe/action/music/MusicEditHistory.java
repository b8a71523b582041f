/*
 * History handler for music edits: stepping back sends the action's saved music list to the store
 * under REFRESH_MUSIC_CLIP, while updateDraft does nothing.
 */
package com.ralnobex.meishe.action.music;

import com.ralnobex.core.App;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.history.BaseHistory;
import com.ralnobex.meishe.history.MusicEditAction;

import java.util.List;

public class MusicEditHistory extends BaseHistory<MusicEditAction> {
    @Override
    public void updateDraft(int type, MusicEditAction action) {
    }

    @Override
    public void onBack(int type, MusicEditAction action) {
        List<Draft.Music> musics = action.musics;

        App.store.run("REFRESH_MUSIC_CLIP", musics);
    }
}
