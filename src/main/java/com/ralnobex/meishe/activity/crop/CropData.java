/*
 * Holds one clip's crop settings: a ten-float vertex array, a rotation in degrees, a scale, an X/Y
 * offset, a crop box ratio and an initial fit. Every field has a default, and changed() compares
 * the current values against those defaults.
 */
package com.ralnobex.meishe.activity.crop;

import com.ralnobex.core.bind.Entity;

public class CropData extends Entity {
    //顶点数据
    public float[] regionData = new float[]{
            -1.0f, 1.0f, 1.0f, 1.0f, 1.0f, -1.0f, -1.0f, -1.0f, -1.0f, 0.0F,
    };
    //旋转
    public int degree = 0;
    //缩放
    public float scale = 1.0F;
    //偏移X
    public float tranX = 0.0F;
    //偏移Y
    public float tranY = 0.0F;
    //框大小
    public float ratioValue = 0.5625F;
    //初始缩放
    public float fit = 1F;

    public CropData() {
    }

    /**
     * The regionData array reference is stored as given, not copied, so later writes to the
     * caller's array show up here.
     */
    public CropData(float[] regionData, int degree, float scale, float tranX, float tranY, float ratioValue, float fit) {
        this.regionData = regionData;
        this.degree = degree;
        this.scale = scale;
        this.tranX = tranX;
        this.tranY = tranY;
        this.ratioValue = ratioValue;
        this.fit = fit;
    }

    /**
     * 判断是否修改
     */
    public boolean changed() {
        // Uses exact float comparisons, so any element or field that differs from its default
        // returns true. The array must hold at least ten elements, or the lookup throws.
        return regionData[0] != -1.0F || regionData[1] != 1.0F || regionData[2] != 1.0F || regionData[3] != 1.0F || regionData[4] != 1.0F || regionData[5] != -1.0F || regionData[6] != -1.0F || regionData[7] != -1.0F || regionData[8] != -1.0F || regionData[9] != 0.0F
                || degree != 0
                || scale != 1F
                || tranX != 0.0F
                || tranY != 0.0F
                || ratioValue != 0.5625F
                || fit != 1.0F;
    }
}
