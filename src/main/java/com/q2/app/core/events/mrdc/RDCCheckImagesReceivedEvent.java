/*
 * Wraps one RdcLauncher.ImageCaptureResult, held by reference and returned unchanged, so the
 * capture result passes between components without conversion.
 */
package com.q2.app.core.events.mrdc;

import com.q2.module_interfaces.RdcLauncher;

public class RDCCheckImagesReceivedEvent {

    private RdcLauncher.ImageCaptureResult imageCaptureResult;

    public RDCCheckImagesReceivedEvent(RdcLauncher.ImageCaptureResult imageCaptureResult) {
        this.imageCaptureResult = imageCaptureResult;
    }

    public RdcLauncher.ImageCaptureResult getImageCaptureResult() {
        return imageCaptureResult;
    }
}
