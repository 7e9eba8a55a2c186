/*
 * Runs a timed baseline recording: after the user taps the start button, an eyes-open phase and
 * then an eyes-closed phase each play a 3-2-1 countdown with sounds and a vibration, then show a
 * seconds counter. Start and end markers for each phase are sent through ElsClient on background
 * threads. Control steps go through the handlerComplete message handler, which starts the timer,
 * hides the start button, leaves the screen when the headset disconnects or the user cancels, and,
 * after the final marker, stores the baseline date and opens ActivityTags two seconds later. The
 * timer and any pending navigation are cancelled in onDestroy.
 */
package com.zennelor.baseline;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennelor.activities.Activities;
import com.zennelor.headset.HeadsetUtils;
import com.zennelor.insightapp.R;
import com.zennelor.tags.ActivityTags;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.ElsClient;
import com.zennelor.utils.Utilities;
import com.zennelor.widget.Fonts.MontserratLightTextView;
import com.zennelor.widget.Fonts.MontserratRegularTextView;

/**
 * Implements OnClickListener so the start and back layouts share one onClick that switches on view
 * id.
 */
public class Activity_Baseline_Relax extends Activity implements View.OnClickListener {
    MontserratLightTextView tv_baseline_guide;
    MontserratLightTextView tv_baseline_countdown;
    MontserratLightTextView tv_complete;
    MontserratRegularTextView tv_baseline_start;
    RelativeLayout btn_baseline_start;
    RelativeLayout btn_baseline_back;
    String tag = Activity_Baseline_Relax.class.getSimpleName();
    /**
     * Holds whichever phase timer is running; the first phase's onFinish replaces it with the
     * second, so stopTimer always cancels the current phase.
     */
    private CountDownTimer mCountDownTimer = null;
    /**
     * Used only to post and remove the delayed nextIntent runnable.
     */
    Handler handler = new Handler();
    /**
     * Message codes understood by handlerComplete's switch.
     */
    final int SHOW_BUTTON_START = 0;
    final int BACK_TO_HOME = 1;
    final int START_BASELINE = 2;
    final int HIDE_BUTTON_START = 3;
    private ImageView imgv_relax_brain;
    private ImageView imgv_eye;
    private Animation anim_fade_out;
    private Animation anim_fade_in;
    private TextView tv_time_countdown;
    /**
     * Default to empty when the intent lacks these extras, and are passed unchanged to
     * ActivityTags.
     */
    String sessionID = "";
    String dateCollected = "";
    Activities activity;
    Bundle bundle;
    String experimentName = "";
    /**
     * Stays -1 unless getIntentValue reads an activity.
     */
    int experimentID = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baseline_relax);
        // Keeps the display on for the whole session so the countdown stays visible without
        // touching the screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getIntentValue();


        tv_baseline_guide = (MontserratLightTextView) findViewById(R.id.tv_baseline_guide);
        tv_baseline_countdown = (MontserratLightTextView) findViewById(R.id.tv_baseline_countdown);
        tv_complete = (MontserratLightTextView) findViewById(R.id.tv_complete);
        tv_baseline_start = (MontserratRegularTextView) findViewById(R.id.tv_baseline_start);

        imgv_relax_brain = (ImageView) findViewById(R.id.imgv_relax_brain);
        imgv_eye = (ImageView) findViewById(R.id.imgv_eye);
        tv_time_countdown = (TextView) findViewById(R.id.tv_relax_time_countdown);
        btn_baseline_start = (RelativeLayout) findViewById(R.id.btn_baseline_start);
        btn_baseline_start.setOnClickListener(this);
        btn_baseline_back = (RelativeLayout) findViewById(R.id.btn_baseline_back);
        btn_baseline_back.setOnClickListener(this);

        anim_fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        anim_fade_out = AnimationUtils.loadAnimation(this, R.anim.fade_out);
    }

    /**
     * Copies the extras into fields. The ActivityObject extra must be present, because its name
     * and id are read without a null check.
     */
    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            bundle = intent.getExtras();
            activity = (Activities) intent.getSerializableExtra("ActivityObject");
            if (intent.hasExtra("sessionID")) {
                sessionID = intent.getExtras().getString("sessionID");
            }
            if (intent.hasExtra("dateCollected")) {
                dateCollected = intent.getExtras().getString("dateCollected");
            }
            experimentName = activity.getActivityName();
            experimentID = activity.getActivityID();
        }
    }

    public void startTimer() {
        // A 20000 ms timer ticking every 1000 ms. The first tick fires at start with just under
        // 20000 ms left, so the integer division gives 19. Ticks then give 18, 17 and so on.
        mCountDownTimer = new CountDownTimer(20000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // On any tick without a connected headset, the whole screen is abandoned through
                // BACK_TO_HOME instead of updating the display.
                if (!HeadsetUtils.isHeadsetConnected) {
                    handlerComplete.sendMessage(handlerComplete.obtainMessage(BACK_TO_HOME));
                } else {

                    tv_baseline_countdown.setText("");
                    // At 19 the eyes-open cue appears: a vibration, the brain image fading out,
                    // the eye image fading in, and the guide text.
                    if (millisUntilFinished / 1000 == 19) {
                        Utilities.Vibrate(Activity_Baseline_Relax.this);
                        imgv_relax_brain.startAnimation(anim_fade_out);
                        imgv_eye.startAnimation(anim_fade_in);
                        imgv_relax_brain.setVisibility(View.INVISIBLE);
                        imgv_eye.setVisibility(View.VISIBLE);

                        tv_baseline_guide.setVisibility(View.VISIBLE);
                    }
                    // Ticks 18, 17 and 16 show 3, 2, 1 over a translucent background, each with
                    // sound 0.
                    if (millisUntilFinished / 1000 == 18) {
                        tv_baseline_countdown.setBackgroundColor(ContextCompat.getColor(Activity_Baseline_Relax.this, R.color.transparent90));
                        Utilities.playSound(Activity_Baseline_Relax.this, 0);
                        tv_baseline_countdown.setText("3");
                    }
                    if (millisUntilFinished / 1000 == 17) {
                        tv_baseline_countdown.setText("2");
                        Utilities.playSound(Activity_Baseline_Relax.this, 0);
                    }
                    if (millisUntilFinished / 1000 == 16) {
                        tv_baseline_countdown.setText("1");
                        Utilities.playSound(Activity_Baseline_Relax.this, 0);
                    }
                    // From 15 down, the overlay background is cleared and the remaining seconds
                    // are shown on every tick.
                    if (millisUntilFinished / 1000 <= 15) {
                        tv_baseline_countdown.setBackgroundColor(0);
                        tv_time_countdown.startAnimation(anim_fade_in);
                        tv_time_countdown.setVisibility(View.VISIBLE);
                        tv_time_countdown.setText("" + millisUntilFinished / 1000);
                        // The eyes-open start marker is sent once, at 15 seconds left. That leaves
                        // about 15 seconds of eyes-open recording before onFinish sends the end
                        // marker.
                        if ((millisUntilFinished / 1000) == 15) {
                            markerEyeOpenStart();
                        }
                    }
                    // The headset is checked again after the UI work, so a disconnect during this
                    // tick is caught without waiting a second.
                    if (!HeadsetUtils.isHeadsetConnected) {
                        handlerComplete.sendMessage(handlerComplete.obtainMessage(BACK_TO_HOME));
                    }
                }
            }

            @Override
            public void onFinish() {
                // Closes the eyes-open segment, shows the complete label and plays sound 1 before
                // the next phase starts.
                markerEyeOpenEnd();
                tv_complete.setVisibility(View.VISIBLE);
                tv_time_countdown.setText("");
                tv_baseline_countdown.setText("");
                Utilities.playSound(Activity_Baseline_Relax.this, 1);
                mCountDownTimer.cancel();

                // 22000 ms gives first ticks of 21 and 20, where only the countdown text is
                // cleared. The complete label therefore stays up for about two seconds before the
                // 19 branch hides it and switches to the eyes-closed cue. The 3-2-1 and 15-second
                // schedule then match the first phase.
                mCountDownTimer = new CountDownTimer(22000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!HeadsetUtils.isHeadsetConnected) {
                            handlerComplete.sendMessage(handlerComplete.obtainMessage(BACK_TO_HOME));
                        } else {

                            tv_baseline_countdown.setText("");
                            if (millisUntilFinished / 1000 == 19) {
                                tv_time_countdown.setText("");
                                tv_complete.setVisibility(View.INVISIBLE);
                                Utilities.Vibrate(Activity_Baseline_Relax.this);
                                // The same eye view is reused; only its image and the guide text
                                // change for the closed-eyes instruction.
                                imgv_eye.setImageResource(R.drawable.img_eyes_close);
                                tv_baseline_guide.setText("relax\nwith your eyes closed");
                            }
                            if (millisUntilFinished / 1000 == 18) {
                                tv_baseline_countdown.setBackgroundColor(ContextCompat.getColor(Activity_Baseline_Relax.this, R.color.transparent90));
                                tv_baseline_countdown.setText("3");
                                Utilities.playSound(Activity_Baseline_Relax.this, 0);
                            }
                            if (millisUntilFinished / 1000 == 17) {
                                tv_baseline_countdown.setText("2");
                                Utilities.playSound(Activity_Baseline_Relax.this, 0);
                            }
                            if (millisUntilFinished / 1000 == 16) {
                                tv_baseline_countdown.setText("1");
                                Utilities.playSound(Activity_Baseline_Relax.this, 0);
                            }
                            if (millisUntilFinished / 1000 <= 15) {
                                tv_baseline_countdown.setBackgroundColor(0);
                                tv_time_countdown.startAnimation(anim_fade_in);
                                tv_time_countdown.setVisibility(View.VISIBLE);
                                tv_time_countdown.setText("" + millisUntilFinished / 1000);
                                // The eyes-closed start marker is sent once, at 15 seconds left,
                                // mirroring the eyes-open phase.
                                if ((millisUntilFinished / 1000) == 15) {
                                    markerEyeCloseStart();
                                }
                            }
                            if (!HeadsetUtils.isHeadsetConnected) {
                                handlerComplete.sendMessage(handlerComplete.obtainMessage(BACK_TO_HOME));
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Ends the recording. markerEyeCloseEnd also sends SHOW_BUTTON_START,
                        // which triggers the date save and the delayed move to ActivityTags.
                        markerEyeCloseEnd();
                        tv_time_countdown.startAnimation(anim_fade_in);
                        tv_time_countdown.setText("");
                        tv_complete.setVisibility(View.VISIBLE);
                        tv_baseline_countdown.setText("");
                        Utilities.playSound(Activity_Baseline_Relax.this, 1);
                        Utilities.Vibrate(Activity_Baseline_Relax.this);
                    }
                };
                mCountDownTimer.start();
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Safe to call before start is pressed, when no timer exists yet.
     */
    public void stopTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }


    /**
     * Left empty so the hardware back key does nothing. The screen can be left only through the
     * cancel dialog, a headset disconnect, or the automatic move after recording.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer and removing nextIntent stops ticks and navigation from running on
        // a destroyed activity.
        stopTimer();
        handler.removeCallbacks(nextIntent);
    }

    private Runnable nextIntent = new Runnable() {
        @Override
        public void run() {
            nextToActivityTags();
        }
    };

    /**
     * Forwards the activity object, session id and date, then finishes this screen so it is not
     * returned to from the tags screen.
     */
    private void nextToActivityTags() {
        Intent i = new Intent(this, ActivityTags.class);
        i.putExtra("ActivityObject", activity);
        i.putExtra("sessionID", sessionID);
        i.putExtra("dateCollected", dateCollected);
        Bundle bundle = new Bundle();
        i.putExtras(bundle);
        i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Each marker call runs on its own thread so the call stays off the main thread. Its return
     * value is only logged.
     */
    private void markerEyeOpenStart() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                Log.e(tag, "Recording >>> EyeOpenStart: " + ElsClient.markerEyeOpenStart(UserDetails.userID));
            }
        };
        thread.start();
    }

    private void markerEyeOpenEnd() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                Log.e(tag, "Recording >>> EyeOpenEnd: " + ElsClient.markerEyeOpenEnd(UserDetails.userID));
            }
        };
        thread.start();
    }

    private void markerEyeCloseStart() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                Log.e(tag, "Recording >>> EyeCloseStart: " + ElsClient.markerEyeCloseStart(UserDetails.userID));
            }
        };
        thread.start();
    }

    private void markerEyeCloseEnd() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                Log.e(tag, "Recording >>> EyeCloseEnd: " + ElsClient.markerEyeCloseEnd(UserDetails.userID));
            }
        };
        thread.start();
        // Posted from the main thread right after the marker thread starts, so navigation does not
        // wait for the marker call to return.
        handlerComplete.sendMessage(handlerComplete.obtainMessage(SHOW_BUTTON_START));
    }


    /**
     * Created on the main thread, so its messages are handled on the main looper and can touch
     * views and start activities.
     */
    private Handler handlerComplete = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_BUTTON_START:
                    // Records today as the user's baseline date, then waits 2000 ms before
                    // leaving. During that time the complete label and final sound can be seen.
                    UserDetails.storeBaselineDate(Activity_Baseline_Relax.this, UserDetails.userID, Utilities.getToday());
                    handler.postDelayed(nextIntent, 2000);
                    break;
                case START_BASELINE:
                    startTimer();
                    break;
                // Cancels the running phase and any pending move to ActivityTags before finishing.
                // Several ticks can send this code, but after the first one the timer is already
                // cancelled.
                case BACK_TO_HOME:
                    stopTimer();
                    handler.removeCallbacks(nextIntent);
                    finish();
                    overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                }
            };
            thread.start();
            break;

                // GONE removes the start button from layout, so it cannot be tapped again during
                // the recording.
                case HIDE_BUTTON_START:
                    btn_baseline_start.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_baseline_back:
                dialogConfirmToBack(sessionID);
                break;
            case R.id.btn_baseline_start:
                // Acts only when the start label reads exactly "BEGIN"; any other label ignores
                // the tap.
                if (tv_baseline_start.getText().toString().equals("BEGIN")) {
                    // Both messages go to the same queue, so the button is hidden before the timer
                    // starts.
                    handlerComplete.sendMessage(handlerComplete.obtainMessage(HIDE_BUTTON_START));
                    handlerComplete.sendMessage(handlerComplete.obtainMessage(START_BASELINE));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reuses a generic dialog layout. The button with id btnOk is relabelled "Do not cancel" and
     * only dismisses. The button with id btnSettings is relabelled "Cancel" and ends the session.
     */
    private void dialogConfirmToBack(String sessionID) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_requirement);
        Button btnDelete = (Button) dialog.findViewById(R.id.btnOk);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnSettings);
        btnCancel.setText("Cancel");
        btnDelete.setText("Do not cancel");
        MontserratLightTextView tvNotice = (MontserratLightTextView) dialog.findViewById(R.id.tvNotice);
        tvNotice.setText("Cancel baseline recording?");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Goes through BACK_TO_HOME so cancelling also stops the timer and removes pending
                // navigation, like a headset disconnect.
                handlerComplete.sendMessage(handlerComplete.obtainMessage(BACK_TO_HOME));
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
