// Plain stand-in of the React Native bridge for this project: marks an interface of the
// JavaScript side that native code calls through ReactContext.getJSModule.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
