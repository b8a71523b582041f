/*
 * Drives the clip editor under Robolectric to check that output settings chosen in dialogs reach
 * the shared Draft singleton, the timeline's video size and the streaming context's export
 * settings. It also checks that watermark picks reach both draft and timeline and survive undo and
 * redo. Each test starts from an editor freshly opened in setUp, taps toolbar buttons, works the
 * dialog and confirms. slide stands in for a finger on a seek bar, and private SDK fields are read
 * by reflection to see what was actually applied.
 */
package com.ralnobex.meishe.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.ralnobex.meishe.Editor;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.Screens;
import com.ralnobex.meishe.action.canvas.CanvasDialog;
import com.ralnobex.meishe.action.resolution.ResolutionDialog;
import com.ralnobex.meishe.action.watermark.WaterMarkDialog;
import com.ralnobex.meishe.activity.clipper.ClipperActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Hashtable;

/** What the editor makes of the whole video: resolution and export settings, watermark. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class OutputToolsTest {
    /**
     * Editor under test; setUp replaces it before every test.
     */
    private ClipperActivity editor;

    @Before
    public void setUp() throws Exception {
        Editor.start();
        // The 90x160 image makes the project 9:16, and the resolution assertions below depend on
        // that shape.
        editor = Editor.open(Editor.image("a.png", 90, 160));
    }

    /** A tap on the bar at the given fraction of its track. */
    private static void slide(View scaleBar, float fraction) {
        SeekBar bar = scaleBar.findViewById(R.id.seekbar);
        // The thumb can only travel between the paddings, so the fraction is taken of that track:
        // with 10px padding on each side of a 300px bar, 0.5 gives 10 + 0.5 * 280 = 150.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form a tap that moves the thumb
        // straight to x without any drag in between.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        // Idles before returning so the bar's listeners have updated the dialog before the next
        // slide or the confirm.
        Editor.idle(500);
    }

    @Test
    public void resolutionGoesToDraftTimelineAndExportSettings() throws Exception {
        // A draft saved at 480P and 25 fps keeps them when the dialog is confirmed untouched.
        Draft draft = Draft.getInstance();
        // Preset before the dialog opens, so confirming untouched shows that the dialog reads the
        // draft rather than its own defaults.
        draft.grade = "480P";
        draft.fps = 25;
        Editor.tap(editor, R.id.resolutionBn);
        ResolutionDialog dialog = Editor.dialog(ResolutionDialog.class);
        Editor.idle(500);
        Editor.tap(dialog, R.id.confirmBn);
        assertEquals("480P", draft.grade);
        assertEquals(25, draft.fps);
        // At 480P and 9:16 the width is the short side, 480.
        assertEquals(480, Editor.timeline().getVideoRes().imageWidth);

        // The same dialog object is shown again, so the views found through it earlier are still
        // the live ones.
        Editor.tap(editor, R.id.resolutionBn);
        Editor.idle(500);
        slide(dialog.findViewById(R.id.gradeBar), 0.66f);
        slide(dialog.findViewById(R.id.bitBar), 0.58f);
        slide(dialog.findViewById(R.id.fpsBar), 1f);
        dialog.findViewById(R.id.hdrBn).performClick();
        Editor.show(dialog, "dialog-resolution");
        Editor.tap(dialog, R.id.confirmBn);
        assertEquals("1080P", draft.grade);
        assertEquals(20f, draft.bit, 0);
        assertEquals(60, draft.fps);
        assertTrue(draft.hdr);
        // The picks are 9:16: at 1080P the timeline is 1080x1920.
        assertEquals(1080, Editor.timeline().getVideoRes().imageWidth);
        assertEquals(1920, Editor.timeline().getVideoRes().imageHeight);
        // The export settings are held in a private map on the streaming context, so the test
        // reads that map by reflection.
        Field field = NvsStreamingContext.class.getDeclaredField("compileConfigurations");
        field.setAccessible(true);
        Hashtable<String, Object> settings = (Hashtable<String, Object>) field.get(NvsStreamingContext.getInstance());
        // A draft bit of 20 reaches the exporter as 20 * 1,000,000 = 20000000.
        assertEquals(20000000f, (Float) settings.get("bitrate"), 0);
        // The frame rate is stored as a rational; only its numerator is checked.
        assertEquals(60, ((NvsRational) settings.get("fps")).num);

        // 1:1 on the canvas, then back to 480P: the frame is 480x480.
        Editor.tap(editor, R.id.backgroundBn);
        CanvasDialog canvas = Editor.dialog(CanvasDialog.class);
        canvas.findViewById(R.id.p_1_1).performClick();
        Editor.tap(canvas, R.id.confirmBn);
        Editor.tap(editor, R.id.resolutionBn);
        Editor.idle(500);
        // The bar's far left returns to 480P. Because the canvas is now 1:1, both sides become
        // 480, so the resolution follows the current proportion.
        slide(dialog.findViewById(R.id.gradeBar), 0f);
        Editor.tap(dialog, R.id.confirmBn);
        assertEquals("480P", draft.grade);
        assertEquals(480, Editor.timeline().getVideoRes().imageWidth);
        assertEquals(480, Editor.timeline().getVideoRes().imageHeight);
    }

    /**
     * Reads the timeline's private watermark text: the image path followed by its size, or null
     * once the mark is removed.
     */
    private static String mark() throws Exception {
        Field field = NvsTimeline.class.getDeclaredField("watermark");
        field.setAccessible(true);
        return (String) field.get(Editor.timeline());
    }

    @Test
    public void watermarkBundledAlbumOrNoneWithUndo() throws Exception {
        // Confirmed with no pick, the draft keeps no mark and the dialog opens again.
        Editor.tap(editor, R.id.watermarkBn);
        WaterMarkDialog dialog = Editor.dialog(WaterMarkDialog.class);
        Editor.tap(dialog, R.id.confirmBn);
        Editor.tap(editor, R.id.watermarkBn);
        Draft draft = Draft.getInstance();
        // With no pick, the draft holds an empty string, not null.
        assertEquals("", draft.watermark);
        Editor.tap(dialog, R.id.ymsBn);
        Editor.tap(dialog, R.id.confirmBn);
        assertTrue(draft.watermark.endsWith("watermark-yms.jpg"));
        assertEquals(258, draft.waterMarkWidth);
        // The file written to disk is already 258 wide, so the bundled mark is stored pre-scaled
        // and not scaled at draw time.
        assertEquals(258, BitmapFactory.decodeFile(draft.watermark).getWidth());
        assertTrue(mark().startsWith(draft.watermark + " 258x"));

        // An album image (400x200) is scaled to 258x129.
        String photo = Editor.image(new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png"), 400, 200);
        Editor.tap(editor, R.id.watermarkBn);
        Editor.tap(dialog, R.id.customBn);
        // The custom button starts an album picker for a result in image mode; the test answers it
        // with request code 1 and a path extra.
        Intent album = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals("IMAGE", album.getStringExtra("mode"));
        shadowOf(editor).receiveResult(album, 1, new Intent().putExtra("path", photo));
        // The preview is filled only after the result is handled, so the test waits until the
        // image view has a drawable.
        Screens.waitUntil(() -> ((ImageView) dialog.findViewById(R.id.customIm)).getDrawable() != null);
        Editor.show(dialog, "dialog-watermark");
        Editor.tap(dialog, R.id.confirmBn);
        // Scaling to width 258 keeps the 2:1 shape: 400x200 becomes 258x129.
        assertEquals(129, draft.waterMarkHeight);
        assertTrue(mark().startsWith(draft.watermark + " 258x129"));
        // Kept so that undo can be checked against this exact path.
        String custom = draft.watermark;

        // None takes the mark off, also from the draft.
        Editor.tap(editor, R.id.watermarkBn);
        Editor.tap(dialog, R.id.noneBn);
        Editor.tap(dialog, R.id.confirmBn);
        assertEquals("", draft.watermark);
        assertEquals(null, mark());

        // Undo restores the custom path and size in both the draft and the timeline; redo removes
        // them from both again.
        Editor.undo(editor);
        assertEquals(custom, draft.watermark);
        assertTrue(mark().startsWith(custom + " 258x129"));
        Editor.redo(editor);
        assertEquals("", draft.watermark);
        assertEquals(null, mark());
    }
}
