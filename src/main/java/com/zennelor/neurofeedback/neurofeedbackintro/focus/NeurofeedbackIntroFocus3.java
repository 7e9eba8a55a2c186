package com.zennelor.neurofeedback.neurofeedbackintro.focus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennelor.insightapp.R;

/**
 * Last page of the focus training intro, above the button that starts the training.
 */
public class NeurofeedbackIntroFocus3 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_neurofeedback_intro_focus3, container, false);
    }
}
