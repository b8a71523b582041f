/*
 * Tests the template editor on the three-slot template built by Modules.slots: timeline playback,
 * the clip control dialog's crop and replace, caption editing and export. open installs the
 * template package, fills the slots with media paths and starts the editor. export taps the export
 * button and checks three things: the output sits beside media[0], it was announced to the media
 * scanner, and it has one MediaStore row. It then returns the output's text. The assertions search
 * that text for clip lines of the form trim [in,out) timeline [start,end) and for caption lines.
 */
package com.ralnobex.meishe.activity.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.priritec.module.FileUtils;
import com.ralnobex.core.App;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModuleActivityTest {
    /**
     * Media files from Screens.media, set by open; the export is expected in media[0]'s folder.
     */
    private File[] media;

    /** The template editor on three filled slots, the last one cropped in the album to crop[0]..crop[1] if given. */
    private ModuleActivity open(long... crop) throws Exception {
        media = Screens.media();
        App.start(RuntimeEnvironment.getApplication());
        Modules.install();
        JSONObject data = Modules.slots(media[0].getPath(), media[1].getPath(), media[0].getPath());
        // The crop goes into slot 2's footage entry as trimIn and trimOut; open(2500000, 5000000)
        // makes slot 2 play [2500000,5000000), exactly its 2500000 slot length.
        if (crop.length > 0) data.getJSONObject("infoUrl").getJSONArray("footageInfos").getJSONObject(2).fluentPut("trimIn", crop[0]).fluentPut("trimOut", crop[1]);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModuleActivity.class).putExtra("data", data.toJSONString());
        return Robolectric.buildActivity(ModuleActivity.class, intent).setup().get();
    }

    /** Exports and answers the exported file's text, once the export says it is done. */
    private String export(ModuleActivity module) throws Exception {
        Screens.tap(module.findViewById(R.id.exportBn));
        // Export completion is only known from the toast, so the test polls for it.
        Screens.waitUntil(() -> "导出完成,请前往相册查看".equals(ShadowToast.getTextOfLatestToast()));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The export's scan request is the most recent broadcast, and its data URI carries the
        // file path.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File video = new File(scan.getData().getPath());
        assertEquals(new File(media[0].getParent(), video.getName()), video);
        // Exactly one MediaStore row must match the exported path, so both a duplicate insert and
        // a missing one fail here.
        try (Cursor row = module.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "_data=?", new String[]{video.getPath()}, null)) {
            assertEquals(1, row.getCount());
        }
        return new String(Files.readAllBytes(video.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void playsTheTemplateTimelineAndTheCtrlDialogCropsAndReplacesAClip() throws Exception {
        ModuleActivity module = open(2500000, 5000000);
        SeekBar bar = module.findViewById(R.id.timeBar);
        // The seek bar's range for this template is 900; after 1500 ms of looper time, playback
        // has moved it past zero.
        assertEquals(900, bar.getMax());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(bar.getProgress() > 0);

        ViewGroup videos = module.findViewById(R.id.videoLy);
        assertEquals(3, videos.getChildCount());
        Screens.tap(videos.getChildAt(0));
        // The control dialog is asserted only after a second tap on the same clip.
        Screens.tap(videos.getChildAt(0));
        Dialog ctrl = ShadowDialog.getLatestDialog();
        assertTrue(ctrl instanceof CtrlDialog && ctrl.isShowing());
        Screens.tap(ctrl.findViewById(R.id.cropBn));
        ShadowActivity.IntentForResult crop = shadowOf(module).getNextStartedActivityForResult();
        assertEquals(ModuleCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(media[0].getPath(), crop.intent.getStringExtra("path"));
        // Result code 1 with trimIn 1000000 and trimOut 4000000 recrops clip 0 to a 3000000
        // window, matching slot 0's length, as the first export assertion shows.
        shadowOf(module).receiveResult(crop.intent, 1, new Intent().putExtra("trimIn", 1000000L).putExtra("trimOut", 4000000L));

        Screens.tap(videos.getChildAt(2));
        Screens.tap(videos.getChildAt(2));
        // Replace asks the album in ONE mode for a single path, and media[1] comes back.
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.replaceBn));
        ShadowActivity.IntentForResult album = shadowOf(module).getNextStartedActivityForResult();
        assertEquals("ONE", album.intent.getStringExtra("mode"));
        shadowOf(module).receiveResult(album.intent, 1, new Intent().putExtra("path", media[1].getPath()));

        String video = export(module);
        assertTrue(video, video.contains("clip 0: " + media[0].getPath() + " trim [1000000,4000000) timeline [0,3000000)"));
        // Clip 1 is untouched and plays media[1] from its start for slot 1's 3500000, filling
        // [3000000,6500000).
        assertTrue(video, video.contains("clip 1: " + media[1].getPath() + " trim [0,3500000) timeline [3000000,6500000)"));
        // The replacement drops the album crop: clip 2 now plays media[1] from 0 for the slot's
        // 2500000, filling [6500000,9000000).
        assertTrue(video, video.contains("clip 2: " + media[1].getPath() + " trim [0,2500000) timeline [6500000,9000000)"));
    }

    @Test
    public void aSlotCroppedInTheAlbumPlaysAndExportsItsCrop() throws Exception {
        String video = export(open(2500000, 5000000));
        // Without any editing, the crop given to open shows up unchanged on clip 2.
        assertTrue(video, video.contains("clip 2: " + media[0].getPath() + " trim [2500000,5000000) timeline [6500000,9000000)"));
    }

    @Test
    public void withNoVideoInTheGalleryTheExportGoesToThePublishFolder() throws Exception {
        media = Screens.media();
        // With the first two files deleted the gallery has no videos, and the slots use media[2]
        // and media[3] instead.
        media[0].delete();
        media[1].delete();
        App.start(RuntimeEnvironment.getApplication());
        Modules.install();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModuleActivity.class)
                .putExtra("data", Modules.slots(media[2].getPath(), media[3].getPath(), media[2].getPath()).toJSONString());
        ModuleActivity module = Robolectric.buildActivity(ModuleActivity.class, intent).setup().get();
        Screens.tap(module.findViewById(R.id.exportBn));
        Screens.waitUntil(() -> "导出完成,请前往相册查看".equals(ShadowToast.getTextOfLatestToast()));
        // The export then goes to the publish folder, which must hold exactly this one file.
        File[] published = new File(FileUtils.getPublishVideoPath()).listFiles();
        assertEquals(1, published.length);
        String video = new String(Files.readAllBytes(published[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(video, video.contains("clip 1: " + media[3].getPath()));
    }

    @Test
    public void theInputDialogChangesACaptionAsItIsTyped() throws Exception {
        ModuleActivity module = open();
        Screens.tap(module.findViewById(R.id.fontBn));
        ViewGroup fonts = module.findViewById(R.id.fontLy);
        Screens.tap(fonts.getChildAt(1));
        // The input dialog is asserted after the second tap on caption row 1, which holds caption2
        // from Modules.slots.
        Screens.tap(fonts.getChildAt(1));
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input instanceof InputDialog && input.isShowing());
        TextView edit = input.findViewById(R.id.editTx);
        assertEquals("我们出发吧", edit.getText().toString());
        edit.setText("出发去海边");
        Screens.tap(input.findViewById(R.id.confirmBn));
        // Confirming writes the typed text into the caption row's first child.
        assertEquals("出发去海边", ((TextView) ((ViewGroup) fonts.getChildAt(1)).getChildAt(0)).getText().toString());

        String video = export(module);
        // caption1 is tied to clip 0 and so spans [0,3000000); the edited caption2 is tied to clip
        // 2 and spans [6500000,9000000).
        assertTrue(video, video.contains("caption \"夏日的风\" [0,3000000)"));
        assertTrue(video, video.contains("caption \"出发去海边\" [6500000,9000000)"));
    }
}
