/*
 * Shows a non-cancelable, translucent message dialog with an "Ok" button. Tapping the button
 * dismisses the dialog, focuses the view passed to the constructor, and calls performClick on it,
 * so that view's own click listener runs. The constructor builds the dialog once; showDialog
 * reuses it, and hideDialog dismisses it only if it is showing.
 */
package com.zennelor.login;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.zennelor.insightapp.R;
import com.zennelor.widget.Fonts.MontserratLightTextView;

@SuppressWarnings("deprecation")
public class InfoTextViewOkButton {
    Dialog dialog;
    Context mContext;
    View mView;

    public InfoTextViewOkButton(Context mContext, View mView) {
        super();
        this.mContext = mContext;
        this.mView = mView;
        dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set after requestWindowFeature, which Dialog accepts only before content is added.
        dialog.setContentView(R.layout.information_dialog);
        dialog.setCancelable(false);
    }
    public void showDialog(String message) {
        if (this.dialog != null) {
            // Exceptions here are swallowed, so a failed lookup or show leaves the dialog hidden
            // with no error.
            try {
                MontserratLightTextView tv_detail = (MontserratLightTextView) dialog.findViewById(R.id.tvInfo);
                tv_detail.setText(message);
                Button btn_infodialog_Ok = (Button) dialog.findViewById(R.id.btn_infodialog_Ok);
                btn_infodialog_Ok.setText("Ok");
                btn_infodialog_Ok.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        mView.requestFocus();
                        // Triggers the view's click listener after the dialog closes, as if the
                        // user had tapped the view.
                        mView.performClick();
                    }
                });
                this.dialog.show();
            } catch (Exception e) {
            }
        }
    }
    public void hideDialog() {
        try {
            if (this.dialog != null) {
                if (dialog.isShowing()) {
                    this.dialog.dismiss();
                }
            }
        } catch (Exception e) {
        }
    }
}
