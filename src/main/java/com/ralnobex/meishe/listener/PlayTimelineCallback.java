/*
 * Gives the Meishe PlaybackCallback empty defaults for preload completion, stop and end-of-file,
 * so implementers override only the remaining callbacks.
 */
package com.ralnobex.meishe.listener;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;

public interface PlayTimelineCallback extends NvsStreamingContext.PlaybackCallback {
    @Override
    default void onPlaybackPreloadingCompletion(NvsTimeline timeline) {

    }

    @Override
    default void onPlaybackStopped(NvsTimeline timeline) {

    }

    @Override
    default void onPlaybackEOF(NvsTimeline timeline) {

    }
}
