// Plain stand-in of the video SDK (com.meicam.sdk) for this project: it renders nothing and keeps
// the state the app reads back. An effect on one video clip: builtin (by name) or packaged (by
// package id); its time range is relative to the clip.
package com.meicam.sdk;

import java.util.List;

public class NvsVideoFx extends NvsFx {
    private final String builtinName, packageId;
    List<NvsVideoFx> owner;
    private float intensity = 1;

    NvsVideoFx(String builtinName, String packageId, List<NvsVideoFx> owner, long duration) {
        this.builtinName = builtinName;
        this.packageId = packageId;
        this.owner = owner;
        this.outPoint = duration;
    }

    public String getBuiltinVideoFxName() { return builtinName; }
    public int getIndex() { return owner == null ? -1 : owner.indexOf(this); }
    public void setFilterIntensity(float intensity) { this.intensity = intensity; }
    public void setRegionalFeatherWidth(float width) { params.put("regional feather width", (double) width); }
    public void setInverseRegion(boolean inverse) { params.put("inverse region", inverse); }
    public void setIgnoreBackground(boolean ignore) { params.put("ignore background", ignore); }
    public void setRegional(boolean regional) { params.put("regional", regional); }
    public void setRegionInfo(NvsMaskRegionInfo info) { params.put("region info", info); }

    NvsVideoFx copy(List<NvsVideoFx> newOwner) {
        NvsVideoFx fx = new NvsVideoFx(builtinName, packageId, newOwner, outPoint);
        fx.copyFrom(this);
        fx.intensity = intensity;
        return fx;
    }

    @Override
    public String toString() {
        return (builtinName.isEmpty() ? "package " + packageId : builtinName) + " intensity=" + intensity + " " + super.toString();
    }
}
