/*
 * Static helpers used in order: adapter, then device by MAC address, then a connected RFCOMM
 * socket, then one write per sendData.
 */
package com.qualaro.jdwldriver.print.sunmi;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

/** 蓝牙打印机的串口（SPP）连接：取设备、建立连接、发送数据 */
public class BluetoothUtil {
    /** 蓝牙串口服务（Serial Port Profile） */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static BluetoothAdapter getBTAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public static BluetoothDevice getDevice(BluetoothAdapter adapter, String address) {
        // Without a Bluetooth adapter the device is null, which getSocket turns into an
        // IOException; a malformed address throws IllegalArgumentException.
        return adapter == null ? null : adapter.getRemoteDevice(address);
    }

    public static BluetoothSocket getSocket(BluetoothDevice device) throws IOException {
        if (device == null) {
            throw new IOException("没有找到蓝牙打印机");
        }
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
        // connect blocks until the link is up or throws IOException.
        socket.connect();
        return socket;
    }

    public static void sendData(byte[] bytes, BluetoothSocket socket) throws IOException {
        socket.getOutputStream().write(bytes);
        socket.getOutputStream().flush();
    }
}
