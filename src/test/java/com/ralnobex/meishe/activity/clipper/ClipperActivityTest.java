package com.ralnobex.meishe.activity.clipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.os.SystemClock;

import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoTrack;
import com.ralnobex.core.App;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.Screens;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.activity.album.AlbumEntity;
import com.ralnobex.meishe.activity.video.VideoActivity;
import com.ralnobex.meishe.component.VideoCutView;
import com.ralnobex.meishe.widget.TrackLayout;
import com.ralnobex.meishe.widget.TrackScrollView;
import com.ralnobex.meishe.history.History;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

/** The editor (issue 10), each job from its start on media files put on the device storage. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ClipperActivityTest {
    private Path data;
    private File dir;

    @Before
    public void setUp() throws Exception {
        data = Screens.serve();
        App.URL = "http://127.0.0.1:8765";
        App.start(RuntimeEnvironment.getApplication());
        NvsStreamingContext.init(RuntimeEnvironment.getApplication(), "", 1);
        dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        TrackLayout.z = TrackLayout.minZ = 500;
    }

    /** A still image file of the given size. */
    private String image(String name, int width, int height) throws Exception {
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** A media file whose header (as the retriever reads it) tells its size and length. */
    private String media(String name, int width, int height, long ms) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[64]);
        DataSource source = DataSource.toDataSource(file.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        return file.getAbsolutePath();
    }

    /** An installed material package (effect, sticker, transition) with the given id. */
    private void material(String id) throws Exception {
        File file = new File(dir, id + ".pkg");
        Files.write(file.toPath(), new byte[]{1});
        NvsStreamingContext.getInstance().getAssetPackageManager().installAssetPackage(file.getAbsolutePath(), null, 0, true, new StringBuilder());
    }

    private ClipperActivity open(String... paths) {
        ArrayList<AlbumEntity> files = new ArrayList<>();
        for (String path : paths) {
            AlbumEntity entity = new AlbumEntity();
            entity.path = path;
            files.add(entity);
        }
        return open(new Intent(RuntimeEnvironment.getApplication(), ClipperActivity.class).putExtra("files", files));
    }

    private ActivityController<ClipperActivity> controller;

    private ClipperActivity open(Intent intent) {
        controller = Robolectric.buildActivity(ClipperActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static NvsStreamingContext engine() {
        return NvsStreamingContext.getInstance();
    }

    /** A one- or two-finger gesture step on the view, at view coordinates x0 (and x1). */
    private static void touch(View view, int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 20;
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NvsTimeline timeline() {
        return (NvsTimeline) App.store("GET_TIMELINE");
    }

    private static NvsVideoTrack track() {
        return timeline().getVideoTrackByIndex(0);
    }

    private static ViewGroup rows(ClipperActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void albumPicksMakeTheTimeline() throws Exception {
        ClipperActivity activity = open(media("tall.mp4", 720, 1280, 6000), image("wide.png", 160, 90));
        assertEquals(720, timeline().getVideoRes().imageWidth);
        assertEquals(1280, timeline().getVideoRes().imageHeight);
        assertEquals(2, track().getClipCount());
        assertEquals(6000000 + NvsStreamingContext.STILL_IMAGE_DURATION, track().getDuration());
        assertEquals(2, rows(activity, R.id.videoTrackLy).getChildCount());
        assertEquals(2, Draft.getInstance().videos.size());
        assertEquals(NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK, NvsStreamingContext.getInstance().getStreamingEngineState());
    }

    @Test
    public void savedDraftIsRestored() throws Exception {
        String here = image("here.png", 90, 160);
        Files.createDirectories(data.resolve("files/clips"));
        Files.copy(new File(image("cloud.png", 90, 160)).toPath(), data.resolve("files/clips/cloud.png"));
        new File(dir, "cloud.png").delete();
        String music = media("song.mp3", 0, 0, 20000);
        material("E1");
        material("S1");
        material("T1");
        material("A1");
        Files.createDirectories(data.resolve("drafts"));
        Files.writeString(data.resolve("drafts/7.json"), "{\"id\":7,\"grade\":\"720P\",\"proportion\":4,\"sourceProportion\":4,"
                + "\"backMode\":0,\"backValue\":\"#ff0000\",\"volume\":true,"
                + "\"videos\":[{\"path\":\"" + here + "\",\"trimIn\":0,\"trimOut\":4000000,\"animId\":\"A1\",\"animName\":\"combo\"},"
                + "{\"path\":\"/gone/cloud.png\",\"cosPath\":\"clips/cloud.png\",\"trimIn\":-1,\"trimOut\":-1}],"
                + "\"captions\":[{\"text\":\"hello\",\"inPoint\":0,\"outPoint\":3000000,\"captionZVal\":1}],"
                + "\"musics\":[{\"name\":\"song\",\"path\":\"" + music + "\",\"trimIn\":2000000,\"trimOut\":9000000,\"trimMax\":20000000}],"
                + "\"effects\":[{\"zVal\":1,\"trimIn\":0,\"duration\":2000000,\"packageId\":\"E1\",\"name\":\"fx\"}],"
                + "\"stickers\":[{\"zVal\":1,\"trimIn\":1000000,\"duration\":2000000,\"packageId\":\"S1\",\"name\":\"st\"}],"
                + "\"trans\":{\"1\":{\"index\":1,\"packageId\":\"T1\",\"time\":1000000}}}");
        ClipperActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ClipperActivity.class).putExtra("draftId", 7));
        Screens.waitUntil(() -> App.store("GET_TIMELINE") != null && track().getClipCount() == 2);
        assertEquals(new File(dir, "cloud.png").getAbsolutePath(), track().getClipByIndex(1).getFilePath());
        assertEquals(720, timeline().getVideoRes().imageWidth);
        assertEquals("Color Solid", track().getClipByIndex(1).getPropertyVideoFx().getMenuVal("Background Mode"));
        assertEquals("hello", timeline().getFirstCaption().getText());
        NvsAudioClip song = timeline().getAudioTrackByIndex(0).getClipByIndex(0);
        assertEquals(2000000, song.getTrimIn());
        assertEquals(9000000, song.getTrimOut());
        assertNotNull(timeline().getFirstAnimatedSticker());
        assertNotNull(track().getTransitionBySourceClipIndex(0));
        assertTrue(Draft.getInstance().videos.get(0).animIndex >= 0);
        assertEquals("", Draft.getInstance().videos.get(0).animOutId);
        assertTrue(rows(activity, R.id.trackContainerLy).getChildCount() >= 3);
        Screens.show(activity, "editor-draft");
    }

    @Test
    public void playSeekFullScreenAndZoom() throws Exception {
        ClipperActivity activity = open(image("a.png", 90, 160), image("b.png", 90, 160));
        Screens.tap(activity.findViewById(R.id.playBn));
        assertEquals(NvsStreamingContext.STREAMING_ENGINE_STATE_STOPPED, engine().getStreamingEngineState());
        Screens.tap(activity.findViewById(R.id.playBn));
        assertEquals(NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK, engine().getStreamingEngineState());

        // The progress bar (paused): a drag to its middle seeks to 4 s of 8 s.
        Screens.tap(activity.findViewById(R.id.playBn));
        View bar = activity.findViewById(R.id.progressBar);
        touch(bar, MotionEvent.ACTION_DOWN, 10);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f);
        assertEquals(4000000, engine().getTimelineCurrentPosition(timeline()), 400000);

        // Scrolling the track by a finger seeks to where the track stands, and pauses.
        TrackScrollView scroll = activity.findViewById(R.id.horizontalScroll);
        int quarter = (activity.findViewById(R.id.videoTrackLy).getWidth() - (int) App.px(42)) / 4;
        touch(scroll, MotionEvent.ACTION_DOWN, 900);
        touch(scroll, MotionEvent.ACTION_MOVE, 890);
        scroll.scrollTo(quarter, 0);
        touch(scroll, MotionEvent.ACTION_UP, 890);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(2000000, engine().getTimelineCurrentPosition(timeline()), 200000);
        assertEquals(NvsStreamingContext.STREAMING_ENGINE_STATE_STOPPED, engine().getStreamingEngineState());

        // Full screen plays the same timeline; back returns to the editor's window.
        Screens.tap(activity.findViewById(R.id.scaleBn));
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        VideoActivity full = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        assertEquals(NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK, engine().getStreamingEngineState());
        Screens.tap(full.findViewById(R.id.backBn));
        assertTrue(full.isFinishing());
        shadowOf(activity).receiveResult(intent, shadowOf(full).getResultCode(), null);
        assertEquals(NvsStreamingContext.STREAMING_ENGINE_STATE_STOPPED, engine().getStreamingEngineState());
        Screens.tap(activity.findViewById(R.id.playBn));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        assertTrue(((TextView) activity.findViewById(R.id.currentTimeTx)).getText().toString().endsWith(":03"));

        // Pinching the track in halves the clips' width (twice the time per step).
        VideoCutView first = (VideoCutView) App.store("GET_VIDEO_CUT_BY_INDEX", 0);
        int width = first.getWidth();
        touch(scroll, MotionEvent.ACTION_DOWN, 300);
        touch(scroll, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 700);
        touch(scroll, MotionEvent.ACTION_MOVE, 300, 700);
        touch(scroll, MotionEvent.ACTION_MOVE, 400, 600);
        touch(scroll, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 400, 600);
        assertEquals(1000, TrackLayout.z);
        assertEquals(width / 2f, first.getWidth(), 2);
    }
}
