// Plain stand-in of the video SDK (com.meicam.sdk) for this project: it renders nothing and keeps
// the state the app reads back. A packaged effect over a time range of the whole timeline.
package com.meicam.sdk;

public class NvsTimelineVideoFx extends NvsFx {
    private final String packageId;

    NvsTimelineVideoFx(String packageId, long inPoint, long duration) {
        this.packageId = packageId;
        this.inPoint = inPoint;
        this.outPoint = inPoint + duration;
    }

    public String getTimelineVideoFxPackageId() { return packageId; }

    @Override
    public String toString() {
        return "package " + packageId + " " + super.toString();
    }
}
