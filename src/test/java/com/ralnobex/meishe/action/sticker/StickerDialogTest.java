/*
 * Checks the sticker dialog end to end: a picked animated sticker lands in the timeline and in the
 * draft's stickers list, and a drag inside the drawRect preview box moves it in both. A later edit
 * session cancelled without a pick leaves it, and none confirmed removes it. Later sessions reuse
 * the dialog and grid from the first open.
 */
package com.ralnobex.meishe.action.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.action.EditorTest;

import org.junit.Test;

public class StickerDialogTest extends EditorTest {

    @Test
    public void animatedStickerMovedInThePreviewBox() throws Exception {
        Dialog dialog = open(R.id.stickerBn);
        AdapterView<?> grid = list(dialog, R.id.girdView, 3);
        shot(dialog, "dialog-sticker");
        pick(grid, 1, "sticker-star.animatedsticker");
        confirm(dialog);
        NvsTimelineAnimatedSticker sticker = timeline().getFirstAnimatedSticker();
        assertEquals("sticker-star", sticker.getAnimatedStickerPackageId());
        assertEquals("sticker-star", Draft.getInstance().stickers.get(0).packageId);

        // A drag in the preview box moves it, in the timeline and the draft.
        View box = activity.findViewById(R.id.drawRect);
        // The drag starts at the box centre and moves 90 pixels to the right only, so x is the one
        // coordinate the test checks.
        float x = box.getWidth() / 2f, y = box.getHeight() / 2f;
        touch(box, MotionEvent.ACTION_DOWN, x, y);
        touch(box, MotionEvent.ACTION_MOVE, x + 90, y);
        touch(box, MotionEvent.ACTION_UP, x + 90, y);
        PointF moved = sticker.getTranslation();
        // Only the sign of the move is asserted, not a value; the draft must then hold the same x
        // within 0.01.
        assertEquals(true, moved.x > 0);
        assertEquals(moved.x, Draft.getInstance().stickers.get(0).translateCaptionX, 0.01);

        // A later session cancelled without a pick leaves it as it is.
        open(R.id.editBn);
        cancel(dialog);
        assertEquals(1, Draft.getInstance().stickers.size());
        assertEquals(moved.x, timeline().getFirstAnimatedSticker().getTranslation().x, 0.01);

        // "None" on the edited sticker removes it.
        open(R.id.editBn);
        // Entry 0, picked with no file name, is the none entry.
        pick(grid, 0, null);
        confirm(dialog);
        assertNull(timeline().getFirstAnimatedSticker());
        assertEquals(0, Draft.getInstance().stickers.size());
    }
}
