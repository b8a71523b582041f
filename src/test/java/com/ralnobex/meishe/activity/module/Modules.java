/*
 * Shared steps for the template screens' tests and for a scripted walk through those screens that
 * saves each one. slots builds the template data the preview passes on: three back-to-back slots
 * and two captions, optionally filled with paths. install puts the packaged template into the
 * asset package manager before the editor or album is opened. For screens started for a result,
 * opened peeks at the request and builds that screen; answer later consumes the same request,
 * hands back the result and resumes the caller, so the two go in that order. showDialog renders a
 * dialog over its dimmed activity into a PNG.
 */
package com.ralnobex.meishe.activity.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meicam.sdk.NvsStreamingContext;
import com.ralnobex.core.App;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.Screens;
import com.ralnobex.meishe.activity.preview.PreviewActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;

/** The template screens' shared steps, for their tests and the start run (StartApp -Dcall=modulePreview). */
public final class Modules {
    /** The template row the JavaScript hands to modulePreview: stubs/server/data/files/template/T1001.*. */
    public static final String TEMPLATE = "{\"materialId\":\"T1001\",\"displayNameZhCn\":\"夏日旅行\",\"description\":\"三段视频配两行字幕\","
            + "\"coverUrl\":\"http://127.0.0.1:8765/files/template/T1001.png\",\"demoVideoUrl\":\"http://127.0.0.1:8765/files/template/T1001.mp4\","
            + "\"licenseFileUrl\":\"http://127.0.0.1:8765/files/template/T1001.lic\",\"licenseFileName\":\"T1001.lic\","
            + "\"packageUrl\":\"http://127.0.0.1:8765/files/template/T1001.template\",\"infoUrl\":{\"duration\":9000}}";

    /**
     * No instances; every member is static.
     */
    private Modules() {
    }

