/*
 * Stand-in for the PrintPP CPCL SDK (QR-series printers): connects for a well-formed Bluetooth
 * address; every drawing and print call records what it was sent in `sent`.
 */
package printpp.printpp_yt;

import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records each call as text in sent instead of sending it to a printer; connect succeeds for any
 * well-formed address without opening a Bluetooth link.
 */
public class PrintPP_CPCL {
    public static final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
    private boolean connected;

    public boolean connect(String name, String address) {
        connected = BluetoothAdapter.checkBluetoothAddress(address);
        sent.add("connect " + name + " " + address);
        return connected;
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
        sent.add("disconnect");
    }

    public void pageSetup(int width, int height) {
        sent.add("pageSetup " + width + " " + height);
    }

    public void drawText(int x, int y, String text, int fontSize, int rotate, int bold, boolean underline, boolean reverse) {
        sent.add("drawText " + x + " " + y + " " + text + " " + fontSize + " " + rotate + " " + bold);
    }

    public void drawLine(int width, int x0, int y0, int x1, int y1, boolean solid) {
        sent.add("drawLine " + width + " " + x0 + " " + y0 + " " + x1 + " " + y1 + " " + solid);
    }

    public void drawBarCode(int x, int y, String text, int type, int rotate, int lineWidth, int height) {
        sent.add("drawBarCode " + x + " " + y + " " + text + " " + rotate + " " + height);
    }

    public void drawQrCode(int x, int y, String text, int rotate, int ver, int lel) {
        sent.add("drawQrCode " + x + " " + y + " " + text + " " + lel);
    }

    public void drawGraphic(int x, int y, int width, int height, Bitmap bitmap) {
        sent.add("drawGraphic " + x + " " + y + " " + width + "x" + height);
    }

    public void drawBox(int lineWidth, int x0, int y0, int x1, int y1) {
        sent.add("drawBox " + lineWidth + " " + x0 + " " + y0 + " " + x1 + " " + y1);
    }

    public void print(int rotate, int skip) {
        sent.add("print " + rotate + " " + skip);
    }

    public void setPaperFeedLength(int length) {
        sent.add("setPaperFeedLength " + length);
    }

    public void feed() {
        sent.add("feed");
    }
}
