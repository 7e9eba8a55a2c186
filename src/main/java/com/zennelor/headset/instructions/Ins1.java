package com.zennelor.headset.instructions;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennelor.insightapp.R;

/**
 * Instruction page shown first: switching the headset on and putting it on.
 */
public class Ins1 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ins1, container, false);
    }
}
