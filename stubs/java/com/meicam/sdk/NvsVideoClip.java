// Plain stand-in of the video SDK (com.meicam.sdk) for this project: it renders nothing and keeps
// the state the app reads back. A clip on a video track with its effects: the regular list
// (getFx*), the raw list (getRawFx*) and the one property effect (background and the like).
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsVideoClip extends NvsClip {
    private final List<NvsVideoFx> fxs = new ArrayList<>(), rawFxs = new ArrayList<>();
    private NvsVideoFx propertyFx;
    private boolean propertyFxEnabled, motionAnimation = true;
    private int rotation, motionMode;
    NvsVideoTransition transition;

    NvsVideoClip(NvsVideoTrack track, String filePath, long trimIn, long trimOut) {
        super(track, filePath, trimIn, trimOut);
    }

    /** Points the clip at another file (a template footage being replaced); the trims stay. */
    public void changeFilePath(String path) { filePath = path; }

    public int getFxCount() { return fxs.size(); }
    public NvsVideoFx getFxByIndex(int index) { return index >= 0 && index < fxs.size() ? fxs.get(index) : null; }
    public NvsVideoFx appendBuiltinFx(String name) { return append(fxs, name, ""); }
    public boolean removeFx(int index) { return remove(fxs, index); }

    /** A package the asset package manager has not installed gives null. */
    public NvsVideoFx appendPackagedFx(String packageId) {
        return NvsAssetPackageManager.isInstalled(packageId) ? append(fxs, "", packageId) : null;
    }

    public int getRawFxCount() { return rawFxs.size(); }
    public NvsVideoFx getRawFxByIndex(int index) { return index >= 0 && index < rawFxs.size() ? rawFxs.get(index) : null; }
    public NvsVideoFx appendRawBuiltinFx(String name) { return append(rawFxs, name, ""); }
    public boolean removeRawFx(int index) { return remove(rawFxs, index); }

    public void enablePropertyVideoFx(boolean enable) {
        propertyFxEnabled = enable;
        if (enable && propertyFx == null) propertyFx = new NvsVideoFx("Property", "", null, trimOut - trimIn);
    }

    public NvsVideoFx getPropertyVideoFx() { return propertyFxEnabled ? propertyFx : null; }

    /** Quarter turns: 0 to 3. */
    public void setExtraVideoRotation(int rotation) { this.rotation = rotation; }
    public void setImageMotionMode(int mode) { motionMode = mode; }
    public void setImageMotionAnimationEnabled(boolean enabled) { motionAnimation = enabled; }

    private NvsVideoFx append(List<NvsVideoFx> list, String name, String packageId) {
        NvsVideoFx fx = new NvsVideoFx(name, packageId, list, trimOut - trimIn);
        list.add(fx);
        return fx;
    }

    private static boolean remove(List<NvsVideoFx> list, int index) {
        if (index < 0 || index >= list.size()) return false;
        list.remove(index).owner = null;
        return true;
    }

    @Override
    void copyFrom(NvsClip other) {
        super.copyFrom(other);
        NvsVideoClip clip = (NvsVideoClip) other;
        for (NvsVideoFx fx : clip.fxs) fxs.add(fx.copy(fxs));
        for (NvsVideoFx fx : clip.rawFxs) rawFxs.add(fx.copy(rawFxs));
        propertyFx = clip.propertyFx == null ? null : clip.propertyFx.copy(null);
        propertyFxEnabled = clip.propertyFxEnabled;
        rotation = clip.rotation;
        motionMode = clip.motionMode;
        motionAnimation = clip.motionAnimation;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(super.toString()).append(" rotation=").append(rotation)
                .append(" motion=").append(motionMode).append(motionAnimation ? " animated" : "");
        if (transition != null) text.append(" transition to next: ").append(transition);
        if (propertyFxEnabled && propertyFx != null) text.append("\n      property fx: ").append(propertyFx);
        for (NvsVideoFx fx : fxs) text.append("\n      fx: ").append(fx);
        for (NvsVideoFx fx : rawFxs) text.append("\n      raw fx: ").append(fx);
        return text.toString();
    }
}
