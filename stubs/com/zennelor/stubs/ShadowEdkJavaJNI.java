/*
 * Stand-in for the native library "edk" behind com.zennelor.sdk.edkJavaJNI (the vendor's headset
 * engine and cloud client, not available here). A Robolectric shadow: it implements only the
 * natives the app reaches. Pointer boxes live in Pointers, the engine calls (IEE_*, IS_*) go to the
 * simulated headset in Headset, and the cloud calls (EC_*) go to Cloud.
 */
package com.zennelor.stubs;

import com.zennelor.sdk.edkJavaJNI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = edkJavaJNI.class, isInAndroidSdk = false)
public class ShadowEdkJavaJNI {

    // Return codes (edkJavaConstants reads all of them): EDK_OK is 0, every other code differs.
    static final int EDK_OK = 0;
    static final int EDK_UNKNOWN_ERROR = 1;
    static final int EDK_INVALID_DEV_ID_ERROR = 2;
    static final int EDK_INVALID_PROFILE_ARCHIVE = 3;
    static final int EDK_NO_USER_FOR_BASEPROFILE = 4;
    static final int EDK_CANNOT_ACQUIRE_DATA = 5;
    static final int EDK_BUFFER_TOO_SMALL = 6;
    static final int EDK_OUT_OF_RANGE = 7;
    static final int EDK_INVALID_PARAMETER = 8;
    static final int EDK_PARAMETER_LOCKED = 9;
    static final int EDK_MC_INVALID_TRAINING_ACTION = 10;
    static final int EDK_MC_INVALID_TRAINING_CONTROL = 11;
    static final int EDK_MC_INVALID_ACTIVE_ACTION = 12;
    static final int EDK_MC_EXCESS_MAX_ACTIONS = 13;
    static final int EDK_FE_NO_SIG_AVAILABLE = 14;
    static final int EDK_FILESYSTEM_ERROR = 15;
    static final int EDK_INVALID_USER_ID = 16;
    static final int EDK_EMOENGINE_UNINITIALIZED = 17;
    static final int EDK_EMOENGINE_DISCONNECTED = 18;
    static final int EDK_EMOENGINE_PROXY_ERROR = 19;
    static final int EDK_NO_EVENT = 20;
    static final int EDK_GYRO_NOT_CALIBRATED = 21;
    static final int EDK_OPTIMIZATION_IS_ON = 22;
    static final int EDK_RESERVED1 = 23;
    static final int EDK_COULDNT_RESOLVE_PROXY = 24;
    static final int EDK_COULDNT_RESOLVE_HOST = 25;
    static final int EDK_COULDNT_CONNECT = 26;
    static final int EDK_OPERATION_TIMEDOUT = 27;
    static final int EDK_CLOUD_PROFILE_EXISTS = 28;
    static final int EDK_UPLOAD_FAILED = 29;
    static final int EDK_INVALID_CLOUD_USER_ID = 30;
    static final int EDK_INVALID_ENGINE_USER_ID = 31;
    static final int EDK_CLOUD_USER_ID_DONT_LOGIN = 32;
    static final int EDK_EMOTIVCLOUD_UNINITIALIZED = 33;
    static final int EDK_FILE_EXISTS = 34;
    static final int EDK_HEADSET_NOT_AVAILABLE = 35;
    static final int EDK_HEADSET_IS_OFF = 36;
    static final int EDK_SAVING_IS_RUNNING = 37;
    static final int EDK_DEVICE_CODE_ERROR = 38;
    static final int EDK_LICENSE_ERROR = 39;
    static final int EDK_LICENSE_EXPIRED = 40;
    static final int EDK_LICENSE_NOT_FOUND = 41;
    static final int EDK_OVER_QUOTA = 42;
    static final int EDK_INVALID_DEBIT_ERROR = 43;
    static final int EDK_OVER_DEVICE_LIST = 44;
    static final int EDK_APP_QUOTA_EXCEEDED = 45;
    static final int EDK_APP_INVALID_DATE = 46;
    static final int EDK_LICENSE_DEVICE_LIMITED = 47;
    static final int EDK_LICENSE_REGISTERED = 48;
    static final int EDK_NO_ACTIVE_LICENSE = 49;
    static final int EDK_LICENSE_NO_EEG = 50;
    static final int EDK_UPDATE_LICENSE = 51;
    static final int EDK_INVALID_DEBIT_NUMBER = 52;
    static final int EDK_FILE_NOT_FOUND = 53;
    static final int EDK_ACCESS_DENIED = 54;
    static final int EDK_NO_INTERNET_CONNECTION = 55;
    static final int EDK_AUTHENTICATION_ERROR = 56;
    static final int MAX_NUM_OF_BACKUP_PROFILE_VERSION = 8;

