package com.ralnobex.meishe.action;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.ralnobex.core.App;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.Screens;
import com.ralnobex.meishe.activity.album.AlbumEntity;
import com.ralnobex.meishe.activity.clipper.ClipperActivity;
import com.ralnobex.meishe.history.HistoryLog;
import com.ralnobex.meishe.widget.TrackLayout;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The editor's material dialogs: the editor opened on still images, its menus and dialogs driven by touch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class EditorTest {
    protected File dir;
    protected ClipperActivity activity;
    protected org.robolectric.android.controller.ActivityController<ClipperActivity> editor;

    @Before
    public void startEditor() throws Exception {
        Screens.serve();
        App.URL = "http://127.0.0.1:" + Screens.PORT;
        App.start(RuntimeEnvironment.getApplication());
        // A fresh engine: one left by an earlier test keeps its packages in that test's files folder.
        NvsStreamingContext.close();
        NvsStreamingContext.init(RuntimeEnvironment.getApplication(), "", 1);
        dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        TrackLayout.z = TrackLayout.minZ = 500;
        ArrayList<AlbumEntity> files = new ArrayList<>();
        for (int color : new int[]{0xff3366cc, 0xffcc6633}) {
            AlbumEntity entity = new AlbumEntity();
            entity.path = image("clip" + files.size() + ".png", color);
            files.add(entity);
        }
        editor = Robolectric.buildActivity(ClipperActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClipperActivity.class).putExtra("files", files)).setup();
        activity = editor.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A portrait still image of one colour in the app's files folder. */
    protected String image(String name, int color) throws Exception {
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    protected static NvsTimeline timeline() {
        return (NvsTimeline) App.store("GET_TIMELINE");
    }

    protected static NvsVideoClip clip(int index) {
        return timeline().getVideoTrackByIndex(0).getClipByIndex(index);
    }

    /** The package id of a clip fx (the stand-in keeps it for its own use). */
    protected static String fx(int clip, int index) {
        return org.robolectric.util.ReflectionHelpers.getField(clip(clip).getFxByIndex(index), "packageId");
    }

    /** Taps a track row (effect, sticker, caption): selects it and opens its menu. */
    protected static void select(Object row) {
        Screens.tap(org.robolectric.util.ReflectionHelpers.getField(row, "trim"));
    }

    /** Taps the editor's button, then returns the dialog it opened. */
    protected Dialog open(int button) {
        Screens.tap(activity.findViewById(button));
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the video menu of the first clip. */
    protected void videoMenu() {
        Screens.tap(activity.findViewById(R.id.editBn));
    }

    /** Waits for the dialog's material list (by its view id) to hold the given count, and returns it. */
    protected static AdapterView<?> list(Dialog dialog, int id, int count) throws InterruptedException {
        AdapterView<?> grid = dialog.findViewById(id);
        Screens.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
        return grid;
    }

    /** A tap on the list's entry: a package not yet downloaded is downloaded, installed and applied (the wait ends once it is there and installed). */
    protected void pick(AdapterView<?> grid, int position, String file) throws InterruptedException {
        boolean fresh = file != null && !new File(dir, file).exists();
        grid.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        if (!fresh) return;
        Screens.waitUntil(() -> org.robolectric.util.ReflectionHelpers.<Boolean>getField(grid.getAdapter().getItem(position), "downloaded"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A one-finger touch step on the view at (x, y). */
    protected static void touch(View view, int action, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void confirm(Dialog dialog) {
        Screens.tap(dialog.findViewById(R.id.confirmBn));
    }

    protected static void cancel(Dialog dialog) {
        Screens.tap(dialog.findViewById(R.id.closeBn));
    }

    protected static void undo() {
        HistoryLog.getInstance().back();
    }

    /** Saves the draft with 保存草稿, closes the editor and opens the saved draft in a new one, which becomes activity. */
    protected void saveAndReopen() throws InterruptedException {
        Screens.tap(activity.findViewById(R.id.ctrlSaveBn));
        Screens.waitUntil(() -> "保存草稿成功".equals(ShadowToast.getTextOfLatestToast()));
        editor.pause().stop().destroy();
        editor = Robolectric.buildActivity(ClipperActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ClipperActivity.class).putExtra("draftId", Draft.getInstance().id)).setup();
        activity = editor.get();
        Screens.waitUntil(() -> ReflectionHelpers.getField(activity, "delegate") != null);
    }

    /** Saves the editor with the dialog over its lower part as target/screens/NAME.png (covers given time to load). */
    protected void shot(Dialog dialog, String name) throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        Screens.show(activity, name);
        View root = dialog.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        Bitmap bitmap = android.graphics.BitmapFactory.decodeFile("target/screens/" + name + ".png").copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0x80000000);
        canvas.translate(0, 1920 - root.getMeasuredHeight());
        root.draw(canvas);
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
