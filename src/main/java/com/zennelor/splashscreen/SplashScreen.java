/*
 * Decides where the app goes at launch: sign-in, the EULA dialog, or the headset connection
 * screen, either online or in offline mode. onResume may first wait for Bluetooth to switch on,
 * then startListenerToInternetConnection checks the network and, when online, runs CheckAccess on
 * a worker thread to reuse or refresh the cached access token. Every outcome is posted as a
 * message code to handler, which runs on the activity's thread, toggles the loading view, starts
 * further worker threads for user details, and starts the next activity. isInternetConnected and
 * isCheckOffline make the online and offline paths each start at most once.
 */
package com.zennelor.splashscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennelor.connectionmanager.ConnectionManager;
import com.zennelor.headset.ConnectToHeadset;
import com.zennelor.insightapp.R;
import com.zennelor.login.ViewPagerSignInUp;
import com.zennelor.sdk.EC_RequestType_t;
import com.zennelor.sdk.SWIGTYPE_p_int;
import com.zennelor.sdk.edkJava;
import com.zennelor.user.EulaLicenceAgreement;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.ElsClient;
import com.zennelor.utils.Utilities;
import com.zennelor.widget.Fonts.MontserratLightTextView;

public class SplashScreen extends Activity {

    /**
     * Log tag used by each Log.e call in this class.
     */
    String tag = "SplashScreen";

    /**
     * Set once a network-backed access check has started, so later resumes, Bluetooth broadcasts
     * or network events do not launch a second CheckAccess; cleared whenever no network is found.
     */
    boolean isInternetConnected = false;

    /**
     * Message codes for handler; worker threads post these instead of touching views or starting
     * activities themselves.
     */
    final int GO_TO_SIGNIN = 1;
    final int CHECK_EULA = 2;
    final int NO_INTERNET_CONNECTION = 3;
    final int SHOW_STATUS = 4;
    final int HIDE_STATUS = 5;
    final int GET_USER_DETAILS = 6;
    final int GET_USER_DETAILS_TOKEN_ALIVE = 7;
    final int GO_TO_CONNECT_TO_HEADSET = 8;

    /**
     * Guards the NO_INTERNET_CONNECTION case so its offline decision runs once per activity
     * instance, even if several no-network messages arrive.
     */
    boolean isCheckOffline = false;
    /**
     * Assigned only on the token-refresh path of CheckAccess; checkEULA reads it, and CHECK_EULA
     * is posted only after that path.
     */
    EulaLicenceAgreement eulaLicenceAgreement;
    String eulaJSon = "";
    /**
     * Created lazily by checkEULA and reused on later calls; onDestroy hides it.
     */
    EULADialog eulaDialog;

