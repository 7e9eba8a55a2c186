/*
 * Shows the same year-wheel dialog as the plain year selector, but confirming a year also chains
 * into the gender step. OK writes the year into the birthday view and then calls performClick on
 * the gender view, which runs whatever click handler that view has. Cancel closes the dialog
 * without doing either step. The value field follows the wheel through the change listener, and it
 * is what OK writes.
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

import java.util.Calendar;

public class YearSelectPasswordSignUp {
    Dialog dialog;
    int value = 2017;
    Context mContext;
    /**
     * The birthday view receives the year, while the gender view is only clicked and never written
     * to here.
     */
    MontserratLightTextView m_tv_SignUp_Birthday, m_tv_SignUp_Gender;
    public YearSelectPasswordSignUp(Context context, final MontserratLightTextView tv_SignUp_Birthday, int curYear, final MontserratLightTextView tv_SignUp_Gender) {
        mContext = context;
        value = curYear;
        m_tv_SignUp_Birthday = tv_SignUp_Birthday;
        m_tv_SignUp_Gender = tv_SignUp_Gender;
        dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_year_select);
        MontserratLightTextView tvCancelSelectYear = (MontserratLightTextView) dialog.findViewById(R.id.tvCancelSelectYear);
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
                // Closed first, so this dialog is already gone when the gender view's click
                // handler runs.
                dialog.dismiss();
                m_tv_SignUp_Birthday.setText("" + value);
                // Runs the gender view's own click listener as if the user had tapped that view.
                m_tv_SignUp_Gender.performClick();
            }
        });

        NumberPicker numberPicker = (NumberPicker) dialog.findViewById(R.id.number_picker);
        // Uses the same range as the plain selector, from 1900 to the current year.
        numberPicker.setMinValue(1900);
        Calendar calendar = Calendar.getInstance();
        int thisYear = calendar.get(Calendar.YEAR);
        numberPicker.setMaxValue(thisYear);
        numberPicker.setValue(curYear);
        numberPicker.setWrapSelectorWheel(false);
        // value follows each scroll, so OK writes the last position the wheel reached.
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int newVal) {
                value = newVal;
            }
        });
    }
    public void showDialog() {
        // Requires the context to be an Activity and skips showing while that activity is
        // finishing.
        if (!dialog.isShowing() && dialog != null && !((Activity) mContext).isFinishing())
            dialog.show();
    }

    /**
     * Uses cancel here, and the birthday and gender views are not touched.
     */
    public void hideDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.cancel();
    }
}
