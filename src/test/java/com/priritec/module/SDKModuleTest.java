/*
 * Checks the React-facing SDKModule methods against a running app. Before each test a local stub
 * server is started and seeded media is prepared. The app is then launched from LaunchActivity,
 * and the test goes on to the MainActivity it starts. The module instance is taken from that app's
 * current React context. Each test calls one or two module methods with a callback that records
 * every answer. It then checks the answers together with the activities started, the toasts, the
 * log lines or the requests the stub server wrote to its log file.
 */
package com.priritec.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Callback;
import com.ralnobex.meishe.MainActivity;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.Screens;
import com.ralnobex.meishe.activity.album.AlbumActivity;
import com.ralnobex.meishe.activity.album.AlbumEntity;
import com.ralnobex.meishe.activity.clipper.ClipperActivity;
import com.ralnobex.meishe.activity.launch.LaunchActivity;
import com.ralnobex.meishe.activity.module.ModulePreviewActivity;
import com.ralnobex.meishe.widget.CircleProgress;
import com.ralnobex.meishe.wxapi.WXEntryActivity;
import com.ralnobex.meishe.wxapi.WXPayEntryActivity;
import com.tencent.cos.xml.utils.SharePreferenceUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Each @ReactMethod called on the running MainActivity's module, as the host example calls it. */
@RunWith(RobolectricTestRunner.class)
public class SDKModuleTest {
    /**
     * Root folder the stub server serves; tests write files under its files folder so they can
     * fetch them back by URL.
     */
    private Path data;
    private ShadowApplication app;
    private MainActivity main;
    private SDKModule sdk;
    /**
     * One entry per callback call, holding that call's argument array in call order; the list type
     * lets the test read it while another thread adds to it.
     */
    private final List<Object[]> answers = new CopyOnWriteArrayList<>();
    private final Callback callback = answers::add;

    @Before
    public void start() throws Exception {
        // The server and media come first, because the launch below already runs against them.
        data = Screens.serve();
        app = shadowOf(RuntimeEnvironment.getApplication());
        Screens.media();
        // FileProvider keeps the folders of its first use (an earlier test's device) for the process.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        SharePreferenceUtils.instance(RuntimeEnvironment.getApplication()).updateValue("agree", "yes");
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // LaunchActivity hands on by starting another activity, and Screens.next takes it up as
        // MainActivity.
        Screens.waitUntil(() -> app.peekNextStartedActivity() != null);
        main = Screens.next(MainActivity.class);
        // The same module object the React context hands out, so calls reach the state the app's
        // scripts would use.
        sdk = ((ReactApplication) main.getApplication()).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(SDKModule.class);
    }

    /**
     * Waits for the first callback and returns its first argument, or null if it was called with
     * none; later answers are never read here, so a test that needs a second one clears the list
     * first.
     */
    private Object answer() throws InterruptedException {
        Screens.waitUntil(() -> !answers.isEmpty());
        return answers.get(0).length == 0 ? null : answers.get(0)[0];
    }

    /** The lines the stub server has logged (one per request). */
    private static List<String> logged() throws Exception {
        // The path is relative to the working directory the tests run in.
        return Files.readAllLines(Paths.get("target/stub-server.log"));
    }

