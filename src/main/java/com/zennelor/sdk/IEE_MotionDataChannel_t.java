/*
 * Names the motion data channels, from counter through gyro, accelerometer and magnetometer axes
 * to timestamp, each with an int code that swigToEnum maps back.
 */
package com.zennelor.sdk;

public enum IEE_MotionDataChannel_t {
  /**
   * IMD_COUNTER's code is read from the native library and the ten channels after it count up by
   * one, ending with IMD_TIMESTAMP at that code plus ten.
   */
  IMD_COUNTER(edkJavaJNI.IMD_COUNTER_get()),
  IMD_GYROX,
  IMD_GYROY,
  IMD_GYROZ,
  IMD_ACCX,
  IMD_ACCY,
  IMD_ACCZ,
  IMD_MAGX,
  IMD_MAGY,
  IMD_MAGZ,
  IMD_TIMESTAMP;

  public final int swigValue() {
    return swigValue;
  }

  public static IEE_MotionDataChannel_t swigToEnum(int swigValue) {
    IEE_MotionDataChannel_t[] swigValues = IEE_MotionDataChannel_t.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (IEE_MotionDataChannel_t swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + IEE_MotionDataChannel_t.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private IEE_MotionDataChannel_t() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private IEE_MotionDataChannel_t(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private IEE_MotionDataChannel_t(IEE_MotionDataChannel_t swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Holds the next default code; it starts at zero but IMD_COUNTER overwrites it before any
   * default constant reads it.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
