/*
 * Stand-in for com.facebook.AccessToken of the sign-in service (cannot be had here): the token and
 * user id of a signed-in account.
 */
package com.facebook;

public final class AccessToken {

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