    /** The first request after line that starts so, waited for without running posted work. */
    private static String awaitRequest(int line, String start) throws Exception {
        // Polls every 50 ms for up to 15 s and rereads the whole log on each pass; searching from
        // the given line means requests made before the call cannot match.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            List<String> lines = logged();
            for (String request : lines.subList(line, lines.size())) if (request.startsWith(start)) return request;
        }
        throw new AssertionError("the stub server got no " + start);
    }

    private int requestCode(Intent intent) {
        ShadowActivity.IntentForResult request;
        // Skips recorded starts until one matches by filterEquals, which ignores extras; if none
        // matches, the shadow returns null and the test fails on request.intent.
        do request = shadowOf(main).getNextStartedActivityForResult(); while (!request.intent.filterEquals(intent));
        return request.requestCode;
    }

    private File onDevice(String name, String text) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // Creates any missing parent folders, so nested names such as DCIM/Camera work.
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
        return file;
    }

    @Test
    public void promisesResolveVersionAndChannel() {
        List<Object> values = new CopyOnWriteArrayList<>();
        sdk.getAppVersion(values::add);
        sdk.getChannel(values::add);
        // Both values are expected in call order: version first, then channel.
        assertEquals(List.of("5.0.6", "official"), values);
    }

    @Test
    public void setTokenIsCarriedByLaterRequestsAndUploadImageAsksForCredentials() throws Exception {
        // Counts the log lines before the call, so only requests made by this test are searched.
        int line = logged().size();
        sdk.setToken("token-42");
        sdk.uploadImage("file://" + onDevice("Pictures/cover.jpg", "cover").getPath(), callback);
        assertEquals("GET /getTencentStsWithoutToken token=token-42", awaitRequest(line, "GET /getTencentStsWithoutToken"));
        // Leaves the module token empty for whatever runs afterwards.
        sdk.setToken("");
    }

    @Test
    public void uploadDraftAsksForCredentials() throws Exception {
        int line = logged().size();
        sdk.uploadDraft(3, callback);
        awaitRequest(line, "GET /getTencentStsToken"); // what CloudDraft does with them is the cloud issue's
    }

    @Test
    public void toastShowsTheMessage() {
        sdk.toast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void heightAnswersTheTopPlusTheScreenHeightInDp() throws Exception {
        sdk.height(callback);
        // Expects exactly the system screen height in pixels divided by the activity's density,
        // with no tolerance.
        assertEquals(Resources.getSystem().getDisplayMetrics().heightPixels / main.getResources().getDisplayMetrics().density, (Float) answer(), 0);
    }

    @Test
    public void setBottomColorPaintsTheNavigationBar() {
        sdk.setBottomColor(1);
        // The colour change only shows once the main looper has run its queued work.
        shadowOf(main.getMainLooper()).idle();
        assertEquals(Color.BLACK, main.getWindow().getNavigationBarColor());
        sdk.setBottomColor(0);
        shadowOf(main.getMainLooper()).idle();
        assertEquals(Color.WHITE, main.getWindow().getNavigationBarColor());
    }

    @Test
    public void checkReadAndWriteAnswersAtOnceWhenGranted() throws Exception {
        // With all three permissions granted, the answer comes during the call itself and no
        // permission request is made.
        app.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        sdk.checkReadAndWrite(callback);
        assertEquals(1, answers.size());
        assertNull(shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void checkCameraAsksAndAnswersOnlyWhenStorageIsGranted() {
        sdk.checkCamera(callback);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The module asks with request code 1, and the camera is the fourth permission in the
        // request.
        assertEquals(1, asked.requestCode);
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[3]);
        int granted = PackageManager.PERMISSION_GRANTED, denied = PackageManager.PERMISSION_DENIED;
        // A denial at index 1 gives no answer even with the camera granted; below, indexes 0 and 1
        // granted with the camera denied gives one answer.
        main.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{granted, denied, granted, granted});
        assertTrue(answers.isEmpty());
        main.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{granted, granted, denied, denied});
        assertEquals(1, answers.size());
    }

    @Test
    public void openGalleryUploadsThePickedImageAndAnswersItsUrl() throws Exception {
        sdk.openGallery(callback);
        Intent album = app.getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("IMAGE", album.getStringExtra("mode"));
        // openGallery uses request code 1001; openGallery2 and takeVideo use 1003 and 1002.
        assertEquals(1001, requestCode(album));
        File picked = onDevice("Pictures/picked.png", "picked image");
        // The album's reply is result code 1 with the chosen file in the path extra.
        shadowOf(main).receiveResult(album, 1, new Intent().putExtra("path", picked.getPath()));
        String url = (String) answer();
        assertTrue(url, url.startsWith("http://127.0.0.1:8765/"));
        try (java.io.InputStream in = new URL(url).openStream()) {
            // The answered URL points at the stub server and returns the picked file's bytes,
            // which shows the upload reached it.
            assertArrayEquals(Files.readAllBytes(picked.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void openGallery2AnswersThePickedPath() throws Exception {
        sdk.openGallery2(callback);
        Intent album = app.getNextStartedActivity();
        assertEquals("IMAGE", album.getStringExtra("mode"));
        assertEquals(1003, requestCode(album));
        shadowOf(main).receiveResult(album, 1, new Intent().putExtra("path", "/sdcard/Pictures/a.png"));
        assertEquals("/sdcard/Pictures/a.png", answer());
    }

    @Test
    public void createClipperOpensTheAlbumInItsDefaultMode() {
        sdk.createClipper();
        Intent album = app.getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        // The album is opened without a mode extra, unlike the image pickers above.
        assertFalse(album.hasExtra("mode"));
    }

    @Test
    public void modifyClipperOpensTheEditorOnTheDraft() {
        sdk.modifyClipper(7);
        Intent editor = app.getNextStartedActivity();
        assertEquals(ClipperActivity.class.getName(), editor.getComponent().getClassName());
        // The default of 0 makes sure the 7 really came from the extra.
        assertEquals(7, editor.getIntExtra("draftId", 0));
    }

    @Test
    public void modulePreviewOpensThePreviewWithItsData() {
        sdk.modulePreview("{\"id\":5}");
        Intent preview = app.getNextStartedActivity();
        assertEquals(ModulePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("{\"id\":5}", preview.getStringExtra("data"));
    }

    @Test
    public void takeVideoOpensTheEditorWithTheRecordedVideoFromTheMediaStore() throws Exception {
        sdk.takeVideo();
        Intent capture = app.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        assertEquals(1002, requestCode(capture));
        File video = onDevice("DCIM/Camera/VID_1.mp4", "recorded");
        long id;
        // Looks up the media store row for the written file by its _data path; its _id builds the
        // content URI a camera app would return.
        try (Cursor row = main.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "_data=?", new String[]{video.getPath()}, null)) {
            row.moveToFirst();
            id = row.getLong(row.getColumnIndex("_id"));
        }
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)));
        Intent editor = app.getNextStartedActivity();
        assertEquals(ClipperActivity.class.getName(), editor.getComponent().getClassName());
        List<?> files = (List<?>) editor.getSerializableExtra("files");
        assertEquals(1, files.size());
        assertEquals(video.getPath(), ((AlbumEntity) files.get(0)).path);
        // The editor gets one AlbumEntity whose path has been resolved back from the content URI
        // and whose id matches it.
        assertEquals(id, ((AlbumEntity) files.get(0)).id);
    }

    @Test
    public void downloadApkShowsProgressAndInstallsOrToastsTheFailure() throws Exception {
        // Port 1 on the local host refuses the connection, so the download fails, a toast appears
        // and no load bar is left in the view tree.
        sdk.downloadApk("http://127.0.0.1:1/none.apk");
        Screens.waitUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertNull(main.findViewById(R.id.loadBar));
        sdk.downloadApk("http://127.0.0.1:8765/files/meishe-5.0.7.apk");
        // Waits for the install intent, which is only started after the whole file is stored.
        Screens.waitUntil(() -> app.peekNextStartedActivity() != null);
        CircleProgress progress = main.findViewById(R.id.loadBar);
        assertEquals(100, progress.getProgress());
        Intent install = app.getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk is offered through the app's FileProvider as a content URI, not as a file path.
        assertEquals("content://com.ralnobex.meishe.fileprovider/files/meishe-5.0.7.apk", install.getData().toString());
        assertTrue(new File(main.getExternalFilesDir(null), "meishe-5.0.7.apk").length() > 0);
        assertTrue(main.isFinishing());
    }

    @Test
    public void saveVideoCopiesIntoThePublicFolderAndTheMediaStore() throws Exception {
        sdk.saveVideo(onDevice("Android/data/export.mp4", "exported").getPath(), callback);
        sdk.saveVideo("/no/such.mp4", callback);
        // Both answers are read by index without waiting, so saveVideo answers during the call:
        // success for the existing file, failed for the missing path.
        assertEquals("success", answers.get(0)[0]);
        assertEquals("failed", answers.get(1)[0]);
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "export.mp4");
        assertEquals("exported", Files.readString(copy.toPath()));
        try (Cursor row = main.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "_data=?", new String[]{copy.getPath()}, null)) {
            assertEquals(1, row.getCount());
        }
    }

    @Test
    public void downImageDownloadsIntoThePublicFolder() throws Exception {
        // Written under the server root, so the file is served at the files path used below.
        Files.writeString(data.resolve("files/photo.png"), "photo bytes");
        sdk.downImage("http://127.0.0.1:8765/files/photo.png", callback);
        assertEquals("success", answer());
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "photo.png");
        assertEquals("photo bytes", Files.readString(copy.toPath()));
        // The download leaves no copy in the app's own Downloads folder.
        assertFalse(new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "photo.png").exists());
    }

    @Test
    public void wxLoginGetsNoAnswerUntilWeChatDeliversTheCode() throws Exception {
        sdk.wxLogin(callback);
        shadowOf(main.getMainLooper()).idle();
        // Even after the main looper runs, nothing answers until the entry activity is created.
        assertTrue(answers.isEmpty());
        Robolectric.buildActivity(WXEntryActivity.class, new Intent()
                .putExtra(IWXAPI.EXTRA_COMMAND_TYPE, ConstantsAPI.COMMAND_SENDAUTH).putExtra(IWXAPI.EXTRA_AUTH_CODE, "code-1")).create();
        // The entry activity answers the pending login with the auth code it receives.
        assertEquals("code-1", answer());
    }

    @Test
    public void wxPayStaysUnpaidAndItsEntryToastsACancelAndAnswersItsCodeOrSuccess() throws Exception {
        sdk.wxPay("{\"partnerid\":\"p\",\"prepayid\":\"wx1\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"package\":\"Sign=WXPay\",\"sign\":\"s\"}", callback);
        Intent cancel = new Intent().putExtra(IWXAPI.EXTRA_COMMAND_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX)
                .putExtra(IWXAPI.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
        // The cancel entry finishes at once, shows the cancel toast and answers the waiting
        // callback with the error code as a string.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, cancel).create().get().isFinishing());
        assertEquals("您已取消付款!", ShadowToast.getTextOfLatestToast());
        assertEquals("-2", answer()); // the waiting script learns of the cancel
        answers.clear();
        // An entry with no error code answers "0000".
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtra(IWXAPI.EXTRA_COMMAND_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX)).create();
        assertEquals("0000", answer());
    }

    @Test
    public void wxShareFetchesTheThumbnailAndIsNotSent() throws Exception {
        // Content that cannot be decoded as an image; the thumbnail is still requested from the
        // server.
        Files.writeString(data.resolve("files/share.png"), "not decodable");
        int line = logged().size();
        sdk.wxShare("{\"title\":\"t\",\"description\":\"d\",\"shareImg\":\"http://127.0.0.1:8765/files/share.png\",\"webpageUrl\":\"http://w\",\"scene\":\"1\"}", callback);
        awaitRequest(line, "GET /files/share.png");
        // The share reaches the IWXAPI layer, which only logs a warning, so no answer comes back.
        Screens.waitUntil(() -> ShadowLog.getLogsForTag("IWXAPI").stream().anyMatch(l -> l.type == Log.WARN && l.msg.contains("SendMessageToWX")));
        assertTrue(answers.isEmpty());
    }

    @Test
    public void qqLoginAnswersTheOpenidOfADeliveredResult() throws Exception {
        sdk.qqLogin(callback);
        assertTrue(answers.isEmpty());
        // A result delivered to MainActivity under request code 11101 answers the openid taken
        // from its JSON.
        main.onActivityResult(11101, Activity.RESULT_OK, new Intent().putExtra(Tencent.EXTRA_RESULT, "{\"openid\":\"open-1\"}"));
        assertEquals("open-1", answer());
    }

    @Test
    public void alipayPayAnswersUnpaid() throws Exception {
        sdk.alipayPay("app_id=1&biz_content={}", callback);
        // The callback receives "4000".
        assertEquals("4000", answer());
    }

    @Test
    public void requestActionAsksForTheOneClickTokenAndGetsNoAnswer() {
        sdk.requestAction(callback);
        shadowOf(main.getMainLooper()).idle();
        // The first log line under the OxClientEntry tag names the token request; no answer
        // follows.
        assertTrue(ShadowLog.getLogsForTag("OxClientEntry").get(0).msg.contains("get_onekey_login_token"));
        assertTrue(answers.isEmpty());
    }
}
