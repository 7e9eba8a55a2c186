package com.zennelor.headset;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zennelor.insightapp.R;

import java.util.ArrayList;

/**
 * Rows of DialogChooseHeadset's headset lists: one row per headset name found by the scan, in
 * the order given, so a row's position is the headset's index for ConnectionManager.
 */
public class DeviceListAdapter extends ArrayAdapter<String> {

    public DeviceListAdapter(Context context, ArrayList<String> devices) {
        super(context, R.layout.item_device_list, R.id.tvDeviceName, devices);
    }
}
