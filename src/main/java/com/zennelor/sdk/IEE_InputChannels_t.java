/*
 * Names the headset input channels with int codes shared with the native layer; swigToEnum maps a
 * code back to its constant, trying the ordinal slot before a full scan.
 */
package com.zennelor.sdk;

public enum IEE_InputChannels_t {
  IEE_CHAN_CMS(edkJavaJNI.IEE_CHAN_CMS_get()),
  IEE_CHAN_DRL,
  IEE_CHAN_FP1,
  IEE_CHAN_AF3,
  IEE_CHAN_F7,
  IEE_CHAN_F3,
  IEE_CHAN_FC5,
  IEE_CHAN_T7,
  IEE_CHAN_P7,
  IEE_CHAN_Pz,
  /**
   * IEE_CHAN_O1 restarts the count from a native code, so O2 through FP2 follow it by one each; if
   * that code were 10, O2 would get 11.
   */
  IEE_CHAN_O1(edkJavaJNI.IEE_CHAN_O1_get()),
  IEE_CHAN_O2,
  IEE_CHAN_P8,
  IEE_CHAN_T8,
  IEE_CHAN_FC6,
  IEE_CHAN_F4,
  IEE_CHAN_F8,
  IEE_CHAN_AF4,
  IEE_CHAN_FP2;

  public final int swigValue() {
    return swigValue;
  }

  public static IEE_InputChannels_t swigToEnum(int swigValue) {
    IEE_InputChannels_t[] swigValues = IEE_InputChannels_t.class.getEnumConstants();
    // The ordinal shortcut only hits when a constant's code equals its position; otherwise the
    // loop below finds it.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (IEE_InputChannels_t swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + IEE_InputChannels_t.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private IEE_InputChannels_t() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private IEE_InputChannels_t(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private IEE_InputChannels_t(IEE_InputChannels_t swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
