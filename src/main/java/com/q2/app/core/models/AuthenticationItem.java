/*
 * Two public mutable strings, a user id and a password, with no validation.
 */
package com.q2.app.core.models;

public class AuthenticationItem {

    public String userid;
    public String password;
}
