package com.q2.app.ws.models;

/**
 * Body of a "mobilews/logonUser" reply: the user session under data and the server's error code,
 * 0 when the login succeeded or the key is absent.
 */
public class LoginResponseEntity {
    /**
     * A reply without a data key keeps this empty object rather than null.
     */
    public UserResponseEntity data = new UserResponseEntity();
    public int errorReturnCode = 0;
}
