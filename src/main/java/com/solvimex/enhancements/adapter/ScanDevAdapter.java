/*
 * Turns a list of found Bluetooth LE devices into list rows. Each row is built in code as a
 * vertical layout with two text views, the name above the address. A row the list hands back is
 * refilled rather than rebuilt. setDatas swaps in a new list, which later getCount and getView
 * calls read.
 */
package com.solvimex.enhancements.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvimex.enhancements.factory.ScreenScale;
import com.vise.baseble.model.BluetoothLeDevice;

import java.util.List;

/**
 * A row per found device, showing its name and address.
 */
public class ScanDevAdapter extends BaseAdapter {
    private final Context context;
    private List<BluetoothLeDevice> datas;

    public ScanDevAdapter(Context context, List<BluetoothLeDevice> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setDatas(List<BluetoothLeDevice> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row comes from this method, so the cast holds, and children 0 and 1 are the
        // name and address views added below.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setBackgroundColor(0xffffffff);
            row.setPadding(ScreenScale.scaleX(100), ScreenScale.scaleX(30), 0, ScreenScale.scaleX(30));
            TextView name = new TextView(context);
            // ScreenScale gives pixels and setTextSize takes scaled pixels, so dividing by
            // scaledDensity converts. On a 720-pixel-wide screen scale(55) is 36, and with
            // scaledDensity 3 the size is 12.
            name.setTextSize(ScreenScale.scale(55) / dm.scaledDensity);
            name.setTextColor(0xff333333);
            row.addView(name);
            TextView address = new TextView(context);
            address.setTextSize(ScreenScale.scale(40) / dm.scaledDensity);
            address.setTextColor(0xff666666);
            row.addView(address);
        }
        BluetoothLeDevice device = datas.get(position);
        ((TextView) row.getChildAt(0)).setText(device.getName());
        ((TextView) row.getChildAt(1)).setText(device.getAddress());
        return row;
    }
}