    // Enum values. EC_RequestType_t counts on from ECRT_Signup = 0, so a request type's ordinal()
    // is its value. IEE_InputChannels_t counts CMS..Pz on from 0 and O1..FP2 on from 10, so all 19
    // channels differ.
    static final int ECRT_Signup = 0;
    static final int IEE_CHAN_CMS = 0;
    static final int IEE_CHAN_O1 = 10;
    static final int IEE_UserAdded = 1;
    static final int IEE_UserRemoved = 2;
    static final int IEE_EmoStateUpdated = 3;
    static final int PM_EXCITEMENT = 1;
    static final int PM_ENGAGEMENT = 2;
    static final int PM_STRESS = 4;
    static final int PM_RELAXATION = 8;
    static final int PM_INTEREST = 16;
    static final int PM_FOCUS = 32;

    @Implementation public static int EDK_OK_get() { return EDK_OK; }
    @Implementation public static int EDK_UNKNOWN_ERROR_get() { return EDK_UNKNOWN_ERROR; }
    @Implementation public static int EDK_INVALID_DEV_ID_ERROR_get() { return EDK_INVALID_DEV_ID_ERROR; }
    @Implementation public static int EDK_INVALID_PROFILE_ARCHIVE_get() { return EDK_INVALID_PROFILE_ARCHIVE; }
    @Implementation public static int EDK_NO_USER_FOR_BASEPROFILE_get() { return EDK_NO_USER_FOR_BASEPROFILE; }
    @Implementation public static int EDK_CANNOT_ACQUIRE_DATA_get() { return EDK_CANNOT_ACQUIRE_DATA; }
    @Implementation public static int EDK_BUFFER_TOO_SMALL_get() { return EDK_BUFFER_TOO_SMALL; }
    @Implementation public static int EDK_OUT_OF_RANGE_get() { return EDK_OUT_OF_RANGE; }
    @Implementation public static int EDK_INVALID_PARAMETER_get() { return EDK_INVALID_PARAMETER; }
    @Implementation public static int EDK_PARAMETER_LOCKED_get() { return EDK_PARAMETER_LOCKED; }
    @Implementation public static int EDK_MC_INVALID_TRAINING_ACTION_get() { return EDK_MC_INVALID_TRAINING_ACTION; }
    @Implementation public static int EDK_MC_INVALID_TRAINING_CONTROL_get() { return EDK_MC_INVALID_TRAINING_CONTROL; }
    @Implementation public static int EDK_MC_INVALID_ACTIVE_ACTION_get() { return EDK_MC_INVALID_ACTIVE_ACTION; }
    @Implementation public static int EDK_MC_EXCESS_MAX_ACTIONS_get() { return EDK_MC_EXCESS_MAX_ACTIONS; }
    @Implementation public static int EDK_FE_NO_SIG_AVAILABLE_get() { return EDK_FE_NO_SIG_AVAILABLE; }
    @Implementation public static int EDK_FILESYSTEM_ERROR_get() { return EDK_FILESYSTEM_ERROR; }
    @Implementation public static int EDK_INVALID_USER_ID_get() { return EDK_INVALID_USER_ID; }
    @Implementation public static int EDK_EMOENGINE_UNINITIALIZED_get() { return EDK_EMOENGINE_UNINITIALIZED; }
    @Implementation public static int EDK_EMOENGINE_DISCONNECTED_get() { return EDK_EMOENGINE_DISCONNECTED; }
    @Implementation public static int EDK_EMOENGINE_PROXY_ERROR_get() { return EDK_EMOENGINE_PROXY_ERROR; }
    @Implementation public static int EDK_NO_EVENT_get() { return EDK_NO_EVENT; }
    @Implementation public static int EDK_GYRO_NOT_CALIBRATED_get() { return EDK_GYRO_NOT_CALIBRATED; }
    @Implementation public static int EDK_OPTIMIZATION_IS_ON_get() { return EDK_OPTIMIZATION_IS_ON; }
    @Implementation public static int EDK_RESERVED1_get() { return EDK_RESERVED1; }
    @Implementation public static int EDK_COULDNT_RESOLVE_PROXY_get() { return EDK_COULDNT_RESOLVE_PROXY; }
    @Implementation public static int EDK_COULDNT_RESOLVE_HOST_get() { return EDK_COULDNT_RESOLVE_HOST; }
    @Implementation public static int EDK_COULDNT_CONNECT_get() { return EDK_COULDNT_CONNECT; }
    @Implementation public static int EDK_OPERATION_TIMEDOUT_get() { return EDK_OPERATION_TIMEDOUT; }
    @Implementation public static int EDK_CLOUD_PROFILE_EXISTS_get() { return EDK_CLOUD_PROFILE_EXISTS; }
    @Implementation public static int EDK_UPLOAD_FAILED_get() { return EDK_UPLOAD_FAILED; }
    @Implementation public static int EDK_INVALID_CLOUD_USER_ID_get() { return EDK_INVALID_CLOUD_USER_ID; }
    @Implementation public static int EDK_INVALID_ENGINE_USER_ID_get() { return EDK_INVALID_ENGINE_USER_ID; }
    @Implementation public static int EDK_CLOUD_USER_ID_DONT_LOGIN_get() { return EDK_CLOUD_USER_ID_DONT_LOGIN; }
    @Implementation public static int EDK_EMOTIVCLOUD_UNINITIALIZED_get() { return EDK_EMOTIVCLOUD_UNINITIALIZED; }
    @Implementation public static int EDK_FILE_EXISTS_get() { return EDK_FILE_EXISTS; }
    @Implementation public static int EDK_HEADSET_NOT_AVAILABLE_get() { return EDK_HEADSET_NOT_AVAILABLE; }
    @Implementation public static int EDK_HEADSET_IS_OFF_get() { return EDK_HEADSET_IS_OFF; }
    @Implementation public static int EDK_SAVING_IS_RUNNING_get() { return EDK_SAVING_IS_RUNNING; }
    @Implementation public static int EDK_DEVICE_CODE_ERROR_get() { return EDK_DEVICE_CODE_ERROR; }
    @Implementation public static int EDK_LICENSE_ERROR_get() { return EDK_LICENSE_ERROR; }
    @Implementation public static int EDK_LICENSE_EXPIRED_get() { return EDK_LICENSE_EXPIRED; }
    @Implementation public static int EDK_LICENSE_NOT_FOUND_get() { return EDK_LICENSE_NOT_FOUND; }
    @Implementation public static int EDK_OVER_QUOTA_get() { return EDK_OVER_QUOTA; }
    @Implementation public static int EDK_INVALID_DEBIT_ERROR_get() { return EDK_INVALID_DEBIT_ERROR; }
    @Implementation public static int EDK_OVER_DEVICE_LIST_get() { return EDK_OVER_DEVICE_LIST; }
    @Implementation public static int EDK_APP_QUOTA_EXCEEDED_get() { return EDK_APP_QUOTA_EXCEEDED; }
    @Implementation public static int EDK_APP_INVALID_DATE_get() { return EDK_APP_INVALID_DATE; }
    @Implementation public static int EDK_LICENSE_DEVICE_LIMITED_get() { return EDK_LICENSE_DEVICE_LIMITED; }
    @Implementation public static int EDK_LICENSE_REGISTERED_get() { return EDK_LICENSE_REGISTERED; }
    @Implementation public static int EDK_NO_ACTIVE_LICENSE_get() { return EDK_NO_ACTIVE_LICENSE; }
    @Implementation public static int EDK_LICENSE_NO_EEG_get() { return EDK_LICENSE_NO_EEG; }
    @Implementation public static int EDK_UPDATE_LICENSE_get() { return EDK_UPDATE_LICENSE; }
    @Implementation public static int EDK_INVALID_DEBIT_NUMBER_get() { return EDK_INVALID_DEBIT_NUMBER; }
    @Implementation public static int EDK_FILE_NOT_FOUND_get() { return EDK_FILE_NOT_FOUND; }
    @Implementation public static int EDK_ACCESS_DENIED_get() { return EDK_ACCESS_DENIED; }
    @Implementation public static int EDK_NO_INTERNET_CONNECTION_get() { return EDK_NO_INTERNET_CONNECTION; }
    @Implementation public static int EDK_AUTHENTICATION_ERROR_get() { return EDK_AUTHENTICATION_ERROR; }
    @Implementation public static int MAX_NUM_OF_BACKUP_PROFILE_VERSION_get() { return MAX_NUM_OF_BACKUP_PROFILE_VERSION; }

