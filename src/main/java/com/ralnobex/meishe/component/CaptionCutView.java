/*
 * Shows one timeline caption as a trimmable strip on a track and keeps the caption's in and out
 * points in step with the strip's handles. init reads the caption's microsecond points and lays
 * the strip out through initContainer. When the trim view reports a cut, doCutTrack maps the
 * handle pixels back to microseconds and pushes them into the caption. A zoom change goes through
 * change, which rebuilds the layout from the stored microsecond values rather than scaling old
 * pixels.
 */
package com.ralnobex.meishe.component;

import android.content.Context;
import android.widget.TextView;

import com.meicam.sdk.NvsTimelineCaption;
import com.ralnobex.core.App;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.util.Logs;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.widget.TrackLayout;

import java.util.Map;

@Layout(R.layout.component_track_caption)
public class CaptionCutView extends CutLineView {

    /**
     * Zoom factor for the pixel mapping: z milliseconds span TrimView.PRE_WIDTH pixels, and change
     * replaces it.
     */
    private int z = TrackLayout.z;
    @Id
    private TextView nameTx;
    private NvsTimelineCaption caption;
    private float zValue;

    public CaptionCutView(Context context, Map<String, Object> property) {
        super(context, property);
    }

    /**
     * Clearing showCut first forces the selecting branch of onClick; the handles are then turned
     * on and the strip redrawn.
     */
    public void requestClick() {
        trim.showCut = false;
        onClick();
        trim.showCut = true;
        trim.invalidate();
    }

    public void requestUnClick() {
        trim.showCut = true;
        onClick();
        trim.showCut = false;
        trim.invalidate();
    }

    @Override
    public void onClick() {
        super.onClick();
        if (!trim.showCut) {
            store.run("SHOW_DRAW_RECT", caption.getZValue(), 0);
        } else {
            store.run("HIDE_DRAW_RECT");
        }
    }

    @Override
    protected void cutTrack() {
        App.left(nameTx, App.px(21.0F) + trim.trimInX);
        App.show(nameTx);
        doCutTrack();
    }

    /**
     * Reverses the pixel mapping of initContainer: with a 10,000,000 µs track, maxWidth 500 and
     * trimInX 100, the in point becomes 10,000,000 * 100 / 500 = 2,000,000. The long product
     * avoids int overflow and the division truncates.
     */
    public void doCutTrack() {
        int maxWidth = trim.maxWidth - TrimView.PADDING;
        long duration = videoTrack.getDuration();
        trimIn = (duration * trim.trimInX) / maxWidth;
        trimOut = (duration * trim.trimOutX) / maxWidth;
        Logs.e("时间", duration, "切入点时间", trimIn, "切出点时间", trimOut);
        caption.changeInPoint(trimIn);
        caption.changeOutPoint(trimOut);
    }

    public void init(NvsTimelineCaption caption, int index) {
        this.index = index;
        this.caption = caption;
        trimIn = caption.getInPoint();
        trimOut = caption.getOutPoint();
        Logs.e(">>>", trimIn, trimOut, videoTrack.getDuration());
        nameTx.setText(caption.getText());
        trim.setOnMove(() -> App.gone(nameTx));
        initContainer(true);
    }

    private void initContainer(boolean initCaption) {
        // Example: with z = 1000, an in point of 2,000,000 µs is 2000 ms and lands at 2 *
        // PRE_WIDTH pixels; the span trimMax is mapped the same way and added to give trimOutX.
        trimMax = trimOut - trimIn;
        //记得验证左侧是否计算了匹配了device的系数
        int trimIn = (int) (TrimView.PRE_WIDTH * (this.trimIn / 1000.0F) / z);
        int trimOut = (int) (trimMax / 1000.0F / z * TrimView.PRE_WIDTH);
        int maxWidth = (int) (TrimView.PRE_WIDTH * (videoTrack.getDuration() / 1000.0F) / z);
        cutView.setMaxWidth(maxWidth + TrimView.PADDING);
        trim.trimInX = trimIn;
        trim.trimOutX = trimIn + trimOut;
        trim.setInPointFull(trimIn);
        cutView.setWidth(trimOut);
        App.left(nameTx, App.px(21.0F) + trim.trimInX);
    }

    @Override
    public void change(int z) {
        this.z = z;
        changeComplete();
    }

    //记录绑定的轨道zVal
    public void setZValue(float zValue) {
        this.zValue = zValue;
    }

    public float getZValue() {
        return this.zValue;
    }

    @Override
    public void changeComplete() {
        initContainer(false);
    }

    @Override
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setText(String text) {
        nameTx.setText(text);
    }

    public void setCaption(NvsTimelineCaption caption) {
        this.caption = caption;
    }

    public int getTrimInX() {
        return trim.trimInX;
    }

    public int getTrimOutX() {
        return trim.trimOutX;
    }
}
