/*
 * Names the signal quality levels with int codes; NO_SIG reads its code from the native library
 * and BAD_SIG and GOOD_SIG follow it by one and two.
 */
package com.zennelor.sdk;

public enum IEE_SignalStrength_t {
  NO_SIG(edkJavaJNI.NO_SIG_get()),
  BAD_SIG,
  GOOD_SIG;

  public final int swigValue() {
    return swigValue;
  }

  public static IEE_SignalStrength_t swigToEnum(int swigValue) {
    IEE_SignalStrength_t[] swigValues = IEE_SignalStrength_t.class.getEnumConstants();
    // If NO_SIG's code is 0, the three codes equal their positions, so each lookup returns from
    // this check; otherwise the loop scans all three.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (IEE_SignalStrength_t swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + IEE_SignalStrength_t.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private IEE_SignalStrength_t() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private IEE_SignalStrength_t(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private IEE_SignalStrength_t(IEE_SignalStrength_t swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
