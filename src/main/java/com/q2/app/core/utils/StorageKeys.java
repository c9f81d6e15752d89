package com.q2.app.core.utils;

/**
 * Keys of values the login screens store: LOGIN_LAST_USED in the default shared preferences (a
 * LoginHelper.LOGINOPTIONS name), LAST_USERNAME in SecureStorage.
 */
public final class StorageKeys {
    public static final String LOGIN_LAST_USED = "com.q2.app.core.utils.StorageKeys.login_last_used";
    public static final String LAST_USERNAME = "com.q2.app.core.utils.StorageKeys.last_username";

    /**
     * Private, so the class only carries constants and is never instantiated.
     */
    private StorageKeys() {}
}
