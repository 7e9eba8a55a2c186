/*
 * Runs account sign-in for the login pager. Each route calls the native ElsClient on a worker
 * thread, stores what it learned in fields, and then posts a message code that handlerSignIn turns
 * into dialogs and the next screen. The fields are the handoff between threads: reason holds the
 * text the next failure dialog shows, eulaJSon holds the agreement reply that CHECK_EULA parses,
 * and guestID holds the generated guest name that GUEST_SIGN_IN signs in with. The static
 * UserDetails.userID is set right after a successful sign-in, and each later request (profile,
 * token, protocol join, agreement acceptance) reads it. The ZennelorID and Facebook routes stop at
 * checkEULA until the agreement is accepted, either already on the server or through EULADialog's
 * Continue button.
 */
package com.zennelor.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennelor.connectionmanager.ConnectionManager;
import com.zennelor.headset.ConnectToHeadset;
import com.zennelor.home.demographicsintro.DemographicsIntro;
import com.zennelor.insightapp.R;
import com.zennelor.sdk.EC_RequestType_t;
import com.zennelor.sdk.SWIGTYPE_p_int;
import com.zennelor.sdk.edkJava;
import com.zennelor.user.Activity_Profile_Setting;
import com.zennelor.user.EulaLicenceAgreement;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.ElsClient;
import com.zennelor.utils.Pyze;
import com.zennelor.utils.Utilities;
import com.zennelor.widget.Fonts.MontserratLightEditText;
import com.zennelor.widget.Fonts.MontserratLightTextView;
import com.zennelor.widget.InformationDialog;
import com.zennelor.widget.InformationWithGotItButton;
import com.zennelor.widget.ProcessDialog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Sign-in page with three routes: ZennelorID and password, Facebook, and a generated guest account.
 * Each route makes its network calls on a new thread and reports back through handlerSignIn.
 */
public class SignIn extends Fragment implements View.OnClickListener {

    /**
     * Log tag shared by every Log.e call here, including those inside the worker threads and
     * EULADialog.
     */
    String tag = "SignIn";
    /**
     * Set by the Facebook callback's onSuccess just before it is passed to signInByFacebook.
     */
    String facebookToken = "";

    MontserratLightTextView tv_SignIn_ForgotPassword, tv_SignIn_DontHaveAccount;
    RelativeLayout btn_SignIn_signIn, btn_SignIn_signInByFacebook;
    LoginButton btDefaultFacebook;
    CallbackManager callbackManager;

    MontserratLightEditText edt_SignIn_UserName, edt_SignIn_Password;
    InformationDialog informationDialog;
    InformationWithGotItButton informationWithGotItButton;
    ProcessDialog processDialog;

    /**
     * Message codes for handlerSignIn. Only their distinctness matters, because each is sent with
     * obtainMessage(code) and no payload; any data a step needs travels through fields instead.
     */
    final int SHOW_PROCESS_DIALOG = 0;
    final int HIDE_PROCESS_DIALOG = 1;
    final int SIGNIN_SUCCESS = 2;
    final int SIGNIN_FAILED = 3;
    final int NEXT_TO_CONNECTTOHEADSET = 4;
    final int SAVE_TOKEN = 5;
    final int NEXT_TO_HOME = 6;
    final int INVALID_FIELD = 7;
    final int SIGNIN_FACEBOOK_FAILED = 8;
    final int INIT_FACEBOOK_FAILED = 9;
    final int INVALID_FIELD_GOTIT = 10;

    final int GUEST_SIGN_UP_FAILED = 12;
    final int GUEST_SIGN_IN_OK = 13;
    final int GUEST_SIGN_IN_FAILED = 14;
    final int SAVE_GUEST_PROFILES = 15;
    final int NEXT_TO_GUEST_DEMOGRAPHICS_INTRO = 16;
    final int GUEST_SIGN_IN = 17;
    final int CHECK_EULA = 18;

    /**
     * Holds the host intent's "from" extra. "home" makes SAVE_TOKEN end at NEXT_TO_HOME; any other
     * value, including the default "", ends at NEXT_TO_CONNECTTOHEADSET.
     */
    String from = "";
    /**
     * Text for INVALID_FIELD and INVALID_FIELD_GOTIT. It is read only when that message is
     * handled, so it must be assigned before noticeFailed or the failure code is posted.
     */
    String reason = "";
    RelativeLayout btn_SignIn_GuestMode;

