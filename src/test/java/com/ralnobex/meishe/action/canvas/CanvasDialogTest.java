/*
 * Checks that the canvas dialog's proportion, fill mode and background apply live to the timeline
 * size, the preview window's fill mode and each clip's property video fx. On confirm they reach
 * the draft; on cancel all of it returns to the state the dialog opened with. It relies on
 * EditorTest for the open editor, the timeline and the open, confirm, cancel, list and pick
 * helpers.
 */
package com.ralnobex.meishe.action.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.meicam.sdk.NvsVideoFx;
import com.ralnobex.core.App;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.Screens;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.action.EditorTest;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class CanvasDialogTest extends EditorTest {

    /**
     * Background settings are read from this per-clip fx.
     */
    private static NvsVideoFx background(int clip) {
        return clip(clip).getPropertyVideoFx();
    }

    private int fillMode() {
        // The preview window keeps its fill mode in a private field, read here by reflection.
        return ReflectionHelpers.getField(activity.findViewById(R.id.window), "fillMode");
    }

    @Test
    public void proportionFillModeAndBackground() throws Exception {
        Dialog dialog = open(R.id.backgroundBn);
        ViewGroup colors = dialog.findViewById(R.id.colorContainer);
        dialog.findViewById(R.id.p_1_1).performClick();
        Screens.tap(dialog.findViewById(R.id.fillBn));
        colors.getChildAt(2).performClick();
        // Before confirm, 1:1 already makes the frame 720 high, so every choice applies as soon as
        // it is tapped.
        assertEquals(720, timeline().getVideoRes().imageHeight);
        assertEquals(2, fillMode());
        // The colours are compared as strings.
        assertEquals(App.nvsColor(App.colors[2]).toString(), background(0).getColorVal("Background Color").toString());
        confirm(dialog);
        Draft draft = Draft.getInstance();
        // The draft records the 1:1 pick as 3 and the fill mode as 2.
        assertEquals(3, draft.proportion);
        assertEquals(2, draft.scaleType);
        assertEquals(App.colors[2], draft.backValue);
        // The second clip gets the solid colour too, so the background is set on every clip and
        // not only the first.
        assertEquals("Color Solid", background(1).getMenuVal("Background Mode"));

        // Reopened, the swatch in use is the one highlighted; source and wrap (the first values)
        // are kept on confirm.
        open(R.id.backgroundBn);
        // Only the swatch in use carries a foreground, which serves as its highlight.
        assertNotNull(colors.getChildAt(2).getForeground());
        assertNull(colors.getChildAt(3).getForeground());
        dialog.findViewById(R.id.p_source).performClick();
        assertEquals(1280, timeline().getVideoRes().imageHeight);
        Screens.tap(dialog.findViewById(R.id.wrapBn));
        confirm(dialog);
        assertEquals(1, draft.scaleType);
        assertEquals(1280, draft.size().height);

        // 16:9 and a downloaded background image, cancelled: all as before.
        open(R.id.backgroundBn);
        ((ViewGroup) dialog.findViewById(R.id.menuView)).getChildAt(2).performClick();
        AdapterView<?> grid = list(dialog, R.id.bgContainer, 3);
        shot(dialog, "dialog-canvas");
        dialog.findViewById(R.id.p_16_9).performClick();
        // Picking item 1 downloads the image into dir and applies it at once, as the next line
        // shows.
        pick(grid, 1, "back-blue.png");
        assertEquals(dir + "/back-blue.png", background(0).getStringVal("Background Image"));
        cancel(dialog);
        // After cancel, the source height and the solid colour from the last confirm are back.
        assertEquals(1280, timeline().getVideoRes().imageHeight);
        assertEquals("Color Solid", background(0).getMenuVal("Background Mode"));

        // An album image, kept.
        open(R.id.backgroundBn);
        // Item 0 of the grid opens the album instead of applying a bundled image.
        pick(grid, 0, null);
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("IMAGE", album.getStringExtra("mode"));
        String image = image("album.png", 0xff00ff00);
        shadowOf(activity).receiveResult(album, 1, new Intent().putExtra("path", image));
        confirm(dialog);
        // An album image is stored as mode 1, with its path as the value, and it reaches the
        // second clip as well.
        assertEquals(1, draft.backMode);
        assertEquals(image, draft.backValue);
        assertEquals(image, background(1).getStringVal("Background Image"));
    }
}
