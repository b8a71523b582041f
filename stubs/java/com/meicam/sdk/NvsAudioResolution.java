// Plain stand-in of the video SDK (com.meicam.sdk) for this project: it renders nothing and keeps
// the state the app reads back. The sound format of a timeline.
package com.meicam.sdk;

public class NvsAudioResolution {
    public int sampleRate, channelCount;
}
