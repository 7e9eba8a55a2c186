/*
 * Names the mental command actions, every one with its code read explicitly from the native
 * library, so none depends on the running counter. swigToEnum converts a native code into the
 * constant and throws for unknown codes.
 */
package com.zennelor.sdk;

public enum IEE_MentalCommandAction_t {
  MC_NEUTRAL(edkJavaJNI.MC_NEUTRAL_get()),
  MC_PUSH(edkJavaJNI.MC_PUSH_get()),
  MC_PULL(edkJavaJNI.MC_PULL_get()),
  MC_LIFT(edkJavaJNI.MC_LIFT_get()),
  MC_DROP(edkJavaJNI.MC_DROP_get()),
  MC_LEFT(edkJavaJNI.MC_LEFT_get()),
  MC_RIGHT(edkJavaJNI.MC_RIGHT_get()),
  MC_ROTATE_LEFT(edkJavaJNI.MC_ROTATE_LEFT_get()),
  MC_ROTATE_RIGHT(edkJavaJNI.MC_ROTATE_RIGHT_get()),
  MC_ROTATE_CLOCKWISE(edkJavaJNI.MC_ROTATE_CLOCKWISE_get()),
  MC_ROTATE_COUNTER_CLOCKWISE(edkJavaJNI.MC_ROTATE_COUNTER_CLOCKWISE_get()),
  MC_ROTATE_FORWARDS(edkJavaJNI.MC_ROTATE_FORWARDS_get()),
  MC_ROTATE_REVERSE(edkJavaJNI.MC_ROTATE_REVERSE_get()),
  MC_DISAPPEAR(edkJavaJNI.MC_DISAPPEAR_get());

  public final int swigValue() {
    return swigValue;
  }

  public static IEE_MentalCommandAction_t swigToEnum(int swigValue) {
    IEE_MentalCommandAction_t[] swigValues = IEE_MentalCommandAction_t.class.getEnumConstants();
    // When a constant's code differs from its position in declaration order, this check fails and
    // the loop below scans all constants; the bounds test stops a negative or large code from
    // indexing past the array.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (IEE_MentalCommandAction_t swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + IEE_MentalCommandAction_t.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private IEE_MentalCommandAction_t() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private IEE_MentalCommandAction_t(int swigValue) {
    this.swigValue = swigValue;
    // Records code plus one as the next default, keeping the counter in step with the last
    // explicit code.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private IEE_MentalCommandAction_t(IEE_MentalCommandAction_t swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
