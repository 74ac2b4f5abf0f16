/*
 * Prints waybill W24050001 from MainActivity's order list through PrintDialog and checks what each
 * printer family receives. setUp logs in D001, grants Bluetooth connect, enables the adapter,
 * creates a shadow device at ADDRESS, clears the chosen printer and puts the template file in
 * place before building MainActivity. A printer is chosen through the dialog's device list or
 * directly by usePrinter, and its name selects the path: ESC/POS raster or command data over a
 * Bluetooth socket, or the PrintPP_CPCL, LPK130, zpSDK_2 or JQPrinter SDKs. Those SDK classes
 * record calls in static sent lists, which each test clears before use. queued reads PrintThread's
 * pending commands under the queue's lock.
 */
package com.qualaro.jdwldriver.widget;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belnonex.sdk.LPK130;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.jq.printer.JQPrinter;
import com.luck.picture.lib.PictureSelectorActivity;
import com.qualaro.jdwldriver.AppTestBase;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.activity.main.MainActivity;
import com.qualaro.jdwldriver.model.ImageInfo;
import com.qualaro.jdwldriver.model.OrderInfoNew;
import com.qualaro.jdwldriver.model.PrintCommand;
import com.qualaro.jdwldriver.model.User;
import com.qualaro.jdwldriver.print.enums.Picture_TYPE;
import com.qualaro.jdwldriver.print.enums.Rotate_TYPE;
import com.qualaro.jdwldriver.print.model.PictureView;
import com.qualaro.jdwldriver.print.model.ViewManger;
import com.qualaro.jdwldriver.print.sunmi.BluetoothUtil;
import com.qualaro.jdwldriver.print.utils.DrawUtils;
import com.qualaro.jdwldriver.print.utils.PrinterUtils;
import com.qualaro.jdwldriver.utils.ConstValues;
import com.qualaro.jdwldriver.utils.PrintThread;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PipedOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import printpp.printpp_yt.PrintPP_CPCL;
import zpSDK.zpSDK.zpSDK_2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Printing a waybill from its order row: the print data, the print dialog, the print queue and the printer paths. */

