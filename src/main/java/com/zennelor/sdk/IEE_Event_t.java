/*
 * Maps the engine's integer event codes to three Java constants and back. Each constant keeps the
 * code its native getter returned, swigValue hands that code out, and swigToEnum turns a code from
 * edkJava back into a constant.
 */
package com.zennelor.sdk;

/**
 * Engine event types returned by edkJava.IEE_EmoEngineEventGetType. Each value is read from the
 * native library when the enum is first used.
 */
public enum IEE_Event_t {
  IEE_UserAdded(edkJavaJNI.IEE_UserAdded_get()),
  IEE_UserRemoved(edkJavaJNI.IEE_UserRemoved_get()),
  IEE_EmoStateUpdated(edkJavaJNI.IEE_EmoStateUpdated_get());

  public final int swigValue() {
    return swigValue;
  }

  public static IEE_Event_t swigToEnum(int swigValue) {
    IEE_Event_t[] swigValues = IEE_Event_t.class.getEnumConstants();
    // This is the fast path, for when codes match declaration positions. Otherwise the loop
    // compares all three constants, and a code that none of them holds throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (IEE_Event_t swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + IEE_Event_t.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private IEE_Event_t() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private IEE_Event_t(int swigValue) {
    this.swigValue = swigValue;
    // Keeps SwigNext.next one past the latest explicit code, which is the number the no-argument
    // constructor would count from.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private IEE_Event_t(IEE_Event_t swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
