/*
 * Declares the preview state. Status and max can be read back, and the setters push the play icon
 * as a background resource and status, progress, times, max and type as plain values.
 */
package com.ralnobex.meishe.activity.preview;

import com.ralnobex.core.state.Bind;
import com.ralnobex.core.state.BindMethod;
import com.ralnobex.core.state.StateBind;

public interface PreviewStateBind extends StateBind {
    @Bind(BindMethod.BACKGROUND_RES) void playIcon(int icon);
    int status();
    @Bind(BindMethod.SET) void status(int status);
    @Bind(BindMethod.SET) void progress(int progress);
    @Bind(BindMethod.SET) void currentTime(String text);
    @Bind(BindMethod.SET) void totalTime(String text);
    int max();
    @Bind(BindMethod.SET) void max(int max);
    @Bind(BindMethod.SET) void type(int type);
}
