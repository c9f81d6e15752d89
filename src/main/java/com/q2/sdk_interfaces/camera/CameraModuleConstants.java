/*
 * Shared string keys for handing back camera module results and errors: front and back image
 * results, a license key, and an error code with its message.
 */
package com.q2.sdk_interfaces.camera;

public final class CameraModuleConstants {

    public static final CameraModuleConstants INSTANCE = new CameraModuleConstants();
    public static final String FRONT_IMAGE_RESULT_KEY = "com.q2.camera.result.front_image";
    public static final String BACK_IMAGE_RESULT_KEY = "com.q2.camera.result.back_image";
    /**
     * Unlike the other result and error keys, this key has no package-style prefix.
     */
    public static final String LICENSE_KEY = "licenseKey";
    public static final String ERROR_CODE_KEY = "com.q2.camera.error.code";
    public static final String ERROR_MESSAGE_KEY = "com.q2.camera.error.message";

    private CameraModuleConstants() {
        // Private constructor to prevent instantiation
    }

    /**
     * Error code strings, each equal to its own constant name; the private constructor leaves
     * INSTANCE as the only object.
     */
    public static final class ErrorCodes {
        public static final ErrorCodes INSTANCE = new ErrorCodes();

        public static final String USER_CANCELLED = "USER_CANCELLED";
        public static final String LICENSE_ERROR = "LICENSE_ERROR";
        public static final String NO_IMAGES = "NO_IMAGES";
        public static final String NO_DATA = "NO_DATA";
        public static final String ACTIVITY_FAILED = "ACTIVITY_FAILED";

        private ErrorCodes() {
            // Private constructor to prevent instantiation
        }
    }
}
