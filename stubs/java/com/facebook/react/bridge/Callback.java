// Plain stand-in of the React Native bridge for this project: a callback handed in by the caller
// of a @ReactMethod (the JavaScript side, or a run playing its part).
package com.facebook.react.bridge;

public interface Callback {

    void invoke(Object... args);
}
