package com.ralnobex.meishe.entity;

/**
 * Output resolution of the timeline in pixels, one entry of the size table in CD.
 */
public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
