/*
 * Holds no fields. Each static method converts its Java arguments, calls one native and converts
 * the result. For pointer results, a native address of 0 becomes null, so the *_p and *Create
 * methods can return null and callers must test for it. The void handles from
 * IEE_EmoEngineEventCreate, IEE_EmoStateCreate and IEE_MotionDataCreate are what the event and IS_
 * methods take back as their first argument. The int and double boxes from new_int_p and
 * new_double_p serve as the out-arguments that int_p_value and double_p_value read afterwards.
 */
package com.zennelor.sdk;

/**
 * The app's entry to the native SDK: each method passes straight to the edkJavaJNI native of the
 * same name. Pointer boxes and handles travel as their raw addresses (getCPtr) and enums as their
 * values (swigValue); a null box or handle is passed as address 0. The EDK_* return codes come
 * from edkJavaConstants.
 */
public class edkJava implements edkJavaConstants {
  /**
   * Returns null instead of a box when the native allocation yields address 0.
   */
  public static SWIGTYPE_p_int new_int_p() {
    long cPtr = edkJavaJNI.new_int_p();
    return (cPtr == 0) ? null : new SWIGTYPE_p_int(cPtr, false);
  }

  /**
   * Nothing here clears the box's address after the call, so the same box still reports its old
   * address through getCPtr.
   */
  public static void delete_int_p(SWIGTYPE_p_int jarg1) {
    edkJavaJNI.delete_int_p(SWIGTYPE_p_int.getCPtr(jarg1));
  }

  /**
   * Reads the int behind the box. This is the Java-side way to read a value that a native call
   * left in an int box, as with IS_GetBatteryChargeLevel or EC_GetTimeRecording.
   */
  public static int int_p_value(SWIGTYPE_p_int jarg1) {
    return edkJavaJNI.int_p_value(SWIGTYPE_p_int.getCPtr(jarg1));
  }

  public static SWIGTYPE_p_double new_double_p() {
    long cPtr = edkJavaJNI.new_double_p();
    return (cPtr == 0) ? null : new SWIGTYPE_p_double(cPtr, false);
  }

  /**
   * Does the same as int_p_value for the double boxes that the *ModelParams methods take.
   */
  public static double double_p_value(SWIGTYPE_p_double jarg1) {
    return edkJavaJNI.double_p_value(SWIGTYPE_p_double.getCPtr(jarg1));
  }

