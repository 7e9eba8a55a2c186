package com.zennelor.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.zennelor.insightapp.R;
import com.zennelor.widget.Fonts.MontserratLightTextView;

/**
 * Prompt shown when the store has another version of the app. UPDATE opens the store page of this
 * package; CANCEL closes the prompt and sends the "cancelUpdate" broadcast, on which LaunchScreen
 * goes on to the splash screen.
 */
public class UpdateDialog {
    Dialog dialog;
    Context mContext;

    public UpdateDialog(Context context) {
        mContext = context;
        dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update);
        // Back and outside taps leave it open, so the app never stays on the launch screen
        // without the prompt; only CANCEL moves on.
        dialog.setCancelable(false);

        Button btnUpdate = (Button) dialog.findViewById(R.id.btnUpdate);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt stays open, so on coming back from the store CANCEL still goes on.
                String packageName = mContext.getPackageName();
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    // No store app: the same page in a browser.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });

        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancelUpdate);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent("cancelUpdate");
                // Kept inside this app.
                intent.setPackage(mContext.getPackageName());
                mContext.sendBroadcast(intent);
            }
        });
    }

    /**
     * Shows message in the prompt; nothing is shown once the activity is finishing.
     */
    public void showDialog(String message) {
        MontserratLightTextView tvUpdateMessage = (MontserratLightTextView) dialog.findViewById(R.id.tvUpdateMessage);
        tvUpdateMessage.setText(message);
        if (!dialog.isShowing() && !((Activity) mContext).isFinishing()) {
            dialog.show();
        }
    }
}
