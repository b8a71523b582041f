package com.ralnobex.meishe;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.priritec.module.SDKModule;
import com.ralnobex.meishe.activity.launch.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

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
        method.invoke(module, values);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        try {
            Screens.waitUntil(() -> answered[0] || app.peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0);
        } catch (AssertionError e) {
            System.out.println("no answer");
        }
        if (ShadowToast.shownToastCount() > 0) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        context.getEmittedEvents().stream().skip(events).forEach(e -> System.out.println("event: " + e));
        Intent intent = app.getNextStartedActivity();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            System.out.println("opens: " + intent + (extras == null ? "" : " extras " + extras.keySet()));
            if (intent.getComponent() != null) {
                Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                for (int i = 0; i < 20; i++) { // lets the screen's background loads (media queries, images) land
                    shadowOf(screen.getMainLooper()).idleFor(Duration.ofMillis(50));
                    Thread.sleep(25);
                }
                Screens.show(screen, "4-" + name);
            }
        }
    }
}
