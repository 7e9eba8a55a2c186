/*
 * Enum whose two constants each carry an int code, assigned in declaration order by a counter,
 * which swigToEnum turns back into a constant.
 */
package com.zennelor.sdk;

public enum profileFileType {
  TRAINING,
  EMOKEY;

  public final int swigValue() {
    return swigValue;
  }

  public static profileFileType swigToEnum(int swigValue) {
    profileFileType[] swigValues = profileFileType.class.getEnumConstants();
    // Both constants use the no-argument constructor, so TRAINING gets 0 and EMOKEY gets 1, and
    // this index lookup hits. A value such as 5 falls through the scan below and throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (profileFileType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + profileFileType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private profileFileType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private profileFileType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private profileFileType(profileFileType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter lives in a nested class because an enum constructor may not read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
