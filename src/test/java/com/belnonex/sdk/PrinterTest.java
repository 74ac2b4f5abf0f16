/*
 * Tests two printer classes against a Robolectric Bluetooth device whose serial-port socket writes
 * into an in-memory buffer. It then compares the bytes in that buffer with what each print call
 * should have sent.
 */
package com.belnonex.sdk;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import com.qualaro.jdwldriver.AppTestBase;
import com.qualaro.jdwldriver.print.sunmi.BluetoothUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.PipedOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The belnonex printer connects over the serial-port profile and sends text in the printer's charset. */
public class PrinterTest extends AppTestBase {

    /**
     * Collects what the printer writes. JUnit makes a new test instance for each test, so each
     * test starts with an empty buffer.
     */
    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();

    private BluetoothDevice connectedDevice() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(BluetoothUtil.SPP_UUID);
        // The override copies every array write into sent instead of passing it to the pipe, which
        // is connected to nothing.
        shadowOf(socket).setOutputStream(new PipedOutputStream() {
            @Override
            public synchronized void write(byte[] b, int off, int len) {
                sent.write(b, off, len);
            }
        });
        return device;
    }

    @Test
    public void connectsAndPrintsChineseText() throws Exception {
        BluetoothDevice device = connectedDevice();
        Printer printer = new Printer(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));

        printer.openDevice(device);
        assertTrue(printer.isDeviceConnected());
        assertEquals(0, printer.printContent("托运单W24050001"));
        // The whole buffer must equal the GBK bytes of the text, so printContent may send nothing
        // before or after it.
        assertArrayEquals("托运单W24050001".getBytes("GBK"), sent.toByteArray());
    }

    @Test
    public void theEscPosPrinterSendsABarCode() throws Exception {
        BluetoothDevice device = connectedDevice();
        TPS2210 printer = new TPS2210(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        printer.openDevice(device);

        printer.NFCP_drawBarCode("W24050001", 9, 80, 2);
        // Only the prefix is compared. The 80 and 2 arguments follow the first two GS commands,
        // and 9, the text's length, comes right before the text's nine bytes.
        byte[] start = {Constants.GS, 0x68, 80, Constants.GS, 0x48, 2, Constants.GS, 0x6b, 'I', 9, 'W', '2', '4', '0', '5', '0', '0', '0', '1'};
        assertArrayEquals(start, Arrays.copyOf(sent.toByteArray(), start.length));
    }
}
