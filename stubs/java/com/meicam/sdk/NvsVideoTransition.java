// Plain stand-in of the video SDK (com.meicam.sdk) for this project: it renders nothing and keeps
// the state the app reads back. A packaged transition from one clip to the next.
package com.meicam.sdk;

public class NvsVideoTransition {
    /** Length of a new transition, in microseconds. */
    static final long DEFAULT_DURATION = 1000000L;
    private final String packageId;
    private long duration = DEFAULT_DURATION;

    NvsVideoTransition(String packageId) {
        this.packageId = packageId;
    }

    public String getVideoTransitionPackageId() { return packageId; }
    public long getVideoTransitionDuration() { return duration; }
    public void setVideoTransitionDuration(long duration, int mode) { this.duration = duration; }

    @Override
    public String toString() {
        return "package " + packageId + " duration=" + duration;
    }
}
