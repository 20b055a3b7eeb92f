/*
 * Drives a printer over USB bulk endpoints on Android. connect opens the device, picks the
 * printer-class IN and OUT endpoints of interface 0 and claims that interface. Each query or
 * setting method then follows the same pattern: sendData, then readResponse(1000), then parse
 * fixed byte offsets of the reply. sendImage encodes the image, splits it into frames and sends
 * them one at a time, advancing only when a reply acknowledges the current frame index and
 * rewinding to the index the printer reports otherwise. cancelPrint, called from another thread,
 * shares the cancelled flag and sendLock with that path, so a cancel takes effect before the next
 * checked send.
 */
package com.evbelor.lib.mt800.usb;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;

import com.evbelor.lib.mt800.PrinterStatus;
import com.evbelor.lib.mt800.UpdateFirmwareCallback;
import com.evbelor.lib.mt800.core.EncodedData;
import com.evbelor.lib.mt800.core.PrinterFrames;
import com.evbelor.lib.mt800.log.LogRouter;

import java.io.InputStream;
import java.util.List;

/**
 * USB 打印机连接
 */
public class UsbPrinterLink extends BasePrinterLink {
    /**
     * Static, so it is shared by every instance. sendChecked holds it for the cancelled check plus
     * the send, and cancelPrint holds it while clearing the buffer and setting cancelled, so those
     * two steps never interleave.
     */
    private static final Object sendLock = new Object();         //作用范围在此类中
    /**
     * Held by sendImage around each frame's send-and-read pair. It is static, so frame exchanges
     * of all instances are serialized.
     */
    private static final Object recvLock = new Object();         //作用范围在此类中
    private UsbManager usbManager = null;
    private UsbDeviceConnection connection = null;            //创建连接端
    /**
     * Set by connect. When interface 0 has a single endpoint, outEndpoint and inEndpoint are the
     * same endpoint.
     */
    private UsbEndpoint outEndpoint = null;                    //输出端
    private UsbEndpoint inEndpoint = null;                    //输入端

    /**
     * Stored by each sendImage call and read by sendFrame to choose between buildAltFrame and
     * buildFrame.
     */
    private boolean useAltEncoding = false;
    /**
     * sendIndex is the index of the next frame sendImage will send. waitId is reset to 0 per job
     * and is only logged.
     */
    volatile int waitId, sendIndex;                              //两个计数

    /**
     * Holds the result of the last connect call and is shared by all instances; isConnected checks
     * connection instead.
     */
    private static boolean connected;
    /**
     * Bound to the main looper, so the firmware callbacks posted through it run on the main
     * thread.
     */
    private MainThreadHandler mainHandler = new MainThreadHandler();
    /**
     * Used as the bulkTransfer timeout for every write in sendData; readResponse uses its own
     * timeout.
     */
    private int timeoutMs = 1000;
    /**
     * Starts at -1, so unless a caller sets it to 0, each print ends with the single byte 12.
     */
    volatile int feedMode = -1;  // 为 0 时打印结束后发送换行走纸，否则发送换页符
    /**
     * Set to true for the frame-sending part of sendImage and cleared in its finally block on
     * every exit path.
     */
    private volatile boolean sending = false;       //volatile : 该变量值会被修改
    /**
     * Set by cancelPrint, or by sendImage after too many resends, and cleared only by resetCancel.
     * While it is set, sendImage returns at once and sendChecked throws.
     */
    private volatile boolean cancelled = false;     //取消

    /**
     * Used only by the final wait loop of sendImage, where both flags are set from whether a read
     * returned any bytes.
     */
    boolean ackReceived = false;                             //收到数据
    boolean sendDone = false;                                //发送完成
    /**
     * Counts consecutive error replies while sending frames; any good reply resets it to 0, and
     * going above 5 aborts the job.
     */
    private int resendCount = 0;

