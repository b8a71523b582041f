// Plain stand-in of the video SDK (com.meicam.sdk) for this project: it renders nothing and keeps
// the state the app reads back. The second kind of preview view; it behaves as NvsLiveWindow.
package com.meicam.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class NvsLiveWindowExt extends NvsLiveWindow {
    public NvsLiveWindowExt(Context context) {
        super(context);
    }

    public NvsLiveWindowExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
