/*
 * Plays the timeline fetched by "GET_TIMELINE" into a live window through the streaming context,
 * with a play button, a seek bar and time labels. Positions are in microseconds: the labels divide
 * them by 1000, and the bar counts steps of LEN/10. The position callback advances the bar and
 * ends a bounded play, and the EOF callback marks completion. Touches on the controller layout
 * reach the bar with seek raised, so drags move the timeline. The flags playing, completed, seek
 * and endDuration are shared by all these paths, and finish detaches both callbacks.
 */
package com.ralnobex.meishe.activity.video;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meicam.sdk.NvsLiveWindowExt;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.ralnobex.core.App;
import com.ralnobex.core.DataBindActivity;
import com.ralnobex.core.bind.Click;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.listener.OnProgressChangeListener;
import com.ralnobex.meishe.listener.PlayTimelineCallback;
import com.ralnobex.meishe.widget.TouchView;

@Layout(R.layout.activity_video)
public class VideoActivity extends DataBindActivity {

    @Id private TouchView playBn;
    @Id private NvsLiveWindowExt window;
    @Id private SeekBar progressBar;
    @Id private TextView totalTimeTx, currentTimeTx;
    @Id private View playControllerLy;

    NvsStreamingContext context;
    private NvsTimeline timeline;
    private boolean completed = false;
    /**
     * A value of -1 means there is no stop point. The two-argument seekPlay sets one, and the
     * position callback clears it after pausing.
     */
    private long endDuration = -1;
    private boolean playing = true;
    private boolean seek = false;
    /**
     * Bar progress is position*10/LEN, one step per 10000 µs, so a 5,000,000 µs timeline gives a
     * max of 500.
     */
    private static final long LEN = 100000;

    @Override
    protected void onPrepare() {
        setStatusBarColor("#000000");
    }

    @Override
    protected void onView() {
        context = NvsStreamingContext.getInstance();
        window.setFillMode(1);
        timeline = (NvsTimeline) store.run("GET_TIMELINE");
        context.connectTimelineWithLiveWindowExt(timeline, window);
        long currentPosition = context.getTimelineCurrentPosition(timeline);
        context.seekTimeline(timeline, currentPosition, 1, 0);
        long duration = timeline.getDuration();
        context.playbackTimeline(timeline, context.getTimelineCurrentPosition(timeline), -1,
                1, true, 0);
        totalTimeTx.setText(App.formatVideoTime(timeline.getDuration()/1000));
        progressBar.setMax((int) (duration*10/LEN));
    }

    @Override
    protected void onListener() {
        context.setPlaybackCallback2((nvsTimeline, l) -> {
            currentTimeTx.setText(App.formatVideoTime(l/1000));
            int progress = (int) (l*10/LEN);
            // A position at or past max counts as the end: the bar snaps full and completed is set.
            if(progress >= progressBar.getMax()){
                completed = true;
                progressBar.setProgress(progressBar.getMax());
            }else {
                progressBar.setProgress(progress);
            }
            // Ends a play started by the two-argument seekPlay once the position reaches its stop
            // point.
            if(l >= endDuration && endDuration != -1) {
                pause();
                endDuration = -1;
            }
        });
        context.setPlaybackCallback(new PlayTimelineCallback() {
            @Override
            public void onPlaybackEOF(NvsTimeline timeline) {
                completed = true;
                progressBar.setProgress(progressBar.getMax());
                pause();
            }
        });
        progressBar.setOnSeekBarChangeListener(new OnProgressChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // seek is true only during touches or inside seek(scale), so bar updates from the
                // position callback never seek the timeline.
                if(seek) {
                    // A drag to the very end marks the video completed, so the next play press
                    // restarts it from 0.
                    completed = seekBar.getProgress() == seekBar.getMax();
                    long progress2 = progress;
                    // For example, progress 250 gives 250*100000/10 = 2,500,000 µs, which the
                    // label shows as 2500 ms.
                    long p = progress2*LEN/10;
                    context.seekTimeline(timeline, progress2*LEN/10, -1, 0);
                    currentTimeTx.setText(App.formatVideoTime(p/1000));
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(playing)
                    play();
            }
        });
        playControllerLy.setOnTouchListener(this::onTouch);
    }

    /**
     * The whole controller layout acts as the bar's touch area. Every event is passed on and
     * consumed, and seek stays raised while a finger is down or moving.
     */
    private boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                seek = true;
                break;
            case MotionEvent.ACTION_UP:
                seek = false;
                break;
            case MotionEvent.ACTION_MOVE:
                seek = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                seek = false;
                break;
        }
        progressBar.onTouchEvent(event);
        return true;
    }

    @Click(R.id.playBn)
    public void onPlay (){
        if(playing){
            playBn.setBackgroundResource(R.drawable.ic_play);
            playing = false;
            context.pausePlayback();
        }else {
            playBn.setBackgroundResource(R.drawable.ic_pause);
            playing = true;
            // After completion, playback restarts from 0 rather than from the end position.
            if(completed){
                rePlay();
            }else {
                play();
            }
        }
    }

    public void rePlay (){
        context.seekTimeline(timeline, 0, -1, 0);
        play();
    }

    public void seekPlay (long fromTime){
        context.seekTimeline(timeline, fromTime, -1, 0);
        play();
    }

    public void seekPlay (long fromTime, long duration){
        // For example, seekPlay(1000000, 500000) stops at 1,500,000 µs.
        endDuration = fromTime + duration;
        context.seekTimeline(timeline, fromTime, -1, 0);
        play();
    }

    public void play (){
        completed = false;
        context.playbackTimeline(timeline, context.getTimelineCurrentPosition(timeline), -1,
                1, true, 0);
        playBn.setBackgroundResource(R.drawable.ic_pause);
        playing = true;
    }

    /**
     * Moves the bar to the given fraction of the duration; 0.5 of 5,000,000 µs gives step 250.
     * seek is raised around setProgress so the listener seeks the timeline, and an unchanged step
     * is skipped.
     */
    public void seek (float scale){
        int progress = progressBar.getProgress();
        long seek = (long) (timeline.getDuration() * scale);
        int progress2 = (int) (seek * 10 / LEN);
        if(progress != progress2) {
            this.seek = true;
            progressBar.setProgress(progress2);
            this.seek = false;
        }
    }

    public void pause (){
        // The SDK pause is called only while playing, but the flag and the icon are reset in every
        // case.
        if(playing){
            context.pausePlayback();
        }
        playing = false;
        playBn.setBackgroundResource(R.drawable.ic_play);
    }

    @Override
    public void finish() {
        setResult(1);
        // The context comes from getInstance and outlives this screen, so both callbacks are
        // cleared before finishing.
        context.setPlaybackCallback2(null);
        context.setPlaybackCallback(null);
        super.finish();
    }
}
