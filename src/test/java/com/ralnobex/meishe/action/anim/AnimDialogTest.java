package com.ralnobex.meishe.action.anim;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;

import com.meicam.sdk.NvsVideoFx;
import com.ralnobex.meishe.Editor;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.action.EditorTest;
import com.ralnobex.meishe.widget.ScaleScrollView;

import org.junit.Test;

public class AnimDialogTest extends EditorTest {

    private void tab(Dialog dialog, int index) throws InterruptedException {
        ((ViewGroup) dialog.findViewById(R.id.menuView)).getChildAt(index).performClick();
        list(dialog, R.id.girdView, 2);
    }

    @Test
    public void clipAnimationsWithTheirDuration() throws Exception {
        videoMenu();
        Dialog dialog = open(R.id.animBn);
        AdapterView<?> grid = list(dialog, R.id.girdView, 2);
        shot(dialog, "dialog-anim");
        pick(grid, 1, "anim-in-zoom.videofx");
        assertEquals("anim-in-zoom", Draft.getInstance().videos.get(0).animInId);
        pick(grid, 0, null); // a second pick: cancel takes back both
        cancel(dialog);
        assertEquals("", Draft.getInstance().videos.get(0).animInId);
        assertEquals(0, clip(0).getFxCount());
        confirm(open(R.id.animBn)); // a later session without a pick applies nothing
        assertEquals(0, clip(0).getFxCount());

        // In, with a quarter of the clip as its duration, and out: both kept.
        open(R.id.animBn);
        SeekBar time = dialog.findViewById(R.id.timeBar);
        time.setProgress(time.getMax() / 4);
        pick(grid, 1, null);
        confirm(dialog);
        undo();
        cancel(open(R.id.animBn)); // a later session without a pick undoes nothing
        open(R.id.animBn);
        tab(dialog, 1);
        pick(grid, 1, "anim-out-zoom.videofx");
        cancel(dialog);
        assertEquals("", Draft.getInstance().videos.get(0).animOutId);
        assertEquals(1, clip(0).getFxCount());
        open(R.id.animBn);
        pick(grid, 1, null);
        confirm(dialog);
        Draft.Video video = Draft.getInstance().videos.get(0);
        assertEquals(1000, video.animInDuration);
        assertEquals("anim-in-zoom", fx(0, video.animInIndex));
        assertEquals(1000000, clip(0).getFxByIndex(video.animInIndex).getOutPoint());
        assertEquals("anim-out-zoom", fx(0, video.animOutIndex));

        // Combined, cancelled: in and out stay; confirmed; "none" removes it.
        open(R.id.animBn);
        tab(dialog, 2);
        pick(grid, 1, "anim-combo-spin.videofx");
        cancel(dialog);
        assertEquals("anim-in-zoom", fx(0, video.animInIndex));
        assertEquals("anim-out-zoom", fx(0, video.animOutIndex));
        assertEquals(2, clip(0).getFxCount());
        open(R.id.animBn);
        pick(grid, 1, null);
        confirm(dialog);
        assertEquals("anim-combo-spin", fx(0, Draft.getInstance().videos.get(0).animIndex));
        open(R.id.animBn);
        pick(grid, 0, null);
        confirm(dialog);
        assertEquals("", Draft.getInstance().videos.get(0).animId);
        assertEquals(2, clip(0).getFxCount());

        // "None" on the out tab, cancelled: the out animation is back.
        open(R.id.animBn);
        tab(dialog, 1);
        pick(grid, 0, null);
        cancel(dialog);
        assertEquals("anim-out-zoom", fx(0, Draft.getInstance().videos.get(0).animOutIndex));
        assertEquals(2, clip(0).getFxCount());

        // Combined again, then "none" on the in and the out tab: each removes its own fx, and the
        // combined one, moved down, stays where the draft says.
        open(R.id.animBn);
        tab(dialog, 2);
        pick(grid, 1, null);
        confirm(dialog);
        for (int tab : new int[]{0, 1}) {
            open(R.id.animBn);
            tab(dialog, tab);
            pick(grid, 0, null);
            confirm(dialog);
        }
        assertEquals(1, clip(0).getFxCount());
        assertEquals("anim-combo-spin", fx(0, video.animIndex));

        // In again after it, then "none" on the combined tab, cancelled: the combined fx is back
        // and the draft points at it, not at the in fx.
        open(R.id.animBn);
        tab(dialog, 0);
        pick(grid, 1, null);
        confirm(dialog);
        open(R.id.animBn);
        tab(dialog, 2);
        pick(grid, 0, null);
        cancel(dialog);
        assertEquals("anim-in-zoom", fx(0, video.animInIndex));
        assertEquals("anim-combo-spin", fx(0, video.animIndex));

        // Saved and reopened: the new clip gets both back after its adjust fx, where the draft says.
        saveAndReopen();
        video = Draft.getInstance().videos.get(0);
        assertEquals(6, clip(0).getFxCount());
        assertEquals("anim-in-zoom", fx(0, video.animInIndex));
        assertEquals("anim-combo-spin", fx(0, video.animIndex));
    }

    @Test
    public void outAnimationEndsWithASpedUpClip() throws Exception {
        videoMenu();
        Dialog speed = open(R.id.speedBn);
        Editor.idle(1000);
        ScaleScrollView scale = speed.findViewById(R.id.scaleScroll);
        scale.scrollTo(10 * Editor.tick(scale), 0); // 2x
        Editor.idle(1000);
        confirm(speed);
        assertEquals(2.0, clip(0).getSpeed(), 1e-9);

        Dialog dialog = open(R.id.animBn);
        tab(dialog, 1);
        pick(list(dialog, R.id.girdView, 2), 1, "anim-out-zoom.videofx");
        confirm(dialog);
        NvsVideoFx out = clip(0).getFxByIndex(Draft.getInstance().videos.get(0).animOutIndex);
        assertEquals(clip(0).getOutPoint() - clip(0).getInPoint(), out.getOutPoint());
    }
}
