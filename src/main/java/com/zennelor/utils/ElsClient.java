/*
 * Thin static wrapper over the native edkJava SDK. It handles cloud connection, login and tokens,
 * user profiles, recording sessions and markers, history queries and offline reports. Native calls
 * return a status that is compared with EC_OK (0). Data queries work in two steps: the request is
 * sent, and only when it succeeds is the JSON text read back through getResponse using the
 * matching EC_RequestType_t ordinal; otherwise they return "". Most cloud calls run checkToken
 * first, which keeps a stored access token and its timestamp fresh through UserDetails.
 */
package com.zennelor.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.zennelor.application.MyApplication;
import com.zennelor.sdk.EC_RequestType_t;
import com.zennelor.sdk.SWIGTYPE_p_int;
import com.zennelor.sdk.edkJava;
import com.zennelor.user.UserDetails;

import java.io.File;

public class ElsClient {
    public static int EC_OK = 0;
    static String tag = ElsClient.class.getSimpleName();
    public static int PROTOCOL = 22530;
    public static String mAlias = "zennelor_app";

    /**
     * Connects, clears the client secret, sets the user agent, starts the cloud thread and
     * always-on mode, then creates the chunk folder and makes it the SDK default path. An
     * exception in any step skips the steps after it and is not rethrown.
     */
    public static void enableEngineCloud(Context mContext) {
        try {
            Log.e(tag, "EC_Connect: " + edkJava.EC_Connect());
            edkJava.EC_SetClientSecret("", "");
            edkJava.EC_SetUserAgent(Utilities.getAgentStr(mContext));
            edkJava.EC_EnableCloudThread();
            Log.e(tag, "EC_EnableAlwaysOn: " + edkJava.EC_EnableAlwaysOn());
            File root = Environment.getExternalStorageDirectory();
            // The folder sits under the external storage root and ends with a slash; mkdirs also
            // creates any missing parent folder.
            String path = root.getAbsolutePath() + "/MyZennelorApp/Chunks/";
            File fileFolder = new File(path);

            if(!fileFolder.exists()) {
                fileFolder.mkdirs();
            }
            setDefaultPath(path);

        } catch (Exception e) {}
    }


    public static int setDefaultPath(String defaultPath) {
        return edkJava.EC_SetDefaultPath(defaultPath);
    }

    /**
     * Returns the native check status of the token. checkToken only fetches a new token when this
     * equals EC_OK.
     */
    public static int getNewToken(String accessToken) {
        return edkJava.EC_CheckToken(accessToken);
    }

    public static String getToken(int userID) {
        return edkJava.EC_GetToken(userID);
    }

    public static void setToken(String accessToken) {
        edkJava.EC_SetToken(accessToken);
    }

    public static int signIn(String username, String password) {
        return edkJava.EC_Login(username, password);
    }

    public static int SignInWithFacebook(String accessToken) {
        return edkJava.EC_LoginWithFacebook(accessToken);
    }

    public static int SignOut(int userCloudID) {
        return edkJava.EC_Logout(userCloudID);
    }

    public static int getDefaultUserDetails() {
        return edkJava.EC_GetDefaultUser();
    }

    public static int setDefaultUserDetail(int userCloudID) {
        return edkJava.EC_SetDefaultOfflineUser(userCloudID);
    }

    /**
     * The user id is passed as a native int pointer, not a plain int.
     */
    public static int getUserDetails(SWIGTYPE_p_int userCloudID) {
        checkToken();
        return edkJava.EC_GetUserDetail(userCloudID);
    }

    public static int updateUserProfile(int userCloudID, String firstName, String lastName, String birthday, String gender,
                                        String city, String state, String country, String iso, String[] attID, String[] attValue,
                                        int numberOfAtt) {
        checkToken();
        return edkJava.EC_UpdateProfile(userCloudID, firstName, lastName, birthday, gender, city, state, country, iso, attID, attValue, numberOfAtt);
    }

