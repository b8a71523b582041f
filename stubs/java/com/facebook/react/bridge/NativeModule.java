// Plain stand-in of the React Native bridge for this project: a module that the JavaScript side
// reaches by its name.
package com.facebook.react.bridge;

public interface NativeModule {

    String getName();
}
