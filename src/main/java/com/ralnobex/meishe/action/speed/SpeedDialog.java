/*
 * A bottom dialog that sets a video clip's playback speed, either as a constant chosen on a scale
 * or as a curve preset picked from a horizontal list. show() binds the clip, resets the
 * before/after duration label and records the current draft values as history sources. Scale moves
 * switch the mode to constant and update the speed state; list clicks switch it to curve. Confirm
 * applies the chosen mode to the clip, updates the draft, records a history action, moves the
 * track end time and replays from the clip's in point. Both history listeners repeat the
 * apply-and-replay steps when an action is replayed.
 */
package com.ralnobex.meishe.action.speed;

import android.content.Context;
import android.text.Html;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.ralnobex.meishe.component.VideoCutView;
import com.ralnobex.meishe.history.History;
import com.ralnobex.meishe.history.SpeedAction;
import com.ralnobex.meishe.history.SpeedCurveAction;
import com.ralnobex.meishe.widget.ScaleScrollView;
import com.ralnobex.meishe.widget.TrackLayout;
import com.ralnobex.meishe.widget.TrackTimeView;

import java.util.List;

@Layout(value = R.layout.dialog_speed, height = 240f)
public class SpeedDialog extends BottomDialog {
    @Id
    private ScaleScrollView scaleScroll;
    @Id
    private DialogTitle titleView;
    @Id
    private RecyclerView curveRecyclerView;



    /**
     * Renders the pair [previous, new] from refreshTimes as a duration line with an arrow between
     * the two times.
     */
    @Template("times")
    private Callback<CharSequence, int[]> timesTemplate = value -> Html.fromHtml("<font color='#6F7385'>时长：</font> " + App.formatVideoTimeSS(value[0]) + " <font color='#EE5179'>-></font> " + App.formatVideoTimeSS(value[1]));
    @Template("speed")
    private Callback<CharSequence, Double> speedTemplate = value -> {
        return App.floorString(value, 1) + "x";
    };

    @Property
    private StateItem<Double> speed;
    @Property
    private StateItem<String> speedText;
    @Property
    private StateItem<Integer> current;
    @Property
    private StateItem<Boolean> scrolling;

    /**
     * times holds the duration before the last change and currentTimes the duration after it; each
     * update moves currentTimes into times before it computes the new one.
     */
    private int times;
    private int currentTimes;

    private VideoCutView item;
    /**
     * Runs when history replays a constant speed. It reapplies the speed, which drops a curve, so
     * the draft entry's curve goes too, moves the track end time, refreshes the duration label and
     * replays from the clip's place on the track.
     */
    private SpeedHistory speedHistory = History.newInstance(SpeedHistory.class, (int source, SpeedAction data) -> {
        VideoCutView item = (VideoCutView) store.run("GET_VIDEO_CUT_BY_INDEX", data.key);
        long time = item.changeSpeed(data.value);
        Draft.getInstance().videos.get(item.getIndex()).curveSpeed = "";
        TrackTimeView trackTimeView = (TrackTimeView) store.run("GET_TRACK_TIME_VIEW");
        trackTimeView.setTime(time / 1000, TrackLayout.z);

        Double duration = time / 1000d;
        // The label shifts so that it reads old duration -> replayed duration.
        times = currentTimes;
        currentTimes = duration.intValue();
        refreshTimes();
        long position = item.clip.getInPoint();
        store.run("RE_PLAY", position);
    });

    private SpeedCurveHistory speedCurveHistory = History.newInstance(SpeedCurveHistory.class, (int source, SpeedCurveAction data) -> {
        // Unlike constant-speed replay, this leaves the draft's constant speed as it is. The
        // duration is time/1000 truncated to an int.
        VideoCutView item = (VideoCutView) store.run("GET_VIDEO_CUT_BY_INDEX", data.key);
        long time = item.changeCurveSpeed(data.value);
        TrackTimeView trackTimeView = (TrackTimeView) store.run("GET_TRACK_TIME_VIEW");
        trackTimeView.setTime(time / 1000, TrackLayout.z);

        times = currentTimes;
        currentTimes = (int) (time / 1000f);
        refreshTimes();
        long position = item.clip.getInPoint();
        store.run("RE_PLAY", position);
    });

    private CurveSpeedAdapter adapter;
    private List<CurveSpeedEntity> curveList;

    /**
     * 0 means the constant speed from the scale and 1 means the selected curve preset; the last
     * input wins, because scrolling sets 0 and a list click sets 1.
     */
    private int type = 0;
    private CurveSpeedEntity currentCurveSpeed;

    public SpeedDialog(Context context) {
        super(context);
    }

    @Override
    protected void onState() {
        this.scrolling.set(false);
        this.current.set(0);
    }

