/*
 * Inflates fragment_forgot_password for ForgotPassword's opening page. Passing false for
 * attachToRoot leaves adding the view to the fragment manager, and the class holds no fields or
 * click handling.
 */
package com.zennelor.login.forgotpassword;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennelor.insightapp.R;

/**
 * First page of ForgotPassword: how to get a new password.
 */
public class FragmentForgotPassword extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forgot_password, container, false);
    }
}
