/*
 * Mutable holder for one curve-speed preset in the speed dialog's list; speed holds the curve
 * string that SpeedDialog applies and stores in the draft.
 */
package com.ralnobex.meishe.action.speed;

import android.graphics.drawable.Drawable;

public class CurveSpeedEntity {
    public int index;
    public String mName;
    public String mEffectName;

    public int mEffectType;

    public String imagePath;
    public Drawable image_drawable;
    public String speed;
    public String speedOriginal;

    public String getName() {
        return mName;
    }

    public String getEffectName() {
        return mEffectName;
    }

    public void setEffectName(String mEffectName) {
        this.mEffectName = mEffectName;
    }
}
