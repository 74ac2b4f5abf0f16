/*
 * Renders the waybill once into a GS v 0 raster command. It then sends that command count times,
 * each followed by a feed, so a count of 0 prints nothing.
 */
package com.qualaro.jdwldriver.print.printrt;

import com.qualaro.jdwldriver.print.sunmi.BluetoothUtil;
import com.qualaro.jdwldriver.print.sunmi.ESCUtil;
import com.qualaro.jdwldriver.print.utils.BluetoothBitmapPrinter;
import com.qualaro.jdwldriver.print.utils.DrawUtils;

import java.io.IOException;

/** 芯烨（Xprinter）打印机：蓝牙串口连接，单据画成位图后以 ESC/POS 光栅指令打印 */
public class PrintrtUtils extends BluetoothBitmapPrinter {
    /**
     * ESC d 3: print the buffer and feed three lines.
     */
    private static final byte[] FEED = {0x1B, 'd', 3};

    /** 画出当前标签号的单据并打印 count 份 */
    public void Printer_XYPrinter(DrawUtils drawUtils, int count) throws IOException {
        byte[] image = ESCUtil.BitmapToByte(drawPage(drawUtils).bitmap);
        for (int i = 0; i < count; i++) {
            BluetoothUtil.sendData(image, socket);
            BluetoothUtil.sendData(FEED, socket);
        }
    }
}
