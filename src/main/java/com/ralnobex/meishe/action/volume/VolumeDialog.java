/*
 * A bottom dialog that sets a music clip's volume and its fade-in and fade-out lengths. show reads
 * the clip's draft values, stores them as the history's starting step under type 21, and fills the
 * sliders with them. Each slider writes its state item, and confirm applies the three values to
 * the cut view and records them as a new step.
 */
package com.ralnobex.meishe.action.volume;

import android.content.Context;
import android.widget.SeekBar;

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
import com.ralnobex.meishe.history.OnHistoryBack;
import com.ralnobex.meishe.history.VolumeAction;
import com.ralnobex.meishe.listener.OnProgressChangeListener;

@Layout(R.layout.dialog_volume)
public class VolumeDialog extends BottomDialog {
    MusicCutView cutView;
    private Draft.Music music;

    @Id
    private DialogTitle titleView;
    @Id
    private SeekBar voiceBar;
    @Id
    private SeekBar inBar;
    @Id
    private SeekBar outBar;
    @Property
    private StateItem<Integer> voice;
    @Property
    private StateItem<Integer> in;
    @Property
    private StateItem<Integer> out;

    public VolumeDialog(Context context) {
        super(context);
    }

    /**
     * A slider step is half a second, so a fade value of 5 reads 2.5s.
     */
    @Template(value = "in")
    private Callback<String, Integer> inTemplate = t -> App.floor(t / 2f, 1) + "s";
    @Template(value = "out")
    private Callback<String, Integer> outTemplate = t -> App.floor(t / 2f, 1) + "s";

    /**
     * The listener set here is what VolumeHistory.onBack forwards each undo step to.
     */
    private VolumeHistory history = History.newInstance(VolumeHistory.class, new OnHistoryBack<VolumeAction>() {

        @Override
        public void onBack(int type, VolumeAction action) {
            // The step replays on the music it was recorded for, not on the one this dialog shows.
            MusicCutView item = (MusicCutView) store.run("GET_MUSIC_CUT_BY_INDEX", action.key);
            item.changeVoice(action.volume);
            item.setFadeInDuration(action.inDuration);
            item.setFadeOutDuration(action.outDuration);
        }
    });

    public void show(MusicCutView cutView) {
        this.cutView = cutView;
        super.show();
        music = Draft.getInstance().musics.get(cutView.getIndex());
        // The values from before the edit are saved first, so an undo can go back to them.
        history.source(21, new VolumeAction(cutView.getIndex(), music.volume, music.inDuration, music.outDuration));
        voice.set(music.volume);
        in.set(music.inDuration);
        out.set(music.outDuration);
    }

    /**
     * These defaults hold only until show loads the values of the chosen music.
     */
    @Override
    protected void onState() {
        voice.set(100);
        in.set(0);
        out.set(0);
    }

    @Override
    protected void onView() {
        titleView.bind(this);
    }

    @Override
    protected void onListener() {
        voiceBar.setOnSeekBarChangeListener((OnProgressChangeListener) (seekBar, progress, fromUser) -> voice.set(progress));
        inBar.setOnSeekBarChangeListener((OnProgressChangeListener) (seekBar, progress, fromUser) -> in.set(progress));
        outBar.setOnSeekBarChangeListener((OnProgressChangeListener) (seekBar, progress, fromUser) -> out.set(progress));
        titleView.setConfirm(()->{
            cutView.changeVoice(voice.value);
            cutView.setFadeInDuration(in.value);
            cutView.setFadeOutDuration(out.value);
            // The action is recorded after the view has changed, so the history holds the values
            // now in effect.
            history.action(21, new VolumeAction(cutView.getIndex(), voice.value, in.value, out.value));
        });
    }
}
