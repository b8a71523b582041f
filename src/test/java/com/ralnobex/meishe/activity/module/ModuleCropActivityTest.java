/*
 * Tests the crop screen for slot 1 of Modules.slots, a 3500000-long slot, on media[1]. The window
 * stays one slot long and moves along the thumbnail strip as it is dragged, and add returns the
 * window's trimIn and trimOut. The strip is App.px(200) times the clip length over the slot
 * length. With a 12.5 s clip that is 200 dp × 12.5 / 3.5, so one pixel stands for 12500000 /
 * strip.
 */
package com.ralnobex.meishe.activity.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnobex.core.App;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ModuleCropActivityTest {

    @Test
    public void theSlotLongWindowFollowsTheStripUpToTheClipEndAndIsReturned() throws Exception {
        File[] media = Screens.media();
        App.start(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModuleCropActivity.class)
                .putExtra("data", Modules.slots().toJSONString()).putExtra("index", 1).putExtra("path", media[1].getPath());
        ModuleCropActivity crop = Robolectric.buildActivity(ModuleCropActivity.class, intent).setup().get();
        assertEquals("3.5s", ((TextView) ((ViewGroup) crop.findViewById(R.id.bottomLy)).getChildAt(0)).getText().toString());
        int strip = crop.findViewById(R.id.thumb).getWidth();
        // The strip width is checked to within one pixel.
        assertEquals(App.px(200) * 12.5 / 3.5, strip, 1);

        // Added without a drag: the slot-long window from the clip start.
        Screens.tap(crop.findViewById(R.id.addBn));
        assertEquals(0, shadowOf(crop).getResultIntent().getLongExtra("trimIn", -1));
        assertEquals(3500000, shadowOf(crop).getResultIntent().getLongExtra("trimOut", 0));

        // Dragging a fifth of the strip puts trimIn at about 12500000 / 5 = 2500000, within one
        // pixel's worth, with trimOut one slot length later.
        Modules.drag(crop, strip / 5);
        Screens.tap(crop.findViewById(R.id.addBn));
        assertTrue(crop.isFinishing());
        assertEquals(1, shadowOf(crop).getResultCode());
        assertEquals(2500000, shadowOf(crop).getResultIntent().getLongExtra("trimIn", 0), 12500000.0 / strip);
        assertEquals(3500000, shadowOf(crop).getResultIntent().getLongExtra("trimOut", 0) - shadowOf(crop).getResultIntent().getLongExtra("trimIn", 0));

        // A drag across the full strip width would run past the clip's end, so the window stops
        // with trimOut at 12500000.
        Modules.drag(crop, strip);
        Screens.tap(crop.findViewById(R.id.addBn));
        assertEquals(12500000, shadowOf(crop).getResultIntent().getLongExtra("trimOut", 0), 12500000.0 / strip);
    }
}
