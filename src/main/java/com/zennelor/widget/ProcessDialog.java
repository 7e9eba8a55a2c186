/*
 * Shows a non-cancelable loading dialog from dialog_loading with caller-supplied detail text, and
 * hides it on request.
 */
package com.zennelor.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.zennelor.insightapp.R;

public class ProcessDialog {
    Dialog dialog;
    Context mContext;

    public ProcessDialog(Context context) {
        mContext = context;
        dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCancelable(false);
    }

    public void showDialogLoading(final String text) {
        if (dialog != null) {
            // Cancels any current showing first, so the text is replaced and the same dialog shown
            // afresh.
            dialog.cancel();
            try {
                TextView tv_detail = (TextView) dialog.findViewById(R.id.tv_deatil);
                tv_detail.setText(text);
                dialog.show();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Uses cancel rather than dismiss. The isShowing check makes extra calls do nothing, and
     * exceptions are swallowed.
     */
    public void hideDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
        } catch (Exception e) {
        }
    }
}
