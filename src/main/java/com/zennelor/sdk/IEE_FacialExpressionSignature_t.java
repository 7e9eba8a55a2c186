/*
 * Pairs two signature kinds with codes: FE_SIG_UNIVERSAL uses the code from edkJavaJNI and
 * FE_SIG_TRAINED the integer after it.
 */
package com.zennelor.sdk;

public enum IEE_FacialExpressionSignature_t {
  FE_SIG_UNIVERSAL(edkJavaJNI.FE_SIG_UNIVERSAL_get()),
  FE_SIG_TRAINED;
  
  public final int swigValue() {
    return swigValue;
  }
  
  @SuppressWarnings("unchecked")
  public static IEE_FacialExpressionSignature_t swigToEnum(int swigValue) {
    IEE_FacialExpressionSignature_t[] swigValues = IEE_FacialExpressionSignature_t.class.getEnumConstants();
    // For example, if the universal code is 0, codes 0 and 1 hit the index check; if it is 5, code
    // 6 finds FE_SIG_TRAINED in the loop and 7 throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (IEE_FacialExpressionSignature_t swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + IEE_FacialExpressionSignature_t.class + " with value " + swigValue);
  }
  
  @SuppressWarnings("unused")
  private IEE_FacialExpressionSignature_t() {
    this.swigValue = SwigNext.next++;
  }
  
  @SuppressWarnings("unused")
  private IEE_FacialExpressionSignature_t(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }
  
  @SuppressWarnings("unused")
  private IEE_FacialExpressionSignature_t(IEE_FacialExpressionSignature_t swigEnum) {
    // Copies another constant's code and keeps the counter one past it.
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }
  
  private final int swigValue;
  
  private static class SwigNext {
    private static int next = 0;
  }
}
