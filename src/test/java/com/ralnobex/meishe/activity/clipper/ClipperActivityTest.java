/*
 * Drives the clip editor end to end under Robolectric. Each test writes images, media files with
 * registered metadata, material packages or draft JSON to device storage or the served data
 * directory. It then opens ClipperActivity on album picks or a draftId and acts through synthetic
 * touches and taps. Results are checked against the engine timeline from
 * App.store("GET_TIMELINE"), the Draft singleton and the track rows. Helpers read back trims or a
 * state string, so undo, redo and a save-and-reopen can be compared with earlier readings. setUp
 * must run before each test: it serves the data directory, points App.URL at it, starts the app
 * and the streaming context, and resets TrackLayout's static fields.
 */
package com.ralnobex.meishe.activity.clipper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.os.SystemClock;

import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsVideoTrack;
import com.ralnobex.core.App;
import com.ralnobex.meishe.Editor;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.Screens;
import com.ralnobex.meishe.action.Draft;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.priritec.module.FileUtils;
import com.ralnobex.meishe.activity.album.AlbumEntity;
import com.ralnobex.meishe.activity.video.VideoActivity;
import com.ralnobex.meishe.activity.music.MusicActivity;
import com.ralnobex.meishe.component.CaptionCutView;
import com.ralnobex.meishe.component.CutLineView;
import com.ralnobex.meishe.component.EffectCutView;
import com.ralnobex.meishe.component.MusicCutView;
import com.ralnobex.meishe.component.StickerCutView;
import com.ralnobex.meishe.component.TrimView;
import com.ralnobex.meishe.component.VideoCutView;
import com.facebook.react.bridge.WritableMap;
import com.ralnobex.meishe.widget.CircleProgress;
import com.ralnobex.meishe.widget.DrawRect;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

