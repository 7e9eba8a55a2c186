/*
 * Static connection flags; SignalQualityEpoc reads isHeadsetConnected.
 */
package com.zennelor.headset;

public class HeadsetUtils {
    public static boolean isHeadsetConnected=false;

    public static boolean isEpocPlusConnected=false;
    public static boolean isInsightConnected=false;
}
