/*
 * Robolectric tests open the editor on two 90x160 images and drive the second clip's crop and mask
 * screens with synthetic taps and touches. They check the view geometry, the values saved in the
 * Draft singleton and the raw effects on the timeline clip, then that undo and redo restore both.
 * The second helper opens the clip menu, clip and raw read the timeline, and touch builds
 * multi-finger events and calls Editor.idle after each one. setUp must have started the editor and
 * opened the project before any test runs.
 */
package com.ralnobex.meishe.activity.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.ralnobex.core.App;
import com.ralnobex.meishe.Editor;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.Screens;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.activity.clipper.ClipperActivity;
import com.ralnobex.meishe.activity.mask.MaskVideoActivity;
import com.ralnobex.meishe.component.VideoCutView;
import com.ralnobex.meishe.entity.MaskInfoData;
import com.ralnobex.meishe.widget.ZoomView;
import com.ralnobex.meishe.widget.ScaleScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The clip menu's crop and mask screens, with undo and redo in the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CropAndMaskTest {
    /**
     * Screen returned by Editor.open; each test uses it as the parent for next, back, undo and
     * redo.
     */
    private ClipperActivity editor;

    @Before
    public void setUp() throws Exception {
        // Editor.start runs before Editor.open, and both run again before every test.
        Editor.start();
        editor = Editor.open(Editor.image("a.png", 90, 160), Editor.image("b.png", 90, 160));
    }

    /** The second clip's menu (its row tapped while the track stands on the first clip). */
    private static void second() {
        ((VideoCutView) App.store("GET_VIDEO_CUT_BY_INDEX", 1)).requestClick();
        // Settles after the click so the menu is ready before the next tap.
        Editor.idle();
    }

    private static NvsVideoClip clip(int index) {
        // Only video track 0 is read, and index is the clip's position, so 1 is b.png.
        return Editor.timeline().getVideoTrackByIndex(0).getClipByIndex(index);
    }

    private static NvsVideoFx raw(NvsVideoClip clip, String name) {
        // Linear scan that returns the first raw effect whose builtin name matches; null when
        // there is none, which is how the tests check that an effect is gone.
        for (int i = 0; i < clip.getRawFxCount(); i++) {
            if (clip.getRawFxByIndex(i).getBuiltinVideoFxName().equals(name)) return clip.getRawFxByIndex(i);
        }
        return null;
    }

    /** Fingers at (x, y) pairs in the view's own coordinates. */
    private static void touch(View view, int action, float... xy) {
        // Integer division drops an unpaired trailing value, so five floats give two pointers.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal the pair index, so the index 1 encoded into POINTER_DOWN and
            // POINTER_UP names the second finger.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time and event time are the same, so each event carries no gesture duration.
        long now = SystemClock.uptimeMillis();
        // Dispatched straight to the view, so coordinates are in its own space, with zero meta,
        // button, device, edge, source and flags, and a precision of 1.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        Editor.idle();
    }

    @Test
    public void cropAspectHandlesPinchRotateConfirmUndo() throws Exception {
        second();
        Editor.tap(editor, R.id.rotateBn);
        Editor.tap(editor, R.id.cutBn);
        CropVideoActivity crop = Editor.next(editor, CropVideoActivity.class);
        CropView box = crop.findViewById(R.id.cropView);
        View frame = box.getChildAt(0);

        // 9:16 from the full width is a little taller than the area (730x1296): the height is
        // clamped and the width narrowed with it, so the frame keeps the ratio.
        crop.findViewById(R.id.p_9_16).performClick();
        Editor.idle();
        assertEquals(box.maxHeight, frame.getHeight());
        // Integer division truncates, so a height of 1296 gives a width of 729.
        assertEquals(frame.getHeight() * 9 / 16, frame.getWidth());

        // 1:1, then the top-right handle dragged 100 px down: the frame stays square.
        crop.findViewById(R.id.p_1_1).performClick();
        Editor.idle();
        assertEquals(frame.getWidth(), frame.getHeight());
        View handle = frame.findViewById(R.id.touchTR);
        touch(handle, MotionEvent.ACTION_DOWN, 5, 5);
        touch(handle, MotionEvent.ACTION_MOVE, 5, 105);
        touch(handle, MotionEvent.ACTION_UP, 5, 105);
        // The 2 px tolerance allows for rounding, and the test expects the square to span the full
        // width before the drag.
        assertEquals(box.maxWidth - 100, frame.getWidth(), 2);
        assertEquals(frame.getWidth(), frame.getHeight());
        // Dragged by the middle, 40 px to the right.
        int left = frame.getLeft();
        touch(frame, MotionEvent.ACTION_DOWN, 200, 200);
        touch(frame, MotionEvent.ACTION_MOVE, 240, 200);
        touch(frame, MotionEvent.ACTION_UP, 240, 200);
        // An exact 40 px shift, so the drag must not push the frame against the box edge.
        assertEquals(left + 40, frame.getLeft());

        // Two fingers one above the other, spread from 200 to 300 px apart: the video grows 1.5 times.
        View window = crop.findViewById(R.id.window);
        float scale = window.getScaleX();
        touch(box, MotionEvent.ACTION_DOWN, 500, 600);
        // Both fingers are resent with the first one unchanged, and the second index is shifted
        // into the action bits.
        touch(box, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 500, 600, 500, 800);
        touch(box, MotionEvent.ACTION_MOVE, 500, 550, 500, 850);
        touch(box, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 500, 550, 500, 850);
        touch(box, MotionEvent.ACTION_UP, 500, 550);
        // The fingers go from 200 to 300 px apart, and 300 / 200 = 1.5 times the earlier scale.
        assertEquals(scale * 1.5f, window.getScaleX(), 1e-3);

        // The ruler on 15° turns the video on release.
        ScaleScrollView ruler = crop.findViewById(R.id.scaleScroll);
        // The ruler is scrolled four ticks, which the check below expects to read as 15°.
        ruler.scrollTo(4 * Editor.tick(ruler), 0);
        // Only a release is sent, since the angle is applied on release.
        touch(ruler, MotionEvent.ACTION_UP, 10, 10);
        assertEquals(15f, window.getRotation(), 0);
        Screens.show(crop, "crop");

        Editor.tap(crop, R.id.confirmBn);
        Editor.back(editor, crop);
        Draft.Video video = Draft.getInstance().videos.get(1);
        assertEquals(15, video.cropData.degree);
        assertEquals(1.5f, video.cropData.scale, 1e-3);
        // The 1:1 frame saves a ratio of 1.
        assertEquals(1f, video.cropData.ratioValue, 0.01);
        // The clip's quarter turn stays as the rotate button left it.
        assertEquals(1, video.rotate);
        // The effect's rotation is the negative of the saved degree.
        assertEquals(-15, raw(clip(1), "Transform 2D").getFloatVal("Rotation"), 0);
        assertTrue(raw(clip(1), "Mask Generator") != null);
        // The first clip gets no raw effects from cropping the second.
        assertEquals(0, clip(0).getRawFxCount());

        Editor.undo(editor);
        // Undo leaves the crop data unchanged and returns the effect's rotation to 0.
        assertTrue(!Draft.getInstance().videos.get(1).cropData.changed());
        assertEquals(0, raw(clip(1), "Transform 2D").getFloatVal("Rotation"), 0);
        Editor.redo(editor);
        assertEquals(15, Draft.getInstance().videos.get(1).cropData.degree);
        assertEquals(-15, raw(clip(1), "Transform 2D").getFloatVal("Rotation"), 0);
    }

    @Test
    public void maskShapesMovedAndScaledConfirmUndo() throws Exception {
        second();
        Editor.tap(editor, R.id.maskBn);
        MaskVideoActivity mask = Editor.next(editor, MaskVideoActivity.class);
        ZoomView zoom = mask.findViewById(R.id.zoomView);
        // A rectangle, then none: the clip's mask effect comes and goes.
        Editor.tap(mask, R.id.rectBn);
        // Picking a shape attaches the mask effect at once, before confirm.
        assertTrue(raw(clip(1), "Mask Generator") != null);
        Editor.tap(mask, R.id.noneBn);
        assertEquals(null, raw(clip(1), "Mask Generator"));

        // A circle in the middle of the video, moved 100 px right, then spread to twice its size.
        Editor.tap(mask, R.id.circleBn);
        MaskInfoData data = zoom.getMaskInfoData();
        // The touches land at these values, so the test treats the live-window centre as the zoom
        // view's own coordinates.
        float x = data.getLiveWindowCenter().x, y = data.getLiveWindowCenter().y, size = data.getMaskWidth();
        touch(zoom, MotionEvent.ACTION_DOWN, x, y);
        touch(zoom, MotionEvent.ACTION_MOVE, x + 50, y);
        // The 100 px move is sent in two 50 px steps.
        touch(zoom, MotionEvent.ACTION_MOVE, x + 100, y);
        touch(zoom, MotionEvent.ACTION_UP, x + 100, y);
        assertEquals(x + 100, data.getLiveWindowCenter().x, 1);
        touch(zoom, MotionEvent.ACTION_DOWN, x, y - 100);
        // The fingers go from 200 to 400 px apart, which should double the mask width.
        touch(zoom, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y - 100, x, y + 100);
        touch(zoom, MotionEvent.ACTION_MOVE, x, y - 200, x, y + 200);
        touch(zoom, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y - 200, x, y + 200);
        touch(zoom, MotionEvent.ACTION_UP, x, y - 200);
        assertEquals(2 * size, data.getMaskWidth(), 1);
        Screens.show(mask, "mask");

        Editor.tap(mask, R.id.confirmBn);
        Editor.back(editor, mask);
        MaskInfoData saved = Draft.getInstance().videos.get(1).mask;
        assertEquals(3, saved.getMaskType());
        assertEquals(2 * size, saved.getMaskWidth(), 1);
        NvsVideoFx fx = raw(clip(1), "Mask Generator");
        assertEquals("MASK", fx.getAttachment("Mask_TYPE"));
        // Compared as strings because the region info and the arbitrary data value are different
        // objects.
        assertEquals(String.valueOf(saved.getMaskRegionInfo()), String.valueOf(fx.getArbDataVal("region info")));
        assertEquals(false, fx.getBooleanVal("inverse region"));

        Editor.undo(editor);
        // Undo returns the mask type to 0 and removes the clip's mask effect.
        assertEquals(0, Draft.getInstance().videos.get(1).mask.getMaskType());
        assertEquals(null, raw(clip(1), "Mask Generator"));
        Editor.redo(editor);
        assertEquals(3, Draft.getInstance().videos.get(1).mask.getMaskType());
        assertTrue(raw(clip(1), "Mask Generator") != null);
    }
}
