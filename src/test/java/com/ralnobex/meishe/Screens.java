package com.ralnobex.meishe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnobex.host.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/** What the start run and the tests share: the app server's replacement, waiting, and screens. */
public final class Screens {
    /** The manifest's port; -Dstub.port=N serves elsewhere, for the tests that set App.URL themselves. */
    public static final int PORT = Integer.getInteger("stub.port", 8765);
    private static Process server;
    private static String serverData;

    private Screens() {
    }

    /** Copies stubs/server/data to target/server-data (for tests and runs to change) and serves it. */
    public static Path serve() throws Exception {
        Path data = Paths.get("target/server-data").toAbsolutePath();
        if (Files.exists(data)) {
            try (Stream<Path> files = Files.walk(data)) {
                files.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
            }
        }
        Path source = Paths.get("stubs/server/data");
        try (Stream<Path> files = Files.walk(source)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = data.resolve(source.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(to);
                else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        startServer(data.toString());
        return data;
    }

    private static synchronized void startServer(String data) throws Exception {
        // Robolectric loads this class once per sandbox (test classes of another graphics mode get
        // their own): the running server is kept JVM-wide, so a sandbox ends the one another started.
        server = (Process) System.getProperties().get("stub.server");
        serverData = System.getProperty("stub.server.data");
        if (server != null && server.isAlive() && data.equals(serverData)) return;
        if (server != null) server.destroy();
        if (server != null) server.waitFor();
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        // Another run on this machine may hold the port for a while: this server then exits, and
        // is started again until it gets the port (and so serves this run's data).
        long end = System.currentTimeMillis() + 600000;
        while (true) {
            server = new ProcessBuilder(java, "stubs/server/StubServer.java", String.valueOf(PORT), data)
                    .redirectErrorStream(true).redirectOutput(new File("target/stub-server.log")).start();
            while (server.isAlive() && !Files.readString(Paths.get("target/stub-server.log")).contains("stub server on")) {
                Thread.sleep(100);
            }
            if (server.isAlive()) break;
            if (System.currentTimeMillis() > end) throw new IllegalStateException("stub server did not start");
            Thread.sleep(1000);
        }
        serverData = data;
        System.getProperties().put("stub.server", server);
        System.setProperty("stub.server.data", data);
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
    }

    /**
     * The host's media store (com.ralnobex.host.MediaProvider) over what this puts on the device
     * storage: DCIM/Camera/clip1.mp4 (6 s), Movies/clip2.mp4 (12.5 s), DCIM/Camera/photo1.jpg and
     * Pictures/photo2.png, modified in that order (photo2 newest). The videos' bytes are no real
     * video: the host's decoder is told their durations and first frames. The public folders
     * (Environment.getExternalStoragePublicDirectory) lie under the storage root, as on a device.
     * Returns the four files.
     */
    public static File[] media() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // The native graphics look their NIO classes up once, on the first thread that needs them:
        // make it this one, not a decoder thread that may be interrupted (the JVM then aborts).
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        File root = Environment.getExternalStorageDirectory();
        String[] names = {"DCIM/Camera/clip1.mp4", "Movies/clip2.mp4", "DCIM/Camera/photo1.jpg", "Pictures/photo2.png"};
        int[] colors = {Color.rgb(40, 120, 220), Color.rgb(230, 140, 30), Color.rgb(60, 180, 90), Color.rgb(170, 70, 200)};
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            files[i] = new File(root, names[i]);
            files[i].getParentFile().mkdirs();
            Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            picture.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(files[i])) {
                if (i < 2) {
                    out.write(("not a real video " + i).getBytes());
                    ShadowMediaMetadataRetriever.addMetadata(files[i].getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, i == 0 ? "6000" : "12500");
                    ShadowMediaMetadataRetriever.addFrame(files[i].getPath(), 0, picture);
                } else {
                    picture.compress(i == 2 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
                }
            }
            files[i].setLastModified(1700000000000L + i * 60000L);
        }
        return files;
    }

    /** Runs the main looper (and its delayed work) until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** A finger's tap on the view (the app's buttons act on touch, not on click). */
    public static void tap(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that the given one asked to start, created and resumed. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Prints the texts the screen shows and saves it as target/screens/NAME.png. */
    public static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("[screen " + name + "] " + activity.getClass().getSimpleName() + ": " + texts);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
