/*
 * Shows a message in a non-cancelable translucent dialog built from the information_dialog layout.
 * The confirm button is relabelled "Got it!" before each show. Either that button or hideDialog
 * dismisses the dialog; the back key does not.
 */
package com.zennelor.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.zennelor.insightapp.R;
import com.zennelor.widget.Fonts.MontserratLightTextView;

public class InformationWithGotItButton {
    Dialog dialog;
    Context mContext;

    public InformationWithGotItButton(Context context) {
        mContext = context;
        dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.information_dialog);
        dialog.setCancelable(false);
    }

    public void showDialog(String text) {
        if (dialog != null) {
            try {
                MontserratLightTextView tv_detail = (MontserratLightTextView) dialog.findViewById(R.id.tvInfo);
                tv_detail.setText(text);
                Button btn_infodialog_Ok = (Button) dialog.findViewById(R.id.btn_infodialog_Ok);
                // The label is set in code, so the layout's own button text is overridden only in
                // this dialog.
                btn_infodialog_Ok.setText("Got it!");
                // The listener is attached on each show, replacing the previous one.
                btn_infodialog_Ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Only acts while showing; exceptions from dismiss are swallowed.
     */
    public void hideDialog() {

        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {

        }
    }
}
