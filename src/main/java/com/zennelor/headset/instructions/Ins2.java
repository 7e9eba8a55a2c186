package com.zennelor.headset.instructions;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennelor.insightapp.R;

/**
 * Instruction page shown last (the pager runs Ins1, Ins3, Ins2), above the Begin button: what the contact-quality screen shows.
 */
public class Ins2 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ins2, container, false);
    }
}
