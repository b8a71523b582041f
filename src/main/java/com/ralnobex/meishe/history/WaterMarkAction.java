/*
 * Stores a watermark image path and its width and height under the fixed key 0.
 */
package com.ralnobex.meishe.history;

import com.ralnobex.meishe.action.watermark.WaterMarkHistory;

public class WaterMarkAction extends Action<WaterMarkHistory, Integer> {

    public String path;
    public int width;
    public int height;

    public WaterMarkAction(String path, int width, int height) {
        setKey(0);
        this.path = path;
        this.width = width;
        this.height = height;
    }
}
