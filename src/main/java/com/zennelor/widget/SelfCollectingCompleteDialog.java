/*
 * Shows a non-cancelable completion dialog from self_collecting_data_complete_dialog, with
 * DialogFadeOutAnimation as its window animation style, and closes it by itself three seconds
 * after it is shown.
 */
package com.zennelor.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.zennelor.insightapp.R;

public class SelfCollectingCompleteDialog {
    Dialog dialog;
    Context mContext;

    public SelfCollectingCompleteDialog(Context context) {
        mContext = context;
        dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.self_collecting_data_complete_dialog);
        final WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
        wlp.windowAnimations = R.style.DialogFadeOutAnimation;
        // Not cancelable, so the back key cannot close it early; only the timer or hideDialog
        // does.
        dialog.setCancelable(false);
    }

    public void showDialog() {
        if (dialog != null) {
            try {
                dialog.show();
                // new Handler() binds to the calling thread's looper, so showDialog must run on a
                // thread that has one, normally the main thread. After 3000 ms hideDialog runs,
                // which does nothing if the dialog is already closed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                    }
                }, 3000);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Dismisses only while showing, so the timed call and a manual call do not conflict.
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
