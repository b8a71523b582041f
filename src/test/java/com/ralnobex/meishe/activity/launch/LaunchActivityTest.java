/*
 * Drives the launch screen against the local version endpoint: the agreement prompt on first
 * start, its stored acceptance, the update check with forced and optional versions, and the main
 * screen's resume event. Each test gets a fresh data directory from Screens.serve in setUp. A test
 * may rewrite version.json there before building the activity, because the check reads it only
 * after the agreement is accepted. agree() is the shared first step: it lets two seconds of
 * main-looper time pass so the agreement layout is up, then confirms it.
 */
package com.ralnobex.meishe.activity.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.ralnobex.core.App;
import com.ralnobex.meishe.MainActivity;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.Screens;
import com.tencent.cos.xml.utils.SharePreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    /**
     * Directory returned by Screens.serve; tests write version.json into it to choose which update
     * the check sees.
     */
    private Path data;
    /**
     * Shadow of the application, used to read the activities started and to grant runtime
     * permissions.
     */
    private ShadowApplication app;

    @Before
    public void setUp() throws Exception {
        data = Screens.serve();
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    private LaunchActivity agree() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Two seconds of simulated time pass first, and the agreement layout is asserted shown
        // only after that.
        shadowOf(launch.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(launch.findViewById(R.id.agreeLy).isShown());
        Screens.tap(launch.findViewById(R.id.agreeConfirmBn));
        return launch;
    }

    @Test
    public void agreeingChecksForUpdatesAndOpensMainActivity() throws Exception {
        LaunchActivity launch = agree();
        assertEquals("http://127.0.0.1:8765", App.URL);
        // MainActivity is started some time after agreeing, so the test polls for it before
        // consuming it.
        Screens.waitUntil(() -> app.peekNextStartedActivity() != null);
        Screens.next(MainActivity.class);
        assertTrue(launch.isFinishing());
        // Acceptance is stored under the key agree as "yes", the same value
        // secondStartSkipsTheAgreement seeds to skip the prompt.
        assertEquals("yes", SharePreferenceUtils.instance(launch).getValue("agree"));
    }

    @Test
    public void secondStartSkipsTheAgreement() throws Exception {
        // Seeding the stored acceptance before the activity is built makes it go straight on
        // without showing the agreement.
        SharePreferenceUtils.instance(RuntimeEnvironment.getApplication()).updateValue("agree", "yes");
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Screens.waitUntil(() -> app.peekNextStartedActivity() != null);
        assertFalse(launch.findViewById(R.id.agreeLy).isShown());
        Screens.next(MainActivity.class);
    }

    @Test
    public void refusingTheAgreementCloses() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(launch.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Screens.tap(launch.findViewById(R.id.agreeCancelBn));
        assertTrue(launch.isFinishing());
        // Cancelling finishes the screen without starting any activity, so nothing is queued.
        assertNull(app.peekNextStartedActivity());
    }

    @Test
    public void forcedUpdateHidesCancelAndConfirmInstallsTheDownload() throws Exception {
        // isForce 1 marks the update as forced; the file named here is the one downloaded, saved
        // and handed to the installer.
        Files.writeString(data.resolve("version.json"), "{\"version\": \"5.1.0\", \"changeLog\": \"fixes\", \"isForce\": 1, \"file\": \"meishe-5.0.7.apk\"}");
        LaunchActivity launch = agree();
        Screens.waitUntil(() -> launch.findViewById(R.id.confirmBn).isShown());
        assertEquals(View.GONE, launch.findViewById(R.id.cancelBn).getVisibility());
        // Storage permissions are granted before confirming, so the download goes ahead.
        app.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.tap(launch.findViewById(R.id.confirmBn));
        Screens.waitUntil(() -> app.peekNextStartedActivity() != null);
        Intent install = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content URI from the app's file provider, not a file path, ending
        // in the downloaded file's name.
        assertEquals("content://com.ralnobex.meishe.fileprovider/files/meishe-5.0.7.apk", install.getData().toString());
        assertTrue(new File(launch.getExternalFilesDir(null), "meishe-5.0.7.apk").length() > 0);
    }

    @Test
    public void aFailedUpdateDownloadClosesTheProgressAndShowsThePromptAgain() throws Exception {
        // isForce 0 is an optional update; this file name leads to the failure toast waited for
        // below.
        Files.writeString(data.resolve("version.json"), "{\"version\": \"5.1.0\", \"changeLog\": \"fixes\", \"isForce\": 0, \"file\": \"meishe-5.1.0.apk\"}");
        LaunchActivity launch = agree();
        Screens.waitUntil(() -> launch.findViewById(R.id.confirmBn).isShown());
        app.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.tap(launch.findViewById(R.id.confirmBn));
        Screens.waitUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, the progress dialog is closed, the prompt's confirm button shows
        // again and no installer is started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(launch.findViewById(R.id.confirmBn).isShown());
        assertNull(app.peekNextStartedActivity());
    }

    @Test
    public void mainActivityEmitsRefreshUserInfoOnLaterResumesOnly() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ReactContext context = ((ReactApplication) main.get().getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        // Nothing is emitted on the first setup; only the pause and resume that follow emit
        // refreshUserInfo.
        assertTrue(context.getEmittedEvents().isEmpty());
        main.pause().resume();
        assertEquals("refreshUserInfo", context.getEmittedEvents().get(0).name);
    }
}
