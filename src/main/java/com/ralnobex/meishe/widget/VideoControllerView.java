/*
 * Playback bar for an NvsTimeline with play/pause, a seek bar, time labels, undo/redo buttons and
 * full-screen. Bar units are timeline time × 10 / LEN, so one step is 10000 timeline units. The
 * playback callback moves the bar, and a bar change made by the user or flagged by seek moves the
 * timeline. Unless trim is set, a bar change also scrolls the linked TrackScrollView. setTimeline
 * must come before methods that read videoTrack, and setTrackScroll before the bar changes.
 */
package com.ralnobex.meishe.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoTrack;
import com.ralnobex.core.App;
import com.ralnobex.core.VoidCallback;
import com.ralnobex.core.bind.Click;
import com.ralnobex.core.bind.ClickFeed;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.widget.Widget;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.activity.video.VideoActivity;
import com.ralnobex.meishe.history.HistoryLog;
import com.ralnobex.meishe.listener.OnProgressChangeListener;
import com.ralnobex.meishe.listener.PlayTimelineCallback;

@Layout(R.layout.widget_video_controller)
public class VideoControllerView extends Widget implements PlayTimelineCallback {
    @Id private TouchView previousBn, playBn, nextBn;
    @Id private SeekBar progressBar;
    @Id private TextView currentTimeTx, totalTimeTx;
    private long duration;
    private long maxDuration;
    /**
     * Scale for bar units: progress = time × 10 / LEN.
     */
    private static final long LEN = 100000;
    private NvsTimeline timeline;
    private NvsVideoTrack videoTrack;
    private VoidCallback<Long> playCallback;
    private VoidCallback<Long> pauseCallback;
    private boolean playing = true;
    private boolean completed = false;
    /**
     * When true, bar changes seek the timeline even if not from the user; touches and seek() set
     * it, and up() or touch end clear it.
     */
    private boolean seek = false;
    /**
     * Stops bar changes from scrolling the track; only up() clears it.
     */
    private boolean trim = false;
    private TrackScrollView trackScrollView;
    private long endDuration = -1; //停止所在时间点

    public VideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayCallback(VoidCallback<Long> playCallback){
        this.playCallback = playCallback;
    }