/** The editor, each job from its start on media files put on the device storage. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ClipperActivityTest {
    /**
     * Root returned by Screens.serve(); tests place drafts/N.json, member.json and files/... under
     * it, and the editor reaches them through the App.URL set in setUp.
     */
    private Path data;
    /**
     * The app's external files directory: image, media and material write here, and a draft clip
     * fetched by its cosPath is expected to land here (cloud.png in savedDraftIsRestored).
     */
    private File dir;

    @Before
    public void setUp() throws Exception {
        // The served root is kept in data; the port it listens on is Screens.PORT, which the next
        // line puts into App.URL.
        data = Screens.serve();
        App.URL = "http://127.0.0.1:" + Screens.PORT;
        App.start(RuntimeEnvironment.getApplication());
        // engine(), material() and every timeline check read the single instance made here through
        // NvsStreamingContext.getInstance().
        NvsStreamingContext.init(RuntimeEnvironment.getApplication(), "", 1);
        dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // Both static fields go back to 500 before each test. pinchIn leaves z at 1000, as
        // playSeekFullScreenAndZoom asserts, and the position arithmetic in later tests (PRE_WIDTH
        // as half a second) assumes the starting value.
        TrackLayout.z = TrackLayout.minZ = 500;
    }

    /** A still image file of the given size. */
    private String image(String name, int width, int height) throws Exception {
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // One opaque colour fills the bitmap; the tests depend only on the width and height, such
        // as 90x160 for portrait clips.
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Android ignores the quality argument for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** A media file whose header (as the retriever reads it) tells its size and length. */
    private String media(String name, int width, int height, long ms) throws Exception {
        File file = new File(dir, name);
        // Sixty-four zero bytes give the file a real path and length; what the editor learns about
        // it as media comes from the metadata registered below.
        Files.write(file.toPath(), new byte[64]);
        // The shadow retriever keys metadata by DataSource, so the absolute path here must be the
        // same one the editor later opens.
        DataSource source = DataSource.toDataSource(file.getAbsolutePath());
        // Duration goes in as milliseconds. The timeline counts microseconds, so 2000 ms shows up
        // as 2000000 in albumPicksMakeTheTimeline.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        // With rotation 0, a 720x1280 file is read as portrait, as the 720x1280 timeline in
        // albumPicksMakeTheTimeline shows.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        return file.getAbsolutePath();
    }

    /** An installed material package (effect, sticker, transition) with the given id. */
    private void material(String id) throws Exception {
        // The file name carries the id the tests later pass to ADD_EFFECT, ADD_STICKER, a
        // transition or a draft, such as "E1" or "T1".
        File file = new File(dir, id + ".pkg");
        Files.write(file.toPath(), new byte[]{1});
        // Installs through the engine's asset package manager, so the id is known to the timeline
        // before the editor looks it up.
        NvsStreamingContext.getInstance().getAssetPackageManager().installAssetPackage(file.getAbsolutePath(), null, 0, true, new StringBuilder());
    }

    /**
     * Wraps each path in an AlbumEntity with only path set. The argument order is the clip order
     * on the track: in clipMenuReplacesReversesAddsAndMutes the first argument, the video, is clip
     * 0.
     */
    private ClipperActivity open(String... paths) {
        ArrayList<AlbumEntity> files = new ArrayList<>();
        for (String path : paths) {
            AlbumEntity entity = new AlbumEntity();
            entity.path = path;
            files.add(entity);
        }
        // putExtra has no ArrayList overload, so the list goes in as a Serializable.
        return open(new Intent(RuntimeEnvironment.getApplication(), ClipperActivity.class).putExtra("files", files));
    }

    /**
     * Set by each open(Intent) so that saveAndReopen and savedEditsComeBackWhenTheDraftIsReopened
     * can pause, stop and destroy the current editor before opening the next one.
     */
    private ActivityController<ClipperActivity> controller;

    private ClipperActivity open(Intent intent) {
        // setup() runs create, start, postCreate, resume and visible. Idling the main looper
        // afterwards runs the layout and timeline work the activity posted before the test reads
        // views.
        controller = Robolectric.buildActivity(ClipperActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** 保存草稿, then the editor closed and opened again on the saved draft. */
    private ClipperActivity saveAndReopen(ClipperActivity activity) throws InterruptedException {
        // The save runs asynchronously, so the test waits for the success toast rather than just
        // idling.
        tap(activity, R.id.ctrlSaveBn);
        Screens.waitUntil(() -> "保存草稿成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first editor is torn down before the second opens. Draft id 1 assumes this was the
        // test's first save, which matches drafts/1.json in
        // savedEditsComeBackWhenTheDraftIsReopened.
        controller.pause().stop().destroy();
        ClipperActivity again = open(new Intent(RuntimeEnvironment.getApplication(), ClipperActivity.class).putExtra("draftId", 1));
        // Restoring a draft finishes after setup(); a non-null delegate is the sign that the
        // reopened editor can be inspected.
        Screens.waitUntil(() -> again.delegate != null);
        return again;
    }

    private static NvsStreamingContext engine() {
        return NvsStreamingContext.getInstance();
    }

    /** A one- or two-finger gesture step on the view, at view coordinates x0 (and x1). */
    private static void touch(View view, int action, float... xs) {
        // The y coordinate is fixed at 20 px inside the view; only the x values vary.
        touchAt(view, action, 20, xs);
    }

    private static void touchAt(View view, int action, float y, float... xs) {
        // Pointer ids follow the array index, so an ACTION_POINTER_DOWN or ACTION_POINTER_UP with
        // index 1 shifted in refers to xs[1].
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = y;
        }
        // Both the down time and the event time are the current uptime.
        long now = SystemClock.uptimeMillis();
        // Meta state, button state, device id, edge flags, source and flags are all zero, and x
        // and y precision are 1.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // Idling after each event runs whatever the view posted in response before the next event
        // arrives.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Selects a clip by its handles, then drags its end handle (taken at its inner edge) back by px. */
    private static void dragEndHandleBack(TrackScrollView scroll, View handles, float px) {
        // The grab point is App.px(21) - 1 in from the right edge of handles; negating px moves it
        // left. Callers that grab the start handle pass App.px(21) - 1 measured from the left
        // instead.
        dragHandle(scroll, handles, handles.getWidth() - App.px(21) + 1, -px);
    }

    /** Selects a clip by its handles, then drags the handle found at from (in the handles) by px. */
    private static void dragHandle(TrackScrollView scroll, View handles, float from, float px) {
        // The selecting tap goes to handles at y 50, its horizontal middle, which is clear of both
        // end handles.
        touchAt(handles, MotionEvent.ACTION_DOWN, 50, handles.getWidth() / 2f);
        touchAt(handles, MotionEvent.ACTION_UP, 50, handles.getWidth() / 2f);
        // Window positions turn the handle point into scroll coordinates. For example, handles at
        // window x 400, scroll at 0 and from 238 give x 638, and y is 50 below the handles' top.
        int[] at = new int[2], origin = new int[2];
        handles.getLocationInWindow(at);
        scroll.getLocationInWindow(origin);
        float x = at[0] - origin[0] + from, y = at[1] - origin[1] + 50;
        // The drag itself is sent to the scroll view, not to handles, so the scroll view sees the
        // whole gesture.
        touchAt(scroll, MotionEvent.ACTION_DOWN, y, x);
        // The move goes in two steps, half of px and then all of it, before the up at the final
        // point.
        touchAt(scroll, MotionEvent.ACTION_MOVE, y, x + px / 2);
        touchAt(scroll, MotionEvent.ACTION_MOVE, y, x + px);
        touchAt(scroll, MotionEvent.ACTION_UP, y, x + px);
    }

    /** Two fingers on the track brought from 400 px apart to 200: twice the time per pixel. */
    private static void pinchIn(TrackScrollView scroll) {
        // The first finger goes down at 300 and the second at 700, so they start 400 px apart.
        touch(scroll, MotionEvent.ACTION_DOWN, 300);
        // Pointer index 1 shifted into the action names the second pointer.
        touch(scroll, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 700);
        // A move at the starting points sets the baseline span of 400 before the fingers close.
        touch(scroll, MotionEvent.ACTION_MOVE, 300, 700);
        // The fingers are now at 400 and 600, 200 apart: half the span, which doubles
        // TrackLayout.z from 500 to 1000.
        touch(scroll, MotionEvent.ACTION_MOVE, 400, 600);
        // Only the second finger lifts; no ACTION_UP follows.
        touch(scroll, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 400, 600);
    }

    private static NvsTimeline timeline() {
        // The editor answers GET_TIMELINE through App.store; the cast assumes an editor is open.
        return (NvsTimeline) App.store("GET_TIMELINE");
    }

    private static NvsVideoTrack track() {
        // Every clip assertion in the tests reads video track 0.
        return timeline().getVideoTrackByIndex(0);
    }

    private static ViewGroup rows(ClipperActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void albumPicksMakeTheTimeline() throws Exception {
        // A 2 s portrait video and a 160x90 image are opened. The timeline takes the video's
        // 720x1280 size, and the track lasts 2000000 µs plus the engine's still-image duration.
        ClipperActivity activity = open(media("tall.mp4", 720, 1280, 2000), image("wide.png", 160, 90));
        assertEquals(720, timeline().getVideoRes().imageWidth);
        assertEquals(1280, timeline().getVideoRes().imageHeight);
        assertEquals(2, track().getClipCount());
        assertEquals(2000000 + NvsStreamingContext.STILL_IMAGE_DURATION, track().getDuration());
        assertEquals(2, rows(activity, R.id.videoTrackLy).getChildCount());
        // The draft keeps one entry per clip beside the track and the row views, so all three
        // counts are 2.
        assertEquals(2, Draft.getInstance().videos.size());
        // The editor starts playing on open, which is why the first play tap below pauses it.
        assertEquals(NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK, engine().getStreamingEngineState());

        // The picture: two clips and a caption, selected on the preview, the track at 1.5 s.
        Screens.tap(activity.findViewById(R.id.playBn));
        // While paused, the caption is added at the current position through the same path the
        // tests use everywhere.
        caption("你好 hello");
        Screens.tap(activity.findViewById(R.id.playBn));
        ((TrackScrollView) activity.findViewById(R.id.horizontalScroll)).scrollTo(TrimView.PRE_WIDTH * 3, 0);
        View box = activity.findViewById(R.id.drawRect);
        // A drag from the centre to the same point is a tap on the preview, which selects the
        // caption drawn there.
        drag(box, new PointF(box.getWidth() / 2f, box.getHeight() / 2f), new PointF(box.getWidth() / 2f, box.getHeight() / 2f));
        // Three hundred milliseconds of looper time let the selection settle before the screenshot
        // is taken.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        Screens.show(activity, "editor-two-clips-caption");
    }

    @Test
    public void savedDraftIsRestored() throws Exception {
        String here = image("here.png", 90, 160);
        // cloud.png goes only to the server under files/clips and is then removed locally. The
        // second clip, whose path /gone/cloud.png no longer exists, must be fetched by its
        // cosPath.
        Files.createDirectories(data.resolve("files/clips"));
        Files.copy(new File(image("cloud.png", 90, 160)).toPath(), data.resolve("files/clips/cloud.png"));
        new File(dir, "cloud.png").delete();
        // Width and height are 0 for an audio file; 20000 ms matches the draft's trimMax of
        // 20000000 µs.
        String music = media("song.mp3", 0, 0, 20000);
        // Each package id the draft names (E1, S1, T1, A1) is installed before the draft is
        // opened.
        material("E1");
        material("S1");
        material("T1");
        material("A1");
        Files.createDirectories(data.resolve("drafts"));
        // All times are in microseconds. The second video has trimIn and trimOut -1, and the entry
        // in trans keyed "1" is expected as the transition after clip 0.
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
        Screens.waitUntil(() -> activity.delegate != null);
        assertEquals(2, track().getClipCount());
        // The second clip is loaded from the downloaded copy in dir, not from its stale path.
        assertEquals(new File(dir, "cloud.png").getAbsolutePath(), track().getClipByIndex(1).getFilePath());
        assertEquals(720, timeline().getVideoRes().imageWidth);
        // backMode 0 with a colour in the draft shows as the "Color Solid" background mode on the
        // clip's property fx.
        assertEquals("Color Solid", track().getClipByIndex(1).getPropertyVideoFx().getMenuVal("Background Mode"));
        assertEquals("hello", timeline().getFirstCaption().getText());
        NvsAudioClip song = timeline().getAudioTrackByIndex(0).getClipByIndex(0);
        // The music's trims come back exactly as saved: 2 s to 9 s of the 20 s song.
        assertEquals(2000000, song.getTrimIn());
        assertEquals(9000000, song.getTrimOut());
        assertNotNull(timeline().getFirstAnimatedSticker());
        assertNotNull(track().getTransitionBySourceClipIndex(0));
        // animId A1 is resolved to a non-negative animIndex; animOutId reads as "" because the
        // draft names no out animation.
        assertTrue(Draft.getInstance().videos.get(0).animIndex >= 0);
        assertEquals("", Draft.getInstance().videos.get(0).animOutId);
        assertEquals(3, rows(activity, R.id.trackContainerLy).getChildCount());
    }

    @Test
    public void playSeekFullScreenAndZoom() throws Exception {
        ClipperActivity activity = open(image("a.png", 90, 160), image("b.png", 90, 160));
        // the 52dp sound button's icon ends above its label
        ViewGroup voice = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.closeVideoVoiceBn)).getChildAt(0);
        // This is a layout check: the icon's bottom must not pass below the label's top.
        assertTrue(voice.getChildAt(0).getBottom() <= voice.getChildAt(1).getTop());
        Screens.tap(activity.findViewById(R.id.playBn));
        // Play toggles the engine, stopped after this tap and playing after the next one.
        assertEquals(NvsStreamingContext.STREAMING_ENGINE_STATE_STOPPED, engine().getStreamingEngineState());
        Screens.tap(activity.findViewById(R.id.playBn));
        assertEquals(NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK, engine().getStreamingEngineState());

        // The progress bar (paused): a drag to its middle seeks to 4 s of 8 s.
        Screens.tap(activity.findViewById(R.id.playBn));
        // The bar is touched only while paused, since the next tap stopped playback.
        View bar = activity.findViewById(R.id.progressBar);
        touch(bar, MotionEvent.ACTION_DOWN, 10);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f);
        // Two 4 s images make 8 s, so half the bar's width maps to 4000000 µs; the tolerance is
        // 0.4 s.
        assertEquals(4000000, engine().getTimelineCurrentPosition(timeline()), 400000);

        // Scrolling the track by a finger seeks to where the track stands, and pauses.
        TrackScrollView scroll = activity.findViewById(R.id.horizontalScroll);
        // quarter is one fourth of the clip row's width less App.px(42). With two 4 s clips that
        // offset is the 2 s checked below.
        int quarter = (activity.findViewById(R.id.videoTrackLy).getWidth() - (int) App.px(42)) / 4;
        // A down and a 10 px move start a finger scroll; scrollTo then fixes the exact offset
        // before the up, so the resulting position comes from quarter.
        touch(scroll, MotionEvent.ACTION_DOWN, 900);
        touch(scroll, MotionEvent.ACTION_MOVE, 890);
        scroll.scrollTo(quarter, 0);
        touch(scroll, MotionEvent.ACTION_UP, 890);
        // Three hundred milliseconds of looper time allow the seek after the finger lifts; the
        // editor is then paused at 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(2000000, engine().getTimelineCurrentPosition(timeline()), 200000);
        assertEquals(NvsStreamingContext.STREAMING_ENGINE_STATE_STOPPED, engine().getStreamingEngineState());

        // Full screen plays the same timeline; back returns to the editor's window.
        Screens.tap(activity.findViewById(R.id.scaleBn));
        // The scale button starts VideoActivity for a result. The same intent builds it and later
        // carries its result back.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not start the next activity by itself, so the full screen is built here
        // by hand.
        VideoActivity full = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        assertEquals(NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK, engine().getStreamingEngineState());
        // it opens playing, so its button offers to pause
        View fullPlay = ((ViewGroup) full.findViewById(R.id.playBn)).getChildAt(0);
        assertEquals(R.drawable.ic_pause, shadowOf(fullPlay.getBackground()).getCreatedFromResId());
        Screens.tap(full.findViewById(R.id.backBn));
        assertTrue(full.isFinishing());
        // The full screen's result code is handed back by hand, and the editor is stopped
        // afterwards.
        shadowOf(activity).receiveResult(intent, shadowOf(full).getResultCode(), null);
        assertEquals(NvsStreamingContext.STREAMING_ENGINE_STATE_STOPPED, engine().getStreamingEngineState());
        Screens.tap(activity.findViewById(R.id.playBn));
        // Starting from 2 s, 1.5 s of playback reaches 3.5 s, so the clock label ends in :03.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        assertTrue(((TextView) activity.findViewById(R.id.currentTimeTx)).getText().toString().endsWith(":03"));

        // Pinching the track in halves the clips' width (twice the time per step).
        VideoCutView first = (VideoCutView) App.store("GET_VIDEO_CUT_BY_INDEX", 0);
        // Width of the first clip row at TrackLayout.z 500, for comparison after the pinch.
        int width = first.getWidth();
        pinchIn(scroll);
        assertEquals(1000, TrackLayout.z);
        // At 1000 the row is half as wide, within 2 px.
        assertEquals(width / 2f, first.getWidth(), 2);
    }

    /** The finger's tap on a view found by id, as the menus take it. */
    private static void tap(ClipperActivity activity, int id) {
        Screens.tap(activity.findViewById(id));
        // One hundred milliseconds of looper time run the menu change the tap posts.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /** Back to the main menu, then its edit button: the clip where the track stands gets the clip menu. */
    private static void edit(ClipperActivity activity) {
        // editBn is not found while a sub-menu is showing, so its back button returns to the main
        // menu first.
        if (activity.findViewById(R.id.editBn) == null) tap(activity, R.id.ctrlBackBn);
        tap(activity, R.id.editBn);
    }

    /** Taps the middle of a track item (its trim view): the item gets its menu, or gives it back. */
    private static void select(CutLineView item) {
        // The item's root view holds a child whose second child is the trim view; the drag helpers
        // use the same path.
        View handles = ((ViewGroup) ((ViewGroup) item.view()).getChildAt(0)).getChildAt(1);
        // The tap is at y 30 in the middle of the trim view, away from both end handles.
        touchAt(handles, MotionEvent.ACTION_DOWN, 30, handles.getWidth() / 2f);
        touchAt(handles, MotionEvent.ACTION_UP, 30, handles.getWidth() / 2f);
    }

    /** A caption at the track's position, added the way the caption dialog adds one. */
    private static NvsTimelineCaption caption(String text) {
        long at = engine().getTimelineCurrentPosition(timeline());
        // The caption lasts 4 s from the current position, with a null style package.
        NvsTimelineCaption caption = timeline().addCaption(text, at, 4000000, null);
        caption.setFontSize(200);
        // ADD_CAPTION makes the caption's track row, whose x range Draft.addCaption then records,
        // so timeline, row and draft describe the same caption.
        CaptionCutView view = (CaptionCutView) App.store("ADD_CAPTION", caption);
        Draft.getInstance().addCaption(caption, view.getTrimInX(), view.getTrimOutX());
        return caption;
    }

    /** A finger on the preview: down at a, moved in steps to b, then up. */
    private static void drag(View view, PointF a, PointF b) {
        touchAt(view, MotionEvent.ACTION_DOWN, a.y, a.x);
        // Four equal steps: with b at 1.5 s worth of distance, each step covers a quarter of it. A
        // drag with a equal to b is a tap.
        for (int i = 1; i <= 4; i++) touchAt(view, MotionEvent.ACTION_MOVE, a.y + (b.y - a.y) * i / 4, a.x + (b.x - a.x) * i / 4);
        touchAt(view, MotionEvent.ACTION_UP, b.y, b.x);
    }

    /** Makes the app's user (no token here) a member on the app server: the one way past the export gate. */
    private void member() throws Exception {
        // The expiry is one hour (3600000 ms) after now, so it stays valid for the rest of the
        // test.
        Files.writeString(data.resolve("member.json"), "{\"token\": \"\", \"expires\": " + (System.currentTimeMillis() + 3600000) + "}");
    }

    private static File[] published() {
        // listFiles returns null when the directory does not exist yet, as before any export; the
        // empty array then keeps the published counts at 0.
        File[] files = new File(FileUtils.getPublishVideoPath()).listFiles();
        return files == null ? new File[0] : files;
    }

    private static ReactContext react(ClipperActivity activity) {
        // The React context of the app's React instance; the export tests count the events it
        // emitted.
        return ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    /** Answers the album the editor opened (in ONE mode) with one picked file. */
    private static void pick(ClipperActivity activity, String path) {
        // The album was started for a result; mode ONE asks it for a single file.
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("ONE", album.getStringExtra("mode"));
        ArrayList<String> files = new ArrayList<>();
        files.add(path);
        // The answer arrives with result code 2 and the path in the "files" string list.
        shadowOf(activity).receiveResult(album, 2, new Intent().putStringArrayListExtra("files", files));
    }

    @Test
    public void clipMenuSplitsRotatesMirrorsCopiesAndDeletes() throws Exception {
        ClipperActivity activity = open(image("a.png", 90, 160), image("b.png", 90, 160));
        TrackScrollView scroll = activity.findViewById(R.id.horizontalScroll);
        ViewGroup clips = rows(activity, R.id.videoTrackLy);
        // Split clip 1 where the track stands: at 1 s of its 4 s.
        scroll.scrollTo(((VideoCutView) App.store("GET_VIDEO_CUT_BY_INDEX", 0)).getWidth() / 4, 0);
        edit(activity);
        tap(activity, R.id.splitBn);
        assertEquals(3, track().getClipCount());
        // The first part ends 1 s into its file, within 1 ms, and the second part starts in the
        // file where the first ends.
        assertEquals(1000000, track().getClipByIndex(0).getTrimOut(), 1000);
        assertEquals(track().getClipByIndex(0).getTrimOut(), track().getClipByIndex(1).getTrimIn());
        assertEquals(3, clips.getChildCount());
        assertEquals(1000000, Draft.getInstance().videos.get(1).trimIn, 1000);
        // The draft's x positions meet at the cut as well.
        assertEquals(Draft.getInstance().videos.get(0).trimOutX, Draft.getInstance().videos.get(1).trimInX);

        // Rotate and mirror the second part: the track stands at 1.5 s.
        scroll.scrollTo(scroll.getScrollX() * 3 / 2, 0);
        edit(activity);
        tap(activity, R.id.rotateBn);
        tap(activity, R.id.horizontalBn);
        Draft.Video second = Draft.getInstance().videos.get(1);
        // One tap on rotate sets rotate to 1; one tap on mirror sets horizontal to -1 and the
        // clip's first raw fx "Scale X" to -1.
        assertEquals(1, second.rotate);
        assertEquals(-1, second.horizontal);
        assertEquals(-1, track().getClipByIndex(1).getRawFxByIndex(0).getFloatVal("Scale X"), 0);
        // A second mirror tap flips horizontal and Scale X back to 1.
        tap(activity, R.id.horizontalBn);
        assertEquals(1, second.horizontal);
        assertEquals(1, track().getClipByIndex(1).getRawFxByIndex(0).getFloatVal("Scale X"), 0);

        tap(activity, R.id.copyBn);
        // The copy goes right after the part with the same trimIn, giving four clips on the track
        // and in the draft.
        assertEquals(4, track().getClipCount());
        assertEquals(track().getClipByIndex(1).getTrimIn(), track().getClipByIndex(2).getTrimIn());
        assertEquals(4, Draft.getInstance().videos.size());
        // The menu stays open on the part through the copy's rebuild, and acts on it as the track
        // now holds it: turned twice and mirrored, it is split where the track stands,
        // at 1.5 s. The last clip's menu, the track standing before that clip, splits nothing.
        tap(activity, R.id.rotateBn);
        tap(activity, R.id.horizontalBn);
        tap(activity, R.id.splitBn);
        assertEquals(5, track().getClipCount());
        select((VideoCutView) App.store("GET_VIDEO_CUT_BY_INDEX", 4));
        tap(activity, R.id.splitBn);
        assertEquals(5, Draft.getInstance().videos.size());
        // parts[3] is clip 1's trimOut: the part was split at 1.5 s of its file.
        long[] parts = trims();
        assertEquals(1500000, parts[3]);
        // Saved and reopened: the same clips and times, the parts turned twice and mirrored.
        ClipperActivity again = saveAndReopen(activity);
        assertArrayEquals(parts, trims());
        // Clips 1 and 2 are the part's halves, turned twice; clip 3 is the copy, which kept its
        // single turn.
        for (int i = 1; i <= 3; i++) assertTrue(track().getClipByIndex(i).toString().contains(i < 3 ? "rotation=2" : "rotation=1"));
        // Clip 2, the second half of the part, is still mirrored.
        assertEquals(-1, track().getClipByIndex(2).getRawFxByIndex(0).getFloatVal("Scale X"), 0);
        // From here on the reopened editor and its new views are used.
        scroll = (activity = again).findViewById(R.id.horizontalScroll);
        clips = rows(activity, R.id.videoTrackLy);

        // Each pass scrolls to 0, so the clip menu opens on the first clip and deletes it: five
        // clips go down to one.
        for (int left = 4; left >= 1; left--) {
            scroll.scrollTo(0, 0);
            edit(activity);
            tap(activity, R.id.deleteBn);
            assertEquals(left, track().getClipCount());
            assertEquals(left, clips.getChildCount());
        }
        // The menu is still open on the last clip. Deleting it is refused with a toast, and one
        // clip stays.
        tap(activity, R.id.deleteBn);
        assertEquals(1, track().getClipCount());
        assertEquals("至少需要一个片段", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clipMenuReplacesReversesAddsAndMutes() throws Exception {
        String video = media("v.mp4", 1280, 720, 6000);
        ClipperActivity activity = open(video, image("a.png", 90, 160));
        // The 1280x720 video and a portrait image give a timeline 1920 wide.
        assertEquals(1920, timeline().getVideoRes().imageWidth);
        // Reverse the video clip trimmed by its start and turned: a reversed copy of the file takes
        // its place and plays the same span, turned, with the transition after it and
        // the background, in the timeline, the draft and the label.
        material("T1");
        ((VideoCutView) App.store("GET_VIDEO_CUT_BY_INDEX", 1)).setTransPackageAndTime("T1", 500000);
        TrackScrollView scroll = activity.findViewById(R.id.horizontalScroll);
        VideoCutView first = (VideoCutView) App.store("GET_VIDEO_CUT_BY_INDEX", 0);
        // The start handle is grabbed App.px(21) - 1 in from the left and dragged right by
        // PRE_WIDTH, half a second, which trims the start; cut holds the new trimIn.
        dragHandle(scroll, ((ViewGroup) ((ViewGroup) first.view()).getChildAt(0)).getChildAt(1), App.px(21) - 1, TrimView.PRE_WIDTH);
        long cut = track().getClipByIndex(0).getTrimIn();
        assertTrue(cut > 0);
        edit(activity);
        tap(activity, R.id.rotateBn);
        // A reverse that fails (the file gone by the time the convert runs) keeps the clip.
        View invert = activity.findViewById(R.id.invertedBn);
        long now = SystemClock.uptimeMillis();
        // Down and up go straight to the button without idling, so the reverse is still queued
        // when the file is deleted on the next line.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) invert.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
        new File(video).delete();
        // The idle runs the reverse on the missing file; clip path, draft path and the hidden
        // loading dialog show that nothing changed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(video, track().getClipByIndex(0).getFilePath());
        assertEquals(video, Draft.getInstance().videos.get(0).path);
        assertFalse(((Dialog) App.store("GET_LOADING")).isShowing());
        // The file is written back so that the next reverse can run.
        Files.write(new File(video).toPath(), new byte[64]);
        tap(activity, R.id.invertedBn);
        assertTrue(track().getClipByIndex(0).toString().contains("rotation=1"));
        assertNotNull(track().getTransitionBySourceClipIndex(0));
        for (int i = 0; i < 2; i++) assertEquals("Color Solid", track().getClipByIndex(i).getPropertyVideoFx().getMenuVal("Background Mode"));
        String reversed = track().getClipByIndex(0).getFilePath();
        // The reversed copy is a file named temp_ followed by digits, with an .mp4 extension.
        assertTrue(reversed.matches(".*/temp_[0-9]+\\.mp4"));
        assertEquals(reversed, Draft.getInstance().videos.get(0).path);
        // The reversed file starts where the trimmed clip ended. For the 6 s file with cut taken
        // off the start, the span is 0 to 6000000 - cut; a cut of 500000 gives 0 to 5500000.
        assertEquals(0, track().getClipByIndex(0).getTrimIn());
        assertEquals(6000000 - cut, track().getClipByIndex(0).getTrimOut(), 10000);
        assertEquals(0, Draft.getInstance().videos.get(0).trimIn);
        assertEquals(6000000 - cut, Draft.getInstance().videos.get(0).trimOut, 10000);
        // The label is the span in milliseconds passed through formatVideoTimeSS.
        String label = App.formatVideoTimeSS((6000000 - cut) / 1000);
        // The row is fetched again here rather than reusing the earlier first.
        first = (VideoCutView) App.store("GET_VIDEO_CUT_BY_INDEX", 0);
        assertEquals(label, ((TextView) first.view().findViewById(R.id.timeTx)).getText().toString());
        // Its start handle on by 0.5 s starts it there, at the end it had. Both steps
        // undone bring back the source clip, and redone, the trimmed reverse; a save and reopen
        // keep it.
        scroll.scrollTo(0, 0);
        dragHandle(scroll, ((ViewGroup) ((ViewGroup) first.view()).getChildAt(0)).getChildAt(1), App.px(21) - 1, TrimView.PRE_WIDTH);
        // The start handle moved by PRE_WIDTH trims 0.5 s off the reversed clip, and its end stays
        // where it was.
        assertEquals(500000, track().getClipByIndex(0).getTrimIn(), 10000);
        assertEquals(6000000 - cut, track().getClipByIndex(0).getTrimOut(), 10000);
        long[] trims = trims();
        // Two undos step back over the start trim and the reverse, which brings back the source
        // file.
        tap(activity, R.id.previousBn);
        tap(activity, R.id.previousBn);
        assertEquals(video, track().getClipByIndex(0).getFilePath());
        // Two redos restore the reversed file and the trims recorded before the undos.
        tap(activity, R.id.nextBn);
        tap(activity, R.id.nextBn);
        assertEquals(reversed, track().getClipByIndex(0).getFilePath());
        assertArrayEquals(trims, trims());
        // The label is computed from the trims before the reopen, to compare against the rebuilt
        // row afterwards.
        label = App.formatVideoTimeSS((track().getClipByIndex(0).getTrimOut() - track().getClipByIndex(0).getTrimIn()) / 1000);
        activity = saveAndReopen(activity);
        assertEquals(500000, track().getClipByIndex(0).getTrimIn(), 10000);
        assertEquals(6000000 - cut, track().getClipByIndex(0).getTrimOut(), 10000);
        first = (VideoCutView) App.store("GET_VIDEO_CUT_BY_INDEX", 0);
        assertEquals(label, ((TextView) first.view().findViewById(R.id.timeTx)).getText().toString());

        // Replace it with a picked image; then add one more pick after the clips.
        edit(activity);
        tap(activity, R.id.replaceBn);
        String picked = image("p.png", 90, 160);
        // The pick replaces clip 0 in the track and in the draft.
        pick(activity, picked);
        assertEquals(picked, track().getClipByIndex(0).getFilePath());
        assertEquals(picked, Draft.getInstance().videos.get(0).path);
        // ctrlAddBn opens the album in the same mode, and its pick is appended after the clips.
        tap(activity, R.id.ctrlAddBn);
        pick(activity, image("q.png", 90, 160));
        assertEquals(3, track().getClipCount());
        assertEquals(3, rows(activity, R.id.videoTrackLy).getChildCount());
        // The middle clip's menu, the track standing on the first: 复制 copies the first in after
        // it, and 旋转 and 删除 still act on the middle clip, now the third.
        select((VideoCutView) App.store("GET_VIDEO_CUT_BY_INDEX", 1));
        tap(activity, R.id.copyBn);
        tap(activity, R.id.rotateBn);
        // The copy went in at index 1, pushing the middle clip to index 2. Rotate acted on index 2
        // and left index 1 unturned.
        assertEquals(1, Draft.getInstance().videos.get(2).rotate);
        assertTrue(track().getClipByIndex(2).toString().contains("rotation=1"));
        assertEquals(0, Draft.getInstance().videos.get(1).rotate);
        tap(activity, R.id.deleteBn);
        // Delete removed the middle clip, so index 1 is again the first clip's copy.
        assertEquals(picked, track().getClipByIndex(1).getFilePath());
        assertEquals(3, Draft.getInstance().videos.size());

        // The original sound: off, then on again.
        tap(activity, R.id.closeVideoVoiceBn);
        // Sound off sets the track's volume to 0.0 on both channels, and the draft's volume to
        // false.
        assertTrue(track().toString().startsWith("volume=0.0/0.0"));
        assertEquals(false, Draft.getInstance().volume);
        tap(activity, R.id.closeVideoVoiceBn);
        assertTrue(Draft.getInstance().volume);
        // Sound on again sets the draft's volume to true and the track's toString to start with
        // volume=4.0/4.0.
        assertTrue(track().toString().startsWith("volume=4.0/4.0"));
    }

    @Test
    public void draggingAClipsEndHandleTrimsIt() throws Exception {
        ClipperActivity activity = open(image("a.png", 90, 160), image("b.png", 90, 160));
        TrackScrollView scroll = activity.findViewById(R.id.horizontalScroll);
        VideoCutView first = (VideoCutView) App.store("GET_VIDEO_CUT_BY_INDEX", 0);
        View handles = ((ViewGroup) ((ViewGroup) first.view()).getChildAt(0)).getChildAt(1);
        int step = first.getWidth() / 8;  // half a second
        // step * 7 puts the track at 3.5 s, inside the first clip near its end.
        scroll.scrollTo(step * 7, 0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // The end handle goes back by 1 s: the clip keeps 3 s of its 4 s.
        dragEndHandleBack(scroll, handles, 2 * step);
        assertEquals(3000000, track().getClipByIndex(0).getTrimOut(), 10000);
        assertEquals(track().getClipByIndex(0).getTrimOut(), Draft.getInstance().videos.get(0).trimOut);
        assertEquals(track().getClipByIndex(0).getTrimOut() + 4000000, track().getDuration());
        // Pinched in (twice the time per pixel), the handles stand at the trims and a drag moves
        // them by the dragged time: the start handle on by 0.8 s starts it there; saved and
        // reopened, the end handle back by 1 s keeps 0.8-2 s, from the start the clip has.
        pinchIn(scroll);
        // The second clip, from 3 s on the track since the trim, split at 4 s: cut 1 s into its
        // file.
        scroll.scrollTo(step * 4, 0);
        edit(activity);
        tap(activity, R.id.splitBn);
        assertEquals(1000000, track().getClipByIndex(1).getTrimOut(), 10000);
        scroll.scrollTo(0, 0);
        // PRE_WIDTH * 0.8 now covers 0.8 s, so trimIn becomes 800000.
        dragHandle(scroll, handles, App.px(21) - 1, TrimView.PRE_WIDTH * 0.8f);
        assertEquals(800000, track().getClipByIndex(0).getTrimIn(), 10000);
        // The clip after it previews its transition (2 s) from 1 s before where it now starts,
        // and its in animation from its start.
        VideoCutView part = (VideoCutView) App.store("GET_VIDEO_CUT_BY_INDEX", 1);
        // The transition icon opens the material dialog, and preview() reads where the chosen
        // material's preview starts.
        Screens.tap(part.view().findViewById(R.id.track_tran_icon));
        assertEquals(track().getClipByIndex(1).getInPoint() - 1000000, preview());
        select(part);
        tap(activity, R.id.animBn);
        // The in-animation preview starts exactly at the clip's inPoint.
        assertEquals(track().getClipByIndex(1).getInPoint(), preview());
        ClipperActivity again = saveAndReopen(activity);
        // The reopen rebuilt every view, so the scroll, the first row and its handles are fetched
        // again.
        scroll = again.findViewById(R.id.horizontalScroll);
        first = (VideoCutView) App.store("GET_VIDEO_CUT_BY_INDEX", 0);
        handles = ((ViewGroup) ((ViewGroup) first.view()).getChildAt(0)).getChildAt(1);
        scroll.scrollTo(first.getWidth() / 2, 0);
        // PRE_WIDTH still covers 1 s at the doubled scale, so the end moves from 3 s to 2 s.
        dragEndHandleBack(scroll, handles, TrimView.PRE_WIDTH);
        assertEquals(800000, track().getClipByIndex(0).getTrimIn(), 10000);
        assertEquals(2000000, track().getClipByIndex(0).getTrimOut(), 10000);
        // A rotation, a pinch in and a rotation: both undone and one redone bring back each
        // step's trims (within a pixel's time), though the steps were taken before the pinch.
        long[] trims = trims();
        scroll.scrollTo(0, 0);
        edit(again);
        tap(again, R.id.rotateBn);
        pinchIn(scroll);
        scroll.scrollTo(0, 0);
        edit(again);
        tap(again, R.id.rotateBn);
        // Undo, undo, redo: after each, the first two trims are compared with the saved ones.
        for (int id : new int[]{R.id.previousBn, R.id.previousBn, R.id.nextBn}) {
            tap(again, id);
            for (int i = 0; i < 2; i++) assertEquals(trims[i], trims()[i], 10000);
        }
        // At 2x (the speed dialog's tick 10), a rotation undone labels the clip with the time it
        // plays.
        scroll.scrollTo(0, 0);
        edit(again);
        tap(again, R.id.speedBn);
        View scale = ShadowDialog.getLatestDialog().findViewById(R.id.scaleScroll);
        // One second of looper time lets the speed dialog lay out its scale before it is scrolled.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        // Ten ticks of Editor.tick(scale) each select the speed the existing comment calls 2x.
        scale.scrollTo(10 * Editor.tick(scale), 0);
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirmBn));
        edit(again);
        tap(again, R.id.rotateBn);
        tap(again, R.id.previousBn);
        // At 2x the clip plays for half its span, so the span in µs is divided by 2000 to give
        // milliseconds.
        assertEquals(App.formatVideoTimeSS((trims()[1] - trims()[0]) / 2000), ((TextView) first.view().findViewById(R.id.timeTx)).getText().toString());
    }

    @Test
    public void aSplitPartKeepsItsPlaceInTheFileThroughATrimAndARebuild() throws Exception {
        ClipperActivity activity = open(media("v.mp4", 1280, 720, 6000));
        Screens.tap(activity.findViewById(R.id.playBn));
        TrackScrollView scroll = activity.findViewById(R.id.horizontalScroll);
        // second is PRE_WIDTH * 2, one second of track at the starting zoom.
        int second = TrimView.PRE_WIDTH * 2;
        // For the 1.903333 s in the comment below, one pixel is 10/3 ms and PRE_WIDTH 150 px. Then
        // second * 19 / 10 + 1 is 571 px, and 571 × 10/3 ms is 1903.33 ms.
        scroll.scrollTo(second * 19 / 10 + 1, 0);
        edit(activity);
        tap(activity, R.id.splitBn);
        // The second part (1.903-6 s of the file, a pixel past 1.9 s), its end handle back by 1 s:
        // it plays 1.903-5 s.
        scroll.scrollTo(second * 55 / 10, 0);
        View handles = ((ViewGroup) ((ViewGroup) ((VideoCutView) App.store("GET_VIDEO_CUT_BY_INDEX", 1)).view()).getChildAt(0)).getChildAt(1);
        // Moving back by second, 1 s, takes trimOut from 6 s to 5 s.
        dragEndHandleBack(scroll, handles, second);
        assertEquals(1903333, track().getClipByIndex(1).getTrimIn());
        assertEquals(5000000, track().getClipByIndex(1).getTrimOut(), 10000);
        // A copy rebuilds the track from the draft, each file appended whole as on a reopen: the
        // part and its copy keep 1.903-5 s within a pixel's time (10/3 ms).
        long out = track().getClipByIndex(1).getTrimOut();
        tap(activity, R.id.copyBn);
        for (int i = 1; i <= 2; i++) {
            assertEquals(1903333, track().getClipByIndex(i).getTrimIn());
            // 3400 µs is just over one pixel's 3333 µs.
            assertEquals(out, track().getClipByIndex(i).getTrimOut(), 3400);
            assertEquals(track().getClipByIndex(i).getTrimOut(), Draft.getInstance().videos.get(i).trimOut);
        }
        // Saved and reopened, the parts keep their trims, and a rebuild keeps them as they are:
        // the copy's start handle back by 0.5 s lengthens it to 1.403 s.
        long[] saved = trims();
        ClipperActivity again = saveAndReopen(activity);
        assertArrayEquals(saved, trims());
        // REFRESH_VIDEO_CLIP, given a copy of the draft's videos, rebuilds the track; the trims
        // must still equal the saved ones.
        App.store("REFRESH_VIDEO_CLIP", Draft.getInstance().copyVideos());
        assertArrayEquals(saved, trims());
        // The copy's start handle (clip 2) goes left by PRE_WIDTH, 0.5 s: 1903333 - 500000 =
        // 1403333.
        dragHandle(again.findViewById(R.id.horizontalScroll), ((ViewGroup) ((ViewGroup) ((VideoCutView) App.store("GET_VIDEO_CUT_BY_INDEX", 2)).view()).getChildAt(0)).getChildAt(1), App.px(21) - 1, -TrimView.PRE_WIDTH);
        assertEquals(1403333, track().getClipByIndex(2).getTrimIn(), 10000);
    }

    /**
     * In the open material dialog, the first material after "none" picked, and picked again once
     * downloaded: the time where its preview starts, before the dialog is cancelled.
     */
    private static long preview() throws InterruptedException {
        AdapterView<?> grid = ShadowDialog.getLatestDialog().findViewById(R.id.girdView);
        // The first entry is the "none" item, so the wait lasts until at least one material
        // follows it.
        Screens.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
        // The first click starts the material's download.
        grid.performItemClick(null, 1, 1);
        // The item's downloaded field is read by reflection until it turns true.
        Screens.waitUntil(() -> ReflectionHelpers.<Boolean>getField(grid.getAdapter().getItem(1), "downloaded"));
        // The second click on the downloaded item seeks the engine to where its preview begins,
        // and that position is returned.
        grid.performItemClick(null, 1, 1);
        long at = engine().getTimelineCurrentPosition(timeline());
        // The position is read before the close button dismisses the dialog.
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.closeBn));
        return at;
    }

    /** Each clip's trimIn and trimOut, in track order. */
    private static long[] trims() {
        long[] trims = new long[track().getClipCount() * 2];
        // Even slots hold trimIn and odd slots trimOut for clip i / 2: clip 1's trimOut is
        // trims[3].
        for (int i = 0; i < trims.length; i++) trims[i] = i % 2 == 0 ? track().getClipByIndex(i / 2).getTrimIn() : track().getClipByIndex(i / 2).getTrimOut();
        return trims;
    }

    @Test
    public void musicMenuCopiesDeletesSplitsAndMoves() throws Exception {
        ClipperActivity activity = open(image("a.png", 90, 160), image("b.png", 90, 160));
        Screens.tap(activity.findViewById(R.id.playBn));
        // The voiceover shortcut opens the music screen; its pick lands on a new audio track.
        tap(activity, R.id.voiceover);
        Intent music = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MusicActivity.class.getName(), music.getComponent().getClassName());
        // Result code 1 with path and name is the music screen's answer. The 6 s song lands on a
        // new audio track at the draft's inPoint, so duration minus inPoint is 6000000.
        shadowOf(activity).receiveResult(music, 1, new Intent().putExtra("path", media("song.mp3", 0, 0, 6000)).putExtra("name", "song"));
        assertEquals(6000000, timeline().getAudioTrackByIndex(0).getDuration() - Draft.getInstance().musics.get(0).inPoint);

        select((MusicCutView) App.store("GET_MUSIC_CUT_BY_INDEX", 0));
        // The copy adds a second draft music and an audio track of the same duration.
        tap(activity, R.id.copyBn);
        assertEquals(2, Draft.getInstance().musics.size());
        assertEquals(timeline().getAudioTrackByIndex(0).getDuration(), timeline().getAudioTrackByIndex(1).getDuration());
        select((MusicCutView) App.store("GET_MUSIC_CUT_BY_INDEX", 1));
        // Deleting the copy removes its audio track, so index 1 reads null.
        tap(activity, R.id.deleteBn);
        assertEquals(1, Draft.getInstance().musics.size());
        assertEquals(null, timeline().getAudioTrackByIndex(1));

        // Split where the track stands (2 s): two pieces, the second from 2 s on.
        TrackScrollView scroll = activity.findViewById(R.id.horizontalScroll);
        // Half the first 4 s clip's width puts the track at 2 s.
        scroll.scrollTo(((VideoCutView) App.store("GET_VIDEO_CUT_BY_INDEX", 0)).getWidth() / 2, 0);
        select((MusicCutView) App.store("GET_MUSIC_CUT_BY_INDEX", 0));
        tap(activity, R.id.splitBn);
        assertEquals(2, Draft.getInstance().musics.size());
        assertEquals(2000000, Draft.getInstance().musics.get(0).trimOut, 60000);
        // The second piece sits on audio track 1. It starts in the song where the first piece
        // ends, and on the timeline where the first piece's clip ends.
        NvsAudioClip second = timeline().getAudioTrackByIndex(1).getClipByIndex(0);
        assertEquals(Draft.getInstance().musics.get(0).trimOut, second.getTrimIn());
        assertEquals(timeline().getAudioTrackByIndex(0).getClipByIndex(0).getOutPoint(), second.getInPoint());

        // A long press, then a drag of 1 s to the right, moves the second piece there: it plays
        // under its row, trimIn after the song's start (the draft's inPoint).
        MusicCutView piece = (MusicCutView) App.store("GET_MUSIC_CUT_BY_INDEX", 1);
        View handles = ((ViewGroup) ((ViewGroup) piece.view()).getChildAt(0)).getChildAt(1);
        int[] at = new int[2], origin = new int[2];
        handles.getLocationInWindow(at);
        scroll.getLocationInWindow(origin);
        // The press is App.px(21) + 60 px right of the piece's visible left (clamped at 0 for a
        // piece scrolled partly off), past its start handle, and 30 px below its top.
        float x = Math.max(0, at[0] - origin[0]) + App.px(21) + 60, y = at[1] - origin[1] + 30;
        long inPoint = Draft.getInstance().musics.get(1).inPoint;
        touchAt(scroll, MotionEvent.ACTION_DOWN, y, x);
        // A real 1.05 s wait and 1.1 s of looper time both pass before the first move, so the
        // press counts as long.
        Thread.sleep(1050);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        int second1 = TrimView.PRE_WIDTH * 2;
        touchAt(scroll, MotionEvent.ACTION_MOVE, y, x + 100);
        touchAt(scroll, MotionEvent.ACTION_MOVE, y, x + 100);
        // After two moves of 100 px, a move of second1 (1 s at this zoom) carries the piece. The
        // assertion expects a shift of 1 s, not 1 s plus 100 px.
        touchAt(scroll, MotionEvent.ACTION_MOVE, y, x + 100 + second1);
        touchAt(scroll, MotionEvent.ACTION_UP, y, x + 100 + second1);
        Draft.Music moved = Draft.getInstance().musics.get(1);
        assertEquals(1000000, moved.inPoint - inPoint, 20000);
        // The audio clip's inPoint is the draft's inPoint plus its trimIn.
        assertEquals(moved.inPoint + moved.trimIn, timeline().getAudioTrackByIndex(1).getClipByIndex(0).getInPoint());
    }

    @Test
    public void aMusicAddedPastTheStartSplitsWhereTheTrackStands() throws Exception {
        ClipperActivity activity = open(image("a.png", 90, 160), image("b.png", 90, 160));
        Screens.tap(activity.findViewById(R.id.playBn));
        // The seek to 1.8 s happens before the song is added, so the song starts there.
        engine().seekTimeline(timeline(), 1800000, 0, 0);
        App.store("ADD_MUSIC", media("song.mp3", 0, 0, 6000), "song");
        // Split at 5 s: the second piece plays the song from 3.2 s on, from 5 s on the timeline.
        ((TrackScrollView) activity.findViewById(R.id.horizontalScroll)).scrollTo(TrimView.PRE_WIDTH * 10, 0);
        select((MusicCutView) App.store("GET_MUSIC_CUT_BY_INDEX", 0));
        tap(activity, R.id.splitBn);
        NvsAudioClip second = timeline().getAudioTrackByIndex(1).getClipByIndex(0);
        assertEquals(3200000, second.getTrimIn(), 1000);
        assertEquals(1800000 + second.getTrimIn(), second.getInPoint());
        // That piece split at 6.5 s: the third plays the song from 4.7 s on, from 6.5 s on.
        ((TrackScrollView) activity.findViewById(R.id.horizontalScroll)).scrollTo(TrimView.PRE_WIDTH * 13, 0);
        select((MusicCutView) App.store("GET_MUSIC_CUT_BY_INDEX", 1));
        tap(activity, R.id.splitBn);
        assertEquals(3, Draft.getInstance().musics.size());
        NvsAudioClip third = timeline().getAudioTrackByIndex(2).getClipByIndex(0);
        assertEquals(4700000, third.getTrimIn(), 1000);
        assertEquals(1800000 + third.getTrimIn(), third.getInPoint());
    }

    @Test
    public void effectAndStickerMenusDeleteAndOpenTheirDialogs() throws Exception {
        ClipperActivity activity = open(image("a.png", 90, 160), image("b.png", 90, 160));
        Screens.tap(activity.findViewById(R.id.playBn));
        material("E1");
        material("S1");
        // As the effect and sticker dialogs add them, at the track's position.
        EffectCutView effect = (EffectCutView) App.store("ADD_EFFECT", "E1", "fx");
        StickerCutView sticker = (StickerCutView) App.store("ADD_STICKER", "S1", "st");
        assertEquals(1, Draft.getInstance().effects.size());
        assertNotNull(timeline().getFirstAnimatedSticker());

        select(effect);
        // With the effect selected, editBn opens its dialog; deleteBn then removes the effect from
        // the draft.
        tap(activity, R.id.editBn);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        tap(activity, R.id.deleteBn);
        assertEquals(0, Draft.getInstance().effects.size());

        select(sticker);
        // With the sticker selected, addBn opens a dialog; after it is dismissed, delete removes
        // the sticker from draft and timeline.
        tap(activity, R.id.addBn);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        tap(activity, R.id.deleteBn);
        assertEquals(0, Draft.getInstance().stickers.size());
        assertEquals(null, timeline().getFirstAnimatedSticker());
    }

    @Test
    public void previewBoxSelectsMovesScalesEditsAndDeletes() throws Exception {
        ClipperActivity activity = open(image("a.png", 90, 160), image("b.png", 90, 160));
        Screens.tap(activity.findViewById(R.id.playBn));
        DrawRect box = activity.findViewById(R.id.drawRect);
        NvsTimelineCaption caption = caption("hello");
        Screens.tap(activity.findViewById(R.id.playBn));
        CaptionCutView row = activity.delegate.getCaption(caption.getZValue());
        // The row is found by the caption's z value. requestUnClick clears its selection, so the
        // tap below is what selects it.
        row.requestUnClick();
        PointF centre = new PointF(box.getWidth() / 2f, box.getHeight() / 2f);
        // A tap selects the caption and its track row.
        drag(box, centre, centre);
        assertTrue(box.isVisible());
        assertEquals(caption, activity.delegate.currentCaption);
        // Selecting the caption also raises its row's view to a z of 100.
        assertEquals(100, row.view().getZ(), 0);

        // Drag it 100 px up, then pull its corner out to twice the size, turned by 30 degrees.
        PointF up = new PointF(centre.x, centre.y - 100);
        drag(box, centre, up);
        Draft.Caption drafted = Draft.getInstance().getCaption(caption.getZValue());
        // A move up leaves a positive y translation, stored in the draft as well.
        assertEquals(caption.getCaptionTranslation().y, drafted.translateCaptionY, 0);
        assertTrue(drafted.translateCaptionY > 0);
        PointF corner = activity.delegate.getAssetViewVerticesList(caption.getBoundingRectangleVertices()).get(2);
        PointF middle = activity.delegate.getAssetViewVerticesList(caption.getBoundingRectangleVertices()).get(0);
        // Vertices 0 and 2 are opposite corners, so their midpoint is the centre that the drag
        // turns and scales about.
        middle.set((middle.x + corner.x) / 2, (middle.y + corner.y) / 2);
        double turn = Math.toRadians(30), dx = corner.x - middle.x, dy = corner.y - middle.y;
        // The target is the centre plus the corner offset, turned by 30 degrees and doubled. For
        // dx 100 and dy 0 it lands at 173.2, 100 from the centre.
        drag(box, corner, new PointF((float) (middle.x + 2 * (dx * Math.cos(turn) - dy * Math.sin(turn))),
                (float) (middle.y + 2 * (dx * Math.sin(turn) + dy * Math.cos(turn)))));
        assertEquals(2, caption.getScaleX(), 0.05);
        // The turn requested as +30 degrees in view coordinates reads back as -30 on the caption.
        assertEquals(-30, caption.getRotationZ(), 1);
        assertEquals(caption.getRotationZ(), drafted.angle, 0);
        assertEquals(caption.getScaleX(), drafted.scale, 0);

        // A tap on the selected caption opens its dialog; the box's corner deletes it.
        drag(box, up, up);
        // A tap on the already selected caption opens its dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // After the dialog is dismissed, a tap selects the caption again, so the box shows the
        // corner tapped next.
        drag(box, up, up);
        PointF delete = activity.delegate.getAssetViewVerticesList(caption.getBoundingRectangleVertices()).get(0);
        drag(box, delete, delete);
        assertEquals(null, timeline().getFirstCaption());
        assertEquals(0, Draft.getInstance().captions.size());
        assertEquals(null, activity.delegate.getCaption(caption.getZValue()));

        // The same for a sticker: select, edit, delete.
        material("S1");
        StickerCutView sticker = (StickerCutView) App.store("ADD_STICKER", "S1", "st");
        sticker.requestUnClick();
        // The play button is tapped unless the engine state is 0.
        if (engine().getStreamingEngineState() != 0) Screens.tap(activity.findViewById(R.id.playBn));
        drag(box, centre, centre);
        assertEquals(timeline().getFirstAnimatedSticker(), activity.delegate.currentSticker);
        drag(box, centre, new PointF(centre.x + 50, centre.y));
        // The sticker's horizontal move is stored in translateCaptionX, which is positive after 50
        // px to the right.
        assertTrue(Draft.getInstance().stickers.get(0).translateCaptionX > 0);
        PointF moved = new PointF(centre.x + 50, centre.y);
        drag(box, moved, moved);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        drag(box, moved, moved);
        delete = activity.delegate.getAssetViewVerticesList(timeline().getFirstAnimatedSticker().getBoundingRectangleVertices()).get(0);
        drag(box, delete, delete);
        assertEquals(null, timeline().getFirstAnimatedSticker());
        assertEquals(0, Draft.getInstance().stickers.size());
    }

    /** What the undo steps restore: clip count and ends, the last clip's rotation, music, effects. */
    private static String state() {
        StringBuilder text = new StringBuilder();
        // Each clip's trimOut is written in tenths of a second: 2000000 becomes 20.
        for (int i = 0; i < track().getClipCount(); i++) text.append(track().getClipByIndex(i).getTrimOut() / 100000).append(' ');
        // Next come the last clip's rotate, the music count, the effect count and the clip count
        // on audio track 0 (0 when there is no such track).
        return text + "rotate " + Draft.getInstance().videos.get(track().getClipCount() - 1).rotate + " music " + Draft.getInstance().musics.size()
                + " effects " + Draft.getInstance().effects.size() + "/" + (timeline().getAudioTrackByIndex(0) == null ? 0 : timeline().getAudioTrackByIndex(0).getClipCount());
    }

    @Test
    public void undoAndRedoStepThroughTheEdits() throws Exception {
        ClipperActivity activity = open(image("a.png", 90, 160), image("b.png", 90, 160));
        Screens.tap(activity.findViewById(R.id.playBn));
        View undo = activity.findViewById(R.id.previousBn), redo = activity.findViewById(R.id.nextBn);
        // Right after open there is nothing to undo or redo.
        assertEquals(false, undo.isEnabled());
        assertEquals(false, redo.isEnabled());
        material("E1");
        ArrayList<String> states = new ArrayList<>();
        // A snapshot follows each edit, so states.get(i) is the state after i edits.
        states.add(state());
        TrackScrollView scroll = activity.findViewById(R.id.horizontalScroll);
        scroll.scrollTo(((VideoCutView) App.store("GET_VIDEO_CUT_BY_INDEX", 0)).getWidth() / 2, 0);
        edit(activity);
        tap(activity, R.id.splitBn);
        states.add(state());
        App.store("ADD_MUSIC", media("song.mp3", 0, 0, 6000), "song");
        states.add(state());
        App.store("ADD_EFFECT", "E1", "fx");
        states.add(state());
        edit(activity);
        tap(activity, R.id.copyBn);
        states.add(state());
        int before = 0;
        // The widths of the first three clips plus 50 px put the track inside the fourth and last
        // clip, whose rotate state() reports.
        for (int i = 0; i < 3; i++) before += ((VideoCutView) App.store("GET_VIDEO_CUT_BY_INDEX", i)).getWidth();
        scroll.scrollTo(before + 50, 0);
        edit(activity);
        tap(activity, R.id.rotateBn);
        states.add(state());
        assertTrue(undo.isEnabled());
        // Undo walks back from the next-to-last snapshot to the first, and redo is enabled at
        // every step.
        for (int i = states.size() - 2; i >= 0; i--) {
            Screens.tap(undo);
                assertEquals(states.get(i), state());
            assertTrue(redo.isEnabled());
        }
        assertEquals(false, undo.isEnabled());
        // Redo walks forward again to the last snapshot, after which only undo stays enabled.
        for (int i = 1; i < states.size(); i++) {
            Screens.tap(redo);
            assertEquals(states.get(i), state());
        }
        assertEquals(false, redo.isEnabled());
        assertTrue(undo.isEnabled());
    }

    @Test
    public void savedEditsComeBackWhenTheDraftIsReopened() throws Exception {
        ClipperActivity activity = open(image("a.png", 90, 160), image("b.png", 90, 160));
        Screens.tap(activity.findViewById(R.id.playBn));
        edit(activity);
        tap(activity, R.id.rotateBn);
        tap(activity, R.id.horizontalBn);
        tap(activity, R.id.closeVideoVoiceBn);
        App.store("ADD_MUSIC", media("song.mp3", 0, 0, 6000), "song");
        caption("hello");
        tap(activity, R.id.ctrlSaveBn);
        // This save is written as drafts/1.json.
        Path saved = data.resolve("drafts/1.json");
        Screens.waitUntil(() -> Files.exists(saved));
        Screens.waitUntil(() -> "保存草稿成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Files.readString(saved).contains("\"text\":\"hello\""));

        // Back asks; saving from there keeps the same draft (id 1) and closes the editor.
        Draft.getInstance().captions.get(0).text = "hello again";
        // The back key opens the save question; confirmBn saves and finishes the editor.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        Screens.tap(ask.findViewById(R.id.confirmBn));
        assertTrue(activity.isFinishing());
        Screens.waitUntil(() -> {
            try {
                return Files.readString(saved).contains("hello again");
            } catch (Exception e) {
                // A read error is rethrown as AssertionError, so the wait fails on it rather than
                // looping.
                throw new AssertionError(e);
            }
        });
        // Still one draft file: the second save overwrote draft 1 instead of adding another.
        assertEquals(1, new File(data.resolve("drafts").toString()).list().length);
        controller.pause().stop().destroy();

        ClipperActivity again = open(new Intent(RuntimeEnvironment.getApplication(), ClipperActivity.class).putExtra("draftId", 1));
        Screens.waitUntil(() -> again.delegate != null);
        assertEquals(2, track().getClipCount());
        // The reopened track shows the rotation, mirror, muted volume, 6 s song and edited caption
        // text.
        assertTrue(track().getClipByIndex(0).toString().contains("rotation=1"));
        assertEquals(-1, track().getClipByIndex(0).getRawFxByIndex(0).getFloatVal("Scale X"), 0);
        assertTrue(track().toString().startsWith("volume=0.0/0.0"));
        assertEquals(6000000, timeline().getAudioTrackByIndex(0).getClipByIndex(0).getTrimOut());
        assertEquals("hello again", timeline().getFirstCaption().getText());
    }

    @Test
    public void exportIsRefusedUnpaidAndMadeForAMember() throws Exception {
        ClipperActivity activity = open(image("a.png", 90, 160), image("b.png", 90, 160));
        // Events emitted so far; the export's event is expected at exactly this index.
        int events = react(activity).getEmittedEvents().size();
        // Without member.json the export is refused: a toast, no file in the publish path and no
        // new event.
        tap(activity, R.id.ctrlVideoBn);
        Screens.waitUntil(() -> "开通会员后即可导出视频".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, published().length);
        assertEquals(events, react(activity).getEmittedEvents().size());

        // With the member file the export runs, the editor finishes, and one video is published.
        member();
        tap(activity, R.id.ctrlVideoBn);
        Screens.waitUntil(activity::isFinishing);
        assertEquals(1, published().length);
        File video = published()[0];
        assertTrue(Files.readString(video.toPath()).contains("resolution grade=2"));
        CircleProgress progress = ShadowDialog.getLatestDialog().findViewById(R.id.loadBar);
        // The progress dialog is left at 100.
        assertEquals(100, progress.getProgress());
        // publishWork carries the file path, clip 0's file as coverPath, durition "8" for two 4 s
        // clips, "4" for videoType and ratio, and the file length as a string.
        DeviceEventManagerModule.Event event = react(activity).getEmittedEvents().get(events);
        assertEquals("publishWork", event.name);
        WritableMap work = (WritableMap) event.data;
        assertEquals(video.getAbsolutePath(), work.getString("videoPath"));
        assertEquals(track().getClipByIndex(0).getFilePath(), work.getString("coverPath"));
        assertEquals("8", work.getString("durition"));
        assertEquals("4", work.getString("videoType"));
        assertEquals(String.valueOf(video.length()), work.getString("fileLength"));
        assertEquals("4", work.getString("ratio"));
    }

    @Test
    public void aDraftWithDownloadedClipsChecksTheExportQuota() throws Exception {
        Files.createDirectories(data.resolve("files"));
        Files.copy(new File(image("cloud.png", 90, 160)).toPath(), data.resolve("files/cloud.png"));
        new File(dir, "cloud.png").delete();
        Files.createDirectories(data.resolve("drafts"));
        // The draft's only clip has a path that no longer exists, so it must be fetched from
        // files/cloud.png through its cosPath.
        Files.writeString(data.resolve("drafts/3.json"), "{\"id\":3,\"videos\":[{\"path\":\"/gone/cloud.png\",\"cosPath\":\"cloud.png\"}]}");
        ClipperActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ClipperActivity.class).putExtra("draftId", 3));
        Screens.waitUntil(() -> activity.delegate != null);
        tap(activity, R.id.ctrlVideoBn);
        // Without membership, this draft's export is refused with the quota toast, not the member
        // toast seen for local clips.
        Screens.waitUntil(() -> "导出次数已达上限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, published().length);
        // Once the member file exists, the same export goes through.
        member();
        tap(activity, R.id.ctrlVideoBn);
        Screens.waitUntil(activity::isFinishing);
        assertEquals(1, published().length);
    }

    @Test
    public void aDraftWhoseClipCannotBeDownloadedClosesTheEditor() throws Exception {
        Files.createDirectories(data.resolve("drafts"));
        // lost.png is not under the served root, so its download fails; the editor shows a toast
        // and finishes.
        Files.writeString(data.resolve("drafts/3.json"), "{\"id\":3,\"videos\":[{\"path\":\"/gone/lost.png\",\"cosPath\":\"lost.png\"}]}");
        ClipperActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ClipperActivity.class).putExtra("draftId", 3));
        Screens.waitUntil(() -> "下载视频失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
    }
}
