/*
 * Shows one music row on the track by binding an NvsAudioClip to a trimmable, draggable strip,
 * converting between clip times and pixels with PRE_WIDTH and z. init loads trim, speed, volume
 * and fades from a Draft.Music entry, then initContainer lays out the row, widens the shared track
 * scroll view and refreshes the player and time ruler. Trim gestures (cutTrack, doCutTrack), drags
 * (dragOut), speed changes and splits push new values into the clip through place and write them
 * back into draft.musics at index. That index must therefore match this clip's draft entry. Zoom
 * changes arrive through change, which lays the row out again with initContainer(false).
 */
package com.ralnobex.meishe.component;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoTrack;
import com.ralnobex.core.App;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.util.Logs;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.widget.TrackLayout;
import com.ralnobex.meishe.widget.TrackTimeView;

import java.util.Map;

@Layout(R.layout.component_track_music)
public class MusicCutView extends CutLineView {

    @Id
    private TextView nameTx;
    @Id
    private View nameLy;

    private Draft.Music music;
    private NvsAudioTrack audioTrack;
    private NvsVideoTrack videoTrack;
    private NvsAudioClip clip;
    /**
     * Starts from TrackLayout.z and is replaced by change; every time-to-pixel formula here
     * divides by it.
     */
    private int z = TrackLayout.z;
    private long sourceIn;
    private long sourceOut;
    private long audioTime;
    /**
     * Time that the handle pixels are scaled against in doCutTrack; after each cut it becomes the
     * new trimOut.
     */
    private long lastAutoTime;

    public MusicCutView(Context context,Map<String,Object> params){
        super(context,params);
        videoTrack = (NvsVideoTrack)params.get("videoTrack");
        audioTrack = (NvsAudioTrack)params.get("audioTrack");
    }

    protected void onCreate(){
        super.onCreate();
        // A long press on the strip hands it to the parent as the drag view: scrolling is
        // disabled, the current cut view is cleared and dragStatus is set to 1. Returning false
        // leaves the long click unconsumed.
        this.trim.setOnLongClickListener((view)->{
            this.parent.scrollEnabled = false;
            this.parent.currentCutView = null;
            this.parent.dragView = this;
            this.parent.dragStatus = 1;
            return false;
        });
    }

    @Override
    public void onClick(){
        super.onClick();
        // When the trim is not showing its cut handles, the music menu opens for this view;
        // otherwise the menu switches back.
        if(!this.trim.showCut){
            this.store.run("SWITCH_MENU_MUSIC", this);
        }else{
            this.store.run("SWITCH_MENU_BACK");
        }
    }

    @Override
    protected void cutTrack(){
        // The name label sits at the row's start plus the trim-in handle, offset by App.px(23f),
        // matching initContainer.
        App.left(this.nameLy,this.trim.trimInX + this.trim.in + App.px(23f));
        App.show(this.nameLy);
        this.doCutTrack();
    }

    public void doCutTrack(){
        int trimTotalWidth = this.trimMaxWidth() - TrimView.PADDING;
        // Handle pixels are scaled proportionally: with lastAutoTime 10,000,000, width 500 and
        // trimInX 100, trimIn is 2,000,000, and trimOutX 400 gives 8,000,000. The long
        // multiplication runs before the division, so nothing is truncated early.
        this.trimIn = this.lastAutoTime * this.trim.trimInX / trimTotalWidth;
        this.trimOut = this.lastAutoTime * this.trim.trimOutX / trimTotalWidth;
        this.lastAutoTime = trimOut;
        Logs.e(trimTotalWidth,
                "时间",this.audioTime,this.lastAutoTime,
                "切入点时间",this.trimIn,
                "切出点时间",this.trimOut,
                "总长度 >> ",trimTotalWidth,
                this.trim.trimInX,this.trim.trimOutX);
        // The trims go to the clip before place runs, because place reads the clip's state and
        // this.trimIn.
        this.clip.changeTrimInPoint(this.trimIn,false);
        this.clip.changeTrimOutPoint(this.trimOut,false);
        // The trimmed clip plays under its row, as init places it, and the draft keeps the trim.
        Draft.Music music = this.draft.musics.get(this.index);
        this.place(music.inPoint);
        music.trimIn = this.trimIn;
        music.trimOut = this.trimOut;
    }

    public void init( NvsAudioClip clip, String name, int index, Draft.Music music){
        this.index = index;
        this.music = music;
        this.clip = clip;
        this.trimIn = music.trimIn;
        this.trimOut = music.trimOut;
        this.audioTime = music.trimOut;
        this.lastAutoTime = music.trimOut;

        long videoDuration = this.videoTrack.getDuration();

        // trimMax is the largest of the stored trimMax, the video track's duration and the song's
        // end on the timeline (inPoint + trimOut).
        this.trimMax = Math.max(music.trimMax,videoDuration);
        this.trimMax = Math.max(music.trimOut + music.inPoint ,this.trimMax);

        Logs.e("trimMax>>",this.trimMax,music.trimMax,videoDuration,music.trimOut + music.inPoint);

        // The name label hides while a handle moves; cutTrack and dragOut show it again.
        this.trim.setOnMove(()->{
            App.gone(this.nameLy);
        });
        this.nameTx.setText(name);
        // completeChange must stay false here: the row is laid out below, at the clip's speed.
        this.changeSpeed(this.music.speed,false);
        this.initContainer(true);
    }

