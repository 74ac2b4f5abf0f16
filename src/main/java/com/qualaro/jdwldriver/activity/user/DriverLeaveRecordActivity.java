/*
 * Shows the driver's past leave requests in a list. InitUI wires a LeaveRecordAdapter to leaveList
 * and creates the HandlerUtils that the request callbacks use. DataToUI sends a parameterless
 * query, shows a progress dialog on start, and closes it when any result arrives. It then parses
 * the JSON array into DriverLeave items and refreshes the adapter.
 */
package com.qualaro.jdwldriver.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.adapter.LeaveRecordAdapter;
import com.qualaro.jdwldriver.base.BaseActivity;
import com.qualaro.jdwldriver.model.DriverLeave;
import com.qualaro.jdwldriver.utils.HandlerUtils;
import com.qualaro.jdwldriver.utils.HttpUtilsNew;
import com.qualaro.jdwldriver.utils.JSONHelper;
import com.qualaro.jdwldriver.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 请假记录
 */
public class DriverLeaveRecordActivity extends BaseActivity {


    private ListView lvRecord;
    /**
     * The adapter receives this same instance. getRecord changes it in place with clear and addAll
     * instead of replacing it.
     */
    private List<DriverLeave> leaveList = new ArrayList<>();
    private LeaveRecordAdapter adapter;
    private HandlerUtils handlerUtils;


    @Override
    public int setContentLayout(Bundle savedInstanceState) {
        return R.layout.activity_driver_leave_record;
    }

    @Override
    public void InitUI() {
        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        setTitle("请假记录");
        setLeftImage(R.drawable.nav_back_b);

        lvRecord = (ListView) findViewById(R.id.lvRecord);
        adapter = new LeaveRecordAdapter(this, leaveList);
        lvRecord.setAdapter(adapter);
        // Both getRecord callbacks use handlerUtils, so it must be set before DataToUI runs.
        handlerUtils = new HandlerUtils(DriverLeaveRecordActivity.this);
    }


    @Override
    public void DataToUI() {
            getRecord();
    }

    private void getRecord() {
        // Only the query name is sent, with no parameters added.
        JSONHelper helper = new JSONHelper("Query", "Q_Get_Chauffer_Askleave_List_APP");
        new HttpUtilsNew(helper) {

            @Override
            public void onStart() {
                handlerUtils.SHOWPROGRESSDIALOG();
            }

            @Override
            public void onResult(String result, boolean isSuccess) {
                handlerUtils.CloseProgressDialog();
                try {
                    if (isSuccess) {
                        if (!TextUtils.isEmpty(result)) {
                            List<DriverLeave> leaves = JSON.parseArray(result, DriverLeave.class);
                            // The list is cleared before adding, so an empty array empties the
                            // list without showing an error.
                            leaveList.clear();
                            if (leaves.size() > 0) {
                                leaveList.addAll(leaves);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            handlerUtils.ShowError("暂无数据" + result);
                        }
                    } else {
                        handlerUtils.ShowError("暂无数据" + result);
                    }
                } catch (Exception e) {
                    handlerUtils.ShowError("暂无数据" + result);
                }
            }
        };
    }
}