    public static int signUp(String username, String password, String firstname, String lastname, String email, String gender,
                             String birthday, String handness, String country, String[] responseString) {
        // The native call writes into responseString[0], which is seeded with a placeholder first.
        // The caller must pass an array of at least one element. The native function takes the
        // password after the email, so the arguments are reordered here.
        responseString[0] = "a";
        return edkJava.EC_Signup(username, firstname, lastname, email, password, gender, birthday, handness, country, responseString);
    }

    public static int joinProtocol(int userCloudID, int protocol, String aliasPath) {
        checkToken();
        return edkJava.EC_JoinProtocol(userCloudID, protocol, aliasPath);
    }

    public static String getTagsList(int userCloudID, int pageNumber, int pageSize, boolean isPublic) {
        checkToken();
        String res = "";
        // A failed request skips the read, so the caller gets "" rather than stale text from an
        // earlier request.
        if (edkJava.EC_GetListTags(userCloudID, pageNumber, pageSize, isPublic) == EC_OK) {
            String[] result = new String[1];
            res = getResponse(userCloudID, EC_RequestType_t.ECRT_GetListTags.ordinal(), result);
        }
        return res;
    }

    /**
     * requestType must be the ordinal of the request just sent for this user. For example,
     * {"a":NaN,"b":[NaN]} comes back as {"a":null,"b":[null]}.
     */
    public static String getResponse(int userCloudID, int requestType, String[] responseStr) {
        responseStr[0] = "a";
        int getRes = edkJava.EC_GetResponseString(userCloudID, requestType, responseStr);
        // Bare NaN values become null; text inside string values is left as it is.
        // A failed read returns the empty string, never the placeholder.
        return getRes == EC_OK ? responseStr[0].replaceAll("([:\\[,]\\s*)NaN(?=\\s*[,}\\]])", "$1null") : "";
    }

    public static String getListHistory(int userCloudID, int pageNumber, int pageSize, String aliasPath, int protocol) {
        checkToken();
        String res = "";
        // The shared detection threshold constant from Utilities is passed through unchanged, as
        // in getListHistoryByTag and getCompareSession.
        if (edkJava.EC_GetListRecording(userCloudID, pageNumber, pageSize, Utilities.THRESHOLD_DISABLE_DETECT, aliasPath, protocol) == EC_OK) {
            String[] result = new String[1];
            res = getResponse(userCloudID, EC_RequestType_t.ECRT_GetListRecording.ordinal(), result);
        }
        return res;
    }

    public static String getListActivities(int userCloudID, int pageNumber, int pageSize, boolean haveRecordings, String[] types, int numberOfType, String aliasPath, int protocol) {
        checkToken();
        String res = "";
        if (edkJava.EC_GetListExperiment(userCloudID, pageNumber, pageSize, haveRecordings, types, numberOfType, aliasPath, protocol) == EC_OK) {
            String[] result = new String[1];
            res = getResponse(userCloudID, EC_RequestType_t.ECRT_GetListActivity.ordinal(), result);
        }
        return res;
    }

    public static int changePassword(int userCloudID, String oldPassword, String newPassword) {
        checkToken();
        return edkJava.EC_ChangePassword(userCloudID, oldPassword, newPassword);
    }

    /**
     * Returns "" if the request fails or the response is empty. Otherwise it returns the UTC time
     * text converted by Utilities.convertUTCTimeToDate.
     */
    public static String getLastBaselineTest(int userCloudID) {
        checkToken();
        String res = "";
        if (edkJava.EC_GetLastBaseline(userCloudID) == EC_OK) {
            String[] response = new String[1];
            String tempTime =  getResponse(userCloudID, EC_RequestType_t.ECRT_GetLastBaseline.ordinal(), response);
            if (tempTime.equals("")) {
                res = "";
            } else {
                res = Utilities.convertUTCTimeToDate(tempTime);
            }
        }
        return res;
    }

