// Plain stand-in of the video SDK (com.meicam.sdk) for this project: it renders nothing and keeps
// the state the app reads back. A fraction such as a frame rate (25/1) or a pixel aspect ratio.
package com.meicam.sdk;

public class NvsRational {
    public int num, den;

    public NvsRational(int num, int den) {
        this.num = num;
        this.den = den;
    }

    @Override
    public String toString() {
        return num + "/" + den;
    }
}
