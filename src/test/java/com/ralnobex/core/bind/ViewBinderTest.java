/*
 * Opens the template editor through Robolectric and checks that its data binding reacts to taps. A
 * template file is written and installed into the video SDK's asset package manager first, so the
 * materialId "tpl1" in the intent names an installed package. After each tap the pending bindings
 * are run, then the tab colours, the visibility of the two scroll rows, the total-time label and
 * the streaming engine's state are read.
 */
package com.ralnobex.core.bind;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.meicam.sdk.NvsStreamingContext;
import com.ralnobex.core.App;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.activity.module.ModuleActivity;
import com.ralnobex.meishe.databinding.ActivityModuleBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** ViewBinder and EventMethod on a real screen: the template editor (ModuleActivity) and its layout. */
@RunWith(RobolectricTestRunner.class)
public class ViewBinderTest {

    /**
     * assertTab pairs PINK with the tab whose rows are VISIBLE, so PINK marks the selected tab and
     * WHITE the other.
     */
    private static final int PINK = 0xFFFE4675, WHITE = 0xFFFFFFFF;

    /**
     * @Id fields get the layout's views, @Property type becomes a StateItem whose @Event onType
     * runs through EventMethod (Integer to int), @ClickFeed tabs and the @Click play button answer
     * taps, and the @Template of maxTimes reaches the bound text.
     */
    @Test
    public void templateEditorIsWiredToItsLayout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File template = new File(app.getFilesDir(), "tpl1.template");
        // One footage holding one clip; its duration 3000000 is what appears later as the "/00:03"
        // label.
        Files.write(template.toPath(), "{\"footages\":[{\"id\":\"f1\",\"clips\":[{\"trackIndex\":0,\"duration\":3000000}]}]}".getBytes(UTF_8));
        App.getNvsInstance(app).getAssetPackageManager().installAssetPackage(template.getPath(), null, 0, true, new StringBuilder());
        Intent intent = new Intent(app, ModuleActivity.class)
                .putExtra("data", "{\"materialId\":\"tpl1\",\"infoUrl\":{\"footageInfos\":[],\"captionInfos\":[]}}");
        ModuleActivity screen = Robolectric.buildActivity(ModuleActivity.class, intent).setup().get();
        // findBinding on any view the binding owns returns the layout's ActivityModuleBinding.
        ActivityModuleBinding binding = DataBindingUtil.findBinding(screen.findViewById(R.id.videoBn));

        // Data Binding defers its updates to the next frame; executePendingBindings applies them
        // now, which is why it follows each tap before the asserts.
        binding.executePendingBindings();
        assertTab(binding, PINK, WHITE, View.VISIBLE, View.GONE);
        // Child 2 of the play bar is the bound total-time text.
        assertEquals("/00:03", ((TextView) binding.playControllerLy.getChildAt(2)).getText().toString());

        tap(binding.fontBn);
        binding.executePendingBindings();
        assertTab(binding, WHITE, PINK, View.GONE, View.VISIBLE);
        tap(binding.videoBn);
        binding.executePendingBindings();
        assertTab(binding, PINK, WHITE, View.VISIBLE, View.GONE);

        // The first tap on play starts playback and the second stops it, so the button toggles the
        // engine.
        tap(binding.playBn);
        assertEquals(NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK, NvsStreamingContext.getInstance().getStreamingEngineState());
        tap(binding.playBn);
        assertEquals(NvsStreamingContext.STREAMING_ENGINE_STATE_STOPPED, NvsStreamingContext.getInstance().getStreamingEngineState());
    }

    private static void assertTab(ActivityModuleBinding binding, int videoColor, int fontColor, int videoRows, int fontRows) {
        assertEquals(videoColor, binding.videoBn.getCurrentTextColor());
        assertEquals(fontColor, binding.fontBn.getCurrentTextColor());
        assertEquals(videoRows, binding.videoScroll.getVisibility());
        assertEquals(fontRows, binding.fontScroll.getVisibility());
    }

    private static void tap(View view) {
        // A DOWN then an UP at (1,1), inside the view, make one tap; the buttons answer touch
        // events, so performClick would not do.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
