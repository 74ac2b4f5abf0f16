/*
 * Hosts the driver's order lists as one tab row, plus a row of menu buttons that open other
 * screens. InitUI wires each menu button and builds the tabs. Selecting a tab creates that tab's
 * list view the first time, hides the other lists and reloads the chosen one. Tab counts are set
 * by setOrderNumInfo, either from the lists' replies or after an "UPDATA_ORDER_NUM" broadcast
 * makes refreshOrderNum query them. The map button and activity results go to the list of the
 * selected tab.
 */
package com.qualaro.jdwldriver.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.activity.main.control.MyOrderControl;
import com.qualaro.jdwldriver.activity.main.control.MyOrderControlOld;
import com.qualaro.jdwldriver.activity.main.control.MyOrderListNewControl;
import com.qualaro.jdwldriver.activity.main.control.MyOrderListOldControl;
import com.qualaro.jdwldriver.activity.order.AccReimbursementActivity;
import com.qualaro.jdwldriver.activity.order.DispatchActivity;
import com.qualaro.jdwldriver.activity.user.DriverLeaveActivity;
import com.qualaro.jdwldriver.activity.user.MoneyDetailActivity;
import com.qualaro.jdwldriver.activity.user.MoreSetUpActivity;
import com.qualaro.jdwldriver.activity.user.myself.RealMessageActivity;
import com.qualaro.jdwldriver.base.BaseActivity;
import com.qualaro.jdwldriver.model.OrderNumInfo;
import com.qualaro.jdwldriver.utils.CommonUtils;
import com.qualaro.jdwldriver.utils.ConstAPI;
import com.qualaro.jdwldriver.utils.HttpUtilsNew;
import com.qualaro.jdwldriver.utils.JSONHelper;

import java.util.List;

