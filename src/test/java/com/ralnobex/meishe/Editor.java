/*
 * Helpers shared by the editor tool tests. start() launches the stub server, points App at it,
 * starts the app and the video SDK, and resets statics that would otherwise carry over from an
 * earlier test; image and media make input files. open launches ClipperActivity on album picks;
 * next and back walk to a child screen and return with its result, keeping each screen's
 * ActivityController in screens and the launching intent in requests, keyed by activity. start
 * must run before open, and next before back on the same parent, since back looks up what next
 * stored.
 */
package com.ralnobex.meishe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.ralnobex.core.App;
import com.ralnobex.meishe.activity.album.AlbumEntity;
import com.ralnobex.meishe.activity.clipper.ClipperActivity;
import com.ralnobex.meishe.history.History;
import com.ralnobex.meishe.history.HistoryLog;
import com.ralnobex.meishe.widget.TrackLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** What the editor tool tests share: the editor opened on files made for the test, and dialog PNGs. */
public final class Editor {
    private Editor() {
    }

    /** The stub server, the app's start, the video SDK, and an empty history (statics outlive a test). */
    public static Path start() throws Exception {
        // Screens.serve copies the server data afresh and starts the stub server on Screens.PORT,
        // returning the copied data directory.
        Path data = Screens.serve();
        App.URL = "http://127.0.0.1:" + Screens.PORT;
        App.start(RuntimeEnvironment.getApplication());
        NvsStreamingContext.init(RuntimeEnvironment.getApplication(), "", 1);
        // The TrackLayout static counters are put back to one starting value, so a test does not
        // begin where the last one stopped.
        TrackLayout.z = TrackLayout.minZ = 500;
        // HistoryLog's instance field is not public, so reflection is needed to null it.
        Field log = HistoryLog.class.getDeclaredField("instance");
        log.setAccessible(true);
        log.set(null, null);
        History.map.clear();
        return data;
    }

    public static File dir() {
        return RuntimeEnvironment.getApplication().getExternalFilesDir(null);
    }

    /** A still image file of the given size. */
    public static String image(String name, int width, int height) throws Exception {
        return image(new File(dir(), name), width, height);
    }

    public static String image(File file, int width, int height) throws Exception {
        // The parent folders are made first; FileOutputStream fails on a path whose folder is
        // missing.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Always written as PNG whatever the name; PNG is lossless, so the quality 100 is
            // ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** A media file whose header (as the retriever reads it) tells its size and length. */
    public static String media(File file, int width, int height, long ms) throws Exception {
        file.getParentFile().mkdirs();
        // 64 zero bytes, not real media: the shadow retriever answers from the metadata registered
        // below for this path's DataSource, given as strings.
        Files.write(file.toPath(), new byte[64]);
        DataSource source = DataSource.toDataSource(file.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        return file.getAbsolutePath();
    }

    /**
     * screens keeps each activity's controller so next and back can pause and resume it; requests
     * keeps the intent a parent launched, for receiveResult.
     */
    private static final Map<Activity, ActivityController<?>> screens = new HashMap<>();
    private static final Map<Activity, Intent> requests = new HashMap<>();

    /** The editor opened with album picks, playback paused. */
    public static ClipperActivity open(String... paths) {
        ArrayList<AlbumEntity> files = new ArrayList<>();
        for (String path : paths) {
            AlbumEntity entity = new AlbumEntity();
            entity.path = path;
            files.add(entity);
        }
        // Each AlbumEntity carries only its path; the list goes into the "files" extra the editor
        // reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipperActivity.class).putExtra("files", files);
        ActivityController<ClipperActivity> editor = Robolectric.buildActivity(ClipperActivity.class, intent).setup();
        ClipperActivity activity = editor.get();
        // Cleared so controllers from an earlier editor do not stay reachable.
        screens.clear();
        screens.put(activity, editor);
        // Posted start-up work runs first; if it began playback, one tap on play pauses it so the
        // timeline stays still for the test.
        idle();
        if (NvsStreamingContext.getInstance().getStreamingEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            tap(activity, R.id.playBn);
        }
        return activity;
    }

    /** The screen the parent started for a result; the parent pauses under it. */
    public static <T extends Activity> T next(Activity parent, Class<T> type) {
        // This consumes the parent's next for-result start; the same intent is kept for back and
        // used to build the child.
        Intent intent = shadowOf(parent).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        requests.put(parent, intent);
        // The parent is paused, as Android does when a child screen covers it.
        screens.get(parent).pause();
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.put(screen.get(), screen);
        idle();
        return screen.get();
    }

    /** Back in the parent with the result of the screen that finished. */
    public static void back(Activity parent, Activity finished) {
        assertTrue(finished.isFinishing());
        // requests.remove pairs this result with the parent's stored request and drops it, so each
        // next allows one back.
        shadowOf(parent).receiveResult(requests.remove(parent), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        screens.get(parent).resume();
        idle();
    }

    public static NvsTimeline timeline() {
        // The timeline comes through App's store under "GET_TIMELINE", cast to NvsTimeline.
        return (NvsTimeline) App.store("GET_TIMELINE");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs posted work due within the given time (animations, delayed scrolls). */
    public static void idle(long ms) {
        // idleFor moves the looper clock forward, so work posted with a delay up to ms also runs,
        // unlike idle().
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        // On failure the message gives the id's resource name, not its number.
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        Screens.tap(view);
    }

    public static void tap(Dialog dialog, int id) {
        Screens.tap(dialog.findViewById(id));
    }

    /** The undo (previous) and redo (next) buttons of the editor's player bar. */
    public static void undo(Activity editor) {
        tap(editor, R.id.previousBn);
    }

    public static void redo(Activity editor) {
        tap(editor, R.id.nextBn);
    }

    /** Width of one interval of a ruler (ScaleScrollView, between two labelled ticks). */
    public static int tick(View scale) {
        ViewGroup ticks = (ViewGroup) ((ViewGroup) ((ViewGroup) scale).getChildAt(0)).getChildAt(0);
        // Measured from the row's left padding to child 5's left edge, so the result is that gap
        // in pixels.
        return ticks.getChildAt(5).getLeft() - ticks.getPaddingLeft();
    }

    /** The dialog shown last, of the given type. */
    public static <T extends Dialog> T dialog(Class<T> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        // type.cast throws ClassCastException if the latest dialog is of another type.
        return type.cast(dialog);
    }

    /** Saves the dialog's window, laid out at the screen's width, as target/screens/NAME.png. */
    public static void show(Dialog dialog, String name) throws Exception {
        View root = dialog.getWindow().getDecorView();
        // Exactly 1080 wide and unbounded in height, so the window takes its natural height, then
        // is laid out at that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        // Math.max keeps the height at least 1, since createBitmap rejects a zero height.
        Bitmap bitmap = Bitmap.createBitmap(1080, Math.max(1, root.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // A path relative to the working directory, so files land under target/screens where the
        // tests run.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
