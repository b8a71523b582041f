// Plain stand-in of the React Native host for this project: creates the root view of a
// ReactActivity and shows it. The main component is named but no JavaScript starts it.
package com.facebook.react;

import android.content.Context;
import android.util.Log;

public class ReactActivityDelegate {

    private final ReactActivity activity;
    private final String mainComponentName;

    public ReactActivityDelegate(ReactActivity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    void onCreate() {
        ReactRootView rootView = createRootView();
        activity.setContentView(rootView);
        Log.i("ReactActivityDelegate", "root view of " + mainComponentName + " shown (concurrent root "
                + isConcurrentRootEnabled() + "); no JavaScript renders into it");
    }

    protected Context getContext() {
        return activity;
    }

    protected ReactRootView createRootView() {
        return new ReactRootView(getContext());
    }

    protected boolean isConcurrentRootEnabled() {
        return false;
    }

    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) activity.getApplication()).getReactNativeHost();
    }

    public ReactInstanceManager getReactInstanceManager() {
        return getReactNativeHost().getReactInstanceManager();
    }
}
