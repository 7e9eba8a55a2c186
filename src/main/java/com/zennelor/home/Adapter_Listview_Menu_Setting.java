package com.zennelor.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennelor.insightapp.R;

/**
 * Rows of the settings popup menu. The click handlers switch on the position, so the order is
 * fixed: 0 profile settings, 1 support, 2 log out.
 */
public class Adapter_Listview_Menu_Setting extends BaseAdapter {

    Context context;
    String[] items = {"Profile Settings", "Support", "Log Out"};

    public Adapter_Listview_Menu_Setting(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_listview_menu_setting, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_menu_setting_item)).setText(items[position]);
        return convertView;
    }
}
