// Plain stand-in of the animation library's build settings for this project: a release build,
// so LaunchActivity skips the debug-only Flipper start-up.
package com.swmansion.reanimated;

public final class BuildConfig {

    public static final boolean DEBUG = false;
}
