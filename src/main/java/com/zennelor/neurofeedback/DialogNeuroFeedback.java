/*
 * Builds a full-screen introduction dialog for a training mode that the user cannot cancel, and
 * picks its title image, description and stored show setting from the type passed in. The
 * constructor does all the wiring, and callers then only use showDialog and hideDialog. Type 0
 * gives the meditation version and any other value gives the focus version. Tapping the checkbox
 * row flips isSelected, swaps the checkbox image and writes a flag through Utilities for the
 * current user ID.
 */
package com.zennelor.neurofeedback;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennelor.insightapp.R;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.Utilities;
import com.zennelor.widget.Fonts.MontserratLightTextView;

public class DialogNeuroFeedback {
    Dialog dialog;
    Context mContext;
    ImageView imgCheckBox;
    /**
     * Checkbox state. It starts unchecked, so the first tap shows the checked image.
     */
    boolean isSelected = false;
    int mType;
    LinearLayout checkBoxNeuroDialog;
    public DialogNeuroFeedback(Context mContext, int type) {
        this.mContext = mContext;
        this.mType = type;

        // The translucent, title-less theme lets the dialog cover the screen without an opaque
        // frame.
        dialog = new Dialog(mContext,android.R.style.Theme_Translucent_NoTitleBar);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogNeurofeedbackAnimation;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_neurofeedback);
        // Because the dialog is not cancelable, Back and outside taps do not close it. Only the
        // button below or hideDialog dismisses it.
        dialog.setCancelable(false);
        imgCheckBox = (ImageView)dialog.findViewById(R.id.imgCheckBox);

        RelativeLayout btn_dialog_neurofeedback = (RelativeLayout)dialog.findViewById(R.id.btn_dialog_neurofeedback);
        btn_dialog_neurofeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        checkBoxNeuroDialog = (LinearLayout)dialog.findViewById(R.id.checkBoxNeuroDialog);
        checkBoxNeuroDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isSelected){
                    imgCheckBox.setImageResource(R.drawable.img_chekedbox);
                } else {
                    imgCheckBox.setImageResource(R.drawable.img_uncheckedbox);
                }
                isSelected = !isSelected;
            }
        });

        ImageView imgNeuroDialog = (ImageView)dialog.findViewById(R.id.imgNeuroDialog);
        MontserratLightTextView desNeuroDialog = (MontserratLightTextView)dialog.findViewById(R.id.desNeuroDialog);
        // Checking the box stores false and unchecking it stores true, which is the opposite of
        // isSelected after the flip. The value is keyed by the user ID converted to a string.
        if(type == 0){
            checkBoxNeuroDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isSelected) {
                        imgCheckBox.setImageResource(R.drawable.img_chekedbox);
                        Utilities.SetShowDialogForMeditation(mContext, false, UserDetails.userID + "");
                    } else {
                        imgCheckBox.setImageResource(R.drawable.img_uncheckedbox);
                        Utilities.SetShowDialogForMeditation(mContext, true, UserDetails.userID + "");
                    }
                    isSelected = !isSelected;
                }
            });
            imgNeuroDialog.setImageResource(R.drawable.img_meditation_dialog_title);
            desNeuroDialog.setText("Before you begin your training, try to get a feel how your ability to " +
                    "relax has control over the audio visual environment on the screen. " +
                    "Try consolidating chaotic particles into an alligned visual pattern by relaxing your mind.");
        } else {
            // This uses the same toggle logic as the meditation branch, but stores the value
            // through the focus-dialog setting.
            checkBoxNeuroDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isSelected) {
                        imgCheckBox.setImageResource(R.drawable.img_chekedbox);
                        Utilities.SetShowDialogForFocus(mContext, false, UserDetails.userID + "");
                    } else {
                        imgCheckBox.setImageResource(R.drawable.img_uncheckedbox);
                        Utilities.SetShowDialogForFocus(mContext, true, UserDetails.userID + "");
                    }
                    isSelected = !isSelected;
                }
            });
            imgNeuroDialog.setImageResource(R.drawable.img_focus_dialog_title);
            desNeuroDialog.setText("Before you begin your traning try to get a feel for how your " +
                    "ability to focus, controls fading of the text. " +
                    "Try focusing on the text in order to make it more visible.");
        }
    }
    /**
     * Any exception from show is swallowed, so a failed show leaves no log or error.
     */
    public void showDialog(){
        try {
            if (dialog != null)
                dialog.show();
        }
        catch (Exception e){
        }
    }
    /**
     * Dismisses only while the dialog is showing. Calling this on a hidden dialog does nothing,
     * and exceptions are ignored.
     */
    public void hideDialog(){
        try {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }
        catch (Exception e){
        }
    }
}
