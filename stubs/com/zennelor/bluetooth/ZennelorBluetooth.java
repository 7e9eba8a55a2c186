/*
 * Stand-in for the headsets' Bluetooth device driver (com.zennelor.bluetooth.ZennelorBluetooth,
 * shipped with the vendor's native library; not available here). A plain simulated radio: a scan,
 * while the phone's Bluetooth is on, finds the same headsets in the same order (two Insight, one
 * EPOC+); connecting one switches on the simulated headset in com.zennelor.stubs.Headset, whose
 * engine then reports the user, and disconnecting switches it off again.
 */
package com.zennelor.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.zennelor.stubs.Headset;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ZennelorBluetooth {
    public static ZennelorBluetooth _emobluetooth;

    /** Set before an EPOC+ connect: true connects it for settings only (EmoSettingMode). */
    public Boolean isSettingMode;

    /** The headsets within reach of the simulated radio, in the order a scan finds them. */
    private static final List<String> INSIGHTS_IN_REACH = Arrays.asList("Insight 5A3F01", "Insight 5A3F02");
    private static final List<String> EPOC_PLUSES_IN_REACH = Arrays.asList("EPOC+ 7C2E10");

    private final List<String> insights = new ArrayList<>();
    private final List<String> epocPluses = new ArrayList<>();
    /** Connected headset: model (0 Insight, 1 EPOC+, -1 none) and its index in the scan list. */
    private int connectedType = -1;
    private int connectedIndex = -1;
    private boolean connectedForSettings;
    private int settingMode = -1;

    public ZennelorBluetooth(Context context) {
    }

    /** A new scan: lists what is in reach, or nothing while Bluetooth is off. */
    public void RefreshScanDevice() {
        insights.clear();
        epocPluses.clear();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled()) {
            insights.addAll(INSIGHTS_IN_REACH);
            epocPluses.addAll(EPOC_PLUSES_IN_REACH);
        }
    }

    public int GetNumberDeviceInsight() {
        return insights.size();
    }

    public int GetNumberDeviceEpocPlus() {
        return epocPluses.size();
    }

    public String GetNameDeviceInsight(int index) {
        return index >= 0 && index < insights.size() ? insights.get(index) : null;
    }

    public String GetNameDeviceEpocPlus(int index) {
        return index >= 0 && index < epocPluses.size() ? epocPluses.get(index) : null;
    }

    /**
     * Connects scanned headset index of the type (0 Insight, 1 EPOC+). False when it was not
     * found or a headset is already connected.
     */
    public boolean EmoConnectDevice(int type, int index) {
        List<String> found = type == 0 ? insights : type == 1 ? epocPluses : null;
        if (found == null || index < 0 || index >= found.size() || connectedType >= 0)
            return false;
        boolean forSettings = type == 1 && Boolean.TRUE.equals(isSettingMode);
        if (!forSettings && !Headset.connect(type == 0 ? Headset.INSIGHT : Headset.EPOC_PLUS))
            return false;
        connectedType = type;
        connectedIndex = index;
        connectedForSettings = forSettings;
        return true;
    }

    /** False when no headset was connected. */
    public boolean DisconnectHeadset() {
        if (connectedType < 0)
            return false;
        if (!connectedForSettings)
            Headset.disconnect();
        connectedType = -1;
        connectedIndex = -1;
        connectedForSettings = false;
        return true;
    }

    /** 1 while that Insight is connected, -1 otherwise. */
    public int GetStatusDeviceInsight(int index) {
        return connectedType == 0 && connectedIndex == index ? 1 : -1;
    }

    /** 1 while that EPOC+ is connected, -1 otherwise. */
    public int GetStatusDeviceEpoc(int index) {
        return connectedType == 1 && connectedIndex == index ? 1 : -1;
    }

    /**
     * Writes a Zennelor.IEE_Headset_mode value (0..3) to an EPOC+ connected for settings: 1 when
     * written, 0 otherwise.
     */
    public int EmoSettingMode(int mode) {
        if (connectedType != 1 || !connectedForSettings || mode < 0 || mode > 3)
            return 0;
        settingMode = mode;
        return 1;
    }
}
