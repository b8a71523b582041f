package com.ralnobex.meishe.history;

import com.ralnobex.core.App;
import com.ralnobex.meishe.component.VideoCutView;

/**
 * Undo snapshot of a video cut; the key doubles as the index used to look up the view.
 */
public class VideoCutAction extends Action<VideoCutView, Integer> {
    public VideoCutAction(int key, int trimInX, int trimOutX, int rotate, int horizontal) {
        setKey(key);
        this.trimInX = trimInX;
        this.trimOutX = trimOutX;
        this.rotate = rotate;
        this.horizontal = horizontal;
    }

    @Override
    public VideoCutView find() {
        // Resolves the target through the store by index rather than by the history type.
        return (VideoCutView) App.store("GET_VIDEO_CUT_BY_INDEX", key);
    }

    public int trimInX;
    public int trimOutX;
    public int rotate;
    public int horizontal;
}
