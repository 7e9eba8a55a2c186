/*
 * Names the windowing functions with int codes all read from the native library, so the order here
 * decides no code; swigToEnum maps a code back to its constant.
 */
package com.zennelor.sdk;

public enum IEE_WindowingTypes {
  IEE_HANNING(edkJavaJNI.IEE_HANNING_get()),
  IEE_HAMMING(edkJavaJNI.IEE_HAMMING_get()),
  IEE_HANN(edkJavaJNI.IEE_HANN_get()),
  IEE_BLACKMAN(edkJavaJNI.IEE_BLACKMAN_get()),
  IEE_RECTANGLE(edkJavaJNI.IEE_RECTANGLE_get());

  public final int swigValue() {
    return swigValue;
  }

  public static IEE_WindowingTypes swigToEnum(int swigValue) {
    IEE_WindowingTypes[] swigValues = IEE_WindowingTypes.class.getEnumConstants();
    // Should two constants carry the same code, lookup returns only one of them: the one at that
    // index if its code matches, else the first declared.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (IEE_WindowingTypes swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + IEE_WindowingTypes.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private IEE_WindowingTypes() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private IEE_WindowingTypes(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private IEE_WindowingTypes(IEE_WindowingTypes swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
