/*
 * Holds the Bluetooth printer connection through the PosprinterService binder and shares it
 * through static members. onStartCommand binds once and stores the running instance. conn keeps
 * success and failure callbacks, then either succeeds at once or opens BlueDeviceActivity. A
 * device click there leads to onChooseDevice and connectBtPort, which run and clear the matching
 * callback. sendCommand writes a command list only while the printer is marked connected, and
 * calls fail otherwise.
 */
package com.jalvelio.nxtproject.util.service;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jalvelio.ccbextlib.Zlog;
import com.jalvelio.nxtproject.util.activity.BlueDeviceActivity;

import java.util.ArrayList;
import java.util.List;

import net.posprinter.posprinterface.IMyBinder;
import net.posprinter.posprinterface.ProcessData;
import net.posprinter.posprinterface.UiExecute;
import net.posprinter.service.PosprinterService;

public class FSTPrintService extends Service {

    /**
     * Set on start and cleared at destroy. While it is null, "conn" and startDevicesActivity only
     * log.
     */
    private static FSTPrintService service;
    /**
     * True only after a successful connectBtPort. Binder loss, a failed connection and a failed
     * data listener each reset it to false.
     */
    private boolean isConnPrinter = false;
    private boolean isBound = false;
    /**
     * Null until onServiceConnected, and reset on disconnect and in onDestroy.
     */
    public static IMyBinder iMyBinder;
    /**
     * Callbacks from the latest conn call; a newer call replaces callbacks that have not yet run.
     * Each is cleared after it runs once.
     */
    private static Runnable suc;
    private static Runnable fail;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Binding only while no binder exists keeps repeated start commands from binding again.
        if (iMyBinder == null) {
            isBound = bindService(new Intent(this, PosprinterService.class), connection, BIND_AUTO_CREATE);
            Zlog.i("start..service");
        }

        service = this;

        return Service.START_STICKY;
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //绑定成功
            iMyBinder = (IMyBinder) service;
            Zlog.i("server..conned..:" + iMyBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            //绑定断开
            iMyBinder = null;
            // Losing the binder also marks the printer disconnected, so sendCommand then fails at
            // once.
            isConnPrinter = false;
            Zlog.i("server..disconnec..:" + iMyBinder);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the printer service bound in onStartCommand.
        if (isBound) unbindService(connection);
        iMyBinder = null;
        service = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onChooseDevice(BluetoothDevice device) {
        Zlog.i("chooseDevice:" + device.getName() + "," + device.getAddress());
        if (iMyBinder != null) {
            // Connects by the chosen device's address; the result arrives through the UiExecute
            // methods below.
            iMyBinder.connectBtPort(device.getAddress(), new UiExecute() {
                @Override
                public void onsucess() {

                    isConnPrinter = true;
                    if (suc != null) {
                        suc.run();
                        suc = null;
                    }
                    //连接成功
                    iMyBinder.acceptDataFromPrinter(new UiExecute() {
                        @Override
                        public void onsucess() {
                            //回调接收数据监听
                        }

                        @Override
                        public void onfailed() {
                            //回调接收数据监听失败
                            isConnPrinter = false;
                        }
                    });

                }

                @Override
                public void onfailed() {
                    isConnPrinter = false;
                    //连接失败
                    if (fail != null) {
                        fail.run();
                        fail = null;
                    }
                }
            });
        } else {
            // No attempt is made, so neither stored callback runs.
            Zlog.i("binder is null...on choose device");
        }

    }


    public static void startDevicesActivity() {
        if (service != null) {
            Intent intent = new Intent(service, BlueDeviceActivity.class);
            // The activity is started from a Service context, which Android requires to use
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(BlueDeviceActivity.KEY_ON_DEVICE_CLICK, new BlueDeviceActivity.OnDeviceClick() {
                @Override
                public void onChooseDevice(BluetoothDevice device) {
                    // Reads the static instance at click time, not when the activity was opened.
                    service.onChooseDevice(device);
                }
            });
            service.startActivity(intent);
        } else {
            Zlog.i("service is null..");
        }
    }

    public static void conn(Runnable suc, Runnable fail) {
        FSTPrintService.suc = suc;
        FSTPrintService.fail = fail;

        if( service != null){
            // When already connected, suc runs at once and is cleared, but fail stays stored.
            if (service.isConnPrinter) {
                suc.run();
                FSTPrintService.suc = null;
            } else {
                startDevicesActivity();
            }
        }else{
            // Neither callback runs here, so the page gets no answer to this call.
            Zlog.i("from..conn..service is null");
        }
    }

    public static void sendCommand(final ArrayList<byte[]> commands, final Runnable suc, final Runnable fail) {

        // The check relies on isConnPrinter rather than on iMyBinder directly. The callbacks run
        // from the binder's UiExecute once the write ends.
        if( service != null && service.isConnPrinter){
            iMyBinder.writeDataByYouself(new UiExecute() {
                @Override
                public void onsucess() {
                    Zlog.i("print..write..success");
                    suc.run();
                }

                @Override
                public void onfailed() {

                    fail.run();
                }
            }, new ProcessData() {
                @Override
                public List<byte[]> processDataBeforeSend() {

                    // Returns the caller's list itself, so the bytes are whatever that list holds
                    // when the binder reads it.
                    return commands;
                }
            });
        }else{
          // Without a service or a connected printer, fail runs at once on the caller's thread.
          fail.run();
        }

    }

}
