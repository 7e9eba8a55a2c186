package com.zennelor.neurofeedback.neurofeedbackintro.meditation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennelor.insightapp.R;

/**
 * Last page of the meditation training intro, above the button that starts the training.
 */
public class NeurofeedbackIntroMeditation3 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_neurofeedback_intro_meditation3, container, false);
    }
}
