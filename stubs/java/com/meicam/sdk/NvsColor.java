// Plain stand-in of the video SDK (com.meicam.sdk) for this project: it renders nothing and keeps
// the state the app reads back. A colour with channels from 0 to 1.
package com.meicam.sdk;

public class NvsColor {
    public float r, g, b, a;

    public NvsColor(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    @Override
    public String toString() {
        return "rgba(" + r + "," + g + "," + b + "," + a + ")";
    }
}