    @Implementation public static int ECRT_Signup_get() { return ECRT_Signup; }
    @Implementation public static int IEE_CHAN_CMS_get() { return IEE_CHAN_CMS; }
    @Implementation public static int IEE_CHAN_O1_get() { return IEE_CHAN_O1; }
    @Implementation public static int IEE_UserAdded_get() { return IEE_UserAdded; }
    @Implementation public static int IEE_UserRemoved_get() { return IEE_UserRemoved; }
    @Implementation public static int IEE_EmoStateUpdated_get() { return IEE_EmoStateUpdated; }
    @Implementation public static int PM_EXCITEMENT_get() { return PM_EXCITEMENT; }
    @Implementation public static int PM_ENGAGEMENT_get() { return PM_ENGAGEMENT; }
    @Implementation public static int PM_STRESS_get() { return PM_STRESS; }
    @Implementation public static int PM_RELAXATION_get() { return PM_RELAXATION; }
    @Implementation public static int PM_INTEREST_get() { return PM_INTEREST; }
    @Implementation public static int PM_FOCUS_get() { return PM_FOCUS; }

    // Pointer boxes: fresh ones hold 0; address 0 (a null box) reads 0 and ignores writes.
    @Implementation public static long new_int_p() { return Pointers.newInt(); }
    @Implementation public static void delete_int_p(long jarg1) { Pointers.delete(jarg1); }
    @Implementation public static int int_p_value(long jarg1) { return Pointers.getInt(jarg1); }
    @Implementation public static long new_double_p() { return Pointers.newDouble(); }
    @Implementation public static double double_p_value(long jarg1) { return Pointers.getDouble(jarg1); }

