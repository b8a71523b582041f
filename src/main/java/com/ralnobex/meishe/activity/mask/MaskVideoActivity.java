/*
 * Screen for editing the mask of one video clip in the shared draft. onState reads the clip index
 * and records the draft's current mask as the history source. onView binds the timeline to the
 * live window and seeks to the current position. Shape buttons hand a type code to ZoomView, whose
 * change callback runs the data through NvMaskHelper, applies it with Mask.applyMask to the clip
 * at that index on track 0, and re-seeks to redraw. applyMaskInfo relies on the context and
 * timeline set in onView. Confirm writes the mask back to the draft and history.
 */
package com.ralnobex.meishe.activity.mask;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.ralnobex.core.DataBindActivity;
import com.ralnobex.core.bind.ClickFeed;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.action.mask.MaskHistory;
import com.ralnobex.meishe.component.DialogTitle;
import com.ralnobex.meishe.entity.MaskInfoData;
import com.ralnobex.meishe.entity.NvMaskHelper;
import com.ralnobex.meishe.history.History;
import com.ralnobex.meishe.history.MaskAction;
import com.ralnobex.meishe.widget.MaskView;
import com.ralnobex.meishe.widget.ZoomView;

@Layout(R.layout.activity_mask_video)
public class MaskVideoActivity extends DataBindActivity {
    @Id
    private MaskView maskView;
    @Id
    private DialogTitle titleView;
    @Id
    private ZoomView zoomView;
    @Id
    private NvsLiveWindow window;
    @Id
    private LinearLayout pLayout;
    private NvsTimeline timeline;
    NvsStreamingContext context;
    private int videoIndex;
    private MaskHistory maskHistory = History.newInstance(MaskHistory.class, null);

    @Override
    public void finish() {
        // Every finish, from confirm or cancel, sets result code 1, so the caller gets the same
        // code either way.
        setResult(1);
        super.finish();
    }

    @Override
    protected void onPrepare() {
        setStatusBarColor("#000000");
    }

    @Override
    protected void onState() {
        // The index defaults to 0. The same index picks both the draft video and the timeline clip
        // on track 0, so the code treats the two lists as aligned.
        videoIndex = getIntent().getIntExtra("index", 0);
        Draft.Video video = Draft.getInstance().videos.get(videoIndex);
        // The mask as it was before editing becomes the history source; confirm later records the
        // edited one.
        maskHistory.source(30, new MaskAction(videoIndex, video.mask));
    }

    @Override
    protected void onView() {
        context = NvsStreamingContext.getInstance();
        window.setFillMode(NvsLiveWindow.FILLMODE_PRESERVEASPECTFIT);
        timeline = (NvsTimeline) store.run("GET_TIMELINE");
        context.connectTimelineWithLiveWindow(timeline, window);
        long time = context.getTimelineCurrentPosition(timeline);
        // Seeking to the current position draws that frame into the newly connected window.
        context.seekTimeline(timeline, time, NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, 0);
        zoomView.setMaskView(maskView);
        // Posting defers the call until layout, when the window's height and width are no longer
        // 0.
        zoomView.post(() -> zoomView.setVideoFragmentHeight(window.getHeight(), window.getWidth(), window.getHeight()));
    }

    /**
     * Foreground drawables exist only from API 23 (M), so on older devices no button is
     * highlighted or cleared.
     */
    private void resetBackColor(ViewGroup grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View view = grid.getChildAt(i);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setForeground(null);
            }
        }
    }

    private void chooseButton(LinearLayout grid, View view) {
        resetBackColor(grid);
        Drawable drawable = getResources().getDrawable(R.drawable.fk_selected);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setForeground(drawable);
        }
    }

    @ClickFeed(R.id.noneBn)
    public void onNone() {
        // Type 0 is the code Mask.applyMask treats as no mask. The shape buttons below pass fresh
        // MaskInfoData with codes 1, 2, 4 and 3.
        zoomView.setMaskTypeAndInfo(0, null);
        chooseButton(pLayout, findViewById(R.id.noneBn));
    }

    @ClickFeed(R.id.lineBn)
    public void onLine() {
        zoomView.setMaskTypeAndInfo(1, new MaskInfoData());
        chooseButton(pLayout, findViewById(R.id.lineBn));
    }

    @ClickFeed(R.id.mirrorBn)
    public void onMirror() {
        zoomView.setMaskTypeAndInfo(2, new MaskInfoData());
        chooseButton(pLayout, findViewById(R.id.mirrorBn));
    }

    @ClickFeed(R.id.rectBn)
    public void onRect() {
        zoomView.setMaskTypeAndInfo(4, new MaskInfoData());
        chooseButton(pLayout, findViewById(R.id.rectBn));
    }

    @ClickFeed(R.id.circleBn)
    public void onCircle() {
        zoomView.setMaskTypeAndInfo(3, new MaskInfoData());
        chooseButton(pLayout, findViewById(R.id.circleBn));
    }

    @Override
    protected void onListener() {
        zoomView.setOnDataChangeListener(new ZoomView.OnDataChangeListener() {
            @Override
            public void onDataChanged() {
                // Each change from ZoomView re-applies the whole mask to the clip and refreshes
                // the preview.
                maskView.setBackgroundCenter(0, 0, 0, 1);
                applyMaskInfo(zoomView.getMaskInfoData());
            }

            @Override
            public void onMaskTextClick() {
            }
        });
        titleView.setConfirm(() -> {
            // The same ZoomView data goes into the draft and into the history entry before the
            // screen closes.
            Draft.getInstance().videos.get(videoIndex).mask = zoomView.getMaskInfoData();
            maskHistory.action(30, new MaskAction(videoIndex, zoomView.getMaskInfoData()));
            finish();
        });
        // Cancel leaves the draft and history untouched.
        titleView.setCancel(this::finish);
    }

    private void seekTimeline(int mode) {
        long time = context.getTimelineCurrentPosition(timeline);
        context.seekTimeline(timeline, time, NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, mode);
    }

    private void applyMaskInfo(MaskInfoData maskInfoData) {
        // The data passes through NvMaskHelper.buildRealMaskInfoData with the live window before
        // it is applied. The return value is not used.
        NvMaskHelper.buildRealMaskInfoData(maskInfoData, window, 0, 0, 0, 1, 1);
        // If the track has no clip at that index, applyMask receives null and returns without
        // change.
        Mask.applyMask(timeline.getVideoTrackByIndex(0).getClipByIndex(videoIndex), maskInfoData);
        // Re-seeking with flag 0 redraws the current frame so the preview shows the new mask.
        seekTimeline(0);
    }
}
