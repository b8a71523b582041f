/*
 * Drives the editor's effect dialog through whole sessions and checks each outcome twice: in the
 * draft's effects list and in the timeline's private fxs list, read by reflection. Both tests
 * first add an effect from the effectBn dialog by picking grid entry 1 and confirming. The
 * effect's row, looked up through App.store at index 0, is then selected so that editBn, addBn and
 * deleteBn act on it. Every later session reuses the dialog and grid from that first open.
 */
package com.ralnobex.meishe.action.effect;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.AdapterView;

import com.ralnobex.core.App;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.action.EditorTest;
import com.ralnobex.meishe.component.EffectCutView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class EffectDialogTest extends EditorTest {

    /**
     * Reads the timeline's private fxs field by reflection, so the timeline side is counted
     * without a public accessor; it is fetched again on each call.
     */
    private static List<?> fxs() {
        return ReflectionHelpers.getField(timeline(), "fxs");
    }

    /**
     * Looks the first effect row up in the App store on each call instead of holding it, so each
     * assert sees the effect the row carries at that moment.
     */
    private static EffectCutView row() {
        return App.store("GET_EFFECT_CUT_BY_INDEX", 0);
    }

    @Test
    public void effectOverATimeRangeWithItsRow() throws Exception {
        Dialog dialog = open(R.id.effectBn);
        AdapterView<?> grid = list(dialog, R.id.girdView, 3);
        shot(dialog, "dialog-effect");
        pick(grid, 1, "effect-flash.videofx");
        confirm(dialog);
        Draft.Effect effect = Draft.getInstance().effects.get(0);
        assertEquals("effect-flash", effect.packageId);
        assertEquals(4000000, effect.duration);
        assertEquals(1, fxs().size());
        assertEquals("effect-flash", row().effect.getTimelineVideoFxPackageId());

        // Its row edits it: another effect, cancelled, leaves the first.
        select(row());
        open(R.id.editBn);
        pick(grid, 2, "effect-shake.videofx");
        // The pick applies at once: the row shows the new package before any confirm or cancel.
        assertEquals("effect-shake", row().effect.getTimelineVideoFxPackageId());
        cancel(dialog);
        assertEquals("effect-flash", row().effect.getTimelineVideoFxPackageId());
        assertEquals("effect-flash", Draft.getInstance().effects.get(0).packageId);
        confirm(open(R.id.editBn)); // a later session without a pick changes nothing
        assertEquals("effect-flash", row().effect.getTimelineVideoFxPackageId());

        // The row's delete removes it.
        open(R.id.deleteBn);
        assertEquals(0, fxs().size());
        assertEquals(0, Draft.getInstance().effects.size());
    }

    @Test
    public void noneRemovesTheEditedEffect() throws Exception {
        Dialog dialog = open(R.id.effectBn);
        AdapterView<?> grid = list(dialog, R.id.girdView, 3);
        pick(grid, 1, "effect-flash.videofx");
        confirm(dialog);
        select(row());
        confirm(open(R.id.addBn)); // a later session without a pick adds nothing
        open(R.id.editBn);
        // Entry 0, picked with no file name, is the none entry; confirming it removes the effect
        // the row held.
        pick(grid, 0, null);
        confirm(dialog);
        assertEquals(0, fxs().size());
        assertEquals(0, Draft.getInstance().effects.size());

        // A later session cancelled without a pick undoes nothing.
        cancel(open(R.id.addBn));
        assertEquals(0, fxs().size());
        assertEquals(0, Draft.getInstance().effects.size());
    }
}
