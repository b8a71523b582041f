// Plain stand-in of the React Native bridge for this project: a map payload sent to the
// JavaScript side.
package com.facebook.react.bridge;

public interface WritableMap {

    void putString(String key, String value);

    String getString(String key);
}
