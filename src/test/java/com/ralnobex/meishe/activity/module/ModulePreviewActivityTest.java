/*
 * Tests the template preview. Until the package is downloaded and installed, useBn only shows a
 * wait toast. After that it opens the album in ALL mode with the slots and captions read from the
 * package. Modules.installed does the waiting, keyed on the load bar leaving view. The expected
 * slot and caption values are the ones Modules.slots writes, so that helper matches what the
 * preview hands on.
 */
package com.ralnobex.meishe.activity.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ModulePreviewActivityTest {

    @Test
    public void installsTheDownloadedTemplateAndUseOpensTheAlbumWithItsSlots() throws Exception {
        Screens.serve();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        ModulePreviewActivity preview = Modules.preview();
        Screens.tap(preview.findViewById(R.id.useBn));
        // Tapped before the download finishes, use only shows the wait toast.
        assertEquals("正在下载模板素材,请稍后", ShadowToast.getTextOfLatestToast());

        Modules.installed(preview);
        // Storage permissions are granted before the second tap, which then opens the album.
        app.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.tap(preview.findViewById(R.id.useBn));
        Intent album = app.getNextStartedActivity();
        assertEquals(ModuleAlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("ALL", album.getStringExtra("mode"));
        JSONObject info = JSON.parseObject(album.getStringExtra("data")).getJSONObject("infoUrl");
        // Slot 1 as read from the package: in point 3000000, right after slot 0, length 3500000,
        // and no path yet.
        assertEquals(JSON.parseObject("{\"duration\":3500000,\"footageId\":\"footage2\",\"index\":1,\"inPoint\":3000000,\"trackIndex\":0,\"type\":\"videoImage\"}"),
                info.getJSONArray("footageInfos").get(1));
        assertEquals(3, info.getJSONArray("footageInfos").size());
        assertEquals("caption2", info.getJSONArray("captionInfos").getJSONObject(1).getString("replaceId"));
        assertEquals("我们出发吧", info.getJSONArray("captionInfos").getJSONObject(1).getString("text"));
    }

    @Test
    public void anAlreadyInstalledTemplateCanBeUsedOnceDownloadedAgain() throws Exception {
        Screens.serve();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Installed before, but its package file is gone, so the preview downloads it again.
        Modules.install();
        new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "T1001.template").delete();
        ModulePreviewActivity preview = Modules.preview();
        // No install callback follows for an installed package: the bar still goes once it is there.
        Modules.installed(preview);
        app.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.tap(preview.findViewById(R.id.useBn));
        // Once the bar is gone, use goes on as it does after a fresh install.
        assertEquals(ModuleAlbumActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }
}