    /**
     * The app's answer to the engine's security challenge (CustomerSecurity.zennelor_func): a plain
     * arithmetic transform of the challenge. IEE_CheckSecurityCode refuses every answer anyway.
     */
    @Implementation
    public static double CustomerSecurity_zennelor_func(double jarg1) {
        return Math.floor(jarg1 * 31 + 7) % 65521;
    }

    // Engine: handles, connection, events.
    @Implementation public static long IEE_EmoEngineEventCreate() { return Headset.newEvent(); }
    @Implementation public static long IEE_EmoStateCreate() { return Headset.newEmoState(); }
    @Implementation public static long IEE_MotionDataCreate() { return Pointers.newAddress(); }

    /** The app code is taken as an opaque string: not decoded, not checked. */
    @Implementation
    public static int IEE_EngineConnect__SWIG_0(String jarg1) {
        Headset.engineConnect();
        return EDK_OK;
    }

    /** A fresh challenge number on each call. */
    @Implementation
    public static double IEE_GetSecurityCode() {
        return Headset.newChallenge();
    }

    /** The licence check stays in force: no answer is accepted here. */
    @Implementation
    public static int IEE_CheckSecurityCode(double jarg1) {
        return EDK_ACCESS_DENIED;
    }

    @Implementation public static int IEE_EngineGetNextEvent(long jarg1) { return Headset.nextEvent(jarg1); }
    @Implementation public static int IEE_EmoEngineEventGetType(long jarg1) { return Headset.eventType(jarg1); }
    @Implementation public static int IEE_EmoEngineEventGetEmoState(long jarg1, long jarg2) { return Headset.eventEmoState(jarg1, jarg2); }
    @Implementation public static int IEE_DataAcquisitionEnable(long hData, boolean arrEnableAll) { return Headset.enableDataAcquisition(arrEnableAll); }

