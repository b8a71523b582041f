// Plain stand-in of the native library loader for this project: the stand-in React Native host
// has no native libraries, so there is nothing to load.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {

    public static void init(Context context, boolean nativeExopackage) {
    }
}
