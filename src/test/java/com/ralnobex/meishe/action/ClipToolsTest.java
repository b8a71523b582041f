package com.ralnobex.meishe.action;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.ralnobex.core.App;
import com.ralnobex.meishe.Editor;
import com.ralnobex.meishe.Screens;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.action.adjust.AdjustDialog;
import com.ralnobex.meishe.action.order.OrderDialog;
import com.ralnobex.meishe.action.speed.SpeedDialog;
import com.ralnobex.meishe.activity.clipper.ClipperActivity;
import com.ralnobex.meishe.component.VideoCutView;
import com.ralnobex.meishe.widget.ScaleScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The clip menu's tools: adjust, speed and curve speed, order; each with undo and redo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ClipToolsTest {
    private ClipperActivity editor;

    @Before
    public void setUp() throws Exception {
        Editor.start();
        editor = Editor.open(Editor.image("a.png", 90, 160), Editor.image("b.png", 160, 90));
        Editor.tap(editor, R.id.editBn);
    }

    private static NvsVideoClip clip(int index) {
        return Editor.timeline().getVideoTrackByIndex(0).getClipByIndex(index);
    }

    private static double fx(NvsVideoClip clip, String name, String column) {
        for (int i = 0; i < clip.getFxCount(); i++) {
            NvsVideoFx fx = clip.getFxByIndex(i);
            if (fx.getBuiltinVideoFxName().equals(name)) return fx.getFloatVal(column);
        }
        return Double.NaN;
    }

    @Test
    public void adjustBrightnessConfirmUndoRedo() throws Exception {
        Editor.tap(editor, R.id.adjustBn);
        AdjustDialog dialog = Editor.dialog(AdjustDialog.class);
        Editor.idle(1000);
        ScaleScrollView scale = dialog.findViewById(R.id.scaleScroll);
        // Brightness (the first item) runs -100..100 over eight intervals: tick 6 is 50.
        scale.scrollTo(6 * Editor.tick(scale), 0);
        Editor.idle(1000);
        assertEquals(0.5, fx(clip(0), "BasicImageAdjust", "Brightness"), 1e-6);
        Editor.show(dialog, "dialog-adjust");
        Editor.tap(dialog, R.id.confirmBn);
        assertEquals("50,0,0,0,0,0,0,0,0", Draft.getInstance().videos.get(0).adjust);

        Editor.undo(editor);
        assertEquals(0, fx(clip(0), "BasicImageAdjust", "Brightness"), 1e-6);
        assertEquals("0,0,0,0,0,0,0,0,0", Draft.getInstance().videos.get(0).adjust);
        Editor.redo(editor);
        Editor.idle(1000);
        assertEquals(0.5, fx(clip(0), "BasicImageAdjust", "Brightness"), 1e-6);
        assertEquals("50,0,0,0,0,0,0,0,0", Draft.getInstance().videos.get(0).adjust);
        // The ruler follows the restored value.
        assertEquals(6 * Editor.tick(scale), scale.getScrollX(), 3);
    }

    @Test
    public void speedConstantAndCurveFollowedByTheTrack() throws Exception {
        Editor.tap(editor, R.id.speedBn);
        SpeedDialog dialog = Editor.dialog(SpeedDialog.class);
        Editor.idle(1000);
        ScaleScrollView scale = dialog.findViewById(R.id.scaleScroll);
        // Ticks run 0.1x, 0.2x, ..., 1x, 2x, ...: tick 10 is 2x, so the first 4 s clip takes 2 s.
        scale.scrollTo(10 * Editor.tick(scale), 0);
        Editor.idle(1000);
        Editor.show(dialog, "dialog-speed");
        Editor.tap(dialog, R.id.confirmBn);
        assertEquals(2.0, clip(0).getSpeed(), 1e-9);
        assertEquals(2.0, Draft.getInstance().videos.get(0).speed, 1e-9);
        assertEquals(6000000, Editor.timeline().getDuration());

        // The curve page: preset 1 ("(0,1)(0.3,3)(0.5,0.5)(0.7,3)(1,1)") plays the 4 s in 2.465 s.
        Editor.tap(editor, R.id.speedBn);
        Screens.tap(((ViewGroup) dialog.findViewById(R.id.menuView)).getChildAt(1));
        RecyclerView curves = dialog.findViewById(R.id.curveRecyclerView);
        Editor.idle(100);
        curves.getChildAt(1).performClick();
        Editor.show(dialog, "dialog-speed-curve");
        Editor.tap(dialog, R.id.confirmBn);
        String curve = "(0,1)(0.3,3)(0.5,0.5)(0.7,3)(1,1)";
        assertEquals(curve, Draft.getInstance().videos.get(0).curveSpeed);
        assertEquals(2465000 + 4000000, Editor.timeline().getDuration(), 1000);
        // The second clip's curve; undo and redo replay each step on its own clip.
        ((VideoCutView) App.store("GET_VIDEO_CUT_BY_INDEX", 1)).requestClick();
        Editor.idle();
        Editor.tap(editor, R.id.speedBn);
        dialog = Editor.dialog(SpeedDialog.class);
        Screens.tap(((ViewGroup) dialog.findViewById(R.id.menuView)).getChildAt(1));
        Editor.idle(100);
        ((RecyclerView) dialog.findViewById(R.id.curveRecyclerView)).getChildAt(1).performClick();
        Editor.tap(dialog, R.id.confirmBn);
        assertEquals(2465000 * 2, Editor.timeline().getDuration(), 2000);
        // It replays from where the clip stands, after the first clip's curve, as does its undo.
        assertEquals(2465000, position(), 400000);

        Editor.undo(editor);
        assertEquals(2465000, position(), 400000);
        assertEquals("", Draft.getInstance().videos.get(1).curveSpeed);
        Editor.undo(editor);
        assertEquals("", Draft.getInstance().videos.get(0).curveSpeed);
        assertEquals(6000000, Editor.timeline().getDuration());
        Editor.undo(editor);
        assertEquals(1.0, Draft.getInstance().videos.get(0).speed, 1e-9);
        assertEquals(8000000, Editor.timeline().getDuration());
        Editor.redo(editor);
        Editor.redo(editor);
        assertEquals(curve, Draft.getInstance().videos.get(0).curveSpeed);
        assertEquals(2465000 + 4000000, Editor.timeline().getDuration(), 1000);
        Editor.redo(editor);
        assertEquals(curve, Draft.getInstance().videos.get(1).curveSpeed);
        assertEquals(2465000 * 2, Editor.timeline().getDuration(), 2000);
        // The second clip at 2x, undone and redone: each replay starts where it stands. Split a
        // quarter into it on the track, 0.5 s, it is cut 1 s into its file.
        Editor.tap(editor, R.id.speedBn);
        Screens.tap(((ViewGroup) dialog.findViewById(R.id.menuView)).getChildAt(0));
        Editor.idle(1000);
        scale = dialog.findViewById(R.id.scaleScroll);
        scale.scrollTo(10 * Editor.tick(scale), 0);
        Editor.idle(1000);
        Editor.tap(dialog, R.id.confirmBn);
        // Undone and redone with the curve before it, the 2x drops that curve from the draft.
        Editor.undo(editor);
        Editor.undo(editor);
        Editor.redo(editor);
        Editor.redo(editor);
        assertEquals(2.0, clip(1).getSpeed(), 1e-9);
        assertEquals("", Draft.getInstance().videos.get(1).curveSpeed);
        assertEquals(2465000, position(), 400000);
        VideoCutView first = App.store("GET_VIDEO_CUT_BY_INDEX", 0), second = App.store("GET_VIDEO_CUT_BY_INDEX", 1);
        editor.findViewById(R.id.horizontalScroll).scrollTo(first.getWidth() + second.getWidth() / 4, 0);
        Editor.tap(editor, R.id.splitBn);
        assertEquals(1000000, clip(1).getTrimOut(), 10000);
        // Both parts keep the 2x in the draft and on their labels, the curve the 2x replaced gone,
        // so the split's undo and redo give them at 2x: 2.465 s and 2 s in all.
        for (int i = 1; i <= 2; i++) {
            assertEquals(2.0, Draft.getInstance().videos.get(i).speed, 1e-9);
            assertEquals("", Draft.getInstance().videos.get(i).curveSpeed);
            assertEquals(View.VISIBLE, ((VideoCutView) App.store("GET_VIDEO_CUT_BY_INDEX", i)).view().findViewById(R.id.speedLy).getVisibility());
        }
        Editor.undo(editor);
        Editor.redo(editor);
        assertEquals(2.0, clip(2).getSpeed(), 1e-9);
        assertEquals(2465000 + 2000000, Editor.timeline().getDuration(), 10000);
    }

    /** Where the player stands on the timeline. */
    private static long position() {
        return NvsStreamingContext.getInstance().getTimelineCurrentPosition(Editor.timeline());
    }

    @Test
    public void speedBelowOneKeepsItsValueWhenTheRulerSnaps() throws Exception {
        Editor.tap(editor, R.id.speedBn);
        SpeedDialog dialog = Editor.dialog(SpeedDialog.class);
        Editor.idle(1000);
        ScaleScrollView scale = dialog.findViewById(R.id.scaleScroll);
        // 0.54x is 0.4 past tick 4 (0.5x); letting go snaps the ruler once it is drawn.
        scale.scrollTo((int) (4.4 * Editor.tick(scale)), 0);
        touch(scale, MotionEvent.ACTION_UP, 0, 0);
        Editor.idle(1000);
        Editor.show(dialog, "dialog-speed-slow");
        Editor.tap(dialog, R.id.confirmBn);
        assertEquals(0.54, clip(0).getSpeed(), 1e-6);
    }

    @Test
    public void curveSpeedGoesOnTheMenusClip() throws Exception {
        // The second clip's menu while the playhead stands on the first.
        ((VideoCutView) App.store("GET_VIDEO_CUT_BY_INDEX", 1)).requestClick();
        Editor.idle();
        Editor.tap(editor, R.id.speedBn);
        SpeedDialog dialog = Editor.dialog(SpeedDialog.class);
        Screens.tap(((ViewGroup) dialog.findViewById(R.id.menuView)).getChildAt(1));
        Editor.idle(100);
        ((RecyclerView) dialog.findViewById(R.id.curveRecyclerView)).getChildAt(1).performClick();
        Editor.tap(dialog, R.id.confirmBn);
        assertEquals(4000000, clip(0).getOutPoint() - clip(0).getInPoint());
        assertEquals(2465000, clip(1).getOutPoint() - clip(1).getInPoint(), 1000);
    }

    /** One finger on the view at (x, y) of its own. */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        Editor.idle();
    }

    @Test
    public void orderByLongPressDragRebuildsTheTrack() throws Exception {
        String a = clip(0).getFilePath(), b = clip(1).getFilePath();
        Editor.tap(editor, R.id.orderBn);
        OrderDialog dialog = Editor.dialog(OrderDialog.class);
        RecyclerView cells = dialog.findViewById(R.id.container);
        Screens.waitUntil(() -> cells.getChildCount() == 2
                && ((ImageView) cells.getChildAt(1).findViewById(R.id.galleryIm)).getDrawable() != null);
        Editor.show(dialog, "dialog-order");
        // Long-press the first cell, drag it past the second, let go.
        View first = cells.getChildAt(0), second = cells.getChildAt(1);
        float y = first.getHeight() / 2f;
        touch(cells, MotionEvent.ACTION_DOWN, first.getLeft() + 10, y);
        Editor.idle(1000);
        for (int x = first.getLeft() + 10; x <= second.getRight(); x += 20) touch(cells, MotionEvent.ACTION_MOVE, x, y);
        touch(cells, MotionEvent.ACTION_UP, second.getRight(), y);
        Editor.tap(dialog, R.id.confirmBn);
        assertEquals(b, clip(0).getFilePath());
        assertEquals(a, clip(1).getFilePath());
        assertEquals(b, Draft.getInstance().videos.get(0).path);

        Editor.undo(editor);
        assertEquals(a, clip(0).getFilePath());
        assertEquals(a, Draft.getInstance().videos.get(0).path);
        Editor.redo(editor);
        assertEquals(b, clip(0).getFilePath());
        assertEquals(b, Draft.getInstance().videos.get(0).path);
    }

    @Test
    public void orderStepKeepsItsListThroughLaterEdits() throws Exception {
        Editor.tap(editor, R.id.orderBn);
        OrderDialog dialog = Editor.dialog(OrderDialog.class);
        RecyclerView cells = dialog.findViewById(R.id.container);
        Screens.waitUntil(() -> cells.getChildCount() == 2);
        Editor.tap(dialog, R.id.confirmBn);
        // A copy after the order; its undo goes back to the order's two clips.
        Editor.tap(editor, R.id.copyBn);
        Editor.undo(editor);
        assertEquals(2, Draft.getInstance().videos.size());
        assertEquals(2, Editor.timeline().getVideoTrackByIndex(0).getClipCount());
    }
}
