/*
 * A trim screen that plays one video clip in a live window and lets the user slide a thumbnail
 * strip to choose a fixed-length span of it. The intent supplies the clip path, a JSON template
 * and the footage index whose duration, kept as times, sets the span length. onView builds the
 * timeline and scales the thumbnails so the centred WIDTH-pixel frame covers exactly that
 * duration. The playback callback moves the progress marker and stops at the span's end, lifting a
 * finger on the strip recomputes trimIn and trimOut and replays, and Add returns both values as
 * result extras.
 */
package com.ralnobex.meishe.activity.module;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsLiveWindowExt;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.ralnobex.core.App;
import com.ralnobex.core.Callback;
import com.ralnobex.core.DataBindActivity;
import com.ralnobex.core.bind.Click;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.state.Template;
import com.ralnobex.core.widget.XView;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.activity.clipper.NvsStreamCallback;
import com.ralnobex.meishe.widget.TouchView;

import java.util.ArrayList;

@Layout(value = R.layout.activity_crop_module)
public class ModuleCropActivity extends DataBindActivity {

    /**
     * Screen width of the selection frame; the strip padding, the thumbnail scale and the marker
     * travel all depend on it.
     */
    private static final int WIDTH = App.px(200);

    @Id
    private LinearLayout container;

    @Id
    private NvsMultiThumbnailSequenceView thumb;

    @Id
    private NvsLiveWindowExt window;

    @Id
    private XView<View> progressThumb;

    @Id
    private HorizontalScrollView trackScroll;

    private NvsStreamingContext context;

    private int index;

    private JSONObject data;

    private String path;

    private NvsVideoClip clip;

    private NvsTimeline timeline;


    @Id
    private TouchView playBn;

    private boolean isPlay = false;

    /**
     * trimIn and trimOut hold the chosen span in clip microseconds and are the values onAdd
     * returns.
     */
    private long trimIn;

    private long trimOut;

    /**
     * Required span length, read from the template's footage entry; both the progress and the trim
     * calculations measure against it.
     */
    private long times;

    @Template(value = "times")
    private Callback<String, Long> timesTemplate = (time) -> {
        return App.floorString(time / 1000F, 1) + "s";
    };

    @Override
    protected void onPrepare() {
        context = NvsStreamingContext.init(this, null);
        context.setDefaultCaptionFade(false);
        setStatusBarColor("#000000");
    }

    @Override
    protected void onState() {
        index = this.getIntent().getIntExtra("index", 0);
        path = this.getIntent().getStringExtra("path");
        data = JSON.parseObject(this.getIntent().getStringExtra("data"));
        context.setCaptureDeviceCallback(new NvsStreamCallback());
        window.setFillMode(1);
        context.connectCapturePreviewWithLiveWindowExt(window);
    }


    @Override
    protected void onView() {
        // Side padding centres the frame: a 1080-pixel screen with a WIDTH of 600 leaves 240 on
        // each side, so the strip's start and end can scroll under the frame.
        int padding = (App.screenWidth - WIDTH) / 2;
        container.setPadding(padding, 0, padding, 0);

        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        videoEditRes.imageWidth = 1080;
        videoEditRes.imageHeight = 1920;
        videoEditRes.imagePAR = new NvsRational(1, 1);
        NvsRational videoFps = new NvsRational(25, 1);
        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 44100;
        audioEditRes.channelCount = 2;
        // Fixed 1080x1920 portrait timeline at 25 fps with 44.1 kHz stereo audio.
        timeline = context.createTimeline(videoEditRes, videoFps, audioEditRes);
        context.connectTimelineWithLiveWindowExt(timeline, window);

        NvsVideoTrack track = timeline.appendVideoTrack();
        clip = track.appendClip(path);

        trimIn = clip.getTrimIn();
        trimOut = clip.getTrimOut();

        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> descArray = new ArrayList<>();
        NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc desc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
        desc.inPoint = clip.getInPoint();
        desc.outPoint = clip.getOutPoint();
        desc.trimIn = clip.getTrimIn();
        desc.trimOut = clip.getTrimOut();
        desc.stillImageHint = false;
        desc.mediaFilePath = clip.getFilePath();
        descArray.add(desc);
        thumb.setThumbnailSequenceDescArray(descArray);
        times = data.getJSONObject("infoUrl")
                .getJSONArray("footageInfos")
                .getJSONObject(index)
                .getLongValue("duration");

        property.set("times", times / 1000);
        // The first span starts at the clip's trimIn and is cut at the clip's end when the clip is
        // shorter than times.
        trimOut = Math.min(trimIn + times, clip.getTrimOut());

        // The three steps reduce to WIDTH / times pixels per microsecond, apart from the integer
        // division by 1000: WIDTH 600 and times 3,000,000 give 200 per second, times a 10,000,000
        // span /1000/1000 gives 2000, and dividing by that span gives 0.0002, so the frame shows
        // exactly times of clip.
        double imageWidth = WIDTH / (times / 1000000D);
        imageWidth = imageWidth * (Double.valueOf((clip.getTrimOut() - clip.getTrimIn()) / 1000)) / 1000D;
        imageWidth = imageWidth / (clip.getTrimOut() - clip.getTrimIn());
        thumb.setPixelPerMicrosecond(imageWidth);

        // isPlay is still false, so this delayed onPlay call starts playback.
        App.post(this::onPlay, 1000);
    }

