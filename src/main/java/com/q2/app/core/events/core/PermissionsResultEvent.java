/*
 * Holds a permission request's code, the requested permissions and their grant results; the arrays
 * are kept by reference, so later changes to them show through the getters.
 */
package com.q2.app.core.events.core;

public class PermissionsResultEvent {

    private int requestCode;
    private String[] permissions;
    private int[] grantResults;

    public PermissionsResultEvent(int requestCode, String[] permissions, int[] grantResults) {
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    public int[] getGrantResults() {
        return grantResults;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
