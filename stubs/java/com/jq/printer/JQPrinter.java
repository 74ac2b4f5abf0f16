/*
 * Stand-in for the JQ (济强) printer SDK's JQPrinter: open/close over a Bluetooth address (a well-formed
 * address opens), the state flags the app reads, the state query (which a printer that stops
 * answering, `answers` false, leaves unread), and the ESC/JPL parts, which record what they were
 * sent in `sent`.
 */
package com.jq.printer;

import android.bluetooth.BluetoothAdapter;

import com.jq.printer.esc.ESC;
import com.jq.printer.jpl.JPL;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JQPrinter {
    public static final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
    public static volatile boolean answers = true;
    public boolean isOpen;
    public boolean isCoverOpen;
    public boolean isNoPaper;
    public boolean isPrinting;
    public final ESC esc = new ESC();
    public final JPL jpl = new JPL();

    public JQPrinter(Printer_define.PRINTER_MODEL model) {
    }

    public boolean open(String address) {
        isOpen = BluetoothAdapter.checkBluetoothAddress(address);
        sent.add("open " + address);
        return isOpen;
    }

    public void close() {
        isOpen = false;
        sent.add("close");
    }

    public boolean getPrinterState(int timeout) {
        return answers;
    }

    public void stateReset() {
        sent.add("stateReset");
    }
}
