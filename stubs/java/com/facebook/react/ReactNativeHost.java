// Plain stand-in of the React Native host for this project. No JavaScript bundle is loaded: the
// host only builds the ReactInstanceManager that holds the packages' native modules.
package com.facebook.react;

import android.app.Application;

public abstract class ReactNativeHost {

    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    /** Built at first use from getPackages(). */
    public synchronized ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            reactInstanceManager = new ReactInstanceManager(application, getPackages(), getUseDeveloperSupport());
        }
        return reactInstanceManager;
    }

    protected final Application getApplication() {
        return application;
    }

    protected abstract boolean getUseDeveloperSupport();

    protected abstract java.util.List<ReactPackage> getPackages();
}
