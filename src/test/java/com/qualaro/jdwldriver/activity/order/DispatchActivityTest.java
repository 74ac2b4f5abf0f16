/*
 * Robolectric tests for the dispatch screen as seen by captain D001: the list of dispatches,
 * grabbing one, assigning selected dispatches to a driver, and the record tab with redispatch,
 * cancel and detail. Each test logs in from the server's users table and waits for the first load,
 * and row lays the RecyclerView out at a fixed size so view holders exist for the positions read.
 * Actions finish asynchronously, so waitForToast and reload synchronise on the toast, the server's
 * call log and the static worker pool of HttpUtilsNew before checking the server's dispatch
 * tables.
 */
package com.qualaro.jdwldriver.activity.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.jdwldriver.AppTestBase;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.adapter.HomeDispatcheAdapter2;
import com.qualaro.jdwldriver.model.DispatchOrder;
import com.qualaro.jdwldriver.model.User;
import com.qualaro.jdwldriver.utils.ConstValues;
import com.qualaro.jdwldriver.utils.HttpUtilsNew;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DispatchActivityTest extends AppTestBase {
    private DispatchActivity activity;
    private RecyclerView list;

    /** The captain D001 opens the dispatch lists. */
    @Before
    public void open() {
        // The login user is built from the server's own row through a JSON round trip, so its
        // fields match what the server holds.
        ConstValues.getInstance().setLoginUser(JSON.parseObject(server.find("users", "userid", "D001").toJSONString(), User.class));
        activity = Robolectric.buildActivity(DispatchActivity.class).setup().get();
        list = activity.findViewById(R.id.rvDispatch);
        // setup returns before the first list answer arrives, so the test waits until rows exist.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
    }

    /** The row i of the list, laid out. */
    private View row(int i) {
        // An exact 1080 by 20000 measure is tall enough to bind every row these tests read; laying
        // out again on each call picks up adapter changes, and a position left unbound would make
        // the next line throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private JSONObject dispatch(String groupId) {
        return server.find("dispatch", "group_id", groupId);
    }

    /** Waits for the answer to an action (its toast) and the list's reload. */
    private void waitForToast(String toast) {
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        // The last recorded call must be one of the two list queries, showing that the reload
        // after the action has begun.
        waitFor(() -> {
            // The call log is read under its own lock because requests append to it from other
            // threads.
            synchronized (server.calls) {
                return server.calls.get(server.calls.size() - 1).proc.matches("QSP_GET_Chauffer_Waybill_APP_V2|Q_Get_PickChauffer_Log");
            }
        });
    }

    @Test
    public void listShowsOpenAndOwnDispatchesAndTakesOne() {
        // Three dispatches are listed, and only some rows offer the grab button.
        assertEquals(3, list.getAdapter().getItemCount());
        View first = row(0);
        assertTrue(text(first, R.id.tv_esite).startsWith("广东省佛山市顺德区"));
        assertEquals("抢单", text(first, R.id.tvQiangDan));
        assertEquals("零担 · 共2单", text(row(1), R.id.tvOrderCount));
        assertEquals(View.GONE, row(2).findViewById(R.id.tvQiangDan).getVisibility());

        first.findViewById(R.id.tvQiangDan).performClick();
        waitForToast("抢单成功");
        // Grabbing assigns the dispatch to D001 on the server and sets its state to "1".
        assertEquals("D001", dispatch("DD001").getString("chaufferid"));
        assertEquals("1", dispatch("DD001").getString("mainstate"));
        waitFor(() -> row(0).findViewById(R.id.tvQiangDan).getVisibility() == View.GONE);
    }

    /** The dispatch list loaded again from the server, as its tab does. */
    private void reload() {
        // Counting list queries beforehand lets the wait tell a new query from an old one.
        int before = server.calls("QSP_GET_Chauffer_Waybill_APP_V2").size();
        ThreadPoolExecutor workers = ReflectionHelpers.getStaticField(HttpUtilsNew.class, "WORKERS");
        activity.findViewById(R.id.tvTabDispatch).performClick();
        // A new query alone is not enough: the worker pool must also be idle, so the answer has
        // been handled before rows are read.
        waitFor(() -> server.calls("QSP_GET_Chauffer_Waybill_APP_V2").size() > before && workers.getActiveCount() == 0);
    }

    @Test
    public void aRowWithoutDistanceOrStopsStillShowsItsOrder() {
        // Editing the server's stored order changes what the next reload returns.
        JSONObject order = dispatch("DD001").getJSONArray("orderList").getJSONObject(0);
        order.put("gls", "");
        order.put("r_name", "周先生");
        reload();
        View first = row(0);
        assertEquals("周先生", text(first, R.id.tv_Name));
        // The creation time is shown as month-day and hour-minute.
        assertEquals("06-02 15:20", text(first, R.id.tvCreatetime));
        assertEquals("抢单", text(first, R.id.tvQiangDan));

        // With its stops removed, the row hides the destination, and the tapped site icons open
        // nothing.
        order.put("itemList", new JSONArray());
        reload();
        first = row(0);
        assertEquals(View.GONE, first.findViewById(R.id.tv_esite).getVisibility());
        first.findViewById(R.id.ivBsite).performClick();
        first.findViewById(R.id.ivEsite).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The older adapter of the list binds its row of several orders as the list's own does. */
    @Test
    public void theOlderAdapterBindsARowOfSeveralOrders() {
        // The older adapter gets the activity's own order list, so both adapters bind the same
        // data.
        List<DispatchOrder> orders = ReflectionHelpers.getField(activity, "orders");
        HomeDispatcheAdapter2 adapter = new HomeDispatcheAdapter2(activity, orders);
        final List<String> clicks = new ArrayList<>();
        adapter.setListener(new HomeDispatcheAdapter2.OnOrderClickListener() {
            @Override
            public void onClickListener(int flag, int position, String dtitle) {
                clicks.add(flag + " " + position + " " + dtitle);
            }
        });
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(holder, 1);
        assertEquals("零担 · 共2单", text(holder.itemView, R.id.tvOrderCount));
        assertEquals("抢单", text(holder.itemView, R.id.tvQiangDan));
        holder.itemView.findViewById(R.id.llmain).performClick();
        // The click reports flag 1, position 0 and "详情", which is what the recorded string checks.
        assertEquals("[1 0 详情]", clicks.toString());
    }

    @Test
    public void dispatchTakenMeanwhileIsRefused() {
        // The server already gives the dispatch to D002, but the row still offers grabbing because
        // the list has not reloaded, so the refusal must come from the server.
        dispatch("DD001").put("mainstate", "1");
        dispatch("DD001").put("chaufferid", "D002");
        row(0).findViewById(R.id.tvQiangDan).performClick();
        waitFor(() -> "该调度单已被接走".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void selectedDispatchesGoToTheCaptainsDriver() {
        TextView dispatchButton = activity.findViewById(R.id.tvDispatch);
        // The dispatch button stays hidden until a row is selected, then counts the selection.
        assertEquals(View.GONE, dispatchButton.getVisibility());
        row(0).findViewById(R.id.diaodu_iv).performClick();
        assertEquals("调度(1)", dispatchButton.getText().toString());

        dispatchButton.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog drivers = ShadowAlertDialog.getLatestAlertDialog();
        // Each driver entry shows the name, two spaces and the plate.
        assertEquals("李明  沪B67890", drivers.getListView().getAdapter().getItem(0).toString());
        shadowOf(drivers).clickOnItem(0);
        waitForToast("调度成功");
        assertEquals("D002", dispatch("DD001").getString("chaufferid"));
        assertEquals("指派模式", dispatch("DD001").getString("pdtype"));
        // The assigned dispatch leaves the captain's list, dropping it from three rows to two.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void recordsCancelAndRedispatch() {
        activity.findViewById(R.id.tvTabRecord).performClick();
        // Waits both for the record adapter to replace the dispatch one and for its single row.
        waitFor(() -> list.getAdapter() instanceof com.qualaro.jdwldriver.adapter.DispatcheRecordAdapter && list.getAdapter().getItemCount() == 1);
        View record = row(0);
        assertEquals("单号：P24060005", text(record, R.id.tvunit));
        assertEquals("李明", text(record, R.id.tvCarName));
        assertEquals("广东省深圳市宝安区西乡街道宝源路12号", text(record, R.id.tv_esite));

        record.findViewById(R.id.tvResetDiaodu).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitForToast("调度成功");
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Redispatching marks the old log row as "已转调度" and adds a second record.
        assertEquals("已转调度", server.find("dispatch_log", "id", "L1001").getString("mainstate_c"));

        row(0).findViewById(R.id.tvQiangDan).performClick();
        waitForToast("已取消调度");
        // Cancelling clears the driver of dispatch DD004 and hides that row's button.
        assertEquals("", dispatch("DD004").getString("chaufferid"));
        waitFor(() -> row(0).findViewById(R.id.tvQiangDan).getVisibility() == View.GONE);

        row(0).findViewById(R.id.llmain).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DispatchDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Tapping a record opens the detail screen with its order number in "ord_id".
        assertEquals("P24060005", detail.getStringExtra("ord_id"));
    }
}
