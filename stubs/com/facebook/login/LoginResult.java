/*
 * Stand-in for com.facebook.login.LoginResult of the sign-in service (cannot be had here): what a
 * successful login gives back.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
