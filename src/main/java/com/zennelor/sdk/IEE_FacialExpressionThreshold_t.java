/*
 * Declares a single threshold constant, FE_SENSITIVITY, whose code is 0 because it takes the
 * counter's starting value.
 */
package com.zennelor.sdk;

public enum IEE_FacialExpressionThreshold_t {
  FE_SENSITIVITY;
  
  public final int swigValue() {
    return swigValue;
  }
  
  @SuppressWarnings("unchecked")
  public static IEE_FacialExpressionThreshold_t swigToEnum(int swigValue) {
    IEE_FacialExpressionThreshold_t[] swigValues = IEE_FacialExpressionThreshold_t.class.getEnumConstants();
    // Only code 0 passes the index check and matches; every other code fails the loop as well and
    // throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (IEE_FacialExpressionThreshold_t swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + IEE_FacialExpressionThreshold_t.class + " with value " + swigValue);
  }
  
  @SuppressWarnings("unused")
  private IEE_FacialExpressionThreshold_t() {
    // Post-increment assigns the current counter and leaves it at 1 after the single constant.
    this.swigValue = SwigNext.next++;
  }
  
  @SuppressWarnings("unused")
  private IEE_FacialExpressionThreshold_t(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }
  
  @SuppressWarnings("unused")
  private IEE_FacialExpressionThreshold_t(IEE_FacialExpressionThreshold_t swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }
  
  private final int swigValue;
  
  private static class SwigNext {
    /**
     * Starts at 0 when the nested class is first initialized, which happens during the first
     * constructor call.
     */
    private static int next = 0;
  }
}