    @Override
    protected void onCreate() {
        nvsContext.setPlaybackCallback2((timeline, timestamp) -> {
            currentTimeTx.setText(App.formatVideoTime(timestamp / 1000));
            // Timestamp 2,345,678 gives p = 234.
            int p = (int)(timestamp * 10 / LEN);
            // Compares in bands of 10 steps: with max 500, any p from 500 to 509 snaps the bar to
            // max and marks completed, so the next play press restarts from 0.
            if(progressBar.getMax() / 10 == p / 10) {
                completed = true;
                progressBar.setProgress(progressBar.getMax());
            } else {
                progressBar.setProgress(p);
            }
            // Stops a segment started by seekPlay(start, length), then clears the end and
            // pauseCallback so EOF will not seek back.
            if (timestamp >= endDuration && endDuration != -1) {
                pause();
                endDuration = -1;
                pauseCallback = null;
            }
        });
        nvsContext.setPlaybackCallback(this);
        progressBar.setOnSeekBarChangeListener(new OnProgressChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seek || fromUser) {
                    completed = seekBar.getProgress() == seekBar.getMax();
                    // Inverse of the bar scale: progress 234 seeks to 2,340,000.
                    long curr = progress * LEN / 10;
                    nvsContext.seekTimeline(timeline, curr, -1, 0);
                    //更新时间
                    currentTimeTx.setText(App.formatVideoTime(curr / 1000));
                }
                if (!trim) {
                    float f = seekBar.getProgress() / Float.valueOf(seekBar.getMax());
                    // The scroll view sets its auto-scroll flag in smoothScrollTo, so this scroll
                    // does not seek back into the bar.
                    trackScrollView.smoothScrollTo(f);
                }
                if(playCallback != null)
                    playCallback.run(nvsContext.getTimelineCurrentPosition(timeline));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Resumes after a drag only if playback was on.
                if(playing) play();
            }
        });
        // Touches anywhere on the controller are passed to the progress bar.
        setOnTouchListener(this::onTouch);
    }

    @Click(R.id.playBn)
    public void onPlay(){
        if(playing) {
            playBn.setBackgroundResource(R.drawable.ic_play);
            playing = false;
            nvsContext.pausePlayback();
        } else {
            playBn.setBackgroundResource(R.drawable.ic_pause);
            playing = true;
            // After reaching the end, play restarts from 0 instead of the end position.
            if(completed){
                rePlay();
            } else {
                play();
            }
        }
    }

    public void rePlay(){
        nvsContext.seekTimeline(timeline, 0, -1, 0);
        play();
    }

    public void seekPlay(long seek){
        nvsContext.seekTimeline(this.timeline, seek, -1, 0);
        play();
    }

    public void seekPlay(long seekStart, long seekLength){
        // Sets the stop point before play starts, so the callback can catch it: 1,000,000 plus
        // 500,000 pauses at 1,500,000.
        endDuration = seekStart + seekLength;
        nvsContext.seekTimeline(this.timeline, seekStart, -1, 0);
        play();
        // The stop at start + length comes from the playback callback. This callback is cleared
        // after it runs or once that stop fires, so only this segment seeks back to seekStart.
        pauseCallback = (l)-> {
            pauseCallback = null;
            nvsContext.seekTimeline(this.timeline, seekStart, -1, 0);
        };
    }

    public void play(){
        completed = false;
        // Playback resumes from wherever the timeline currently is, so earlier seeks set the
        // start.
        long current = nvsContext.getTimelineCurrentPosition(timeline);
        nvsContext.playbackTimeline(this.timeline, current, -1, 1, true, 0);
        playBn.setBackgroundResource(R.drawable.ic_pause);
        playing = true;
    }

    /**
     * 应用于页面滚动按钮时的手动调节时间
     * @param f 时间进度 0~1
     * */
    public void seek(float f){
        // The division by LEN comes before × 10, so results are multiples of 10 steps: 5,000,000 ×
        // 0.47 is 2,350,000, which becomes 23 and then 230.
        long now = (long)(videoTrack.getDuration() * f) / LEN * 10;
        if(progressBar.getProgress() != now) {
            // Flags the change so the bar listener seeks the timeline.
            seek = true;
            progressBar.setProgress((int) now);
        }
    }

    /**
     * @param f 时间进度 0~1
     * */
    public void seekByHandler(float f){
        long now = (long)(videoTrack.getDuration() * f) / LEN * 10;
        if(progressBar.getProgress() != now) {
            seek = true;
            // Also sets trim, so the listener does not scroll the track view.
            trim = true;
            progressBar.setProgress((int) now);
        }
    }

    /**
     * 平滑时间不改变页面位置
     * @param f 时间进度 0~1
     * */
    public void trimSeek(float f){
        // trim is set before seek so the listener already sees it.
        trim = true;
        seek(f);
    }

    public void pause(){
        // The engine is paused only if playing, but the button always shows play.
        if(playing) nvsContext.pausePlayback();
        playing = false;
        playBn.setBackgroundResource(R.drawable.ic_play);
    }

    @Override
    public void onPlaybackEOF(NvsTimeline timeline) {
        pause();
        // Seeks a seekPlay segment back to its start when the timeline ends.
        if(pauseCallback != null) pauseCallback.run(0L);
    }

    public void setTimeline(NvsTimeline timeline){
        this.timeline = timeline;
        videoTrack = timeline.getVideoTrackByIndex(0);
        refresh();
    }

    public long refresh(){
        long videoDuration = videoTrack.getDuration();
        // duration is the larger of the video and maxDuration (audio), but the bar max and total
        // label use video only; a 5,000,000-long video gives max 500.
        if(videoDuration < maxDuration) duration = maxDuration;
        else duration = videoDuration;
        progressBar.setMax((int)(videoDuration * 10 / LEN));
        totalTimeTx.setText(App.formatVideoTime(videoDuration / 1000));
        return duration;
    }

    public void setAudioDuration(long duration){
        // Raised only, and only past both the video length and the current max.
        if(duration > videoTrack.getDuration() && duration > this.maxDuration)
            this.maxDuration = duration;
    }

    public void clearAudioDuration(){
        // Resets both values to the video length.
        this.duration = this.maxDuration = videoTrack.getDuration();
    }

    private boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                seek = true;
                break;
            }
            case MotionEvent.ACTION_UP: {
                seek = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                seek = true;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                seek = false;
                break;
            }
        }
        progressBar.onTouchEvent(event);
        return true;
    }

    public void up(){
        seek = false;
        trim = false;
    }

    public void setTrackScroll(TrackScrollView trackScrollView) {
        this.trackScrollView = trackScrollView;
    }

    public long getDuration(){
        // Refreshes first so the result reflects current track and audio lengths.
        refresh();
        return duration;
    }

    public void setPreviousEnabled(boolean enabled){
        int res = enabled ? R.drawable.ic_previous_normal : R.drawable.ic_previous_disabled;
        previousBn.setEnabled(enabled);
        previousBn.setBackgroundResource(res);
    }

    public void setNextEnabled(boolean enabled){
        int res = enabled ? R.drawable.ic_next_normal : R.drawable.ic_next_disabled;
        nextBn.setEnabled(enabled);
        nextBn.setBackgroundResource(res);
    }

    public long maxRecordDuration(){
        // Remaining bar fraction times video length: progress 200 of 500 leaves 0.6 × 5,000,000 =
        // 3,000,000.
        float f = 1 - Float.valueOf(progressBar.getProgress()) / progressBar.getMax();
        return (long)(videoTrack.getDuration() * f);
    }

    public long getMaxDuration() {
        return maxDuration;
    }

    @ClickFeed(R.id.previousBn)
    public void onPrevious(){
        HistoryLog.getInstance().back();
    }

    @ClickFeed(R.id.nextBn)
    public void onNext(){
        HistoryLog.getInstance().forward();
    }

    @ClickFeed(R.id.scaleBn)
    public void onScreen(){
        App.startActivity(VideoActivity.class, (requestCode, resultCode, data) -> {
            // On RESULT_FIRST_USER it pauses, posts "RE_CONNECT_TIMELINE" to the store and reruns
            // onCreate to register the callbacks and listeners again.
            if(resultCode == Activity.RESULT_FIRST_USER) {
                pause();
                App.store("RE_CONNECT_TIMELINE");
                onCreate();
            }
        });
    }
}
