/*
 * Shows a full-screen translucent dialog with a three-entry wheel picker and writes the chosen
 * entry into the text view given at construction. The constructor builds the dialog, sets its
 * title, configures the picker and wires both buttons. showDialog and hideDialog only toggle
 * visibility. The selected label is kept in the gender field, which changes only when OK is
 * pressed.
 */
package com.zennelor.login.forgotpassword;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.zennelor.insightapp.R;
import com.zennelor.widget.Fonts.MontserratLightTextView;
import com.shawnlin.numberpicker.NumberPicker;

public class GenderSelectSignUp {
    Dialog dialog;
    NumberPicker numberPicker;
    Context mContext;
    MontserratLightTextView m_tv_SignUp_Gender;
    String gender = "";
    /**
     * The picker shows these labels over values 0 to 2, so the value read on OK indexes this array
     * directly.
     */
    String[] arrayPicker = {"Male", "Female", "Other"};

    public GenderSelectSignUp(Context context, final MontserratLightTextView tv_SignUp_Gender) {
        mContext = context;
        m_tv_SignUp_Gender = tv_SignUp_Gender;

        dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reuses the year-picker layout, and only the title text set below turns it into a gender
        // picker.
        dialog.setContentView(R.layout.dialog_year_select);

        MontserratLightTextView titleSelection = (MontserratLightTextView) dialog.findViewById(R.id.titleSelection);
        titleSelection.setText("Please select Gender");

        numberPicker = (NumberPicker) dialog.findViewById(R.id.number_picker);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(2);
        // Wrapping is off, so scrolling stops at the first and last label.
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setDisplayedValues(arrayPicker);
        // Preselects index 1, the second label in arrayPicker.
        numberPicker.setValue(1);
        MontserratLightTextView tvCancelSelectYear = (MontserratLightTextView) dialog.findViewById(R.id.tvCancelSelectYear);
        // Cancel closes the dialog and leaves the target text view unchanged.
        tvCancelSelectYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        MontserratLightTextView tvOkSelectYear = (MontserratLightTextView) dialog.findViewById(R.id.tvOkSelectYear);
        tvOkSelectYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // For example, a picker value of 2 maps to arrayPicker[2], the third label.
                gender = arrayPicker[numberPicker.getValue()];
                m_tv_SignUp_Gender.setText("" + gender);
            }
        });
    }
    public void showDialog() {
        // The dialog shows only when it is hidden and the hosting context, which must be an
        // Activity for this cast to work, is not finishing.
        if (!dialog.isShowing() && dialog != null && !((Activity) mContext).isFinishing())
            dialog.show();
    }

    /**
     * Uses cancel rather than dismiss, and the text view keeps its last value either way.
     */
    public void hideDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.cancel();
    }
}