    /**
     * This is plain string equality, so both values must use the same date format. An empty last
     * value from getLastBaselineTest only matches an empty today value, and a null last throws.
     */
    public static boolean isBaselineTest(String last, String today) {
        Log.e(tag, "last baseline: " + last);
        Log.e(tag, "today: " + today);
        return (last.equals(today));
    }

    public static int createHeadset(int userCloudID, int userEngineID) {
        checkToken();
        return edkJava.EC_CreateHeadset(userCloudID, userEngineID);
    }

    /**
     * Returns the string the SDK writes into strArray[0] when creation succeeds, or "" otherwise.
     */
    public static String createSessionOnline(int userCloudID, int experimentID, String[] strArray) {
        checkToken();
        String res = "";
        strArray[0] = "a";
        if (edkJava.EC_CreateSession(userCloudID, experimentID, strArray) == EC_OK) {
            res = strArray[0];
        }
        return res;
    }

    /**
     * This delegates to the online path, so it also runs checkToken and reseeds the array.
     */
    public static String createSessionOffline(int userCloudID, int experimentID, String[] strArray) {
        strArray[0] = "a";
        return createSessionOnline(userCloudID, experimentID, strArray);
    }

    public static int deleteRecordingVer2(int userCloudID, String sessionID) {
        checkToken();
        return edkJava.EC_DeleteRecording(userCloudID, sessionID);
    }

    public static int deleteRecordingVer3(int userCloudID, String sessionID, int captureID, String actionName, int startIndex, int endIndex) {
        checkToken();
        return edkJava.EC_DeleteRecordingV3(userCloudID, sessionID, captureID, actionName, startIndex, endIndex);
    }

    public static int finishSession(int userCloudID, String sessionID) {
        checkToken();
        return edkJava.EC_FinishSession(userCloudID, sessionID);
    }

    public static String getRecordingDetails(int userCloudID, String sessionID) {
        checkToken();
        String response;
        if (edkJava.EC_GetRecordingDetail(userCloudID, sessionID) == EC_OK) {
            String[] response1 = new String[1];
            response =  getResponse(userCloudID, EC_RequestType_t.ECRT_GetRecoringDetail.ordinal(), response1);

        } else {
            response = "";
        }
        return response;
    }

    public static int addTags(int userCloudID, String[] tags, int numberOfTags) {
        checkToken();
        return edkJava.EC_UpdateTags(userCloudID, tags, numberOfTags);
    }

    public static int startRecord(int userCloudID) {
        return edkJava.EC_StartRecordData(userCloudID);
    }


    public static int markerActionDataStart(int userCloudID, String action, SWIGTYPE_p_int index) {
        checkToken();
        // The action name is lowercased and each space becomes a hyphen, so "Deep Focus" becomes
        // "deep-focus". The native status is ignored, and the value read from the pointer is
        // returned.
        edkJava.EC_Marker_ActionDataStart(userCloudID, action.toLowerCase().replaceAll(" ", "-"), index);
        return edkJava.int_p_value(index);

    }

    public static int markerActionDataEnd(int userCloudID, String action, SWIGTYPE_p_int index) {
        checkToken();
        // Uses the same name normalization as the start marker, so start and end markers carry
        // identical action strings.
        edkJava.EC_Marker_ActionDataEnd(userCloudID, action.toLowerCase().replaceAll(" ", "-"), index);
        return edkJava.int_p_value(index);
    }

    public static int stopRecord(int userCloudID) {
        return edkJava.EC_StopRecordData(userCloudID, true);
    }

    public static int abortRecord(int userCloudID) {
        return edkJava.EC_AbortRecordData(userCloudID);
    }

    public static int pauseRecording(int userCloudID) {
        return edkJava.EC_PauseRecordData(userCloudID);
    }

    public static int resumeRecording(int userCloudID) {
        return edkJava.EC_ResumeRecordData(userCloudID);
    }

    /**
     * The recording time is returned through the pointer; the native status is not returned.
     */
    public static int getTimeRecording(int userCloudID, String sessionID, SWIGTYPE_p_int time) {
        edkJava.EC_GetTimeRecording(userCloudID, sessionID, time);
        return edkJava.int_p_value(time);
    }

