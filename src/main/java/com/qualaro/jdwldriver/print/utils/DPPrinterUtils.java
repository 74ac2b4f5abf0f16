/*
 * Singleton wrapper around a zpBluetoothPrinter_LQ. DP330L_Connect opens an SPP link and remembers
 * the result. Printer_DP330L draws the template, rotates it when Direction is 1, then passes it to
 * pageSetup, drawGraphic and print. DP330L_DisConnect drops the link and clears the flag.
 */
package com.qualaro.jdwldriver.print.utils;

import android.content.Context;
import android.graphics.Color;

import com.qualaro.jdwldriver.print.enums.Paper_TYPE;
import com.qualaro.jdwldriver.print.model.ViewManger;
import com.qualaro.jdwldriver.print.sunmi.BluetoothUtil;

/** DP-330L / DP-230 打印机：蓝牙串口连接，单据画成位图后按 CPCL 整页打印 */
public class DPPrinterUtils {
    private static DPPrinterUtils instance;
    private final zpBluetoothPrinter_LQ printer = new zpBluetoothPrinter_LQ();
    private boolean connected;

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized DPPrinterUtils getInstance(Context context) {
        if (instance == null) {
            instance = new DPPrinterUtils();
        }
        return instance;
    }

    public boolean DP330L_Connect(String address) {
        try {
            // A missing adapter gives a null device, which is passed on to SPPOpen as is.
            connected = printer.SPPOpen(BluetoothUtil.getDevice(BluetoothUtil.getBTAdapter(), address));
        } catch (IllegalArgumentException e) {
            connected = false;
        }
        return connected;
    }

    public void DP330L_DisConnect() {
        printer.disconnect();
        connected = false;
    }

    /** 画出当前标签号的单据并打印一张 */
    public boolean Printer_DP330L(DrawUtils drawUtils) {
        // Without a successful connect, returns false without drawing anything.
        if (!connected) {
            return false;
        }
        drawUtils.CreateBitmap();
        drawUtils.drawColor(Color.WHITE);
        drawUtils.RestView();
        ViewManger manger = drawUtils.getManger();
        if (manger.Direction == 1) {
            manger.RotateBitmap();
        }
        printer.pageSetup(manger.bitmap.getWidth(), manger.bitmap.getHeight());
        printer.drawGraphic(0, 0, manger.bitmap.getWidth(), manger.bitmap.getHeight(), manger.bitmap);
        // The second argument is 1 on label paper and 0 on continuous paper.
        printer.print(0, manger.Paper == Paper_TYPE.标签纸 ? 1 : 0);
        return true;
    }
}
