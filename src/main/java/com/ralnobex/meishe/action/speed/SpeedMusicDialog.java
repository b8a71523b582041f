/*
 * A bottom dialog that sets a music clip's constant playback speed from a scale. show() binds the
 * clip, resets the duration label and records the draft music speed as the history source. Scale
 * moves update the speed state, and lifting the finger previews the new duration. Confirm applies
 * the speed to the clip, records a history action, moves the track end time and restarts playback;
 * the history listener repeats these steps when an action is replayed.
 */
package com.ralnobex.meishe.action.speed;

import android.content.Context;
import android.text.Html;

import com.ralnobex.core.App;
import com.ralnobex.core.Callback;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.state.Property;
import com.ralnobex.core.state.StateItem;
import com.ralnobex.core.state.Template;
import com.ralnobex.core.widget.BottomDialog;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.component.DialogTitle;
import com.ralnobex.meishe.component.MusicCutView;
import com.ralnobex.meishe.history.History;
import com.ralnobex.meishe.history.SpeedMusicAction;
import com.ralnobex.meishe.widget.ScaleScrollView;
import com.ralnobex.meishe.widget.TrackLayout;
import com.ralnobex.meishe.widget.TrackTimeView;

@Layout(value = R.layout.dialog_music_speed, height = 240f)
public class SpeedMusicDialog extends BottomDialog {
    @Id
    private ScaleScrollView scaleScroll;
    @Id
    private DialogTitle titleView;

    @Template("times")
    private Callback<CharSequence, int[]> timesTemplate = value -> Html.fromHtml("<font color='#6F7385'>时长：</font> " + App.formatVideoTimeSS(value[0]) + " <font color='#EE5179'>-></font> " + App.formatVideoTimeSS(value[1]));
    @Template("speed")
    private Callback<CharSequence, Double> speedTemplate = value -> value + "x";

    @Property
    private StateItem<Double> speed;
    @Property
    private StateItem<Boolean> scrolling;

    private int times;
    private int currentTimes;

    private MusicCutView item;
    private SpeedMusicHistory speedHistory = History.newInstance(SpeedMusicHistory.class, (int source, SpeedMusicAction data) -> {
        MusicCutView item = (MusicCutView) store.run("GET_MUSIC_CUT_BY_INDEX", data.key);
        long time = item.changeSpeed(data.value);
        TrackTimeView trackTimeView = (TrackTimeView) store.run("GET_TRACK_TIME_VIEW");
        trackTimeView.setTime(time / 1000, TrackLayout.z);

        // The label duration here is the returned time divided by the replayed speed, not
        // time/1000 as passed to the track.
        Double duration = time / data.value;
        times = currentTimes;
        currentTimes = duration.intValue();
        refreshTimes();
        // Playback restarts at the trimmed length trimOut - trimIn rather than at a clip in point.
        long position = item.trimOut - item.trimIn;
        store.run("RE_PLAY", position);
    });

    public SpeedMusicDialog(Context context) {
        super(context);
    }

    @Override
    protected void onState() {
        this.scrolling.set(false);
    }

    @Override
    protected void onView() {
        this.titleView.bind(this);
    }

    @Override
    protected void onListener() {
        scaleScroll.setOnChangeListener(new ScaleScrollView.OnChange() {
            @Override
            public float change(int progress, float percent, String left, String right) {
                // The interpolation and rate are the same as in the video speed dialog, but only
                // the numeric speed is stored, with no text state and no mode switch.
                float leftValue = Float.parseFloat(left.replace("x", ""));
                float rightValue = Float.parseFloat(right.replace("x", ""));
                float res = leftValue + (rightValue - leftValue) * percent;
                double speed = 0;
                double rate = 0;
                if (res >= 1) {
                    speed = App.floor(res, 1);
                    rate = speed - leftValue;
                } else {
                    speed = App.floor(res, 2);
                    rate = (speed - leftValue) / 0.1f;
                }
                SpeedMusicDialog.this.speed.set(speed);
                return (float) rate;
            }

            @Override
            public void touchIn() {
                SpeedMusicDialog.this.scrolling.set(true);
            }

            @Override
            public void touchOut() {
                SpeedMusicDialog.this.scrolling.set(false);
                // The estimate is the clip duration divided by the speed, refreshed only when the
                // touch ends.
                Double time = item.getDuration() / SpeedMusicDialog.this.speed.value;
                times = currentTimes;
                currentTimes = time.intValue();
                refreshTimes();
            }
        });

        this.titleView.setConfirm(() -> {
            // The duration label is not refreshed here; it relies on the estimate made in
            // touchOut.
            long time = item.changeSpeed(speed.value);
            speedHistory.action(20, new SpeedMusicAction(item.getIndex(), speed.value));
            TrackTimeView trackTimeView = (TrackTimeView) store.run("GET_TRACK_TIME_VIEW");
            trackTimeView.setTime(time / 1000, TrackLayout.z);

            long position = item.trimOut - item.trimIn;
            store.run("RE_PLAY", position);
        });
    }

    private void refreshTimes() {
        this.property.set("times", new int[]{times, currentTimes});
    }

    public void show(MusicCutView item) {
        super.show();
        this.item = item;
        // Both durations start at the clip's current duration, so the label first shows no change.
        currentTimes = times = (int) item.getDuration();
        refreshTimes();

        Draft.Music music = Draft.getInstance().musics.get(item.getIndex());
        // The draft's current music speed becomes the history source, so undo returns the clip to
        // the speed it had when the dialog opened.
        speedHistory.source(20, new SpeedMusicAction(item.getIndex(), music.speed));
        this.speed.set(music.speed);
    }
}
