/*
 * Shows the caller's device list and, between onStart and onStop, runs a Bluetooth discovery whose
 * receiver appends new devices to that same list. The list is the caller's own object, so devices
 * found stay in it after the dialog closes. onStart registers the receiver and starts the scan;
 * onStop cancels the scan and unregisters, so each show pairs with one dismissal.
 */
package com.qualaro.jdwldriver.widget;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qualaro.jdwldriver.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the given (paired) Bluetooth devices and searches for more while it shows. Each device is
 * a map: "devicename", "deviceaddress", "Object" (the BluetoothDevice) and "state"; a tap hands
 * the device's map to the listener and closes the dialog.
 */
public class BluetoothSearchDialog extends Dialog {

    public interface OnClickListener {
        void OnClick(HashMap<String, Object> item);
    }

    private final BluetoothAdapter mAdapter;
    /**
     * Not copied: the adapter, the receiver and the click handler all read this one list. The
     * receiver has no handler, so it runs on the main thread like the adapter.
     */
    private final ArrayList<HashMap<String, Object>> mData;
    private final TextView labTitle;
    private final TextView labState;
    private final DeviceAdapter deviceAdapter = new DeviceAdapter();
    private OnClickListener mListener;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Matched by address, so a device already listed, such as a paired one passed in
                // or one reported twice in a scan, is not added again; the given maps need
                // "deviceaddress".
                if (device == null || find(device.getAddress())) {
                    return;
                }
                HashMap<String, Object> map = new HashMap<>();
                // A device that reports no name shows its address in its place.
                map.put("devicename", device.getName() == null ? device.getAddress() : device.getName());
                map.put("deviceaddress", device.getAddress());
                map.put("Object", device);
                // The bond state is read once when found and is not refreshed if the device pairs
                // later.
                map.put("state", device.getBondState() == BluetoothDevice.BOND_BONDED ? "已配对" : "未配对");
                mData.add(map);
                deviceAdapter.notifyDataSetChanged();
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                // Only the status text changes when the scan ends; the list stays as it is.
                labState.setText("搜索完成");
            }
        }
    };

    public BluetoothSearchDialog(Context context, BluetoothAdapter adapter, ArrayList<HashMap<String, Object>> data) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bluetooth_search);
        mAdapter = adapter;
        mData = data;
        labTitle = (TextView) findViewById(R.id.labTitle);
        labState = (TextView) findViewById(R.id.labState);
        ListView lvDevice = (ListView) findViewById(R.id.lvDevice);
        lvDevice.setAdapter(deviceAdapter);
        lvDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read before dismiss, and dismissing stops the dialog, whose onStop
                // cancels discovery before the listener gets the device.
                HashMap<String, Object> item = mData.get(position);
                dismiss();
                if (mListener != null) {
                    mListener.OnClick(item);
                }
            }
        });
    }

    /**
     * The window title is hidden by FEATURE_NO_TITLE, so the title goes to the layout's own
     * labTitle.
     */
    @Override
    public void setTitle(CharSequence title) {
        labTitle.setText(title);
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Must stay paired with the unregister in onStop, since unregistering a receiver that is
        // not registered throws.
        getContext().registerReceiver(receiver, filter);
        labState.setText("正在搜索蓝牙设备...");
        mAdapter.startDiscovery();
    }

    @Override
    protected void onStop() {
        // Cancelled before unregistering, so the scan does not run on after the dialog is gone.
        mAdapter.cancelDiscovery();
        getContext().unregisterReceiver(receiver);
        super.onStop();
    }

    /**
     * Returns false for an empty list, so the first device found is always added.
     */
    private boolean find(String address) {
        for (HashMap<String, Object> map : mData) {
            if (address.equals(map.get("deviceaddress"))) {
                return true;
            }
        }
        return false;
    }

    private class DeviceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows use the platform's two-line item: the name on top, address and bond state
                // beneath; a recycled row is reused as it is.
                convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            HashMap<String, Object> map = mData.get(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(String.valueOf(map.get("devicename")));
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(map.get("deviceaddress") + "  " + map.get("state"));
            return convertView;
        }
    }
}
