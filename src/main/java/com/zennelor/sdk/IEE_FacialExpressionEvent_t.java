/*
 * Codes the facial-expression training events: IEE_FacialExpressionNoEvent takes v from edkJavaJNI
 * and the seven events after it take v+1 to v+7, so IEE_FacialExpressionTrainingReset ends at v+7.
 */
package com.zennelor.sdk;

public enum IEE_FacialExpressionEvent_t {
  IEE_FacialExpressionNoEvent(edkJavaJNI.IEE_FacialExpressionNoEvent_get()),
  IEE_FacialExpressionTrainingStarted,
  IEE_FacialExpressionTrainingSucceeded,
  IEE_FacialExpressionTrainingFailed,
  IEE_FacialExpressionTrainingCompleted,
  IEE_FacialExpressionTrainingDataErased,
  IEE_FacialExpressionTrainingRejected,
  IEE_FacialExpressionTrainingReset;
  
  public final int swigValue() {
    return swigValue;
  }
  
  @SuppressWarnings("unchecked")
  public static IEE_FacialExpressionEvent_t swigToEnum(int swigValue) {
    IEE_FacialExpressionEvent_t[] swigValues = IEE_FacialExpressionEvent_t.class.getEnumConstants();
    // With v at 0 each event sits at its own index and returns at once; otherwise the loop finds
    // it, and a code outside v to v+7 throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (IEE_FacialExpressionEvent_t swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + IEE_FacialExpressionEvent_t.class + " with value " + swigValue);
  }
  
  @SuppressWarnings("unused")
  private IEE_FacialExpressionEvent_t() {
    this.swigValue = SwigNext.next++;
  }
  
  @SuppressWarnings("unused")
  private IEE_FacialExpressionEvent_t(int swigValue) {
    // Leaves the counter at v+1, which the parameterless constructor for
    // IEE_FacialExpressionTrainingStarted then reads and advances to v+2.
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }
  
  @SuppressWarnings("unused")
  private IEE_FacialExpressionEvent_t(IEE_FacialExpressionEvent_t swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }
  
  private final int swigValue;
  
  private static class SwigNext {
    private static int next = 0;
  }
}
