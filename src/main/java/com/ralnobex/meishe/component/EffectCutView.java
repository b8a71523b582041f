/*
 * Shows one timeline video effect as a trimmable strip and keeps the effect's in and out points,
 * its package and its Draft entry in step with the strip, recording each change for undo. init
 * loads times from the Draft.Effect entity, and initContainer lays out the strip and registers the
 * starting state. Each cut maps handle pixels back to microseconds, updates the effect and the
 * draft, then records an EffectCutAction. onBack restores a recorded state to the view found by
 * the action, and updateDraft writes that state into the draft entry under the action's key.
 */
package com.ralnobex.meishe.component;

import android.content.Context;
import android.widget.TextView;

import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineVideoFx;
import com.ralnobex.core.App;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.util.Logs;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.history.EffectCutAction;
import com.ralnobex.meishe.history.History;
import com.ralnobex.meishe.widget.TrackLayout;

import java.util.Map;

@Layout(R.layout.component_track_effect)
public class EffectCutView extends CutLineView implements History<EffectCutAction> {

    private int z = TrackLayout.z;
    @Id
    private TextView nameTx;
    private float zValue;
    public NvsTimelineVideoFx effect;
    private Draft.Effect entity;
    private String name;

    public EffectCutView(Context context, Map<String, Object> property) {
        super(context, property);
    }

    @Override
    public void onClick() {
        super.onClick();
        // When showCut is false, the selecting branch of the base onClick, the store switches to
        // this effect's menu; otherwise it switches back.
        if (!trim.showCut) {
            store.run("SWITCH_MENU_EFFECT", this);
        } else {
            store.run("SWITCH_MENU_BACK");
        }
    }

    @Override
    protected void cutTrack() {
        App.left(nameTx, App.px(21.0F) + trim.trimInX);
        App.show(nameTx);
        doCutTrack();
        action(24, new EffectCutAction(index, trimIn, trimOut, effect.getTimelineVideoFxPackageId(), name));
    }

    public void doCutTrack() {
        int maxWidth = trim.maxWidth - TrimView.PADDING;
        long duration = videoTrack.getDuration();
        trimIn = (duration * trim.trimInX) / maxWidth;
        trimOut = (duration * trim.trimOutX) / maxWidth;
        Logs.e("时间", duration, "切入点时间", trimIn, "切出点时间", trimOut);
        effect.changeInPoint(trimIn);
        effect.changeOutPoint(trimOut);

        //切割内容更新进本地
        Draft.Effect e = draft.effects.get(index);
        // draft.effects is read at this view's index, so index must match the entry's position.
        e.trimIn = trimIn;
        e.duration = trimOut - trimIn;
    }

    public void init(int index, NvsTimelineVideoFx effect, Draft.Effect entity) {
        this.index = index;
        this.entity = entity;
        this.effect = effect;
        trimIn = entity.trimIn;
        // The draft keeps a start and a duration, and the end point is their sum: start 1,000,000
        // and duration 3,000,000 give 4,000,000 µs.
        trimOut = entity.trimIn + entity.duration;
        zValue = entity.zVal;
        name = entity.name;
        nameTx.setText(entity.name);
        trim.setOnMove(() -> App.gone(nameTx));
        initContainer(true);
    }

    private void initContainer(boolean initCaption) {
        trimMax = trimOut - trimIn;
        //记得验证左侧是否计算了匹配了device的系数
        int trimIn = (int) (TrimView.PRE_WIDTH * (this.trimIn / 1000.0F) / z);
        int trimOut = (int) (trimMax / 1000.0F / z * TrimView.PRE_WIDTH);
        // Long division drops any sub-millisecond remainder of the track duration before scaling
        // to pixels.
        int maxWidth = (int) (TrimView.PRE_WIDTH * (videoTrack.getDuration() / 1000L) / z);
        cutView.setMaxWidth(maxWidth + TrimView.PADDING);
        trim.trimInX = trimIn;
        trim.trimOutX = trimIn + trimOut;
        trim.setInPointFull(trimIn);
        cutView.setWidth(trimOut);
        App.left(nameTx, App.px(21.0F) + trim.trimInX);
        // Only the first layout registers the starting state as the history baseline; rescales and
        // undo pass false.
        if (initCaption) source(24, new EffectCutAction(index, this.trimIn, this.trimOut, effect.getTimelineVideoFxPackageId(), name));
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

    @Override
    public void onBack(int mode, EffectCutAction action) {
        EffectCutView view = action.find();
        view.trimIn = action.trimIn;
        view.trimOut = action.trimOut;
        // After the times are restored, a differing package id is swapped in through
        // updatePackageId, which removes and re-adds the effect and records a new history entry.
        view.trimMax = view.trimOut - view.trimIn;
        //如果做了其他操作，则包id也有可能不一致，需要修改包id，但不需要重置数据
        if (!view.effect.getTimelineVideoFxPackageId().equals(action.packageId))
            updatePackageId(action.packageId, action.name);
        // Passing false lays out the restored times without registering another baseline.
        view.initContainer(false);
    }

    @Override
    public void updateDraft(int mode, EffectCutAction action) {
        Draft.Effect entity = draft.effects.get(action.key.intValue());
        entity.trimIn = action.trimIn;
        entity.duration = action.trimOut - action.trimIn;
        entity.packageId = action.packageId;
    }

    public void updatePackageId(String packageId, String name) {
        NvsTimeline timeline = (NvsTimeline) store.run("GET_TIMELINE");
        timeline.removeTimelineVideoFx(effect);
        // The new effect reuses the current in point and span, and the effect field now points at
        // it.
        effect = timeline.addPackagedTimelineVideoFx(trimIn, trimOut - trimIn, packageId);
        this.name = name;
        nameTx.setText(name);
        Draft.Effect entity = draft.effects.get(index);
        entity.packageId = packageId;
        entity.name = name;
        store.run("REFRESH_WINDOW",0);
        action(24, new EffectCutAction(index, trimIn, trimOut, packageId, name));
    }

    public void remove() {
        NvsTimeline timeline = (NvsTimeline) store.run("GET_TIMELINE");
        timeline.removeTimelineVideoFx(effect);
        // The effect leaves the timeline before the store removes this strip.
        store.run("DELETE_EFFECT_CLIP", this);
    }
}
