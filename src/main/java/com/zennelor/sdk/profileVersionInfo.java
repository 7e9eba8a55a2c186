/*
 * Wraps a long handle, swigCPtr, that edkJavaJNI accessor calls use to read and write a version
 * number and a last-modified string. swigCMemOwn records whether this object must release that
 * handle.
 */
package com.zennelor.sdk;

public class profileVersionInfo {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected profileVersionInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(profileVersionInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Ownership is cleared before the release call and the handle is zeroed after it. So a
      // second delete, or finalize after an explicit delete, does nothing, and accessors called
      // afterwards pass 0.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        edkJavaJNI.delete_profileVersionInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setVersion(int value) {
    edkJavaJNI.profileVersionInfo_version_set(swigCPtr, this, value);
  }

  public int getVersion() {
    return edkJavaJNI.profileVersionInfo_version_get(swigCPtr, this);
  }

  public void setLast_modified(String value) {
    edkJavaJNI.profileVersionInfo_last_modified_set(swigCPtr, this, value);
  }

  public String getLast_modified() {
    return edkJavaJNI.profileVersionInfo_last_modified_get(swigCPtr, this);
  }

  public profileVersionInfo() {
    this(edkJavaJNI.new_profileVersionInfo(), true);
  }

}
