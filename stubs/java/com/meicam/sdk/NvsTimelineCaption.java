// Plain stand-in of the video SDK (com.meicam.sdk) for this project: it renders nothing and keeps
// the state the app reads back. A caption placed on a timeline (see NvsCaption).
package com.meicam.sdk;

public class NvsTimelineCaption extends NvsCaption {
    NvsTimelineCaption(String text, long inPoint, long duration, boolean modular) {
        super(text, inPoint, duration, modular);
    }
}
