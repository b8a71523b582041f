/*
 * Sets up the application: a React Native host whose only package is SDKPackage, with developer
 * support tied to the debug build, and a main-thread Handler stored in App.handler at startup.
 */
package com.priritec;

import android.app.Application;
import android.os.Handler;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.ralnobex.core.App;
import com.ralnobex.meishe.BuildConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: owns the React Native host, whose packages give the JavaScript side its
 * native module.
 */
public class MainApplication extends Application implements ReactApplication {

    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        protected boolean getUseDeveloperSupport() {
            // On in debug builds of the meishe module only.
            return BuildConfig.DEBUG;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            List<ReactPackage> packages = new ArrayList<>();
            packages.add(new SDKPackage());
            return packages;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs on the main thread, so this no-argument Handler is bound to the main
        // looper.
        App.handler = new Handler();
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }
}
