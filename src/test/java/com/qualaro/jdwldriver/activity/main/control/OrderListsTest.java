/*
 * Runs the main screen's order lists under Robolectric. Tests set a login user, build
 * MainActivity, select tabs, and drive each row's buttons, confirmation dialogs, the photo picker,
 * the OCR camera screen and chat. They then check toasts, started intents, and the rows and
 * procedure calls recorded on the inherited server. Two list controls share one tab strip, and
 * every helper reads whichever child of flOrderList is visible; a tab must therefore be selected
 * before rows are looked up, and loaded() waits for the refresh spinner to stop after each change.
 * Started screens are built from their intents, and their results are passed back to the main
 * screen.
 */
package com.qualaro.jdwldriver.activity.main.control;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.qualaro.jdwlchat.activity.ChatActivity;
import com.qualaro.jdwldriver.AppTestBase;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.activity.main.MainActivity;
import com.qualaro.jdwldriver.activity.order.AccReimbursementNewActivity;
import com.qualaro.jdwldriver.activity.order.OrderMapNew2Activity;
import com.qualaro.jdwldriver.activity.pay.ReceivablesNewActivity;
import com.qualaro.jdwldriver.model.OrderInfoNew;
import com.qualaro.jdwldriver.model.User;
import com.qualaro.jdwldriver.utils.ConstValues;
import com.qualaro.jdwldriver.utils.IMLoginUtile;
import com.qualaro.jdwldriver.widget.CustomProgressDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.CreateGroupCallback;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The driver's two order lists on the main screen, and every row action, against the stand-in server. */
public class OrderListsTest extends AppTestBase {
    /** Tabs of the main screen: the new list's, then the old list's. */
    static final int NEW_TO_ACCEPT = 0, NEW_TO_LEAVE = 3, NEW_DONE = 7, NEW_CANCELLED = 8;
    /**
     * These index into one tab strip: the new list's tabs are 0 to 8 and the old list's are 9 to
     * 13. The step test walks tabs 0 to 6 in order, one tab per state.
     */
    static final int OLD_TO_ACCEPT = 9, OLD_TO_LOAD = 10, OLD_TO_SIGN = 11, OLD_DONE = 12, OLD_FEES = 13;

    /**
     * Set by open(); every helper reads it, so open() must run first in each test.
     */
    private MainActivity main;

    private void open(String userid, String engagement) {
        // The users row becomes a User through a JSON round trip, so the engagement type set next,
        // which overrides the row's (外请车 for the hired-driver test, 自有车 otherwise), leaves the
        // table untouched.
        User user = JSON.parseObject(server.find("users", "userid", userid).toJSONString(), User.class);
        user.setEngagementtype(engagement);
        // The login user is set before the screen is built, so the first load runs for this
        // driver.
        ConstValues.getInstance().setLoginUser(user);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        loaded();
    }

    private void open() {
        open("D001", "自有车");
    }

    /** The replies still on their way (a list reloading after an action) arrive within the test. */
    private View shown() {
        // The visible child of flOrderList belongs to the selected tab; if neither child is
        // visible, an error is thrown.
        ViewGroup lists = main.findViewById(R.id.flOrderList);
        for (int i = 0; i < lists.getChildCount(); i++) {
            if (lists.getChildAt(i).getVisibility() == View.VISIBLE) {
                return lists.getChildAt(i);
            }
        }
        throw new AssertionError("no list shown");
    }

    private void loaded() {
        // shown() is looked up again on every poll, so a switch between the two lists is followed
        // while waiting.
        waitFor(() -> !((SwipeRefreshLayout) shown().findViewById(R.id.swipeRefreshTask)).isRefreshing());
    }

    private void tab(int index) {
        ((TabLayout) main.findViewById(R.id.tlOrderTabs)).getTabAt(index).select();
        loaded();
    }

    private String tabText(int index) {
        return ((TabLayout) main.findViewById(R.id.tlOrderTabs)).getTabAt(index).getText().toString();
    }

