/*
 * Wraps a full-screen translucent dialog that cannot be cancelled, whose single button opens the
 * profile settings activity and then dismisses the dialog. The constructor builds everything;
 * showDialog and hideDialog check state and swallow any exception.
 */
package com.zennelor.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.zennelor.insightapp.R;
import com.zennelor.user.Activity_Profile_Setting;

public class DialogDemographic {

    Context mContext;
    Dialog dialog;

    public DialogDemographic(Context _context) {
        mContext = _context;

        // The context must be an Activity, because the button handler casts it to start the next
        // screen.
        dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogNeurofeedbackAnimation;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_demographic);
        // Back and outside taps do not close the dialog, so only the button or hideDialog
        // dismisses it.
        dialog.setCancelable(false);

        RelativeLayout btn_demographic_neurofeedback = (RelativeLayout) dialog.findViewById(R.id.btn_demographic_neurofeedback);

        btn_demographic_neurofeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent nextToProfile = new Intent(mContext, Activity_Profile_Setting.class);
                ((Activity) mContext).startActivity(nextToProfile);
                ((Activity) mContext).overridePendingTransition(R.anim.right_in, R.anim.left_out);

                dialog.dismiss();
            }
        });
    }

    public void showDialog() {
        // Any exception thrown while showing is ignored, and the dialog simply stays hidden.
        try {
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception ex) {
        }
    }

    public void hideDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ex) {
        }
    }
}
