/*
 * Collects public string constants for login storage keys and flags, plus an enum of login options
 * that each carry a fixed string form.
 */
package com.q2.q2_ui_components.utils.login;

public class LoginHelper {
    public static final String OLD_STORAGE_PASS_KEY = "password";
    public static final String OLD_STORAGE_USER_KEY = "userid";
    public static final String PIN_STORAGE_ENABLED = "PIN_STORAGE_ENABLED";
    public static final String PIN_STORAGE_ID = "4DP";
    public static final String STORAGE_PASS_KEY = "bopbeepboop";
    public static final String STORAGE_PIN_KEY = "com.q2.app.core.utils.login.pin";
    public static final String STORAGE_USER_KEY = "pewpewboopbeep";
    public static final String TOUCH_STORAGE_ENABLED = "TOUCH_STORAGE_ENABLED";
    public static final String TOUCH_STORAGE_PIN = "13240438324890234893248905602384203482048239482304";

    /**
     * Each option stores its own string, so toString gives "login_touch" for LOGIN_TOUCH rather
     * than the enum name, while name() still returns "LOGIN_TOUCH".
     */
    public enum LOGINOPTIONS {
        LOGIN_4DP("login_4dp"),
        LOGIN_TOUCH("login_touch"),
        LOGIN_NORMAL("login_normal"),
        LOGIN_EXTERNAL("login_external");

        private final String stringValue;

        LOGINOPTIONS(String toString) {
            this.stringValue = toString;
        }

        @Override
        public String toString() {
            return this.stringValue;
        }
    }
}
