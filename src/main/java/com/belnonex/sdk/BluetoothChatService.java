/*
 * Keeps one RFCOMM socket to a printer and reports each step to the Handler given at construction.
 * connect closes any earlier socket, blocks the calling thread until the SPP link is up or fails,
 * then posts the device name and STATE_CONNECTED. write sends bytes only in STATE_CONNECTED and
 * drops the link on an IOException. State and socket are read and changed under the object's lock,
 * while the blocking connect and the stream write run outside it.
 */
package com.belnonex.sdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.qualaro.jdwldriver.print.sunmi.BluetoothUtil;

import java.io.IOException;

/**
 * 与打印机的蓝牙串口（SPP）连接：connect 在调用线程上建立连接，write 发送数据；状态变化、
 * 设备名、发送的数据和错误提示以消息报给 Printer 的 Handler（what 见 Printer.MESSAGE_*）。
 */
public class BluetoothChatService {
    private final Handler mHandler;
    private BluetoothSocket socket;
    /**
     * Starts at STATE_NONE; every change goes through setState so the Handler hears of it.
     */
    private int mState = Printer.STATE_NONE;

    public BluetoothChatService(Context context, Handler handler) {
        mHandler = handler;
    }

    public synchronized int getState() {
        return mState;
    }

    private synchronized void setState(int state) {
        mState = state;
        // arg1 carries the new state, so the receiver reads it without a Bundle.
        mHandler.obtainMessage(Printer.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    /** 不再连接任何设备，等待下一次 connect */
    public synchronized void start() {
        close();
        setState(Printer.STATE_LISTEN);
    }

    public void connect(BluetoothDevice device) {
        close();
        setState(Printer.STATE_CONNECTING);
        try {
            BluetoothSocket s = device.createRfcommSocketToServiceRecord(BluetoothUtil.SPP_UUID);
            // Blocks until the link is made or fails; the field is assigned only after this
            // returns, so a socket that failed to connect is never stored.
            s.connect();
            synchronized (this) {
                socket = s;
            }
        } catch (IOException e) {
            report(Printer.MESSAGE_TOAST, Printer.TOAST, "Unable to connect device");
            setState(Printer.STATE_NONE);
            return;
        }
        // Posted before STATE_CONNECTED on the same Handler, so the name arrives first.
        report(Printer.MESSAGE_DEVICE_NAME, Printer.DEVICE_NAME, device.getName());
        setState(Printer.STATE_CONNECTED);
    }

    /** 未连接时不发送；发送失败时断开并报 "Device connection was lost" */
    public void write(byte[] out) {
        BluetoothSocket s;
        // State and socket are taken together under the lock; the write below runs unlocked so a
        // slow printer does not hold up getState.
        synchronized (this) {
            if (mState != Printer.STATE_CONNECTED) {
                return;
            }
            s = socket;
        }
        try {
            s.getOutputStream().write(out);
            // Echoes the sent bytes to the Handler as obj, only after the stream write returned
            // without error.
            mHandler.obtainMessage(Printer.MESSAGE_WRITE, -1, -1, out).sendToTarget();
        } catch (IOException e) {
            close();
            report(Printer.MESSAGE_TOAST, Printer.TOAST, "Device connection was lost");
            setState(Printer.STATE_NONE);
        }
    }

    public synchronized void stop() {
        close();
        setState(Printer.STATE_NONE);
    }

    private synchronized void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Cleared even when close throws, so the next connect starts with no socket.
            socket = null;
        }
    }

    /**
     * Sends one string in a Bundle under the given key: TOAST for the error texts, DEVICE_NAME
     * after a connect.
     */
    private void report(int what, String key, String text) {
        Message msg = mHandler.obtainMessage(what);
        Bundle data = new Bundle();
        data.putString(key, text);
        msg.setData(data);
        mHandler.sendMessage(msg);
    }
}
