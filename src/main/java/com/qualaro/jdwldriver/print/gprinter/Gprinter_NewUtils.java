/*
 * Renders the waybill through drawPage and packs the bitmap with ESCUtil.raster. It then inverts
 * the bytes and wraps them in a SIZE/GAP/CLS/BITMAP header and a PRINT trailer. The whole job goes
 * out in one write, so openport must have succeeded first.
 */
package com.qualaro.jdwldriver.print.gprinter;

import android.graphics.Bitmap;

import com.qualaro.jdwldriver.print.enums.Paper_TYPE;
import com.qualaro.jdwldriver.print.model.ViewManger;
import com.qualaro.jdwldriver.print.sunmi.BluetoothUtil;
import com.qualaro.jdwldriver.print.sunmi.ESCUtil;
import com.qualaro.jdwldriver.print.utils.BluetoothBitmapPrinter;
import com.qualaro.jdwldriver.print.utils.DrawUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/** 佳博（Gprinter）标签打印机：蓝牙串口连接，单据画成位图后以 TSPL 指令打印 */
public class Gprinter_NewUtils extends BluetoothBitmapPrinter {
    private static final Charset GBK = Charset.forName("GBK");

    /** 画出当前标签号的单据并打印 count 份 */
    public void Printer_GPrinter(DrawUtils drawUtils, int count) throws IOException {
        ViewManger manger = drawPage(drawUtils);
        Bitmap bitmap = manger.bitmap;
        // Bytes per row, rounded up: a 203-pixel-wide bitmap gives 26.
        int widthBytes = (bitmap.getWidth() + 7) / 8;
        byte[] data = ESCUtil.raster(bitmap);
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) ~data[i];  // TSPL：0 为打印点
        }
        // The header sizes the page from the bitmap: a 576×400 bitmap is declared as 72 mm × 50
        // mm. GAP is 2 mm on label paper and 0 on continuous paper.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 203 dpi：8 点为 1 mm
        out.write(String.format("SIZE %d mm,%d mm\r\nGAP %d mm,0 mm\r\nCLS\r\nBITMAP 0,0,%d,%d,0,",
                bitmap.getWidth() / 8, bitmap.getHeight() / 8, manger.Paper == Paper_TYPE.标签纸 ? 2 : 0,
                widthBytes, bitmap.getHeight()).getBytes(GBK));
        out.write(data);
        // PRINT 1,count prints the one image count times.
        out.write(String.format("\r\nPRINT 1,%d\r\n", count).getBytes(GBK));
        BluetoothUtil.sendData(out.toByteArray(), socket);
    }
}
