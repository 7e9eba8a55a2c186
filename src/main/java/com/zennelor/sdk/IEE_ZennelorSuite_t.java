/*
 * Codes three suites: IEE_FACIALEXPRESSION reads v from edkJavaJNI, then IEE_PERFORMANCEMETRIC is
 * v+1 and IEE_MENTALCOMMAND v+2, in declaration order.
 */
package com.zennelor.sdk;

public enum IEE_ZennelorSuite_t {
  IEE_FACIALEXPRESSION(edkJavaJNI.IEE_FACIALEXPRESSION_get()),
  IEE_PERFORMANCEMETRIC,
  IEE_MENTALCOMMAND;
  
  public final int swigValue() {
    return swigValue;
  }
  
  @SuppressWarnings("unchecked")
  public static IEE_ZennelorSuite_t swigToEnum(int swigValue) {
    IEE_ZennelorSuite_t[] swigValues = IEE_ZennelorSuite_t.class.getEnumConstants();
    // The index path applies only when v is 0; for any other v, such as 2, codes 2 to 4 are found
    // by the loop.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (IEE_ZennelorSuite_t swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + IEE_ZennelorSuite_t.class + " with value " + swigValue);
  }
  
  @SuppressWarnings("unused")
  private IEE_ZennelorSuite_t() {
    this.swigValue = SwigNext.next++;
  }
  
  @SuppressWarnings("unused")
  private IEE_ZennelorSuite_t(int swigValue) {
    // Must run before the following constants, which Java guarantees by initializing enum
    // constants in declaration order.
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }
  
  @SuppressWarnings("unused")
  private IEE_ZennelorSuite_t(IEE_ZennelorSuite_t swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }
  
  private final int swigValue;
  
  private static class SwigNext {
    private static int next = 0;
  }
}
