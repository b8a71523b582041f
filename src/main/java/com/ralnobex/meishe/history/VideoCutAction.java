/*
 * Stores a video cut's trim range, rotation and horizontal value under a key. Through find, it
 * looks up the VideoCutView for that key.
 */
package com.ralnobex.meishe.history;

import com.ralnobex.core.App;
import com.ralnobex.meishe.component.VideoCutView;

public class VideoCutAction extends Action<VideoCutView, Integer> {
    public VideoCutAction(int key, long trimIn, long trimOut, int rotate, int horizontal) {
        setKey(key);
        this.trimIn = trimIn;
        this.trimOut = trimOut;
        this.rotate = rotate;
        this.horizontal = horizontal;
    }

    /**
     * Asks App.store for the view at this key's index. The cast throws ClassCastException if the
     * store returns some other type.
     */
    @Override
    public VideoCutView find() {
        return (VideoCutView) App.store("GET_VIDEO_CUT_BY_INDEX", key);
    }

    public long trimIn;
    public long trimOut;
    public int rotate;
    public int horizontal;
}
