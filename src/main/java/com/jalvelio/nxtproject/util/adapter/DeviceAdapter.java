/*
 * Holds its own device list, which callers fill through getDevices before notifying the adapter.
 * Each bound row shows one device, and a tap hands that device to the hosting activity. The
 * Context passed in must be a BlueDeviceActivity, because the click casts it.
 */
package com.jalvelio.nxtproject.util.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvelio.nxtproject.util.activity.BlueDeviceActivity;

import io.dcloud.HBuilder.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists Bluetooth devices, one row each with the device's name and address. A tapped row goes to
 * the BlueDeviceActivity that shows the list.
 */
public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceHolder> {
    private final Context context;
    /**
     * Always the same list object, so additions through getDevices show up on the next notify.
     */
    private final List<BluetoothDevice> devices = new ArrayList<>();

    public DeviceAdapter(Context context) {
        this.context = context;
    }

    /** The listed devices; callers add to it and then notify the adapter. */
    public List<BluetoothDevice> getDevices() {
        return devices;
    }

    @Override
    public DeviceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // item_device's root view must be a TextView, or this cast fails.
        return new DeviceHolder((TextView) LayoutInflater.from(context).inflate(R.layout.item_device, parent, false));
    }

    @Override
    public void onBindViewHolder(DeviceHolder holder, int position) {
        final BluetoothDevice device = devices.get(position);
        // A device with no name shows only its address; otherwise the name and address go on two
        // lines.
        holder.text.setText(device.getName() == null ? device.getAddress() : device.getName() + "\n" + device.getAddress());
        // Set again on every bind because holders are recycled, so the captured device is always
        // the row's current one. The click throws ClassCastException if the context isn't a
        // BlueDeviceActivity.
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BlueDeviceActivity) context).clickDevice(device);
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    static class DeviceHolder extends RecyclerView.ViewHolder {
        final TextView text;

        DeviceHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