    public static int markerStartRecord(int userCloudID) {
        checkToken();
        return edkJava.EC_Marker_RecordingStart(userCloudID);
    }

    public static int markerEyeOpenStart(int userCloudID) {
        checkToken();
        return edkJava.EC_Marker_EyeOpenStart(userCloudID);
    }

    public static int markerEyeOpenEnd(int userCloudID) {
        checkToken();
        return edkJava.EC_Marker_EyeOpenEnd(userCloudID);
    }

    public static int markerEyeCloseStart(int userCloudID) {
        checkToken();
        return edkJava.EC_Marker_EyeClosedStart(userCloudID);
    }

    public static int markerEyeCloseEnd(int userCloudID) {
        checkToken();
        return edkJava.EC_Marker_EyeClosedEnd(userCloudID);
    }

    public static int downloadAffectivFile(int userCloudID, String sessionID, String action, String startTime, String endTime, int startIndex, int endIndex, String destPath) {
        checkToken();
        // The action gets the same lowercase-and-hyphen form used by the markers.
        return edkJava.EC_AffectivDownloadFile(userCloudID, sessionID, action.toLowerCase().replaceAll(" ", "-"), startTime, endTime, startIndex, endIndex, destPath);
    }

    public static String getCompareSession(int userCloudID, String sessionID, int minAge, int maxAge, String action, int startSample, int endSample) {
        checkToken();
        String tagName;
        // Only the first name of a comma-separated action is compared. For example, "Deep Work,
        // Music" becomes "Deep Work" and then "deep-work".
        if (action.contains(","))
            tagName = action.split(",")[0];
        else
            tagName = action;
        tagName = tagName.toLowerCase().replaceAll(" ","-");
        int res = edkJava.EC_CompareSession(userCloudID, sessionID, minAge, maxAge, tagName, startSample, endSample, Utilities.THRESHOLD_DISABLE_DETECT);
        String response;
        if (res == EC_OK) {
            String[] response1 = new String[1];
            response =  getResponse(userCloudID, EC_RequestType_t.ECRT_CompareSession.ordinal(), response1);

        } else {
            response = "";
        }
        return response;
    }

    public static int[] genReportOffline(int userCloudID, String sessionID, String action, int startIndex, int endIndex) {
        // The six slots hold, in order, the engagement, focus, interest, relaxation, stress and
        // excitement scores. If the report call fails, all six stay 0.
        int[] reportResults = new int[6];
        SWIGTYPE_p_int engagementScore = edkJava.new_int_p();
        SWIGTYPE_p_int focusScore = edkJava.new_int_p();
        SWIGTYPE_p_int interestScore = edkJava.new_int_p();
        SWIGTYPE_p_int relaxationScore = edkJava.new_int_p();
        SWIGTYPE_p_int stressScore = edkJava.new_int_p();
        SWIGTYPE_p_int excitementScore = edkJava.new_int_p();

        //request EC_GetOfflineReport by sessionID

        int temp = edkJava.EC_GetOfflineReport(userCloudID, sessionID, action.toLowerCase().replaceAll(" ", "-"), startIndex, endIndex, engagementScore, focusScore, interestScore, relaxationScore, stressScore, excitementScore);
        if (temp == EC_OK) {
            //extract results
            reportResults[0] = edkJava.int_p_value(engagementScore);
            reportResults[1] = edkJava.int_p_value(focusScore);
            reportResults[2] = edkJava.int_p_value(interestScore);

            reportResults[3] = edkJava.int_p_value(relaxationScore);
            reportResults[4] = edkJava.int_p_value(stressScore);
            reportResults[5] = edkJava.int_p_value(excitementScore);

            //free memory
            edkJava.delete_int_p(engagementScore);
            edkJava.delete_int_p(focusScore);
            edkJava.delete_int_p(interestScore);
            edkJava.delete_int_p(relaxationScore);
            edkJava.delete_int_p(stressScore);
            edkJava.delete_int_p(excitementScore);
        }

        return reportResults;
    }