  public static SWIGTYPE_p_void IEE_EmoEngineEventCreate() {
    long cPtr = edkJavaJNI.IEE_EmoEngineEventCreate();
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  public static int IEE_EmoEngineEventGetEmoState(SWIGTYPE_p_void jarg1, SWIGTYPE_p_void jarg2) {
    return edkJavaJNI.IEE_EmoEngineEventGetEmoState(SWIGTYPE_p_void.getCPtr(jarg1), SWIGTYPE_p_void.getCPtr(jarg2));
  }

  /**
   * IEE_Event_t.swigToEnum turns the native code into a constant. A type other than the three
   * declared there therefore throws IllegalArgumentException here instead of returning.
   */
  public static IEE_Event_t IEE_EmoEngineEventGetType(SWIGTYPE_p_void jarg1) {
    return IEE_Event_t.swigToEnum(edkJavaJNI.IEE_EmoEngineEventGetType(SWIGTYPE_p_void.getCPtr(jarg1)));
  }

  public static SWIGTYPE_p_void IEE_EmoStateCreate() {
    long cPtr = edkJavaJNI.IEE_EmoStateCreate();
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  /**
   * IEE_GetSecurityCode returns a double, which is the type IEE_CheckSecurityCode takes. Both pass
   * through unchanged, with no check on the Java side.
   */
  public static double IEE_GetSecurityCode() {
    return edkJavaJNI.IEE_GetSecurityCode();
  }

  public static int IEE_CheckSecurityCode(double jarg1) {
    return edkJavaJNI.IEE_CheckSecurityCode(jarg1);
  }

  /**
   * Returns nothing itself, so the two int boxes are the only way results come back. Both should
   * come from new_int_p and be read with int_p_value.
   */
  public static void IS_GetBatteryChargeLevel(SWIGTYPE_p_void jarg1, SWIGTYPE_p_int jarg2, SWIGTYPE_p_int jarg3) {
    edkJavaJNI.IS_GetBatteryChargeLevel(SWIGTYPE_p_void.getCPtr(jarg1), SWIGTYPE_p_int.getCPtr(jarg2), SWIGTYPE_p_int.getCPtr(jarg3));
  }

  /**
   * Unlike the handle methods, the first argument is a plain long. The five double arrays go to
   * the native as they are, with no null or length checks here.
   */
  public static int IEE_GetAverageBandPowersForZennelorApp(long jarg1, double[] jarg2, double[] jarg3, double[] jarg4, double[] jarg5, double[] jarg6) {
    return edkJavaJNI.IEE_GetAverageBandPowersForZennelorApp(jarg1, jarg2, jarg3, jarg4, jarg5, jarg6);
  }

  public static int IEE_EngineConnect(String jarg1) {
    return edkJavaJNI.IEE_EngineConnect__SWIG_0(jarg1);
  }

  /**
   * Takes the event handle from IEE_EmoEngineEventCreate. The int result is the native return
   * code, and the same handle is what IEE_EmoEngineEventGetType and IEE_EmoEngineEventGetEmoState
   * read.
   */
  public static int IEE_EngineGetNextEvent(SWIGTYPE_p_void jarg1) {
    return edkJavaJNI.IEE_EngineGetNextEvent(SWIGTYPE_p_void.getCPtr(jarg1));
  }

  public static SWIGTYPE_p_void IEE_MotionDataCreate() {
    long cPtr = edkJavaJNI.IEE_MotionDataCreate();
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  /**
   * The metric goes over as its swigValue. A null metric therefore throws NullPointerException
   * here before any native call, while a null state handle becomes address 0.
   */
  public static int IS_PerformanceMetricIsActive(SWIGTYPE_p_void jarg1, IEE_PerformanceMetricAlgo_t jarg2) {
    return edkJavaJNI.IS_PerformanceMetricIsActive(SWIGTYPE_p_void.getCPtr(jarg1), jarg2.swigValue());
  }

  /**
   * Each Get*Score method returns the native float for the state handle it is given. Each matching
   * Get*ModelParams method returns nothing and takes three double boxes instead, which
   * double_p_value reads.
   */
  public static float IS_PerformanceMetricGetInstantaneousExcitementScore(SWIGTYPE_p_void jarg1) {
    return edkJavaJNI.IS_PerformanceMetricGetInstantaneousExcitementScore(SWIGTYPE_p_void.getCPtr(jarg1));
  }

  public static void IS_PerformanceMetricGetInstantaneousExcitementModelParams(SWIGTYPE_p_void jarg1, SWIGTYPE_p_double jarg2, SWIGTYPE_p_double jarg3, SWIGTYPE_p_double jarg4) {
    edkJavaJNI.IS_PerformanceMetricGetInstantaneousExcitementModelParams(SWIGTYPE_p_void.getCPtr(jarg1), SWIGTYPE_p_double.getCPtr(jarg2), SWIGTYPE_p_double.getCPtr(jarg3), SWIGTYPE_p_double.getCPtr(jarg4));
  }

  public static float IS_PerformanceMetricGetRelaxationScore(SWIGTYPE_p_void jarg1) {
    return edkJavaJNI.IS_PerformanceMetricGetRelaxationScore(SWIGTYPE_p_void.getCPtr(jarg1));
  }

  public static void IS_PerformanceMetricGetRelaxationModelParams(SWIGTYPE_p_void jarg1, SWIGTYPE_p_double jarg2, SWIGTYPE_p_double jarg3, SWIGTYPE_p_double jarg4) {
    edkJavaJNI.IS_PerformanceMetricGetRelaxationModelParams(SWIGTYPE_p_void.getCPtr(jarg1), SWIGTYPE_p_double.getCPtr(jarg2), SWIGTYPE_p_double.getCPtr(jarg3), SWIGTYPE_p_double.getCPtr(jarg4));
  }

  public static float IS_PerformanceMetricGetStressScore(SWIGTYPE_p_void jarg1) {
    return edkJavaJNI.IS_PerformanceMetricGetStressScore(SWIGTYPE_p_void.getCPtr(jarg1));
  }

  public static void IS_PerformanceMetricGetStressModelParams(SWIGTYPE_p_void jarg1, SWIGTYPE_p_double jarg2, SWIGTYPE_p_double jarg3, SWIGTYPE_p_double jarg4) {
    edkJavaJNI.IS_PerformanceMetricGetStressModelParams(SWIGTYPE_p_void.getCPtr(jarg1), SWIGTYPE_p_double.getCPtr(jarg2), SWIGTYPE_p_double.getCPtr(jarg3), SWIGTYPE_p_double.getCPtr(jarg4));
  }

  public static float IS_PerformanceMetricGetEngagementBoredomScore(SWIGTYPE_p_void jarg1) {
    return edkJavaJNI.IS_PerformanceMetricGetEngagementBoredomScore(SWIGTYPE_p_void.getCPtr(jarg1));
  }

  public static void IS_PerformanceMetricGetEngagementBoredomModelParams(SWIGTYPE_p_void jarg1, SWIGTYPE_p_double jarg2, SWIGTYPE_p_double jarg3, SWIGTYPE_p_double jarg4) {
    edkJavaJNI.IS_PerformanceMetricGetEngagementBoredomModelParams(SWIGTYPE_p_void.getCPtr(jarg1), SWIGTYPE_p_double.getCPtr(jarg2), SWIGTYPE_p_double.getCPtr(jarg3), SWIGTYPE_p_double.getCPtr(jarg4));
  }

  public static float IS_PerformanceMetricGetInterestScore(SWIGTYPE_p_void jarg1) {
    return edkJavaJNI.IS_PerformanceMetricGetInterestScore(SWIGTYPE_p_void.getCPtr(jarg1));
  }

  public static void IS_PerformanceMetricGetInterestModelParams(SWIGTYPE_p_void jarg1, SWIGTYPE_p_double jarg2, SWIGTYPE_p_double jarg3, SWIGTYPE_p_double jarg4) {
    edkJavaJNI.IS_PerformanceMetricGetInterestModelParams(SWIGTYPE_p_void.getCPtr(jarg1), SWIGTYPE_p_double.getCPtr(jarg2), SWIGTYPE_p_double.getCPtr(jarg3), SWIGTYPE_p_double.getCPtr(jarg4));
  }

  public static float IS_PerformanceMetricGetFocusScore(SWIGTYPE_p_void jarg1) {
    return edkJavaJNI.IS_PerformanceMetricGetFocusScore(SWIGTYPE_p_void.getCPtr(jarg1));
  }

  public static void IS_PerformanceMetricGetFocusModelParams(SWIGTYPE_p_void jarg1, SWIGTYPE_p_double jarg2, SWIGTYPE_p_double jarg3, SWIGTYPE_p_double jarg4) {
    edkJavaJNI.IS_PerformanceMetricGetFocusModelParams(SWIGTYPE_p_void.getCPtr(jarg1), SWIGTYPE_p_double.getCPtr(jarg2), SWIGTYPE_p_double.getCPtr(jarg3), SWIGTYPE_p_double.getCPtr(jarg4));
  }

  /**
   * Both conversions apply: the channel goes out through swigValue and the returned code comes
   * back through IEE_EEG_ContactQuality_t.swigToEnum. A null channel therefore throws
   * NullPointerException.
   */
  public static IEE_EEG_ContactQuality_t IS_GetContactQuality(SWIGTYPE_p_void jarg1, IEE_InputChannels_t jarg2) {
    return IEE_EEG_ContactQuality_t.swigToEnum(edkJavaJNI.IS_GetContactQuality(SWIGTYPE_p_void.getCPtr(jarg1), jarg2.swigValue()));
  }

  /**
   * Takes a raw long instead of a handle box. No getCPtr conversion happens, so the caller
   * supplies the address itself.
   */
  public static int IEE_DataAcquisitionEnable(long hData, boolean arrEnableAll) {
    return edkJavaJNI.IEE_DataAcquisitionEnable(hData, arrEnableAll);
  }

  /**
   * EC_Connect and every EC_ method after it return the native int result untouched, except
   * EC_GetToken, which returns a String. No code is checked on this side, so each caller has to
   * test it.
   */
  public static int EC_Connect() {
    return edkJavaJNI.EC_Connect();
  }

  public static int EC_DeleteRecordingV3(int connectionId, String recordId, int size, String vararg, int startIndex, int length) {
    return edkJavaJNI.EC_DeleteRecordingV3(connectionId, recordId, size, vararg, startIndex, length);
  }

  /**
   * String arrays go to the native as the caller's own array object, here and in EC_UpdateTags,
   * EC_GetListExperiment, EC_GetListRecordingByTags, EC_Signup, EC_GetResponseString,
   * EC_GetLatestVersion and EC_UpdateProfile. Any element the native writes is therefore visible
   * to the caller afterwards.
   */
  public static int EC_CreateSession(int connectionId, int inputId, String[] arg) {
    return edkJavaJNI.EC_CreateSession(connectionId, inputId, arg);
  }

  public static int EC_FinishSession(int connectionId, String inputStr) {
    return edkJavaJNI.EC_FinishSession(connectionId, inputStr);
  }

  public static int EC_SetClientSecret(String client_id, String client_secret) {
    return edkJavaJNI.EC_SetClientSecret(client_id, client_secret);
  }

  public static int EC_JoinProtocol(int jarg1, int jarg2, String jarg3) {
    return edkJavaJNI.EC_JoinProtocol(jarg1, jarg2, jarg3);
  }

  /**
   * Returns the native String as it is, with no status code to test.
   */
  public static String EC_GetToken(int input) {
    return edkJavaJNI.EC_GetToken(input);
  }

  public static int EC_SetToken(String input) {
    return edkJavaJNI.EC_SetToken(input);
  }

  public static int EC_Signup(String jarg1, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6, String jarg7, String jarg8, String jarg9, String[] appCloudUserId) {
    return edkJavaJNI.EC_Signup(jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8, jarg9, appCloudUserId);
  }

  public static int EC_Login(String jarg1, String jarg2) {
    return edkJavaJNI.EC_Login(jarg1, jarg2);
  }

  public static int EC_GetUserDetail(SWIGTYPE_p_int jarg1) {
    return edkJavaJNI.EC_GetUserDetail(SWIGTYPE_p_int.getCPtr(jarg1));
  }

  public static int EC_CreateHeadset(int jarg1, int jarg2) {
    return edkJavaJNI.EC_CreateHeadset(jarg1, jarg2);
  }

  public static int EC_AcceptLicenseAgreement(int jarg1) {
    return edkJavaJNI.EC_AcceptLicenseAgreement(jarg1);
  }

  public static int EC_SetUserAgent(String jarg1) {
    return edkJavaJNI.EC_SetUserAgent(jarg1);
  }

  public static int EC_EnableAlwaysOn() {
    return edkJavaJNI.EC_EnableAlwaysOn();
  }

  public static int EC_EnableCloudThread() {
    return edkJavaJNI.EC_EnableCloudThread();
  }

  public static int EC_AddSessionAttribute(int jarg1, String jarg2, String jarg3, int jarg4) {
    return edkJavaJNI.EC_AddSessionAttribute(jarg1, jarg2, jarg3, jarg4);
  }

  public static int EC_UpdateTags(int arg0, String[] sessionId, int add) {
    return edkJavaJNI.EC_UpdateTags(arg0, sessionId, add);
  }

  public static int EC_CompareSession(int arg0, String sessionId, int startTime, int endTime, String compareId, int size, int compareType, int size2) {
    return edkJavaJNI.EC_CompareSession(arg0, sessionId, startTime, endTime, compareId, size, compareType, size2);
  }

  public static int EC_GetListTags(int request_id, int page, int limit, boolean global) {
    return edkJavaJNI.EC_GetListTags(request_id, page, limit, global);
  }

  public static int EC_GetListExperiment(int arg0, int page, int limit, boolean query, String[] value, int size, String tag, int size2) {
    return edkJavaJNI.EC_GetListExperiment(arg0, page, limit, query, value, size, tag, size2);
  }

  public static int EC_GetListRecording(int arg0, int page, int limit, int query, String sourceRecord, int experimentid) {
    return edkJavaJNI.EC_GetListRecording(arg0, page, limit, query, sourceRecord, experimentid);
  }

  public static int EC_GetListRecordingByTags(int arg0, int page, int limit, String[] value, int size, int status, String sessionId, int experimentId) {
    return edkJavaJNI.EC_GetListRecordingByTags(arg0, page, limit, value, size, status, sessionId, experimentId);
  }

  public static int EC_GetRecordingDetail(int arg0, String recordId) {
    return edkJavaJNI.EC_GetRecordingDetail(arg0, recordId);
  }

  public static int EC_StartRecordData(int jarg1) {
    return edkJavaJNI.EC_StartRecordData(jarg1);
  }

  /**
   * Along with the connection int and record id, passes the time box's address; read its content
   * with int_p_value.
   */
  public static int EC_GetTimeRecording(int arg0, String recordId, SWIGTYPE_p_int time) {
    return edkJavaJNI.EC_GetTimeRecording(arg0, recordId, SWIGTYPE_p_int.getCPtr(time));
  }

  public static int EC_AbortRecordData(int jarg1) {
    return edkJavaJNI.EC_AbortRecordData(jarg1);
  }

  public static int EC_GetLastBaseline(int jarg1) {
    return edkJavaJNI.EC_GetLastBaseline(jarg1);
  }

  public static int EC_PauseRecordData(int jarg1) {
    return edkJavaJNI.EC_PauseRecordData(jarg1);
  }

  public static int EC_ResumeRecordData(int jarg1) {
    return edkJavaJNI.EC_ResumeRecordData(jarg1);
  }

  public static int EC_Marker_RecordingStart(int jarg1) {
    return edkJavaJNI.EC_Marker_RecordingStart(jarg1);
  }

  public static int EC_Marker_EyeOpenStart(int jarg1) {
    return edkJavaJNI.EC_Marker_EyeOpenStart(jarg1);
  }

  public static int EC_Marker_EyeOpenEnd(int jarg1) {
    return edkJavaJNI.EC_Marker_EyeOpenEnd(jarg1);
  }

  public static int EC_Marker_EyeClosedStart(int jarg1) {
    return edkJavaJNI.EC_Marker_EyeClosedStart(jarg1);
  }

  public static int EC_Marker_EyeClosedEnd(int jarg1) {
    return edkJavaJNI.EC_Marker_EyeClosedEnd(jarg1);
  }

  /**
   * Start and end markers take the same argument types, so one int box can be passed to both.
   */
  public static int EC_Marker_ActionDataStart(int jarg1, String jarg2, SWIGTYPE_p_int jarg3) {
    return edkJavaJNI.EC_Marker_ActionDataStart(jarg1, jarg2, SWIGTYPE_p_int.getCPtr(jarg3));
  }

  public static int EC_Marker_ActionDataEnd(int jarg1, String jarg2, SWIGTYPE_p_int jarg3) {
    return edkJavaJNI.EC_Marker_ActionDataEnd(jarg1, jarg2, SWIGTYPE_p_int.getCPtr(jarg3));
  }

  public static int EC_DeleteRecording(int arg0, String recordId) {
    return edkJavaJNI.EC_DeleteRecording(arg0, recordId);
  }

  public static int EC_SaveOfflineInfo(int arg0, String recordId, boolean status) {
    return edkJavaJNI.EC_SaveOfflineInfo(arg0, recordId, status);
  }

  public static int EC_GetResponseString(int jarg1, int jarg2, String[] jarg3) {
    return edkJavaJNI.EC_GetResponseString(jarg1, jarg2, jarg3);
  }

  public static int EC_StopRecordData(int jarg1, boolean jarg2) {
    return edkJavaJNI.EC_StopRecordData(jarg1, jarg2);
  }

  public static int EC_LoginWithFacebook(String jarg1) {
    return edkJavaJNI.EC_LoginWithFacebook(jarg1);
  }

  public static int EC_GetDefaultUser() {
    return edkJavaJNI.EC_GetDefaultUser();
  }

  public static int EC_SetDefaultOfflineUser(int jarg1) {
    return edkJavaJNI.EC_SetDefaultOfflineUser(jarg1);
  }

  public static int EC_SetDefaultPath(String jarg1) {
    return edkJavaJNI.EC_SetDefaultPath(jarg1);
  }

  public static int EC_Logout(int jarg1) {
    return edkJavaJNI.EC_Logout(jarg1);
  }

  public static int EC_CheckToken(String jarg1) {
    return edkJavaJNI.EC_CheckToken(jarg1);
  }

  /**
   * Six separate int boxes go over in order as jarg6 to jarg11. Each needs its own box from
   * new_int_p so it can be read apart with int_p_value, and a null among them is sent as address
   * 0.
   */
  public static int EC_GetOfflineReport(int jarg1, String jarg2, String jarg3, int jarg4, int jarg5, SWIGTYPE_p_int jarg6, SWIGTYPE_p_int jarg7, SWIGTYPE_p_int jarg8, SWIGTYPE_p_int jarg9, SWIGTYPE_p_int jarg10, SWIGTYPE_p_int jarg11) {
    return edkJavaJNI.EC_GetOfflineReport(jarg1, jarg2, jarg3, jarg4, jarg5, SWIGTYPE_p_int.getCPtr(jarg6), SWIGTYPE_p_int.getCPtr(jarg7), SWIGTYPE_p_int.getCPtr(jarg8), SWIGTYPE_p_int.getCPtr(jarg9), SWIGTYPE_p_int.getCPtr(jarg10), SWIGTYPE_p_int.getCPtr(jarg11));
  }

  public static int EC_GetLatestVersion(String jarg1, String[] jarg2) {
    return edkJavaJNI.EC_GetLatestVersion(jarg1, jarg2);
  }

  public static int EC_ReuploadData(int arg0, String recordId) {
    return edkJavaJNI.EC_ReuploadData(arg0, recordId);
  }

  /**
   * All profile fields go over as Strings, birth year included, so no number parsing happens on
   * this side. The two tag arrays are the caller's own objects.
   */
  public static int EC_UpdateProfile(int arg0, String recordId, String profileId, String firstname, String lastname, String birthyear, String country, String state, String city, String[] profileTags, String[] optionsTags, int cloud) {
    return edkJavaJNI.EC_UpdateProfile(arg0, recordId, profileId, firstname, lastname, birthyear, country, state, city, profileTags, optionsTags, cloud);
  }

  public static int EC_CancelReuploadData(int arg0) {
    return edkJavaJNI.EC_CancelReuploadData(arg0);
  }

  public static int EC_AffectivDownloadFile(int arg0, String inputStr, String inputflag, String output, String version, int size, int index, String index2) {
    return edkJavaJNI.EC_AffectivDownloadFile(arg0, inputStr, inputflag, output, version, size, index, index2);
  }

  /**
   * Like the other EC_ wrappers, this sends the profile id and value string to the native
   * unchanged, with no check on the Java side.
   */
  public static int EC_ChangePassword(int arg0, String profileId, String value) {
    return edkJavaJNI.EC_ChangePassword(arg0, profileId, value);
  }
}
