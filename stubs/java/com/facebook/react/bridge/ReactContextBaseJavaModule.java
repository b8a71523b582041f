// Plain stand-in of the React Native bridge for this project: a native module that knows its
// context and the host activity in front.
package com.facebook.react.bridge;

import android.app.Activity;

public abstract class ReactContextBaseJavaModule implements NativeModule {

    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactContext;
    }

    /** The ReactActivity last resumed and not yet destroyed, or null. */
    protected final Activity getCurrentActivity() {
        return reactContext.getCurrentActivity();
    }
}