    @Override
    protected void onView() {
        this.titleView.bind(this);
        this.titleView.setCallback((current) -> this.current.set(current));

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        curveRecyclerView.setLayoutManager(layoutManager);
        adapter = new CurveSpeedAdapter(context);
        curveRecyclerView.setAdapter(adapter);

        curveList = CurveSpeedUtil.listSpeedFromJson(context);
        adapter.updateData(curveList);
    }

    @Override
    protected void onListener() {
        scaleScroll.setOnChangeListener(new ScaleScrollView.OnChange() {
            @Override
            public float change(int progress, float percent, String left, String right) {
                float leftValue = Float.parseFloat(left.replace("x", ""));
                float rightValue = Float.parseFloat(right.replace("x", ""));
                // Linear interpolation between the tick labels: left "0.5x", right "1x" and
                // percent 0.4 give res 0.7.
                float res = leftValue + (rightValue - leftValue) * percent;
                double speed = 0;
                String speedText = "";
                double rate = 0;
                // Speeds of 1x and above keep one decimal, and slower speeds keep two. Below 1 the
                // rate counts 0.1x steps: left 0.5, res 0.54 gives a rate of 0.4.
                if (res >= 1) {
                    speed = App.floor(res, 1);
                    speedText = App.floorString(res, 1);
                    // At 1x and above the rate is a plain offset: left 1, floored speed 2.3 gives
                    // a rate of 1.3.
                    rate = speed - leftValue;
                } else {
                    speed = App.floor(res, 2);
                    speedText = App.floorString(res, 2);
                    rate = (speed - leftValue) / 0.1f;
                }
                SpeedDialog.this.speed.set(speed);
                SpeedDialog.this.speedText.set(speedText);

                // Any scale movement switches confirm back to constant speed, even after a curve
                // was picked.
                type = 0;
                return (float) rate;
            }

            @Override
            public void touchIn() {
                SpeedDialog.this.scrolling.set(true);
            }

            @Override
            public void touchOut() {
                SpeedDialog.this.scrolling.set(false);
                // The estimate is the clip duration divided by the speed, so 10000 at 2.0 gives
                // 5000. It is refreshed only when the finger lifts, not while dragging.
                Double time = item.getDuration() / SpeedDialog.this.speed.value;
                times = currentTimes;
                currentTimes = time.intValue();
                refreshTimes();
            }
        });

        this.titleView.setConfirm(() -> {
            long time = 0;
            Draft.Video video = Draft.getInstance().videos.get(item.getIndex());
            // In constant mode the duration label was already updated by touchOut, so it is not
            // refreshed here. The curve string is cleared because a constant speed replaces it.
            if (type == 0) {
                time = item.changeSpeed(speed.value);
                video.speed = speed.value;
                video.curveSpeed = "";

                // This records the new value against the source set in show(), so undo can return
                // to the speed the clip had when the dialog opened.
                speedHistory.action(14, new SpeedAction(item.getIndex(), speed.value));
            }

            if (type == 1) {
                time = item.changeCurveSpeed(currentCurveSpeed.speed);
                video.curveSpeed = currentCurveSpeed.speed;

                // Curve durations are not previewed while browsing, so the label is updated only
                // here, from the time returned by the clip.
                times = currentTimes;
                currentTimes = (int) (time / 1000f);
                refreshTimes();
                speedCurveHistory.action(15, new SpeedCurveAction(item.getIndex(), currentCurveSpeed.speed));
            }

            TrackTimeView trackTimeView = (TrackTimeView) store.run("GET_TRACK_TIME_VIEW");
            // Both modes move the track end with the same time/1000 scale that the history
            // listeners use.
            trackTimeView.setTime(time / 1000, TrackLayout.z);

            long position = item.clip.getInPoint();
            store.run("RE_PLAY", position);
        });

        adapter.setOnItemClickListener((parent, v, position, id) -> {
            // Picking a preset only selects it and highlights it; the clip changes on confirm.
            currentCurveSpeed = curveList.get(position);
            type = 1;
            adapter.setSelectedPosition(position);
        });
    }

    private void refreshTimes() {
        // The pair goes into the "times" property, which timesTemplate renders.
        this.property.set("times", new int[]{times, currentTimes});
    }

    public void show(VideoCutView item) {
        super.show();
        this.item = item;
        // Both durations start at the clip's current duration, so the label first shows no change.
        currentTimes = times = (int) item.getDuration();
        refreshTimes();

        Draft.Video video = Draft.getInstance().videos.get(item.getIndex());
        // Both histories get the draft's current values as their source before any change is made.
        // speedText is seeded with two decimals, matching the scale's sub-1x precision.
        speedHistory.source(14, new SpeedAction(item.getIndex(), video.speed));
        this.speed.set(video.speed);
        this.speedText.set(App.floorString(video.speed, 2));

        speedCurveHistory.source(15, new SpeedCurveAction(item.getIndex(), video.curveSpeed));
    }
}
