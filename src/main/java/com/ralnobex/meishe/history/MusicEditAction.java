/*
 * Undo step holding a whole music list; every instance uses key 0, so all music edits share one
 * list.
 */
package com.ralnobex.meishe.history;

import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.action.music.MusicEditHistory;

import java.util.List;

public class MusicEditAction extends Action<MusicEditHistory, Integer> {

    public List<Draft.Music> musics;

    public MusicEditAction(List<Draft.Music> musics) {
        setKey(0);
        this.musics = musics;
    }
}