    private void initContainer(boolean ui){
        // in is the pixel form of the song's start on the timeline at the current z; trimIn and
        // trimOut are those of the song times at the clip speed.
        int in = (int)(TrimView.PRE_WIDTH * (this.music.inPoint / 1000f) / this.z);
        // Trim pixels are divided by the clip speed, so at speed 2 a trimOut of 8,000,000 draws as
        // wide as 4,000,000 would at speed 1.
        int trimIn = (int)(TrimView.PRE_WIDTH * (this.trimIn / 1000f) / this.z / this.clip.getSpeed());
        float trimOutValue = (this.trimOut / 1000f) / this.z;
        int trimOut = (int)(TrimView.PRE_WIDTH * trimOutValue / this.clip.getSpeed());
        this.trim.setInPoint(in);
        this.trim.trimInX = trimIn;
        this.trim.trimOutX = trimOut;
        Logs.e("width >> ",trimOut,trimOutValue,this.trimOut,this.z);
        this.cutView.setWidth(trimOut);
        this.cutView.setMaxWidth(trimOut + TrimView.PADDING);
        // The scrollable end is the later of trimMax and the song's end on the timeline at its
        // speed.
        long end = Math.max(this.trimMax, this.music.inPoint + (long)(this.trimOut / this.clip.getSpeed()));
        int maxWidth = (int)((end / 1000f) / this.z * TrimView.PRE_WIDTH);

        View scroll = (View)this.store.run("GET_TRACK_SCROLL");
        App.left(this.nameLy,this.trim.trimInX + in + App.px(23f));
        // On the first layout the clip's source trims are recorded, the draft's volume and fades
        // are applied, and the scroll view only ever grows. Later layouts set the scroll width
        // directly.
        if(ui){
            this.sourceIn = this.clip.getTrimIn();
            this.sourceOut = this.clip.getTrimOut();

            this.changeVoice(this.music.volume);
            this.setFadeInDuration(this.music.inDuration);
            this.setFadeOutDuration(this.music.outDuration);

            // The player's audio duration is set to trimMax.
            this.playController.setAudioDuration(this.trimMax);

            int scrollWidth = App.width(scroll);
            int width = (int)(maxWidth + TrimView.PRE_PADDING + App.px(69f));
            if(width > scrollWidth){
                App.width(scroll,width);
            }
        }else{
            // right and left are the pixel widths trimmed off each end since init recorded
            // sourceIn and sourceOut. They are added back so the scroll view still covers the
            // untrimmed song.
            double right = (this.sourceOut - this.clip.getTrimOut()) / 1000f / this.z * TrimView.PRE_WIDTH / this.clip.getSpeed();
            double left = (this.clip.getTrimIn() - this.sourceIn) / 1000f / this.z * TrimView.PRE_WIDTH / this.clip.getSpeed();
            App.width(scroll, (int)(maxWidth + TrimView.PRE_PADDING + App.px(69f) + right + left));
        }

        // refresh returns the total duration; the ruler is given it divided by 1000, together with
        // z.
        long duration = this.playController.refresh();
        TrackTimeView trackTimeView =  ((TrackTimeView)this.store.run("GET_TRACK_TIME_VIEW"));
        trackTimeView.setTime(duration / 1000, this.z);
    }

    /**
     * The width spans the trimmed end plus the handles' PADDING, as the cut view's max width does.
     */
    private int trimMaxWidth(){
        // Example: trimOut 8,000,000 at speed 2 spans the pixels of 4,000,000.
        return (int)(this.trimOut / 1000f / this.z * TrimView.PRE_WIDTH / this.clip.getSpeed()) + TrimView.PADDING;
    }

    @Override
    public void change(int z) {
        // The new z is stored before the relayout because initContainer reads it.
        this.z = z;
        this.changeComplete();
    }

    @Override
    public void changeComplete() {
        this.initContainer(false);
    }

