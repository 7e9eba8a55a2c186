/*
 * Gives each request kind an integer code: ECRT_Signup takes its code v from edkJavaJNI and the
 * eighteen constants after it take v+1 through v+18 in declaration order, so inserting or
 * reordering constants shifts every later code.
 */
package com.zennelor.sdk;

public enum EC_RequestType_t {
  ECRT_Signup(edkJavaJNI.ECRT_Signup_get()),
  ECRT_UserDetail,
  ECRT_GetListRecording,
  ECRT_GetListActivity,
  ECRT_GetListRecordingTime,
  ECRT_GetListRecordingEx,
  ECRT_GetListRecordingTags,
  ECRT_GetListRecordingSearch,
  ECRT_GetPerformanceReport,
  ECRT_CompareAllZennelor,
  ECRT_CompareAllActivities,
  ECRT_CompareActivity,
  ECRT_CompareSession,
  ECRT_CreateSession,
  ECRT_GetLastBaseline,
  ECRT_GetRecoringDetail,
  ECRT_GetListChallenge,
  ECRT_GetListTags,
  ECRT_GetAgreementLicense;
  
  public final int swigValue() {
    return swigValue;
  }
  
  @SuppressWarnings("unchecked")
  public static EC_RequestType_t swigToEnum(int swigValue) {
    EC_RequestType_t[] swigValues = EC_RequestType_t.class.getEnumConstants();
    // If v is 0 each code equals its index and is found without a scan; any other v falls through
    // to the loop.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EC_RequestType_t swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EC_RequestType_t.class + " with value " + swigValue);
  }
  
  @SuppressWarnings("unused")
  private EC_RequestType_t() {
    this.swigValue = SwigNext.next++;
  }
  
  @SuppressWarnings("unused")
  private EC_RequestType_t(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }
  
  @SuppressWarnings("unused")
  private EC_RequestType_t(EC_RequestType_t swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }
  
  private final int swigValue;
  
  /**
   * Holds the counter outside the enum since enum constructors may not read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
