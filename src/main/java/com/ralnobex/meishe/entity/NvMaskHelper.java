package com.ralnobex.meishe.entity;

import android.graphics.PointF;

import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsMaskRegionInfo;

/**
 * Turns the mask shape edited on the live window into the region the video SDK's mask effect
 * takes for a clip.
 */
public class NvMaskHelper {

    //椭圆的边数
    private static final int ELLIPSE_POINTS = 36;

    /**
     * Builds the shape's polygon in view pixels, maps it to the window's normalised coordinates
     * (-1..1, y up), then undoes the clip's own transform (translation in normalised units,
     * rotation in degrees, scale) so the region sits where it was drawn. The polygon is stored as
     * the data's regionData. Returns null for no mask, a text mask, or a shape never placed.
     */
    public static NvsMaskRegionInfo buildRealMaskInfoData(MaskInfoData data, NvsLiveWindow liveWindow,
                                                          float transX, float transY, float rotation,
                                                          float scaleX, float scaleY) {
        if (data == null) return null;
        PointF center = data.getLiveWindowCenter();
        int type = data.getMaskType();
        if (center == null || type == 0 || type == 7) {
            data.setRegionData(new float[0]);
            return null;
        }
        float w = liveWindow.getWidth();
        float h = liveWindow.getHeight();
        if (w <= 0 || h <= 0) return data.getMaskRegionInfo();

        float[] shape = shape(type, data.getMaskWidth(), data.getMaskHeight(), Math.max(w, h) * 4);
        double angle = Math.toRadians(data.getRotation());
        double clipAngle = Math.toRadians(-rotation);
        float[] region = new float[shape.length];
        for (int i = 0; i < shape.length; i += 2) {
            // shape point, rotated clockwise on screen and moved to the centre
            float px = (float) (center.x + shape[i] * Math.cos(angle) - shape[i + 1] * Math.sin(angle));
            float py = (float) (center.y + shape[i] * Math.sin(angle) + shape[i + 1] * Math.cos(angle));
            // view pixels to normalised window coordinates
            float nx = (px - w / 2) / (w / 2) - transX;
            float ny = (h / 2 - py) / (h / 2) - transY;
            // back through the clip's rotation and scale
            region[i] = (float) (nx * Math.cos(clipAngle) - ny * Math.sin(clipAngle)) / (scaleX == 0 ? 1 : scaleX);
            region[i + 1] = (float) (nx * Math.sin(clipAngle) + ny * Math.cos(clipAngle)) / (scaleY == 0 ? 1 : scaleY);
        }
        data.setRegionData(region);
        return data.getMaskRegionInfo();
    }

    /**
     * Outline of a mask type around (0,0) in view pixels, y down: 1 the half plane below a line,
     * 2 a band of the mask's height, 3 an ellipse, 4 a rectangle. far stands for "beyond the
     * window".
     */
    public static float[] shape(int type, float width, float height, float far) {
        switch (type) {
            case 1:
                return new float[]{-far, 0, far, 0, far, far, -far, far};
            case 2:
                return new float[]{-far, -height / 2, far, -height / 2, far, height / 2, -far, height / 2};
            case 3:
                float[] ellipse = new float[ELLIPSE_POINTS * 2];
                for (int i = 0; i < ELLIPSE_POINTS; i++) {
                    double a = 2 * Math.PI * i / ELLIPSE_POINTS;
                    ellipse[i * 2] = (float) (width / 2 * Math.cos(a));
                    ellipse[i * 2 + 1] = (float) (height / 2 * Math.sin(a));
                }
                return ellipse;
            default:
                return new float[]{-width / 2, -height / 2, width / 2, -height / 2, width / 2, height / 2, -width / 2, height / 2};
        }
    }
}
