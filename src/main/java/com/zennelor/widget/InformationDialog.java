/*
 * Holds one full-screen translucent dialog built from information_dialog. showDialog shows it with
 * a message and an OK button that dismisses it, and hideDialog dismisses it from code. It is not
 * cancelable, so the back key does not close it; the button or hideDialog must.
 */
package com.zennelor.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.zennelor.insightapp.R;
import com.zennelor.widget.Fonts.MontserratLightTextView;

public class InformationDialog {
    Dialog dialog;
    Context mContext;

    public InformationDialog(Context context) {
        mContext = context;
        dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.information_dialog);
        dialog.setCancelable(false);
    }

    /**
     * Each call replaces the text and the click listener before showing. Any lookup or display
     * exception is swallowed, so the caller gets no error and nothing appears.
     */
    public void showDialog(String text) {
        if (dialog != null) {
            try {
                MontserratLightTextView tv_detail = (MontserratLightTextView) dialog.findViewById(R.id.tvInfo);
                tv_detail.setText(text);
                Button btn_infodialog_Ok = (Button) dialog.findViewById(R.id.btn_infodialog_Ok);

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
     * Dismisses only while showing, so a repeated call, or a call before showDialog, does nothing.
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