/**
 * The main screen after login: the driver's order lists (in order_container) and a menu row that
 * opens the screens no other screen opens.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, MyOrderControl, MyOrderControlOld {
    /**
     * Each id must exist in activity_main, because the findViewById result is used without a null
     * check. Each button gets this activity as its listener, and onClick dispatches by id.
     */
    private static final int[] MENU_IDS = {R.id.btnValidate, R.id.btnRealMessage, R.id.btnMoreSetUp,
            R.id.btnAccReimbursement, R.id.btnDriverLeave, R.id.btnMoneyDetail, R.id.btnMap, R.id.btnDispatch};

    @Override
    public int setContentLayout(Bundle savedInstanceState) {
        return R.layout.activity_main;
    }

    @Override
    public void InitUI() {
        setHomeButton(false);
        for (int id : MENU_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        initOrderLists();
    }

    @Override
    public void DataToUI() {
        CommonUtils.CheckAppUpdate(this, false, 2000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnValidate:
                // IsMySelf true on this menu route; the login route passes false.
                startActivity(new Intent(this, ValidateAgainActivity.class).putExtra("IsMySelf", true));
                break;
            case R.id.btnRealMessage:
                startActivity(new Intent(this, RealMessageActivity.class));
                break;
            case R.id.btnMoreSetUp:
                startActivity(new Intent(this, MoreSetUpActivity.class));
                break;
            case R.id.btnAccReimbursement:
                startActivity(new Intent(this, AccReimbursementActivity.class));
                break;
            case R.id.btnDriverLeave:
                startActivity(new Intent(this, DriverLeaveActivity.class));
                break;
            case R.id.btnMoneyDetail:
                startActivity(new Intent(this, MoneyDetailActivity.class));
                break;
            case R.id.btnMap:
                // Tabs below NEW_ORDER_TABS hold a MyOrderListNewControl and the rest a
                // MyOrderListOldControl, so the cast follows the selected tab.
                if (shownOrderList() instanceof MyOrderListNewControl) {
                    ((MyOrderListNewControl) shownOrderList()).gotoMap();
                } else {
                    ((MyOrderListOldControl) shownOrderList()).gotoMap();
                }
                break;
            case R.id.btnDispatch:
                startActivity(new Intent(this, DispatchActivity.class));
                break;
            default:
                break;
        }
    }

    // The driver's order lists: both controls in one tab row, a tab a status.

    /** The new list's tabs, then the old list's, and the order state each tab counts (审批记录 none). */
    private static final String[] ORDER_TABS = {"待接单", "待到厂", "待装货", "待离厂", "待到达", "待签收", "待卸货", "已完成", "已取消",
            "待接单", "待装货", "待签收", "已完成", "审批记录", "取消/退货"};
    /**
     * Parallel to ORDER_TABS, index for index, so both arrays must keep the same length. -1 marks
     * a tab without a count. Several values appear in both halves, so for example tabs 0 and 9
     * always show the same count.
     */
    private static final int[] ORDER_TAB_STATES = {2, 5, 6, 3, 7, 8, 9, 4, 999, 2, 5, 3, 4, -1, 999};
    /**
     * Tabs 0 to 8 get the new list control and tabs 9 to 14 the old one.
     */
    private static final int NEW_ORDER_TABS = 9;

    /** The device's last known place, sent with the old list's query; null when none is known. */
    public Location bsiteAddressInfo;
    /**
     * One slot per tab, filled on first display. A list once made stays in flOrderList and is
     * hidden rather than removed.
     */
    private final View[] orderLists = new View[ORDER_TABS.length];
    private TabLayout tlOrderTabs;
    private FrameLayout flOrderList;
    /**
     * Registered in initOrderLists and unregistered in onDestroy; each matching broadcast queries
     * the counts again.
     */
    private final BroadcastReceiver orderNumReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshOrderNum();
        }
    };

    private void initOrderLists() {
        bsiteAddressInfo = lastKnownLocation();
        // Inflates the tab layout into order_container. tlOrderTabs and flOrderList live inside
        // it, so this must run before they are looked up.
        LayoutInflater.from(this).inflate(R.layout.layout_order_tabs, (ViewGroup) findViewById(R.id.order_container));
        tlOrderTabs = (TabLayout) findViewById(R.id.tlOrderTabs);
        flOrderList = (FrameLayout) findViewById(R.id.flOrderList);
        for (String label : ORDER_TABS) {
            tlOrderTabs.addTab(tlOrderTabs.newTab().setText(label));
        }
        // TabLayout selects the first tab as it is added, before this listener exists, so tab 0's
        // list is shown by the direct call at the end.
        tlOrderTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showOrderList(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting the shown tab reloads its list.
                showOrderList(tab.getPosition());
            }
        });
        registerReceiver(orderNumReceiver, new IntentFilter("UPDATA_ORDER_NUM"));
        showOrderList(0);
    }

    /** Shows a tab's list (made the first time it is shown) and loads it. */
    private void showOrderList(int tab) {
        // Example: the first time tab 10 is selected, an old-style list titled 待装货 is made and
        // added; later visits reuse the same view.
        if (orderLists[tab] == null) {
            orderLists[tab] = tab < NEW_ORDER_TABS
                    ? new MyOrderListNewControl(this, ORDER_TABS[tab], this)
                    : new MyOrderListOldControl(this, ORDER_TABS[tab], this);
            flOrderList.addView(orderLists[tab]);
        }
        // Only the selected list stays visible. The others become GONE and keep their state.
        for (View list : orderLists) {
            if (list != null) {
                list.setVisibility(list == orderLists[tab] ? View.VISIBLE : View.GONE);
            }
        }
        // Reloads on every display, not only when the list is new.
        if (orderLists[tab] instanceof MyOrderListNewControl) {
            ((MyOrderListNewControl) orderLists[tab]).RefreshData();
        } else {
            ((MyOrderListOldControl) orderLists[tab]).RefreshData();
        }
    }

    private View shownOrderList() {
        // Never null after initOrderLists, since showing a tab always creates its list and every
        // selection goes through showOrderList.
        return orderLists[tlOrderTabs.getSelectedTabPosition()];
    }

    /** The counts of the lists' reply (or of 获取我的订单数量), shown on the tabs. */
    @Override
    public void setOrderNumInfo(List<OrderNumInfo> list) {
        // Each tab takes the num of the last entry whose order_state equals its state, or 0 when
        // none does. For example, a list holding only {order_state 2, num 3} labels tabs 0 and 9
        // as "待接单(3)", every other counted tab "(0)", and leaves 审批记录 without a number.
        for (int i = 0; i < ORDER_TABS.length; i++) {
            int num = 0;
            for (OrderNumInfo info : list) {
                if (info.getOrder_state() == ORDER_TAB_STATES[i]) {
                    num = info.getNum();
                }
            }
            tlOrderTabs.getTabAt(i).setText(ORDER_TAB_STATES[i] < 0 ? ORDER_TABS[i] : ORDER_TABS[i] + "(" + num + ")");
        }
    }

    /** A row changed an order's state ("UPDATA_ORDER_NUM"): the counts are asked again. */
    private void refreshOrderNum() {
        // Queries with no parameters; a failed reply leaves the labels as they are.
        new HttpUtilsNew(new JSONHelper("Query", ConstAPI.获取我的订单数量)) {
            @Override
            public void onResult(String result, boolean isSuccess) {
                if (isSuccess) {
                    setOrderNumInfo(JSON.parseArray(result, OrderNumInfo.class));
                }
            }
        };
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            // Asks the enabled providers in the manager's order and returns the first cached fix.
            // No fresh fix is requested.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The results of the screens a row opened go to the list shown, whose row opened them. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same split by tab as the map button: the result goes to the list whose row opened the
        // screen.
        if (shownOrderList() instanceof MyOrderListNewControl) {
            ((MyOrderListNewControl) shownOrderList()).onActivityResult(requestCode, resultCode, data);
        } else {
            ((MyOrderListOldControl) shownOrderList()).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in initOrderLists.
        unregisterReceiver(orderNumReceiver);
        super.onDestroy();
    }
}
