/*
 * Declares the Java side of a native library. Every method is static and native, so its body is
 * bound at first call, and Java throws UnsatisfiedLinkError if no loaded library supplies it. The
 * methods form several groups: holder and array helpers addressed by long handles, struct field
 * accessors, getters for status codes, event types and enumerations, and then engine, headset,
 * sample data, emotion-state, mental-command, facial-expression and cloud operations. Most data
 * moves as long handles: a create or new method returns one, other methods read or fill what it
 * refers to, and a delete or free method in the same group takes it back. The class has no fields,
 * so all shared state lives on the native side.
 */
package com.zennelor.sdk;

// Raw native entry points of the Zennelor SDK library.
public class edkJavaJNI {

  /**
   * The handle comes back as a bare long rather than an object, so the garbage collector cannot
   * reclaim what it refers to. In this class, delete_int_p is the only way to release it, and
   * nothing on the Java side stops a handle from being used after that call.
   */
  public final static native long new_int_p();
  /**
   * Takes the starting value directly. For 5, one call does the work of new_int_p followed by
   * int_p_assign(handle, 5), with one native crossing instead of two.
   */
  public final static native long copy_int_p(int jarg1);
  public final static native void delete_int_p(long jarg1);
  public final static native void int_p_assign(long jarg1, int jarg2);
  /**
   * Reads the current value through the handle. A value that native code writes through a handle
   * it was given is seen from Java this way.
   */
  public final static native int int_p_value(long jarg1);
  /**
   * Unlike int_p, values here travel as a Java long. An int stops at 2147483647, while a long also
   * holds values up to 4294967295, so 3000000000 round-trips without turning negative.
   */
  public final static native long new_uint_p();
  public final static native long copy_uint_p(long jarg1);
  public final static native void delete_uint_p(long jarg1);
  /**
   * The handle and the value are both long, so they are told apart only by position. Swapping them
   * still compiles; the same holds for ulong_p_assign.
   */
  public final static native void uint_p_assign(long jarg1, long jarg2);
  public final static native long uint_p_value(long jarg1);
  public final static native long new_ulong_p();
  public final static native long copy_ulong_p(long jarg1);
  public final static native void delete_ulong_p(long jarg1);
  public final static native void ulong_p_assign(long jarg1, long jarg2);
  public final static native long ulong_p_value(long jarg1);
  public final static native long new_float_p();
  /**
   * Same pattern as int_p, but the stored value is a float, passed and returned by value.
   */
  public final static native long copy_float_p(float jarg1);
  public final static native void delete_float_p(long jarg1);
  public final static native void float_p_assign(long jarg1, float jarg2);
  public final static native float float_p_value(long jarg1);
  public final static native long new_double_p();
  public final static native long copy_double_p(double jarg1);
  public final static native void delete_double_p(long jarg1);
  public final static native void double_p_assign(long jarg1, double jarg2);
  public final static native double double_p_value(long jarg1);
  /**
   * Takes an element count and returns a handle that carries no length. The caller must remember
   * the count, so that indices passed to double_array_getitem and double_array_setitem stay
   * between 0 and count minus 1. Java adds no range check here.
   */
  public final static native long new_double_array(int jarg1);
  public final static native void delete_double_array(long jarg1);
  /**
   * The index goes to native code unchanged. For an array made with new_double_array(4), indices 0
   * to 3 are the elements that were allocated.
   */
  public final static native double double_array_getitem(long jarg1, int jarg2);
  public final static native void double_array_setitem(long jarg1, int jarg2, double jarg3);
  public final static native String new_char_p();
  public final static native String copy_char_p(char jarg1);
  public final static native void delete_char_p(String jarg1);
  public final static native void char_p_assign(String jarg1, char jarg2);
  public final static native char char_p_value(String jarg1);
  /**
   * Each profileVersionInfo is reached through its handle. The accessors below read or write one
   * field per call.
   */
  public final static native long new_profileVersionInfo();
  public final static native void delete_profileVersionInfo(long jarg1);
  /**
   * Every accessor gets both the raw handle and the profileVersionInfo object it belongs to.
   * Because the object is a call argument, it stays reachable for the whole native call.
   */
  public final static native void profileVersionInfo_version_set(long jarg1, profileVersionInfo jarg1_, int jarg2);
  public final static native int profileVersionInfo_version_get(long jarg1, profileVersionInfo jarg1_);
  /**
   * last_modified crosses as a Java String in both directions, while version is an int.
   */
  public final static native void profileVersionInfo_last_modified_set(long jarg1, profileVersionInfo jarg1_, String jarg2);
  public final static native String profileVersionInfo_last_modified_get(long jarg1, profileVersionInfo jarg1_);
  /**
   * Returns its value through a method call, so the value is not a compile-time constant and
   * cannot be used where Java requires one.
   */
  public final static native int MAX_NUM_OF_BACKUP_PROFILE_VERSION_get();
  public final static native long new_CustomerSecurity();
  public final static native void delete_CustomerSecurity(long jarg1);
  /**
   * Takes no CustomerSecurity handle, so its result does not depend on any object made by
   * new_CustomerSecurity.
   */
  public final static native double CustomerSecurity_zennelor_func(double jarg1);
  /**
   * Status codes exist only on the native side and are read at run time. A method result is not a
   * constant expression, so these values cannot be case labels in a switch. Each call crosses into
   * native code, so a value read once can be stored and reused.
   */
  public final static native int EDK_RESERVED1_get();
  /**
   * Many methods below return an int status; comparing it with the value read here tells success
   * apart from the other codes in this group.
   */
  public final static native int EDK_OK_get();
  public final static native int EDK_NO_EVENT_get();
  public final static native int EDK_INVALID_PROFILE_ARCHIVE_get();
  public final static native int EDK_NO_USER_FOR_BASEPROFILE_get();
  public final static native int EDK_CANNOT_ACQUIRE_DATA_get();
  public final static native int EDK_BUFFER_TOO_SMALL_get();
  public final static native int EDK_OUT_OF_RANGE_get();
  public final static native int EDK_INVALID_PARAMETER_get();
  public final static native int EDK_PARAMETER_LOCKED_get();
  public final static native int EDK_EMOENGINE_UNINITIALIZED_get();
  public final static native int EDK_EMOENGINE_DISCONNECTED_get();
  public final static native int EDK_HEADSET_NOT_AVAILABLE_get();
  public final static native int EDK_HEADSET_IS_OFF_get();
  public final static native int EDK_OPTIMIZATION_IS_ON_get();
  public final static native int EDK_SAVING_IS_RUNNING_get();
  public final static native int EDK_FILESYSTEM_ERROR_get();
  public final static native int EDK_INVALID_USER_ID_get();
  public final static native int EDK_UNKNOWN_ERROR_get();
  public final static native int EDK_GYRO_NOT_CALIBRATED_get();
  public final static native int EDK_COULDNT_CONNECT_get();
  public final static native int EDK_COULDNT_RESOLVE_HOST_get();
  public final static native int EDK_OPERATION_TIMEDOUT_get();
  public final static native int EDK_NO_INTERNET_CONNECTION_get();
  public final static native int EDK_ACCESS_DENIED_get();
  public final static native int EDK_EMOTIVCLOUD_UNINITIALIZED_get();
  public final static native int EDK_EMOENGINE_PROXY_ERROR_get();
  public final static native int EDK_UPLOAD_FAILED_get();
  public final static native int EDK_CLOUD_PROFILE_EXISTS_get();
  public final static native int EDK_AUTHENTICATION_ERROR_get();
  public final static native int EDK_FILE_NOT_FOUND_get();
  public final static native int EDK_FILE_EXISTS_get();
  public final static native int EDK_MC_EXCESS_MAX_ACTIONS_get();
  public final static native int EDK_MC_INVALID_ACTIVE_ACTION_get();
  public final static native int EDK_MC_INVALID_TRAINING_ACTION_get();
  public final static native int EDK_MC_INVALID_TRAINING_CONTROL_get();
  public final static native int EDK_FE_NO_SIG_AVAILABLE_get();
  public final static native int EDK_INVALID_CLOUD_USER_ID_get();
  public final static native int EDK_CLOUD_USER_ID_DONT_LOGIN_get();
  public final static native int EDK_DEVICE_CODE_ERROR_get();
  public final static native int EDK_NO_ACTIVE_LICENSE_get();
  public final static native int EDK_LICENSE_ERROR_get();
  public final static native int EDK_LICENSE_EXPIRED_get();
  public final static native int EDK_LICENSE_NO_EEG_get();
  public final static native int EDK_APP_INVALID_DATE_get();
  public final static native int EDK_APP_QUOTA_EXCEEDED_get();
  public final static native int EDK_LICENSE_REGISTERED_get();
  public final static native int EDK_LICENSE_NOT_FOUND_get();
  public final static native int EDK_LICENSE_DEVICE_LIMITED_get();
  public final static native int EDK_UPDATE_LICENSE_get();
  public final static native int EDK_OVER_QUOTA_get();
  public final static native int EDK_INVALID_ENGINE_USER_ID_get();
  public final static native int EDK_OVER_DEVICE_LIST_get();
  public final static native int EDK_COULDNT_RESOLVE_PROXY_get();
  public final static native int EDK_INVALID_DEBIT_NUMBER_get();
  public final static native int EDK_INVALID_DEV_ID_ERROR_get();
  public final static native int EDK_INVALID_DEBIT_ERROR_get();
  /**
   * A single getter standing apart from the EDK_ status group.
   */
  public final static native int ECRT_Signup_get();
  public final static native int IED_COUNTER_get();
  public final static native int IED_O1_get();
  public final static native int IMD_COUNTER_get();
  /**
   * Event kinds as plain ints. IEE_EmoEngineEventGetType returns an int that can be compared with
   * these at run time. IEE_AllEvent_get sits further down rather than in this group.
   */
  public final static native int IEE_ReservedEvent_get();
  public final static native int IEE_EmulatorError_get();
  public final static native int IEE_InternalStateChanged_get();
  public final static native int IEE_FacialExpressionEvent_get();
  public final static native int IEE_UserAdded_get();
  public final static native int IEE_UserRemoved_get();
  public final static native int IEE_EmoStateUpdated_get();
  public final static native int IEE_ProfileEvent_get();
  public final static native int IEE_MentalCommandEvent_get();
  public final static native int IEE_UnknownEvent_get();
  public final static native int IEE_FacialExpressionNoEvent_get();
  public final static native int IEE_MentalCommandNoEvent_get();
  /**
   * Returns an event handle. IEE_EngineGetNextEvent takes it as its only argument, the read
   * methods that follow take it first, and IEE_EmoEngineEventFree takes it back.
   */
  public final static native long IEE_EmoEngineEventCreate();
  public final static native void IEE_EmoEngineEventFree(long jarg1);
  /**
   * Both arguments are bare longs. Passing an emotion-state handle and an event handle in the
   * wrong order is not caught by the compiler.
   */
  public final static native int IEE_EmoEngineEventGetEmoState(long jarg1, long jarg2);
  public final static native int IEE_EmoEngineEventGetType(long jarg1);
  /**
   * The int return is a status, so any user id produced has to come back through the second long
   * argument.
   */
  public final static native int IEE_EmoEngineEventGetUserId(long jarg1, long jarg2);
  public final static native long IEE_EmoStateCreate();
  public final static native void IEE_EmoStateFree(long jarg1);
  /**
   * Java strings cannot be changed in place. A String[] argument is the only way the native side
   * can hand back a string alongside the int status.
   */
  public final static native int IEE_GetEditionName(String[] jarg1);
  public final static native long IEE_ProfileEventCreate();
  /**
   * These take the event handle and return an int, with no separate status value.
   */
  public final static native int IEE_FacialExpressionEventGetType(long jarg1);
  public final static native int IEE_MentalCommandEventGetType(long jarg1);
  public final static native void IEE_CheckDetectionsEnabled(long jarg1);
  public final static native int IEE_CHAN_O1_get();
  public final static native int IEE_CHAN_CMS_get();
  /**
   * IEE_FFTSetWindowingType further down takes its window choice as an int, the same type these
   * getters return.
   */
  public final static native int IEE_BLACKMAN_get();
  public final static native int IEE_HAMMING_get();
  public final static native int IEE_HANN_get();
  public final static native int IEE_HANNING_get();
  public final static native int IEE_RECTANGLE_get();
  public final static native int NO_SIG_get();
  /**
   * FE_ and MC_ getters supply action values as plain ints. Several training and state methods
   * below take or return actions as int.
   */
  public final static native int FE_NEUTRAL_get();
  public final static native int FE_BLINK_get();
  public final static native int FE_WINK_LEFT_get();
  public final static native int FE_WINK_RIGHT_get();
  public final static native int FE_HORIEYE_get();
  public final static native int FE_SURPRISE_get();
  public final static native int FE_FROWN_get();
  public final static native int FE_SMILE_get();
  public final static native int FE_CLENCH_get();
  public final static native int FE_LAUGH_get();
  public final static native int FE_SMIRK_LEFT_get();
  public final static native int FE_SMIRK_RIGHT_get();
  public final static native int FE_NONE_get();
  public final static native int FE_SIG_UNIVERSAL_get();
  public final static native int MC_NEUTRAL_get();
  public final static native int MC_PUSH_get();
  public final static native int MC_PULL_get();
  public final static native int MC_LIFT_get();
  public final static native int MC_DROP_get();
  public final static native int MC_LEFT_get();
  public final static native int MC_RIGHT_get();
  public final static native int MC_ROTATE_LEFT_get();
  public final static native int MC_ROTATE_RIGHT_get();
  public final static native int MC_ROTATE_CLOCKWISE_get();
  public final static native int MC_ROTATE_COUNTER_CLOCKWISE_get();
  public final static native int MC_ROTATE_FORWARDS_get();
  public final static native int MC_ROTATE_REVERSE_get();
  public final static native int MC_DISAPPEAR_get();
  public final static native int MC_NONE_get();
  /**
   * The DT_ and PM_ getters are read the same way as the status codes: one native call per value,
   * with nothing kept on the Java side.
   */
  public final static native int DT_EyeMovement_get();
  public final static native int DT_FacialExpression_get();
  public final static native int DT_MentalCommand_get();
  public final static native int DT_Engagement_get();
  public final static native int DT_Stress_get();
  public final static native int DT_Relaxation_get();
  public final static native int DT_Excitement_get();
  public final static native int DT_Interest_get();
  public final static native int DT_Focus_get();
  public final static native int DT_BlinkAndWink_get();
  public final static native int DT_AllDetections_get();
  public final static native int IEE_FACIALEXPRESSION_get();
  public final static native int PM_EXCITEMENT_get();
  public final static native int PM_ENGAGEMENT_get();
  public final static native int PM_STRESS_get();
  public final static native int PM_RELAXATION_get();
  public final static native int PM_INTEREST_get();
  public final static native int PM_FOCUS_get();
  /**
   * Returns only a status; the two movement values it produces come back through the second and
   * third long arguments.
   */
  public final static native int IEE_HeadsetGetGyroDelta(long jarg1, long jarg2, long jarg3);
  /**
   * Uses the same String[] approach as IEE_GetEditionName to return the serial number alongside
   * the int status.
   */
  public final static native int IEE_HeadsetGetSerialNumber(long jarg1, String[] jarg2);
  public final static native double IEE_GetSecurityCode();
  /**
   * Takes a double, the type IEE_GetSecurityCode returns, and reports the outcome as an int.
   */
  public final static native int IEE_CheckSecurityCode(double jarg1);
  /**
   * The handle returned here is the long that the IEE_Data methods below take first, and
   * IEE_DataFree releases it.
   */
  public final static native long IEE_DataCreate();
  public final static native void IEE_DataFree(long jarg1);
  /**
   * Takes five bare longs and no Java array. Any buffer it reads or fills must already exist on
   * the native side and be referred to by a handle.
   */
  public final static native int IEE_DataGetMultiChannels(long jarg1, long jarg2, long jarg3, long jarg4, long jarg5);
  /**
   * Same pattern as double_array, but with int items. The count given to
   * new_IEE_EEG_ContactQuality_array bounds the valid indices, and Java does not check them.
   */
  public final static native int IEE_EEG_ContactQuality_array_getitem(long jarg1, int jarg2);
  public final static native void IEE_EEG_ContactQuality_array_setitem(long jarg1, int jarg2, int jarg3);
  public final static native long new_IEE_EEG_ContactQuality_array(int jarg1);
  public final static native void delete_IEE_EEG_ContactQuality_array(long jarg1);
  /**
   * The user count is not the return value, which is a status; it has to come back through the
   * long argument.
   */
  public final static native int IEE_EngineGetNumUser(long jarg1);
  /**
   * Returns void, so no status comes back. Both readings come back only through the second and
   * third longs.
   */
  public final static native void IS_GetBatteryChargeLevel(long jarg1, long jarg2, long jarg3);
  public final static native long IS_Create();
  /**
   * Same layout as the contact-quality array: int items addressed by index, with the length known
   * only to the caller.
   */
  public final static native int IEE_DataChannel_array_getitem(long jarg1, int jarg2);
  public final static native void IEE_DataChannel_array_setitem(long jarg1, int jarg2, int jarg3);
  public final static native long new_IEE_DataChannel_array(int jarg1);
  public final static native void delete_IEE_DataChannel_array(long jarg1);
  /**
   * IEE_DataUpdateHandle, IEE_DataGetNumberOfSample and IEE_DataGetSamplingRate each take two
   * longs and return a status. Any count or rate produced comes back through the second long.
   */
  public final static native int IEE_DataUpdateHandle(long jarg1, long jarg2);
  public final static native int IEE_DataGetNumberOfSample(long jarg1, long jarg2);
  public final static native int IEE_DataGetSamplingRate(long jarg1, long jarg2);
  public final static native int IEE_SetHeadsetSettings(long jarg1, long jarg2, long jarg3, long jarg4, long jarg5, long jarg6);
  /**
   * Java arrays are passed by reference, so native code can fill these five double arrays in
   * place; the caller sees the values once the call returns. IEE_GetAverageBandPowers below does
   * the same work through long handles instead.
   */
  public final static native int IEE_GetAverageBandPowersForZennelorApp(long jarg1, double[] jarg2, double[] jarg3, double[] jarg4, double[] jarg5, double[] jarg6);
  public final static native int IEE_GetAverageBandPowers(long jarg1, int jarg2, long jarg3, long jarg4, long jarg5, long jarg6, long jarg7);
  public final static native int IEE_EnableDiagnostics(String jarg1, int jarg2, int jarg3);
  /**
   * The buffer size goes in as a float by value, but IEE_DataGetBufferSizeInSec reads it back
   * through a long argument. Setting and getting therefore use different kinds of argument.
   */
  public final static native int IEE_DataSetBufferSizeInSec(float jarg1);
  public final static native int IEE_DataGetBufferSizeInSec(long jarg1);
  /**
   * Channels are chosen by int. Enabling takes a Java boolean, and the query returns a boolean
   * directly rather than a status.
   */
  public final static native boolean IEE_IsChannelEnabled(int jarg1);
  public final static native void IEE_EnableChannel(int jarg1, boolean jarg2);
  /**
   * Connecting takes a String, and the remote form adds an int. IEE_EngineDisconnect takes no
   * arguments, so it cannot target one connection among several.
   */
  public final static native int IEE_EngineConnect__SWIG_0(String jarg1);
  public final static native int IEE_EngineRemoteConnect(String jarg1, int jarg2);
  public final static native int IEE_EngineDisconnect();
  /**
   * The int result is a status, separate from the event type later read with
   * IEE_EmoEngineEventGetType on the same handle.
   */
  public final static native int IEE_EngineGetNextEvent(long jarg1);
  public final static native int IEE_EngineClearEventQueue(int jarg1);
  public final static native void IEE_EnableDetections(long jarg1);
  /**
   * The IS_ methods take an emotion-state handle, such as one from IS_Create or
   * IEE_EmoStateCreate, as their first argument.
   */
  public final static native float IS_GetTimeFromStart(long jarg1);
  public final static native void IS_Init(long jarg1);
  public final static native void IS_Free(long jarg1);
  public final static native void IS_Copy(long jarg1, long jarg2);
  /**
   * The comparison methods here return int, not boolean, so a Java if cannot use the result until
   * it is compared with a number.
   */
  public final static native int IS_Equal(long jarg1, long jarg2);
  public final static native int IS_EmoEngineEqual(long jarg1, long jarg2);
  public final static native int IS_FacialExpressionEqual(long jarg1, long jarg2);
  public final static native int IS_MentalCommandEqual(long jarg1, long jarg2);
  public final static native int IS_PerformanceMetricEqual(long jarg1, long jarg2);
  /**
   * Both return void; the two values each produces come back only through the second and third
   * longs.
   */
  public final static native void IS_FacialExpressionGetEyeLocation(long jarg1, long jarg2, long jarg3);
  public final static native void IS_FacialExpressionGetEyelidState(long jarg1, long jarg2, long jarg3);
  /**
   * Takes a data handle, an int selector and two longs, and returns only a status.
   */
  public final static native int IEE_DataGet(long jarg1, int jarg2, long jarg3, long jarg4);
  public final static native int IEE_SetHardwarePlayerDisplay(long jarg1, long jarg2);
  public final static native int IEE_SoftwareGetVersion(String jarg1, long jarg2, long jarg3);
  public final static native int IS_GetWirelessSignalStatus(long jarg1);
  /**
   * The window type goes in as an int, but IEE_FFTGetWindowingType reads it back through a long
   * argument.
   */
  public final static native int IEE_FFTSetWindowingType(long jarg1, int jarg2);
  public final static native int IEE_FFTGetWindowingType(long jarg1, long jarg2);
  public final static native int IEE_AllEvent_get();
  /**
   * The profile size comes back through the second long. It is the count a caller would use to
   * size the byte[] for IEE_GetUserProfileBytes.
   */
  public final static native int IEE_GetUserProfileSize(long jarg1, long jarg2);
  public final static native int IEE_GetUserProfile(long jarg1, long jarg2);
  /**
   * Saving and loading name the profile file with a String path. Only an int status comes back.
   */
  public final static native int IEE_SaveUserProfile(long jarg1, String jarg2);
  public final static native int IEE_LoadUserProfile(long jarg1, String jarg2);
  /**
   * The array and its size are passed separately, and the size is a long while Java array lengths
   * are int. The caller must keep byteArraySize consistent with byteArray.length, since nothing
   * here compares them.
   */
  public final static native int IEE_GetUserProfileBytes(long version, byte[] byteArray, long byteArraySize);
  public final static native int IEE_SetUserProfile(long profileHandle, byte[] byteArray, long byteArraySize);
  public final static native int IEE_GetBaseProfile(long jarg1);
  /**
   * Training control and training action are set with int values and read back through long
   * arguments, as with the FFT window type.
   */
  public final static native int IEE_MentalCommandSetTrainingControl(long jarg1, int jarg2);
  public final static native int IEE_MentalCommandGetTrainingTime(long jarg1, long jarg2);
  public final static native int IEE_MentalCommandGetTrainingAction(long jarg1, long jarg2);
  public final static native int IEE_MentalCommandGetTrainedSignatureActions(long jarg1, long jarg2);
  public final static native int IEE_MentalCommandSetTrainingAction(long jarg1, int jarg2);
  public final static native int IEE_MentalCommandGetActiveActions(long jarg1, long jarg2);
  public final static native int IEE_MentalCommandSetActiveActions(long jarg1, long jarg2);
  /**
   * These read the current mental-command result straight from the state handle. The action is an
   * int, its power a float, and the active flag an int rather than a boolean.
   */
  public final static native int IS_MentalCommandGetCurrentAction(long stateHandle);
  public final static native float IS_MentalCommandGetCurrentActionPower(long stateHandle);
  public final static native int IS_MentalCommandIsActive(long stateHandle);
  /**
   * Signature caching and cache size follow the same rule: a set call takes the value as a long
   * argument, and the get call receives a long to write into.
   */
  public final static native int IEE_MentalCommandSetSignatureCaching(long jarg1, long jarg2);
  public final static native int IEE_MentalCommandGetSignatureCaching(long jarg1, long jarg2);
  public final static native int IEE_MentalCommandGetSignatureCacheSize(long jarg1, long jarg2);
  public final static native int IEE_MentalCommandSetSignatureCacheSize(long jarg1, long jarg2);
  public final static native int IEE_HeadsetGyroRezero(long jarg1);
  /**
   * Sensor descriptors use the same accessor shape as profileVersionInfo: a raw handle, the owning
   * object, and one field per call.
   */
  public final static native long new_IInputSensorDescriptor_t();
  public final static native void delete_IInputSensorDescriptor_t(long jarg1);
  public final static native void IInputSensorDescriptor_t_fExists_set(long jarg1, IInputSensorDescriptor_t jarg1_, int jarg2);
  public final static native int IInputSensorDescriptor_t_fExists_get(long jarg1, IInputSensorDescriptor_t jarg1_);
  public final static native void IInputSensorDescriptor_t_channelId_set(long jarg1, IInputSensorDescriptor_t jarg1_, int jarg2);
  public final static native int IInputSensorDescriptor_t_channelId_get(long jarg1, IInputSensorDescriptor_t jarg1_);
  public final static native void IInputSensorDescriptor_t_pszLabel_set(long jarg1, IInputSensorDescriptor_t jarg1_, String jarg2);
  public final static native String IInputSensorDescriptor_t_pszLabel_get(long jarg1, IInputSensorDescriptor_t jarg1_);
  public final static native void IInputSensorDescriptor_t_xLoc_set(long jarg1, IInputSensorDescriptor_t jarg1_, double jarg2);
  public final static native double IInputSensorDescriptor_t_xLoc_get(long jarg1, IInputSensorDescriptor_t jarg1_);
  public final static native void IInputSensorDescriptor_t_yLoc_set(long jarg1, IInputSensorDescriptor_t jarg1_, double jarg2);
  public final static native double IInputSensorDescriptor_t_yLoc_get(long jarg1, IInputSensorDescriptor_t jarg1_);
  public final static native void IInputSensorDescriptor_t_zLoc_set(long jarg1, IInputSensorDescriptor_t jarg1_, double jarg2);
  public final static native double IInputSensorDescriptor_t_zLoc_get(long jarg1, IInputSensorDescriptor_t jarg1_);
  /**
   * Unlike the field accessors, this passes only the IInputSensorDescriptor_t object, with no
   * separate handle argument.
   */
  public final static native int IEE_HeadsetGetSensorDetails(int jarg1, long jarg2, IInputSensorDescriptor_t jarg3);
  /**
   * Motion data repeats the EEG data calls: an int-item channel array, a create and free pair, a
   * buffer size set by float and read through a long, and sample count, sampling rate and
   * multi-channel reads through longs.
   */
  public final static native long new_IEE_MotionDataChannel_array(int jarg1);
  public final static native void delete_IEE_MotionDataChannel_array(long jarg1);
  public final static native int IEE_MotionDataChannel_array_getitem(long jarg1, int jarg2);
  public final static native void IEE_MotionDataChannel_array_setitem(long jarg1, int jarg2, int jarg3);
  public final static native long IEE_MotionDataCreate();
  public final static native void IEE_MotionDataFree(long jarg1);
  public final static native int IEE_MotionDataGet(long jarg1, int jarg2, long jarg3, long jarg4);
  public final static native int IEE_MotionDataSetBufferSizeInSec(float jarg1);
  public final static native int IEE_MotionDataGetBufferSizeInSec(long jarg1);
  public final static native int IEE_MotionDataGetNumberOfSample(long jarg1, long jarg2);
  public final static native int IEE_MotionDataGetMultiChannels(long jarg1, long jarg2, long jarg3, long jarg4, long jarg5);
  public final static native int IEE_MotionDataGetSamplingRate(long jarg1, long jarg2);
  public final static native int IEE_MotionDataUpdateHandle(long jarg1, long jarg2);
  /**
   * Takes six longs: the first named as an event handle, and the rest named as places for the
   * values it returns.
   */
  public final static native int IEE_GetHeadsetSettings(long eventHandle, long data, long pnState, long Wpa, long Har, long HardwareVer);
  public final static native int IEE_HardwareGetVersion(long hEvent, long fwVersion);
  public final static native int IEE_MentalCommandStartSamplingNeutral(long hEmoState);
  public final static native int IEE_MentalCommandStopSamplingNeutral(long hEmoState);
  /**
   * The getter takes four long handles for the four values it returns, while the setter takes four
   * plain ints. Values go in by value but come out only through handles.
   */
  public final static native int IEE_MentalCommandGetActionSensitivity(long hEmoState, long pValue0, long pValue1, long pValue2, long pValue3);
  public final static native int IEE_MentalCommandSetActionSensitivity(long hEmoState, int values0, int values1, int values2, int values3);
  /**
   * The activation level follows the same pattern: read through pnActionBits as a long, written as
   * a plain int.
   */
  public final static native int IEE_MentalCommandGetActivationLevel(long hEmoState, long pnActionBits);
  public final static native int IEE_MentalCommandSetActivationLevel(long hEmoState, int nActionBits);
  /**
   * Takes the action as an int and returns the skill rating through pfValue, a long argument. The
   * int return is left for the status.
   */
  public final static native int IEE_MentalCommandGetActionSkillRating(long hEmoState, int eAction, long pfValue);
  public final static native int IEE_MentalCommandGetOverallSkillRating(long hEmoState, long pnShortTermBits);
  /**
   * Facial-expression training mirrors the mental-command training calls: control and action are
   * set as ints, and training time, action and trained signatures are read back through long
   * arguments.
   */
  public final static native int IEE_FacialExpressionSetTrainingControl(long hEmoState, int controlType);
  public final static native int IEE_FacialExpressionSetTrainingAction(long hEmoState, int action);
  public final static native int IEE_FacialExpressionGetTrainingTime(long hEmoState, long pTime);
  public final static native int IEE_FacialExpressionGetTrainingAction(long hEmoState, long pActionType);
  public final static native int IEE_FacialExpressionGetTrainedSignatureActions(long hEmoState, long pnShortTermBits);
  public final static native int IEE_FacialExpressionGetTrainedSignatureAvailable(long hEmoState, long pnAvailable);
  /**
   * The signature type is set by value and read through pnSigType. Trained-signature availability
   * is likewise read through a long.
   */
  public final static native int IEE_FacialExpressionSetSignatureType(long hEmoState, int nSigType);
  public final static native int IEE_FacialExpressionGetSignatureType(long hEmoState, long pnSigType);
  /**
   * Three ints go in when setting the threshold. The getter takes two of them as selectors and
   * returns the value through its fourth argument, a long.
   */
  public final static native int IEE_FacialExpressionSetThreshold(long jarg1, int jarg2, int jarg3, int jarg4);
  public final static native int IEE_FacialExpressionGetThreshold(long jarg1, int jarg2, int jarg3, long jarg4);
  /**
   * These read one float from the state handle, with no status and no output argument.
   */
  public final static native float IS_FacialExpressionGetLowerFaceActionPower(long hEmoState);
  public final static native float IS_FacialExpressionGetUpperFaceActionPower(long hEmoState);
  public final static native float IS_FacialExpressionGetSmileExtent(long hEmoState);
  public final static native float IS_FacialExpressionGetClenchExtent(long hEmoState);
  public final static native float IS_FacialExpressionGetEyebrowExtent(long hEmoState);
  /**
   * The label goes in as a Java String, and only an int status comes back.
   */
  public final static native int IEE_SetUserLabel(long hEmoState, String label);
  /**
   * Upper and lower face actions come back as ints. The wink, blink, look-direction and eyes-open
   * queries return int flags rather than booleans.
   */
  public final static native int IS_FacialExpressionGetUpperFaceAction(long hEmoState);
  public final static native int IS_FacialExpressionGetLowerFaceAction(long hEmoState);
  public final static native int IS_FacialExpressionIsLeftWink(long hEmoState);
  public final static native int IS_FacialExpressionIsRightWink(long hEmoState);
  public final static native int IS_FacialExpressionIsBlink(long hEmoState);
  public final static native int IS_FacialExpressionIsLookingUp(long hEmoState);
  public final static native int IS_FacialExpressionIsLookingDown(long hEmoState);
  public final static native int IS_FacialExpressionIsLookingRight(long hEmoState);
  public final static native int IS_FacialExpressionIsLookingLeft(long hEmoState);
  public final static native int IS_FacialExpressionIsEyesOpen(long hEmoState);
  /**
   * Takes the state handle plus an int that selects what to check, and returns an int.
   */
  public final static native int IS_FacialExpressionIsActive(long jarg1, int jarg2);
  public final static native int IS_PerformanceMetricIsActive(long jarg1, int jarg2);
  /**
   * Each metric has a float score read directly from the state handle.
   */
  public final static native float IS_PerformanceMetricGetExcitementLongTermScore(long jarg1);
  public final static native float IS_PerformanceMetricGetInstantaneousExcitementScore(long jarg1);
  /**
   * The ModelParams methods return void, so each metric's three values come back only through the
   * three long arguments, with no status to check.
   */
  public final static native void IS_PerformanceMetricGetInstantaneousExcitementModelParams(long jarg1, long jarg2, long jarg3, long jarg4);
  public final static native float IS_PerformanceMetricGetRelaxationScore(long jarg1);
  public final static native void IS_PerformanceMetricGetRelaxationModelParams(long jarg1, long jarg2, long jarg3, long jarg4);
  public final static native float IS_PerformanceMetricGetStressScore(long jarg1);
  public final static native void IS_PerformanceMetricGetStressModelParams(long jarg1, long jarg2, long jarg3, long jarg4);
  public final static native float IS_PerformanceMetricGetEngagementBoredomScore(long jarg1);
  public final static native void IS_PerformanceMetricGetEngagementBoredomModelParams(long jarg1, long jarg2, long jarg3, long jarg4);
  public final static native float IS_PerformanceMetricGetInterestScore(long jarg1);
  public final static native void IS_PerformanceMetricGetInterestModelParams(long jarg1, long jarg2, long jarg3, long jarg4);
  public final static native float IS_PerformanceMetricGetFocusScore(long jarg1);
  public final static native void IS_PerformanceMetricGetFocusModelParams(long jarg1, long jarg2, long jarg3, long jarg4);
  /**
   * Reads the channel count from the state handle. IS_GetContactQuality then takes a channel index
   * as its int argument.
   */
  public final static native int IS_GetNumContactQualityChannels(long hEmoState);
  public final static native int IS_GetHeadsetOn(long jarg1);
  public final static native int IS_GetContactQuality(long jarg1, int jarg2);
  /**
   * Acquisition is switched with a Java boolean but queried through a long argument, with an int
   * status returned both ways.
   */
  public final static native int IEE_DataAcquisitionEnable(long hData, boolean arrEnableAll);
  public final static native int IEE_DataAcquisitionIsEnabled(long hData, long EnableAll);
  /**
   * Markers and synchronization signals go in as plain ints against a data handle.
   */
  public final static native int IEE_DataSetMarker(long hData, int marker);
  public final static native int IEE_DataSetSychronizationSignal(long hData, int synchSignal);
  /**
   * Fills whatever the second and third long arguments refer to and returns an int.
   */
  public final static native int IS_GetContactQualityFromAllChannels(long jarg1, long jarg2, long jarg3);
  /**
   * The EC_ methods work by plain ints and Strings, not handles. Most take an int first argument
   * and return an int.
   */
  public final static native int EC_Connect();
  public final static native int EC_Disconnect();
  /**
   * Besides the record id, this takes a size, a String, a start index and a length.
   */
  public final static native int EC_DeleteRecordingV3(int connectionId, String recordId, int size, String vararg, int startIndex, int length);
  public final static native int EC_SearchRecordingByExperimentName(int connectionId, int queryRule, int value, String startExpStr, int length, String sortOption, int size);
  /**
   * The String[] follows the same approach as IEE_GetEditionName, so the native side can hand back
   * a string with the int result.
   */
  public final static native int EC_CreateSession(int connectionId, int inputId, String[] arg);
  public final static native int EC_FinishSession(int connectionId, String inputStr);
  public final static native int EC_SetClientSecret(String client_id, String client_secret);
  public final static native int EC_MapRecordToChallenge(int counectionId, String inputStr, int index);
  public final static native int EC_JoinProtocol(int jarg1, int jarg2, String jarg3);
  /**
   * Unlike the other EC_ calls, this returns a String directly. EC_SetToken and EC_CheckToken take
   * a String and return an int.
   */
  public final static native String EC_GetToken(int input);
  public final static native int EC_SetToken(String input);
  public final static native int EC_DisconnectEngine();
  public final static native int EC_ReconnectEngine();
  /**
   * Nine String inputs come before the String[] named appCloudUserId. That last one is the only
   * argument through which a string can come back.
   */
  public final static native int EC_Signup(String jarg1, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6, String jarg7, String jarg8, String jarg9, String[] appCloudUserId);
  public final static native int EC_Login(String jarg1, String jarg2);
  public final static native int EC_LoginAsGuest(int jarg1);
  public final static native int EC_GetUserDetail(long jarg1);
  public final static native int EC_CreateHeadset(int jarg1, int jarg2);
  public final static native int EC_AcceptLicenseAgreement(int jarg1);
  public final static native int EC_SetUserAgent(String jarg1);
  /**
   * Each of these four calls returns one field of one profile for the same pair of ints. Reading N
   * profiles in full takes four calls per index.
   */
  public final static native int EC_ProfileIDAtIndex(int jarg1, int jarg2);
  public final static native String EC_ProfileNameAtIndex(int jarg1, int jarg2);
  public final static native int EC_ProfileTypeAtIndex(int jarg1, int jarg2);
  public final static native String EC_ProfileLastModifiedAtIndex(int jarg1, int jarg2);
  public final static native int EC_GetAllProfileName(int jarg1);
  /**
   * EC_SaveUserProfile also takes a String and another int, while EC_UpdateUserProfile takes three
   * ints.
   */
  public final static native int EC_SaveUserProfile(int jarg1, int jarg2, String jarg3, int jarg4);
  public final static native int EC_UpdateUserProfile(int jarg1, int jarg2, int jarg3);
  public final static native int EC_EnableAlwaysOn();
  public final static native int EC_EnableMentalCommandThread();
  public final static native int EC_EnableCloudThread();
  public final static native int EC_IsDownloadSession(int jarg1, String jarg2);
  public final static native int EC_AddSessionAttribute(int jarg1, String jarg2, String jarg3, int jarg4);
  /**
   * Updating attributes, notes, mood and tags takes a session id as a String, except
   * EC_UpdateTags, which takes a String[] and an int.
   */
  public final static native int EC_UpdateAttributes(int arg0, String sessionId, int length, boolean tag);
  public final static native int EC_UpdateNote(int arg0, String sessionId, String note);
  public final static native int EC_UpdateMood(int arg0, String sessionId, int valence, int arousal, int dominance, boolean comfort);
  public final static native int EC_CompareAllZennelor(int arg0, int size, String sessionId);
  public final static native int EC_UpdateTags(int arg0, String[] sessionId, int add);
  public final static native int EC_CompareSession(int arg0, String sessionId, int startTime, int endTime, String compareId, int size, int compareType, int size2);
  public final static native int EC_GetListTags(int request_id, int page, int limit, boolean global);
  public final static native int EC_CompareAllExperiments(int arg0, int size, String sessionId);
  public final static native int EC_CompareExperiment(int arg0, int size, int experimentId, String sessionId, String tag, String sessionTag);
  /**
   * The String[] here, and in EC_GetListRecordingByTags, carries query values in. A separate int
   * size travels with each array.
   */
  public final static native int EC_GetListExperiment(int arg0, int page, int limit, boolean query, String value[], int size, String tag, int size2);
  public final static native int EC_GetListChallenge(int request_id, int connectionId);
  public final static native int EC_SubmitScore(int request_id, String sId, int connectionId);
  public final static native int EC_GetListRecording(int arg0, int page, int limit, int query, String sourceRecord, int experimentid);
  public final static native int EC_GetListRecordingByExperiment(int arg0, int page, int limit, int query, int experimentId, String recordId, int unused);
  public final static native int EC_GetListRecordingByTime(int arg0, int page, int limit, int timeStart, int timeEnd, int timeInterval, int limitTime, int timeSorting, String limitTimeUnit, int limitcount);
  public final static native int EC_GetListRecordingByTags(int arg0, int page, int limit, String[] value, int size, int status, String sessionId, int experimentId);
  public final static native int EC_GetRecordingDetail(int arg0, String recordId);
  /**
   * Starting, aborting, pausing, resuming and stopping a recording each take an int. Only
   * EC_StopRecordData adds a boolean.
   */
  public final static native int EC_StartRecordData(int jarg1);
  public final static native int EC_GetTimeRecording(int arg0, String recordId, long time);
  public final static native int EC_AbortRecordData(int jarg1);
  public final static native int EC_GetLastBaseline(int jarg1);
  public final static native int EC_PauseRecordData(int jarg1);
  public final static native int EC_ResumeRecordData(int jarg1);
  /**
   * Marker calls come as Start and End pairs for eyes open, eyes closed and action data. The
   * action-data pair also takes a String and a long.
   */
  public final static native int EC_Marker_RecordingStart(int jarg1);
  public final static native int EC_Marker_EyeOpenStart(int jarg1);
  public final static native int EC_Marker_EyeOpenEnd(int jarg1);
  public final static native int EC_Marker_EyeClosedStart(int jarg1);
  public final static native int EC_Marker_EyeClosedEnd(int jarg1);
  public final static native int EC_Marker_ActionDataStart(int jarg1, String jarg2, long jarg3);
  public final static native int EC_Marker_ActionDataEnd(int jarg1, String jarg2, long jarg3);
  public final static native int EC_UploadSessionPhoto(int arg0, String sessionId, String profileId);
  public final static native int EC_DeleteRecording(int arg0, String recordId);
  public final static native int EC_SaveOfflineInfo(int arg0, String recordId, boolean status);
  public final static native int EC_LoadUserProfile(int jarg1, int jarg2, int jarg3, int jarg4);
  /**
   * Returns the response text through element 0 of the String[], in the same way as the other
   * String[] outputs.
   */
  public final static native int EC_GetResponseString(int jarg1, int jarg2, String[] jarg3);
  public final static native int EC_StopRecordData(int jarg1, boolean jarg2);
  public final static native int EC_LoginWithFacebook(String jarg1);
  public final static native int EC_LoginWithGooglePlus(String jarg1);
  public final static native int EC_GetDefaultUser();
  public final static native int EC_SetDefaultUser(int jarg1);
  public final static native int EC_SetDefaultOfflineUser(int jarg1);
  public final static native int EC_SetDefaultPath(String jarg1);
  public final static native int EC_Logout(int jarg1);
  /**
   * Takes a String and two long arguments, and returns an int.
   */
  public final static native int EC_GetDownloadProgress(String jarg1, long jarg2, long jarg3);
  public final static native int EC_CancelDownloadFile(int jarg1, String jarg2);
  public final static native int EC_CheckToken(String jarg1);
  /**
   * The Edf calls identify a file by int or String, depending on the call, and return an int.
   */
  public final static native int EC_EdfUploadFile(int jarg1, String jarg2, String jarg3, String jarg4, int jarg5);
  public final static native int EC_EdfIsUploaded(int jarg1, String jarg2);
  public final static native int EC_EdfDeleteFileCloud(int jarg1, int jarg2);
  public final static native int EC_EdfReupload(int jarg1, String jarg2, int jarg3);
  public final static native int EC_EdfSaveOfflineInfo(int jarg1, String jarg2, String jarg3, String jarg4);
  /**
   * Five inputs come before six long arguments, which are the only channel for the report values
   * beside the int status.
   */
  public final static native int EC_GetOfflineReport(int jarg1, String jarg2, String jarg3, int jarg4, int jarg5, long jarg6, long jarg7, long jarg8, long jarg9, long jarg10, long jarg11);
  public final static native int EC_EdfFileType_t_EEG_get();
  public final static native int EC_GetLatestVersion(String jarg1, String[] jarg2);
  public final static native int EC_ReuploadData(int arg0, String recordId);
  public final static native int EC_GetPerformanceReport(int arg0, String recordId, int size, int type_of_output, int report);
  /**
   * profileTags and optionsTags are String[] inputs. The trailing int named cloud is the last
   * argument.
   */
  public final static native int EC_UpdateProfile(int arg0, String recordId, String profileId, String firstname, String lastname, String birthyear, String country, String state, String city, String[] profileTags, String[] optionsTags, int cloud);
  public final static native int EC_UploadAvatar(int arg0, String fileName);
  public final static native int EC_UploadProfileFile(int arg0, String fileName, String profileId, int fileType, boolean reload);
  public final static native int EC_UpdateProfileFile(int arg0, int request_id, String filePath);
  public final static native int EC_DeleteUserProfile(int arg0, int request_id);
  public final static native int EC_DownloadProfileFile(int arg0, int request_id, String profileId, int fileType);
  public final static native int EC_CancelReuploadData(int arg0);
  public final static native int EC_GetProfileId(int arg0, String recordId, long profileId);
  /**
   * arr is a single profileVersionInfo object, not a Java array, and total is a long argument.
   */
  public final static native int EC_GetAvailableProfileVersions(int arg0, int request_id, long profileId, profileVersionInfo arr, long total);
  public final static native int EC_GetLastestProfileVersions(int arg0, int request_id, long versionId);
  public final static native int EC_AffectivDownloadFile(int arg0, String inputStr, String inputflag, String output, String version, int size, int index, String index2);
  /**
   * Takes the first int, a profile id and a value as Strings, and returns an int status.
   */
  public final static native int EC_ChangePassword(int arg0, String profileId, String value);

}
