/*
 * Callback reporting whether a camera submission succeeded or failed with an error string.
 */
package com.q2.sdk_interfaces.camera;

public interface CameraModuleSubmissionCallback {
    void onSubmissionSuccess();
    void onSubmissionFailed(String error);
}
