/*
 * Stand-in for com.facebook.login.LoginManager of the sign-in service (cannot be had here): signs
 * the current account out on this device.
 */
package com.facebook.login;

import com.facebook.Profile;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public void logOut() {
        Profile.setCurrentProfile(null);
    }
}
