/*
 * Names the facial-expression algorithms, each constant taking its code from its own edkJavaJNI
 * getter; swigValue exposes the code and swigToEnum maps a code back to the constant.
 */
package com.zennelor.sdk;

public enum IEE_FacialExpressionAlgo_t {
  FE_NEUTRAL(edkJavaJNI.FE_NEUTRAL_get()),
  FE_BLINK(edkJavaJNI.FE_BLINK_get()),
  FE_WINK_LEFT(edkJavaJNI.FE_WINK_LEFT_get()),
  FE_WINK_RIGHT(edkJavaJNI.FE_WINK_RIGHT_get()),
  FE_HORIEYE(edkJavaJNI.FE_HORIEYE_get()),
  FE_SURPRISE(edkJavaJNI.FE_SURPRISE_get()),
  FE_FROWN(edkJavaJNI.FE_FROWN_get()),
  FE_SMILE(edkJavaJNI.FE_SMILE_get()),
  FE_CLENCH(edkJavaJNI.FE_CLENCH_get()),
  FE_LAUGH(edkJavaJNI.FE_LAUGH_get()),
  FE_SMIRK_LEFT(edkJavaJNI.FE_SMIRK_LEFT_get()),
  FE_SMIRK_RIGHT(edkJavaJNI.FE_SMIRK_RIGHT_get());
  
  public final int swigValue() {
    return swigValue;
  }
  
  @SuppressWarnings("unchecked")
  public static IEE_FacialExpressionAlgo_t swigToEnum(int swigValue) {
    IEE_FacialExpressionAlgo_t[] swigValues = IEE_FacialExpressionAlgo_t.class.getEnumConstants();
    // A code is read as an index only when it falls in 0 to 11 and the constant there holds that
    // same code; otherwise the loop compares codes one by one.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (IEE_FacialExpressionAlgo_t swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Reached only when no constant holds the code.
    throw new IllegalArgumentException("No enum " + IEE_FacialExpressionAlgo_t.class + " with value " + swigValue);
  }
  
  @SuppressWarnings("unused")
  private IEE_FacialExpressionAlgo_t() {
    this.swigValue = SwigNext.next++;
  }
  
  @SuppressWarnings("unused")
  private IEE_FacialExpressionAlgo_t(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }
  
  @SuppressWarnings("unused")
  private IEE_FacialExpressionAlgo_t(IEE_FacialExpressionAlgo_t swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }
  
  private final int swigValue;
  
  /**
   * Keeps the counter in a nested class because an enum constructor may not touch the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
