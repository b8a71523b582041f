/*
 * Shows one sticker row whose strip spans the sticker's in and out times, scaled against the video
 * track's full duration. init copies the times from a Draft.Sticker and initContainer draws the
 * strip, recording the starting history state. cutTrack turns handle pixels back into times,
 * applies them to the sticker, updates the draft entry at index and records a StickerCutAction
 * under 27. updatePackageId swaps the sticker's package by recreating it on the timeline with the
 * old transform.
 */
package com.ralnobex.meishe.component;

import android.content.Context;
import android.graphics.PointF;
import android.widget.TextView;

import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.ralnobex.core.App;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.util.Logs;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.action.sticker.StickerCutHistory;
import com.ralnobex.meishe.history.History;
import com.ralnobex.meishe.history.StickerCutAction;
import com.ralnobex.meishe.widget.TrackLayout;

import java.util.Map;

@Layout(R.layout.component_track_sticker)
public class StickerCutView extends CutLineView {

    @Id
    private TextView nameTx;

    public NvsTimelineAnimatedSticker effect;
    private Draft.Sticker entity;
    private int z = TrackLayout.z;
    private float zValue;
    private String name;
    private StickerCutHistory history;


    public StickerCutView(Context context, Map<String,Object> params){
        super(context,params);
        this.history = History.newInstance(StickerCutHistory.class,null);
    }

    /**
     * showCut is forced false so onClick takes the select branch; it is then set true and the trim
     * redrawn as selected.
     */
    public void requestClick(){
        this.trim.showCut = false;
        this.onClick();
        this.trim.showCut = true;
        this.trim.invalidate();
    }

    /**
     * This is the reverse of requestClick: it forces the deselect branch, then leaves showCut
     * false.
     */
    public void requestUnClick(){
        this.trim.showCut = true;
        this.onClick();
        this.trim.showCut = false;
        this.trim.invalidate();
    }

    @Override
    public void onClick() {
        super.onClick();
        if(!this.trim.showCut){
            this.store.run("SWITCH_MENU_STICKER", this);
            // The draw rect is shown for this sticker's z value.
            this.store.run("SHOW_DRAW_RECT",this.effect.getZValue(),1);
        }else{
            this.store.run("SWITCH_MENU_BACK");
            this.store.run("HIDE_DRAW_RECT");
        }
    }

    @Override
    protected void cutTrack() {
        App.left(this.nameTx,this.trim.trimInX + App.px(21f));
        App.show(this.nameTx);
        this.doCutTrack();
        // The history entry is recorded after doCutTrack, so it holds the updated draft entry.
        this.history.action(27,new StickerCutAction(this.index,this.entity));
    }

    public void doCutTrack(){
        int trimTotalWidth = this.trim.maxWidth - TrimView.PADDING;
        long clipTime = this.videoTrack.getDuration();
        // Pixels scale against the whole video track: with duration 10,000,000, width 500 and
        // trimInX 100, trimIn is 2,000,000.
        this.trimIn = clipTime * this.trim.trimInX / trimTotalWidth;
        this.trimOut = clipTime * this.trim.trimOutX / trimTotalWidth;
        Logs.e("时间",clipTime,
                "切入点时间",this.trimIn,
                "切出点时间",this.trimOut);
        this.effect.changeInPoint(this.trimIn);
        this.effect.changeOutPoint(this.trimOut);

        Draft.Sticker drafti = this.draft.stickers.get(this.index);
        drafti.trimIn = this.trimIn;
        // The draft keeps a start and a length, not an out point, so duration is trimOut − trimIn.
        drafti.duration = this.trimOut - this.trimIn;
        this.entity = drafti;
    }

    public void init(int index,NvsTimelineAnimatedSticker effect, Draft.Sticker entity){
        this.index = index;
        this.entity = entity;
        this.effect = effect;
        this.trimIn = entity.trimIn;
        this.trimOut = entity.duration + entity.trimIn;
        this.zValue = entity.zVal;
        this.name = entity.name;
        this.nameTx.setText(entity.name);
        this.trim.setOnMove(()->{
            App.gone(this.nameTx);
        });
        this.initContainer(true);
    }

    public void initContainer(boolean ui){
        // trimMax holds the sticker's length; the strip starts at in pixels and is width pixels
        // wide.
        this.trimMax = this.trimOut - this.trimIn;
        int in = (int)(TrimView.PRE_WIDTH * (this.trimIn / 1000f) / this.z);
        int width = (int)((this.trimMax / 1000f) / this.z * TrimView.PRE_WIDTH);
        int max = (int)(TrimView.PRE_WIDTH * (this.videoTrack.getDuration() / 1000f) / this.z);
        // The cut view can stretch to the video's full width plus the handles' PADDING.
        this.cutView.setMaxWidth(max + TrimView.PADDING);

        this.trim.trimInX = in;
        this.trim.trimOutX = in + width;

        this.trim.setInPointFull(in);
        this.cutView.setWidth(width);
        App.left(this.nameTx,this.trim.trimInX + App.px(21f));

        // Only the first layout sets the history source; zoom relayouts skip it.
        if(ui){
            this.history.source(27,new StickerCutAction(this.index,this.entity));
        }
    }

    @Override
    public void change(int z) {
        this.z = z;
        this.changeComplete();
    }

    public void setZValue(float zValue) {
        this.zValue = zValue;
    }

    public float getZValue() {
        return zValue;
    }

    @Override
    public void changeComplete() {
        this.initContainer(false);
    }

    public int getIndex(){
        return this.index;
    }

    public void setIndex(int index){
        this.index = index;
    }

    public void setText(String text){
        this.nameTx.setText(text);
    }

    public void updatePackageId(String packageId,String name,boolean history){
        Draft.Sticker drafti = this.draft.stickers.get(this.index);
        NvsTimeline timeline = (NvsTimeline)this.store.run("GET_TIMELINE");
        // The transform is read before the sticker is removed, because the replacement starts
        // untransformed and copies it.
        PointF translation = this.effect.getTranslation();
        float rotationZ = this.effect.getRotationZ();
        float scale = this.effect.getScale();
        float z = this.effect.getZValue();
        timeline.removeAnimatedSticker(this.effect);
        this.effect = timeline.addAnimatedSticker(this.trimIn,this.trimOut - this.trimIn,packageId);
        this.effect.translateAnimatedSticker(translation);
        this.effect.rotateAnimatedSticker(rotationZ);
        // Scaling uses the anchor stored in the draft entry.
        this.effect.scaleAnimatedSticker(scale, new PointF(drafti.anchorX,drafti.anchorY));
        this.effect.setZValue(z);
        this.name = name;
        this.nameTx.setText(name);
        drafti.packageId = packageId;
        drafti.name = name;
        this.entity = drafti;
        // The store gets the new sticker object, since the old one is no longer on the timeline.
        this.store.run("REFRESH_STICKER",this.effect);

        if(history){
            this.history.action(27,new StickerCutAction(this.index,drafti));
        }
    }

    public void remove(){
        NvsTimeline timeline = (NvsTimeline)this.store.run("GET_TIMELINE");
        // The sticker is removed from the timeline first; DELETE_STICKER_CLIP then receives this
        // view.
        timeline.removeAnimatedSticker(this.effect);
        this.store.run("DELETE_STICKER_CLIP",this);
    }

}
