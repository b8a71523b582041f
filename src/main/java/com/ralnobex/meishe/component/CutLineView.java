/*
 * Base for track strips that pair a CutView with its TrimView and keep trimIn and trimOut in
 * microseconds. The constructor takes the scroll parent and the video track from the property map.
 * onCreate wires the trim view's click and cut callbacks, so trim is null until onCreate runs, and
 * setFront and setPlayController must come after it. Subclasses supply cutTrack to turn handle
 * positions into times.
 */
package com.ralnobex.meishe.component;

import android.content.Context;
import android.view.View;

import com.meicam.sdk.NvsVideoTrack;
import com.ralnobex.core.Callback;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.widget.Component;
import com.ralnobex.core.widget.XView;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.widget.TrackScrollView;
import com.ralnobex.meishe.widget.VideoControllerView;

import java.util.Map;

abstract public class CutLineView extends Component implements TrackItem {
    protected Draft draft = Draft.getInstance();
    protected TrackScrollView parent;
    protected int index;
    public long trimMax;
    public long trimIn;
    public long trimOut;
    protected long frontDuration;
    @Id
    protected CutView cutView;
    protected TrimView trim;
    @Id
    public XView<View> layout;
    private float startDragX;
    protected int dragX;
    private Runnable clickCallback;
    protected NvsVideoTrack videoTrack;
    protected VideoControllerView playController;
    protected Callback<Integer, Integer> front = i -> 0;

    abstract protected void cutTrack();

    public CutLineView(Context context, Map<String, Object> property) {
        super(context);
        parent = (TrackScrollView) property.get("parent");
        videoTrack = (NvsVideoTrack) property.get("videoTrack");
    }

    @Override
    protected void onCreate() {
        cutView.setParent(parent);
        this.trim = cutView.trimView;
        trim.setOnClick(this::onClick);
        trim.setOnCut(this::cutTrack);
    }

    /**
     * Converts the microsecond span to milliseconds, truncating.
     */
    @Override
    public long getDuration() {
        return (trimOut - trimIn) / 1000;
    }

    public long getFrontDuration() {
        return trimOut - trimIn + frontDuration;
    }

    @Override
    public int getWidth() {
        return (int) trim.thumbWidth();
    }

    /**
     * A strip whose cut handles are hidden runs the click callback and is raised to z 100 above
     * its siblings; otherwise it drops back to its index.
     */
    public void onClick() {
        if (!trim.showCut) {
            if (clickCallback != null)
                clickCallback.run();
            setZ(100);
        } else {
            setZ(index);
        }
    }

    @Override
    public void resetZ() {
        super.resetZ();
        setZ(index);
        trim.showCut = false;
        trim.invalidate();
    }

    public void setClickCallback(Runnable clickCallback) {
        this.clickCallback = clickCallback;
    }

    public void setFront(Callback<Integer, Integer> front) {
        this.front = front;
        trim.setFront(() -> front.run(index));
    }

    @Override
    public void resetUi() {
        trim.fastState = 0;
        resetZ();
    }

    public void setPlayController(VideoControllerView videoControllerView) {
        this.playController = videoControllerView;
        trim.setSeek(this::seekIn);
    }

    private void seekIn(float offset) {
        int size = front.run(videoTrack.getClipCount());
        // Treats front(clip count) as the total and front(index) as this strip's start, so an
        // offset of 50 with front values 300 and 1000 seeks to (50 + 300) / 1000 = 0.35.
        float value = (offset + front.run(index)) / size;
        playController.trimSeek(value);
    }

    public void drag(float rawX) {
        // When the parent's drag status is 1, only the start point is recorded; later calls move
        // the trim by the change since the previous rawX.
        if (parent.dragStatus != 1) {
            float drawX = rawX - startDragX;
            trim.move(drawX);
        }
        startDragX = rawX;
        parent.dragStatus = 2;
    }

    public void dragOut() {
        trim.dragOut();
    }
}
