package com.zennelor.home.demographicsintro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennelor.insightapp.R;

/**
 * First page of the demographics intro: why the app asks about the user.
 */
public class Demographicsintro1 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_demographicsintro1, container, false);
    }
}