    public int getIndex(){
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setText(String text){
        this.nameTx.setText(text);
    }

    public NvsAudioClip getClip() {
        return clip;
    }

    @Override
    public void dragOut() {
        super.dragOut();
        // Example: with trim.in equal to 2 × PRE_WIDTH and z 1000, the song's start lands at
        // 2,000,000. Double.valueOf keeps the division in floating point, so it is not integer
        // division.
        this.dragX = this.trim.in;
        // offset is the timeline time where the song's start lands (the row's left, as
        // initContainer draws it); the clip goes after it as init places it.
        long offset = (long)(Double.valueOf(this.trim.in) / TrimView.PRE_WIDTH * this.z * 1000);
        this.place(offset);
        this.draft.musics.get(this.index).inPoint = offset;
        App.left(this.nameLy,this.trim.trimInX + this.trim.in + App.px(23f));
        App.show(this.nameLy);
        long clipMaxOutPoint = offset + (long)(this.clip.getTrimOut() / this.clip.getSpeed());
        // The scroll view is widened only when the moved clip ends after trimMax.
        if(clipMaxOutPoint > this.trimMax){
            View scroll = (View)this.store.run("GET_TRACK_SCROLL");
            int scrollWidth = (int)(clipMaxOutPoint / 1000f / this.z * TrimView.PRE_WIDTH) + TrimView.PRE_PADDING + App.px(69f);
            App.width(scroll,scrollWidth);
        }
    }

    public void changeVoice(int volume){
        // Draft volume maps linearly to gain: 100 gives 4.0 and 25 gives 1.0. split applies the
        // inverse, × 200 / 8.
        float volumeItem = volume * 8 / 200f;
        this.clip.setVolumeGain(volumeItem,volumeItem);
        this.draft.musics.get(this.index).volume = volume;
    }

    public void setFadeInDuration(int fadeInDuration) {
        // Each fade step adds 500000 to the clip's fade, so 3 gives 1,500,000; split divides by
        // the same factor.
        this.clip.setFadeInDuration(500000 * fadeInDuration);
        this.draft.musics.get(this.index).inDuration = fadeInDuration;
    }

    public void setFadeOutDuration(int fadeOutDuration) {
        this.clip.setFadeOutDuration(500000 * fadeOutDuration);
        this.draft.musics.get(this.index).outDuration = fadeOutDuration;
    }

    /**
     * With the one-argument form the row is also laid out again at the new speed.
     */
    public long changeSpeed(double speed){
        return this.changeSpeed(speed,true);
    }
    public long changeSpeed(double speed,boolean completeChange){
        // The clip's speed must change before place, since place divides trimIn by it. Without
        // that the clip would be positioned at the old speed.
        this.clip.changeSpeed(speed);
        this.place(this.music.inPoint);
        this.playController.setAudioDuration(this.trimMax);
        if(completeChange){
            this.changeComplete();
        }
        this.draft.musics.get(this.index).speed = speed;
        // Returns whatever the store's REFRESH_PLAYER action yields, cast to long.
        return (long)this.store.run("REFRESH_PLAYER");
    }

    // The clip plays trimIn after the song's start (inPoint) at its speed, where its row is drawn.
    private void place(long inPoint){
        // Example: inPoint 1,000,000, trimIn 2,000,000 and speed 2 put the clip at 2,000,000.
        this.audioTrack.moveClip(this.clip.getIndex(),inPoint + (long)(this.trimIn / this.clip.getSpeed()),false,true);
    }

    public void split(){
        // touchX is the scroll position measured from the row's left edge, in pixels.
        float touchX = parent.getScrollX() - this.trim.in;
        long trimOut = this.clip.getTrimOut();
        int maxWidth = this.trimMaxWidth() - TrimView.PADDING;
        // A touch at or past the trimmed end splits nothing.
        if(touchX >= maxWidth){
            return;
        }

        double clipIn = Double.valueOf(this.trim.in) / TrimView.PRE_WIDTH * this.z * 1000;
        // The split time is the proportional position within the song up to trimOut (the span
        // maxWidth covers, from the song's start), played at the clip speed, plus that offset.
        this.audioTrack.splitClip(this.clip.getIndex(),(long)(touchX * trimOut / maxWidth / this.clip.getSpeed()) + (long)clipIn);
        // The draft entry is replaced by one entry per clip now on the track, inserted from index.
        // Each entry gets this clip's name, trimMax, volume and inPoint.
        this.draft.removeMusic(this.index);
        for(int i=0;i<this.audioTrack.getClipCount();i++){
            NvsAudioClip clipItem = this.audioTrack.getClipByIndex(i);
            Draft.Music music = this.draft.addMusic(this.index + i,
                    clipItem.getFilePath(),
                    this.music.name,
                    clipItem.getTrimIn(),
                    clipItem.getTrimOut(),
                    this.trimMax);
            music.speed = clipItem.getSpeed();
            music.inDuration = (int)(clipItem.getFadeInDuration() / 500000);
            music.outDuration = (int)(clipItem.getFadeOutDuration() / 500000);
            music.volume = (int)(this.clip.getVolumeGain().leftVolume * 200 / 8f);
            music.inPoint = (long)clipIn;
        }
        // The track is then emptied and the timeline's audio track at index is removed.
        // MUSIC_SPLIT receives a copy of the musics, which the store presumably uses to rebuild
        // the rows.
        this.audioTrack.removeAllClips();
        NvsTimeline timeline = (NvsTimeline)this.store.run("GET_TIMELINE");
        timeline.removeAudioTrack(this.index);
        this.store.run("MUSIC_SPLIT",this.draft.copyMusics());
    }

}
