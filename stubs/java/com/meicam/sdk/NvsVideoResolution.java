// Plain stand-in of the video SDK (com.meicam.sdk) for this project: it renders nothing and keeps
// the state the app reads back. The picture size of a timeline.
package com.meicam.sdk;

public class NvsVideoResolution {
    public int imageWidth, imageHeight;
    public NvsRational imagePAR;
}
