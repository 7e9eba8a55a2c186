/*
 * Lists the mental command training controls as int codes for the native layer, with swigValue()
 * and swigToEnum converting between constant and code.
 */
package com.zennelor.sdk;

public enum IEE_MentalCommandTrainingControl_t {
  /**
   * MC_NONE's code comes from the native library and MC_START to MC_RESET follow it in steps of
   * one.
   */
  MC_NONE(edkJavaJNI.MC_NONE_get()),
  MC_START,
  MC_ACCEPT,
  MC_REJECT,
  MC_ERASE,
  MC_RESET;

  public final int swigValue() {
    return swigValue;
  }

  public static IEE_MentalCommandTrainingControl_t swigToEnum(int swigValue) {
    IEE_MentalCommandTrainingControl_t[] swigValues = IEE_MentalCommandTrainingControl_t.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (IEE_MentalCommandTrainingControl_t swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Reached for any code no constant carries; the message names the enum class and the code.
    throw new IllegalArgumentException("No enum " + IEE_MentalCommandTrainingControl_t.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private IEE_MentalCommandTrainingControl_t() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private IEE_MentalCommandTrainingControl_t(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private IEE_MentalCommandTrainingControl_t(IEE_MentalCommandTrainingControl_t swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  /**
   * Fixed once per constant at construction; both lookups rely on it.
   */
  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
