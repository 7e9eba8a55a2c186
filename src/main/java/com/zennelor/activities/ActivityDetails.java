/*
 * Shows one selected activity before a recording starts: its description, background image and
 * title come from the serialized activity in the launching intent, and live headset
 * contact-quality and battery indicators are fed by callbacks from the shared ConnectionManager.
 * Pressing Begin with a headset connected shows a "Preparing" dialog and starts a worker thread.
 * That thread reconciles the server and local baseline dates, opens either the tags screen or the
 * baseline relax screen with the activity, sessionID and dateCollected, and finishes this one.
 * Worker threads hand results back through handlerSwap, whose messages also re-enable the Begin
 * button and hide the dialog. A top-bar popup menu offers profile settings, a support page and
 * logout; logout waits for any pending upload to stop, then signs out, disconnects the headset,
 * returns to sign-in and broadcasts the logout.
 */
package com.zennelor.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennelor.application.MyApplication;
import com.zennelor.baseline.Activity_Baseline_Relax;
import com.zennelor.bluetooth.Zennelor;
import com.zennelor.connectionmanager.ConnectionManager;
import com.zennelor.headset.ContactQuality;
import com.zennelor.headset.DialogChooseHeadset;
import com.zennelor.headset.HeadsetUtils;
import com.zennelor.headset.UpdateBatteryInterface;
import com.zennelor.headset.UpdateSignalInterface;
import com.zennelor.home.Adapter_Listview_Menu_Setting;
import com.zennelor.insightapp.R;
import com.zennelor.login.ViewPagerSignInUp;
import com.zennelor.sessiondetails.RetryUploadData;
import com.zennelor.tags.ActivityTags;
import com.zennelor.user.Activity_Profile_Setting;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.ElsClient;
import com.zennelor.utils.Pyze;
import com.zennelor.utils.Utilities;
import com.zennelor.widget.Fonts.MontserratLightTextView;
import com.zennelor.widget.InformationWithGotItButton;
import com.zennelor.widget.ProcessDialog;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements the signal and battery callback interfaces so the activity can register itself with
 * ConnectionManager in onCreate and onResume.
 */
public class ActivityDetails extends Activity implements View.OnClickListener, UpdateSignalInterface, UpdateBatteryInterface {
    RelativeLayout btn_ActivityDetails_Begin, re_top_buttons;
    RelativeLayout btn_activitydetails_back;
    MontserratLightTextView tv_activitydetails_details, tv_activitydetails_title;
    LinearLayout title_new;
    TextView subTitle1, subTitle2;
    /**
     * Holds the extras bundle of the launching intent once getIntentValue has run.
     */
    Bundle bundle;
    String tag = "ActivityDetails";
    /**
     * Set from the "activityTitle" extra and matched by substring when the background image fails
     * to load; getBaseline overwrites it with the full activity name before passing it to the next
     * screen.
     */
    String activityTitle = "";
    Button btn_activitydetails_calibrate, btn_activitydetails_menu, btn_activitydetails_battery;
    ImageView imgv_background;
    ListPopupWindow listPopup;
    AlphaAnimation alphaAnimation;
    ProcessDialog processDialog;
    /**
     * Message codes for handlerSwap; they share the values 0 to 2 with the logout codes below,
     * which causes no clash only because each set is sent to its own Handler.
     */
    final int CREATE_SESSION_ONLINE = 0, CREATE_SESSION_OFFLINE = 1,
            CREATE_SESSION_ONLINE_FAILED = 2, SHOW_DIALOG_SWAP = 3,
            HIDE_DIALOG_SWAP = 4, CHECK_BASELINE = 5;
    ConnectionManager connectionManager;
    /**
     * Both are written by the session-creation worker threads and read by getBaseline's thread
     * when it builds the next screen's intent; dateCollected starts as whatever
     * ConnectionManager.dateCollected holds when this object is constructed.
     */
    String sessionID = "", dateCollected = ConnectionManager.dateCollected;
    /**
     * Stays -1 until Begin copies the activity's ID into it; the session-creation handler cases
     * pass it on to the server calls.
     */
    int experimentID = -1;
    Activities activity;
    /**
     * Reset to false by createHeadset and set by getBaseline from the baseline date and today's
     * date.
     */
    boolean isBaselineTest = false;
    /**
     * Plain Handler used only to schedule the upload-polling runnable; it is separate from
     * handlerLogout, which processes the logout messages, despite the one-letter difference in
     * name.
     */
    Handler handlersLogout = new Handler();
    /**
     * Message codes handled by handlerLogout.
     */
    final int LOG_OUT = 0, SHOW_DIALOG_LOGOUT = 1, HIDE_DIALOG_LOGOUT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // Keeps the display awake for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // shareInstance may yield null; the listeners are registered only when it doesn't, and
        // onResume tries again.
        connectionManager = ConnectionManager.shareInstance(this);
        if (connectionManager != null) {
            connectionManager.setUpdateSignalListener(this);
            connectionManager.setUpdateBatteryInterface(this);
        }
        // Order matters: init finds the views that the popup's dismiss listener uses, and
        // getIntentValue must fill activity before the image, title and description below read it.
        init();
        initListPopup();
        getIntentValue();
        // Writes the application-wide static before it is passed on; with 89, the test 89 < 89 in
        // loadActivityImage is false, so the V2 image and two-line title are used.
        MyApplication.versionCode = 89;