    @Override
    protected void onListener() {
        context.setPlaybackCallback2((timeline, currentPosition) -> {
            // Progress is the fraction of times played since trimIn: 1,500,000 past trimIn with
            // times at 3,000,000 gives 0.5, which puts the marker at half of WIDTH minus 3 dp.
            double pix = Double.valueOf(currentPosition - trimIn) / times;
            // At the end of the span playback is paused and progress is clamped, so the marker
            // never passes the frame.
            if (pix >= 1) {
                context.pausePlayback();
                playBn.setBackgroundResource(R.drawable.ic_play);
                isPlay = false;
                pix = 1;
            }
            int left = (int) ((WIDTH - App.px(3)) * pix);
            progressThumb.moveXTo(left);
        });

        trackScroll.setOnTouchListener((v, ev) -> {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                if (isPlay) {
                    context.pausePlayback();
                }
                // Scroll offset as a share of the strip width is mapped onto the clip: scrollX 300
                // on a 2000-pixel strip with trimOut 10,000,000 gives trimIn 1,500,000 and, with
                // times at 3,000,000, trimOut 4,500,000.
                double pix = Double.valueOf(trackScroll.getScrollX()) / thumb.getWidth();
                this.trimIn = (long) (clip.getTrimOut() * pix);
                this.trimOut = this.trimIn + times;
                // Near the clip's end the span is cut there, so it can be shorter than times.
                if (this.trimOut > clip.getTrimOut()) {
                    this.trimOut = clip.getTrimOut();
                }
                progressThumb.moveXTo(0);
                play(this.trimIn);
            }
            // Returning false leaves the event to the scroll view, so scrolling still works.
            return false;
        });
    }

    @Click(R.id.playBn)
    public void onPlay() {
        if (isPlay) {
            context.pausePlayback();
            playBn.setBackgroundResource(R.drawable.ic_play);
            isPlay = false;
        } else {
            long position = context.getTimelineCurrentPosition(timeline);
            // Restarts from trimIn once the current position is `times` past trimIn. Otherwise
            // playback resumes where it stopped.
            if ((position - trimIn) >= times) {
                play(trimIn);
            } else {
                play(position);
            }
        }
    }

    private void play(long position) {
        // The stop at the span's end comes from the playback callback, which pauses once times has
        // passed since trimIn.
        context.playbackTimeline(timeline, position, -1, 1, true, 0);
        playBn.setBackgroundResource(R.drawable.ic_pause);
        isPlay = true;
    }

    @Click(R.id.addBn)
    public void onAdd() {
        Intent intent = new Intent();
        intent.putExtra("trimIn", trimIn);
        intent.putExtra("trimOut", trimOut);
        // Result code 1 carries trimIn and trimOut as long extras.
        setResult(1, intent);
        finish();
    }

}
