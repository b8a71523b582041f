// Plain stand-in of the React Native bridge for this project: the answer channel of a
// @ReactMethod that returns a value.
package com.facebook.react.bridge;

public interface Promise {

    void resolve(Object value);
}
