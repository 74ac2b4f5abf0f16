/*
 * Builds one CPCL page as text and sends it over a Bluetooth socket. SPPOpen opens the socket.
 * pageSetup starts a fresh page with its header, each draw method appends command lines in call
 * order, and print adds the closing commands, sends the page in GBK and clears the buffer. The
 * page buffer is state shared by these calls, so each page needs pageSetup before drawing and
 * print after it; drawing before pageSetup appends to a page that has no header.
 */
package com.qualaro.jdwldriver.print.utils;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;

import com.qualaro.jdwldriver.print.sunmi.BluetoothUtil;
import com.qualaro.jdwldriver.print.sunmi.ESCUtil;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * 芝柯（双模蓝牙）打印机：蓝牙串口连接，按 CPCL 指令逐项组页（pageSetup ... print），print 时发送整页。
 * 坐标、尺寸为点（203 dpi）。
 */
public class zpBluetoothPrinter_LQ {
    private static final Charset GBK = Charset.forName("GBK");
    private BluetoothSocket socket;
    private StringBuilder page = new StringBuilder();

    public boolean SPPOpen(BluetoothDevice device) {
        // Any earlier connection is closed first, so one printer object holds at most one socket.
        disconnect();
        try {
            socket = BluetoothUtil.getSocket(device);
            return true;
        } catch (IOException e) {
            socket = null;
            return false;
        }
    }

    public void disconnect() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }
    }

    public void pageSetup(int width, int height) {
        // Replaces any page not yet printed. The header holds offset 0, 200 by 200 dots per inch,
        // the page height and one copy; pageSetup(576, 400) gives "! 0 200 200 400 1" and
        // "PAGE-WIDTH 576".
        page = new StringBuilder(String.format("! 0 200 200 %d 1\r\nPAGE-WIDTH %d\r\n", height, width));
    }

    /** rotate 为 0 或 3（旋转 270 度） */
    public void drawText(int x, int y, String text, int fontSize, int rotate, int bold, boolean underline, boolean reverse) {
        // Bold is written before every text because the setting carries over to later commands;
        // underline is switched on only for this text and off again after it.
        page.append("SETBOLD ").append(bold).append("\r\n");
        page.append(underline ? "UNDERLINE ON\r\n" : "");
        // Uses font 24 with fontSize in the size field: drawText(10, 20, "A", 0, 0, 1, false,
        // false) gives "SETBOLD 1" and "T 24 0 10 20 A". Any rotate other than 3 prints unrotated.
        page.append(String.format("%s 24 %d %d %d %s\r\n", rotate == 3 ? "T270" : "T", fontSize, x, y, text));
        page.append(underline ? "UNDERLINE OFF\r\n" : "");
    }

    public void drawLine(int width, int x0, int y0, int x1, int y1, boolean solid) {
        page.append(String.format("%s %d %d %d %d %d\r\n", solid ? "LINE" : "LPLINE", x0, y0, x1, y1, width));
    }

    public void drawBarCode(int x, int y, String text, int type, boolean rotate, int lineWidth, int height) {
        // The symbology is always Code 128 with ratio 1: drawBarCode(30, 40, "123", 0, false, 2,
        // 60) gives "BARCODE 128 2 1 60 30 40 123", and rotate uses VBARCODE.
        page.append(String.format("%s 128 %d 1 %d %d %d %s\r\n", rotate ? "VBARCODE" : "BARCODE", lineWidth, height, x, y, text));
    }

    public void drawQrCode(int x, int y, String text, int rotate, int ver, int lel) {
        // Writes three lines: the QR header at (x, y) with ver as the unit size, the data line
        // "MA," followed by the text, and ENDQR.
        page.append(String.format("BARCODE QR %d %d M 2 U %d\r\nMA,%s\r\nENDQR\r\n", x, y, ver, text));
    }

    public void drawGraphic(int x, int y, int width, int height, Bitmap bitmap) {
        byte[] data = ESCUtil.raster(bitmap);
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        // EG takes the width in bytes, rounded up, so a 100-pixel bitmap gives (100 + 7) / 8 = 13.
        // Then come the height in rows, the position, and the raster as hex with two digits per
        // byte (b & 0xFF turns byte -1 into FF).
        page.append(String.format("EG %d %d %d %d %s\r\n", (bitmap.getWidth() + 7) / 8, bitmap.getHeight(), x, y, hex));
    }

    public void drawBox(int lineWidth, int x0, int y0, int x1, int y1) {
        page.append(String.format("BOX %d %d %d %d %d\r\n", x0, y0, x1, y1, lineWidth));
    }

    /** 发送整页：标签纸（isLabel 为 1）先走到标签缝 */
    public void print(int rotate, int isLabel) {
        page.append(isLabel == 1 ? "FORM\r\n" : "").append("PRINT\r\n");
        try {
            // GBK encodes the Chinese text. A failed send is only logged, so the caller cannot
            // tell it failed, and the page is cleared either way, so a retry must rebuild it.
            BluetoothUtil.sendData(page.toString().getBytes(GBK), socket);
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }
        page = new StringBuilder();
    }
}
