package com.qualaro.jdwldriver.print.printrt;

import android.bluetooth.BluetoothSocket;
import android.graphics.Color;

import com.qualaro.jdwldriver.print.model.ViewManger;
import com.qualaro.jdwldriver.print.sunmi.BluetoothUtil;
import com.qualaro.jdwldriver.print.sunmi.ESCUtil;
import com.qualaro.jdwldriver.print.utils.DrawUtils;

import java.io.IOException;

/** 芯烨（Xprinter）打印机：蓝牙串口连接，单据画成位图后以 ESC/POS 光栅指令打印 */
public class PrintrtUtils {
    private static final byte[] FEED = {0x1B, 'd', 3};
    private BluetoothSocket socket;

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

    /** 画出当前标签号的单据并打印 count 份 */
    public void Printer_XYPrinter(DrawUtils drawUtils, int count) throws IOException {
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
        byte[] image = ESCUtil.BitmapToByte(manger.bitmap);
        for (int i = 0; i < count; i++) {
            BluetoothUtil.sendData(image, socket);
            BluetoothUtil.sendData(FEED, socket);
        }
    }
}
