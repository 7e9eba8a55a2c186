/*
 * Shows a full-screen, non-cancelable dialog that asks one five-point question (stress, tiredness
 * or mood) under a greeting for the time of day. showDialog binds the views, fills in the texts
 * and wires up the listeners. Tapping a row goes through switchView, which records the 1–5 value
 * in likertValue and highlights that row. Submit then sends likertName and likertValue on a
 * background thread when a user ID and session exist, or stores them for pending upload otherwise.
 * Skip counts how many times the user skipped, and after two skips it turns the dialog off
 * instead.
 */
package com.zennelor.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennelor.connectionmanager.ConnectionManager;
import com.zennelor.insightapp.R;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.ElsClient;
import com.zennelor.utils.Utilities;
import com.zennelor.widget.Fonts.MontserratRegularTextView;
import com.zennelor.widget.Fonts.MontserratSemiBoldTextView;

public class SelfCollectingDialog {
    Dialog dialog;
    Context mContext;
    MontserratRegularTextView skipBtn;
    RelativeLayout rowSelf1, rowSelf2, rowSelf3, rowSelf4, rowSelf5, btnSelfCollectingSubmit, disableBtn;
    String tag = SelfCollectingDialog.class.getSimpleName();
    /**
     * Set to true once submit is tapped, whichever branch then handles the answer. Nothing here
     * sets it back to false.
     */
    boolean isSendRequest = false;

    /**
     * Question key sent with the answer. showDialog overwrites it for typeOfQuestion 0–2; any
     * other type keeps the current value.
     */
    String likertName = "stress_question_v1";
    /**
     * Rating from 1 to 5, set by switchView. Submit stays disabled until a row is tapped, so a
     * submitted value always comes from a selected row.
     */
    int likertValue = 1;

    public SelfCollectingDialog(Context mContext) {
        this.mContext = mContext;
        dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        // On Android, requestWindowFeature must come before setContentView, or the call throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.collecting_self_reporting_dialog);
        // The back key cannot close the dialog. Only the submit or skip listeners, or hideDialog,
        // dismiss it.
        dialog.setCancelable(false);
    }

    public Dialog getCurrentDialog() {
        return dialog;
    }

    public boolean isSendRequest() {
        return isSendRequest;
    }

