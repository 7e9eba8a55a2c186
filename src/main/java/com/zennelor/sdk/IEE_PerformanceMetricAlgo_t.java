/*
 * Gives each of the six metrics the integer the native library reports for it. edkJava sends that
 * integer through swigValue, and swigToEnum maps an integer back to the constant that holds it,
 * throwing IllegalArgumentException when none does.
 */
package com.zennelor.sdk;

/**
 * The six performance metrics, as passed to edkJava.IS_PerformanceMetricIsActive. Each value is
 * read from the native library when the enum is first used.
 */
public enum IEE_PerformanceMetricAlgo_t {
  PM_EXCITEMENT(edkJavaJNI.PM_EXCITEMENT_get()),
  PM_ENGAGEMENT(edkJavaJNI.PM_ENGAGEMENT_get()),
  PM_STRESS(edkJavaJNI.PM_STRESS_get()),
  PM_RELAXATION(edkJavaJNI.PM_RELAXATION_get()),
  PM_INTEREST(edkJavaJNI.PM_INTEREST_get()),
  PM_FOCUS(edkJavaJNI.PM_FOCUS_get());

  public final int swigValue() {
    return swigValue;
  }

  public static IEE_PerformanceMetricAlgo_t swigToEnum(int swigValue) {
    IEE_PerformanceMetricAlgo_t[] swigValues = IEE_PerformanceMetricAlgo_t.class.getEnumConstants();
    // This is tried first because it costs one array read. With six constants, a code from 0 to 5
    // is checked at that index: code 3, for example, returns PM_RELAXATION only if that constant's
    // value is 3. Any other code falls through to the scan.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (IEE_PerformanceMetricAlgo_t swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + IEE_PerformanceMetricAlgo_t.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private IEE_PerformanceMetricAlgo_t() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private IEE_PerformanceMetricAlgo_t(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private IEE_PerformanceMetricAlgo_t(IEE_PerformanceMetricAlgo_t swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
