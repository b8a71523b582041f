// Plain stand-in of the video SDK (com.meicam.sdk) for this project: it renders nothing and keeps
// the state the app reads back. A packaged sticker: a square of SIZE canonical units (see
// NvsCaption) centred on its translation, scaled and turned; it is never flipped and has no sound.
package com.meicam.sdk;

import android.graphics.PointF;

import java.util.List;

public class NvsAnimatedSticker extends NvsFx {
    static final float SIZE = 300;
    private final String packageId;
    private final PointF translation = new PointF();
    private float scale = 1, rotation;

    NvsAnimatedSticker(String packageId, long inPoint, long duration) {
        this.packageId = packageId;
        this.inPoint = inPoint;
        this.outPoint = inPoint + duration;
    }

    public String getAnimatedStickerPackageId() { return packageId; }
    public void translateAnimatedSticker(PointF offset) { translation.offset(offset.x, offset.y); }
    public PointF getTranslation() { return new PointF(translation.x, translation.y); }
    public void scaleAnimatedSticker(float rate, PointF anchor) { scale *= rate; }
    public float getScale() { return scale; }
    public void rotateAnimatedSticker(float degrees) { rotation += degrees; }
    public float getRotationZ() { return rotation; }
    public boolean getHorizontalFlip() { return false; }
    public boolean hasAudio() { return false; }
    public NvsVolume getVolumeGain() { return new NvsVolume(1, 1); }

    public List<PointF> getBoundingRectangleVertices() {
        return NvsCaption.box(translation, SIZE / 2 * scale, SIZE / 2 * scale, rotation);
    }

    @Override
    public String toString() {
        return "sticker package " + packageId + " [" + inPoint + "," + outPoint + ") z=" + zValue + " scale=" + scale
                + " rotation=" + rotation + " at " + translation;
    }
}
