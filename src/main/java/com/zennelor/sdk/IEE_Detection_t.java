/*
 * Names each detection kind with a code read from edkJavaJNI for every constant, so no code here
 * depends on declaration order; swigValue hands the code out and swigToEnum looks a constant up by
 * it.
 */
package com.zennelor.sdk;

public enum IEE_Detection_t {
  DT_BlinkAndWink(edkJavaJNI.DT_BlinkAndWink_get()),
  DT_FacialExpression(edkJavaJNI.DT_FacialExpression_get()),
  DT_EyeMovement(edkJavaJNI.DT_EyeMovement_get()),
  DT_Excitement(edkJavaJNI.DT_Excitement_get()),
  DT_Engagement(edkJavaJNI.DT_Engagement_get()),
  DT_Relaxation(edkJavaJNI.DT_Relaxation_get()),
  DT_Interest(edkJavaJNI.DT_Interest_get()),
  DT_Stress(edkJavaJNI.DT_Stress_get()),
  DT_Focus(edkJavaJNI.DT_Focus_get()),
  DT_MentalCommand(edkJavaJNI.DT_MentalCommand_get()),
  DT_AllDetections(edkJavaJNI.DT_AllDetections_get());
  
  public final int swigValue() {
    return swigValue;
  }
  
  @SuppressWarnings("unchecked")
  public static IEE_Detection_t swigToEnum(int swigValue) {
    IEE_Detection_t[] swigValues = IEE_Detection_t.class.getEnumConstants();
    // The index check succeeds only when a constant's native code equals its position; otherwise
    // the loop scans in declaration order, returning the first constant with the code, and an
    // unmatched code throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (IEE_Detection_t swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + IEE_Detection_t.class + " with value " + swigValue);
  }
  
  @SuppressWarnings("unused")
  private IEE_Detection_t() {
    this.swigValue = SwigNext.next++;
  }
  
  @SuppressWarnings("unused")
  private IEE_Detection_t(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }
  
  @SuppressWarnings("unused")
  private IEE_Detection_t(IEE_Detection_t swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }
  
  /**
   * Fixed at construction; this is the only value swigToEnum compares.
   */
  private final int swigValue;
  
  private static class SwigNext {
    private static int next = 0;
  }
}