    /**
     * Empty until a ZennelorID or Facebook worker stores the agreement reply in it; CHECK_EULA
     * parses whatever it holds when that message is handled.
     */
    String eulaJSon = "";
    EulaLicenceAgreement eulaLicenceAgreement;
    /**
     * Built on the first unaccepted agreement check and then reused, so later shows keep the first
     * links and checkbox states.
     */
    EULADialog eulaDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init must run before the network check below, because the INVALID_FIELD message that
        // noticeFailed posts is handled by informationDialog, and init creates it.
        View view = inflater.inflate(R.layout.activity_sign_in, container, false);
        getIntentValue();
        init(view);
        Pyze.getToLoginPage(getActivity().getApplication());
        if (!Utilities.isNetworkAvailable(getActivity())) {
            reason = "Please connect your device to the Internet to sign in.";
            noticeFailed();
        }
        return view;
    }

    /**
     * Reset to "" first, so an intent without the extra, or no intent at all, selects the headset
     * route.
     */
    private void getIntentValue() {
        from = "";
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            if (intent.hasExtra("from")) {
                from = intent.getStringExtra("from");
            }
        }
    }

    /**
     * Wires every view and both Facebook objects; it runs once per onCreateView, so a recreated
     * view gets fresh listeners and dialogs.
     */
    private void init(View view) {
        // initialize facebook sdk
        FacebookSdk.sdkInitialize(getActivity());
        // Reuses the CallbackManager held statically by ViewPagerSignInUp instead of creating one,
        // so the callback below is registered on that shared manager.
        callbackManager = ViewPagerSignInUp.callbackManager;

        informationDialog = new InformationDialog(getActivity());
        informationWithGotItButton = new InformationWithGotItButton(getActivity());
        processDialog = new ProcessDialog(getActivity());

        tv_SignIn_ForgotPassword = (MontserratLightTextView) view.findViewById(R.id.tv_SignIn_ForgotPassword);
        tv_SignIn_ForgotPassword.setOnClickListener(this);

        btn_SignIn_signIn = (RelativeLayout) view.findViewById(R.id.btn_SignIn_signIn);
        btn_SignIn_signIn.setOnClickListener(this);

        btn_SignIn_signInByFacebook = (RelativeLayout) view.findViewById(R.id.btn_SignIn_signInByFacebook);
        btn_SignIn_signInByFacebook.setOnClickListener(this);

        btn_SignIn_GuestMode = (RelativeLayout) view.findViewById(R.id.btn_SignIn_GuestMode);
        btn_SignIn_GuestMode.setOnClickListener(this);

        // The stock Facebook button is driven by btn_SignIn_signInByFacebook through performClick,
        // so the permissions and callback set here apply to that route.
        btDefaultFacebook = (LoginButton) view.findViewById(R.id.login_button);

        List<String> listPermission = Arrays.asList("email", "public_profile");
        btDefaultFacebook.setReadPermissions(listPermission);

        btDefaultFacebook.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Profile.getCurrentProfile();
                loginResult.getAccessToken().getUserId();
                facebookToken = loginResult.getAccessToken().getToken();

                signInByFacebook(facebookToken);
                LoginManager.getInstance().logOut();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException e) {
                handlerSignIn.sendMessage(handlerSignIn.obtainMessage(INIT_FACEBOOK_FAILED));
            }
        });

        edt_SignIn_UserName = (MontserratLightEditText) view.findViewById(R.id.edt_SignIn_UserName);

        edt_SignIn_Password = (MontserratLightEditText) view.findViewById(R.id.edt_SignIn_Password);
        // Lets the keyboard submit the form: Done, an unspecified action or an Enter key event
        // hides the keyboard and starts the same signIn as the button.
        edt_SignIn_Password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // An exception from signIn is only logged; the action still counts as handled,
                    // so the keyboard does no default action afterward.
                    try {
                        Utilities.hideSoftKeyboard(getActivity());
                        signIn();
                    } catch (Exception e) {
                        Log.e(tag, "error: " + e.toString());
                    }
                    handled = true;
                }
                return handled;
            }
        });
        tv_SignIn_DontHaveAccount = (MontserratLightTextView) view.findViewById(R.id.tv_SignIn_DontHaveAccount);
        tv_SignIn_DontHaveAccount.setOnClickListener(this);
    }

    /**
     * Dispatches on view id. The Facebook and guest routes check the network here, while the
     * ZennelorID route does its own check inside signIn.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_SignIn_signIn:
                signIn();
                break;
            case R.id.btn_SignIn_signInByFacebook:
                if (!Utilities.isNetworkAvailable(getActivity())) {
                    reason = "Please connect your device to the Internet and try again.";
                    noticeFailed();
                } else {
                    Pyze.touchSignIn(getActivity().getApplication(), "Facebook");
                    btDefaultFacebook.performClick();
                }
                break;
            case R.id.btn_SignIn_GuestMode:
                if (!Utilities.isNetworkAvailable(getActivity())) {
                    reason = "Please connect your device to the Internet and try again.";
                    noticeFailed();
                } else {
                    signUpGuestID();
                }
                break;

            case R.id.tv_SignIn_ForgotPassword:
                // Opens the forgot-password page in whatever app handles ACTION_VIEW; the reset
                // itself happens outside this app.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://id.service.example/eoidc/account/password/forgot/"));
                startActivity(browserIntent);
                break;

            case R.id.tv_SignIn_DontHaveAccount:
                ((ViewPagerSignInUp) getActivity()).vp_ViewPagerSignInUp.setCurrentItem(1);
                break;
        }
    }

    /**
     * All UI work for the sign-in flows runs here. The no-argument Handler binds to the looper of
     * the thread that creates the fragment, so the worker threads below only post message codes
     * and never touch views. Messages are handled one at a time, in the order they were sent.
     * Email and Facebook sign-in go CHECK_EULA, SIGNIN_SUCCESS, SAVE_TOKEN,
     * NEXT_TO_CONNECTTOHEADSET (NEXT_TO_HOME when started from home). Guest mode goes GUEST_SIGN_IN, GUEST_SIGN_IN_OK,
     * SAVE_GUEST_PROFILES, NEXT_TO_GUEST_DEMOGRAPHICS_INTRO and never passes through CHECK_EULA.
     */
    private Handler handlerSignIn = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROCESS_DIALOG:
                    // The null guards let these two codes arrive before init has created the
                    // dialog.
                    if (processDialog != null) {
                        processDialog.showDialogLoading("Signing in");
                    }
                    break;
                case HIDE_PROCESS_DIALOG:
                    if (processDialog != null) {
                        processDialog.hideDialog();
                    }
                    break;
                case INVALID_FIELD:
                    informationDialog.showDialog(reason);
                    break;
                case INIT_FACEBOOK_FAILED:
                    // Because messages are handled in order, HIDE_PROCESS_DIALOG is queued ahead
                    // of the INVALID_FIELD that noticeFailed posts, so the spinner closes before
                    // the notice opens. The other failure cases here follow the same order.
                    handlerSignIn.sendMessage(handlerSignIn.obtainMessage(HIDE_PROCESS_DIALOG));
                    reason = "Can't login with Facebook.";
                    noticeFailed();
                    break;
                case INVALID_FIELD_GOTIT:
                    informationWithGotItButton.showDialog(reason);
                    break;
                case SIGNIN_FACEBOOK_FAILED:
                    handlerSignIn.sendMessage(handlerSignIn.obtainMessage(HIDE_PROCESS_DIALOG));
                    reason = "Unable to sign in with your Facebook account.";
                    noticeFailed();
                    break;
                case SIGNIN_FAILED:
                    handlerSignIn.sendMessage(handlerSignIn.obtainMessage(HIDE_PROCESS_DIALOG));
                    reason = "Your ZennelorID or Password was not recognized. Please try again!";
                    noticeFailed();
                    break;
                case SIGNIN_SUCCESS:
                    // A single forwarding step, so both checkEULA and EULADialog's Continue button
                    // enter the save step through SIGNIN_SUCCESS.
                    handlerSignIn.sendMessage(handlerSignIn.obtainMessage(SAVE_TOKEN));
                    break;
                case GUEST_SIGN_UP_FAILED:
                    handlerSignIn.sendMessage(handlerSignIn.obtainMessage(HIDE_PROCESS_DIALOG));
                    // Unlike the cases above, this one leaves reason as set; signUpGuestID writes
                    // its guest-mode message before posting this code.
                    noticeFailed();
                    break;
                case GUEST_SIGN_IN_OK:
                    Log.e(tag, "SignInGuestOK");
                    // The user-ID lookup is a native network call, so it runs on a new thread, and
                    // only its result comes back to the handler as a message.
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            // The SWIG helpers allocate a native int, let getUserDetails fill it,
                            // copy the value into UserDetails.userID and then free it, so the
                            // pointer never outlives this block.
                            SWIGTYPE_p_int userCloudID = edkJava.new_int_p();
                            ElsClient.getUserDetails(userCloudID);
                            UserDetails.userID = edkJava.int_p_value(userCloudID);
                            edkJava.delete_int_p(userCloudID);
                            // Only a non-negative user ID moves on to SAVE_GUEST_PROFILES;
                            // otherwise the guest sign-in is reported as failed.
                            if (UserDetails.userID > -1) {
                                Log.e(tag, "Guest User ID: " + UserDetails.userID);
                                UserDetails.storeUserID(getActivity(), UserDetails.userID);
                                handlerSignIn.sendMessage(handlerSignIn.obtainMessage(SAVE_GUEST_PROFILES));
                            } else {
                                reason = "Failed to start guest mode. Please try again later.";
                                handlerSignIn.sendMessage(handlerSignIn.obtainMessage(GUEST_SIGN_IN_FAILED));
                            }
                        }
                    }.start();
                    break;
                case GUEST_SIGN_IN_FAILED:
                    handlerSignIn.sendMessage(handlerSignIn.obtainMessage(HIDE_PROCESS_DIALOG));
                    noticeFailed();
                    Log.e(tag, "SignInGuestFAILED");
                    break;
                case SAVE_GUEST_PROFILES:
                    // Both flags are set on the handler thread before the worker starts, so they
                    // are already true when the demographics screen opens.
                    UserDetails.isGuestMode = true;
                    Activity_Profile_Setting.isFirstTimeforGuest = true;
                    new Thread() {
                        public void run() {
                            String[] guestRes = new String[1];
                            // The ordinal of ECRT_UserDetail picks the request type. handlingJSON
                            // stores the reply, and "userName" is then read back from what it
                            // stored.
                            String guestUserDetails = ElsClient.getResponse(UserDetails.userID, EC_RequestType_t.ECRT_UserDetail.ordinal(), guestRes);
                            UserDetails.handlingJSON(getActivity(), guestUserDetails);
                            Log.e(tag, "guest username: " + UserDetails.fetchUserProfile(getActivity(), "userName"));
                            Pyze.loginSuccessful(getActivity().getApplication(),
                                    UserDetails.fetchUserProfile(getActivity(), "userName"));
                            // The protocol join result is only logged, so a failed join does not
                            // stop the guest from reaching the demographics screen.
                            Log.e(tag, "Guest Join Protocol: " + ElsClient.joinProtocol(UserDetails.userID, ElsClient.PROTOCOL, ElsClient.mAlias));
                            handlerSignIn.sendMessage(handlerSignIn.obtainMessage(NEXT_TO_GUEST_DEMOGRAPHICS_INTRO));
                        }
                    }.start();
                    break;
                case SAVE_TOKEN:
                    // The profile, token and join calls run off the handler thread, and the headset screen opens only
                    // after they return; started from home (after a sign-out), that home is shown again.
                    new Thread() {
                        public void run() {
                            super.run();
                            //save profiles
                            String[] res = new String[1];
                            String userDetails = ElsClient.getResponse(UserDetails.userID, EC_RequestType_t.ECRT_UserDetail.ordinal(), res);
                            UserDetails.handlingJSON(getActivity(), userDetails);
                            Log.e(tag, "username: " + UserDetails.fetchUserProfile(getActivity(), "userName"));
                            Pyze.loginSuccessful(getActivity().getApplication(),
                                    UserDetails.fetchUserProfile(getActivity(), "userName"));
                            // store token and user ID
                            String token = ElsClient.getToken(UserDetails.userID);
                            // The token is stored together with the current
                            // System.currentTimeMillis value written as a decimal string.
                            long time = System.currentTimeMillis();
                            UserDetails.storeToken(getActivity(), token, time + "");
                            UserDetails.storeUserID(getActivity(), UserDetails.userID);
                            Log.e(tag, "Join Protocol: " + ElsClient.joinProtocol(UserDetails.userID, ElsClient.PROTOCOL, ElsClient.mAlias));
                            handlerSignIn.sendMessage(handlerSignIn.obtainMessage(from.equals("home") ? NEXT_TO_HOME : NEXT_TO_CONNECTTOHEADSET));
                        }
                    }.start();
                    break;

                case NEXT_TO_CONNECTTOHEADSET:
                    // The spinner hide is queued and handled after this case returns, by which
                    // time nextToConnectToHeadset has already started ConnectToHeadset and
                    // finished this activity.
                    handlerSignIn.sendMessage(handlerSignIn.obtainMessage(HIDE_PROCESS_DIALOG));
                    nextToConnectToHeadset();
                    break;
                case NEXT_TO_HOME:
                    handlerSignIn.sendMessage(handlerSignIn.obtainMessage(HIDE_PROCESS_DIALOG));
                    // Finishing returns to whatever screen is below this activity; the broadcast
                    // is sent afterward so listeners learn a new user has signed in.
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    broadcastNewSignIn();
                    break;
                case NEXT_TO_GUEST_DEMOGRAPHICS_INTRO:
                    broadcastNewSignIn();
                    handlerSignIn.sendMessage(handlerSignIn.obtainMessage(HIDE_PROCESS_DIALOG));
                    // The guest route always ends on DemographicsIntro, whatever the "from" extra
                    // says, and finishes this activity so Back does not return here.
                    Intent nextToGuestDemographicIntro = new Intent(getActivity(), DemographicsIntro.class);
                    startActivity(nextToGuestDemographicIntro);
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    getActivity().finish();
                    break;
                case GUEST_SIGN_IN:
                    // Reads guestID when the message is handled; the signUpGuestID worker assigned
                    // it before posting this code.
                    signInAsGuest(guestID, guestPassword);
                    break;
                case CHECK_EULA:
                    // A new agreement object is parsed from eulaJSon on every check, so each
                    // sign-in judges acceptance from its own server reply.
                    eulaLicenceAgreement = new EulaLicenceAgreement(eulaJSon);
                    checkEULA();
                    break;
                default:

                    break;
            }
        }
    };

    /**
     * Posts instead of showing, so it can be called from worker threads; the dialog then always
     * opens on the handler thread with whatever reason holds at that moment.
     */
    private void noticeFailed() {
        handlerSignIn.sendMessage(handlerSignIn.obtainMessage(INVALID_FIELD));
    }

    /**
     * Same handoff as noticeFailed, but it selects the dialog with a Got It button.
     */
    private void noticeFailedGotit() {
        handlerSignIn.sendMessage(handlerSignIn.obtainMessage(INVALID_FIELD_GOTIT));
    }

    /**
     * Sends the new-sign-in broadcast, opens ConnectToHeadset with loginfrom=signin and no
     * transition animation, then finishes this activity so Back does not return to sign-in.
     */
    private void nextToConnectToHeadset() {
        broadcastNewSignIn();
        Intent i = new Intent(getActivity(), ConnectToHeadset.class);
        i.putExtra("loginfrom", "signin");
        startActivity(i);
        getActivity().overridePendingTransition(0, 0);
        getActivity().finish();
    }

    /**
     * Runs on the handler thread after CHECK_EULA has parsed eulaLicenceAgreement. An accepted
     * agreement continues at once with SIGNIN_SUCCESS; otherwise the flow pauses until
     * EULADialog's Continue button posts it.
     */
    private void checkEULA()
    {
        Log.e(tag, "EULA ACCEPTED? " + eulaLicenceAgreement.isAcceped());
        String eulaLink = eulaLicenceAgreement.getEulaLink();
        String termsOfUseLink = eulaLicenceAgreement.getTermsOfUseLink();
        String privacyPolicyLink = eulaLicenceAgreement.getPrivacyPolicyLink();

        // fall back to the bundled links when the server sends none
        if (eulaLink.equals(""))
        {
            eulaLink = getActivity().getResources().getString(R.string.eula_link);
        }

        if (termsOfUseLink.equals(""))
        {
            termsOfUseLink = getActivity().getResources().getString(R.string.terms_of_use_link);
        }

        if (privacyPolicyLink.equals(""))
        {
            privacyPolicyLink = getActivity().getResources().getString(R.string.privacy_policy_link);
        }

        if (eulaLicenceAgreement.isAcceped())
        {
            handlerSignIn.sendMessage(handlerSignIn.obtainMessage(SIGNIN_SUCCESS));
        }
        else
        {
            // The links only matter when the dialog is first built; a later unaccepted check shows
            // the same dialog with its first links.
            if (eulaDialog == null)
                eulaDialog = new EULADialog(getActivity(), eulaLink, termsOfUseLink, privacyPolicyLink);

            eulaDialog.showDialog();
        }

    }

    /**
     * Sets the support Fragment's private mChildFragmentManager field to null by reflection after
     * detaching. If the field is missing or cannot be written, the exception is rethrown as
     * RuntimeException, so detaching would crash.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends an implicit broadcast with action "newsignin" and no extras. Every successful route
     * sends it before leaving this screen.
     */
    public void broadcastNewSignIn() {
        Intent intent = new Intent();
        intent.setAction("newsignin");
        getActivity().sendBroadcast(intent);
    }

    /**
     * Written by the signUpGuestID worker and read when GUEST_SIGN_IN is handled. guestPassword is
     * the same fixed value for both the guest sign-up and the guest sign-in.
     */
    String guestID = "";
    String guestPassword = "GUEST_PASSWORD_PLACEHOLDER";

    /**
     * Creates a fresh server account for guest mode. On success GUEST_SIGN_IN signs into it; the
     * process dialog shown here stays up through the whole guest chain until a failure or the
     * demographics step hides it.
     */
    private void signUpGuestID() {
        handlerSignIn.sendMessage(handlerSignIn.obtainMessage(SHOW_PROCESS_DIALOG));
        new Thread() {
            public void run() {
                super.run();
                // Every generated value comes from one timestamp. A System.currentTimeMillis of
                // 1234567890123 gives guestID "g1234567890123", first name "f1234567890123" and
                // last name "l1234567890123", so two taps in the same millisecond produce the same
                // ID.
                String epocTime = System.currentTimeMillis() + "";
                guestID = "g" + epocTime;
                Log.e(tag, "guestID: " + guestID);
                String guestFirstName = "f" + epocTime;
                String guestLastName = "l" + epocTime;
                String guestEmail = " guest@mail.example";
                String guestGender = "U";

                // The birthday is January 1st of the year 18 years before the current one, written
                // as "year-1-1" without zero padding.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                year = year - 18;
                String guestBirthday = year + "-1-1";
                Log.e(tag, "guestBirthday: " + guestBirthday);
                String guestHandness = "";
                String guestCountry = "";
                String[] guestSignupResponseString = new String[1];
                int tempGuestSignup = ElsClient.signUp(guestID, guestPassword, guestFirstName, guestLastName, guestEmail,
                        guestGender, guestBirthday, guestHandness, guestCountry, guestSignupResponseString);
                // signUp returns a status code, and only EC_OK counts as success. On any other
                // code reason is set before the failure is posted, so the notice shows the
                // guest-mode message.
                if (tempGuestSignup == ElsClient.EC_OK) {
                    Log.e(tag, "Guest generated success!");
                    handlerSignIn.sendMessage(handlerSignIn.obtainMessage(GUEST_SIGN_IN));
                } else {
                    Log.e(tag, "guestHandness: " + guestHandness);
                    Log.e(tag, "guestSignupResponseString: " + guestSignupResponseString[0]);
                    reason = "Failed to start guest mode. Please try again later.";
                    Pyze.loginFailed(getActivity().getApplication(), "" + tempGuestSignup, "GUEST.SIGNUP", guestID);
                    handlerSignIn.sendMessage(handlerSignIn.obtainMessage(GUEST_SIGN_UP_FAILED));
                }
            }
        }.start();
    }


    /**
     * Clears the account type and ID before every route, so a route that fails early does not
     * leave the previous route's values behind; each route then sets its own.
     */
    private void resetPyzeInfo() {
        UserDetails.pyzeAccountType = "";
        UserDetails.pyzeAccountID = "";
    }

    /**
     * Started by the button or the keyboard. The null guard makes it a no-op before init has found
     * the fields, and an offline device gets a notice without any request being sent.
     */
    private void signIn() {
        resetPyzeInfo();
        UserDetails.isGuestMode = false;

        if (edt_SignIn_UserName != null && edt_SignIn_Password != null) {
            if (!Utilities.isNetworkAvailable(getActivity())) {
                reason = "Please connect your device to the Internet and try again.";
                noticeFailed();
            } else {
                final String username = edt_SignIn_UserName.getText().toString().trim();
                final String password = edt_SignIn_Password.getText().toString().trim();

                // Only an empty ZennelorID is rejected locally. The password is also trimmed and is
                // sent even when it is empty.
                if (username.equals("")) {
                    reason = "Please fill in ZennelorID field to continue.";
                    noticeFailed();
                } else {
                    UserDetails.pyzeAccountType = "EMOTIVID";
                    UserDetails.pyzeAccountID = username;
                    Pyze.touchSignIn(getActivity().getApplication(), username);
                    // The spinner is requested before the worker starts, so it is queued ahead of
                    // any result message the worker posts.
                    handlerSignIn.sendMessage(handlerSignIn.obtainMessage(SHOW_PROCESS_DIALOG));
                    new Thread() {
                        public void run() {
                            super.run();
                            // On success the same worker also fetches the user ID and then the
                            // agreement reply, so CHECK_EULA is posted only after both userID and
                            // eulaJSon are set.
                            int signInCode = ElsClient.signIn(username, password);
                            if (signInCode == ElsClient.EC_OK) {
                                SWIGTYPE_p_int userCloudID = edkJava.new_int_p();
                                ElsClient.getUserDetails(userCloudID);
                                UserDetails.userID = edkJava.int_p_value(userCloudID);
                                edkJava.delete_int_p(userCloudID);

                                Log.e(tag, "UserID after login::: " + UserDetails.userID);

                                String[] result = new String[1];
                                // The array is the call's out parameter; the returned string is
                                // the value kept in eulaJSon.
                                eulaJSon = ElsClient.getResponse(UserDetails.userID,
                                        EC_RequestType_t.ECRT_GetAgreementLicense.ordinal(), result);

                                Log.e(tag, "Eula JSon::: " + eulaJSon);
                                handlerSignIn.sendMessage(handlerSignIn.obtainMessage(CHECK_EULA));
                                
                            } else {
                                Pyze.loginFailed(getActivity().getApplication(), "" + signInCode, "EMOTIVID", username);
                                Log.e(tag, "signInCode::: " + signInCode);
                                handlerSignIn.sendMessage(handlerSignIn.obtainMessage(SIGNIN_FAILED));
                            }

                        }
                    }.start();
                }
            }
        }
    }

    /**
     * Called from the Facebook callback. It shows the spinner directly instead of posting
     * SHOW_PROCESS_DIALOG, so it must run on the thread that owns the views.
     */
    private void signInByFacebook(final String facebookToken) {
        resetPyzeInfo();
        UserDetails.isGuestMode = false;
        processDialog.showDialogLoading("Signing in");
        new Thread() {
            public void run() {
                UserDetails.pyzeAccountType = "FACEBOOK";
                // The account ID stays empty for Facebook, so the login-failure report below also
                // passes "".
                UserDetails.pyzeAccountID = "";
                // On EC_OK this follows the same steps as the ZennelorID worker (user ID, then
                // agreement reply, then CHECK_EULA); any other code ends at
                // SIGNIN_FACEBOOK_FAILED.
                int facebookSignInCode = ElsClient.SignInWithFacebook(facebookToken);
                if (facebookSignInCode == ElsClient.EC_OK) {
                    Log.e(tag, "SignInWith Facebook isSuccess: " + facebookSignInCode);

                    SWIGTYPE_p_int userCloudID = edkJava.new_int_p();
                    ElsClient.getUserDetails(userCloudID);
                    UserDetails.userID = edkJava.int_p_value(userCloudID);
                    edkJava.delete_int_p(userCloudID);

                    String[] result = new String[1];
                    eulaJSon = ElsClient.getResponse(UserDetails.userID,
                            EC_RequestType_t.ECRT_GetAgreementLicense.ordinal(), result);

                    handlerSignIn.sendMessage(handlerSignIn.obtainMessage(CHECK_EULA));
                    
                } else {
                    Log.e(tag, "signInFacebookCode::: " + facebookSignInCode);
                    Pyze.loginFailed(getActivity().getApplication(), "" + facebookSignInCode, "FACEBOOK", "");
                    handlerSignIn.sendMessage(handlerSignIn.obtainMessage(SIGNIN_FACEBOOK_FAILED));
                }
            }
        }.start();
    }

    /**
     * Takes the ID and password as parameters, read from the fields when GUEST_SIGN_IN was
     * handled. isGuestMode stays false here and becomes true only at SAVE_GUEST_PROFILES, after
     * the user ID is known.
     */
    private void signInAsGuest(final String guestID, final String guestPassword) {
        resetPyzeInfo();
        UserDetails.isGuestMode = false;
        new Thread() {
            public void run() {
                UserDetails.pyzeAccountType = "GUEST";
                UserDetails.pyzeAccountID = guestID;
                // No spinner is requested here because signUpGuestID already showed it, and only
                // this call's failure branch hides it.
                int signInGuestCode = ElsClient.signIn(guestID, guestPassword);
                if (signInGuestCode == ElsClient.EC_OK) {
                    handlerSignIn.sendMessage(handlerSignIn.obtainMessage(GUEST_SIGN_IN_OK));
                } else {
                    Log.e(tag, "signInGuestCode::: " + signInGuestCode);
                    Pyze.loginFailed(getActivity().getApplication(), "" + signInGuestCode, "GUEST.SIGNIN", guestID);
                    reason = "Failed to start guest mode. Please try again later";
                    handlerSignIn.sendMessage(handlerSignIn.obtainMessage(GUEST_SIGN_IN_FAILED));
                }
            }
        }.start();
    }

    /**
     * Each return to the foreground clears ConnectionManager.sessionID and the guest flag, so
     * leftover session state never carries into a new sign-in.
     */
    @Override
    public void onResume() {
        super.onResume();
        ConnectionManager.sessionID = "";
        UserDetails.isGuestMode = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes an open agreement dialog along with the fragment; it is null if no unaccepted
        // agreement was ever checked.
        if (eulaDialog != null) {
            eulaDialog.hideDialog();
        }
    }

    /**
     * Asks for three confirmations (EULA, terms and privacy, age), each kept as an ImageView image
     * plus a boolean. Continue is enabled only when all three are true, and it then records
     * acceptance and resumes the sign-in chain.
     */
    public class EULADialog
    {
        Dialog dialog;
        Context mContext;
        Button btnContinue;

        ImageView imgCheckBoxEula;
        ImageView imgCheckBoxPrivacyPolicy;
        ImageView imgCheckBoxAge;

        boolean isEulaChecked = false;
        boolean isPrivacyPolicyChecked = false;
        boolean isAgeChecked = false;

        public EULADialog(Context context, String eulaLink, String termsOfUseLink, String privacyPolicyLink)
        {
            mContext = context;
            dialog = new Dialog(mContext,android.R.style.Theme_Translucent_NoTitleBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_eula);
            // Back and outside taps cannot dismiss it, so the flow stays paused until Continue
            // succeeds.
            dialog.setCancelable(false);

            btnContinue = (Button)dialog.findViewById(R.id.btnContinue);

            imgCheckBoxEula = (ImageView)dialog.findViewById(R.id.imgCheckBoxEula);

            MontserratLightTextView txtEula = (MontserratLightTextView)dialog.findViewById(R.id.txtEula);

            // The link sits between two resource strings, and removeUnderline parses the joined
            // text as HTML, so the link ends up inside whatever markup those two pieces form.
            String eulaText = getActivity().getResources().getString(R.string.eula_cb_1) +
                    eulaLink +
                    getActivity().getResources().getString(R.string.eula_cb_2);
            txtEula.setText(removeUnderline(eulaText));
            // LinkMovementMethod makes the URLSpans in the parsed text respond to taps.
            txtEula.setMovementMethod(LinkMovementMethod.getInstance());

            imgCheckBoxEula.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each box flips its own flag. Checking one enables Continue only if the other
                    // two are already checked; unchecking any box disables it whatever the others
                    // hold. For example, with privacy and age checked, a tap on an unchecked EULA
                    // box turns Continue pink and enabled.
                    isEulaChecked = !isEulaChecked;

                    if (isEulaChecked)
                    {
                        imgCheckBoxEula.setImageResource(R.drawable.img_chekedbox);
                        if (isPrivacyPolicyChecked && isAgeChecked)
                        {
                            btnContinue.setEnabled(true);
                            btnContinue.setBackgroundResource(R.drawable.background_dialog_pink_left_right);
                        }
                    }
                    else
                    {
                        imgCheckBoxEula.setImageResource(R.drawable.img_uncheckedbox);
                        btnContinue.setEnabled(false);
                        btnContinue.setBackgroundResource(R.drawable.background_dialog_grey_left_right);
                    }
                }
            });

            //Checkbox PrivacyPolicy
            imgCheckBoxPrivacyPolicy = (ImageView)dialog.findViewById(R.id.imgCheckBoxPrivacyPolicy);
            MontserratLightTextView txtPrivacyPolicy = (MontserratLightTextView)dialog.findViewById(R.id.txtPrivacyPolicy);

            // This text carries two links, terms of use and then privacy policy, joined by three
            // resource strings.
            String privacyText = getActivity().getResources().getString(R.string.privacy_policy_cb_1) +
                    termsOfUseLink +
                    getActivity().getResources().getString(R.string.privacy_policy_cb_2) +
                    privacyPolicyLink +
                    getActivity().getResources().getString(R.string.privacy_policy_cb_3);
            txtPrivacyPolicy.setText(removeUnderline(privacyText));

            txtPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());

            imgCheckBoxPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isPrivacyPolicyChecked = !isPrivacyPolicyChecked;

                    if (isPrivacyPolicyChecked)
                    {
                        imgCheckBoxPrivacyPolicy.setImageResource(R.drawable.img_chekedbox);
                        if (isEulaChecked && isAgeChecked)
                        {
                            btnContinue.setEnabled(true);
                            btnContinue.setBackgroundResource(R.drawable.background_dialog_pink_left_right);
                        }
                    }
                    else
                    {
                        imgCheckBoxPrivacyPolicy.setImageResource(R.drawable.img_uncheckedbox);
                        btnContinue.setEnabled(false);
                        btnContinue.setBackgroundResource(R.drawable.background_dialog_grey_left_right);
                    }
                }
            });

            //Checkbox Age
            imgCheckBoxAge = (ImageView)dialog.findViewById(R.id.imgCheckBoxAge);
            MontserratLightTextView txtAge = (MontserratLightTextView)dialog.findViewById(R.id.txtAge);

            txtAge.setText(Html.fromHtml(getActivity().getResources().getString(R.string.age_cb)));
            imgCheckBoxAge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isAgeChecked = !isAgeChecked;

                    if (isAgeChecked)
                    {
                        imgCheckBoxAge.setImageResource(R.drawable.img_chekedbox);
                        if (isEulaChecked && isPrivacyPolicyChecked)
                        {
                            btnContinue.setEnabled(true);
                            btnContinue.setBackgroundResource(R.drawable.background_dialog_pink_left_right);
                        }
                    }
                    else
                    {
                        imgCheckBoxAge.setImageResource(R.drawable.img_uncheckedbox);
                        btnContinue.setEnabled(false);
                        btnContinue.setBackgroundResource(R.drawable.background_dialog_grey_left_right);
                    }
                }
            });

            btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When offline, the dialog stays open with its checkboxes unchanged, and a
                    // notice is shown through the handler.
                    if (!Utilities.isNetworkAvailable(getActivity())) {
                        reason = "Please connect your device to the Internet and try again.";
                        noticeFailed();
                    }
                    else
                    {
                        // The agreement dialog is closed before the spinner is requested, so the
                        // spinner is not hidden behind it.
                        hideDialog();
                        
                        if (processDialog != null)
                            processDialog.showDialogLoading("processing...");
                        
                        // Acceptance is sent on its own thread and its result is only logged.
                        // SIGNIN_SUCCESS is posted right away without waiting for it, so
                        // SAVE_TOKEN may start before the acceptance request finishes.
                        new Thread() {
                            public void run() {
                                super.run();
                                Log.e(tag, "Set Accept Eula: " + ElsClient.setAcceptAula(UserDetails.userID));
                            }
                        }.start();

                        handlerSignIn.sendMessage(handlerSignIn.obtainMessage(SIGNIN_SUCCESS));
                    }
                }
            });
        }


        /**
         * Shows only if the dialog is not already visible and the host activity is not finishing.
         * mContext must be an Activity or the cast throws; the spinner is hidden first so the
         * dialog is not covered.
         */
        public void showDialog()
        {
            if(dialog != null && !dialog.isShowing()
                    && !((Activity) mContext).isFinishing()){
                handlerSignIn.sendMessage(handlerSignIn.obtainMessage(HIDE_PROCESS_DIALOG));
                dialog.show();
            }
        }

        /**
         * cancel() would also run a cancel listener, but none is set, so here it simply closes the
         * dialog.
         */
        public void hideDialog(){
            if(dialog != null && dialog.isShowing()){
                dialog.cancel();
            }
        }


        /**
         * Parses the HTML and lays an extra span over each URLSpan's range whose updateDrawState
         * clears the underline flag. Any exception, including a failed cast to Spannable, is
         * swallowed and null is returned, which setText shows as empty text.
         */
        public Spannable removeUnderline(String content) {
            Spannable s = null;
            try {
                Spannable spannable = (Spannable) Html.fromHtml(content);
                for (URLSpan u : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
                    spannable.setSpan(new UnderlineSpan() {
                        public void updateDrawState(TextPaint tp) {
                            tp.setUnderlineText(false);
                        }
                    }, spannable.getSpanStart(u), spannable.getSpanEnd(u), 0);
                }
                s = spannable;
            } catch (Exception e) {

            }
            return s;
        }
    }
}