    /**
     * Loading indicator shown by SHOW_STATUS and hidden by HIDE_STATUS.
     */
    LinearLayout re_splashscreen_loading;
    /**
     * Static, so the shared instance fetched here outlives this activity and can be read by other
     * classes.
     */
    public static ConnectionManager connectionManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        //keep screen on while open app
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Reset so the offline branch can run once for this new activity instance.
        isCheckOffline = false;
        re_splashscreen_loading = (LinearLayout) findViewById(R.id.re_splashscreen_loading);

    }

    @Override
    protected void onResume() {
        super.onResume();
        //Bluetooth start
        BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBtAdapter != null) {
            // Bluetooth is switched on only on API 23+ when it is off. The receiver is registered
            // before enable() so that STATE_ON is not missed. In this branch the internet check
            // waits for STATE_ON, unless the system refuses to enable Bluetooth, then it starts now.
            if (!mBtAdapter.isEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
                registerReceiver(bluetoothReceiver, filter);
                // A SecurityException from enable() is treated like a refused request, so the flow
                // does not wait for a STATE_ON broadcast that will not come.
                boolean enabling = false;
                try {
                    enabling = mBtAdapter.enable();
                } catch (SecurityException e) {
                }
                if (!enabling) {
                    startListenerToInternetConnection();
                }
            } else {
                // Bluetooth is already on, or the API level is below 23, so the network check runs
                // without waiting.
                startListenerToInternetConnection();

            }
        } else {
            // No Bluetooth adapter exists on the device; startup still continues with the network
            // check.
            startListenerToInternetConnection();

        }
    }


    /**
     * Starts the online path once per activity when a network is available: it grabs the shared
     * ConnectionManager and launches CheckAccess. Without a network it clears the flag and posts
     * NO_INTERNET_CONNECTION, whose offline decision is itself guarded by isCheckOffline. Because
     * onResume calls this on each resume, the isInternetConnected check is what keeps a second
     * CheckAccess from starting.
     */
    private void startListenerToInternetConnection() {
        if (Utilities.isNetworkAvailable(SplashScreen.this)) {
            if (!isInternetConnected) {
                isInternetConnected = true;
                connectionManager = ConnectionManager.shareInstance(SplashScreen.this);
                checkAccessToken();
            }
        } else {
            isInternetConnected = false;
            handler.sendMessage(handler.obtainMessage(NO_INTERNET_CONNECTION));
        }
    }

    /**
     * Registered only in onResume's enable branch; it resumes startup once Bluetooth reports it is
     * on.
     */
    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // The ERROR default means a broadcast without the state extra matches no case and
                // is ignored.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        Log.e(tag, "Bluetooth off");
                        break;

                    case BluetoothAdapter.STATE_ON:
                        Log.e(tag, "Bluetooth on");
                        // Repeated STATE_ON broadcasts are harmless because
                        // startListenerToInternetConnection checks isInternetConnected.
                        startListenerToInternetConnection();
                        break;

                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes the EULA dialog so its window does not outlive the activity.
        if (eulaDialog != null) {
            eulaDialog.hideDialog();
        }

        // unregisterReceiver throws IllegalArgumentException when the receiver was never
        // registered, which happens whenever Bluetooth was already on; the catch absorbs that
        // case.
        try {
            //stop register receiver bluetooth
            unregisterReceiver(bluetoothReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Leaves the app the same way the back key does.
     */
    public void exit() {
        onBackPressed();
    }


    /**
     * finishAffinity closes this task's activities and System.exit(0) ends the process, so back
     * from the splash quits the app instead of returning anywhere.
     */
    @Override
    public void onBackPressed() {
        finishAffinity();
        System.exit(0);

    }

    /**
     * Waits 500 ms, then opens the sign-in pager with a slide animation and finishes this activity
     * so back from sign-in cannot return to the splash.
     */
    private void goToSignIn() {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent i = new Intent(SplashScreen.this, ViewPagerSignInUp.class);
                startActivity(i);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                SplashScreen.this.finish();
            }
        }, 500);
    }

    /**
     * Same decision as startListenerToInternetConnection, but connectivity is read from the
     * broadcast's NetworkInfo extra instead of being queried.
     */
    private BroadcastReceiver mInternetConnectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo info = (NetworkInfo) intent
                    .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (info.isConnected()) {
                if (!isInternetConnected) {
                    isInternetConnected = true;
                    connectionManager = ConnectionManager.shareInstance(SplashScreen.this);
                    checkAccessToken();
                }
            } else {
                isInternetConnected = false;
                handler.sendMessage(handler.obtainMessage(NO_INTERNET_CONNECTION));
            }
        }
    };


    /**
     * Sets UserDetails.pyzeAccountID from the stored profile value under "userName", then after
     * 100 ms opens ConnectToHeadset with no animation and finishes the splash.
     */
    private void goToConnectToHeadset() {

        UserDetails.pyzeAccountID = UserDetails.fetchUserProfile(SplashScreen.this, "userName");

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent i = new Intent(SplashScreen.this, ConnectToHeadset.class);
                // The "loginfrom" extra tells the next screen it was reached from the splash; the
                // offline branch sends the same value.
                i.putExtra("loginfrom", "splashscreen");
                startActivity(i);
                overridePendingTransition(0, 0);
                SplashScreen.this.finish();
            }
        }, 100);
    }

    /**
     * Runs on the handler's thread after user details are loaded on the refresh path. Any link the
     * server sent as an empty string falls back to the bundled string resource, so the dialog
     * always has three links to show.
     */
    private void checkEULA() {
        Log.e(tag, "EULA ACCEPTED? " + eulaLicenceAgreement.isAcceped());

        boolean isEULAAccepted = eulaLicenceAgreement.isAcceped();
        String eulaLink = eulaLicenceAgreement.getEulaLink();
        String termsOfUseLink = eulaLicenceAgreement.getTermsOfUseLink();
        String privacyPolicyLink = eulaLicenceAgreement.getPrivacyPolicyLink();

        if (eulaLink.equals(""))
            eulaLink = getResources().getString(R.string.eula_link);

        if (termsOfUseLink.equals(""))
            termsOfUseLink = getResources().getString(R.string.terms_of_use_link);

        if (privacyPolicyLink.equals(""))
            privacyPolicyLink = getResources().getString(R.string.privacy_policy_link);

        // An accepted EULA skips the dialog entirely; otherwise the user must tick all boxes in
        // EULADialog before continuing.
        if (isEULAAccepted) {
            goToConnectToHeadset();
        } else {
            if (eulaDialog == null) {
                eulaDialog = new EULADialog(SplashScreen.this, eulaLink, termsOfUseLink, privacyPolicyLink);
            }
            eulaDialog.showDialog();
        }
    }

    /**
     * Network and native client calls happen in CheckAccess's background thread, not on the
     * activity's thread.
     */
    private void checkAccessToken() {
        new CheckAccess().execute();
    }

    /**
     * Created on the activity's thread, so handleMessage runs there; this is the only route by
     * which worker threads change views or start activities.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case GO_TO_SIGNIN:
                    // Hides the loading view before the 500 ms delay in goToSignIn.
                    handler.sendMessage(handler.obtainMessage(HIDE_STATUS));
                    goToSignIn();
                    break;

                case CHECK_EULA:
                    checkEULA();
                    break;

                case NO_INTERNET_CONNECTION:

                    // Cached credentials decide the offline route: without a stored token and time
                    // the user has to sign in, with both the app starts in offline mode.
                    if (!isCheckOffline) {
                        isCheckOffline = true;
                        connectionManager = ConnectionManager.shareInstance(SplashScreen.this);
                        final String accessToken = UserDetails.fetchToken(SplashScreen.this, "token");
                        final String time = UserDetails.fetchToken(SplashScreen.this, "time");

                        if (accessToken.equals("") || time.equals("")) {

                            Log.e(tag, "No internet connection and no User existed -- go to login page");
                            // 1500 ms here plus the 500 ms in goToSignIn gives about two seconds
                            // before the sign-in screen appears.
                            Handler handlers = new Handler();
                            handlers.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    handler.sendMessage(handler.obtainMessage(GO_TO_SIGNIN));
                                }
                            }, 1500);
                        } else {
                            Log.e(tag, "No internet connection and User existed -- Offline mode start");
                            Handler handlers = new Handler();
                            handlers.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // Offline mode uses the cached user ID because the server
                                    // cannot be asked; Utilities.isOnlineMode = false marks the
                                    // session as offline for other screens.
                                    UserDetails.userID = UserDetails.fetchUserID(SplashScreen.this);
                                    Utilities.isOnlineMode = false;
                                    Log.e(tag, "setDefaultUserDetail " + ElsClient.setDefaultUserDetail(UserDetails.userID));

                                    Intent i = new Intent(SplashScreen.this, ConnectToHeadset.class);
                                    i.putExtra("loginfrom", "splashscreen");
                                    startActivity(i);
                                    overridePendingTransition(0, 0);
                                    SplashScreen.this.finish();
                                }
                            }, 100);
                        }
                    }

                    break;

                case SHOW_STATUS:
                    re_splashscreen_loading.setVisibility(View.VISIBLE);
                    break;

                case HIDE_STATUS:
                    re_splashscreen_loading.setVisibility(View.GONE);
                    break;

                // Used after a token refresh: user details are fetched and the protocol joined on
                // a new thread because both are blocking client calls, then the loading view is
                // hidden and the EULA is checked.
                case GET_USER_DETAILS:

                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            String[] res = new String[1];
                            // res is a one-element array the client can write an extra result
                            // into; it is not read here.
                            String userDetails = ElsClient.getResponse(UserDetails.userID, EC_RequestType_t.ECRT_UserDetail.ordinal(), res);
                            UserDetails.handlingJSON(SplashScreen.this, userDetails);
                            Log.e(tag, "Join Protocol: " + ElsClient.joinProtocol(UserDetails.userID, ElsClient.PROTOCOL, ElsClient.mAlias));
                            handler.sendMessage(handler.obtainMessage(HIDE_STATUS));
                            handler.sendMessage(handler.obtainMessage(CHECK_EULA));
                        }
                    }.start();

                    break;

                // Used when the cached token is still live: same fetch and join as above, but it
                // goes straight to the headset screen, because eulaLicenceAgreement is only loaded
                // on the refresh path.
                case GET_USER_DETAILS_TOKEN_ALIVE:

                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            String[] res = new String[1];
                            String userDetails = ElsClient.getResponse(UserDetails.userID, EC_RequestType_t.ECRT_UserDetail.ordinal(), res);
                            UserDetails.handlingJSON(SplashScreen.this, userDetails);
                            Log.e(tag, "Join Protocol: " + ElsClient.joinProtocol(UserDetails.userID, ElsClient.PROTOCOL, ElsClient.mAlias));
                            handler.sendMessage(handler.obtainMessage(HIDE_STATUS));

                            handler.sendMessage(handler.obtainMessage(GO_TO_CONNECT_TO_HEADSET));
                        }
                    }.start();

                    break;

                case GO_TO_CONNECT_TO_HEADSET:
                    goToConnectToHeadset();
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Called from CheckAccess when the network vanished between the first check and the task
     * running; it hides the loading view before the offline decision.
     */
    private void startWithNoInternetConnection() {
        handler.sendMessage(handler.obtainMessage(HIDE_STATUS));
        handler.sendMessage(handler.obtainMessage(NO_INTERNET_CONNECTION));
    }

    /**
     * Runs the token check off the activity's thread; every result is reported by posting a
     * handler message, and the return value and the pre, progress and post hooks carry no logic.
     */
    class CheckAccess extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... arg0) {

            // The network is checked again because time passes between
            // startListenerToInternetConnection and this background run.
            if (Utilities.isNetworkAvailable(SplashScreen.this)) {
                handler.sendMessage(handler.obtainMessage(SHOW_STATUS));
                final String accessToken = UserDetails.fetchToken(SplashScreen.this, "token");
                final String time = UserDetails.fetchToken(SplashScreen.this, "time");

                // A missing token or timestamp means no signed-in user was cached, so the user
                // must sign in.
                if (accessToken.equals("") || time.equals("")) {
                    handler.sendMessage(handler.obtainMessage(GO_TO_SIGNIN));
                } else {
                    // time is the millisecond timestamp stored with the token by storeToken below.
                    long oldTime = Long.parseLong(time);
                    long currentTime = System.currentTimeMillis();

                    // Refreshes when the token is older than 9 × 60 × 60 = 32400 seconds. Example:
                    // stored 10 hours ago gives 36000 s, so it refreshes; stored 8 hours ago gives
                    // 28800 s, so the token is reused.
                    if (((currentTime - oldTime) / 1000) > 9 * 60 * 60) {

                        // The status is only compared to EC_OK below, after the user ID and EULA
                        // have been fetched.
                        int isGetNewToken = ElsClient.getNewToken(accessToken);
                        // A native int is allocated, filled by getUserDetails, read, then freed;
                        // the value must be read before delete_int_p releases it.
                        SWIGTYPE_p_int userCloudID = edkJava.new_int_p();
                        ElsClient.getUserDetails(userCloudID);
                        UserDetails.userID = edkJava.int_p_value(userCloudID);
                        edkJava.delete_int_p(userCloudID);
                        Log.e(tag, "userID new: " + UserDetails.userID);

                        String[] result = new String[1];
                        // The agreement JSON is fetched for the new user ID and parsed before any
                        // message is posted, so checkEULA later sees a ready eulaLicenceAgreement.
                        eulaJSon = ElsClient.getResponse(UserDetails.userID, EC_RequestType_t.ECRT_GetAgreementLicense.ordinal(), result);
                        eulaLicenceAgreement = new EulaLicenceAgreement(eulaJSon);

                        Log.e(tag, "Eula Json: " + eulaJSon);

                        final String tempToken = ElsClient.getToken(UserDetails.userID);
                        // Success needs both an EC_OK refresh status and a non-empty token; either
                        // failure sends the user to sign-in.
                        if ((isGetNewToken == ElsClient.EC_OK) && (!tempToken.equals(""))) {

                            // save token to cache
                            long timeToStore = System.currentTimeMillis();
                            // Stores the new token with the current time in milliseconds as text,
                            // restarting the 9-hour window checked above.
                            UserDetails.storeToken(SplashScreen.this, tempToken, timeToStore + "");
                            UserDetails.storeUserID(SplashScreen.this, UserDetails.userID);

                            handler.sendMessage(handler.obtainMessage(GET_USER_DETAILS));
                        } else {
                            handler.sendMessage(handler.obtainMessage(GO_TO_SIGNIN));

                        }
                    } else {
                        Log.e(tag, "TOKEN IS LIVE");
                        // Live-token path: the cached token is given to the client before asking
                        // for the user's cloud ID, using the same allocate, fill, read, free
                        // sequence.
                        SWIGTYPE_p_int userCloudID = edkJava.new_int_p();
                        ElsClient.setToken(accessToken);
                        ElsClient.getUserDetails(userCloudID);
                        UserDetails.userID = edkJava.int_p_value(userCloudID);
                        edkJava.delete_int_p(userCloudID);
                        Log.e(tag, "userID_TOKEN_ALIVE: " + UserDetails.userID);
                        // A returned ID of 0 is replaced by the cached user ID, which is then set
                        // as the client's default user.
                        if (UserDetails.userID == 0) {
                            UserDetails.userID = UserDetails.fetchUserID(SplashScreen.this);
                            ElsClient.setDefaultUserDetail(UserDetails.userID);
                        }

                        handler.sendMessage(handler.obtainMessage(GET_USER_DETAILS_TOKEN_ALIVE));
                    }
                }

            } else {
                startWithNoInternetConnection();
            }

            return "You are at PostExecute";
        }

        @Override
        protected void onProgressUpdate(Integer... a) {

        }

        @Override
        protected void onPostExecute(String result) {


        }
    }

    /**
     * Modal EULA dialog with three tick boxes drawn as ImageViews: EULA and terms, privacy policy,
     * and age. Continue is enabled only while all three flags are true; unticking any box disables
     * and greys it again.
     */
    public class EULADialog {

        Context mContext;
        Dialog dialog;
        ImageView imgCheckBoxEula, imgCheckBoxPrivacyPolicy, imgCheckBoxAge;
        Button btnContinue;

        boolean isEulaChecked = false;
        boolean isPrivacyPolicyChecked = false;
        boolean isAgeChecked = false;

        /**
         * Builds the whole dialog up front; showDialog and hideDialog only toggle its visibility.
         */
        public EULADialog(Context context, String eulaLink, String termsOfUseLink, String privacyPolicyLink) {
            mContext = context;
            dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_eula);
            // Not cancelable, so back and outside taps cannot dismiss it; the user has to tick the
            // boxes and press Continue.
            dialog.setCancelable(false);

            btnContinue = (Button) dialog.findViewById(R.id.btnContinue);

            // EULA
            imgCheckBoxEula = (ImageView) dialog.findViewById(R.id.imgCheckBoxEula);
            MontserratLightTextView txtEula = (MontserratLightTextView) dialog.findViewById(R.id.txtEula);
            // The link is spliced between two string resources and parsed as HTML;
            // LinkMovementMethod then makes the resulting links clickable.
            String eulaText = getResources().getString(R.string.eula_cb_1) + eulaLink + getResources().getString(R.string.eula_cb_2);
            txtEula.setText(removeUnderline(eulaText));
            txtEula.setMovementMethod(LinkMovementMethod.getInstance());

            imgCheckBoxEula.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each box flips its own flag; ticking enables Continue only if the other two
                    // flags are already true.
                    isEulaChecked = !isEulaChecked;

                    if (isEulaChecked) {
                        imgCheckBoxEula.setImageResource(R.drawable.img_chekedbox);

                        if (isPrivacyPolicyChecked && isAgeChecked) {
                            btnContinue.setEnabled(true);
                            btnContinue.setBackgroundResource(R.drawable.background_dialog_pink_left_right);
                        }

                    } else {
                        imgCheckBoxEula.setImageResource(R.drawable.img_uncheckedbox);

                        // Unticking any box disables Continue at once, whatever the other two
                        // flags are.
                        btnContinue.setEnabled(false);
                        btnContinue.setBackgroundResource(R.drawable.background_dialog_grey_left_right);
                    }
                }
            });


            // PRIVACY POLICY
            imgCheckBoxPrivacyPolicy = (ImageView) dialog.findViewById(R.id.imgCheckBoxPrivacyPolicy);

            MontserratLightTextView txtPrivacyPolicy = (MontserratLightTextView) dialog.findViewById(R.id.txtPrivacyPolicy);
            String privacyText = getResources().getString(R.string.privacy_policy_cb_1) + termsOfUseLink +
                    getResources().getString(R.string.privacy_policy_cb_2) + privacyPolicyLink +
                    getResources().getString(R.string.privacy_policy_cb_3);
            txtPrivacyPolicy.setText(removeUnderline(privacyText));
            txtPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());

            imgCheckBoxPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isPrivacyPolicyChecked = !isPrivacyPolicyChecked;

                    if (isPrivacyPolicyChecked) {
                        imgCheckBoxPrivacyPolicy.setImageResource(R.drawable.img_chekedbox);

                        if (isEulaChecked && isAgeChecked) {
                            btnContinue.setEnabled(true);
                            btnContinue.setBackgroundResource(R.drawable.background_dialog_pink_left_right);
                        }

                    } else {
                        imgCheckBoxPrivacyPolicy.setImageResource(R.drawable.img_uncheckedbox);

                        btnContinue.setEnabled(false);
                        btnContinue.setBackgroundResource(R.drawable.background_dialog_grey_left_right);
                    }
                }
            });


            // AGE
            imgCheckBoxAge = (ImageView) dialog.findViewById(R.id.imgCheckBoxAge);

            MontserratLightTextView txtAge = (MontserratLightTextView) dialog.findViewById(R.id.txtAge);
            // Rendered as HTML without removeUnderline or a movement method, so this text gets no
            // click handling.
            txtAge.setText(Html.fromHtml(getResources().getString(R.string.age_cb)));

            imgCheckBoxAge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isAgeChecked = !isAgeChecked;

                    if (isAgeChecked) {
                        imgCheckBoxAge.setImageResource(R.drawable.img_chekedbox);

                        if (isEulaChecked && isPrivacyPolicyChecked) {
                            btnContinue.setEnabled(true);
                            btnContinue.setBackgroundResource(R.drawable.background_dialog_pink_left_right);
                        }

                    } else {
                        imgCheckBoxAge.setImageResource(R.drawable.img_uncheckedbox);

                        btnContinue.setEnabled(false);
                        btnContinue.setBackgroundResource(R.drawable.background_dialog_grey_left_right);
                    }
                }
            });


            btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes first, then the acceptance is sent without waiting for its
                    // result before moving on.
                    hideDialog();

                    // setAcceptAula is a blocking client call, so it runs on its own thread; its
                    // result is only logged.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            Log.e(tag, "Set Accept Eula: " + ElsClient.setAcceptAula(UserDetails.userID));
                        }
                    }.start();

                    goToConnectToHeadset();
                }
            });


        }

        public void showDialog() {
            // Shows only when not already visible and while the activity is not finishing, so
            // checkEULA calling it again does nothing and no window is opened for a closing
            // activity.
            if (!dialog.isShowing() && dialog != null && !((Activity) mContext).isFinishing()) {
                dialog.show();
            }
        }

        /**
         * Uses cancel, and does nothing when the dialog is not visible, so onDestroy can call it
         * at any time.
         */
        public void hideDialog() {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
        }

        /**
         * Parses HTML and keeps each link clickable while hiding its underline; returns null if
         * parsing or the cast to Spannable fails.
         */
        public Spannable removeUnderline(String content) {
            Spannable spannable = null;
            try {

                spannable = (Spannable) Html.fromHtml(content);
                // For each URLSpan an UnderlineSpan subclass is laid over the same start and end,
                // and its updateDrawState turns underlining off for that range.
                for (URLSpan u : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
                    spannable.setSpan(new UnderlineSpan() {
                        public void updateDrawState(TextPaint tp) {
                            tp.setUnderlineText(false);
                        }
                    }, spannable.getSpanStart(u), spannable.getSpanEnd(u), 0);
                }

            } catch (Exception e) {
                // A failure gives null, so the caller's setText receives no styled text.
                spannable = null;
            }
            return spannable;
        }
    }


}
