/*
 * Routes every headset call through one ZennelorBluetooth instance kept in its static
 * _emobluetooth field, so IEE_EmoInitDevice must run before the other calls do anything. Insight
 * and EpocPlus devices get parallel count, name, connect and state calls. Both connect calls reach
 * the same EmoConnectDevice method and differ only in its first argument and in the setting-mode
 * flag.
 */
package com.zennelor.bluetooth;

import android.content.Context;

/**
 * Static front end over one shared ZennelorBluetooth instance. Until IEE_EmoInitDevice has run,
 * every call returns a default (0, false, null or -1) or does nothing.
 */
public class Zennelor  {
    /**
     * Pairs each headset mode with the integer code given at its declaration, 0 to 3, which toInt
     * returns.
     */
    public enum IEE_Headset_mode {
        MODE_EPOC(0),
        MODE_EPOCPLUS_NOMOTION(1),
        MODE_EPOCPLUS_MOTION_32hz(2),
        MODE_EPOCPLUS_MOTION_64Hz(3);

        private final int bit;
        IEE_Headset_mode(int bit) {
            this.bit = bit;
        }

        public int toInt() {
            return bit;
        }
    }

    /**
     * Creates the shared instance only on the first call and returns true then; later calls keep
     * the existing instance, ignore the new Context and return false.
     */
    public static boolean IEE_EmoInitDevice(Context context){
        if(ZennelorBluetooth._emobluetooth==null){
            ZennelorBluetooth._emobluetooth=new ZennelorBluetooth(context);
            return true;
        }
        return false;
    }

    public static void IEE_RefreshScanDevice(){
        if(ZennelorBluetooth._emobluetooth != null)
            ZennelorBluetooth._emobluetooth.RefreshScanDevice();
    }

    public static int IEE_GetInsightDeviceCount(){
        if(ZennelorBluetooth._emobluetooth != null)
            return ZennelorBluetooth._emobluetooth.GetNumberDeviceInsight();
        return 0;
    }

    public static boolean IEE_DisconnectDevice(){
        if(ZennelorBluetooth._emobluetooth!=null){
            return ZennelorBluetooth._emobluetooth.DisconnectHeadset();
        }
        return false;
    }
    /**
     * Passes 0 as the first argument of EmoConnectDevice, where the EpocPlus variant passes 1.
     */
    public static boolean IEE_ConnectInsightDevice(int userID){
        if(ZennelorBluetooth._emobluetooth != null)
            return ZennelorBluetooth._emobluetooth.EmoConnectDevice(0,userID);
        return false;
    }

    public static String IEE_GetInsightDeviceName(int index){
        if(ZennelorBluetooth._emobluetooth != null){
            return ZennelorBluetooth._emobluetooth.GetNameDeviceInsight(index);
        }
        return null;
    }
    /**
     * The status of headset
     * @return the headset status, -1 = No connected
     */
    public static int IEE_GetInsightDeviceState(int userID){
        if(ZennelorBluetooth._emobluetooth!=null){
            return ZennelorBluetooth._emobluetooth.GetStatusDeviceInsight(userID);
        }
        return -1;
    }

    /**
     * The status of headset
     * @return the headset status, -1 = No connected
     */
    public static int IEE_GetEpocPlusDeviceState(int userID){
        if(ZennelorBluetooth._emobluetooth!=null){
            return ZennelorBluetooth._emobluetooth.GetStatusDeviceEpoc(userID);
        }
        return -1;
    }

    public static int IEE_GetEpocPlusDeviceCount(){
        if(ZennelorBluetooth._emobluetooth!=null){
            return ZennelorBluetooth._emobluetooth.GetNumberDeviceEpocPlus();
        }
        return 0;
    }

    public static int IEE_EmoSettingMode(int version){
        if(ZennelorBluetooth._emobluetooth != null){
            return ZennelorBluetooth._emobluetooth.EmoSettingMode(version);
        }
        return 0;
    }

    /**
     * The flag is written to the shared instance before the connect call, so it is already set
     * when EmoConnectDevice runs; each later call overwrites it.
     */
    public static boolean IEE_ConnectEpocPlusDevice(int userID, Boolean isSettingMode){
        if(ZennelorBluetooth._emobluetooth!=null){
            ZennelorBluetooth._emobluetooth.isSettingMode = isSettingMode;
            return ZennelorBluetooth._emobluetooth.EmoConnectDevice(1,userID);
        }
        return false;
    }

    public static String IEE_GetEpocPlusDeviceName(int index){
        if(ZennelorBluetooth._emobluetooth != null){
            return ZennelorBluetooth._emobluetooth.GetNameDeviceEpocPlus(index);
        }
        return null;
    }

    static {
      // Runs once when the class is initialized, so the native library is loaded before any static
      // method above can execute; a failed load surfaces there as an UnsatisfiedLinkError.
      System.loadLibrary("edk");
   }

}
