// Plain stand-in of the video SDK (com.meicam.sdk) for this project: it renders nothing and keeps
// the state the app reads back. A horizontally scrolling strip of clip thumbnails (usable from
// XML); it draws no frames, only a plain strip as wide as its sequences at the set scale.
package com.meicam.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

public class NvsMultiThumbnailSequenceView extends HorizontalScrollView {
    private final View strip;
    private ArrayList<ThumbnailSequenceDesc> descs = new ArrayList<>();
    private double pixelPerMicrosecond;

    public NvsMultiThumbnailSequenceView(Context context) {
        this(context, null);
    }

    public NvsMultiThumbnailSequenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new View(context);
        strip.setBackgroundColor(0xFF3C3F4A);
        addView(strip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setThumbnailSequenceDescArray(ArrayList<ThumbnailSequenceDesc> descs) {
        this.descs = descs == null ? new ArrayList<>() : new ArrayList<>(descs);
        resize();
    }

    public void setPixelPerMicrosecond(double pixelPerMicrosecond) {
        this.pixelPerMicrosecond = pixelPerMicrosecond;
        resize();
    }

    private void resize() {
        long duration = 0;
        for (ThumbnailSequenceDesc desc : descs) duration += desc.outPoint - desc.inPoint;
        double width = duration * pixelPerMicrosecond;
        // a scroll view measures its child without a width limit, so the strip's width is its minimum
        strip.setMinimumWidth(Double.isNaN(width) ? 0 : (int) Math.round(width));
        strip.requestLayout();
    }

    public static class ThumbnailSequenceDesc {
        public String mediaFilePath;
        public long inPoint, outPoint, trimIn, trimOut;
        public boolean stillImageHint;
    }
}
