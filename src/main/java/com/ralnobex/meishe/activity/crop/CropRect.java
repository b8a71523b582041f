package com.ralnobex.meishe.activity.crop;

/**
 * Display rectangle in pixels, with x and y at the top-left corner.
 */
public class CropRect {
    public float h;//展示窗高
    public float w;//展示窗宽
    public float x;//左上角X
    public float y;//左上角y
}
