// Plain stand-in of the React Native host for this project: the application that owns the host.
package com.facebook.react;

public interface ReactApplication {

    ReactNativeHost getReactNativeHost();
}
