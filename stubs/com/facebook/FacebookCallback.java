/*
 * Stand-in for com.facebook.FacebookCallback of the sign-in service (cannot be had here): the
 * outcome of a login.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