    // EmoState readings (handle 0, or one never filled, reads as no headset).
    @Implementation public static void IS_GetBatteryChargeLevel(long jarg1, long jarg2, long jarg3) { Headset.battery(jarg1, jarg2, jarg3); }
    @Implementation public static int IS_GetContactQuality(long jarg1, int jarg2) { return Headset.contactQuality(jarg1, jarg2); }
    @Implementation public static int IS_PerformanceMetricIsActive(long jarg1, int jarg2) { return Headset.isActive(jarg1, metric(jarg2)); }
    @Implementation public static float IS_PerformanceMetricGetEngagementBoredomScore(long jarg1) { return Headset.score(jarg1, Headset.ENGAGEMENT); }
    @Implementation public static float IS_PerformanceMetricGetFocusScore(long jarg1) { return Headset.score(jarg1, Headset.FOCUS); }
    @Implementation public static float IS_PerformanceMetricGetInterestScore(long jarg1) { return Headset.score(jarg1, Headset.INTEREST); }
    @Implementation public static float IS_PerformanceMetricGetRelaxationScore(long jarg1) { return Headset.score(jarg1, Headset.RELAXATION); }
    @Implementation public static float IS_PerformanceMetricGetStressScore(long jarg1) { return Headset.score(jarg1, Headset.STRESS); }
    @Implementation public static float IS_PerformanceMetricGetInstantaneousExcitementScore(long jarg1) { return Headset.score(jarg1, Headset.EXCITEMENT); }
    @Implementation public static void IS_PerformanceMetricGetEngagementBoredomModelParams(long jarg1, long jarg2, long jarg3, long jarg4) { Headset.modelParams(jarg1, Headset.ENGAGEMENT, jarg2, jarg3, jarg4); }
    @Implementation public static void IS_PerformanceMetricGetFocusModelParams(long jarg1, long jarg2, long jarg3, long jarg4) { Headset.modelParams(jarg1, Headset.FOCUS, jarg2, jarg3, jarg4); }
    @Implementation public static void IS_PerformanceMetricGetInterestModelParams(long jarg1, long jarg2, long jarg3, long jarg4) { Headset.modelParams(jarg1, Headset.INTEREST, jarg2, jarg3, jarg4); }
    @Implementation public static void IS_PerformanceMetricGetRelaxationModelParams(long jarg1, long jarg2, long jarg3, long jarg4) { Headset.modelParams(jarg1, Headset.RELAXATION, jarg2, jarg3, jarg4); }
    @Implementation public static void IS_PerformanceMetricGetStressModelParams(long jarg1, long jarg2, long jarg3, long jarg4) { Headset.modelParams(jarg1, Headset.STRESS, jarg2, jarg3, jarg4); }
    @Implementation public static void IS_PerformanceMetricGetInstantaneousExcitementModelParams(long jarg1, long jarg2, long jarg3, long jarg4) { Headset.modelParams(jarg1, Headset.EXCITEMENT, jarg2, jarg3, jarg4); }

    @Implementation
    public static int IEE_GetAverageBandPowersForZennelorApp(long jarg1, double[] jarg2, double[] jarg3, double[] jarg4, double[] jarg5, double[] jarg6) {
        return Headset.bandPowers(jarg1, jarg2, jarg3, jarg4, jarg5, jarg6);
    }

    /** The sample slot (Headset.ENGAGEMENT...) of a PM_* value, or -1. */
    private static int metric(int algo) {
        switch (algo) {
            case PM_ENGAGEMENT: return Headset.ENGAGEMENT;
            case PM_FOCUS: return Headset.FOCUS;
            case PM_INTEREST: return Headset.INTEREST;
            case PM_RELAXATION: return Headset.RELAXATION;
            case PM_STRESS: return Headset.STRESS;
            case PM_EXCITEMENT: return Headset.EXCITEMENT;
            default: return -1;
        }
    }