        loadActivityImage(MyApplication.versionCode);
        // Turns the first pair of double asterisks into bold, so "Take **slow** breaths" becomes
        // "Take <b>slow</b> breaths"; any later pair stays as literal asterisks. This replaces the
        // placeholder text set in init.
        tv_activitydetails_details.setText(Html.fromHtml(activity.getActivityDescription().replaceFirst("\\*\\*", "<b>").replaceFirst("\\*\\*", "</b>")));

        // One fade from opaque to transparent lasts 500 ms and then reverses, so the calibrate
        // button blinks once per second until cleared; every StartFlashing call reuses this single
        // instance.
        alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);

        // Sets the initial indicator state: a connected headset stops any blinking, otherwise the
        // calibrate button blinks unless the menu popup is showing.
        if (HeadsetUtils.isHeadsetConnected) {
            if (btn_activitydetails_calibrate.getAnimation() != null) {
                StopFlashing(btn_activitydetails_calibrate);
            }
        } else {
            if (listPopup != null) {
                if (!listPopup.isShowing()) {
                    StartFlashing(btn_activitydetails_calibrate);
                }
            }
        }
    }

    /**
     * Picks the image set by versionCode: below 89 it loads getActivityImage and writes a one-view
     * HTML title, otherwise it loads getActivityImageV2 and fills the two subtitle views. Both
     * layouts split the activity name at its hyphens, so the name must contain at least one, or
     * index 1 throws.
     */
    private void loadActivityImage(final int versionCode) {
        if (versionCode < 89) {
            Picasso.with(this)
                    .load(activity.getActivityImage())
                    .fit()
                    .into(imgv_background, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            // touch the loaded bitmap after a short delay
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override public void run() {
                                    ((BitmapDrawable) imgv_background.getDrawable()).getBitmap();
                                }
                            }, 20);
                        }

                        @Override
                        public void onError() {
                            // On a failed download, the first substring that matches, tested in
                            // this order, picks a bundled background; a title matching none leaves
                            // the background unchanged. The test uses activityTitle from the
                            // intent, not the activity name.
                            if (activityTitle.contains("Unplug")) {
                                imgv_background.setBackgroundResource(R.drawable.bg_unplug_to_plug_in);
                            } else if (activityTitle.contains("Upbeat")) {
                                imgv_background.setBackgroundResource(R.drawable.bg_focus_on_the_beat);
                            } else if (activityTitle.contains("Breaks")) {
                                imgv_background.setBackgroundResource(R.drawable.bg_give_me_a_break);
                            } else if (activityTitle.contains("Walk")) {
                                imgv_background.setBackgroundResource(R.drawable.bg_nature_walk);
                            } else if (activityTitle.contains("Meditation")) {
                                imgv_background.setBackgroundResource(R.drawable.bg_be_mindful);
                            } else if (activityTitle.contains("Breaths")) {
                                imgv_background.setBackgroundResource(R.drawable.bg_breathe_in_breathe_out);
                            } else if (activityTitle.contains("Proactive")) {
                                imgv_background.setBackgroundResource(R.drawable.bg_take_control);
                            } else if (activityTitle.contains("Friends")) {
                                imgv_background.setBackgroundResource(R.drawable.bg_hang_with_your_peeps);
                            }
                        }
                    });
            title_new.setVisibility(View.GONE);
            tv_activitydetails_title.setVisibility(View.VISIBLE);
            // Puts the enlarged bold text before the first hyphen, then a line break and the text
            // after it in lowercase; text after a second hyphen is dropped.
            tv_activitydetails_title.setText(Html.fromHtml("<big><b>" + activity.getActivityName().split("-")[0] + "</b></big><br>" + activity.getActivityName().split("-")[1].toLowerCase()));
        } else {
            Picasso.with(this)
                    .load(activity.getActivityImageV2())
                    .fit()
                    .into(imgv_background, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            // touch the loaded bitmap after a short delay
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override public void run() {
                                    ((BitmapDrawable) imgv_background.getDrawable()).getBitmap();
                                }
                            }, 20);
                        }

                        @Override
                        public void onError() {
                            // Same title matching as the older branch, but it chooses the _v2
                            // drawables.
                            if (activityTitle.contains("Unplug")) {
                                imgv_background.setBackgroundResource(R.drawable.bg_unplug_to_plug_in_v2);
                            } else if (activityTitle.contains("Upbeat")) {
                                imgv_background.setBackgroundResource(R.drawable.bg_focus_on_the_beat_v2);
                            } else if (activityTitle.contains("Breaks")) {
                                imgv_background.setBackgroundResource(R.drawable.bg_give_me_a_break_v2);
                            } else if (activityTitle.contains("Walk")) {
                                imgv_background.setBackgroundResource(R.drawable.bg_nature_walk_v2);
                            } else if (activityTitle.contains("Meditation")) {
                                imgv_background.setBackgroundResource(R.drawable.bg_be_mindful_v2);
                            } else if (activityTitle.contains("Breaths")) {
                                imgv_background.setBackgroundResource(R.drawable.bg_breathe_in_breathe_out_v2);
                            } else if (activityTitle.contains("Proactive")) {
                                imgv_background.setBackgroundResource(R.drawable.bg_take_control_v2);
                            } else if (activityTitle.contains("Friends")) {
                                imgv_background.setBackgroundResource(R.drawable.bg_hang_with_your_peeps_v2);
                            }
                        }
                    });
            title_new.setVisibility(View.VISIBLE);
            tv_activitydetails_title.setVisibility(View.GONE);
            // trim removes the spaces around the hyphen, so "Title - Sub" gives "Title" and "sub".
            subTitle1.setText(activity.getActivityName().split("-")[0].trim());
            subTitle2.setText(activity.getActivityName().split("-")[1].trim().toLowerCase());
        }
    }

    /**
     * Both extras are required: without an extras bundle getString is called on null, and onCreate
     * reads activity without a null check.
     */
    private void getIntentValue() {
        Intent data = getIntent();
        if (data != null) {
            bundle = data.getExtras();
            activityTitle = bundle.getString("activityTitle");
            activity = (Activities) data.getSerializableExtra("ActivityObject");
        }
    }

    /**
     * Looks up every view and wires click handling for Begin, back, menu and calibrate, while the
     * battery button gets no listener; the single processDialog created here serves both the
     * Preparing and the Logging out loaders.
     */
    private void init() {
        btn_ActivityDetails_Begin = (RelativeLayout) findViewById(R.id.btn_ActivityDetails_Begin);
        btn_ActivityDetails_Begin.setOnClickListener(this);
        btn_activitydetails_back = (RelativeLayout) findViewById(R.id.btn_activitydetails_back);
        btn_activitydetails_back.setOnClickListener(this);

        tv_activitydetails_details = (MontserratLightTextView) findViewById(R.id.tv_activitydetails_details);
        // Placeholder text only; onCreate replaces it with the activity's own description once the
        // intent has been read.
        tv_activitydetails_details.setText(Html.fromHtml(getResources().getString(R.string.activity_details)));

        title_new = (LinearLayout) findViewById(R.id.title_new);
        subTitle1 = (TextView) findViewById(R.id.subTitle1);
        subTitle2 = (TextView) findViewById(R.id.subTitle2);

        tv_activitydetails_title = (MontserratLightTextView) findViewById(R.id.tv_activitydetails_title);
        btn_activitydetails_menu = (Button) findViewById(R.id.btn_activitydetails_menu);
        btn_activitydetails_menu.setOnClickListener(this);
        btn_activitydetails_battery = (Button) findViewById(R.id.btn_activitydetails_battery);
        btn_activitydetails_calibrate = (Button) findViewById(R.id.btn_activitydetails_calibrate);
        btn_activitydetails_calibrate.setOnClickListener(this);

        imgv_background = (ImageView) findViewById(R.id.imgv_bg_activity_detail);
        re_top_buttons = (RelativeLayout) findViewById(R.id.re_activity_detail_top_buttons);

        processDialog = new ProcessDialog(this);
    }

    /**
     * Builds the settings popup once; it spans the full width under the top button bar, and its
     * transparent background leaves the visuals to the adapter's rows.
     */
    private void initListPopup() {
        Adapter_Listview_Menu_Setting adapter = new Adapter_Listview_Menu_Setting(this);
        listPopup = new ListPopupWindow(this);
        listPopup.setAdapter(adapter);
        listPopup.setAnchorView(findViewById(R.id.re_activity_detail_top_buttons));
        listPopup.setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        listPopup.setHeight(ListPopupWindow.WRAP_CONTENT);
        listPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        listPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // After a 150 ms delay, undoes what opening the menu did: it clears the bar's menu
                // colour, shows battery and calibrate again, resumes blinking if no headset is
                // connected and re-enables the menu button.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        re_top_buttons.setBackgroundResource(R.color.transparent);
                        btn_activitydetails_battery.setVisibility(View.VISIBLE);
                        btn_activitydetails_calibrate.setVisibility(View.VISIBLE);
                        if (!HeadsetUtils.isHeadsetConnected) {
                            StartFlashing(btn_activitydetails_calibrate);
                        } else {
                            if (btn_activitydetails_calibrate.getAnimation() != null) {
                                StopFlashing(btn_activitydetails_calibrate);
                            }
                        }
                        btn_activitydetails_menu.setClickable(true);
                        btn_activitydetails_menu.setBackgroundResource(R.drawable.img_menu_black);
                    }
                }, 150);
            }
        });

        listPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the adapter's row order: 0 opens profile settings, 1 opens the
                // support page in a browser and 2 asks to confirm logout; any other position only
                // dismisses.
                switch (position) {
                    case 0:
                        //profile settings
                        startActivity(new Intent(ActivityDetails.this, Activity_Profile_Setting.class));
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        break;
                    case 1:
                        //contact support
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor.example/contact-support/"));
                        startActivity(browserIntent);
                        break;
                    case 2:
                        dialogConfirmToLogout();
                        break;
                }
                // Dismissing fires the dismiss listener, which restores the top bar.
                listPopup.dismiss();
            }
        });
    }

    /**
     * Attaches and starts the shared blink animation; calling it again on the same view restarts
     * the cycle.
     */
    private void StartFlashing(View v) {
        v.setAnimation(alphaAnimation);
        v.startAnimation(alphaAnimation);
    }

    /**
     * Stops the blink so the view is drawn without the fade again; callers check getAnimation for
     * null before calling this.
     */
    private void StopFlashing(View v) {
        v.clearAnimation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_activitydetails_menu:
                // Disabled so a second tap can't reopen the popup; the dismiss listener re-enables
                // it.
                btn_activitydetails_menu.setClickable(false);
                if (listPopup != null) {
                    listPopup.show();
                }
                re_top_buttons.setBackgroundResource(R.color.menu_setting);
                // The battery and calibrate buttons are hidden while the menu covers the bar, and
                // blinking only runs when no headset is connected, so only then does it need
                // stopping.
                btn_activitydetails_battery.setVisibility(View.GONE);
                btn_activitydetails_calibrate.setVisibility(View.GONE);
                if (!HeadsetUtils.isHeadsetConnected) {
                    if (btn_activitydetails_calibrate.getAnimation() != null) {
                        StopFlashing(btn_activitydetails_calibrate);
                    }
                }
                btn_activitydetails_menu.setBackgroundResource(R.drawable.img_home_menu);
                break;
            case R.id.btn_activitydetails_calibrate:
                if (HeadsetUtils.isHeadsetConnected) {
                    // ContactQuality receives the button's screen position and size plus the
                    // orientation under the newanim.* keys; overridePendingTransition(0, 0)
                    // suppresses the default window animation.
                    int coords[] = new int[2];
                    v.getLocationOnScreen(coords);

                    Intent subActivity = new Intent(this, ContactQuality.class);
                    int orientation = getResources().getConfiguration().orientation;
                    subActivity.putExtra("from", "ActivityDetails")
                            .putExtra("newanim.orientation", orientation)
                            .putExtra("newanim.left", coords[0])
                            .putExtra("newanim.top", coords[1])
                            .putExtra("newanim.width", v.getWidth())
                            .putExtra("newanim.height", v.getHeight());
                    startActivity(subActivity);
                    overridePendingTransition(0, 0);
                } else {
                    // Without a headset the tap records an analytics event and opens the headset
                    // chooser instead of the contact-quality screen.
                    Pyze.TouchQuestionMarkToConnectDevice(getApplication());
                    DialogChooseHeadset dialogChooseHeadset = new DialogChooseHeadset(this);
                    dialogChooseHeadset.show();
                }
                break;
            case R.id.btn_ActivityDetails_Begin:
                // Disabled at once to block repeated taps while the session is prepared; the
                // no-headset path re-enables it before returning, and otherwise HIDE_DIALOG_SWAP
                // or CHECK_BASELINE does.
                btn_ActivityDetails_Begin.setClickable(false);
                btn_ActivityDetails_Begin.setEnabled(false);
                if (!HeadsetUtils.isHeadsetConnected) {
                    InformationWithGotItButton informationWithGotItButton = new InformationWithGotItButton(this);
                    informationWithGotItButton.showDialog("Please turn on and connect your headset to start a recording.");
                    btn_ActivityDetails_Begin.setClickable(true);
                    btn_ActivityDetails_Begin.setEnabled(true);
                    return;
                }
                Utilities.playSound(this, 2);
                Pyze.inAppRecommendationStart(getApplication(), activity.getActivityName());
                // Stored in the field so the handler-driven session creation cases can use it.
                experimentID = activity.getActivityID();
                // createHeadset only queues the Preparing dialog on the main thread, so
                // getBaseline's worker starts right after it, and the dialog appears once onClick
                // returns.
                createHeadset();
                getBaseline();
                break;
            case R.id.btn_activitydetails_back:
                // The on-screen back button is the only way out of this screen; it finishes with
                // the left-in slide.
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // back is disabled on this screen
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Retries obtaining the manager if onCreate got null, then registers this activity again
        // as the signal and battery receiver each time it comes to the front.
        if (connectionManager == null) {
            connectionManager = ConnectionManager.shareInstance(this);
        }
        if (connectionManager != null) {
            connectionManager.setUpdateSignalListener(this);
            connectionManager.setUpdateBatteryInterface(this);
        }
    }

    /**
     * Turns per-sensor contact levels into a percentage and colours the calibrate button. Each
     * level is clamped to 0..3 inside the caller's array itself. Insight skips index 5 and divides
     * by 15, EPOC+ skips indexes 10 and 11 and divides by 42, integer division truncates, and with
     * neither flag set the result is 0.
     */
    @Override
    public void updateContactQuality(int[] status) {
        if (HeadsetUtils.isHeadsetConnected) {
            if (btn_activitydetails_calibrate.getAnimation() != null) {
                StopFlashing(btn_activitydetails_calibrate);
            }
            int percentQuality = 0;
            if (HeadsetUtils.isInsightConnected) {
                int sum = 0;
                for (int i = 0; i < status.length; i++) {
                    if (status[i] < 0) {
                        status[i] = 0;
                    }
                    if (status[i] > 3) {
                        status[i] = 3;
                    }
                    if (i != 5)
                        sum += status[i];
                }
                // 15 is five counted sensors at the maximum of 3 each; levels 3, 3, 2, 3, 2 at the
                // counted indexes give 1300 / 15 = 86, which is green.
                percentQuality = (sum * 100) / (4 * 3 + 3);

            } else if (HeadsetUtils.isEpocPlusConnected) {
                int sum = 0;
                for (int i = 0; i < status.length; i++) {
                    if (status[i] < 0) {
                        status[i] = 0;
                    }
                    if (status[i] > 3) {
                        status[i] = 3;
                    }
                    if (i != 10 && i != 11)
                        sum += status[i];
                }
                // 42 is fourteen counted sensors at 3 each; a sum of 30 gives 3000 / 42 = 71,
                // which falls in the orange band.
                percentQuality = (sum * 100) / 42;
            }
            // Below 60 shows black with white text; 60 to 69 is red, 70 to 84 orange, and 85 and
            // above green, all with black text.
            if (percentQuality < 60) {
                btn_activitydetails_calibrate.setBackgroundResource(R.drawable.shape_bg_sensor_indicator_black_graphmode);
                btn_activitydetails_calibrate.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white_color));
            } else {
                btn_activitydetails_calibrate.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black_color));
                if (percentQuality >= 60 && percentQuality < 70) {
                    btn_activitydetails_calibrate.setBackgroundResource(R.drawable.shape_bg_sensor_indicator_red_graphmode);
                } else if (percentQuality >= 70 && percentQuality < 85) {
                    btn_activitydetails_calibrate.setBackgroundResource(R.drawable.shape_bg_sensor_indicator_orange_graphmode);
                } else {
                    btn_activitydetails_calibrate.setBackgroundResource(R.drawable.shape_bg_sensor_indicator_green_graphmode);
                }
            }
            btn_activitydetails_calibrate.setText(percentQuality + "");
        } else {
            btn_activitydetails_calibrate.setBackgroundResource(R.drawable.shape_bg_sensor_indicator_black_graphmode);
            btn_activitydetails_calibrate.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white_color));
            // Without a headset the button shows "?" and blinks, except while the menu popup has
            // it hidden.
            btn_activitydetails_calibrate.setText("?");
            if (listPopup != null) {
                if (!listPopup.isShowing()) {
                    StartFlashing(btn_activitydetails_calibrate);
                }
            }
        }
    }

    /**
     * Values above 4 are clamped to 4, then -1..4 select battery images 0..5, so 7 shows image 5;
     * anything below -1 matches no case and leaves the current image. Without a headset the empty
     * image is shown whatever the value.
     */
    @Override
    public void updateBattery(int value) {
        if (value > 4) {
            value = 4;
        }
        if (HeadsetUtils.isHeadsetConnected) {
            switch (value) {
                case -1:
                    btn_activitydetails_battery.setBackgroundResource(R.drawable.img_battery_0_graphmode);
                    break;
                case 0:
                    btn_activitydetails_battery.setBackgroundResource(R.drawable.img_battery_1_graphmode);
                    break;
                case 1:
                    btn_activitydetails_battery.setBackgroundResource(R.drawable.img_battery_2_graphmode);
                    break;
                case 2:
                    btn_activitydetails_battery.setBackgroundResource(R.drawable.img_battery_3_graphmode);
                    break;
                case 3:
                    btn_activitydetails_battery.setBackgroundResource(R.drawable.img_battery_4_graphmode);
                    break;
                case 4:
                    btn_activitydetails_battery.setBackgroundResource(R.drawable.img_battery_5_graphmode);
                    break;
            }
        } else {
            btn_activitydetails_battery.setBackgroundResource(R.drawable.img_battery_0_graphmode);
        }
    }

    /**
     * Clears the previous baseline decision and queues the Preparing dialog on handlerSwap, which
     * handles it on the main thread after the current click handler finishes.
     */
    private void createHeadset() {
        isBaselineTest = false;
        handlerSwap.sendMessage(handlerSwap.obtainMessage(SHOW_DIALOG_SWAP));
    }

    /**
     * Runs the server call off the main thread; an empty sessionID counts as failure and posts
     * CREATE_SESSION_ONLINE_FAILED, otherwise the creation time is recorded in UTC and
     * CHECK_BASELINE starts the baseline check. The one-slot code array is passed as an out
     * argument and is not read afterwards.
     */
    private void createSessionOnline(final int experimentID) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                String code[] = new String[1];
                sessionID = ElsClient.createSessionOnline(UserDetails.userID, experimentID, code);
                if (sessionID.equals("")) {
                    handlerSwap.sendMessage(handlerSwap.obtainMessage(CREATE_SESSION_ONLINE_FAILED));
                } else {
                    dateCollected = Utilities.getUTCTime();
                    handlerSwap.sendMessage(handlerSwap.obtainMessage(CHECK_BASELINE));
                }
            }
        }.start();
    }

    /**
     * Same flow as createSessionOnline but through the offline call; a failure reuses the online
     * failure message and its toast.
     */
    private void createSessionOffline(final int experimentID) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                String code[] = new String[1];
                sessionID = ElsClient.createSessionOffline(UserDetails.userID, experimentID, code);
                if (sessionID.equals("")) {
                    handlerSwap.sendMessage(handlerSwap.obtainMessage(CREATE_SESSION_ONLINE_FAILED));
                } else {
                    dateCollected = Utilities.getUTCTime();
                    handlerSwap.sendMessage(handlerSwap.obtainMessage(CHECK_BASELINE));
                }
            }
        }.start();
    }

    /**
     * Decides on a worker thread which screen follows. Offline it uses the locally stored baseline
     * date. Online it asks the server and reconciles the two: an empty server answer falls back to
     * local, an empty local value is filled from the server, and when both exist the later one is
     * kept, with the local copy updated if the server's is newer.
     */
    private void getBaseline() {
        new Thread() {
            @Override
            public void run() {
                super.run();

                String baselineDate = "";
                if (!Utilities.isOnlineMode) {
                    baselineDate = UserDetails.fetchBaselineDate(ActivityDetails.this, UserDetails.userID);
                } else {
                    baselineDate = ElsClient.getLastBaselineTest(UserDetails.userID);
                    if (baselineDate.equals("")) {
                        baselineDate = UserDetails.fetchBaselineDate(ActivityDetails.this, UserDetails.userID);
                    } else {
                        String baselineFromLocal = UserDetails.fetchBaselineDate(ActivityDetails.this, UserDetails.userID);
                        //there is no baseline data on local
                        if (baselineFromLocal.equals("")) {
                            //save baseline online to local
                            UserDetails.storeBaselineDate(ActivityDetails.this, UserDetails.userID, baselineDate);
                        } else {//there is baseline data of local
                            try {
                                // Both dates are parsed as day/month/year; if either fails to
                                // parse, the error is logged and the server date is used without
                                // updating the local copy.
                                DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                                Date onlineBaselineDate = sdf.parse(baselineDate);
                                Date localBaselineDate = sdf.parse(baselineFromLocal);
                                //replace
                                if (onlineBaselineDate.after(localBaselineDate)) {
                                    UserDetails.storeBaselineDate(ActivityDetails.this, UserDetails.userID, baselineDate);
                                } else {//keep same
                                    baselineDate = baselineFromLocal;
                                }
                            } catch (Exception err) {
                                Log.e(tag, "err: " + err.toString());
                            }
                        }
                    }
                }
                // The chosen date and today decide the route: true opens ActivityTags and false
                // opens Activity_Baseline_Relax. Both get the activity, sessionID, dateCollected
                // and the full activity name as activityTitle, and this screen finishes.
                isBaselineTest = ElsClient.isBaselineTest(baselineDate, Utilities.getToday());
                if (isBaselineTest) {
                    Intent i = new Intent(ActivityDetails.this, ActivityTags.class);
                    i.putExtra("ActivityObject", activity);
                    i.putExtra("sessionID", sessionID);
                    i.putExtra("dateCollected", dateCollected);
                    Bundle bundle = new Bundle();
                    activityTitle = activity.getActivityName();
                    bundle.putString("activityTitle", activityTitle);
                    i.putExtras(bundle);
                    startActivity(i);
                    finish();
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                } else {
                    Intent i = new Intent(ActivityDetails.this, Activity_Baseline_Relax.class);
                    i.putExtra("ActivityObject", activity);
                    i.putExtra("sessionID", sessionID);
                    i.putExtra("dateCollected", dateCollected);
                    Bundle bundle = new Bundle();
                    activityTitle = activity.getActivityName();
                    bundle.putString("activityTitle", activityTitle);
                    i.putExtras(bundle);
                    startActivity(i);
                    finish();
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
                // Queued after the next screen has been started; it re-enables Begin and hides the
                // Preparing dialog.
                handlerSwap.sendMessage(handlerSwap.obtainMessage(HIDE_DIALOG_SWAP));
            }
        }.start();
    }

    /**
     * Created with the activity on the main thread, so every case here runs on the UI thread;
     * worker threads only post messages to it.
     */
    private Handler handlerSwap = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_DIALOG_SWAP:
                    if (processDialog != null) {
                        processDialog.showDialogLoading("Preparing");
                    }
                    break;
                case HIDE_DIALOG_SWAP:
                    btn_ActivityDetails_Begin.setClickable(true);
                    btn_ActivityDetails_Begin.setEnabled(true);
                    if (processDialog != null) {
                        processDialog.hideDialog();
                    }
                    break;
                case CREATE_SESSION_ONLINE:
                    createSessionOnline(experimentID);
                    break;

                case CREATE_SESSION_OFFLINE:
                    createSessionOffline(experimentID);
                    break;
                case CREATE_SESSION_ONLINE_FAILED:
                    // HIDE_DIALOG_SWAP is queued behind this message, so the toast appears first
                    // and the dialog closes and Begin is re-enabled right after.
                    handlerSwap.sendMessage(handlerSwap.obtainMessage(HIDE_DIALOG_SWAP));
                    Toast.makeText(ActivityDetails.this, "Something went wrong! Unable to create new session. Please try again.", Toast.LENGTH_SHORT).show();
                    break;
                case CHECK_BASELINE:
                    // Re-enables Begin and starts a fresh baseline check on a new worker thread,
                    // using the sessionID just created.
                    btn_ActivityDetails_Begin.setClickable(true);
                    btn_ActivityDetails_Begin.setEnabled(true);
                    Log.e(tag, "new sessionID: " + sessionID);
                    getBaseline();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reuses the dialog_requirement layout in a translucent full-screen dialog, relabelling btnOk
     * as "Log out" and btnSettings as "Cancel".
     */
    private void dialogConfirmToLogout() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_requirement);
        Button btnDelete = (Button) dialog.findViewById(R.id.btnOk);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnSettings);
        btnCancel.setText("Cancel");
        btnDelete.setText("Log out");
        MontserratLightTextView tvNotice = (MontserratLightTextView) dialog.findViewById(R.id.tvNotice);
        tvNotice.setText("Are you sure you want to log out?");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // With an upload in progress it shows the Logging out loader, asks the server
                // client to cancel, then checks the upload flag every 1000 ms; the runnable
                // reposts itself as long as the flag stays set, with no attempt limit.
                if (RetryUploadData.isUploading) {
                    handlerLogout.sendMessage(handlerLogout.obtainMessage(SHOW_DIALOG_LOGOUT));
                    int temp = ElsClient.cancelUploadData(UserDetails.userID);
                    Log.e(tag, "Cancel Upload: " + temp);
                    // poll every second until the pending upload has stopped
                    handlersLogout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!RetryUploadData.isUploading) {
                                handlerLogout.sendMessage(handlerLogout.obtainMessage(LOG_OUT));
                            } else {
                                Log.e(tag, "waiting for terminate retrying upload");
                                handlersLogout.postDelayed(this, 1000);
                            }
                        }
                    }, 1000);
                } else {
                    handlerLogout.sendMessage(handlerLogout.obtainMessage(LOG_OUT));
                }
            }
        });
        dialog.show();
    }

    /**
     * Runs the logout steps on the main thread, in the order the messages arrive.
     */
    private Handler handlerLogout = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOG_OUT:
                    // Queued behind LOG_OUT, so the loader closes only after the sign-out steps
                    // below have run.
                    handlerLogout.sendMessage(handlerLogout.obtainMessage(HIDE_DIALOG_LOGOUT));
                    // Server sign-out and stopping the recording are called before the stored user
                    // data is cleared, and the headset is disconnected before the sign-in screen
                    // opens with from set to home.
                    ElsClient.SignOut(UserDetails.userID);
                    ElsClient.stopRecord(UserDetails.userID);
                    UserDetails.clearToLogout(getApplicationContext(), "" + UserDetails.userID);
                    Zennelor.IEE_DisconnectDevice();
                    startActivity(new Intent(ActivityDetails.this, ViewPagerSignInUp.class).putExtra("from", "home"));
                    overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    finish();
                    // The broadcasts go out after finish, and they report the history as empty to
                    // any receiver registered for these actions.
                    broadcastLogout();
                    broadcastIsHistoryEmpty(true);
                    break;
                case SHOW_DIALOG_LOGOUT:
                    if (processDialog != null) {
                        processDialog.showDialogLoading("Logging out");
                    }
                    break;
                case HIDE_DIALOG_LOGOUT:
                    if (processDialog != null) {
                        processDialog.hideDialog();
                    }
                    break;
            }
        }
    };

    /**
     * Sends an implicit broadcast with action "logout" and no extras.
     */
    public void broadcastLogout() {
        Intent intent = new Intent();
        intent.setAction("logout");
        sendBroadcast(intent);
    }

    /**
     * Broadcasts action "isHistoryEmpty", with the flag carried under the key of the same name.
     */
    public void broadcastIsHistoryEmpty(boolean isHistoryEmpty) {
        Intent intent = new Intent();
        intent.setAction("isHistoryEmpty");
        intent.putExtra("isHistoryEmpty", isHistoryEmpty);
        sendBroadcast(intent);
    }
}