public class PrintDialogTest extends AppTestBase {
    /**
     * One address serves every printer in these tests, and the SDK call checks expect it.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";
    private MainActivity activity;
    private BluetoothDevice printer;

    @Before
    public void setUp() throws Exception {
        User driver = new User();
        driver.setUserid("D001");
        ConstValues.getInstance().setLoginUser(driver);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        printer = ShadowBluetoothDevice.newInstance(ADDRESS);
        // Cleared so no printer is chosen until a test picks one; the unset-printer case relies on
        // this.
        ConstValues.TYDAdress = "";
        ConstValues.TYDDeviceName = "";
        // REPLACE_EXISTING overwrites the file a previous test used or deleted, so every test
        // starts from the same template.
        Files.copy(new File("stubs/server/PrintModel/TYDTemplate.tyd").toPath(), new File(ConstValues.TYDTemplatePath).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The print dialog of a waybill, opened by its order row's "打印" on the main screen's list. */
    private PrintDialog openPrintDialog(String ordId) {
        ListView orders = (ListView) activity.findViewById(R.id.lvOrder);
        waitFor(() -> orders.getAdapter().getCount() > 0);
        // The previous dialog is kept so the wait below can tell a newly opened PrintDialog from
        // one opened earlier in the same test.
        Dialog before = ShadowDialog.getLatestDialog();
        // Moves the clock a second so the row's print tap is not filtered as a repeat of an
        // earlier one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        for (int i = 0; i < orders.getAdapter().getCount(); i++) {
            if (((OrderInfoNew) orders.getAdapter().getItem(i)).getOrd_id().equals(ordId)) {
                // getView builds a fresh, unattached row for the matching item. Its tvPrint
                // listener is bound there, so clicking it acts as the on-screen row would.
                orders.getAdapter().getView(i, null, orders).findViewById(R.id.tvPrint).performClick();
            }
        }
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof PrintDialog);
        return (PrintDialog) ShadowDialog.getLatestDialog();
    }

    private void usePrinter(String name) {
        ConstValues.TYDAdress = ADDRESS;
        ConstValues.TYDDeviceName = name;
    }

    /** The print queue's commands, read under the lock that its adds take. */
    private static List<PrintCommand> queued() {
        PrintThread queue = PrintThread.getInstance();
        synchronized (queue) {
            // Returns a copy taken under the PrintThread's monitor, so the caller holds a snapshot
            // the worker's later removals do not change.
            return new ArrayList<>(ReflectionHelpers.<List<PrintCommand>>getField(queue, "mCommand"));
        }
    }

    /**
     * Prints two waybills while the printer is out of reach: the worker is held in its connect to the
     * printer until the second waybill is queued; the connect then fails. Answers the two commands.
     */
    private List<PrintCommand> printTwoWhileConnecting(Runnable beforeTheConnectFails) throws Exception {
        ShadowBluetoothDevice.reset();
        // Reset first, so this socket is the one the print worker's connect gets. blockConnect
        // holds that connect until close makes it fail.
        BluetoothSocket outOfReach = printer.createRfcommSocketToServiceRecord(BluetoothUtil.SPP_UUID);
        shadowOf(outOfReach).blockConnect();
        openPrintDialog("W24050001").findViewById(R.id.btnPrint).performClick();
        // Waits until the worker is inside its connect to the printer.
        waitFor(outOfReach::isConnected);
        openPrintDialog("W24050001").findViewById(R.id.btnPrint).performClick();
        List<PrintCommand> commands = queued();
        // Both commands are queued while the first is still held in the connect.
        assertEquals(2, commands.size());
        // The hook runs before close, so a test can set up what the worker meets after the failed
        // connect.
        beforeTheConnectFails.run();
        outOfReach.close();
        // The queue empties once both commands have been handled.
        waitFor(() -> queued().isEmpty());
        return commands;
    }

    @Test
    public void printsAWaybillOnTheChosenPrinterAsEscPosRaster() throws Exception {
        // The name InnerPrinter selects the ESC/POS raster path.
        shadowOf(printer).setName("InnerPrinter");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        final ByteArrayOutputStream sent = new ByteArrayOutputStream();
        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(BluetoothUtil.SPP_UUID);
        // No pipe is connected; the overridden write copies every byte into sent, and the test
        // reads it from there.
        shadowOf(socket).setOutputStream(new PipedOutputStream() {
            @Override
            public synchronized void write(byte[] b, int off, int len) {
                sent.write(b, off, len);
            }
        });
        PrintDialog dialog = openPrintDialog("W24050001");

        dialog.findViewById(R.id.btnChoicePrinter).performClick();
        ListView devices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvDevice);
        // Position 0 is the only bonded device.
        devices.performItemClick(null, 0, 0);
        assertEquals("打印机：InnerPrinter", ((TextView) dialog.findViewById(R.id.labPrinter)).getText().toString());
        assertEquals(ADDRESS, ConstValues.TYDAdress);
        dialog.findViewById(R.id.btnPrint).performClick();

        // 576 dots across at one bit per dot gives 72 bytes per raster row.
        int widthBytes = 576 / 8;
        // An 8-byte header followed by 72 bytes for each of the 400 rows.
        waitFor(() -> sent.size() >= 8 + widthBytes * 400);
        byte[] bytes = sent.toByteArray();
        // ESC/POS GS v 0 in mode 0, with width xL 72 and xH 0 bytes, and height yL 144 and yH 1,
        // that is 144 + 256 = 400 rows.
        assertArrayEquals(new byte[]{0x1D, 'v', '0', 0, (byte) widthBytes, 0, (byte) 144, 1}, java.util.Arrays.copyOf(bytes, 8));
        // the template's bar code of the waybill number (320 x 70 at 10, 310)
        BitMatrix code = new MultiFormatWriter().encode("W24050001", BarcodeFormat.CODE_128, 320, 70);
        // Row 345 crosses the middle of the bar code: 310 plus half of its 70-dot height.
        int y = 310 + 35;
        for (int x = 0; x < 320; x++) {
            int px = 10 + x;
            // Dots are packed most significant bit first. Dot px sits in byte px/8 of row y under
            // mask 0x80 >> px%8; for example px 10 is byte 1, mask 0x20.
            boolean black = (bytes[8 + y * widthBytes + px / 8] & (0x80 >> (px % 8))) != 0;
            // The printed column must match row 35 of a CODE_128 matrix of the same 320x70 size.
            assertEquals("bar code column " + x, code.get(x, 35), black);
        }
    }

    @Test
    public void printsAWaybillThroughTheCpclPrinterSdk() {
        usePrinter("QR-386A");
        PrintPP_CPCL.sent.clear();
        openPrintDialog("W24050001").findViewById(R.id.btnPrint).performClick();

        // "print 0 0" is the last call for a page, so once it appears every text and bar code call
        // has been recorded.
        waitFor(() -> PrintPP_CPCL.sent.contains("print 0 0"));
        String sent = String.join("\n", PrintPP_CPCL.sent);
        // The connect to ADDRESS is followed by a 576x400 page and a text at x 220.
        assertTrue(sent, sent.contains(ADDRESS + "\npageSetup 576 400\ndrawText 220 "));
        assertTrue(sent, sent.contains(" 单号：W24050001  广州中心 3 0 0\n"));
        assertTrue(sent, sent.contains(" 收货：李四 13900000002 佛山市工业大道66号 3 0 0\n"));
        assertTrue(sent, sent.contains(" 运费：370.00元 现付 3 0 0\n"));
        assertTrue(sent, sent.contains(" 大写：叁佰柒拾元整 3 0 0\n"));
        assertTrue(sent, sent.contains("drawBarCode 10 310 W24050001 0 70\n"));
    }

    @Test
    public void printsAWaybillOnTheFujitsuPrinterOverTheBelnonexConnection() {
        usePrinter("MY56CLOUD-01");
        LPK130.sent.clear();
        openPrintDialog("W24050001").findViewById(R.id.btnPrint).performClick();

        waitFor(() -> LPK130.sent.contains("printPage 0,0"));
        // The page reaches LPK130 as one bitmap covering the whole 576x400 area.
        assertEquals("[createPage 576x400, printBitmap 0,0 576x400, printPage 0,0]", LPK130.sent.toString());
    }

    /** The weigh-bill dialog of the order rows, refused for its missing net weight, still offers more pictures. */
    @Test
    public void aWeighBillRefusedForItsNetWeightStillTakesPictures() {
        // The commit listener throws, so a commit getting through without a net weight fails the
        // test.
        WeightBillDialog weigh = new WeightBillDialog(activity);
        weigh.setListener(new WeightBillDialog.OnDialogListener() {
            @Override
            public void OnDialogOCRListener(View view) {
            }

            @Override
            public void OnDialogCommitListener(String gross, String content, String net, ArrayList<ImageInfo> imgs) {
                throw new AssertionError("committed without net weight");
            }
        });
        weigh.show();
        weigh.setSignPicData(new ArrayList<>(Arrays.asList(new ImageInfo("a.jpg", 1), new ImageInfo("b.jpg", 1))));
        weigh.findViewById(R.id.tv_commit).performClick();
        assertEquals("净重不能为空", ShadowToast.getTextOfLatestToast());
        GridView grid = (GridView) weigh.findViewById(R.id.gvsign);
        // Two pictures plus one extra tile after them.
        assertEquals(3, grid.getAdapter().getCount());
        // Position 2 is the tile past the pictures; tapping it starts PictureSelectorActivity for
        // a result.
        grid.performItemClick(null, 2, 0);
        assertEquals(PictureSelectorActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aWaybillAfterAFailedConnectConnectsAgainAndPrints() throws Exception {
        // a Xprinter and a Gprinter, each on the connection that the waybills share
        for (String name : new String[]{"Printer001", "PRINTER_LQ"}) {
            usePrinter(name);
            final ByteArrayOutputStream sent = new ByteArrayOutputStream();
            List<PrintCommand> commands = printTwoWhileConnecting(() -> {
                // the printer is back for the second waybill: its connect gets a new socket
                ShadowBluetoothDevice.reset();
                try {
                    BluetoothSocket back = printer.createRfcommSocketToServiceRecord(BluetoothUtil.SPP_UUID);
                    shadowOf(back).setOutputStream(new PipedOutputStream() {
                        @Override
                        public synchronized void write(byte[] b, int off, int len) {
                            sent.write(b, off, len);
                        }
                    });
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            });
            // The first command ends with State 3 and the second, which printed, with State 2.
            assertEquals(name, 3, commands.get(0).State);
            assertEquals(name, 2, commands.get(1).State);
            assertTrue(name, sent.size() > 0);
            // The connect failure is reported with the Bluetooth hint toast.
            assertTrue(ShadowToast.showedToast("连接打印机失败，请检查打印机是否正常使用或者手机已经打开蓝牙连接..."));
        }
    }

    @Test
    public void aDualModePrinterOutOfReachFailsEachWaybill() throws Exception {
        usePrinter("XT4313");
        // Dual mode is a static switch, so it is restored in finally and cannot leak into other
        // tests.
        ConstValues.BluetoothDoublMode = 1;
        try {
            // the printer stays out of reach
            List<PrintCommand> commands = printTwoWhileConnecting(() -> { });
            assertEquals(3, commands.get(0).State);
            // In dual mode the second waybill also ends with State 3, and no new connect succeeds.
            assertEquals(3, commands.get(1).State);
        } finally {
            ConstValues.BluetoothDoublMode = 0;
        }
    }

    @Test
    public void anUnsetPrinterOrAMissingTemplateIsReported() {
        openPrintDialog("W24050001").findViewById(R.id.btnPrint).performClick();
        // No printer address or name is set yet.
        waitFor(() -> "未连接打印机...".equals(ShadowToast.getTextOfLatestToast()));

        usePrinter("QR-386A");
        new File(ConstValues.TYDTemplatePath).delete();
        openPrintDialog("W24050001").findViewById(R.id.btnPrint).performClick();
        // The message names TYDPaper, the template the waybill looks for.
        waitFor(() -> "暂无[TYDPaper]打印模板，请先设置打印模板...".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void printsAReceiptOnAnXt4313AtTheChosenPrintersAddress() {
        usePrinter("XT4313A");
        zpSDK_2.sent.clear();
        ViewManger page = new ViewManger();
        page.Printer = "XT4313A";
        page.Direction = 1;
        page.bitmap = Bitmap.createBitmap(576, 400, Bitmap.Config.ARGB_8888);

        // Prints directly through PrinterUtils with a blank 576x400 bitmap, without the dialog or
        // the queue.
        assertTrue(PrinterUtils.PrintingPaper(activity, "XT4313A", 1, page));
        // The address comes from TYDAdress, which usePrinter set. The page is created, drawn,
        // printed and freed, then the connection closes.
        assertEquals(Arrays.asList("open " + ADDRESS, "page_create 80 55", "draw_bitmap 576x400 0 0", "page_print false",
                "page_free", "close"), zpSDK_2.sent);
    }

    @Test
    public void aRotatedPagePrintsItsTurnedBarCodeOnce() {
        // The connection is opened before sent is cleared, so only the page calls are recorded.
        assertTrue(PrinterUtils.OpenPrinter(ADDRESS, "QR-386A"));
        PrintPP_CPCL.sent.clear();
        ViewManger page = new ViewManger();
        page.Width = 576;
        page.Height = 400;
        // Direction 1 turns the page, so pageSetup gets 400 by 576.
        page.Direction = 1;
        PictureView code = new PictureView();
        code.Type = Picture_TYPE.BankCode;
        code.StartX = 10;
        code.StartY = 310;
        code.Width = 320;
        code.Height = 70;
        code.Angle = Rotate_TYPE.顺时针旋转90;
        page.mView.add(code);
        DrawUtils draw = new DrawUtils(page);
        // The bar code takes its text from the Unit value.
        draw.setValueMap(JSONObject.parseObject("{\"Unit\":\"W24050001\"}"));

        assertTrue(PrinterUtils.Printer_QR308A(1, draw));
        // The 90-degree turn swaps the start to 310, 10, and only one drawBarCode call appears.
        assertEquals(Arrays.asList("pageSetup 400 576", "drawBarCode 310 10 W24050001 0 70", "print 0 0"), PrintPP_CPCL.sent);
    }

    @Test
    public void closingAPrinterThatStopsAnsweringStillCloses() {
        usePrinter("JLP351");
        JQPrinter.sent.clear();
        // JQPrinter stops answering; answers is restored in finally so later tests get replies
        // again.
        JQPrinter.answers = false;
        try {
            openPrintDialog("W24050001").findViewById(R.id.btnPrint).performClick();
            // close is still sent although the printer no longer answers.
            waitFor(() -> JQPrinter.sent.contains("close"));
        } finally {
            JQPrinter.answers = true;
        }

        // a DP-330L that reports no ready status (out of paper) is closed after its wait for the status
        assertTrue(PrinterUtils.OpenPrinter(ADDRESS, "DP-330L"));
        zpSDK_2.sent.clear();
        // Status 2 is taken as not ready and is reset to 0 in finally.
        zpSDK_2.status = 2;
        try {
            PrinterUtils.ClosePrinter("", "DP-330L");
        } finally {
            zpSDK_2.status = 0;
        }
        // ClosePrinter sends nothing but close while it waits for the status.
        assertEquals(Collections.singletonList("close"), zpSDK_2.sent);
    }
}
