/*
 * Callback contract through which an array of contact-quality values reaches a listener.
 */
package com.zennelor.headset;

public interface UpdateSignalInterface {
    public void updateContactQuality(int[] signal);
}