    // Cloud: each call goes to Cloud with the same arguments; pointer boxes stay addresses.
    @Implementation public static int EC_Connect() { return Cloud.EC_Connect(); }
    @Implementation public static int EC_DeleteRecordingV3(int connectionId, String recordId, int size, String vararg, int startIndex, int length) { return Cloud.EC_DeleteRecordingV3(connectionId, recordId, size, vararg, startIndex, length); }
    @Implementation public static int EC_CreateSession(int connectionId, int inputId, String[] arg) { return Cloud.EC_CreateSession(connectionId, inputId, arg); }
    @Implementation public static int EC_FinishSession(int connectionId, String inputStr) { return Cloud.EC_FinishSession(connectionId, inputStr); }
    @Implementation public static int EC_SetClientSecret(String client_id, String client_secret) { return Cloud.EC_SetClientSecret(client_id, client_secret); }
    @Implementation public static int EC_JoinProtocol(int jarg1, int jarg2, String jarg3) { return Cloud.EC_JoinProtocol(jarg1, jarg2, jarg3); }
    @Implementation public static String EC_GetToken(int input) { return Cloud.EC_GetToken(input); }
    @Implementation public static int EC_SetToken(String input) { return Cloud.EC_SetToken(input); }
    @Implementation public static int EC_Signup(String jarg1, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6, String jarg7, String jarg8, String jarg9, String[] appCloudUserId) { return Cloud.EC_Signup(jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8, jarg9, appCloudUserId); }
    @Implementation public static int EC_Login(String jarg1, String jarg2) { return Cloud.EC_Login(jarg1, jarg2); }
    @Implementation public static int EC_GetUserDetail(long jarg1) { return Cloud.EC_GetUserDetail(jarg1); }
    @Implementation public static int EC_CreateHeadset(int jarg1, int jarg2) { return Cloud.EC_CreateHeadset(jarg1, jarg2); }
    @Implementation public static int EC_AcceptLicenseAgreement(int jarg1) { return Cloud.EC_AcceptLicenseAgreement(jarg1); }
    @Implementation public static int EC_SetUserAgent(String jarg1) { return Cloud.EC_SetUserAgent(jarg1); }
    @Implementation public static int EC_EnableAlwaysOn() { return Cloud.EC_EnableAlwaysOn(); }
    @Implementation public static int EC_EnableCloudThread() { return Cloud.EC_EnableCloudThread(); }
    @Implementation public static int EC_AddSessionAttribute(int jarg1, String jarg2, String jarg3, int jarg4) { return Cloud.EC_AddSessionAttribute(jarg1, jarg2, jarg3, jarg4); }
    @Implementation public static int EC_UpdateTags(int arg0, String[] sessionId, int add) { return Cloud.EC_UpdateTags(arg0, sessionId, add); }
    @Implementation public static int EC_CompareSession(int arg0, String sessionId, int startTime, int endTime, String compareId, int size, int compareType, int size2) { return Cloud.EC_CompareSession(arg0, sessionId, startTime, endTime, compareId, size, compareType, size2); }
    @Implementation public static int EC_GetListTags(int request_id, int page, int limit, boolean global) { return Cloud.EC_GetListTags(request_id, page, limit, global); }
    @Implementation public static int EC_GetListExperiment(int arg0, int page, int limit, boolean query, String[] value, int size, String tag, int size2) { return Cloud.EC_GetListExperiment(arg0, page, limit, query, value, size, tag, size2); }
    @Implementation public static int EC_GetListRecording(int arg0, int page, int limit, int query, String sourceRecord, int experimentid) { return Cloud.EC_GetListRecording(arg0, page, limit, query, sourceRecord, experimentid); }
    @Implementation public static int EC_GetListRecordingByTags(int arg0, int page, int limit, String[] value, int size, int status, String sessionId, int experimentId) { return Cloud.EC_GetListRecordingByTags(arg0, page, limit, value, size, status, sessionId, experimentId); }
    @Implementation public static int EC_GetRecordingDetail(int arg0, String recordId) { return Cloud.EC_GetRecordingDetail(arg0, recordId); }
    @Implementation public static int EC_StartRecordData(int jarg1) { return Cloud.EC_StartRecordData(jarg1); }
    @Implementation public static int EC_GetTimeRecording(int arg0, String recordId, long time) { return Cloud.EC_GetTimeRecording(arg0, recordId, time); }
    @Implementation public static int EC_AbortRecordData(int jarg1) { return Cloud.EC_AbortRecordData(jarg1); }
    @Implementation public static int EC_GetLastBaseline(int jarg1) { return Cloud.EC_GetLastBaseline(jarg1); }
    @Implementation public static int EC_PauseRecordData(int jarg1) { return Cloud.EC_PauseRecordData(jarg1); }
    @Implementation public static int EC_ResumeRecordData(int jarg1) { return Cloud.EC_ResumeRecordData(jarg1); }
    @Implementation public static int EC_Marker_RecordingStart(int jarg1) { return Cloud.EC_Marker_RecordingStart(jarg1); }
    @Implementation public static int EC_Marker_EyeOpenStart(int jarg1) { return Cloud.EC_Marker_EyeOpenStart(jarg1); }
    @Implementation public static int EC_Marker_EyeOpenEnd(int jarg1) { return Cloud.EC_Marker_EyeOpenEnd(jarg1); }
    @Implementation public static int EC_Marker_EyeClosedStart(int jarg1) { return Cloud.EC_Marker_EyeClosedStart(jarg1); }
    @Implementation public static int EC_Marker_EyeClosedEnd(int jarg1) { return Cloud.EC_Marker_EyeClosedEnd(jarg1); }
    @Implementation public static int EC_Marker_ActionDataStart(int jarg1, String jarg2, long jarg3) { return Cloud.EC_Marker_ActionDataStart(jarg1, jarg2, jarg3); }
    @Implementation public static int EC_Marker_ActionDataEnd(int jarg1, String jarg2, long jarg3) { return Cloud.EC_Marker_ActionDataEnd(jarg1, jarg2, jarg3); }
    @Implementation public static int EC_DeleteRecording(int arg0, String recordId) { return Cloud.EC_DeleteRecording(arg0, recordId); }
    @Implementation public static int EC_SaveOfflineInfo(int arg0, String recordId, boolean status) { return Cloud.EC_SaveOfflineInfo(arg0, recordId, status); }
    @Implementation public static int EC_GetResponseString(int jarg1, int jarg2, String[] jarg3) { return Cloud.EC_GetResponseString(jarg1, jarg2, jarg3); }
    @Implementation public static int EC_StopRecordData(int jarg1, boolean jarg2) { return Cloud.EC_StopRecordData(jarg1, jarg2); }
    @Implementation public static int EC_LoginWithFacebook(String jarg1) { return Cloud.EC_LoginWithFacebook(jarg1); }
    @Implementation public static int EC_GetDefaultUser() { return Cloud.EC_GetDefaultUser(); }
    @Implementation public static int EC_SetDefaultOfflineUser(int jarg1) { return Cloud.EC_SetDefaultOfflineUser(jarg1); }
    @Implementation public static int EC_SetDefaultPath(String jarg1) { return Cloud.EC_SetDefaultPath(jarg1); }
    @Implementation public static int EC_Logout(int jarg1) { return Cloud.EC_Logout(jarg1); }
    @Implementation public static int EC_CheckToken(String jarg1) { return Cloud.EC_CheckToken(jarg1); }
    @Implementation public static int EC_GetOfflineReport(int jarg1, String jarg2, String jarg3, int jarg4, int jarg5, long jarg6, long jarg7, long jarg8, long jarg9, long jarg10, long jarg11) { return Cloud.EC_GetOfflineReport(jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8, jarg9, jarg10, jarg11); }
    @Implementation public static int EC_GetLatestVersion(String jarg1, String[] jarg2) { return Cloud.EC_GetLatestVersion(jarg1, jarg2); }
    @Implementation public static int EC_ReuploadData(int arg0, String recordId) { return Cloud.EC_ReuploadData(arg0, recordId); }
    @Implementation public static int EC_UpdateProfile(int arg0, String recordId, String profileId, String firstname, String lastname, String birthyear, String country, String state, String city, String[] profileTags, String[] optionsTags, int cloud) { return Cloud.EC_UpdateProfile(arg0, recordId, profileId, firstname, lastname, birthyear, country, state, city, profileTags, optionsTags, cloud); }
    @Implementation public static int EC_CancelReuploadData(int arg0) { return Cloud.EC_CancelReuploadData(arg0); }
    @Implementation public static int EC_AffectivDownloadFile(int arg0, String inputStr, String inputflag, String output, String version, int size, int index, String index2) { return Cloud.EC_AffectivDownloadFile(arg0, inputStr, inputflag, output, version, size, index, index2); }
    @Implementation public static int EC_ChangePassword(int arg0, String profileId, String value) { return Cloud.EC_ChangePassword(arg0, profileId, value); }
}
