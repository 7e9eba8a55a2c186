/*
 * Maps native integer codes to two Java constants: EEG takes its code from edkJavaJNI and MOTION
 * takes the next integer, and swigToEnum turns a code back into a constant.
 */
package com.zennelor.sdk;

public enum EC_EdfFileType_t {
  EEG(edkJavaJNI.EC_EdfFileType_t_EEG_get()),
  MOTION;
  
  public final int swigValue() {
    return swigValue;
  }
  
  @SuppressWarnings("unchecked")
  public static EC_EdfFileType_t swigToEnum(int swigValue) {
    EC_EdfFileType_t[] swigValues = EC_EdfFileType_t.class.getEnumConstants();
    // Tries the code as an array index first, which only hits when codes equal declaration
    // positions; otherwise scans all constants and throws for a code none holds.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EC_EdfFileType_t swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EC_EdfFileType_t.class + " with value " + swigValue);
  }
  
  @SuppressWarnings("unused")
  private EC_EdfFileType_t() {
    this.swigValue = SwigNext.next++;
  }
  
  @SuppressWarnings("unused")
  private EC_EdfFileType_t(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }
  
  @SuppressWarnings("unused")
  private EC_EdfFileType_t(EC_EdfFileType_t swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }
  
  private final int swigValue;
  
  private static class SwigNext {
    private static int next = 0;
  }
}
