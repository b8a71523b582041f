// Plain stand-in of the video SDK (com.meicam.sdk) for this project: it renders nothing and keeps
// the state the app reads back. The preview view (usable from XML); it shows no picture but maps
// between view pixels and the connected timeline's canonical coordinates (timeline pixels from
// the picture centre, y upwards), with the picture fitted into (FIT) or filling (other modes) the view.
package com.meicam.sdk;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class NvsLiveWindow extends View {
    public static final int FILLMODE_PRESERVEASPECTFIT = 1;
    NvsTimeline timeline;
    private int fillMode;

    public NvsLiveWindow(Context context) {
        super(context);
    }

    public NvsLiveWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFillMode(int fillMode) { this.fillMode = fillMode; }

    public PointF mapCanonicalToView(PointF p) {
        float s = scale();
        return new PointF(getWidth() / 2f + p.x * s, getHeight() / 2f - p.y * s);
    }

    public PointF mapViewToCanonical(PointF p) {
        float s = scale();
        return new PointF((p.x - getWidth() / 2f) / s, (getHeight() / 2f - p.y) / s);
    }

    /** View pixels per timeline pixel; 1 before layout or without a timeline. */
    private float scale() {
        if (timeline == null || getWidth() == 0 || getHeight() == 0 || timeline.getVideoRes().imageWidth <= 0 || timeline.getVideoRes().imageHeight <= 0) return 1;
        float sx = getWidth() / (float) timeline.getVideoRes().imageWidth, sy = getHeight() / (float) timeline.getVideoRes().imageHeight;
        return fillMode == FILLMODE_PRESERVEASPECTFIT ? Math.min(sx, sy) : Math.max(sx, sy);
    }
}
