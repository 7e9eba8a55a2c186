/*
 * Lists the controls for facial expression training, each carrying an int code for the native
 * layer: swigValue() gives a constant's code and swigToEnum turns a code back into a constant.
 */
package com.zennelor.sdk;

public enum IEE_FacialExpressionTrainingControl_t {
  /**
   * FE_NONE takes its code from the native library; each later constant without an argument gets
   * the previous code plus one through SwigNext.
   */
  FE_NONE(edkJavaJNI.FE_NONE_get()),
  FE_START,
  FE_ACCEPT,
  FE_REJECT,
  FE_ERASE,
  FE_RESET;

  public final int swigValue() {
    return swigValue;
  }

  public static IEE_FacialExpressionTrainingControl_t swigToEnum(int swigValue) {
    IEE_FacialExpressionTrainingControl_t[] swigValues = IEE_FacialExpressionTrainingControl_t.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (IEE_FacialExpressionTrainingControl_t swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Codes matching no constant, such as a negative one, end here with an
    // IllegalArgumentException rather than null.
    throw new IllegalArgumentException("No enum " + IEE_FacialExpressionTrainingControl_t.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private IEE_FacialExpressionTrainingControl_t() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private IEE_FacialExpressionTrainingControl_t(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private IEE_FacialExpressionTrainingControl_t(IEE_FacialExpressionTrainingControl_t swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
