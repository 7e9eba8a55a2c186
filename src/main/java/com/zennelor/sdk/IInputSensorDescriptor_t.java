/*
 * Wraps a native sensor descriptor through a raw pointer, with getters and setters for channel,
 * existence flag, label and x, y, z location that each call into edkJavaJNI. Native memory is
 * freed only when this wrapper owns it.
 */
package com.zennelor.sdk;

public class IInputSensorDescriptor_t {
  private transient long swigCPtr;
  /**
   * True when this wrapper must free the native object; the public constructor sets it, while the
   * protected one takes it from the caller.
   */
  protected transient boolean swigCMemOwn;

  protected IInputSensorDescriptor_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IInputSensorDescriptor_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Clearing the ownership flag before the free and zeroing the pointer after makes a second
    // delete(), including one from finalize, do nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        edkJavaJNI.delete_IInputSensorDescriptor_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setChannelId(IEE_InputChannels_t value) {
    // A null value fails with NullPointerException at swigValue() before any native call.
    edkJavaJNI.IInputSensorDescriptor_t_channelId_set(swigCPtr, this, value.swigValue());
  }

  public IEE_InputChannels_t getChannelId() {
    // Throws IllegalArgumentException if the native field holds a code no channel constant has.
    return IEE_InputChannels_t.swigToEnum(edkJavaJNI.IInputSensorDescriptor_t_channelId_get(swigCPtr, this));
  }

  public void setFExists(int value) {
    edkJavaJNI.IInputSensorDescriptor_t_fExists_set(swigCPtr, this, value);
  }

  public int getFExists() {
    return edkJavaJNI.IInputSensorDescriptor_t_fExists_get(swigCPtr, this);
  }

  public void setPszLabel(String value) {
    edkJavaJNI.IInputSensorDescriptor_t_pszLabel_set(swigCPtr, this, value);
  }

  public String getPszLabel() {
    return edkJavaJNI.IInputSensorDescriptor_t_pszLabel_get(swigCPtr, this);
  }

  public void setXLoc(double value) {
    edkJavaJNI.IInputSensorDescriptor_t_xLoc_set(swigCPtr, this, value);
  }

  public double getXLoc() {
    return edkJavaJNI.IInputSensorDescriptor_t_xLoc_get(swigCPtr, this);
  }

  public void setYLoc(double value) {
    edkJavaJNI.IInputSensorDescriptor_t_yLoc_set(swigCPtr, this, value);
  }

  public double getYLoc() {
    return edkJavaJNI.IInputSensorDescriptor_t_yLoc_get(swigCPtr, this);
  }

  public void setZLoc(double value) {
    edkJavaJNI.IInputSensorDescriptor_t_zLoc_set(swigCPtr, this, value);
  }

  public double getZLoc() {
    return edkJavaJNI.IInputSensorDescriptor_t_zLoc_get(swigCPtr, this);
  }

  public IInputSensorDescriptor_t() {
    this(edkJavaJNI.new_IInputSensorDescriptor_t(), true);
  }

}
