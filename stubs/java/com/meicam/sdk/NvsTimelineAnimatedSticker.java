// Plain stand-in of the video SDK (com.meicam.sdk) for this project: it renders nothing and keeps
// the state the app reads back. A sticker placed on a timeline (see NvsAnimatedSticker).
package com.meicam.sdk;

public class NvsTimelineAnimatedSticker extends NvsAnimatedSticker {
    NvsTimelineAnimatedSticker(String packageId, long inPoint, long duration) {
        super(packageId, inPoint, duration);
    }
}
