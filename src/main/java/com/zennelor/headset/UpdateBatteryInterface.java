/*
 * Callback contract through which a battery level reaches a listener.
 */
package com.zennelor.headset;

public interface UpdateBatteryInterface {
    public void updateBattery(int level);
}