    /** Installs the template package as the preview does after downloading it. */
    public static void install() throws Exception {
        // The package is copied into the app's external files directory, the same place the
        // preview test deletes it from to force a new download.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "T1001.template");
        Files.copy(new File("stubs/server/data/files/template/T1001.template").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Installing here makes the template available to the editor and album tests without going
        // through the preview.
        NvsStreamingContext.init(RuntimeEnvironment.getApplication(), null).getAssetPackageManager()
                .installAssetPackage(file.getPath(), null, 13, false, new StringBuilder());
    }

    /** The template row as the preview hands it on (its slots read from the package), each slot given the path of the same index. */
    public static JSONObject slots(String... paths) {
        JSONObject data = JSON.parseObject(TEMPLATE);
        JSONArray footages = new JSONArray();
        // Slot lengths; each slot starts where the previous one ended, giving in points 0, 3000000
        // and 6500000 and a total of 9000000.
        long[] durations = {3000000, 3500000, 2500000};
        long in = 0;
        for (int i = 0; i < durations.length; i++) {
            footages.add(new JSONObject().fluentPut("trackIndex", 0).fluentPut("inPoint", in).fluentPut("duration", durations[i])
                    .fluentPut("footageId", "footage" + (i + 1)).fluentPut("index", i).fluentPut("type", "videoImage"));
            // Each path goes to the slot of the same index; with fewer paths the later slots stay
            // without one, and paths beyond the third are ignored.
            if (i < paths.length) footages.getJSONObject(i).put("path", paths[i]);
            in += durations[i];
        }
        // caption1 belongs to clip 0 and caption2 to clip 2.
        data.getJSONObject("infoUrl").fluentPut("footageInfos", footages).fluentPut("captionInfos", JSON.parseArray(
                "[{\"text\":\"夏日的风\",\"clipIndex\":0,\"trackIndex\":0,\"replaceId\":\"caption1\"},"
                        + "{\"text\":\"我们出发吧\",\"clipIndex\":2,\"trackIndex\":0,\"replaceId\":\"caption2\"}]"));
        return data;
    }

    public static ModulePreviewActivity preview() {
        // App.start runs before the activity is built, as in the other tests.
        App.start(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModulePreviewActivity.class).putExtra("data", TEMPLATE);
        return Robolectric.buildActivity(ModulePreviewActivity.class, intent).setup().get();
    }

    /** Waits until the preview has downloaded and installed the template package. */
    public static void installed(ModulePreviewActivity preview) throws InterruptedException {
        // Any visibility but VISIBLE counts as finished, so both GONE and INVISIBLE end the wait.
        Screens.waitUntil(() -> preview.findViewById(R.id.loadBar).getVisibility() != View.VISIBLE);
    }

    /** Prints the texts of the dialog shown over the activity and saves both as target/screens/NAME.png. */
    public static Dialog showDialog(Activity activity, String name) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        texts(root, texts);
        // The printed line lists the texts of the dialog's visible views in tree order.
        System.out.println("[screen " + name + "] " + dialog.getClass().getSimpleName() + " over " + activity.getClass().getSimpleName() + ":" + texts);
        View screen = activity.getWindow().getDecorView();
        // The activity is laid out and drawn at a fixed 1080 by 1920, so every capture has the
        // same size.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // A translucent dark layer over the activity stands for the dim behind the dialog.
        canvas.drawColor(0x99000000);
        boolean full = dialog.getWindow().getAttributes().height == ViewGroup.LayoutParams.MATCH_PARENT;
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, full ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        // Bottom-gravity dialogs are shifted so their bottom meets the screen's; for example, a
        // 600 px tall sheet is drawn from y = 1320. All other dialogs are drawn from the top.
        canvas.translate(0, (dialog.getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? 1920 - root.getMeasuredHeight() : 0);
        root.draw(canvas);
        // FileOutputStream does not create folders, so target/screens must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return dialog;
    }

    private static void texts(View view, StringBuilder texts) {
        // A view that isn't visible ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped; each other text is appended after a separator, depth first.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.append(" | ").append(((TextView) view).getText());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
    }

    /** Drags the crop strip to x and lets go there. */
    public static void drag(ModuleCropActivity crop, int x) {
        View scroll = crop.findViewById(R.id.trackScroll);
        scroll.scrollTo(x, 0);
        long now = SystemClock.uptimeMillis();
        // The up event stands for letting go after the scroll; down time and event time are both
        // now, at the point (1, 1).
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The screen the activity asked for a result from, created and resumed, with its request. */
    public static <T extends Activity> T opened(Activity from, Class<T> type) {
        // The request is peeked, not taken, so it is still queued for answer to consume.
        ShadowActivity.IntentForResult request = shadowOf(from).peekNextStartedActivityForResult();
        assertEquals(type.getName(), request.intent.getComponent().getClassName());
        // The same start is also queued on the application; taking it off keeps a later
        // getNextStartedActivity from seeing it.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The screen is built from the request's own intent, so it sees the extras the caller
        // sent.
        return Robolectric.buildActivity(type, request.intent).setup().get();
    }

    /** Hands the finished screen's result back to the activity that asked for it, which comes to the front again. */
    public static void answer(Activity from, Activity screen) {
        Intent result = shadowOf(screen).getResultIntent();
        // The log line shows the result code and extras, or nothing after the code when no result
        // intent was set.
        System.out.println(screen.getClass().getSimpleName() + " answers " + shadowOf(screen).getResultCode() + " " + (result == null ? "" : result.getExtras()));
        // Consumes the request that opened peeked at, so each opened is matched by one answer.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        // The result code and intent are passed on exactly as the screen set them, including a
        // null intent.
        shadowOf(from).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        resume(from);
    }

    /** The activity comes to the front again once the screen it opened has finished. */
    public static void resume(Activity activity) {
        // Resuming explicitly and then idling the main looper lets onResume and whatever it posts
        // run before the caller checks the screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The start run's user, from the template preview on (StartApp -Dcall=modulePreview): fills
     * the slots, crops one, goes on to the editor, crops and replaces a clip there, changes a
     * caption and exports. Each screen is printed and saved under target/screens/5*-module-*.png.
     */
    public static void run(ModulePreviewActivity preview) throws Exception {
        // The preview must have its package before use opens the album.
        installed(preview);
        Screens.show(preview, "5a-module-preview");
        // Granted before use, as the preview test also does.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.tap(preview.findViewById(R.id.useBn));
        ModuleAlbumActivity album = Screens.next(ModuleAlbumActivity.class);
        GridView grid = album.findViewById(R.id.container);
        Screens.waitUntil(() -> grid.getChildCount() == 2);
        Screens.show(album, "5b-module-album");
        // Cells 1 then 0 fill slots 0 and 1, as in the album test; the full preview's add then
        // fills slot 2.
        for (int cell : new int[]{1, 0}) Screens.tap(grid.getChildAt(cell).findViewById(R.id.chooseBn));
        Screens.tap(grid.getChildAt(1).findViewById(R.id.fullBn));
        PreviewActivity full = Screens.next(PreviewActivity.class);
        Screens.show(full, "5c-module-album-preview");
        Screens.tap(full.findViewById(R.id.addBn));
        // The album is resumed by hand once the preview has finished.
        resume(album);
        ViewGroup slots = album.findViewById(R.id.chooseLy);
        Screens.tap(slots.getChildAt(1));
        Screens.show(album, "5d-module-album-filled");
        // The second tap on slot 1 opens the crop screen, which opened then builds.
        Screens.tap(slots.getChildAt(1));
        ModuleCropActivity crop = opened(album, ModuleCropActivity.class);
        // A 300 px drag moves the window into the clip before adding.
        drag(crop, 300);
        Screens.show(crop, "5e-module-crop");
        Screens.tap(crop.findViewById(R.id.addBn));
        answer(album, crop);
        Screens.tap(album.findViewById(R.id.nextBn));

        ModuleActivity module = Screens.next(ModuleActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Screens.show(module, "5f-module-editor");
        ViewGroup videos = module.findViewById(R.id.videoLy);
        Screens.tap(videos.getChildAt(0));
        Screens.tap(videos.getChildAt(0));
        // The control dialog is saved over the dimmed editor before its crop button is used.
        Dialog ctrl = showDialog(module, "5g-module-ctrl-dialog");
        Screens.tap(ctrl.findViewById(R.id.cropBn));
        crop = opened(module, ModuleCropActivity.class);
        drag(crop, 600);
        Screens.show(crop, "5h-module-editor-crop");
        Screens.tap(crop.findViewById(R.id.addBn));
        answer(module, crop);
        Screens.tap(videos.getChildAt(2));
        Screens.tap(videos.getChildAt(2));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.replaceBn));
        // Replace asks the album in ONE mode; choosing cell 0 and tapping next returns its path to
        // the editor.
        ModuleAlbumActivity one = opened(module, ModuleAlbumActivity.class);
        GridView oneGrid = one.findViewById(R.id.container);
        Screens.waitUntil(() -> oneGrid.getChildCount() == 2);
        Screens.tap(oneGrid.getChildAt(0).findViewById(R.id.chooseBn));
        Screens.show(one, "5i-module-replace-album");
        Screens.tap(one.findViewById(R.id.nextBn));
        answer(module, one);

        Screens.tap(module.findViewById(R.id.fontBn));
        ViewGroup fonts = module.findViewById(R.id.fontLy);
        Screens.tap(fonts.getChildAt(1));
        Screens.tap(fonts.getChildAt(1));
        Dialog input = showDialog(module, "5j-module-input-dialog");
        ((TextView) input.findViewById(R.id.editTx)).setText("出发去海边");
        Screens.tap(input.findViewById(R.id.confirmBn));
        Screens.show(module, "5k-module-caption-edited");
        Screens.tap(module.findViewById(R.id.exportBn));
        // Export completion is only known from its toast.
        Screens.waitUntil(() -> "导出完成,请前往相册查看".equals(ShadowToast.getTextOfLatestToast()));
        Screens.show(module, "5l-module-exported");
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        System.out.println("broadcast: " + scan.getAction() + " " + scan.getData());
        File video = new File(scan.getData().getPath());
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "_data"}, "_data=?", new String[]{video.getPath()}, null)) {
            // Prints the MediaStore row for the exported path, or none when no row matches.
            System.out.println("media store row of the export: " + (row.moveToFirst() ? "_id " + row.getLong(0) + " " + row.getString(1) : "none"));
        }
        // The exported file is printed as UTF-8 text.
        System.out.println("exported " + video + ":\n" + new String(Files.readAllBytes(video.toPath()), StandardCharsets.UTF_8));
    }
}
