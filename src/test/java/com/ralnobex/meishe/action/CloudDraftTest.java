/*
 * Exercises SDKModule's image and draft uploads against the local server that Screens.serve
 * starts. Each test checks what that server ends up holding: the draft JSON files under its data
 * folder and the objects fetched back by URL. Draft tests write the server's copy of a draft
 * first, call uploadDraft or uploadImage, and then wait on both the callback and the saved file's
 * contents. The main looper is idled by hand, so scheduled polls run only when a test advances it.
 * setUp must come first so that App points at the server and the engine is initialised before
 * SDKModule or ClipperActivity is built.
 */
package com.ralnobex.meishe.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoTrack;
import com.priritec.module.SDKModule;
import com.ralnobex.core.App;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.Screens;
import com.ralnobex.meishe.activity.album.AlbumEntity;
import com.ralnobex.meishe.activity.clipper.ClipperActivity;
import com.ralnobex.meishe.widget.TrackLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Uploads through the COS replacement to the stub server's object store. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CloudDraftTest {
    /**
     * Data folder returned by Screens.serve; saved() and the tests resolve drafts/<id>.json under
     * it to read or plant the server's drafts.
     */
    private Path data;
    /**
     * The app's external files folder, where image() writes test pictures that the app later
     * reads.
     */
    private File dir;
    private SDKModule module;

    @Before
    public void setUp() throws Exception {
        data = Screens.serve();
        // Must match the port the expected URLs in the tests carry, since uploads and downloads go
        // to this address.
        App.URL = "http://127.0.0.1:8765";
        App.start(RuntimeEnvironment.getApplication());
        NvsStreamingContext.init(RuntimeEnvironment.getApplication(), "", 1);
        dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        TrackLayout.z = TrackLayout.minZ = 500;
        module = new SDKModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
    }

    /** A PNG image put on the device storage. */
    private File image(String name, int color) throws Exception {
        File file = new File(dir, name);
        // The uploaded copy is later compared with this file's bytes, not with the bitmap, so the
        // encoding only has to be read back identically.
        Bitmap bitmap = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static byte[] get(String url) throws Exception {
        // Reads the whole body so callers can compare it byte for byte with a local file.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Runs the main looper's due work, its clock standing still, until the condition holds. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // A real-time budget of 15 s, polled every 5 ms. idle() runs only tasks already due and
        // never moves the looper clock, so delayed tasks stay pending here.
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); Thread.sleep(5)) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** The draft as the stub server keeps it ("" while it has none). */
    private String saved(int id) {
        try {
            // A missing or unreadable file is reported as empty, so the contains checks in the
            // tests simply stay false until the server writes the draft.
            return Files.readString(data.resolve("drafts/" + id + ".json"));
        } catch (IOException e) {
            return "";
        }
    }

    @Test
    public void uploadImageAnswersTheObjectsUrl() throws Exception {
        // A name with spaces and brackets goes in the URL percent-encoded.
        File file = image("bus [late].png", 0xff3366cc);
        // One-element array so the lambda can store the callback's first argument, the object URL.
        String[] url = {null};
        module.uploadImage("file://" + file.getPath(), args -> url[0] = (String) args[0]);
        Screens.waitUntil(() -> url[0] != null);
        // The digits before the name vary, so the pattern allows any run of them. The space
        // becomes %20 and the brackets become %5B and %5D.
        assertTrue(url[0], url[0].matches("http://127.0.0.1:8765/cos/meishe-1250000000/upload/[0-9]+bus%20%5Blate%5D.png"));
        assertArrayEquals(Files.readAllBytes(file.toPath()), get(url[0]));
    }

    @Test
    public void uploadedDraftReopensWithoutItsFiles() throws Exception {
        // The first name has spaces and brackets, so its URL must still decode back to its
        // cosPath.
        File[] clips = {image("rooftop garden [dusk].png", 0xffcc3333), image("b.png", 0xff33cc33), image("c.png", 0xff3333cc)};
        byte[][] bytes = new byte[3][];
        StringBuilder videos = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            bytes[i] = Files.readAllBytes(clips[i].toPath());
            // Builds the videos array by hand, putting a comma before every entry but the first.
            videos.append(i > 0 ? "," : "").append("{\"path\":\"").append(clips[i]).append("\",\"trimIn\":-1,\"trimOut\":-1}");
        }
        Files.createDirectories(data.resolve("drafts"));
        // The server's copy is planted before uploadDraft runs. The test then waits for that copy
        // to be rewritten with upload/ URLs.
        Files.writeString(data.resolve("drafts/5.json"), "{\"id\":5,\"proportion\":4,\"sourceProportion\":4,\"videos\":[" + videos + "]}");
        boolean[] done = {false};
        module.uploadDraft(5, args -> done[0] = true);
        // Its first poll, due 500 ms after the credentials came, runs before the draft arrives.
        idleUntil(() -> !shadowOf(getMainLooper()).getNextScheduledTaskTime().isZero());
        // Advancing 600 ms passes the 500 ms delay, so that poll runs with the clock moved on.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        // The callback alone is not enough; the saved file must also hold an upload/ URL.
        Screens.waitUntil(() -> done[0] && saved(5).contains("upload/"));
        List<Draft.Video> cloud = JSON.parseObject(saved(5)).getJSONArray("videos").toJavaList(Draft.Video.class);
        for (int i = 0; i < 3; i++) {
            // url is percent-encoded while cosPath is raw, so decoding makes the bracketed name
            // compare equal.
            assertTrue(Uri.decode(cloud.get(i).url).endsWith("/cos/meishe-1250000000/" + cloud.get(i).cosPath));
            assertArrayEquals(bytes[i], get(cloud.get(i).url));
        }

        // On a device that lost the first two files, the editor fetches them from the cloud.
        clips[0].delete();
        clips[1].delete();
        Robolectric.buildActivity(ClipperActivity.class, new Intent(RuntimeEnvironment.getApplication(), ClipperActivity.class)
                .putExtra("draftId", 5)).setup();
        // The timeline appears before all its clips are in, so the wait also requires three clips,
        // which needs both downloads to finish.
        Screens.waitUntil(() -> App.store("GET_TIMELINE") != null
                && ((NvsTimeline) App.store("GET_TIMELINE")).getVideoTrackByIndex(0).getClipCount() == 3);
        NvsVideoTrack track = ((NvsTimeline) App.store("GET_TIMELINE")).getVideoTrackByIndex(0);
        for (int i = 0; i < 3; i++) {
            // Every clip's file, whether local or downloaded, must carry the original bytes.
            assertArrayEquals(bytes[i], Files.readAllBytes(new File(track.getClipByIndex(i).getFilePath()).toPath()));
        }
        // The file still on the device is used as it is, without a download.
        assertEquals(clips[2].getPath(), track.getClipByIndex(2).getFilePath());
    }

    /** A clip whose file is gone is skipped: the draft is still saved, with the other clip uploaded. */
    @Test
    public void uploadedDraftSkipsAMissingFile() throws Exception {
        File clip = image("b.png", 0xff33cc33);
        Files.createDirectories(data.resolve("drafts"));
        // gone.png is never created, so the first clip points at a missing file while the second
        // is real.
        Files.writeString(data.resolve("drafts/7.json"), "{\"id\":7,\"videos\":[{\"path\":\"" + new File(dir, "gone.png")
                + "\",\"trimIn\":-1,\"trimOut\":-1},{\"path\":\"" + clip + "\",\"trimIn\":-1,\"trimOut\":-1}]}");
        boolean[] done = {false};
        module.uploadDraft(7, args -> done[0] = true);
        Screens.waitUntil(() -> done[0] && saved(7).contains("upload/"));
        List<Draft.Video> cloud = JSON.parseObject(saved(7)).getJSONArray("videos").toJavaList(Draft.Video.class);
        // The missing clip stays in the list with an empty url, so index 1 is still the uploaded
        // clip.
        assertEquals("", cloud.get(0).url);
        assertArrayEquals(Files.readAllBytes(clip.toPath()), get(cloud.get(1).url));
    }

    @Test
    public void refusedCloudSaveShowsTheServersMessage() throws Exception {
        Files.createDirectories(data.resolve("drafts"));
        // The clip already has a cosPath and url, and its path does not exist on the device.
        Files.writeString(data.resolve("drafts/6.json"), "{\"id\":6,\"videos\":[{\"path\":\"/gone/c.png\",\"cosPath\":\"c.png\","
                + "\"url\":\"http://127.0.0.1:8765/cos/b/c.png\"}]}");
        boolean[] done = {false};
        module.uploadDraft(6, args -> done[0] = true);
        // Another device deletes the draft while this one has it.
        idleUntil(() -> Draft.getInstance() != null && Draft.getInstance().videos.get(0).path.equals("/gone/c.png"));
        Files.delete(data.resolve("drafts/6.json"));
        Screens.waitUntil(() -> done[0] && ShadowToast.shownToastCount() > 0);
        assertEquals("草稿不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingDraftStopsPollingAndAnswers() throws Exception {
        boolean[] done = {false};
        // No drafts/8.json was written, so the server has no such draft.
        module.uploadDraft(8, args -> done[0] = true);
        idleUntil(() -> done[0]);
        // Nothing is left scheduled on the main looper, showing that polling stopped after the
        // answer.
        assertTrue(shadowOf(getMainLooper()).getNextScheduledTaskTime().isZero());
    }

    @Test
    public void editorSavesWithItsCover() throws Exception {
        AlbumEntity pick = new AlbumEntity();
        // The same picked file serves as both the clip and its image, which the saved draft is
        // expected to use as the cover.
        pick.path = pick.image = image("pick.png", 0xff3333cc).getPath();
        ArrayList<AlbumEntity> files = new ArrayList<>();
        files.add(pick);
        ClipperActivity editor = Robolectric.buildActivity(ClipperActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ClipperActivity.class).putExtra("files", files)).setup().get();
        Screens.tap(editor.findViewById(R.id.ctrlSaveBn));
        // A draft saved from a fresh editor is read back as id 1.
        Screens.waitUntil(() -> saved(1).contains("image"));
        String cover = JSON.parseObject(saved(1)).getString("image");
        assertTrue(cover, cover.matches("http://127.0.0.1:8765/cos/meishe-1250000000/upload/[0-9]+pick.png"));
        // The cover URL must serve exactly the picked file's bytes.
        assertArrayEquals(Files.readAllBytes(new File(pick.path).toPath()), get(cover));
    }
}
