/*
 * Stand-in for com.facebook.Profile of the sign-in service (cannot be had here): the profile of
 * the account signed in now, set by a successful login and cleared by LoginManager.logOut.
 */
package com.facebook;

public final class Profile {

    private static volatile Profile currentProfile;

    private final String id;

    public Profile(String id) {
        this.id = id;
    }

    /** The signed-in account's profile, or null when nobody is signed in. */
    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }
}
