/*
 * Sends named app events to the Pyze analytics library. Most helpers pass through postPyzeEvent,
 * which uses the event name as both the description and the single attribute key, with either a
 * caller value or "". captureWithTag, loginFailed and headsetConnectFailed build their own
 * multi-attribute maps instead. Every path initializes Pyze events right before posting, so no
 * helper depends on an earlier setup call in this class.
 */
package com.zennelor.utils;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class Pyze {

    // custom events tracking
    public static void postPyzeEvent(Application application, String description, String key, String value)
    {
        // Initialization repeats on every post rather than once per application.
        com.pyze.android.Pyze.initializeEvents(application);
        Map<String, String> attributes = new HashMap<String, String>();
        // The key is added even when the value is "", so every event carries exactly one
        // attribute.
        attributes.put(key, value);
        com.pyze.android.PyzeEvents.postCustomEventWithAttributes(description,
                attributes);
    }

    public static void getToLoginPage(Application application)
    {
        // A screen-view event with an empty value.
        postPyzeEvent(application, "Screen.Login", "Screen.Login", "");
    }

    public static void touchSignIn(Application application, String ID)
    {
        // The login ID is sent as the attribute value, keyed by the event name.
        postPyzeEvent(application, "Login.Touch","Login.Touch", ID);
    }

    public static void touchSignup(Application application)
    {
        postPyzeEvent(application, "Signup.Touch","Signup.Touch", "");
    }

    public static void loginSuccessful(Application application, String ID)
    {
        postPyzeEvent(application, "Login.Successful", "Login.Successful", ID);
    }

    public static void signUpSuccessful(Application application)
    {
        postPyzeEvent(application, "Signup.Successful", "Signup.Successful","");
    }

    public static void deviceDetected(Application application)
    {
        postPyzeEvent(application, "Device.Detected", "Device.Detected","");
    }

    public static void selectDevice(Application application, String type)
    {
        // The device type string is the attribute value; connectDevice below uses the same
        // pattern.
        postPyzeEvent(application, "Device.Selected", "Device.Selected", type);
    }

    public static void connectDevice(Application application, String type)
    {
        postPyzeEvent(application, "Device.Connect.Success", "Device.Connect.Success", type);
    }

    public static void openContactQualityScreen(Application application)
    {
        postPyzeEvent(application, "Screen.Contact.Quality", "Screen.Contact.Quality","");
    }

    public static void getToHomeScreen(Application application)
    {
        postPyzeEvent(application, "Screen.Home", "Screen.Home","");
    }

    public static void inAppRecommendationStart(Application application, String activityName)
    {
        postPyzeEvent(application, "Recording.Recommendation.Start", "Recording.Recommendation.Start", activityName);
    }

    public static void hitCaptureInHome(Application application)
    {
        postPyzeEvent(application, "Recording.Start", "Recording.Start","");
    }

    public static void hitBeginFromTagsActivityToStartCapture(Application application)
    {
        postPyzeEvent(application, "Recording.StartRecord", "Recording.StartRecord","");
    }

    public static void getContactQualityAfterBeginFromTagsActivity(Application application, String percent)
    {
        // The contact quality percentage arrives already as a string and is sent unchanged.
        postPyzeEvent(application, "Recording.Contact.Quality", "Recording.Contact.Quality", percent);
    }

    public static void hitEndCapture(Application application)
    {
        postPyzeEvent(application, "Recording.End", "Recording.End","");
    }

    public static void durationOfRecording(Application application, String duration)
    {
        // The duration is sent as given; its unit and format are set by the caller.
        postPyzeEvent(application, "Recording.Duration", "Recording.Duration", duration);
    }

    public static void openHistoryList(Application application)
    {
        postPyzeEvent(application, "Screen.History", "Screen.History", "");
    }

    public static void clickPlaybackGraph(Application application)
    {
        postPyzeEvent(application, "Playback.Graph", "Playback.Graph", "");
    }

    public static void clickPlaybackPieChart(Application application)
    {
        postPyzeEvent(application, "Playback.PieChart", "Playback.PieChart", "");
    }

    public static void openPlaybackScreen(Application application)
    {
        postPyzeEvent(application, "Screen.Playback", "Screen.Playback", "");
    }


    public static void chooseRecommendationActivity(Application application, String activityName)
    {
        postPyzeEvent(application, "Recording.Recommendation.Choose", "Recording.Recommendation.Choose", activityName);
    }

    public static void captureWithTag(Application application, int numberOfTags, String tagName1, String tagName2)
    {
        com.pyze.android.Pyze.initializeEvents(application);
        Map<String, String> attributes = new HashMap<String, String>();
        // The count is converted to text because all attribute values are strings.
        attributes.put("Number", "" + numberOfTags);
        attributes.put("TagName1", tagName1);
        // TagName2 is added only when it is non-empty. For example, (1, "focus", "") posts
        // {Number: "1", TagName1: "focus"}. A null tagName2 throws NullPointerException.
        if(!tagName2.equals(""))
        {
            attributes.put("TagName2", tagName2);
        }
        com.pyze.android.PyzeEvents.postCustomEventWithAttributes("Recording.Tag",
                attributes);
    }

    public static void TouchQuestionMarkToConnectDevice(Application application)
    {
        postPyzeEvent(application, "Device.Home", "Device.Home","");
    }

    public static void deviceSkip(Application application)
    {
        postPyzeEvent(application, "Device.Skip", "Device.Skip","");
    }

    public static void turnOnDeviceScreen(Application application)
    {
        postPyzeEvent(application, "Screen.Turn.on.Device", "Screen.Turn.on.Device","");
    }

    // login fail event
    public static void loginFailed(Application application, String valueErrorType, String valueAccountType, String accountID)
    {
        // Posts a Login.Fail event with the error type, account type and account ID as three
        // separate attributes, instead of the single-key form.
        com.pyze.android.Pyze.initializeEvents(application);
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("error_type", valueErrorType);
        attributes.put("account_type", valueAccountType);
        attributes.put("account_id", accountID);
        com.pyze.android.PyzeEvents.postCustomEventWithAttributes("Login.Fail",
                attributes);
    }

    public static void headsetConnectFailed(Application application, String valueErrorType, String accountID, String valueHeadsetType, String valueFirmwareVersion)
    {
        // Nothing is posted when the account ID is empty, and a null accountID throws
        // NullPointerException.
        if (!accountID.equals("")) {
            com.pyze.android.Pyze.initializeEvents(application);
            Map<String, String> attributes = new HashMap<String, String>();
            // Four attributes describe the failure: error detail, account, headset type and
            // firmware version.
            attributes.put("detail_error_type", valueErrorType);
            attributes.put("account_id", accountID);
            attributes.put("headset_type", valueHeadsetType);
            attributes.put("firmware_version", valueFirmwareVersion);
            com.pyze.android.PyzeEvents.postCustomEventWithAttributes("Connect_Headset.Fail",
                    attributes);
        }
    }
}
