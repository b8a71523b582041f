/*
 * Implements the NvsStreamingContext capture device callback with empty bodies, so an instance
 * given to a streaming context receives camera preview, focus, error and recording events and
 * ignores each of them.
 */
package com.ralnobex.meishe.activity.clipper;

import com.meicam.sdk.NvsStreamingContext;

public class NvsStreamCallback implements NvsStreamingContext.CaptureDeviceCallback {
    @Override
    public void onCaptureDevicePreviewResolutionReady(int i) {

    }

    @Override
    public void onCaptureDevicePreviewStarted(int i) {

    }

    @Override
    public void onCaptureDeviceStopped(int i) {

    }

    @Override
    public void onCaptureDeviceError(int i, int i1) {

    }

    @Override
    public void onCaptureDeviceAutoFocusComplete(int i, boolean b) {

    }

    @Override
    public void onCaptureDeviceCapsReady(int i) {

    }

    @Override
    public void onCaptureRecordingError(int i) {

    }

    @Override
    public void onCaptureRecordingFinished(int i) {

    }
}
