/*
 * Robolectric tests that drive the dispatch detail screen for driver D001's dispatch DD003 against
 * the fake server the base class holds. The first test follows one order through loading,
 * collecting payment in the cashier, and signing with a picked photo. The second checks that
 * calling and texting from a row reach the dialer and SMS. The third checks that the order list
 * adapter handles rows reused across orders. The @Before login and load must finish first, and the
 * helpers read the first row's control label and the server's stored stop, so every step compares
 * the screen with server state.
 */
package com.qualaro.jdwldriver.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.qualaro.jdwldriver.AppTestBase;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.activity.pay.ReceivablesNewActivity;
import com.qualaro.jdwldriver.adapter.OrderAfterNewAdapter;
import com.qualaro.jdwldriver.model.ChauffeurOrder;
import com.qualaro.jdwldriver.model.User;
import com.qualaro.jdwldriver.utils.ConstValues;
import com.qualaro.jdwldriver.widget.SignDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class DispatchDetailActivityTest extends AppTestBase {
    private DispatchDetailActivity activity;
    private ListView list;

    /** D001 opens the orders of his dispatch DD003 (one order, 200 to collect). */
    @Before
    public void open() {
        // The user is copied from the server's users table through a JSON round trip, and it is
        // set before the activity is built so the login is already in place when the screen
        // starts.
        ConstValues.getInstance().setLoginUser(JSON.parseObject(server.find("users", "userid", "D001").toJSONString(), User.class));
        // setup() runs the screen through create, start and resume, and the ord_id extra names the
        // order whose dispatch is listed.
        activity = Robolectric.buildActivity(DispatchDetailActivity.class, new Intent().putExtra("ord_id", "P24060004")).setup().get();
        list = activity.findViewById(R.id.lvOrders);
        // The list gets its adapter only after a load that finishes later, so reading rows before
        // this wait would throw on a null adapter.
        waitFor(() -> list.getAdapter() != null);
    }

    /**
     * Builds row 0 fresh with no convertView on each call, so each read reflects the adapter's
     * current data rather than a view built earlier.
     */
    private View row() {
        return list.getAdapter().getView(0, null, list);
    }

    private String control() {
        return ((TextView) row().findViewById(R.id.tvControl)).getText().toString();
    }

    /**
     * Returns the live JSON object inside the server's dispatch record (first order, first item),
     * so the test reads back exactly what the screen's calls wrote.
     */
    private JSONObject stop() {
        return server.find("dispatch", "group_id", "DD003").getJSONArray("orderList").getJSONObject(0).getJSONArray("itemList").getJSONObject(0);
    }

    /** DD003's order under another id with the changes made to it, as the server would send it. */
    private static ChauffeurOrder order(String ordId, Consumer<JSONObject> change) {
        // Serializing and reparsing makes a deep copy, so the change applied below never alters
        // the server's own dispatch record.
        JSONObject order = JSON.parseObject(server.find("dispatch", "group_id", "DD003").getJSONArray("orderList").getJSONObject(0).toJSONString());
        order.put("ord_id", ordId);
        change.accept(order);
        return JSON.parseObject(order.toJSONString(), ChauffeurOrder.class);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Clicks the button of the latest dialog that shows the text. */
    private static void press(String text) {
        // If no view in the dialog shows the text, find returns null and the click throws
        // NullPointerException, which fails the test.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text matches
     * exactly; buttons extend TextView, so dialog buttons are found too.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void ordersAreLoadedCollectedAndSigned() throws IOException {
        assertEquals("调度运单1", ((TextView) row().findViewById(R.id.tv_title)).getText().toString());
        // Before anything is loaded, the row's single control offers confirming the load.
        assertEquals("确认装货", control());
        row().findViewById(R.id.tvControl).performClick();
        press("装货");
        waitFor(() -> "装货成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server's stop moves to ship_state 1 only after the confirm dialog's button is
        // pressed and the success toast appears.
        assertEquals(1, stop().getIntValue("ship_state"));
        waitFor(() -> control().equals("在线收款"));

        row().findViewById(R.id.tvControl).performClick();
        // getNextStartedActivity removes the intent from the queue, so a second call would not
        // return the same intent.
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReceivablesNewActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("P24060004", pay.getStringExtra("UnitStr"));
        // The amount travels as the string form of a double, so 200 to collect arrives as "200.0".
        assertEquals("200.0", pay.getStringExtra("mAcc"));
        stop().put("accdaishoustate", "1"); // the cashier's write-back of the payment
        // The result is delivered against the same intent the screen started, so the screen treats
        // it as the reply to its payment request and refreshes the row.
        shadowOf(activity).receiveResult(pay, Activity.RESULT_OK, null);
        waitFor(() -> control().equals("确认签收"));

        row().findViewById(R.id.tvControl).performClick();
        SignDialog sign = (SignDialog) ShadowDialog.getLatestDialog();
        // The picker lists files on external storage, so a file is written into the public
        // Pictures folder before the gallery opens to give it one image to offer.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Files.write(new File(pictures, "sign.jpg").toPath(), "signed".getBytes());
        ((GridView) sign.findViewById(R.id.gvsign)).performItemClick(null, 0, 0);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, gallery).setup().get();
        View pickerRoot = picker.findViewById(android.R.id.content);
        ((ListView) ((ViewGroup) ((ViewGroup) pickerRoot).getChildAt(0)).getChildAt(1)).performItemClick(null, 0, 0);
        // Once one image is selected, the picker's done button reads with the count 1 of 5.
        find(pickerRoot, "完成(1/5)").performClick();
        // The picker's result intent is forwarded to the screen as the reply to the gallery
        // request, so the sign dialog holds the chosen photo before commit.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        ((EditText) sign.findViewById(R.id.edSignName)).setText("孙女士");
        sign.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> "签收成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, stop().getIntValue("signState"));
        // The first recorded WayBillSign call carries the typed signer name and the dispatch group
        // id.
        JSONObject call = server.calls("WayBillSign").get(0).params;
        assertEquals("孙女士", call.getString("signName"));
        assertEquals("DD003", call.getString("groupid"));
        waitFor(() -> row().findViewById(R.id.ivSignState).getVisibility() == View.VISIBLE);
    }

    @Test
    public void callAndSmsFromTheRowReachTheDialerAndSms() {
        // The call icon asks for confirmation first, and only the confirm button starts the dialer
        // with the row's mobile number.
        row().findViewById(R.id.ivCall).performClick();
        press("确定");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());

        // The SMS path uses the same confirmation, then opens an smsto: intent with a fixed
        // delivery message as its body.
        row().findViewById(R.id.ivMsg).performClick();
        press("确定");
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000001", sms.getDataString());
        assertEquals("您的货物已经安全送达，请注意签收！", sms.getStringExtra("sms_body"));
    }

    @Test
    public void aReusedRowShowsAndActsOnItsOwnOrder() {
        // The orders are P1 unchanged, P2 with an empty item list, P3 with no item list, P4 loaded
        // with a shipping remark and nothing to collect, and P5 loaded with no collection state.
        List<ChauffeurOrder> orders = Arrays.asList(
                order("P1", o -> { }),
                order("P2", o -> o.put("itemList", new JSONArray())),
                order("P3", o -> o.remove("itemList")),
                order("P4", o -> {
                    o.put("shipremark", "放门卫室");
                    o.put("shipremarkdate", "2024-06-03 09:30");
                    o.getJSONArray("itemList").getJSONObject(0).put("ship_state", 1);
                    o.getJSONArray("itemList").getJSONObject(0).put("accdaishou", 0);
                }),
                order("P5", o -> {
                    o.getJSONArray("itemList").getJSONObject(0).put("ship_state", 1);
                    o.getJSONArray("itemList").getJSONObject(0).remove("accdaishoustate");
                }));
        OrderAfterNewAdapter adapter = new OrderAfterNewAdapter(activity, orders, 1);
        List<String> sent = new ArrayList<>();
        // The control callback records "state ordId" instead of calling the server, so the test
        // sees exactly which action each row sends.
        adapter.setControlInterface((state, ordId, groupId, position) -> sent.add(state + " " + ordId));
        for (int i = 1; i <= 2; i++) {
            // Row 0 is passed as convertView for rows 1 and 2, so any text or listener left over
            // from P1 would show here if the adapter did not reset it.
            View row = adapter.getView(i, adapter.getView(0, null, list), list);
            assertEquals("", text(row, R.id.tvOrderId));
            // performClick returns false only when no click listener runs, so an order without
            // items must leave the reused control inert.
            assertFalse(row.findViewById(R.id.tvControl).performClick());
        }
        View row = adapter.getView(3, adapter.getView(0, null, list), list);
        assertEquals("放门卫室", text(row, R.id.tvShipremark));
        row.findViewById(R.id.tvControl).performClick();
        adapter.getView(4, adapter.getView(0, null, list), list).findViewById(R.id.tvControl).performClick();
        // P4, loaded with nothing to collect, goes straight to signing, while P5, loaded with no
        // collection state, asks for collection.
        assertEquals(Arrays.asList("签收 P4", "收款 P5"), sent);
    }
}