    private List<String> shownOrders() {
        ListView list = shown().findViewById(R.id.lvOrder);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(((OrderInfoNew) list.getAdapter().getItem(i)).getOrd_id());
        }
        return ids;
    }

    /** The bound row of an order in the list shown. */
    private View row(String ordId) {
        ListView list = shown().findViewById(R.id.lvOrder);
        int position = shownOrders().indexOf(ordId);
        assertTrue(ordId, position >= 0);
        // A null convertView makes the adapter inflate a new row bound to this order; the
        // assertion above names an order that is missing from the list.
        return list.getAdapter().getView(position, null, list);
    }

    /** The order bound into a row that showed another order before, as the list reuses its rows. */
    private View rebind(View row, String ordId) {
        ListView list = shown().findViewById(R.id.lvOrder);
        // Handing an already bound row back as convertView makes the adapter rebind it, so tests
        // can check that every field is set again for the new order.
        return list.getAdapter().getView(shownOrders().indexOf(ordId), row, list);
    }

    /** The order of the list shown, as the app read it from the server's reply. */
    private OrderInfoNew item(String ordId) {
        ListView list = shown().findViewById(R.id.lvOrder);
        // This is the adapter's own object, so setting a field on it changes what the next getView
        // binds.
        return (OrderInfoNew) list.getAdapter().getItem(shownOrders().indexOf(ordId));
    }

    private static void tap(View v) {
        // performClick returns false when the view has no click listener, so tapping an inert view
        // fails; one second of looper time then runs posted and short delayed work.
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Dialog dialog() {
        // ShadowDialog's latest dialog, which may already be dismissed.
        return ShadowDialog.getLatestDialog();
    }

    private static void tapInDialog(String text) {
        View v = find(dialog().getWindow().getDecorView(), text);
        assertNotNull(text, v);
        tap(v);
    }

    private static View find(View v, String text) {
        // A depth-first match on the start of the text. Buttons are TextViews, so their labels
        // match too, and an empty text matches the first TextView found.
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static JSONObject order(String ordId) {
        return server.find("orders", "ord_id", ordId);
    }

    private static StandInServer.Call lastCall(String proc) {
        // Waits for at least one call and then returns the newest, so a procedure called several
        // times yields its last call.
        waitFor(() -> !server.calls(proc).isEmpty());
        List<StandInServer.Call> calls = server.calls(proc);
        return calls.get(calls.size() - 1);
    }

    private void waitToast(String text) {
        // String.valueOf turns a missing toast into "null", so the comparison never throws before
        // a toast appears.
        waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** The result of the screen the main screen started last, as that screen hands it back. */
    private void finish(Activity started, ShadowActivity.IntentForResult request) {
        ShadowActivity screen = shadowOf(started);
        // The result is delivered under the original request intent, so the main screen can match
        // it to its request; idling then runs the work it posts.
        shadowOf(main).receiveResult(request.intent, screen.getResultCode(), screen.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the dialog's add tile and picks photos of the device's Pictures folder in the picker. */
    private void pickPhotos(Dialog dialog, int count) throws Exception {
        AbsListView grid = dialog.findViewById(R.id.gvsign);
        // The last grid tile opens the picker, whatever photos the grid already holds.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        // This has to be read before anything else is started, because it is the request that the
        // tile's tap queued.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (int i = 0; i < count; i++) {
            // Writes photo0.jpg to photo{count-1}.jpg, each file holding its own name, so an
            // upload can be checked byte for byte (e.g. "photo0").
            Files.write(new File(pictures, "photo" + i + ".jpg").toPath(), ("photo" + i).getBytes());
        }
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, request.intent).setup().get();
        ListView photos = findList(picker.getWindow().getDecorView());
        for (int i = 0; i < count; i++) {
            photos.performItemClick(null, i, i);
        }
        // The picker's confirm button, found by its 完成 label.
        tap(find(picker.getWindow().getDecorView(), "完成"));
        finish(picker, request);
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The camera the main screen started: the photo it was asked to write, with the words OCR reads on it. */
    private void takePhoto(String... words) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The camera screen is asked for its output file through the library's
        // KEY_OUTPUT_FILE_PATH extra.
        File photo = new File(request.intent.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH));
        Files.write(photo.toPath(), "jpeg".getBytes());
        // One OCR word per line goes into a .txt beside the .jpg; calling with no words leaves the
        // file empty.
        Files.write(new File(photo.getParent(), photo.getName().replace(".jpg", ".txt")).toPath(),
                String.join("\n", words).getBytes(StandardCharsets.UTF_8));
        // The camera screen is built for real and its 拍照 button is tapped, so the main screen
        // receives the result that screen itself sets.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, request.intent).setup().get();
        tap(find(camera.getWindow().getDecorView(), "拍照"));
        finish(camera, request);
    }

    private static boolean loading() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A showing CustomProgressDialog means the screen still shows a load in progress; the
            // OCR tests use this to check that the progress ends.
            if (d instanceof CustomProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Fills in the exception dialog the list opened, with a remark and a photo, and sends it. */
    private void reportException() throws Exception {
        // The report dialog opens only after the staff query returns, so the wait needs it both
        // showing and holding the remark field.
        waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.tbContent) != null);
        Dialog report = dialog();
        ((EditText) report.findViewById(R.id.tbContent)).setText("外包装破损两件");
        pickPhotos(report, 1);
        // Clearing started activities and toasts makes the success toast and any chat started
        // afterwards belong to this submit alone.
        shadowOf(main).clearNextStartedActivities();
        ShadowToast.reset();
        tap(report.findViewById(R.id.tv_commit));
        waitToast("异常登记成功");
    }

    /** The group of the chat the main screen opened next. */
    private long chatGroup() {
        // peek leaves the intent queued, and the get that follows takes it off the queue.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Returns 0 when the chat intent carries no group id.
        return chat.getLongExtra("groupId", 0);
    }

    private void chooseDates(String from, String to) {
        // Dates are yyyy-MM-dd, and DatePicker months count from 0, so "2024-05-31" sets (2024, 4,
        // 31).
        String[] f = from.split("-"), t = to.split("-");
        ((DatePicker) dialog().findViewById(R.id.dpStart)).updateDate(Integer.parseInt(f[0]), Integer.parseInt(f[1]) - 1, Integer.parseInt(f[2]));
        ((DatePicker) dialog().findViewById(R.id.dpEnd)).updateDate(Integer.parseInt(t[0]), Integer.parseInt(t[1]) - 1, Integer.parseInt(t[2]));
        tap(dialog().findViewById(R.id.tv_commit));
        // Committing the dialog reloads the list, which is waited for.
        loaded();
    }

    /**
     * The first tab loads D001's orders in state 2, and the tab counts, totals line and row text
     * are built from the server's rows.
     */
    @Test
    public void theFirstTabLoadsTheDriversOrdersWithCountsAndTotal() {
        open();
        assertEquals("2", lastCall("QSP_GET_Chauffer_MyWaybill_APP").param("order_state"));
        assertEquals("D001", lastCall("QSP_GET_Chauffer_MyWaybill_APP").userid);
        assertEquals(Arrays.asList("W24050001", "W24050002"), shownOrders());
        assertEquals("待接单(2)", tabText(NEW_TO_ACCEPT));
        assertEquals("待离厂(5)", tabText(NEW_TO_LEAVE));
        assertEquals("审批记录", tabText(OLD_FEES));
        // The totals line reads order count, amount, collection, weight and volume for the orders
        // shown.
        assertEquals("合计:共2票，共 740元，代收:0元，3吨，9方", text(shown(), R.id.tvTotal));
        View row = row("W24050001");
        assertEquals("确认接单", text(row, R.id.tvControl));
        // The street address goes on the first line and the district below it.
        assertEquals("建设路18号·2栋\n广州市天河区石牌街道", text(row, R.id.tv_S_Addr));

        tap(main.findViewById(R.id.btnMap));
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderMapNew2Activity.class.getName(), map.getComponent().getClassName());
        // The map screen receives the list's two orders.
        assertEquals(2, ((List<?>) map.getSerializableExtra("dispatchOrders")).size());
    }

    /**
     * Walks one order through the new list's first seven tabs. On tab i the row shows steps[i][0],
     * and confirming with steps[i][1] sends op_type sent[i], leaves the order in states[i] and
     * moves it off that tab. For example, tab 0's 确认接单 sends 5 and sets state 5, while the last
     * step sends 10 and sets 4.
     */
    @Test
    public void theNewListStepsAnOrderThroughEveryState() {
        open();
        String[][] steps = {{"确认接单", "接单"}, {"确认到厂", "到厂"}, {"确认装货", "装货"}, {"确认离厂", "离厂"},
                {"确认到达", "到达"}, {"确认签收", "签收"}, {"确认卸货", "卸货"}};
        String[] sent = {"5", "6", "3", "7", "8", "9", "10"};
        int[] states = {5, 6, 3, 7, 8, 9, 4};
        for (int i = 0; i < steps.length; i++) {
            tab(i);
            // Old toasts are cleared so that waitToast sees only this step's toast.
            ShadowToast.reset();
            View control = row("W24050001").findViewById(R.id.tvControl);
            assertEquals(steps[i][0], ((TextView) control).getText().toString());
            tap(control);
            // The confirmation text is 是否 followed by the button's label.
            assertEquals("是否" + steps[i][0], text(dialog().getWindow().getDecorView(), R.id.labMessage));
            tapInDialog(steps[i][1]);
            waitToast("操作成功");
            assertEquals(sent[i], lastCall("ChaufferOpWaybill").param("op_type"));
            assertEquals(states[i], order("W24050001").getIntValue("order_state"));
            loaded();
            assertFalse(shownOrders().contains("W24050001"));
        }
        // The counts refresh after the steps: the done tab counts 3 and the first tab counts 1.
        waitFor(() -> tabText(NEW_DONE).equals("已完成(3)"));
        assertEquals("待接单(1)", tabText(NEW_TO_ACCEPT));
        // One count query is expected per step.
        waitFor(() -> server.calls("QSP_GET_Chauffer_Waybill_Cnt_APP").size() == steps.length);
    }

    @Test
    public void aStepTheServerRefusesShowsItsReasonAndCancelledOrdersOfferNone() {
        open();
        View control = row("W24050002").findViewById(R.id.tvControl);
        // Changing the state on the server after the row was bound makes the server refuse the
        // accept; its message is toasted and the state is left as set.
        order("W24050002").put("order_state", 999);
        tap(control);
        tapInDialog("接单");
        waitToast("运单状态已变更，请刷新后再试");
        assertEquals(999, order("W24050002").getIntValue("order_state"));

        tab(NEW_CANCELLED);
        // Cancelled orders show no control.
        assertEquals(View.GONE, row("W24050002").findViewById(R.id.tvControl).getVisibility());
    }

    @Test
    public void aReusedRowOfTheNewListShowsAndActsOnItsOwnOrder() {
        // Only W24050002 gets a ship remark, so the remark panel tells the two orders apart when
        // one row view is reused for both.
        order("W24050002").put("shipremark", "需要带托盘");
        order("W24050002").put("shipremarkdate", "2024-05-30 11:00");
        open();
        // With no fetch date, the row is expected to show the fetch period alone.
        item("W24050001").setFetch_date(null);
        View row = rebind(row("W24050002"), "W24050001");
        assertEquals("08:00-12:00", text(row, R.id.tvFetch_period));
        // The remark panel shown for W24050002 must be hidden again once the row holds W24050001.
        assertEquals(View.GONE, row.findViewById(R.id.llShipRemark).getVisibility());

        row = rebind(row("W24050001"), "W24050002");
        assertEquals("需要带托盘", text(row, R.id.tvShipremark));
        tap(row.findViewById(R.id.tvControl));
        tapInDialog("接单");
        waitToast("操作成功");
        // The action carries the id of the order that was rebound into the row.
        assertEquals("W24050002", lastCall("ChaufferOpWaybill").param("ord_id"));
        loaded();

        tab(NEW_DONE);
        chooseDates("2024-05-01", "2024-05-31");
        // Completed orders show no control.
        assertEquals(View.GONE, row("W24050014").findViewById(R.id.tvControl).getVisibility());
    }

    @Test
    public void aDriverWhoseFeeSettingIsOffSeesNoFees() {
        // With showfee 0 on the user row, every order row's fee area is hidden.
        server.find("users", "userid", "D001").put("showfee", 0);
        open();
        assertEquals(View.GONE, row("W24050001").findViewById(R.id.llAcc).getVisibility());
    }

    @Test
    public void pullToRefreshShowsTheServersNewOrders() {
        open();
        // clone copies the row, and the new id makes it a third order in the same state.
        JSONObject added = (JSONObject) order("W24050002").clone();
        added.put("ord_id", "W24060001");
        server.table("orders").add(added);
        // SwipeRefreshLayout has no public call that runs its refresh listener, so the private
        // mListener is read and called just as a pull would call it.
        SwipeRefreshLayout swipe = shown().findViewById(R.id.swipeRefreshTask);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        loaded();
        assertEquals(Arrays.asList("W24050001", "W24050002", "W24060001"), shownOrders());
        assertEquals("待接单(3)", tabText(NEW_TO_ACCEPT));
    }

    @Test
    public void aFailedListQueryEmptiesTheListAndShowsTheReason() {
        open();
        // Every later list query is refused with this message.
        server.procedure("QSP_GET_Chauffer_MyWaybill_APP", call -> {
            throw new StandInServer.Refused("服务器维护中");
        });
        // Selecting a tab runs a new query, and that query now fails.
        tab(NEW_TO_LEAVE);
        assertTrue(shownOrders().isEmpty());
        assertEquals(View.VISIBLE, shown().findViewById(R.id.llnone).getVisibility());
        assertEquals("服务器维护中", ShadowToast.getTextOfLatestToast());
        assertTrue(text(shown(), R.id.tvTotal).startsWith("合计:共0票"));
    }

    @Test
    public void theDateFilterPicksCompletedOrdersAndFeeApplicationsOfTheRange() {
        open();
        tab(NEW_DONE);
        chooseDates("2024-05-01", "2024-05-31");
        assertEquals("2024-05-01", lastCall("QSP_GET_Chauffer_MyWaybill_APP").param("t1"));
        // The end date is sent with two spaces and 23:59:59 appended, so the range covers the
        // whole last day.
        assertEquals("2024-05-31  23:59:59", lastCall("QSP_GET_Chauffer_MyWaybill_APP").param("t2"));
        assertEquals(Arrays.asList("W24050014"), shownOrders());
        assertEquals("2024-05-31", text(shown(), R.id.tvTime2));

        // Tapping the date bar reopens the range dialog.
        tap(shown().findViewById(R.id.llTime));
        chooseDates("2024-04-01", "2024-05-31");
        // Moving the start back into April adds the April order.
        assertEquals(Arrays.asList("W24050014", "W24050015"), shownOrders());

        // The fee tab uses the same date dialog but lists fee applications rather than orders.
        tab(OLD_FEES);
        chooseDates("2024-05-01", "2024-05-31");
        ListView fees = shown().findViewById(R.id.lvOrder);
        assertEquals(1, fees.getAdapter().getCount());
        assertEquals("FY2405001", text(fees.getAdapter().getView(0, null, fees), R.id.tvApplyno));
    }

    @Test
    public void theOldListAcceptsAnOrder() {
        open();
        tab(OLD_TO_ACCEPT);
        tap(row("W24050002").findViewById(R.id.tvControl));
        tapInDialog("接单");
        waitToast("接单成功");
        // The old list accepts through ReceiptWayBill with an orderid parameter, not through the
        // new list's operation procedure.
        assertEquals("W24050002", lastCall("ReceiptWayBill").param("orderid"));
        assertEquals(5, order("W24050002").getIntValue("order_state"));
        loaded();
        assertEquals(Arrays.asList("W24050001"), shownOrders());
    }

    @Test
    public void aReusedRowOfTheOldListShowsAndActsOnItsOwnOrder() {
        order("W24050002").put("shipremark", "需要带托盘");
        order("W24050002").put("shipremarkdate", "2024-05-30 11:00");
        open();
        tab(OLD_TO_ACCEPT);
        // A row bound to W24050001 is rebound to W24050002 and must show that order's remark and
        // act on its id.
        View row = rebind(row("W24050001"), "W24050002");
        assertEquals("需要带托盘", text(row, R.id.tvShipremark));
        tap(row.findViewById(R.id.tvControl));
        tapInDialog("接单");
        waitToast("接单成功");
        assertEquals("W24050002", lastCall("ReceiptWayBill").param("orderid"));

        tab(OLD_TO_SIGN);
        // With the fetch date and collection state cleared, the reused row is expected to offer
        // plain signing.
        item("W24050009").setFetch_date(null);
        item("W24050009").setAccdaishoustate(null);
        row = rebind(row("W24050008"), "W24050009");
        assertEquals("确认签收", text(row, R.id.tvControl));
    }

    /**
     * An order without a weigh bill opens a loading dialog that shows its ship remark and refuses
     * to submit without a photo; with one picked photo the order is loaded.
     */
    @Test
    public void anOrderWithoutWeighBillIsLoadedWithPhotos() throws Exception {
        order("W24050004").put("shipremark", "需要带托盘");
        order("W24050004").put("shipremarkdate", "2024-05-30 11:00");
        open();
        tab(OLD_TO_LOAD);
        tap(row("W24050004").findViewById(R.id.tvControl));
        Dialog load = dialog();
        assertEquals("装货备注：需要带托盘", text(load.getWindow().getDecorView(), R.id.tvLoadRemark));
        tap(load.findViewById(R.id.tv_commit));
        assertEquals("至少上传一张图片", ShadowToast.getTextOfLatestToast());
        pickPhotos(load, 1);
        tap(load.findViewById(R.id.tv_commit));
        waitToast("装货成功");
        assertEquals(3, order("W24050004").getIntValue("order_state"));
        String pic = order("W24050004").getString("shippic");
        // shippic holds the upload key followed by '@'; removing '@' gives the key, and its file
        // must hold photo0's bytes.
        assertEquals("photo0", new String(Files.readAllBytes(server.file(pic.replace("@", "")).toPath())));
    }

    @Test
    public void anOrderIsLoadedWithAWeighBillReadFromItsPhoto() throws Exception {
        open();
        tab(OLD_TO_LOAD);
        assertTrue(text(row("W24050003"), R.id.tvShipremark).endsWith("需要带托盘"));
        tap(row("W24050003").findViewById(R.id.tvControl));
        Dialog weigh = dialog();
        tap(weigh.findViewById(R.id.iv_ocr));
        // OCR lines as a weigh bill yields them: labels split over lines and values ending in kg.
        // Gross and net come out as 35.20 and 23.20 without the unit.
        takePhoto("过磅单", "总", "重", "35.20kg", "空", "重", "12.00kg", "净", "重", "23.20kg");
        assertEquals("35.20", text(weigh.getWindow().getDecorView(), R.id.edGross));
        assertEquals("23.20", text(weigh.getWindow().getDecorView(), R.id.edNet));
        pickPhotos(weigh, 1);
        tap(weigh.findViewById(R.id.tv_commit));
        waitToast("上传磅单成功");
        StandInServer.Call call = lastCall("SavePoundList");
        assertEquals("23.20", call.param("bdweight"));
        // picstr holds two '@'-separated pictures, one more than the single photo picked.
        assertEquals(2, call.param("picstr").split("@").length);
        assertEquals(3, order("W24050003").getIntValue("order_state"));
        // After loading, state 3 comes with cansign 2.
        assertEquals(2, order("W24050003").getIntValue("cansign"));
    }

    /**
     * The progress dialog must end whatever the OCR returns: a trailing date line, no words at
     * all, or a result that arrives after the dialog was dismissed.
     */
    @Test
    public void aWeighBillWhoseLastWordsAreLabelsOrNoneStillEndsTheProgress() throws Exception {
        open();
        tab(OLD_TO_LOAD);
        tap(row("W24050003").findViewById(R.id.tvControl));
        Dialog weigh = dialog();
        tap(weigh.findViewById(R.id.iv_ocr));
        takePhoto("过磅单", "总", "重", "35.20kg", "空", "重", "12.00kg", "净", "重", "23.20kg", "2024年05月28日");
        assertFalse(loading());
        assertEquals("35.20", text(weigh.getWindow().getDecorView(), R.id.edGross));
        assertEquals("23.20", text(weigh.getWindow().getDecorView(), R.id.edNet));
        tap(weigh.findViewById(R.id.iv_ocr));
        takePhoto();
        assertFalse(loading());
        tap(weigh.findViewById(R.id.iv_ocr));
        // Dismissing first means the result arrives for a dialog that is no longer shown.
        weigh.dismiss();
        takePhoto("总", "重", "35.20kg");
        assertFalse(loading());
    }

    /**
     * The new list's weigh-bill button sends the net weight and the remark through
     * SavePoundListSign, with two picked photos.
     */
    @Test
    public void theNewListsElectronicWeighingSubmitsTheWeighBill() throws Exception {
        open();
        tab(NEW_TO_LEAVE);
        tap(row("W24050007").findViewById(R.id.tvWeightBill));
        Dialog weigh = dialog();
        ((EditText) weigh.findViewById(R.id.edNet)).setText("18.5");
        ((EditText) weigh.findViewById(R.id.tbContent)).setText("地磅2号");
        pickPhotos(weigh, 2);
        tap(weigh.findViewById(R.id.tv_commit));
        waitToast("上传磅单成功");
        StandInServer.Call call = lastCall("SavePoundListSign");
        assertEquals("W24050007", call.param("ord_id"));
        assertEquals("18.5", call.param("bdweight"));
        assertEquals("地磅2号", call.param("remark"));
        assertEquals(2, order("W24050007").getIntValue("cansign"));
    }

    /**
     * The sign dialog shows the collection amount, receipt and remark; an ID card photo fills in
     * the receiver's name and number, and with one picked photo WayBillSign completes the order.
     */
    @Test
    public void anOrderIsSignedForWithTheReceiversIdCardAndPhoto() throws Exception {
        open();
        tab(OLD_TO_SIGN);
        tap(row("W24050006").findViewById(R.id.tvControl));
        Dialog signDialog = dialog();
        View sign = signDialog.getWindow().getDecorView();
        assertEquals("代收货款：¥200.0", text(sign, R.id.tvAccdaishou));
        assertEquals("回单：签单", text(sign, R.id.tvHuidan));
        assertEquals("签收备注：05-28 12:00 收货人下午在家", text(sign, R.id.tvLoadRemark));
        tap(sign.findViewById(R.id.iv_ocr));
        takePhoto("中华人民共和国居民身份证", "姓名王小二", "公民身份号码440101199001011234");
        // The OCR result fills the fields after the camera result is handled, so the name is
        // waited for.
        waitFor(() -> text(sign, R.id.edSignName).equals("王小二"));
        assertEquals("440101199001011234", text(sign, R.id.edSignCode));
        pickPhotos(signDialog, 1);
        tap(sign.findViewById(R.id.tv_commit));
        waitToast("签收成功");
        StandInServer.Call call = lastCall("WayBillSign");
        assertEquals("W24050006", call.param("orderid"));
        assertEquals("王小二", call.param("signName"));
        // Signing leaves state 4, the same state the step test's last step leaves.
        assertEquals(4, order("W24050006").getIntValue("order_state"));
        assertEquals("王小二", order("W24050006").getString("signname"));
    }

    /**
     * W24050008 is waiting for its weigh bill's approval: its control reads 审核中, and tapping it
     * only toasts.
     */
    @Test
    public void anOrderWaitingForItsWeighBillsApprovalCannotBeSigned() {
        open();
        tab(OLD_TO_SIGN);
        View control = row("W24050008").findViewById(R.id.tvControl);
        assertEquals("审核中", ((TextView) control).getText().toString());
        tap(control);
        assertEquals("费用未审核，请刷新后再试", ShadowToast.getTextOfLatestToast());
        // On the same tab, W24050007 offers 电子磅单 instead.
        assertEquals("电子磅单", text(row("W24050007"), R.id.tvControl));
    }

    /**
     * Collecting a payment queries the QR pay detail and then opens the cashier, for a result,
     * with the amount to collect.
     */
    @Test
    public void collectingPaymentOpensTheCashierWithTheAmountToCollect() {
        open();
        tab(OLD_TO_SIGN);
        tap(row("W24050009").findViewById(R.id.tvControl));
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent cashier = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ReceivablesNewActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("到付", lastCall("QSP_GET_Waybill_QRPay_Detail").param("paytype"));
        // PayType 1 goes with the 到付 query above, and the amount is passed as a decimal string.
        assertEquals(1, cashier.getIntExtra("PayType", 0));
        assertEquals("300.0", cashier.getStringExtra("mAcc"));
        assertEquals("2", cashier.getStringExtra("orderType"));

        // The second order is paid on pickup and carries its own amount.
        tap(row("W24050010").findViewById(R.id.tvControl));
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        cashier = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("现付", cashier.getStringExtra("AccType"));
        assertEquals("150.0", cashier.getStringExtra("mAcc"));
    }

    /**
     * For a hired driver, a completed order offers a fee button that opens the reimbursement
     * screen with the order's id; an order whose receipt is still being confirmed only toasts.
     */
    @Test
    public void aHiredDriverAppliesForACompletedOrdersFreight() {
        open("D001", "外请车");
        tab(OLD_DONE);
        // The range reaches into April, so both completed orders are listed.
        chooseDates("2024-04-01", "2024-05-31");
        View fee = row("W24050014").findViewById(R.id.tvAccUpdate);
        assertEquals("费用报销", ((TextView) fee).getText().toString());
        tap(fee);
        Intent apply = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AccReimbursementNewActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("W24050014", apply.getStringExtra("ord_id"));

        tap(row("W24050015").findViewById(R.id.tvAccUpdate));
        assertEquals("回单确认中，请等待调度审批，审批后即可发起运费申请", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Calling the sender shows a confirm dialog, then starts a dial intent with the sender's
     * number and writes a contact log row of type 0.
     */
    @Test
    public void callingTheSenderIsLoggedBeforeDialling() {
        open();
        tab(OLD_TO_ACCEPT);
        tap(row("W24050001").findViewById(R.id.tv_S_Tel));
        tapInDialog("确定");
        Intent dial = shadowOf(main).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13600000001", dial.getDataString());
        waitFor(() -> !server.table("contact_log").isEmpty());
        JSONObject log = server.table("contact_log").get(0);
        assertEquals("W24050001", log.getString("ord_id"));
        assertEquals("0", log.getString("contact_type"));
    }

    /**
     * With an IM session, chat opens a group titled after the order. The exception report rejects
     * a short remark, records the service staff joined with '@', and then opens chat with
     * ERRORTYPE set.
     */
    @Test
    public void customerServiceChatAndAnExceptionReportReachTheOrdersServiceStaff() throws Exception {
        // The IM login comes first so that chat can open.
        IMLoginUtile.IMLogin("G001", "123456");
        open();
        tab(OLD_TO_ACCEPT);
        tap(row("W24050001").findViewById(R.id.tvChat));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("W24050001(单号)讨论组", chat.getStringExtra("conv_title"));

        ((MyOrderListOldControl) shown()).getCustomerService("W24050001", "1", 1);
        // Calling getCustomerService with type 1 on the old list opens the report dialog, which is
        // waited for.
        waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.tbContent) != null);
        Dialog report = dialog();
        assertEquals("异常登记", text(report.getWindow().getDecorView(), R.id.tv_title));
        ((EditText) report.findViewById(R.id.tbContent)).setText("破损");
        tap(report.findViewById(R.id.tv_commit));
        // "破损" has 2 characters, fewer than the 5 the check requires, so the dialog stays open.
        assertEquals("费用说明不能少于5个字", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isShowing());
        ((EditText) report.findViewById(R.id.tbContent)).setText("外包装破损两件");
        pickPhotos(report, 1);
        tap(report.findViewById(R.id.tv_commit));
        waitToast("异常登记成功");
        JSONObject row = server.table("abnormal").get(0);
        assertEquals("外包装破损两件", row.getString("remark"));
        // Each staff id is followed by '@', the last one included.
        assertEquals("KF001@KF002@", row.getString("serverman"));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra("ERRORTYPE", false));
    }

    /**
     * Without an IM session, a type-0 query runs first and then reports are sent from both lists.
     * Each report records the same staff, and no chat is started.
     */
    @Test
    public void exceptionReportsWithoutAChatSessionSendTheServiceStaffOnce() throws Exception {
        open();
        MyOrderListNewControl newList = (MyOrderListNewControl) shown();
        newList.getCustomerService("W24050001", "1", 0);
        // The type-0 call counts as done once its query reaches the server.
        waitFor(() -> !server.calls("Q_Get_Customer_Service").isEmpty());
        newList.getCustomerService("W24050001", "1", 1);
        reportException();
        assertEquals("KF001@KF002@", server.table("abnormal").get(0).getString("serverman"));
        tab(OLD_TO_ACCEPT);
        ((MyOrderListOldControl) shown()).getCustomerService("W24050001", "1", 1);
        reportException();
        assertEquals("KF001@KF002@", server.table("abnormal").get(1).getString("serverman"));
        // Neither report started an activity.
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    /**
     * With ten groups already made, the order's group is found rather than made again: every chat
     * opened and every report sent from either list lands in the same group id.
     */
    @Test
    public void theOrdersChatGroupIsFoundAmongMoreThanTenGroups() throws Exception {
        IMLoginUtile.IMLogin("G001", "123456");
        CreateGroupCallback made = new CreateGroupCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, long groupId) {
            }
        };
        for (int i = 0; i < 10; i++) {
            // None of the ten group names matches the order's, so the search has to get past all
            // of them.
            JMessageClient.createPublicGroup("W2404000" + i + "(单号)讨论组", "联系客服", made);
        }
        open();
        tap(row("W24050001").findViewById(R.id.tvChat));
        long group = chatGroup();
        tap(row("W24050001").findViewById(R.id.tvChat));
        assertEquals(group, chatGroup());
        ((MyOrderListNewControl) shown()).getCustomerService("W24050001", "1", 1);
        reportException();
        assertEquals(group, chatGroup());
        tab(OLD_TO_ACCEPT);
        tap(row("W24050001").findViewById(R.id.tvChat));
        assertEquals(group, chatGroup());
        ((MyOrderListOldControl) shown()).getCustomerService("W24050001", "1", 1);
        reportException();
        assertEquals(group, chatGroup());
    }
}