    /**
     * type 0/1/2 picks the morning, afternoon or evening greeting; any other value leaves the
     * title from the layout. numberOfSkip decides the label and action of the skip button. Each
     * call looks up the views again and attaches new listeners.
     */
    public void showDialog(int type, final int numberOfSkip, int typeOfQuestion) {
        if (dialog == null) return;
        // Any exception thrown while setting up, such as a failed cast or a missing view, is
        // swallowed. If it happens before show(), the dialog never appears.
        try {
            final MontserratSemiBoldTextView selfCollectingTitle = (MontserratSemiBoldTextView)dialog.findViewById(R.id.selfCollectingTitle);
            rowSelf1 = (RelativeLayout) dialog.findViewById(R.id.rowSelf1);
            rowSelf2 = (RelativeLayout) dialog.findViewById(R.id.rowSelf2);
            rowSelf3 = (RelativeLayout) dialog.findViewById(R.id.rowSelf3);
            rowSelf4 = (RelativeLayout) dialog.findViewById(R.id.rowSelf4);
            rowSelf5 = (RelativeLayout) dialog.findViewById(R.id.rowSelf5);

            // disableBtn has to be bound before the next call, because setClickAndEnable uses it.
            // Submit starts disabled with the overlay visible.
            disableBtn = (RelativeLayout) dialog.findViewById(R.id.disableBtn);
            btnSelfCollectingSubmit = (RelativeLayout) dialog.findViewById(R.id.btnSelfCollectingSubmit);
            setClickAndEnable(btnSelfCollectingSubmit, false);

            TextView icon1 = (TextView) dialog.findViewById(R.id.icon1);
            TextView icon2 = (TextView) dialog.findViewById(R.id.icon2);
            TextView icon3 = (TextView) dialog.findViewById(R.id.icon3);
            TextView icon4 = (TextView) dialog.findViewById(R.id.icon4);
            TextView icon5 = (TextView) dialog.findViewById(R.id.icon5);

            MontserratRegularTextView txt1 = (MontserratRegularTextView) dialog.findViewById(R.id.txt1);
            MontserratRegularTextView txt2 = (MontserratRegularTextView) dialog.findViewById(R.id.txt2);
            MontserratRegularTextView txt3 = (MontserratRegularTextView) dialog.findViewById(R.id.txt3);
            MontserratRegularTextView txt4 = (MontserratRegularTextView) dialog.findViewById(R.id.txt4);
            MontserratRegularTextView txt5 = (MontserratRegularTextView) dialog.findViewById(R.id.txt5);

            // These code points lie above U+FFFF, so getEmojiByUnicode returns each one as a
            // two-char surrogate pair.
            icon1.setText(getEmojiByUnicode(0x1F606) );
            icon2.setText(getEmojiByUnicode(0x1F603) );
            icon3.setText(getEmojiByUnicode(0x1F610) );
            icon4.setText(getEmojiByUnicode(0x1F61E) );
            icon5.setText(getEmojiByUnicode(0x1F62D) );
            switch (type) {
                case 0:
                    selfCollectingTitle.setText(mContext.getResources().getString(R.string.good_morning));
                    break;
                case 1:
                    selfCollectingTitle.setText(mContext.getResources().getString(R.string.good_afternoon));
                    break;
                case 2:
                    selfCollectingTitle.setText(mContext.getResources().getString(R.string.good_evening));
                    break;
                default:
                    break;
            }

            // For any other typeOfQuestion, the row texts stay as the layout defines them and
            // likertName keeps its earlier value.
            switch (typeOfQuestion) {
                case 0: // Stress
                    likertName = "stress_question_v1";
                    txt1.setText(mContext.getResources().getString(R.string.stress1));
                    txt2.setText(mContext.getResources().getString(R.string.stress2));
                    txt3.setText(mContext.getResources().getString(R.string.stress3));
                    txt4.setText(mContext.getResources().getString(R.string.stress4));
                    txt5.setText(mContext.getResources().getString(R.string.stress5));
                    break;
                case 1: // Tired
                    likertName = "tired_question_v1";
                    txt1.setText(mContext.getResources().getString(R.string.alert1));
                    txt2.setText(mContext.getResources().getString(R.string.alert2));
                    txt3.setText(mContext.getResources().getString(R.string.alert3));
                    txt4.setText(mContext.getResources().getString(R.string.alert4));
                    txt5.setText(mContext.getResources().getString(R.string.alert5));
                    break;
                case 2: // Positive
                    likertName = "mood_quesiton_v1";
                    txt1.setText(mContext.getResources().getString(R.string.positivity1));
                    txt2.setText(mContext.getResources().getString(R.string.positivity2));
                    txt3.setText(mContext.getResources().getString(R.string.positivity3));
                    txt4.setText(mContext.getResources().getString(R.string.positivity4));
                    txt5.setText(mContext.getResources().getString(R.string.positivity5));
                    break;
                default:
                    break;
            }


            // Each row passes its 1-based position to switchView and then enables submit. Tapping
            // another row just moves the selection and the value.
            rowSelf1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchView(1);
                    setClickAndEnable(btnSelfCollectingSubmit, true);
                }
            });
            rowSelf2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchView(2);
                    setClickAndEnable(btnSelfCollectingSubmit, true);
                }
            });
            rowSelf3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchView(3);
                    setClickAndEnable(btnSelfCollectingSubmit, true);
                }
            });
            rowSelf4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchView(4);
                    setClickAndEnable(btnSelfCollectingSubmit, true);
                }
            });
            rowSelf5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchView(5);
                    setClickAndEnable(btnSelfCollectingSubmit, true);
                }
            });


            btnSelfCollectingSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isSendRequest = true;
                    // The direct send needs a positive user ID and a non-empty session ID.
                    // Otherwise the answer is saved locally with today's date key through
                    // setDataSelfReportForPendingUpload.
                    if (UserDetails.userID>0 && !"".equals(ConnectionManager.sessionID)) {
                        Log.e(tag, "     UserID::: "+ UserDetails.userID);
                        Log.e(tag, " likertName::: "+ likertName);
                        Log.e(tag, "likertValue::: "+ likertValue);
                        // addLikert runs off the UI thread and its result is only logged. The
                        // fields are read when the thread runs, which is after the dialog has been
                        // dismissed.
                        new Thread(){
                            @Override
                            public void run() {
                                super.run();
                                Log.e(tag, "add Likert: "+ ElsClient.addLikert(UserDetails.userID, ConnectionManager.sessionID, likertName, likertValue ));
                                // Only the direct-send path resets the stored skip count to 0.
                                // This happens after addLikert returns, whatever it returned.
                                UserDetails.storeSkipNumberOfSelfCollectingData(mContext, UserDetails.userID, 0);
                            }
                        }.start();

                    }else {
                        Utilities.setDataSelfReportForPendingUpload(mContext, UserDetails.userID, Utilities.getCurrewntDateToCheckSelfReport(),
                                likertName,likertValue);
                    }
                    // The dialog closes right away and does not wait for the background send.
                    dialog.dismiss();
                }
            });

            skipBtn = (MontserratRegularTextView) dialog.findViewById(R.id.skipBtn);
            // From the third showing on (numberOfSkip 2 or more), skip changes its label and turns
            // the dialog off instead of counting.
            if (numberOfSkip>=2) {
                skipBtn.setText("DO NOT BUG ME AGAIN");
            }
            skipBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (numberOfSkip>=2) {
                        UserDetails.storeShowSelfCollectingData(mContext, UserDetails.userID, false);
                    }else {
                        // The increment reads the stored count rather than numberOfSkip. For
                        // example, a stored 1 becomes 2, and the caller is expected to pass that
                        // on the next showing.
                        UserDetails.storeSkipNumberOfSelfCollectingData(mContext, UserDetails.userID, UserDetails.fetchSkipNumberOfSelfCollectingData(mContext, UserDetails.userID)+1);
                    }
                    dialog.dismiss();
                }
            });

            // The dialog is shown only after every text and listener has been set.
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing if the dialog is already hidden, and any exception from dismiss is swallowed.
     */
    public void hideDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Character.toChars gives one char for a BMP code point or a surrogate pair above it, and it
     * throws IllegalArgumentException for an invalid code point.
     */
    public String getEmojiByUnicode(int unicode){
        return new String(Character.toChars(unicode));
    }

    /**
     * Toggles the shared disableBtn overlay whatever layout is passed in. With isEnable false the
     * overlay is VISIBLE and the layout ignores clicks; with true the overlay is GONE.
     */
    public void setClickAndEnable(RelativeLayout relativeLayout, boolean isEnable) {
        disableBtn.setVisibility(isEnable ? View.GONE : View.VISIBLE);
        relativeLayout.setEnabled(isEnable);
        relativeLayout.setClickable(isEnable);
    }

    /**
     * Stores index as likertValue first, then resets all five row backgrounds before highlighting
     * one. For example, switchView(3) highlights only rowSelf3. An index outside 1–5 still sets
     * likertValue but leaves no row highlighted.
     */
    public void switchView(int index) {
        likertValue = index;
        rowSelf1.setBackgroundResource(R.drawable.background_self_collecting_item_dialog);
        rowSelf2.setBackgroundResource(R.drawable.background_self_collecting_item_dialog);
        rowSelf3.setBackgroundResource(R.drawable.background_self_collecting_item_dialog);
        rowSelf4.setBackgroundResource(R.drawable.background_self_collecting_item_dialog);
        rowSelf5.setBackgroundResource(R.drawable.background_self_collecting_item_dialog);
        switch (index) {
            case 1:
                rowSelf1.setBackgroundResource(R.drawable.background_self_collecting_item_selected_dialog);
                break;
            case 2:
                rowSelf2.setBackgroundResource(R.drawable.background_self_collecting_item_selected_dialog);
                break;
            case 3:
                rowSelf3.setBackgroundResource(R.drawable.background_self_collecting_item_selected_dialog);
                break;
            case 4:
                rowSelf4.setBackgroundResource(R.drawable.background_self_collecting_item_selected_dialog);
                break;
            case 5:
                rowSelf5.setBackgroundResource(R.drawable.background_self_collecting_item_selected_dialog);
                break;
            default:
                break;
        }
    }

}
