/*
 * Robolectric tests that drive two reimbursement screens as a driver would: filling expense rows,
 * picking dates, fee types, payment methods and photos through dialogs, then submitting and
 * checking the toast and what reached the test server. Static helpers tap a view and advance the
 * main looper, and find dialog views by walking the view tree for an exact text. openForm and
 * openOrderForm bring each screen to a ready state before a test acts on it. server and waitFor
 * come from AppTestBase, and login stores a fixed driver in the ConstValues singleton before every
 * test.
 */
package com.qualaro.jdwldriver.activity.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.jdwldriver.AppTestBase;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.adapter.AccReimbursementItemAdapter;
import com.qualaro.jdwldriver.model.User;
import com.qualaro.jdwldriver.utils.ConstValues;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccReimbursementTest extends AppTestBase {

    @Before
    public void login() {
        User user = new User();
        user.setGid("G001");
        user.setUserid("D001");
        user.setUsermb("13800000001");
        user.setTruename("张建国");
        user.setVehicleno("沪A12345");
        // The user lives in a shared singleton, so every test overwrites it here rather than
        // inheriting the previous test's login.
        ConstValues.getInstance().setLoginUser(user);
    }

    /** A tap as the driver makes it, past the double-tap filter. */
    static void tap(View v) {
        // performClick returns false when the view has no click listener, so a tap on an inert
        // view fails the test instead of passing silently.
        assertTrue(v.performClick());
        // Advancing the fake clock by one second runs the work the click posted to the main thread
        // and puts the next tap a full second later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the view of the latest dialog that shows this text. */
    static void tapInDialog(String text) {
        // Only the most recent dialog is searched; an older dialog still open underneath is
        // ignored.
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        // The missing text is the failure message, so a failed lookup names the label it could not
        // find.
        assertNotNull(text, v);
        tap(v);
    }

    /**
     * Depth-first search that returns the first TextView, including subclasses such as buttons,
     * whose text equals the given string exactly, or null when none does.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static JSONObject lastApplication() {
        List<JSONObject> rows = server.table("fee_apply");
        // Takes the newest stored application; with an empty table the index is -1 and the call
        // throws.
        return rows.get(rows.size() - 1);
    }

    private static void fillRow(ListView rows, int i, String type, String acc, String remark) {
        // getChildAt counts on-screen children, so i matches the adapter position only while every
        // row fits on screen.
        View row = rows.getChildAt(i);
        ((EditText) row.findViewById(R.id.etAccType)).setText(type);
        ((EditText) row.findViewById(R.id.etAcc)).setText(acc);
        ((EditText) row.findViewById(R.id.etRemark)).setText(remark);
        // The date is set only by confirming the dialog the date field opens, without changing it.
        tap(row.findViewById(R.id.tvDate));
        tapInDialog("确定");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private AccReimbursementActivity openForm() {
        AccReimbursementActivity a = Robolectric.buildActivity(AccReimbursementActivity.class,
                new Intent().putExtra("ord_id", "W24050014")).setup().get();
        // Fee types arrive after setup returns; until the private list has entries the type dialog
        // would offer nothing to pick.
        waitFor(() -> !((List<?>) ReflectionHelpers.getField(a, "feetypeInfoList")).isEmpty());
        tap(a.findViewById(R.id.tvAccType));
        // The radio group is reached as the parent of the toll-fee button, so the test does not
        // depend on its id.
        RadioGroup types = (RadioGroup) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "过路费").getParent();
        ((RadioButton) find(types, "过路费")).setChecked(true);
        tapInDialog("确定");
        ((EditText) a.findViewById(R.id.etBankman)).setText("张建国");
        return a;
    }

    @Test
    public void severalFeesAreSubmittedWithTheirTotal() {
        AccReimbursementActivity a = openForm();
        assertEquals("过路费", text(a, R.id.tvAccType));
        ListView rows = a.findViewById(R.id.lvReimbursement);
        fillRow(rows, 0, "过路费", "10", "G15高速");
        tap(a.findViewById(R.id.llAddReimbursement));
        fillRow(rows, 1, "停车费", "5.5", "码头停车");
        // Rows 10 and 5.5 give a total of 15.5.
        assertEquals("15.5", text(a, R.id.tvAccTotal));

        tap(a.findViewById(R.id.tvSave));
        tapInDialog("确定");
        // The activity closes itself after a successful submit, which marks the point where the
        // server call has finished.
        waitFor(a::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject row = lastApplication();
        assertEquals("W24050014", row.getString("ord_id"));
        assertEquals("过路费", row.getString("feesubject"));
        assertEquals("15.5", row.getString("acctotal"));
        assertEquals("G15高速", row.getJSONArray("items").getJSONObject(0).getString("remark"));
        // Items keep row order: index 1 is the second row, the parking fee of 5.5.
        assertEquals("5.5", row.getJSONArray("items").getJSONObject(1).getString("accf"));
    }

    @Test
    public void emptyAmountsShowEmptyAndAreRefused() {
        AccReimbursementActivity a = openForm();
        ListView rows = a.findViewById(R.id.lvReimbursement);
        fillRow(rows, 0, "过路费", "10", "G15高速");
        tap(a.findViewById(R.id.llAddReimbursement));
        // A newly added row starts with an empty amount and date rather than placeholder values.
        assertEquals("", ((EditText) rows.getChildAt(1).findViewById(R.id.etAcc)).getText().toString());
        assertEquals("", ((TextView) rows.getChildAt(1).findViewById(R.id.tvDate)).getText().toString());
        // The blank row adds nothing, so the total is the first row's 10, formatted as "10.0".
        assertEquals("10.0", text(a, R.id.tvAccTotal));

        tap(a.findViewById(R.id.tvSave));
        tapInDialog("确定");
        // The date check runs before the amount check, so the blank row is first refused for its
        // missing date and, once dated, for its missing amount.
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
        tap(rows.getChildAt(1).findViewById(R.id.tvDate));
        tapInDialog("确定");
        tap(a.findViewById(R.id.tvSave));
        tapInDialog("确定");
        assertEquals("请输入报销金额", ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the server, since the submit procedure was never called.
        assertTrue(server.calls("USP_Add_Fee_Apply_App").isEmpty());
    }

    @Test
    public void deletingARowKeepsTheOthersAndTheTotal() {
        AccReimbursementActivity a = openForm();
        ListView rows = a.findViewById(R.id.lvReimbursement);
        fillRow(rows, 0, "过路费", "10", "一");
        tap(a.findViewById(R.id.llAddReimbursement));
        fillRow(rows, 1, "停车费", "20", "二");
        tap(a.findViewById(R.id.llAddReimbursement));
        fillRow(rows, 2, "装卸费", "30", "三");
        // 10 + 20 + 30 = 60.0.
        assertEquals("60.0", text(a, R.id.tvAccTotal));

        tap(rows.getChildAt(0).findViewById(R.id.tvDelete));
        tapInDialog("确定");
        // Removing the first row leaves 20 + 30 = 50.0, and the later rows move up one place.
        assertEquals("50.0", text(a, R.id.tvAccTotal));
        assertEquals("二", ((EditText) rows.getChildAt(0).findViewById(R.id.etRemark)).getText().toString());
        tap(a.findViewById(R.id.tvSave));
        tapInDialog("确定");
        waitFor(a::isFinishing);
        // Amounts and remarks are sent as strings with "@" after every item, the last included.
        assertEquals("20@30@", server.calls("USP_Add_Fee_Apply_App").get(0).param("accfsstr"));
        assertEquals("二@三@", server.calls("USP_Add_Fee_Apply_App").get(0).param("remarkstr"));
    }

    @Test
    public void anAmountTypedFromItsDecimalPointIsTotalled() {
        AccReimbursementActivity a = openForm();
        EditText acc = ((ListView) a.findViewById(R.id.lvReimbursement)).getChildAt(0).findViewById(R.id.etAcc);
        acc.setText(".");
        // A lone decimal point is totalled as 0.0 rather than rejected, and ".5" then gives 0.5.
        assertEquals("0.0", text(a, R.id.tvAccTotal));
        acc.setText(".5");
        assertEquals("0.5", text(a, R.id.tvAccTotal));
    }

    @Test
    public void anAmountEditIsReportedOnceHoweverOftenTheRowsRedraw() {
        AccReimbursementActivity a = openForm();
        ListView rows = a.findViewById(R.id.lvReimbursement);
        fillRow(rows, 0, "过路费", "10", "G15高速");
        tap(a.findViewById(R.id.llAddReimbursement));
        fillRow(rows, 1, "停车费", "5", "码头停车");
        AccReimbursementItemAdapter adapter = (AccReimbursementItemAdapter) rows.getAdapter();
        final AccReimbursementItemAdapter.ControlInterface owner = adapter.getControlInterface();
        final List<String> reported = new ArrayList<>();
        // The wrapper records each report as type plus position and then passes it to the original
        // owner, so the screen still updates.
        adapter.setControlInterface(new AccReimbursementItemAdapter.ControlInterface() {
            @Override
            public void control(String type, int pos) {
                reported.add(type + pos);
                owner.control(type, pos);
            }
        });
        ((EditText) rows.getChildAt(0).findViewById(R.id.etAcc)).setText("12");
        // One edit of row 0 produces exactly one "报销金额" report at position 0, however many times
        // the rows are redrawn.
        assertEquals("[报销金额0]", reported.toString());
        // The edited 12 plus the other row's 5 gives 17.0.
        assertEquals("17.0", text(a, R.id.tvAccTotal));
    }

    private AccReimbursementNewActivity openOrderForm(String ordId) {
        AccReimbursementNewActivity a = Robolectric.buildActivity(AccReimbursementNewActivity.class,
                new Intent().putExtra("ord_id", ordId)).setup().get();
        // Waits both for the fee query to reach the server and for the total field to be filled
        // from its answer.
        waitFor(() -> !server.calls("QSP_Get_Order_Driver_Fee_APP").isEmpty() && !text(a, R.id.tvAccTotal).isEmpty());
        return a;
    }

    @Test
    public void anOrdersFreightIsAppliedForWithPhotos() throws Exception {
        AccReimbursementNewActivity a = openOrderForm("W24050014");
        assertEquals("¥280.0", text(a, R.id.tvAccTotal));
        assertEquals("6222021001122334455", text(a, R.id.etBankcode));

        AbsListView grid = a.findViewById(R.id.gvImg);
        // Tapping grid cell 0 starts the picture picker, whose intent is taken below to answer it.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent picker = shadowOf(a).getNextStartedActivity();
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            File f = new File(a.getCacheDir(), name);
            Files.write(f.toPath(), name.getBytes());
            picked.add(new LocalMedia(f.getPath()));
        }
        // The picker's result carries the two cache files, each holding its own name as bytes,
        // under "picture_selector_result".
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("picture_selector_result", picked));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Two pictures give three cells, and after one is deleted the cell following the remaining
        // picture has its delete control hidden.
        assertEquals(3, grid.getAdapter().getCount());
        // Deleting cell 0 removes a.jpg, which is why the uploaded file must read "b.jpg".
        tap(grid.getChildAt(0).findViewById(R.id.goods_item_delete));
        tapInDialog("确定");
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.goods_item_delete).getVisibility());

        tap(a.findViewById(R.id.tvAccType));
        ListView methods = ShadowDialog.getLatestDialog().findViewById(R.id.lvSearch);
        assertEquals("银行转账", ((TextView) methods.getChildAt(0)).getText().toString());
        // Picking the first entry of the dialog's list sets the payment method.
        methods.performItemClick(methods.getChildAt(0), 0, 0);
        assertEquals("银行转账", text(a, R.id.tvAccType));
        tap(a.findViewById(R.id.tvSave));
        tapInDialog("确定");
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JSONObject row = lastApplication();
        assertEquals("W24050014", row.getString("orderno"));
        assertEquals("银行转账", row.getString("paymentType"));
        assertEquals(280, row.getDoubleValue("acctotal"), 0);
        // With a single picture, removing the "@" separators leaves its one stored path.
        String path = row.getString("filepathstr").replace("@", "");
        assertEquals("b.jpg", new String(Files.readAllBytes(server.file(path).toPath())));
        // A successful application flags the order on the server as applied.
        assertEquals("1", server.find("orders", "ord_id", "W24050014").getString("isApply"));
    }

    @Test
    public void anOrderAlreadyAppliedForOffersNothing() {
        // The order is marked as applied before the screen opens, so its fee query comes back with
        // nothing to claim.
        server.find("orders", "ord_id", "W24050014").put("isApply", "1");
        AccReimbursementNewActivity a = openOrderForm("W24050014");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(find(dialog.getWindow().getDecorView(), "报销费用为0，不可操作"));
        tapInDialog("确认");
        // Confirming the "报销费用为0，不可操作" dialog closes the screen.
        assertTrue(a.isFinishing());
    }
}
