// Plain stand-in of the React Native bridge for this project. The context wraps the application,
// holds the native modules of the packages, knows the host activity in front, and records every
// event sent through DeviceEventManagerModule.RCTDeviceEventEmitter so that a run can read them
// (getEmittedEvents). No other JavaScript module exists here.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {

    private final List<NativeModule> nativeModules = new CopyOnWriteArrayList<>();
    private final List<DeviceEventManagerModule.Event> events = new CopyOnWriteArrayList<>();
    private final DeviceEventManagerModule.RCTDeviceEventEmitter emitter = DeviceEventManagerModule.recorder(events);
    private volatile Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        if (jsInterface == DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            return jsInterface.cast(emitter);
        }
        throw new IllegalArgumentException("No JavaScript module " + jsInterface.getName() + " in this stand-in");
    }

    /** Every (name, payload) emitted so far, oldest first. */
    public List<DeviceEventManagerModule.Event> getEmittedEvents() {
        return Collections.unmodifiableList(events);
    }

    public void addNativeModule(NativeModule module) {
        nativeModules.add(module);
    }

    /** The registered module of that class, or null. */
    public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
        for (NativeModule module : nativeModules) {
            if (moduleClass.isInstance(module)) return moduleClass.cast(module);
        }
        return null;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /** Set by the instance manager when a ReactActivity resumes (null once it is destroyed). */
    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }
}
