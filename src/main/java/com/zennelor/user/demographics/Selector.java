/*
 * Shows a translucent, title-less dialog with a scroll wheel over a fixed list of strings, and
 * writes the chosen entry into a given text view. The constructor builds the whole dialog and its
 * two button handlers, so a caller only needs to call showDialog and, optionally, hideDialog. The
 * wheel starts on the first entry each time an instance is created.
 */
package com.zennelor.user.demographics;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.zennelor.insightapp.R;
import com.zennelor.widget.Fonts.MontserratLightTextView;
import com.shawnlin.numberpicker.NumberPicker;

public class Selector {
    Dialog dialog;
    Context mContext;
    MontserratLightTextView mTv;
    String[] mArrayPicker;
    NumberPicker numberPicker;
    String result = "";

    public Selector(Context context, MontserratLightTextView tv, String[] arrayPicker, String title){
        mContext = context;
        mTv = tv;
        mArrayPicker = arrayPicker;
        dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_year_select);

        MontserratLightTextView titleSelection = dialog.findViewById(R.id.titleSelection);
        titleSelection.setText(title);
        numberPicker = dialog.findViewById(R.id.number_picker);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(mArrayPicker.length - 1);
        numberPicker.setWrapSelectorWheel(false);
        // Wheel positions are indices 0 to length-1 and each shows the string at that index, so
        // the wheel value can index the array directly in the OK handler.
        numberPicker.setDisplayedValues(mArrayPicker);
        numberPicker.setValue(0);

        MontserratLightTextView tvCancelSelectYear = dialog.findViewById(R.id.tvCancelSelectYear);
        tvCancelSelectYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        MontserratLightTextView tvOkSelectYear = dialog.findViewById(R.id.tvOkSelectYear);
        tvOkSelectYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // For example, with {"1990", "1991", "1992"} and the wheel on its second position,
                // the value is 1 and "1991" is written to the text view.
                result = mArrayPicker[numberPicker.getValue()];
                mTv.setText("" + result);
            }
        });
    }

    public void showDialog() {
        // The dialog is shown only if it is not already visible and the host activity is not
        // finishing. The context must be an Activity, or the cast throws ClassCastException.
        if (!dialog.isShowing() && dialog != null && (!((Activity) mContext).isFinishing())){
            dialog.show();
        }
    }

    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
