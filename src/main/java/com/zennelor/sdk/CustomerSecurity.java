/*
 * Holds a native handle as a long and releases it through edkJavaJNI in delete, which finalize
 * also calls.
 */
package com.zennelor.sdk;

public class CustomerSecurity {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected CustomerSecurity(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(CustomerSecurity obj) {
    // A null object maps to handle 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Only an owned handle is released; zeroing swigCPtr makes repeat calls do nothing.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        edkJavaJNI.delete_CustomerSecurity(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public static double zennelor_func(double data) {
    return edkJavaJNI.CustomerSecurity_zennelor_func(data);
  }
  
  public CustomerSecurity() {
    this(edkJavaJNI.new_CustomerSecurity(), true);
  }
}
