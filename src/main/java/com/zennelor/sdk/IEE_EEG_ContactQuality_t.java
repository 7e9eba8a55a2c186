/*
 * Lists contact-quality levels with codes counted from 0 in declaration order, IEEG_CQ_NO_SIGNAL 0
 * up to IEEG_CQ_GOOD 4, since no constant gives an explicit code.
 */
package com.zennelor.sdk;

public enum IEE_EEG_ContactQuality_t {
  IEEG_CQ_NO_SIGNAL,
  IEEG_CQ_VERY_BAD,
  IEEG_CQ_POOR,
  IEEG_CQ_FAIR,
  IEEG_CQ_GOOD;
  
  public final int swigValue() {
    return swigValue;
  }
  
  @SuppressWarnings("unchecked")
  public static IEE_EEG_ContactQuality_t swigToEnum(int swigValue) {
    IEE_EEG_ContactQuality_t[] swigValues = IEE_EEG_ContactQuality_t.class.getEnumConstants();
    // Because codes equal positions, 0 to 4 return straight from the array index; any other code,
    // negative included, misses the loop too and throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (IEE_EEG_ContactQuality_t swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + IEE_EEG_ContactQuality_t.class + " with value " + swigValue);
  }
  
  @SuppressWarnings("unused")
  private IEE_EEG_ContactQuality_t() {
    // Reads the counter, then advances it; the counter starts at 0 when its class is first
    // touched.
    this.swigValue = SwigNext.next++;
  }
  
  @SuppressWarnings("unused")
  private IEE_EEG_ContactQuality_t(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }
  
  @SuppressWarnings("unused")
  private IEE_EEG_ContactQuality_t(IEE_EEG_ContactQuality_t swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }
  
  private final int swigValue;
  
  private static class SwigNext {
    private static int next = 0;
  }
}
