/*
 * Names mental command training events as int codes; swigToEnum turns a code into its constant and
 * swigValue() goes the other way.
 */
package com.zennelor.sdk;

public enum IEE_MentalCommandEvent_t {
  /**
   * Only the first event reads its code from the native library; the nine after it count up from
   * it by one, so the order of these constants fixes their codes.
   */
  IEE_MentalCommandNoEvent(edkJavaJNI.IEE_MentalCommandNoEvent_get()),
  IEE_MentalCommandTrainingStarted,
  IEE_MentalCommandTrainingSucceeded,
  IEE_MentalCommandTrainingFailed,
  IEE_MentalCommandTrainingCompleted,
  IEE_MentalCommandTrainingDataErased,
  IEE_MentalCommandTrainingRejected,
  IEE_MentalCommandTrainingReset,
  IEE_MentalCommandAutoSamplingNeutralCompleted,
  IEE_MentalCommandSignatureUpdated;

  public final int swigValue() {
    return swigValue;
  }

  public static IEE_MentalCommandEvent_t swigToEnum(int swigValue) {
    IEE_MentalCommandEvent_t[] swigValues = IEE_MentalCommandEvent_t.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (IEE_MentalCommandEvent_t swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + IEE_MentalCommandEvent_t.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private IEE_MentalCommandEvent_t() {
    // Post-increment hands this constant the current counter and readies the next value; the
    // counter sits in a nested class so it is set up before the enum constants are built.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private IEE_MentalCommandEvent_t(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private IEE_MentalCommandEvent_t(IEE_MentalCommandEvent_t swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
