package com.qualaro.jdwldriver.print.utils;

import android.bluetooth.BluetoothSocket;
import android.graphics.Color;

import com.qualaro.jdwldriver.print.model.ViewManger;
import com.qualaro.jdwldriver.print.sunmi.BluetoothUtil;

import java.io.IOException;

/** A printer on a Bluetooth serial port that prints the waybill drawn as a bitmap (Gprinter, Xprinter). */
public abstract class BluetoothBitmapPrinter {
    protected BluetoothSocket socket;

    public boolean openport(String address) {
        closeport();
        try {
            socket = BluetoothUtil.getSocket(BluetoothUtil.getDevice(BluetoothUtil.getBTAdapter(), address));
            return true;
        } catch (IOException | IllegalArgumentException e) {
            socket = null;
            return false;
        }
    }

    public void closeport() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }
    }

    /** Draws the current label number's waybill and answers it, turned when the template says so. */
    protected ViewManger drawPage(DrawUtils drawUtils) throws IOException {
        if (socket == null) {
            throw new IOException("打印机未连接");
        }
        drawUtils.CreateBitmap();
        drawUtils.drawColor(Color.WHITE);
        drawUtils.RestView();
        ViewManger manger = drawUtils.getManger();
        if (manger.Direction == 1) {
            manger.RotateBitmap();
        }
        return manger;
    }
}
