/*
 * Previews one album entry passed as the "data" intent extra. When its type is 0 the entry plays
 * in a VideoView, and when its type is 1 Glide loads it into an ImageView. State lives in the
 * PreviewStateBind binder, and the @Event handlers use the same keys as its setters: status,
 * progress, max and type. Setting status to PLAY starts the video and a polling thread that feeds
 * the position back as progress. Dragging the seek bar pauses playback, seeks, then resumes it.
 * The add button stores "ADD_ALBUM" and closes the screen.
 */
package com.ralnobex.meishe.activity.preview;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.ralnobex.core.App;
import com.ralnobex.core.DataBindActivity;
import com.ralnobex.core.bind.Click;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.state.Binder;
import com.ralnobex.core.state.Event;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.activity.album.AlbumEntity;
import com.ralnobex.meishe.listener.OnProgressChangeListener;

@Layout(R.layout.activity_preview)
public class PreviewActivity extends DataBindActivity {

    /**
     * These are the values of the binder's status field; onStatus switches on them and ignores any
     * other value.
     */
    private static final int PAUSE = 0;
    private static final int PLAY = 1;

    @Id private VideoView videoView;
    @Id private ImageView imageView;
    @Id private SeekBar progressBar;

    @Binder private PreviewStateBind binder;
    AlbumEntity data;
    private boolean going = false;

    @Override
    protected void onPrepare() {
        setStatusBarColor("#000000");
    }

    @Override
    protected void onState() {
        data = (AlbumEntity) getIntent().getSerializableExtra("data");
        binder.type(data.type);
    }

    @Override
    protected void onView() {
        binder.playIcon(R.drawable.ic_pause);
    }

    @Override
    protected void onListener() {
        progressBar.setOnSeekBarChangeListener(new OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The drag pauses only a playing video and records that in going, so the release
                // resumes only what the drag interrupted.
                if(binder.status() == PLAY){
                    binder.status(PAUSE);
                    going = true;
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the user's own drag seeks the video; other progress changes are not sent to
                // it.
                if(fromUser)
                videoView.seekTo(progress);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(going) {
                    binder.status(PLAY);
                    going = false;
                }
            }
        });
    }

    @Event("progress")
    public void onProgress (int progress){
        binder.currentTime(App.formatVideoTime(progress));
    }

    @Event("max")
    public void onMax (int max){
        binder.totalTime(App.formatVideoTime(max));
    }

    @Event("status")
    public void onStatus (int status){
        switch (status){
            case PAUSE:
                binder.playIcon(R.drawable.ic_play);
                videoView.pause();
                break;
            case PLAY:
                binder.playIcon(R.drawable.ic_pause);
                videoView.start();
                progress();
                break;
        }
    }

    @Event("type")
    public void onType (int type){
        if(type == 0){
            videoView.setVideoPath(data.path);
            // Once the video is prepared, its duration becomes max, progress restarts at 0 and
            // status PLAY starts playback.
            videoView.setOnPreparedListener(mp -> {
                binder.max(videoView.getDuration());
                binder.progress(0);
                binder.status(PLAY);
            });
            videoView.setOnCompletionListener(mp -> {
                binder.playIcon(R.drawable.ic_play);
                binder.currentTime(App.formatVideoTime(binder.max()));
            });
        }
        if(type == 1){
            Glide.with(this)
                    .load(data.path)
                    .into(imageView);
        }
    }

    @Click(R.id.playBn)
    public void onPlay (){
        if(videoView.isPlaying())
            binder.status(PAUSE);
        else {
            // When the view reports that it cannot seek backward, progress and position go back to
            // 0 before playing again.
            if (!videoView.canSeekBackward()){
                binder.progress(0);
                videoView.seekTo(0);
            }
            binder.status(PLAY);
        }
    }

    @Click(R.id.addBn)
    public void onAdd(){
        App.store("ADD_ALBUM");
        finish();
    }

    /**
     * Reads the position every 20 ms for as long as the video plays. Each PLAY starts such a loop,
     * and it ends on its own after a pause or completion.
     */
    private void progress (){
        new Thread(() -> {
            while (videoView.isPlaying()){
                int progress = videoView.getCurrentPosition();
                binder.progress(progress);
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
