/*
 * Stand-in for com.facebook.login.widget.LoginButton, the sign-in service's login button (cannot be
 * had here). A click (after the app's own click listener, if any) signs in the device's account:
 * the access token and user id are derived from the app's package name and the device's
 * Settings.Secure.ANDROID_ID, so they stay the same on one device, and the result reaches the
 * registered FacebookCallback through the CallbackManager, as an activity result would.
 */
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginResult;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginButton extends Button {

    private static final int LOGIN_REQUEST_CODE = 0xface;
    private static final String EXTRA_TOKEN = "access_token";
    private static final String EXTRA_USER_ID = "user_id";
    private static final String EXTRA_ERROR = "error";

    /** Permissions asked of the service for the login (kept with the request, not checked here). */
    private List<String> readPermissions = Collections.emptyList();
    private CallbackManager callbackManager;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions = new ArrayList<String>(permissions);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK || data == null) {
                    callback.onCancel();
                } else if (data.hasExtra(EXTRA_ERROR)) {
                    callback.onError(new FacebookException(data.getStringExtra(EXTRA_ERROR)));
                } else {
                    String userId = data.getStringExtra(EXTRA_USER_ID);
                    Profile.setCurrentProfile(new Profile(userId));
                    callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra(EXTRA_TOKEN), userId)));
                }
            }
        });
    }

    @Override
    public boolean performClick() {
        // The app's own OnClickListener (if set) runs first, then the login.
        super.performClick();
        if (callbackManager != null) {
            callbackManager.onActivityResult(LOGIN_REQUEST_CODE, Activity.RESULT_OK, logIn());
        }
        return true;
    }

    /** Signs in the device's account and returns the result as the login screen would. */
    private Intent logIn() {
        Intent result = new Intent();
        Context context = FacebookSdk.getApplicationContext();
        if (context == null) {
            return result.putExtra(EXTRA_ERROR, "The SDK has not been initialized, call FacebookSdk.sdkInitialize first.");
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String account = context.getPackageName() + ":" + (androidId == null ? "" : androidId);
        byte[] tokenDigest = sha256("token:" + account);
        byte[] userDigest = sha256("user:" + account);
        // A 15-digit numeric user id, as the service's ids are digits.
        BigInteger lowest = BigInteger.TEN.pow(14);
        String userId = new BigInteger(1, userDigest).mod(BigInteger.valueOf(9).multiply(lowest)).add(lowest).toString();
        return result.putExtra(EXTRA_TOKEN, String.format("%064x", new BigInteger(1, tokenDigest)))
                .putExtra(EXTRA_USER_ID, userId);
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
