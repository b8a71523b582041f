// Plain stand-in of the React Native host for this project. It holds the current ReactContext,
// created at first use with the application and the native modules of every package, and the
// host activity that ReactActivity reports on resume.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {

    private final Application application;
    private final List<ReactPackage> packages;
    private ReactApplicationContext currentReactContext;
    private Activity currentActivity;

    ReactInstanceManager(Application application, List<ReactPackage> packages, boolean developerSupport) {
        this.application = application;
        this.packages = packages == null ? new ArrayList<ReactPackage>() : new ArrayList<>(packages);
        Log.i("ReactInstanceManager", "stand-in host, no JavaScript is run (developer support " + developerSupport + ")");
    }

    public synchronized ReactContext getCurrentReactContext() {
        if (currentReactContext == null) {
            ReactApplicationContext context = new ReactApplicationContext(application);
            for (ReactPackage reactPackage : packages) {
                for (NativeModule module : reactPackage.createNativeModules(context)) {
                    context.addNativeModule(module);
                }
            }
            context.onHostResume(currentActivity);
            currentReactContext = context;
        }
        return currentReactContext;
    }

    /** The ReactActivity in front; the modules' getCurrentActivity() answers it. */
    public synchronized void onHostResume(Activity activity) {
        currentActivity = activity;
        if (currentReactContext != null) currentReactContext.onHostResume(activity);
    }

    public synchronized void onHostDestroy(Activity activity) {
        if (currentActivity != activity) return;
        currentActivity = null;
        if (currentReactContext != null) currentReactContext.onHostResume(null);
    }
}
