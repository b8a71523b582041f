package com.ralnobex.meishe;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.priritec.module.SDKModule;
import com.ralnobex.meishe.activity.launch.LaunchActivity;
import com.ralnobex.meishe.activity.module.ModulePreviewActivity;
import com.ralnobex.meishe.activity.module.Modules;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The start, run the way a user goes (README): -Dupdate=none|optional|force picks the stub
 * server's latest version, -Dagree=yes|no answers the agreement, -Dupdating=confirm|cancel answers
 * the update dialog. On MainActivity, -Dcall=METHOD -Dargs='[JSON array]' plays the JavaScript:
 * it calls that SDKModule @ReactMethod and prints what comes back and what it opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Path data = Screens.serve();
        String update = System.getProperty("update", "none");
        if (!update.equals("none")) {
            Files.writeString(data.resolve("version.json"), "{\"version\": \"5.0.7\", \"changeLog\": \"1. 新增模板 2. 修复已知问题\", \"isForce\": "
                    + (update.equals("force") ? 1 : 0) + ", \"file\": \"meishe-5.0.7.apk\"}");
        }
        Screens.media();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(launch.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Screens.show(launch, "1-launch-agreement");
        if (System.getProperty("agree", "yes").equals("no")) {
            Screens.tap(launch.findViewById(R.id.agreeCancelBn));
            System.out.println("agreement refused; launch screen finishing: " + launch.isFinishing());
            return;
        }
        Screens.tap(launch.findViewById(R.id.agreeConfirmBn));
        Screens.waitUntil(() -> app.peekNextStartedActivity() != null || launch.findViewById(R.id.confirmBn).isShown());
        if (app.peekNextStartedActivity() == null) {
            Screens.show(launch, "2-launch-update");
            if (System.getProperty("updating", "confirm").equals("cancel")) {
                Screens.tap(launch.findViewById(R.id.cancelBn));
            } else {
                app.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                Screens.tap(launch.findViewById(R.id.confirmBn));
                Screens.waitUntil(() -> app.peekNextStartedActivity() != null);
                Intent install = app.getNextStartedActivity();
                System.out.println("install intent: " + install.getAction() + " " + install.getData() + " " + install.getType());
                return;
            }
        }
        MainActivity main = Screens.next(MainActivity.class);
        Screens.show(main, "3-main");
        String call = System.getProperty("call");
        if (call != null) host(main, call, JSON.parseArray(System.getProperty("args", "[]")));
    }

    /** Calls an SDKModule @ReactMethod as the JavaScript would, and prints what comes of it. */
    private void host(MainActivity main, String name, JSONArray args) throws Exception {
        ReactContext context = ((ReactApplication) main.getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        SDKModule module = context.getNativeModule(SDKModule.class);
        Method method = null;
        for (Method m : SDKModule.class.getMethods()) {
            if (m.getName().equals(name) && m.isAnnotationPresent(ReactMethod.class)) method = m;
        }
        if (method == null) throw new IllegalArgumentException("no @ReactMethod " + name);
        int events = context.getEmittedEvents().size();
        boolean[] answered = {false};
        Object[] values = new Object[method.getParameterCount()];
        int next = 0;
        for (int i = 0; i < values.length; i++) {
            Class<?> type = method.getParameterTypes()[i];
            if (type == Callback.class) {
                values[i] = (Callback) result -> { answered[0] = true; System.out.println("callback: " + JSON.toJSONString(result)); };
            } else if (type == Promise.class) {
                values[i] = (Promise) result -> { answered[0] = true; System.out.println("promise resolved: " + result); };
            } else {
                values[i] = args.getObject(next++, type);
            }
        }
        System.out.println("call SDK." + name + JSON.toJSONString(args));
        int logs = ShadowLog.getLogs().size();
        method.invoke(module, values);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        ShadowActivity host = shadowOf(main);
        int bar = main.getWindow().getNavigationBarColor();
        await(() -> answered[0] || app.peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0
                || main.getWindow().getNavigationBarColor() != bar);
        Intent intent = app.getNextStartedActivity();
        if (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            String[] asked = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            System.out.println("asks permissions " + Arrays.toString(asked) + ": the user grants them");
            app.grantPermissions(asked);
            host.receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[asked.length]));
            await(() -> answered[0]);
            intent = app.getNextStartedActivity();
        }
        if (intent != null) {
            opens(intent, name);
            ShadowActivity.IntentForResult request;
            do request = host.getNextStartedActivityForResult(); while (request != null && !request.intent.filterEquals(intent));
            if (request != null && request.requestCode >= 0) {
                answer(host, request.intent);
                await(() -> answered[0] || app.peekNextStartedActivity() != null);
                if (app.peekNextStartedActivity() != null) opens(app.getNextStartedActivity(), name + "-result");
            }
        }
        if (main.getWindow().getNavigationBarColor() != bar) System.out.printf("navigation bar: #%08X%n", main.getWindow().getNavigationBarColor());
        if (ShadowToast.shownToastCount() > 0) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        ShadowLog.getLogs().stream().skip(logs).filter(l -> l.type == Log.WARN).forEach(l -> System.out.println("warning: " + l.tag + ": " + l.msg));
        context.getEmittedEvents().stream().skip(events).forEach(e -> System.out.println("event: " + e));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        try {
            Screens.waitUntil(condition);
        } catch (AssertionError e) {
            System.out.println("no answer");
        } catch (RuntimeException e) {
            System.out.println("fails: " + e);
        }
    }

    /** Prints the intent with its extras and shows the screen it opens. */
    private static void opens(Intent intent, String name) throws Exception {
        Bundle extras = intent.getExtras();
        StringBuilder values = new StringBuilder();
        if (extras != null) for (String key : extras.keySet()) values.append(" ").append(key).append("=").append(JSON.toJSONString(extras.get(key)));
        System.out.println("opens: " + intent + values);
        if (intent.getComponent() == null) return;
        try {
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            for (int i = 0; i < 20; i++) { // lets the screen's background loads (media queries, images) land
                shadowOf(screen.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(25);
            }
            Screens.show(screen, "4-" + name);
            if (screen instanceof ModulePreviewActivity) Modules.run((ModulePreviewActivity) screen);
        } catch (Throwable e) {
            System.out.println("screen fails: " + e);
        }
    }

    /**
     * The opened screen answers as a user's pick would: the album (image mode) with an image, the
     * camera with a video recorded into the media store, each a file put on the device storage.
     */
    private static void answer(ShadowActivity host, Intent request) throws Exception {
        File root = Environment.getExternalStorageDirectory();
        Intent data = new Intent();
        int code;
        if (MediaStore.ACTION_VIDEO_CAPTURE.equals(request.getAction())) {
            File video = new File(root, "DCIM/Camera/VID_" + System.currentTimeMillis() + ".mp4");
            video.getParentFile().mkdirs();
            Files.write(video.toPath(), "recorded video".getBytes());
            // No real video: the host's decoder is told what the camera recorded (5 s, 1080x1920).
            ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
            ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1080");
            ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1920");
            ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
            Bitmap frame = Bitmap.createBitmap(54, 96, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.rgb(40, 120, 220));
            ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, frame);
            try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{"_id"}, "_data=?", new String[]{video.getPath()}, null)) {
                row.moveToFirst();
                data.setData(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row.getLong(0)));
            }
            code = Activity.RESULT_OK;
        } else {
            File image = new File(root, "Pictures/picked.png");
            image.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(60, 180, 90));
            try (FileOutputStream out = new FileOutputStream(image)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            }
            data.putExtra("path", image.getPath());
            code = 1;
        }
        System.out.println("the screen answers: result " + code + " " + (data.getData() != null ? data.getData() : "path=" + data.getStringExtra("path")));
        host.receiveResult(request, code, data);
    }
}
