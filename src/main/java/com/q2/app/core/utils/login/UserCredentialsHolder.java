/*
 * Holds one in-memory set of username, password, PIN, id token and numeric user id for the whole
 * process. The instance is created on the first getInstance call and reused afterwards; callers
 * write with the setters and read back later, as PinAuthentication does when it stores a PIN.
 */
package com.q2.app.core.utils.login;

/**********************************************************************************************
 * Simple class for holding temporary user credentials in memory
 **********************************************************************************************/
public class UserCredentialsHolder {

    public static final int USER_ID_UNINITIALIZED = 0;

    /**
     * Created lazily by getInstance; every later call returns this same object.
     */
    private static UserCredentialsHolder mInstance;

    private String mUsername;
    private String mPassword;
    private String mPIN;
    private String idToken;

    private int mUserId;

    private UserCredentialsHolder() {
        // The user id reads 0 until setUserId is called.
        mUserId = USER_ID_UNINITIALIZED;
    }

    public static UserCredentialsHolder getInstance() {
        if (mInstance == null) {
            mInstance = new UserCredentialsHolder();
        }

        return mInstance;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getPIN() {
        return mPIN;
    }

    public String getPassword() {
        return mPassword;
    }

    public int getUserId() {
        return mUserId;
    }

    public String getUsername() {
        return mUsername;
    }

    /**
     * Username and password are always replaced together; the PIN, token and user id are set on
     * their own.
     */
    public void setCredentials(String username, String password) {
        mUsername = username;
        mPassword = password;
    }

    public void setIdToken(String token) {
        idToken = token;
    }

    public void setPIN(String pin) {
        this.mPIN = pin;
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }
}
