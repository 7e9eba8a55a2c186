/*
 * Supplies the page shown once a new password has been requested. It only inflates
 * fragment_after_get_new_password, with attachToRoot false so the fragment manager adds the view,
 * and keeps no state or listeners.
 */
package com.zennelor.login.forgotpassword;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennelor.insightapp.R;

/**
 * Second page of ForgotPassword: after a new password was requested.
 */
public class FragmentAfterGetNewPassword extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_after_get_new_password, container, false);
    }
}