    public static int saveOfflineInfo(int userCloudID, String filePath, boolean isCompleted) {
        return edkJava.EC_SaveOfflineInfo(userCloudID, filePath, isCompleted);
    }

    public static int retryUploadData(int userCloudID, String filePath) {
        checkToken();
        return edkJava.EC_ReuploadData(userCloudID, filePath);
    }

    public static int cancelUploadData(int userCloudID) {
        return edkJava.EC_CancelReuploadData(userCloudID);
    }

    public static String getListHistoryByTag(int userCloudID, int pageNumber, int pageSize, String[] tags, int tagsCount, String aliasPath, int protocol) {
        checkToken();
        String res = "";
        // This rewrites the caller's array in place. For example, "Deep Work" becomes "deep-work"
        // after Utilities.standardizeString. The loop covers every element, while tagsCount is
        // passed to the SDK separately.
        for (int i = 0; i < tags.length; i++)
            tags[i] = Utilities.standardizeString(tags[i]).toLowerCase().replaceAll(" ", "-");
        if (edkJava.EC_GetListRecordingByTags(userCloudID, pageNumber, pageSize, tags, tagsCount, Utilities.THRESHOLD_DISABLE_DETECT, aliasPath, protocol) == EC_OK) {
            String[] result = new String[1];
            res = getResponse(userCloudID, EC_RequestType_t.ECRT_GetListRecordingTags.ordinal(), result);
        }
        return res;
    }

    public static String getLatestVersion(String packageName, String[] strArray) {
        checkToken();
        String res = "";
        strArray[0] = "a";
        // On success the SDK writes the version text into strArray[0]; otherwise "" is returned.
        if (edkJava.EC_GetLatestVersion(packageName, strArray) == EC_OK) {
            res = strArray[0];
        }
        return res;
    }

    public static int setAcceptAula(int userCloudID) {
        checkToken();
        return edkJava.EC_AcceptLicenseAgreement(userCloudID);
    }

    /**
     * When the stored token is older than the allowed age or missing, the stored token is checked
     * with the SDK. On success a fresh token for UserDetails.userID is saved together with the
     * current time in milliseconds, which restarts the age window. On failure nothing is stored,
     * so the next cloud call tries again.
     */
    public static void checkToken(){

        if (!isTokenAlive()){
            if (getNewToken(UserDetails.fetchToken(MyApplication.getAppContext(), "token")) == EC_OK) {
                long timeToStore = System.currentTimeMillis();
                String tempToken = getToken(UserDetails.userID);
                UserDetails.storeToken(MyApplication.getAppContext(), tempToken, timeToStore + "");
            }
        }

    }

    public static boolean isTokenAlive(){
        boolean isTokenAlive = false;
        String accessToken = UserDetails.fetchToken(MyApplication.getAppContext(), "token");
        String time = UserDetails.fetchToken(MyApplication.getAppContext(), "time");
        // Both stored values must be non-empty. The time is the millisecond text written by
        // checkToken, and Long.parseLong throws on any other text.
        if (!accessToken.equals("") && !time.equals("")) {
            long oldTime = Long.parseLong(time);
            // Integer division floors the milliseconds. Stored at T, a check at T+32,400,999 ms
            // gives 32400, which still counts as alive, while T+32,401,000 ms gives 32401, which
            // does not.
            long currentTime = System.currentTimeMillis();

            // token is treated as alive for up to 9 hours after it was stored
            if ((currentTime - oldTime) / 1000 <= 32400L)
                isTokenAlive = true;
        }

        return isTokenAlive;
    }

    public static int addLikert(int userCloudID, String sessionID, String likertName, int likertValue) {
        checkToken();
        return edkJava.EC_AddSessionAttribute(userCloudID, sessionID, likertName, likertValue);
    }
}
