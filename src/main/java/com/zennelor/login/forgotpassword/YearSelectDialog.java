/*
 * Shows a full-screen translucent dialog with a year wheel from 1900 up to the current calendar
 * year and writes the chosen year into the text view given at construction. The value field starts
 * at curYear, each scroll of the wheel updates it through the change listener, and OK copies it
 * into the view. showDialog and hideDialog only toggle visibility.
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

public class YearSelectDialog {
    Dialog dialog;
    /**
     * Overwritten by curYear in the constructor and after that by every wheel change.
     */
    int value = 2017;
    Context mContext;
    MontserratLightTextView m_tv_SignUp_Birthday;
    public YearSelectDialog(Context context, final MontserratLightTextView tv_SignUp_Birthday, int curYear) {
        mContext = context;
        value = curYear;
        m_tv_SignUp_Birthday = tv_SignUp_Birthday;

        dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_year_select);
        // Cancel only closes the dialog, and value keeps whatever the wheel last reached.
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
                dialog.dismiss();
                // Writes the tracked value rather than reading the picker again, so it depends on
                // the change listener set up below.
                m_tv_SignUp_Birthday.setText("" + value);
            }
        });

        NumberPicker numberPicker = (NumberPicker) dialog.findViewById(R.id.number_picker);
        numberPicker.setMinValue(1900);
        Calendar calendar = Calendar.getInstance();
        int thisYear = calendar.get(Calendar.YEAR);
        // The upper bound comes from the device clock when the dialog is built, so the year it is
        // built in is the last one that can be picked.
        numberPicker.setMaxValue(thisYear);
        // value starts as curYear whatever this range is, so callers should pass a year between
        // 1900 and the current year for the wheel and value to agree.
        numberPicker.setValue(curYear);
        numberPicker.setWrapSelectorWheel(false);
        // Keeps value in step with the wheel, and the middle argument (the old value) is ignored.
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int newVal) {
                value = newVal;
            }
        });
    }
    public void showDialog() {
        // The cast requires the context to be an Activity, and nothing is shown while that
        // activity is finishing.
        if (!dialog.isShowing() && dialog != null && !((Activity) mContext).isFinishing())
            dialog.show();
    }

    public void hideDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.cancel();
    }
}
