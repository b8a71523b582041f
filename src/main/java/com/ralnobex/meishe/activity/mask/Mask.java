/*
 * Keeps at most one tagged "Mask Generator" raw effect on a video clip in step with a
 * MaskInfoData, removing it when the mask is cleared and otherwise creating or updating it. The
 * method scans the clip's raw effects for one tagged with the "Mask_TYPE" attachment "MASK". It
 * then copies feather width, inversion and either the text storyboard or the region info onto that
 * effect.
 */
package com.ralnobex.meishe.activity.mask;

import android.text.TextUtils;

import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.ralnobex.meishe.entity.MaskInfoData;

public class Mask {
    public static void applyMask(NvsVideoClip clip, MaskInfoData maskInfoData) {
        if (clip == null)
            return;

        // mask type 0 means no mask
        boolean removeMask = (maskInfoData == null || maskInfoData.getMaskType() == 0);

        NvsVideoFx maskFx = null;

        int totalFxCount = clip.getRawFxCount();
        for (int index = 0; index < totalFxCount; index++) {
            NvsVideoFx fx = clip.getRawFxByIndex(index);

            if (fx == null)
                continue;

            // The attachment tag marks the effects this method created, so any other Mask
            // Generator effect on the clip is left alone.
            String type = (String) fx.getAttachment("Mask_TYPE");
            if (TextUtils.equals(fx.getBuiltinVideoFxName(), "Mask Generator") &&
                    TextUtils.equals(type, "MASK")) {
                if (removeMask) {
                    // Removing by index shifts the later indices, so the method returns at once;
                    // only the first tagged effect is removed per call.
                    clip.removeRawFx(index);
                    return;
                } else {
                    // If several tagged effects exist, the last one found is the one updated.
                    maskFx = fx;
                }
            }
        }

        // A null mask gets here only when no tagged effect was found. A non-null type-0 mask with
        // nothing to remove also passes, and then only the motion settings below change.
        if (maskInfoData == null)
            return;
        // Image motion is switched off and its animation disabled whenever mask data is given,
        // even for type 0.
        clip.setImageMotionMode(0);
        clip.setImageMotionAnimationEnabled(false);
        if (maskFx == null) {
            if (maskInfoData.getMaskType() != 0) {
                maskFx = clip.appendRawBuiltinFx("Mask Generator");
                maskFx.setAttachment("Mask_TYPE", "MASK");
            }
        }

        if (maskFx != null) {
            maskFx.setRegionalFeatherWidth(maskInfoData.getFeatherWidth());                               //设置遮罩的模糊宽度
            maskFx.setInverseRegion(maskInfoData.isReverse());                                            //设置遮罩是否反向
            maskFx.setIgnoreBackground(true);                                                          //设置忽略背景图片/视频
            maskFx.setRegional(true);                                                                  //设置区域插值并使能遮罩
            // mask type 7 is a text mask
            if (maskInfoData.getMaskType() == 7) {
                maskFx.setStringVal("Text Mask Description String", maskInfoData.getTextStoryboard());
                // The text mask takes the storyboard string and clears the region info. Other
                // types blank the string, so switching from text to a shape keeps no old text.
                maskFx.setRegionInfo(null);
            } else {
                maskFx.setStringVal("Text Mask Description String", "");
                maskFx.setRegionInfo(maskInfoData.getMaskRegionInfo());
            }
        }
    }

}
