/*
 * Shows two lists of Bluetooth devices: bonded devices, filled once in onCreate, and devices found
 * by discovery, added as the system broadcasts them. The launching Intent may carry two
 * Serializable callbacks: one decides which devices appear in either list, the other receives the
 * device passed to clickDevice, which then closes the screen. The search button starts discovery
 * through onClick. The broadcast receiver is registered in onCreate and unregistered in onDestroy,
 * which also cancels a discovery still in progress.
 */
package com.jalvelio.nxtproject.util.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalvelio.nxtproject.util.adapter.DeviceAdapter;

import io.dcloud.HBuilder.R;

import java.util.Set;

public class BlueDeviceActivity extends AppCompatActivity {

    /**
     * Extra key for an OnDeviceClick read in onCreate; without it clickDevice only closes the
     * screen.
     */
    public static final String KEY_ON_DEVICE_CLICK = "deviceClick";
    /**
     * Extra key for an OnDeviceChoose filter; without it every bonded and found device is listed.
     */
    public static final String KEY_ON_CHOOSE_DEVICE = "deviceChoose";
    /**
     * These aliases reuse the platform strings, so the receiver's switch matches exactly what the
     * system broadcasts.
     */
    public static final String KEY_DEVICE = BluetoothDevice.EXTRA_DEVICE;

    public static final String ACTION_DISCOVERY_FINISHED = BluetoothAdapter.ACTION_DISCOVERY_FINISHED;
    public static final String ACTION_DEVICE_FOUND = BluetoothDevice.ACTION_FOUND;

    RecyclerView recyclerViewDevices, recyclerViewNews;

    private BluetoothAdapter bluetoothAdapter;
    private DeviceAdapter deviceAdapter, newsAdapter;
    private OnDeviceClick onDeviceClick;
    private OnDeviceChoose deviceChoose;


    private Handler handler;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case BlueDeviceActivity.ACTION_DEVICE_FOUND:
                    BluetoothDevice device = intent.getParcelableExtra(BlueDeviceActivity.KEY_DEVICE);
                    // A device is skipped when it is null, has no address or is already listed;
                    // BluetoothDevice equality compares addresses, so repeated found broadcasts
                    // for one device during a scan add no duplicate rows.
                    if (device != null && device.getAddress() != null && !newsAdapter.getDevices().contains(device)) {
                        // With a filter only accepted devices are added; without one every new
                        // device is.
                        if (deviceChoose != null) {
                            if (deviceChoose.deviceFilter(device)) {
                                newsAdapter.getDevices().add(device);
                                newsAdapter.notifyDataSetChanged();
                            }
                        } else {
                            newsAdapter.getDevices().add(device);
                            newsAdapter.notifyDataSetChanged();
                        }

                    }
                    break;
                case BlueDeviceActivity.ACTION_DISCOVERY_FINISHED:

                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devices);
        // The main-looper handler runs the delayed re-enable and cancel posted by onClick on the
        // UI thread.
        handler = new Handler(Looper.getMainLooper());
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        recyclerViewDevices = findViewById(R.id.recyclerView_conned);
        recyclerViewNews = findViewById(R.id.recyclerView_new);

        recyclerViewDevices.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerViewNews.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        deviceAdapter = new DeviceAdapter(this);
        newsAdapter = new DeviceAdapter(this);
        recyclerViewDevices.setAdapter(deviceAdapter);
        recyclerViewNews.setAdapter(newsAdapter);

        // Either callback may be null when the launcher did not supply it, and every use checks
        // for that first.
        onDeviceClick = (OnDeviceClick) this.getIntent().getSerializableExtra(KEY_ON_DEVICE_CLICK);
        deviceChoose = (OnDeviceChoose) this.getIntent().getSerializableExtra(KEY_ON_CHOOSE_DEVICE);
        // getDefaultAdapter returns null on hardware without Bluetooth; both lists then stay empty
        // and onClick ignores the search button.
        if (bluetoothAdapter != null) {
            Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
            // Bonded devices pass through the same filter as discovered ones, so both lists follow
            // one rule.
            for (BluetoothDevice device : devices) {
                if (deviceChoose != null) {
                    if (deviceChoose.deviceFilter(device)) {
                        deviceAdapter.getDevices().add(device);
                        deviceAdapter.notifyDataSetChanged();
                    }
                } else {
                    deviceAdapter.getDevices().add(device);
                    deviceAdapter.notifyDataSetChanged();
                }
            }
            deviceAdapter.notifyDataSetChanged();
        }
        // Both actions are routed to the same receiver, which tells them apart by the action
        // string.
        registerReceiver(receiver, new IntentFilter(ACTION_DEVICE_FOUND));
        registerReceiver(receiver, new IntentFilter(ACTION_DISCOVERY_FINISHED));
    }

    /**
     * The search button stays disabled for a 10000 ms scan. Afterwards it is re-enabled, and any
     * discovery still running is cancelled. Without a Bluetooth adapter the button does nothing.
     */
    public void onClick(final View v) {
        if (v.getId() == R.id.button_search && bluetoothAdapter != null) {
            v.setEnabled(false);
            bluetoothAdapter.startDiscovery();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setEnabled(true);
                    if (bluetoothAdapter.isDiscovering()) bluetoothAdapter.cancelDiscovery();
                }
            }, 10000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Discovery is adapter-wide, so it is cancelled here rather than left running after the
        // screen is gone.
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) bluetoothAdapter.cancelDiscovery();
        unregisterReceiver(receiver);
    }

    /**
     * Hands the device to the caller's callback if one was given, and closes the screen in either
     * case.
     */
    public void clickDevice(BluetoothDevice device) {
        if (onDeviceClick != null) onDeviceClick.onChooseDevice(device);
        finish();
    }

    /**
     * Extends Serializable so an implementation can travel in the launching Intent as an extra.
     */
    public interface OnDeviceClick extends java.io.Serializable {
        void onChooseDevice(BluetoothDevice bluetoothDevice);
    }

    /**
     * Return true to keep a device in the bonded or discovered list, false to hide it.
     */
    public interface OnDeviceChoose extends java.io.Serializable {
        boolean deviceFilter(BluetoothDevice bluetoothDevice);
    }
}