    /**
     * 发送图片数据
     */
    private boolean sendFrame(List<byte[]> frames, int index) {
        // An index past the end returns false without sending anything.
        if (index >= frames.size())
            return false;
        LogRouter.instance.log("test", "sendData------wait_id=" + waitId + " send_id=" + index);
        // The builder gets the whole list plus the index, not a single frame.
        byte[] data = useAltEncoding ? PrinterFrames.buildAltFrame(frames, index) : PrinterFrames.buildFrame(frames, index);
        try {
            long startTime = System.currentTimeMillis();
            // Going through sendChecked means a cancel from cancelPrint surfaces as
            // InterruptedException, which is caught below and reported as false.
            boolean result = sendChecked(data);
            if (result) {
                lastSendTime = System.currentTimeMillis();
                LogRouter.instance.log("test", "" + index + " time= " + (lastSendTime - startTime));
            } else LogRouter.instance.log("test", "" + index);
            return result;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据状态位得到打印机状态码
     *
     * @param data 状态数据
     * @return 状态码
     */
    private int parseState(byte[] data) {
        LogRouter.instance.log("test", "dispatchState---" + toHex(data));
        // Bits are tested in a fixed priority and the first match wins. For example, 0x0A has bits
        // 0x2 and 0x8 and yields 1. 0x241 yields 9, because 0x200 is tested before 0x40 and 0x1. A
        // word with none of the tested bits, such as 0x100 alone, yields 8.
        int state = PrinterFrames.readWord(data, 0);
        if ((state & 0x2) == 0x2) {
            return 1;
        } else if ((state & 0x8) == 0x8) {
            return 2;
        } else if ((state & 0x10) == 0x10) {
            return 3;
        } else if ((state & 0x20) == 0x20) {
            return 4;
        } else if ((state & 0x200) == 0x200) {
            return 9;
        } else if ((state & 0x40) == 0x40) {
            return 7;
        } else if ((state & 0x1) == 0x1) {
            return 6;
        } else if ((state & 0x80) == 0x80) {
            return 5;
        } else {
            return 8;
        }
    }

    /**
     * 加锁发送，已取消时抛出异常
     *
     * @param data 要发送的数据
     * @return 是否发送成功
     * @throws InterruptedException 已取消发送
     */
    private boolean sendChecked(byte[] data) throws InterruptedException {
        // The check and the send happen under one lock. Once cancelPrint has returned, any later
        // checked send throws instead of sending, and a cancel waits for a checked send already in
        // progress.
        synchronized (sendLock) {
            if (cancelled)
                throw new InterruptedException("cancel send");
            return sendData(data);
        }
    }

    long lastSendTime = System.currentTimeMillis();

    /**
     * 更新固件
     *
     * @param firmwareStream 固件文件流
     * @param callback       升级回调
     */
    @Override
    public void updateFirmware(InputStream firmwareStream, UpdateFirmwareCallback callback) {
        try {
            Thread.sleep(500);
            // Reads the whole stream into memory and splits it into packets before anything is
            // sent.
            List<byte[]> packets = PrinterFrames.splitPackets(PrinterFrames.readStream(firmwareStream));
            final int allSize = packets.size();
            for (int i = 0; i < allSize; i++) {
                byte[] packet = PrinterFrames.getPacket(packets, i);
                boolean acknowledged = false;
                if (sendData(packet)) {                      //发送数据
                    boolean waiting = true;
                    while (waiting) {
                        // Waits up to 500 ms. An empty reply leads to one resend of the same
                        // packet and a wait of up to 3 s for its reply.
                        byte[] response = readResponse(500);         //读取数据
                        if (response.length == 0) {
                            if (sendData(packet)) {
                                while (waiting) {
                                    byte[] resendResponse = readResponse(1000 * 3);
                                    LogRouter.instance.log("bytes2", toHex(resendResponse));
                                    if (resendResponse.length == 0) {
                                        waiting = false;
                                        acknowledged = false;
                                    }
                                    if (toHex(resendResponse).contains("")) {
                                        waiting = false;
                                        acknowledged = true;
                                    }
                                }
                            } else {
                                break;
                            }
                        }
                        if (toHex(response).contains("")) {
                            waiting = false;
                            acknowledged = true;
                        }
                    }
                    // Without an acknowledgement, failure is posted to the main thread and the
                    // remaining packets are skipped.
                    if (!acknowledged) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.failure();
                            }
                        });
                        break;
                    }
                    // Integer percent. For example, packet 3 of 8 gives 300 / 8 = 37. Integer
                    // division reaches 100 only when i + 1 equals allSize, so only the last packet
                    // triggers disconnect.
                    final int progress = (i + 1) * 100 / allSize;
                    if (progress == 100) {
                        // The connection is closed before the final progress is posted, so the
                        // printer must be reconnected after an update.
                        disconnect();
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgress(progress);
                        }
                    });
                } else {
                    // The first send of a packet failed, so the update stops and reports failure
                    // on the main thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.failure();
                        }
                    });
                    break;
                }
            }
        } catch (Exception e) {
            // Unlike the other failure paths, this callback runs on the calling thread rather than
            // being posted to the main thread.
            e.printStackTrace();
            callback.failure();
        }

    }

    /**
     * 清空打印机缓存
     */
    @Override
    public boolean clearBuffer() {
        try {
            byte[] request = new byte[]{};
            sendData(request);
            byte[] response = readResponse(1000);
            LogRouter.instance.log("clearBuffer", toHex(response));
            // Returns true only when the reply is non-empty and byte 3 equals 1. A reply shorter
            // than 4 bytes throws ArrayIndexOutOfBoundsException, which is caught, and the method
            // returns false.
            if (response.length > 0 && (response[3] == 1)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置打印浓度
     *
     * @param density 浓度
     */
    @Override
    public boolean setDensity(int density) {
        try {
            byte[] payload = new byte[]{};
            // Wraps the payload with COMMAND_SET through buildCommand; the reply counts as success
            // when byte 2 is 0.
            byte[] command = PrinterFrames.buildCommand(COMMAND_SET, payload);
            sendData(command);
            byte[] response = readResponse(1000);
            LogRouter.instance.log("setDensity", toHex(response));
            if (response.length > 0 && (response[2] == 0)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 连接打印机
     *
     * @param context
     * @param usbDevice 设备信息
     */
    @Override
    public boolean connect(Context context, UsbDevice usbDevice) {
        try {
            // Closes any earlier connection first, so calling connect again does not leave the
            // previous handle open.
            disconnect();
            connected = false;
            usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            connection = usbManager.openDevice(usbDevice);
            if (connection != null) {
                // Only interface 0 is examined.
                UsbInterface usbInterface = usbDevice.getInterface(0);
                // Endpoints are taken only when the interface class is USB_CLASS_PRINTER, and a
                // later endpoint of the same direction overwrites an earlier one. If the class
                // does not match, the endpoint fields keep their previous values.
                for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                    UsbEndpoint usbEndpoint = usbInterface.getEndpoint(i);
                    if (UsbConstants.USB_CLASS_PRINTER == usbInterface.getInterfaceClass()) {
                        if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                            inEndpoint = usbEndpoint;
                            if (usbInterface.getEndpointCount() == 1) {    //只有一个口进出数据
                                outEndpoint = usbEndpoint;
                            }
                        }
                    }
                    if (UsbConstants.USB_CLASS_PRINTER == usbInterface.getInterfaceClass()) {
                        if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                            outEndpoint = usbEndpoint;
                            if (usbInterface.getEndpointCount() == 1) {    //只有一个口进出数据
                                inEndpoint = usbEndpoint;
                            }
                        }
                    }
                }
                // force = true lets Android detach a kernel driver that holds the interface.
                connection.claimInterface(usbInterface, true);
                connected = true;
            }
        } catch (Exception e) {
            // Any exception while opening or probing closes the connection and makes connect
            // return false.
            disconnect();
            connected = false;
        }
        return connected;
    }

    /**
     * 发送数据
     *
     * @param data 要发送的数据
     * @return 是否发送成功
     */
    @Override
    public boolean sendData(byte[] data) {
        // For example, 25000 bytes go out as two 10000-byte writes from the reused chunk buffer,
        // then one 5000-byte write from lastChunk.
        try {               //按 10000 字节分块发送
            int ret = 0;
            final int BUFFER_SIZE = 10000;
            byte[] chunk = new byte[BUFFER_SIZE];
            int fullChunks = data.length / BUFFER_SIZE;
            for (int i = 0; i < fullChunks; i++) {
                for (int j = i * BUFFER_SIZE; j < (i + 1) * BUFFER_SIZE; j++) {
                    chunk[j % BUFFER_SIZE] = data[j];
                }
                ret = connection.bulkTransfer(outEndpoint, chunk, chunk.length, timeoutMs);
                // A failed full chunk aborts at once; later chunks are not sent.
                if (ret < 0) return false;
            }
            if (data.length % BUFFER_SIZE != 0) {                          //除不尽
                byte[] lastChunk = new byte[data.length - fullChunks * BUFFER_SIZE];
                for (int i = fullChunks * BUFFER_SIZE; i < data.length; i++) {
                    lastChunk[i - fullChunks * BUFFER_SIZE] = data[i];
                }
                ret = connection.bulkTransfer(outEndpoint, lastChunk, lastChunk.length, timeoutMs);
            }
            // The result reflects only the last transfer. Zero-length data makes no transfer,
            // leaves ret at 0 and returns true.
            if (ret >= 0) return true;
        } catch (Exception e) {
        }
        // Exceptions, including those from a null connection before connect, are swallowed and
        // reported as false.
        return false;
    }

    /**
     * 发送图片数据
     *
     * @param imageData      图片数据
     * @param height         图片高度
     * @param useAltEncoding 是否使用替换编码
     * @return 结果
     */
    @Override
    public boolean sendImage(byte[] imageData, int height, boolean useAltEncoding) {
        this.useAltEncoding = useAltEncoding;                                                       //是否使用替换算法
        long begin = System.currentTimeMillis();
        // A job started while cancelled clears the printer buffer and reports true without sending
        // anything.
        if (cancelled) {
            clearBuffer();
            return true;
        }
        byte[] startData = new byte[]{};
        if (useAltEncoding) {
            startData = new byte[]{};
        }
        // The encoder may change both the data and the height, so both are replaced before
        // framing.
        EncodedData encoded = PrinterFrames.encode(imageData, height);
        height = encoded.height;
        imageData = encoded.data;
        byte[] startData2 = PrinterFrames.concat(new byte[][]{});
        LogRouter.instance.log("test", "height == " + height);
        LogRouter.instance.log("test", "dataLength == " + imageData.length);
        // Frame counters are reset for each job.
        waitId = 0;
        sendIndex = 0;
        this.resendCount = 0;
        try {
            sending = true;
            ackReceived = false;
            sendDone = false;
            // If a cancel arrives before this header, sendChecked throws, the catch below returns
            // false, and the finally block still runs.
            sendChecked(startData2);
            List<byte[]> frames = PrinterFrames.splitFrames(imageData);
            LogRouter.instance.log("test", "size-----" + frames.size());
            while (sendIndex < frames.size() && !cancelled) {
                synchronized (recvLock) {
                    sendFrame(frames, sendIndex);
                    // Each frame waits up to about 1 s for its reply before the next step.
                    byte[] recvData = readResponse(1000);
                    LogRouter.instance.log("recvData", toHex(recvData));
                    // The reply carries the acknowledged frame index as a word at offset 3 and a
                    // status byte at offset 5. A reply shorter than 6 bytes, including the empty
                    // array returned on timeout, throws, and the job returns false.
                    int replyId = PrinterFrames.readWord(recvData, 3);
                    if (recvData[5] == 0) {
                        // If status is 0 but the index differs, sendIndex stays and the same frame
                        // is sent again.
                        if (replyId == sendIndex)
                            sendIndex++;
                        resendCount = 0;
                    } else {
                        LogRouter.instance.log("test", "data error--------------- reSendTimes -> " + resendCount);
                        // On an error status, sending resumes from the index the printer reported.
                        // For example, a report of 4 while sendIndex is 7 resends frames 4 onward.
                        sendIndex = replyId;
                        resendCount += 1;
                        // The sixth consecutive error clears the buffer and marks the link
                        // cancelled, so resetCancel is needed before the next print.
                        if (resendCount > 5) {
                            clearBuffer();
                            cancelled = true;
                            return false;
                        }
                    }
                }
            }
            long end = System.currentTimeMillis();
            LogRouter.instance.log("send", "send finish=====> " + (end - begin) + "");
            // A cancel during the frame loop still returns true after clearing the buffer.
            if (cancelled) {
                clearBuffer();
                return true;
            }
            if (feedMode == 0) {
                byte[] endData = new byte[]{10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10};
                sendChecked(endData);
            } else {
                byte[] endData = new byte[]{12};
                sendChecked(endData);
            }
            ackReceived = false;
            sendDone = false;
            // Polls in 500 ms reads with no overall limit; only a non-empty reply or the cancelled
            // flag ends the wait.
            while (true) {
                if ((sendDone && ackReceived) || cancelled)
                    break;
                sendDone = ackReceived = readResponse(500).length > 0;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            sending = false;
            clearBuffer();
        }
        // Returns false only if a cancel arrived during the final wait.
        return !cancelled;
    }

    /**
     * 读取打印机返回的数据
     *
     * @param timeout 最长读取时间毫秒数
     * @return 返回的数据
     */
    @Override
    public byte[] readResponse(long timeout) {
        int length = 0;
        byte[] buffer = new byte[1024];
        byte[] response = new byte[0];
        // Splits the timeout into 10 slices, each a sleep of timeout/10 followed by a read with
        // timeout/10. For a 1000 ms timeout that is 10 × (100 ms sleep plus a read of up to 100
        // ms). The first non-empty read is returned, trimmed to its length and at most 1024 bytes.
        // Otherwise an empty array is returned.
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(timeout / 10);
                length = connection.bulkTransfer(inEndpoint, buffer, buffer.length, (int) (timeout / 10));
                if (length > 0) {
                    response = new byte[length];
                    for (int t = 0; t < response.length; t++) {
                        response[t] = buffer[t];
                    }
                    break;
                }
            } catch (Exception ex) {
                // An exception, such as a null connection or an interrupted sleep, ends polling
                // and returns whatever was read so far, which is empty.
                break;
            }
        }
        return response;
    }

    /**
     * 重置取消标志
     */
    @Override
    public void resetCancel() {
        // Must be called after cancelPrint, or after an aborted job, before sendImage will send
        // again.
        cancelled = false;
    }

    /**
     * 设置待机时间
     *
     * @param time 时间
     */
    @Override
    public boolean setStandbyTime(int time) {
        try {
            byte[] prefix = new byte[]{};
            // The time value is encoded by encodeInt and appended after the prefix before
            // COMMAND_SET wraps it.
            byte[] timeBytes = PrinterFrames.encodeInt(time);
            byte[] payload = PrinterFrames.concat(prefix, timeBytes);
            byte[] command = PrinterFrames.buildCommand(COMMAND_SET, payload);
            sendData(command);
            byte[] response = readResponse(1000);
            LogRouter.instance.log("setStandbyTime", toHex(response));
            // Success is read from byte 2 of the reply being 0, as in setDensity.
            if (response.length > 0 && (response[2] == 0)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 断开连接
     */
    @Override
    public void disconnect() {
        // Only the connection is released; the endpoints and the static connected flag keep their
        // values, and isConnected reports from connection alone.
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }

    /**
     * 设置超时时间
     *
     * @param timeout 超时时间
     */
    public void setTimeout(int timeout) {
        // Affects only the write timeout used by sendData.
        timeoutMs = timeout;
    }

    /**
     * 检查是否已经连接
     *
     * @return 该连接状态
     */
    @Override
    public boolean isConnected() {
        if (connection == null) return false;
        return true;
    }

    /**
     * 取消打印
     *
     * @return 清空缓存是否成功
     */
    @Override
    public boolean cancelPrint() {
        // Taking sendLock makes this wait for any checked send in progress. Setting cancelled
        // under the lock guarantees the sending thread's next sendChecked throws. The return value
        // is clearBuffer's result, not whether printing stopped.
        synchronized (sendLock) {
            LogRouter.instance.log("", "--------------------start-----------------------");
            boolean ret = clearBuffer();
            cancelled = true;
            LogRouter.instance.log("", "---------------------end------------------------");
            return ret;
        }
    }

    /**
     * 获取碳带剩余量
     *
     * @return 剩余量
     */
    @Override
    public int getCarbonSurplus() {
        try {
            byte[] request = new byte[]{};
            sendData(request);
            byte[] response = readResponse(1000);
            LogRouter.instance.log("carbonSurplus", toHex(response));
            if (response.length > 0) {
                // Reads a 32-bit value at offset 5 of the reply; -1 means no reply or an error.
                return PrinterFrames.readDword(response, 5);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 获取碳带编号
     *
     * @return 碳带编号
     */
    @Override
    public String getCarbonNo() {
        try {
            byte[] request = new byte[]{};
            sendData(request);
            byte[] response = readResponse(1000);
            LogRouter.instance.log("carbonNo", toHex(response));
            if (response.length > 0) {
                // Byte 5 holds the length plus one, and the text starts at offset 6. For example,
                // a value of 9 copies 8 bytes from offsets 6 to 13. Because bytes are signed, a
                // value above 127 gives a negative length, which throws and returns null.
                int length = response[5] - 1;
                byte[] carbonNo = new byte[length];
                System.arraycopy(response, 6, carbonNo, 0, length);
                // Decoded with the platform default charset.
                String result = new String(carbonNo);
                result = result.replaceAll("", "");
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取打印机名称
     *
     * @return 打印机名称
     */
    @Override
    public String getPrinterName() {
        try {
            byte[] payload = new byte[]{};
            byte[] command = PrinterFrames.buildCommand(COMMAND_GET, payload);
            sendData(command);
            byte[] response = readResponse(1000);
            LogRouter.instance.log("printerName", toHex(response));
            if (response.length > 0) {
                // The whole reply is converted to text, with no header offset skipped.
                String result = new String(response);
                result = result.replaceAll("", "");
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取固件版本号
     *
     * @return 固件版本号
     */
    @Override
    public String getFirmwareVersion() {
        try {
            byte[] request = new byte[]{};
            sendData(request);
            byte[] response = readResponse(1000);
            LogRouter.instance.log("firmwareVersion", toHex(response));
            if (response.length > 0) {
                // The length plus one is at byte 3 and the text starts at byte 4, so a value of 6
                // copies bytes 4 to 8.
                int length = response[3] - 1;
                byte[] version = new byte[length];
                System.arraycopy(response, 4, version, 0, length);
                String result = new String(version);
                result = result.replaceAll("", "");
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取打印机编号
     *
     * @return 打印机编号
     */
    @Override
    public String getPrinterNo() {
        try {
            byte[] request = new byte[]{};
            sendData(request);
            byte[] response = readResponse(1000);
            LogRouter.instance.log("printerNo", toHex(response));
            if (response.length > 0) {
                // The length plus one is at byte 2 and the text starts at byte 3.
                int length = response[2] - 1;
                byte[] printerNo = new byte[length];
                System.arraycopy(response, 3, printerNo, 0, length);
                String result = new String(printerNo);
                result = result.replaceAll("", "");
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取客户代码
     *
     * @return 客户代码
     */
    @Override
    public String getCustomerCode() {
        byte[] response = new byte[]{};
        try {
            byte[] payload = new byte[]{};
            byte[] command = PrinterFrames.buildCommand(COMMAND_GET, payload);
            sendData(command);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The read happens outside the try block, so it runs even if building or sending the
        // command threw.
        response = readResponse(1000);
        LogRouter.instance.log("customerCode", toHex(response));
        if (response.length > 0) {
            String result = new String(response);
            result = result.replaceAll("", "");
            return result;
        }
        return null;
    }

    /**
     * 获取打印机状态
     *
     * @return 打印机状态
     */
    @Override
    public PrinterStatus getPrinterStatus() {
        try {
            byte[] request = new byte[]{};
            sendData(request);
            byte[] response = readResponse(1000);
            LogRouter.instance.log("printerStatus", toHex(response));
            if (response.length > 0) {
                // The state code comes from parseState on the word at offset 0.
                int state = parseState(response);
                // Set to true when bit 0x100 of the status word is clear.
                boolean extendStatusExist = (PrinterFrames.readWord(response, 0) & 0x100) != 0x100;
                // The fields sit at fixed offsets up to the word at 15. A reply too short for any
                // of them throws, and the method returns null.
                boolean isInitMode = response[7] == 1;
                byte isCloseAutomatically = response[8];
                int lostHeadHeat = PrinterFrames.readDword(response, 9);
                byte isUsbPluggedIn = response[13];
                byte isUsbEnable = response[14];
                int canCancelByCover = PrinterFrames.readWord(response, 15);
                return new PrinterStatus(state, isCloseAutomatically, lostHeadHeat,
                        isUsbPluggedIn, isUsbEnable, canCancelByCover, extendStatusExist, isInitMode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Binding to Looper.getMainLooper() makes every posted Runnable run on the main thread,
     * whatever thread updateFirmware runs on.
     */
    private static class MainThreadHandler extends Handler {
        MainThreadHandler() {
            super(Looper.getMainLooper());
        }
    }
}
