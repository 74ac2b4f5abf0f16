/*
 * Tests the cashier screen for order W24050009 with 300 to collect. A payment code is created in
 * the fake payment table. A background poller watches that table and writes the collected state
 * back once a PayDate appears. The tests also cover repeat code requests, an order paid earlier,
 * and scanning the customer's pay code through a camera capture. @Before logs in a driver, and
 * open() keeps the activity controller so that @After can destroy the screen and join its poller
 * thread before the next test touches the shared server tables.
 */
package com.qualaro.jdwldriver.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.jdwldriver.AppTestBase;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.model.User;
import com.qualaro.jdwldriver.qrcode.QR_ScanActivityCapture;
import com.qualaro.jdwldriver.utils.ConstValues;
import com.qualaro.jdwldriver.utils.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReceivablesNewActivityTest extends AppTestBase {
    private ActivityController<ReceivablesNewActivity> controller;

    @Before
    public void login() {
        User user = new User();
        user.setGid("G001");
        user.setUserid("D001");
        user.setUsermb("13800000001");
        ConstValues.getInstance().setLoginUser(user);
    }

    /** Closing the cashier stops its poller; the next test starts when it has ended. */
    @After
    public void close() throws InterruptedException {
        if (controller != null) {
            // The thread is read by its private field name before destroy, and the join below
            // waits up to ten seconds for it to end, so renaming that field breaks this cleanup.
            Thread poller = ReflectionHelpers.getField(controller.get(), "mResultThread");
            controller.destroy();
            if (poller != null) {
                poller.join(10000);
            }
        }
    }

    /** The cashier as the old order list opens it for a freight collected on delivery. */
    private ReceivablesNewActivity open() {
        // These extras mirror the ones the dispatch screen sends: UnitStr is the order id and mAcc
        // is the amount as a string.
        Intent intent = new Intent().putExtra("UnitStr", "W24050009").putExtra("PayType", 1).putExtra("AccType", "代收货款")
                .putExtra("orderType", "2").putExtra("VehicleNo", "沪A12345").putExtra("VehicleName", "13800000001")
                .putExtra("mAcc", "300.0").putExtra("Center_name", "上海共配中心");
        controller = Robolectric.buildActivity(ReceivablesNewActivity.class, intent).setup();
        return controller.get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<JSONObject> payments() {
        return server.table("payments");
    }

    /** Lets the poller ask the payment service for a while. */
    private static void pollFor(long millis) throws InterruptedException {
        // Uses wall-clock time because the poller runs on its own thread, and idling the main
        // looper every 20 ms runs whatever that thread posts back to the screen.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void aPaymentCodeIsShownAndThePaidOrderWrittenBack() throws Exception {
        ReceivablesNewActivity a = open();
        // The "300.0" extra is shown with two decimals.
        assertEquals("¥:300.00", text(a, R.id.labAcctotal));
        a.findViewById(R.id.btnCreate).performClick();
        waitFor(() -> text(a, R.id.labResult).startsWith("正在等待支付结果"));
        assertNotNull(((ImageView) a.findViewById(R.id.iv_QR)).getDrawable());
        // Tapping create adds exactly one row to the payment table, holding the order id and the
        // amount as "300.00".
        assertEquals(1, payments().size());
        assertEquals("W24050009", payments().get(0).getString("unit"));
        assertEquals("300.00", payments().get(0).getString("amount"));

        // With no PayDate on the payment, half a second of polling leaves the status waiting and
        // makes no write-back call.
        pollFor(500);
        assertTrue(text(a, R.id.labResult).startsWith("正在等待支付结果"));
        assertTrue(server.calls("U_WAYBILL_DETAIL_ACCDAISHOU_APP").isEmpty());

        // Setting PayDate on the stored payment is what the poller takes as paid; it then shows
        // success and calls the write-back service with paytype "2".
        payments().get(0).put("PayDate", "2024-06-01 12:00:00");
        waitFor(() -> text(a, R.id.labResult).equals("支付成功！"));
        waitFor(() -> !server.calls("U_WAYBILL_DETAIL_ACCDAISHOU_APP").isEmpty());
        assertEquals("2", server.calls("U_WAYBILL_DETAIL_ACCDAISHOU_APP").get(0).param("paytype"));
        assertEquals("1", server.find("orders", "ord_id", "W24050009").getString("accdaishoustate"));
    }

    @Test
    public void aSecondCodeRequestLeavesOnePollerAndOneWriteBack() throws Exception {
        ReceivablesNewActivity a = open();
        a.findViewById(R.id.btnCreate).performClick();
        waitFor(() -> text(a, R.id.labResult).startsWith("正在等待支付结果"));
        // A second tap while a code is pending must neither add a payment row nor start a second
        // poller, which would make two write-back calls after the single payment.
        a.findViewById(R.id.btnCreate).performClick();
        pollFor(500);
        assertEquals(1, payments().size());

        payments().get(0).put("PayDate", "2024-06-01 12:00:00");
        waitFor(() -> text(a, R.id.labResult).equals("支付成功！"));
        pollFor(500);
        assertEquals(1, server.calls("U_WAYBILL_DETAIL_ACCDAISHOU_APP").size());
    }

    @Test
    public void anOrderPaidBeforeIsWrittenBackNotChargedAgain() {
        // A payment already dated for this unit, whose moneytypes include the
        // collected-on-delivery type, makes create write the order back rather than add a new
        // payment.
        payments().add(JSONObject.parseObject("{\"OrderNo\":\"PAY1\",\"unit\":\"W24050009\",\"moneytypes\":\"提付,代收货款\","
                + "\"PayDate\":\"2024-06-01 12:00:00\"}"));
        ReceivablesNewActivity a = open();
        a.findViewById(R.id.btnCreate).performClick();
        waitFor(() -> !server.calls("U_WAYBILL_DETAIL_ACCDAISHOU_APP").isEmpty());
        assertEquals(1, payments().size());
        assertEquals("1", server.find("orders", "ord_id", "W24050009").getString("accdaishoustate"));
    }

    @Test
    public void theCustomersPayCodeIsScannedAndCharged() throws Exception {
        ReceivablesNewActivity a = open();
        a.findViewById(R.id.btnScan).performClick();
        Intent scan = shadowOf(a).getNextStartedActivity();
        assertEquals(QR_ScanActivityCapture.class.getName(), scan.getComponent().getClassName());

        QR_ScanActivityCapture scanner = Robolectric.buildActivity(QR_ScanActivityCapture.class, scan).setup().get();
        Intent camera = shadowOf(scanner).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertNotNull(camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Draws the code with the cashier's own generator, then copies each non-zero pixel as
        // black onto a white 280 by 280 image with a 20 px margin, so the photo has a white border
        // around the code.
        Bitmap code = ReceivablesNewActivity.CreateQRCode("134567890123456789", 240, 240);
        int[] pixels = new int[240 * 240];
        code.getPixels(pixels, 0, 240, 0, 0, 240, 240);
        Bitmap photo = Bitmap.createBitmap(280, 280, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFFFFFFFF);
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] != 0) {
                photo.setPixel(20 + i % 240, 20 + i / 240, 0xFF000000);
            }
        }
        // The photo is saved to the path FileUtil gives for the scanner's QRScan image, so when
        // the camera result arrives the scanner decodes this file.
        try (FileOutputStream out = new FileOutputStream(FileUtil.getImageSaveFile(scanner, "QRScan"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The capture result carries no data intent, and the scanner still reads the code, which
        // shows it takes the picture from the saved file.
        shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("134567890123456789", shadowOf(scanner).getResultIntent().getStringExtra("result"));

        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        waitFor(() -> text(a, R.id.labResult).startsWith("正在等待支付结果"));
        // Passing the scan result back to the cashier charges the customer's code, and it is
        // stored as the payment's authcode.
        assertEquals("134567890123456789", payments().get(0).getString("authcode"));
    }
}
