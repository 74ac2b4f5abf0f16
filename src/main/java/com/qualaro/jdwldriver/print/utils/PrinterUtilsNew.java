/*
 * Prints a list on a Bluetooth receipt printer. ConnectDevice opens a socket to the stored
 * address, and PrintListPaper renders the list once as a bitmap, converts it with ESCUtil and
 * sends the bytes once per copy, each copy followed by a paper feed. The socket field is shared by
 * the two calls, so ConnectDevice must succeed first. With closeAfterPrint the socket is closed
 * after every print attempt.
 */
package com.qualaro.jdwldriver.print.utils;

import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.qualaro.jdwldriver.print.sunmi.BluetoothUtil;
import com.qualaro.jdwldriver.print.sunmi.ESCUtil;

import java.io.IOException;

/** 清单打印：蓝牙串口连接票据打印机，清单画成一张长图后以 ESC/POS 光栅指令打印 */
public class PrinterUtilsNew {
    /**
     * ESC d 4: print and feed four lines, sent after every copy.
     */
    private static final byte[] FEED = {0x1B, 'd', 4};
    private final String address;
    private final boolean closeAfterPrint;
    private BluetoothSocket socket;

    /** closeAfterPrint：打印完即断开连接 */
    public PrinterUtilsNew(String address, String name, Context context, boolean closeAfterPrint) {
        this.address = address;
        this.closeAfterPrint = closeAfterPrint;
    }

    public boolean ConnectDevice() {
        try {
            socket = BluetoothUtil.getSocket(BluetoothUtil.getDevice(BluetoothUtil.getBTAdapter(), address));
            return true;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }

    /** 打印 count 份清单；firstIndex 为起始序号 */
    public boolean PrintListPaper(DrawTableUtils drawTableUtils, int count, int firstIndex) {
        try {
            drawTableUtils.setLabel_Index(firstIndex);
            drawTableUtils.RestView();
            // The list is rendered and converted once, and every copy reuses the same bytes; with
            // count 0 nothing is sent, but the result is still true.
            byte[] image = ESCUtil.BitmapToByte(drawTableUtils.getBitmap());
            for (int i = 0; i < count; i++) {
                BluetoothUtil.sendData(image, socket);
                BluetoothUtil.sendData(FEED, socket);
            }
            return true;
        } catch (IOException | NullPointerException e) {
            return false;
        } finally {
            // This runs on success and on failure; the closed socket stays in the field, so the
            // next print needs ConnectDevice again.
            if (closeAfterPrint) {
                try {
                    socket.close();
                } catch (IOException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
