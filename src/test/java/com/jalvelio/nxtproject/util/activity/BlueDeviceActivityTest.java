/*
 * Tests BlueDeviceActivity, which lists bonded Bluetooth devices in one RecyclerView and devices
 * found by discovery in another. open passes two callbacks through the intent. Chosen records the
 * tapped device, and an optional OnDeviceChoose filter decides which devices are listed. find
 * sends an ACTION_FOUND broadcast and idles the main looper so the activity's receiver runs before
 * rows are counted.
 */
package com.jalvelio.nxtproject.util.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import io.dcloud.HBuilder.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BlueDeviceActivityTest {
    /**
     * The default adapter under Robolectric is backed by ShadowBluetoothAdapter, so tests set
     * bonded devices and support on it.
     */
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    private BluetoothDevice device(String name, String address) {
        // getRemoteDevice gives the device for the address, and the shadow then sets the name the
        // activity and filter read.
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    private BlueDeviceActivity open(BlueDeviceActivity.OnDeviceChoose filter) {
        // Both callbacks travel as intent extras. A null filter lists every device, as
        // listsBondedDevicesAndFoundOnesOnceEach shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlueDeviceActivity.class)
                .putExtra(BlueDeviceActivity.KEY_ON_DEVICE_CLICK, new Chosen())
                .putExtra(BlueDeviceActivity.KEY_ON_CHOOSE_DEVICE, filter);
        return Robolectric.buildActivity(BlueDeviceActivity.class, intent).setup().get();
    }

    private static int rows(BlueDeviceActivity activity, int list) {
        // Counts the adapter items of the RecyclerView with the given id.
        return activity.<RecyclerView>findViewById(list).getAdapter().getItemCount();
    }

    private void find(BluetoothDevice device) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsBondedDevicesAndFoundOnesOnceEach() {
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(device("FST-01", "00:11:22:33:44:55"))));
        BlueDeviceActivity activity = open(null);
        assertEquals(1, rows(activity, R.id.recyclerView_conned));
        // The repeated FST-02 is listed only once, and the unnamed device is listed as well, so
        // the new list ends with 2 rows.
        find(device("FST-02", "00:11:22:33:44:66"));
        find(device("FST-02", "00:11:22:33:44:66"));
        find(device(null, "00:11:22:33:44:77"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rows(activity, R.id.recyclerView_new));
    }

    @Test
    public void searchDisablesTheButtonForTheScan() {
        View search = open(null).findViewById(R.id.button_search);
        search.performClick();
        assertFalse(search.isEnabled());
        assertTrue(adapter.isDiscovering());
        // Ten seconds of idling ends the scan: discovery stops and the button is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(search.isEnabled());
        assertFalse(adapter.isDiscovering());
    }

    @Test
    public void searchWithoutBluetoothDoesNothing() {
        // With Bluetooth reported unsupported, the click neither starts a scan nor disables the
        // button.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        View search = open(null).findViewById(R.id.button_search);
        search.performClick();
        assertTrue(search.isEnabled());
    }

    @Test
    public void theFilterFromTheIntentPicksTheListedDevices() {
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(
                device("FST-01", "00:11:22:33:44:55"), device("Phone", "00:11:22:33:44:88"))));
        // PrintersOnly keeps names starting with FST, so of the two bonded and two found devices,
        // one of each is listed.
        BlueDeviceActivity activity = open(new PrintersOnly());
        find(device("Headset", "00:11:22:33:44:99"));
        find(device("FST-02", "00:11:22:33:44:66"));
        assertEquals(1, rows(activity, R.id.recyclerView_conned));
        assertEquals(1, rows(activity, R.id.recyclerView_new));
    }

    @Test
    public void aTapHandsTheDeviceOnAndCloses() {
        BluetoothDevice printer = device("FST-01", "00:11:22:33:44:55");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(printer)));
        BlueDeviceActivity activity = open(null);
        // Taps the first bonded row.
        activity.<RecyclerView>findViewById(R.id.recyclerView_conned).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertSame(printer, Chosen.device);
        // After handing the device to the OnDeviceClick, the activity finishes.
        assertTrue(activity.isFinishing());
    }

    /**
     * Keeps the tapped device in a static field, so the test can read it whichever Chosen instance
     * the activity calls.
     */
    static class Chosen implements BlueDeviceActivity.OnDeviceClick {
        static BluetoothDevice device;

        @Override
        public void onChooseDevice(BluetoothDevice bluetoothDevice) {
            device = bluetoothDevice;
        }
    }

    static class PrintersOnly implements BlueDeviceActivity.OnDeviceChoose {
        @Override
        public boolean deviceFilter(BluetoothDevice bluetoothDevice) {
            return bluetoothDevice.getName().startsWith("FST");
        }
    }
}
