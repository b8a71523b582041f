// Plain stand-in of the video SDK (com.meicam.sdk) for this project: what the engine reads of a
// media file, here its length.
package com.meicam.sdk;

public class NvsAVFileInfo {
    private final long duration;

    NvsAVFileInfo(long duration) {
        this.duration = duration;
    }

    /** The file's whole length, in microseconds. */
    public long getDuration() { return duration; }
}
