package com.ralnobex.meishe.activity.module;

import android.content.Intent;
import android.view.View;

import com.ralnobex.core.App;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The template screens' shared steps, for their tests and the start run (StartApp -Dcall=modulePreview). */
public final class Modules {
    /** The template row the JavaScript hands to modulePreview: stubs/server/data/files/template/T1001.*. */
    public static final String TEMPLATE = "{\"materialId\":\"T1001\",\"displayNameZhCn\":\"夏日旅行\",\"description\":\"三段视频配两行字幕\","
            + "\"coverUrl\":\"http://127.0.0.1:8765/files/template/T1001.png\",\"demoVideoUrl\":\"http://127.0.0.1:8765/files/template/T1001.mp4\","
            + "\"licenseFileUrl\":\"http://127.0.0.1:8765/files/template/T1001.lic\",\"licenseFileName\":\"T1001.lic\","
            + "\"packageUrl\":\"http://127.0.0.1:8765/files/template/T1001.template\",\"infoUrl\":{\"duration\":9000}}";

    private Modules() {
    }

    public static ModulePreviewActivity preview() {
        App.start(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModulePreviewActivity.class).putExtra("data", TEMPLATE);
        return Robolectric.buildActivity(ModulePreviewActivity.class, intent).setup().get();
    }

    /** Waits until the preview has downloaded and installed the template package. */
    public static void installed(ModulePreviewActivity preview) throws InterruptedException {
        Screens.waitUntil(() -> preview.findViewById(R.id.loadBar).getVisibility() != View.VISIBLE);
    }
}
