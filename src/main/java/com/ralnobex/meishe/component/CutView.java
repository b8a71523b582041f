/*
 * Stacks a horizontally scrolling content strip under a TrimView overlay that carries the trim
 * handles. The styled attribute trimType picks the strip: 0 uses the SDK thumbnail sequence filled
 * by setVideoClip, and any other value uses a TrimContentView tinted from colors. setMaxWidth and
 * setWidth size the strip and the overlay from pixel widths computed by the track components.
 */
package com.ralnobex.meishe.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsVideoClip;
import com.ralnobex.core.App;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.widget.TrackLayout;
import com.ralnobex.meishe.widget.TrackScrollView;
import com.ralnobex.meishe.widget.TrimContentView;

import java.util.ArrayList;

public class CutView extends FrameLayout {
    protected TrimView trimView;
    private HorizontalScrollView thumb;
    private int trimType;
    /**
     * Indexed by trimType, so the attribute must lie in 0 to 4; entry 0 is never read because type
     * 0 uses thumbnails.
     */
    private int[] colors = {0xFFFFFFFF, 0xFFC49E6B, 0xFF509BFE, 0xFF6D58C5, 0xFFD77064};
    private int width;

    public CutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.View);
        trimType = typedArray.getInt(18, 0);
        typedArray.recycle();
        if (trimType != 0) {
            thumb = new TrimContentView(context, colors[trimType]);
        } else {
            thumb = new NvsMultiThumbnailSequenceView(context);
        }
        ViewGroup.MarginLayoutParams layoutParams =
                new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(TrimView.PRE_PADDING, 0, TrimView.PRE_PADDING, 0);
        addView(thumb, layoutParams);

        trimView = new TrimView(context, thumb, trimType);
        addView(trimView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setVideoClip(NvsVideoClip clip, long front) {
        if (trimType == 0) {
            NvsMultiThumbnailSequenceView thumb = (NvsMultiThumbnailSequenceView) this.thumb;
            ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> thumbnailList = new ArrayList<>();
            NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc desc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
            // Subtracting front expresses the clip's timeline position relative to that offset.
            desc.inPoint = clip.getInPoint() - front;
            desc.outPoint = clip.getOutPoint() - front;
            desc.trimIn = clip.getTrimIn();
            desc.trimOut = clip.getTrimOut();
            desc.stillImageHint = false;
            desc.mediaFilePath = clip.getFilePath();
            thumbnailList.add(desc);
            thumb.setThumbnailSequenceDescArray(thumbnailList);
            long durationSec = (clip.getTrimOut() - clip.getTrimIn()) / 1000;
            // durationSec is in milliseconds, so this reduces to PRE_WIDTH / (1000 * z) pixels per
            // microsecond, the same scale the track components use. It reads the static
            // TrackLayout.z, not a per-view zoom.
            double pixelPerMicrosecond = TrimView.PRE_WIDTH * Double.valueOf(durationSec) / TrackLayout.z / (clip.getTrimOut() - clip.getTrimIn());
            thumb.setPixelPerMicrosecond(pixelPerMicrosecond);
        }
    }

    public void setParent(TrackScrollView parent) {
        trimView.setScroll(parent);
    }

    /**
     * width includes TrimView.PADDING; the colored content gets the width without it.
     */
    public void setMaxWidth(int width) {
        trimView.setMaxWidth(width);
        if (thumb instanceof TrimContentView) {
            ((TrimContentView) thumb).setContentWidth(width - TrimView.PADDING);
        }
    }

    public void setWidth(int width) {
        this.width = width;
        App.width(thumb, width);
        // Both steps are posted to run later on the UI thread, and the scroll reads
        // trimView.trimInX when it runs, not when posted.
        thumb.postDelayed(() -> trimView.setCoverWidth(width), 10);
        thumb.postDelayed(() -> thumb.smoothScrollTo(trimView.trimInX, 0), 200);
    }

    /**
     * Returns the last width passed to setWidth, not the measured width.
     */
    public int getThumbWidth() {
        return width;
    }
}
