/*
 * Shows two server lists in one RecyclerView and switches between them. A tab tap sets recordTab,
 * swaps in orderAdapter or recordAdapter, and reloads with the query for that tab. Row taps come
 * back from the adapters as a row and an action, and go to onOrderAction or onRecordAction. Those
 * either open DispatchDetailActivity, flip a selection flag, or send a Func request through send.
 * The selection flag lives on the first ChauffeurOrder of each dispatch, and selectedOrders reads
 * it back both for the 调度(n) button and for the ids sent. Every successful send reloads the
 * current tab.
 */
package com.qualaro.jdwldriver.activity.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.adapter.DispatcheRecordAdapter;
import com.qualaro.jdwldriver.adapter.HomeDispatcheAdapter3;
import com.qualaro.jdwldriver.base.BaseActivity;
import com.qualaro.jdwldriver.model.ChauffeurOrder;
import com.qualaro.jdwldriver.model.DispatchOrder;
import com.qualaro.jdwldriver.model.DispatchRecoredModel;
import com.qualaro.jdwldriver.utils.BroadcastUtil;
import com.qualaro.jdwldriver.utils.HandlerUtils;
import com.qualaro.jdwldriver.utils.HttpUtilsNew;
import com.qualaro.jdwldriver.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The dispatch lists of the main screen: the dispatches open to take or given to this driver
 * (调度单: take one, see its orders, or select some and give them to one of the captain's drivers),
 * and the dispatches the captain made (调度记录: see, cancel or give to another driver).
 */
public class DispatchActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView rvDispatch;
    private TextView tvTabDispatch, tvTabRecord, tvNone, tvDispatch;
    /**
     * orders and records are the very lists the adapters were built on. They are only cleared and
     * refilled in place, never replaced, and each refill is followed by a notify on the matching
     * adapter.
     */
    private final List<DispatchOrder> orders = new ArrayList<>();
    private final List<DispatchRecoredModel> records = new ArrayList<>();
    private HomeDispatcheAdapter3 orderAdapter;
    private DispatcheRecordAdapter recordAdapter;
    /**
     * Which tab is showing: load reads it to pick the query, and showDispatchButton reads it to
     * hide the button on the record tab.
     */
    private boolean recordTab;
    private HandlerUtils handlerUtils;

    @Override
    public int setContentLayout(Bundle savedInstanceState) {
        return R.layout.activity_dispatch;
    }

    /**
     * Both adapters are built once here, so showTab only swaps which one the RecyclerView uses and
     * each keeps its listener across tab switches.
     */
    @Override
    public void InitUI() {
        setTitle("调度");
        handlerUtils = new HandlerUtils(this);
        rvDispatch = findViewById(R.id.rvDispatch);
        tvTabDispatch = findViewById(R.id.tvTabDispatch);
        tvTabRecord = findViewById(R.id.tvTabRecord);
        tvNone = findViewById(R.id.tvNone);
        tvDispatch = findViewById(R.id.tvDispatch);
        rvDispatch.setLayoutManager(new LinearLayoutManager(this));
        orderAdapter = new HomeDispatcheAdapter3(this, orders);
        orderAdapter.setListener(new HomeDispatcheAdapter3.OnOrderClickListener() {
            @Override
            public void onClickListener(int row, int position, String action) {
                // The adapter's position argument is dropped; the actions only need the row index
                // into orders.
                onOrderAction(row, action);
            }
        });
        recordAdapter = new DispatcheRecordAdapter(this, records);
        recordAdapter.setListener(new DispatcheRecordAdapter.OnOrderClickListener() {
            @Override
            public void onClickListener(int row, int position, String action) {
                onRecordAction(row, action);
            }
        });
        tvTabDispatch.setOnClickListener(this);
        tvTabRecord.setOnClickListener(this);
        tvDispatch.setOnClickListener(this);
    }

    @Override
    public void DataToUI() {
        // The screen opens on the dispatch tab, which also runs the first load.
        showTab(false);
    }

    @Override
    public void onClick(View v) {
        // The dispatch button sends the selected ids; any other click is a tab, and only
        // tvTabRecord counts as the record tab, so tvTabDispatch gives false.
        if (v == tvDispatch) {
            pickDriver(selectedOrders());
        } else {
            showTab(v == tvTabRecord);
        }
    }

    private void showTab(boolean record) {
        recordTab = record;
        // The active tab's title gets baseColor and the other gets black.
        tvTabDispatch.setTextColor(getResources().getColor(record ? android.R.color.black : R.color.baseColor));
        tvTabRecord.setTextColor(getResources().getColor(record ? R.color.baseColor : android.R.color.black));
        rvDispatch.setAdapter(record ? recordAdapter : orderAdapter);
        // Every tab tap reloads, even a tap on the tab already showing.
        load();
    }

    private void load() {
        // The tab is copied into a final local so the answer fills the list of the tab that asked
        // for it, even if recordTab changes before the answer arrives.
        final boolean record = recordTab;
        // Nothing else is called on the object, so building it is what starts the query; its
        // answer comes back in onResult.
        new HttpUtilsNew(new JSONHelper("Query", record ? "Q_Get_PickChauffer_Log" : "QSP_GET_Chauffer_Waybill_APP_V2")) {
            @Override
            public void onStart() {
                handlerUtils.SHOWPROGRESSDIALOG();
            }

            @Override
            public void onResult(String result, boolean isSuccess) {
                handlerUtils.CloseProgressDialog();
                // On failure the lists keep their previous rows and only the server message is
                // shown.
                if (!isSuccess) {
                    handlerUtils.ShowError(result);
                    return;
                }
                if (record) {
                    records.clear();
                    records.addAll(JSON.parseArray(result, DispatchRecoredModel.class));
                    recordAdapter.notifyDataSetChanged();
                } else {
                    orders.clear();
                    orders.addAll(JSON.parseArray(result, DispatchOrder.class));
                    orderAdapter.notifyDataSetChanged();
                }
                tvNone.setVisibility((recordTab ? records.isEmpty() : orders.isEmpty()) ? View.VISIBLE : View.GONE);
                // Recounts the selections from the freshly parsed rows, so the button label
                // matches what the list now shows.
                showDispatchButton();
            }
        };
    }

    /** The row's actions: "调度" selects it for dispatching, "详情" shows its orders, "抢单" takes it. */
    private void onOrderAction(int row, String action) {
        // Every action works on the dispatch's first order: that order carries the selection flag,
        // and its id stands for the whole dispatch.
        ChauffeurOrder first = orders.get(row).getOrderList().get(0);
        if (action.equals("调度")) {
            // Toggling flips the flag in place, redraws only that row, and then updates the button
            // count.
            first.setIs_select_dd(!first.isIs_select_dd());
            orderAdapter.notifyItemChanged(row);
            showDispatchButton();
        } else if (action.equals("详情")) {
            openDetail(first.getOrd_id());
        } else if (action.equals("抢单")) {
            // Taking a dispatch sends the first order's id twice, once as orderid and once as
            // ord_id.
            JSONHelper helper = new JSONHelper("Func", "ReceiptWayBill");
            helper.AddParams("orderid", first.getOrd_id());
            helper.AddParams("ord_id", first.getOrd_id());
            send(helper, "抢单成功");
        }
    }

    private void onRecordAction(int row, String action) {
        // Every record action uses the record's own ord_id.
        String ordId = records.get(row).getOrd_id();
        if (action.equals("详情")) {
            openDetail(ordId);
        } else if (action.equals("取消调度")) {
            JSONHelper helper = new JSONHelper("Func", "UnPickChauffer");
            helper.AddParams("ord_id", ordId);
            send(helper, "已取消调度");
        } else if (action.equals("转调度")) {
            // Redispatching a record goes through the same driver picker as the button, but with a
            // single id.
            pickDriver(ordId);
        }
    }

    private void openDetail(String ordId) {
        // DispatchDetailActivity reads ord_id from this extra to find the dispatch.
        Intent intent = new Intent(this, DispatchDetailActivity.class);
        intent.putExtra("ord_id", ordId);
        startActivity(intent);
    }

    /** The selected dispatches, by their first order's id, joined with ",". */
    private String selectedOrders() {
        // Example: if the rows' first orders are A (selected), B (not selected) and C (selected),
        // the result is "A,C". If nothing is selected, the result is "".
        StringBuilder ids = new StringBuilder();
        for (DispatchOrder order : orders) {
            if (order.getOrderList().isEmpty()) {
                continue; // a row without orders shows nothing to select (ZhengCheViewHolder2)
            }
            ChauffeurOrder first = order.getOrderList().get(0);
            if (first.isIs_select_dd()) {
                // The comma goes before every id except the first, so there is never a leading or
                // trailing comma.
                ids.append(ids.length() == 0 ? "" : ",").append(first.getOrd_id());
            }
        }
        return ids.toString();
    }

    private void showDispatchButton() {
        String ids = selectedOrders();
        // The empty string is checked first because "".split(",") gives one element, which would
        // count as one selection. Example: "A,C" gives 2, so the label reads 调度(2).
        int count = ids.isEmpty() ? 0 : ids.split(",").length;
        tvDispatch.setText("调度(" + count + ")");
        // The button is visible only on the dispatch tab and only with at least one selection.
        tvDispatch.setVisibility(!recordTab && count > 0 ? View.VISIBLE : View.GONE);
    }

    /** Lists the captain's drivers; the one picked gets the orders (RePickChauffer). */
    private void pickDriver(final String ordIds) {
        new HttpUtilsNew(new JSONHelper("Query", "QSP_GET_MyChauffer_Chauffer_APP")) {
            @Override
            public void onResult(String result, boolean isSuccess) {
                if (!isSuccess) {
                    handlerUtils.ShowError(result);
                    return;
                }
                // The driver list is parsed without a model, so each entry must carry truename,
                // vehicleno and userid.
                final JSONArray drivers = JSON.parseArray(result);
                if (drivers.isEmpty()) {
                    handlerUtils.ShowError("您还没有队员");
                    return;
                }
                // The dialog items are built in the same order as drivers, so the tapped index
                // which maps straight back to that driver's userid.
                String[] names = new String[drivers.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = drivers.getJSONObject(i).getString("truename") + "  " + drivers.getJSONObject(i).getString("vehicleno");
                }
                new AlertDialog.Builder(DispatchActivity.this).setTitle("调度给").setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JSONHelper helper = new JSONHelper("Func", "RePickChauffer");
                        // ordIds is either several comma-joined ids from the button or a single id
                        // from a record.
                        helper.AddParams("ord_id", ordIds);
                        helper.AddParams("chaufferid", drivers.getJSONObject(which).getString("userid"));
                        send(helper, "调度成功");
                    }
                }).show();
            }
        };
    }

    /**
     * Shared by every Func action on this screen. On success it toasts done, broadcasts through
     * BroadcastUtil and reloads the current tab. On failure it shows the server message and leaves
     * the list unchanged.
     */
    private void send(JSONHelper helper, final String done) {
        new HttpUtilsNew(helper) {
            @Override
            public void onStart() {
                handlerUtils.SHOWPROGRESSDIALOG();
            }

            @Override
            public void onResult(String result, boolean isSuccess) {
                handlerUtils.CloseProgressDialog();
                if (isSuccess) {
                    Toast.makeText(DispatchActivity.this, done, Toast.LENGTH_LONG).show();
                    BroadcastUtil.sendBroadcast(DispatchActivity.this);
                    load();
                } else {
                    handlerUtils.ShowError(result);
                }
            }
        };
    }
}
