/*
 * Lets callers implement only onProgressChanged of a SeekBar listener, because both touch-tracking
 * callbacks default to doing nothing.
 */
package com.ralnobex.meishe.listener;

import android.widget.SeekBar;

public interface OnProgressChangeListener extends SeekBar.OnSeekBarChangeListener{
    @Override
    default void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    default void onStopTrackingTouch(SeekBar seekBar) {

    }
}
