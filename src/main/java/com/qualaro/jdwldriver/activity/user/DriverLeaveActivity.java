/*
 * Shows a leave application form with a leave type, start and end dates and a reason, and sends it
 * to the server after the user confirms. InitUI binds the views, gives each picker field a text
 * watcher, and points all clickable views at one onClick. DataToUI builds the year/month/day tree
 * that both date dialogs read. Each click goes from onClick to onClickAdvice, which runs
 * onClickBody only when NoDoubleClickUtils does not report a double click. onClickBody then
 * dispatches by view id: it opens the record screen, starts the submit flow, opens a picker dialog
 * or clears a field.
 */
package com.qualaro.jdwldriver.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.base.BaseActivity;
import com.qualaro.jdwldriver.model.WheelGroup;
import com.qualaro.jdwldriver.utils.ConstValues;
import com.qualaro.jdwldriver.utils.HttpUtilsNew;
import com.qualaro.jdwldriver.utils.JSONHelper;
import com.qualaro.jdwldriver.utils.NoDoubleClickUtils;
import com.qualaro.jdwldriver.utils.StatusBarUtil;
import com.qualaro.jdwldriver.widget.UIDialog;
import com.qualaro.jdwldriver.widget.WheelLeaveDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 请假申请
 */
public class DriverLeaveActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static descriptor of the onClick execution. It is filled by initPointcuts in the static
     * block and used by every onClick call.
     */
    private static JoinPoint.StaticPart callPoint;

    TextView tvLeaveType;
    TextView tvLeaveStartTime;
    TextView tvLeaveEndTime;
    EditText etLeaveReason;
    private Toolbar toolbar;
    private TextView tvTime;
    /**
     * A three-level tree of ten year groups, each with twelve month groups, each with its day
     * entries. It stays null until getData runs, and both date dialogs are built from this same
     * instance.
     */
    private List<WheelGroup> yearList;
    private TextView tvSave;
    private TextView labBaseRight;
    private ImageView ivLeaveType;
    private ImageView ivLeaveStartTime;
    private ImageView ivLeaveEndTime;

    @Override
    public int setContentLayout(Bundle savedInstanceState) {
        return R.layout.activity_leave;
    }

    @Override
    public void InitUI() {
        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        setTitle("请假申请");
        setLeftImage(R.drawable.nav_back_b);
        // The header's right label serves as the "记录" button, and it gets the same click listener
        // as the form views.
        labBaseRight = getTvTitleRight();
        labBaseRight.setText("记录");
        labBaseRight.setTextColor(getResources().getColor(R.color.newblue));

        tvLeaveType = (TextView) findViewById(R.id.tvLeaveType);
        ivLeaveType = (ImageView) findViewById(R.id.ivLeaveType);
        tvLeaveStartTime = (TextView) findViewById(R.id.tvLeaveStartTime);
        ivLeaveStartTime = (ImageView) findViewById(R.id.ivLeaveStartTime);
        tvLeaveEndTime = (TextView) findViewById(R.id.tvLeaveEndTime);
        ivLeaveEndTime = (ImageView) findViewById(R.id.ivLeaveEndTime);
        tvTime = (TextView) findViewById(R.id.tvTime);
        etLeaveReason = (EditText) findViewById(R.id.etLeaveReason);
        tvSave = (TextView) findViewById(R.id.tvSave);

        // Each watcher keeps the icon beside its field in step with the text: an arrow while the
        // field is empty, a delete icon once it has a value. A tap on that icon then clears the
        // field through the ivLeave* cases in onClickBody.
        tvLeaveType.addTextChangedListener(new MyTextWatcher(tvLeaveType, ivLeaveType));
        tvLeaveStartTime.addTextChangedListener(new MyTextWatcher(tvLeaveStartTime, ivLeaveStartTime));
        tvLeaveEndTime.addTextChangedListener(new MyTextWatcher(tvLeaveEndTime, ivLeaveEndTime));

        // Both a field and its icon report to the same onClick, and onClickBody tells them apart
        // by view id.
        tvLeaveType.setOnClickListener(this);
        tvLeaveStartTime.setOnClickListener(this);
        tvLeaveEndTime.setOnClickListener(this);
        ivLeaveType.setOnClickListener(this);
        ivLeaveStartTime.setOnClickListener(this);
        ivLeaveEndTime.setOnClickListener(this);

        tvSave.setOnClickListener(this);
        labBaseRight.setOnClickListener(this);
    }

    @Override
    public void DataToUI() {
        getData();
    }

    private void getData() {
        // A new list replaces any earlier one, so calling getData again rebuilds the whole tree.
        yearList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        // Years run from the current year up to the current year plus nine, which makes ten
        // entries. Labels are plain decimal strings with no padding, so month 3 becomes "3".
        for (int i_year = curYear; i_year < curYear + 10; i_year++) {//遍历年
            List<WheelGroup> _monthList = new ArrayList<>();
            for (int i_month = 1; i_month < 13; i_month++) {//遍历月
                List<WheelGroup> _dayList = new ArrayList<>();
                int monthDay = 0;
                // Only February depends on the year; the other eleven months have fixed lengths.
                if (i_month == 1 || i_month == 3 || i_month == 5 || i_month == 7 || i_month == 8 || i_month == 10 || i_month == 12) {
                    monthDay = 31;
                } else if (i_month == 4 || i_month == 6 || i_month == 9 || i_month == 11) {
                    monthDay = 30;
                } else {
                    // Gregorian leap rule: a year divisible by 4 but not by 100 is a leap year,
                    // and so is one divisible by 400. A year divisible by 100 but not by 400
                    // therefore gets 28 days.
                    if (((i_year % 4 == 0) && !(i_year % 100 == 0)) || (i_year % 400 == 0)) {
                        monthDay = 29;
                    } else {
                        monthDay = 28;
                    }
                }
                // Day entries are created with null children, which makes them the leaves of the
                // tree.
                for (int i_day = 1; i_day <= monthDay; i_day++) {
                    //遍历日
                    _dayList.add(new WheelGroup(i_day + "", null));
                }
                _monthList.add(new WheelGroup(i_month + "", _dayList));
            }
            yearList.add(new WheelGroup(i_year + "", _monthList));
        }

    }

    /**
     * Clicks do not go straight to onClickBody. The join point and the aspect are passed to
     * onClickAdvice, which drops a click when NoDoubleClickUtils reports a double click. This
     * depends on callPoint having been set by the static block.
     */
    @Override
    public void onClick(View v) {
        // Builds the runtime join point from the static callPoint, with this activity as target
        // and v as the only argument. If callPoint were still unset, this is where it would be
        // read.
        JoinPoint joinPoint = Factory.makeJP(callPoint, this, this, v);
        onClickAdvice(this, v, joinPoint, BaseActivity.AspectTest.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Swaps the trailing icon of one field whenever that field's text changes. Only
     * afterTextChanged does any work.
     */
    public class MyTextWatcher implements TextWatcher {

        private TextView tv;
        private ImageView iv;


        // 构造函数，在后面绑定条目中输入的TextView，在构造函数中绑定该TextView
        public MyTextWatcher(TextView tv, ImageView iv) {
            this.tv = tv;
            this.iv = iv;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the bound TextView rather than s. Because the watcher is registered on that
            // same view, both give the same text.
            if (TextUtils.isEmpty(tv.getText().toString())) {
                iv.setImageResource(R.drawable.icon_more_r_16);
            } else {
                iv.setImageResource(R.drawable.icon_del_24);
            }
        }
    }

    /**
     * Static, so it reaches the activity's views only through the driverLeaveActivity parameter.
     * The nesting checks tvTitleRight first, then tvSave, then the switch. An id that matches no
     * case does nothing.
     */
    private static final void onClickBody(DriverLeaveActivity driverLeaveActivity, View view, JoinPoint joinPoint) {
        int id = view.getId();
        if (id != R.id.tvTitleRight) {
            if (id != R.id.tvSave) {
                WheelLeaveDialog wheelLeaveDialog;

                switch (id) {
                    case R.id.tvLeaveType:
                        final UIDialog dialog = new UIDialog(driverLeaveActivity);
                        View leaveTypeView = LayoutInflater.from(driverLeaveActivity).inflate(R.layout.view_leave, null);
                        final RadioButton rb_SJ = (RadioButton) leaveTypeView.findViewById(R.id.rb_SJ);
                        final RadioButton rb_BJ = (RadioButton) leaveTypeView.findViewById(R.id.rb_BJ);
                        // Pre-checks the radio button that matches the current label. If the text
                        // is empty or matches neither "事假" nor "病假", both buttons stay unchecked.
                        if (!TextUtils.isEmpty(driverLeaveActivity.tvLeaveType.getText().toString())) {
                            if (driverLeaveActivity.tvLeaveType.getText().toString().equals("事假")) {
                                rb_SJ.setChecked(true);
                            } else if (driverLeaveActivity.tvLeaveType.getText().toString().equals("病假")) {
                                rb_BJ.setChecked(true);
                            }
                        }
                        dialog.setTitle("选择请假类型");
                        dialog.AddButton("取消");
                        dialog.AddButton("确定", new UIDialog.OnClickListener() {
                            @Override
                            public void OnClick(UIDialog sender, String ButtonText) {
                                // With no button checked, confirming leaves tvLeaveType unchanged.
                                if (rb_SJ.isChecked()) {
                                    driverLeaveActivity.tvLeaveType.setText("事假");

                                } else if (rb_BJ.isChecked()) {
                                    driverLeaveActivity.tvLeaveType.setText("病假");

                                } else {
                                    return;
                                }
                            }
                        });
                        dialog.setContentView(leaveTypeView);
                        dialog.show();
                        break;
                    case R.id.tvLeaveStartTime:
                        // Builds a new dialog on every tap from the shared yearList. The chosen
                        // date string is written straight into the field, which fires its watcher
                        // and shows the delete icon.
                        wheelLeaveDialog = new WheelLeaveDialog(driverLeaveActivity, driverLeaveActivity.yearList, "选择开始时间");
                        wheelLeaveDialog.setBirthdayListener(new WheelLeaveDialog.OnWheelDialogListener() {
                            @Override
                            public void onClick(String date) {
                                driverLeaveActivity.tvLeaveStartTime.setText(date);
                            }
                        });
                        wheelLeaveDialog.show();
                        break;
                    case R.id.tvLeaveEndTime:
                        wheelLeaveDialog = new WheelLeaveDialog(driverLeaveActivity, driverLeaveActivity.yearList, "选择结束时间");
                        wheelLeaveDialog.setBirthdayListener(new WheelLeaveDialog.OnWheelDialogListener() {
                            @Override
                            public void onClick(String date) {
                                driverLeaveActivity.tvLeaveEndTime.setText(date);
                            }
                        });
                        wheelLeaveDialog.show();
                        break;
                    case R.id.ivLeaveType:
                        // Tapping the icon only clears a filled field. While the field is empty
                        // the arrow icon does nothing here and does not open the picker.
                        if (!TextUtils.isEmpty(driverLeaveActivity.tvLeaveType.getText().toString())) {
                            driverLeaveActivity.tvLeaveType.setText("");
                        }
                        break;
                    case R.id.ivLeaveStartTime:
                        if (!TextUtils.isEmpty(driverLeaveActivity.tvLeaveStartTime.getText().toString())) {
                            driverLeaveActivity.tvLeaveStartTime.setText("");
                        }
                        break;
                    case R.id.ivLeaveEndTime:
                        if (!TextUtils.isEmpty(driverLeaveActivity.tvLeaveEndTime.getText().toString())) {
                            driverLeaveActivity.tvLeaveEndTime.setText("");
                        }
                        break;
                }
            } else {
                // Fields are checked only after the user taps "提交", not when the dialog opens.
                final UIDialog dialog = new UIDialog(driverLeaveActivity);
                dialog.setMessage("是否提交请假申请");
                dialog.AddButton("取消");
                dialog.AddButton("提交", new UIDialog.OnClickListener() {
                    @Override
                    public void OnClick(UIDialog sender, String ButtonText) {

                        final String type = driverLeaveActivity.tvLeaveType.getText().toString();
                        String begindate = driverLeaveActivity.tvLeaveStartTime.getText().toString();
                        String enddate = driverLeaveActivity.tvLeaveEndTime.getText().toString();
                        String remark = driverLeaveActivity.etLeaveReason.getText().toString();
                        // Checks run in order: type, start, end, reason. The first empty one shows
                        // its toast and stops the submit, so at most one message appears per tap.
                        if (TextUtils.isEmpty(type)) {
                            Toast.makeText(driverLeaveActivity, "请选择请假类型", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (TextUtils.isEmpty(begindate)) {
                            Toast.makeText(driverLeaveActivity, "请选择开始时间", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (TextUtils.isEmpty(enddate)) {
                            Toast.makeText(driverLeaveActivity, "请选择结束时间", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (TextUtils.isEmpty(remark)) {
                            Toast.makeText(driverLeaveActivity, "请输入请假事由", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // A "Modify" request under the shown action name. The user id comes from
                        // the logged-in user, and picstr is always sent empty.
                        JSONHelper jsonHelper = new JSONHelper("Modify", "U_Add_Chauffer_AskForLeave");
                        jsonHelper.AddParams("userid", ConstValues.LoginUser().getUserid());
                        jsonHelper.AddParams("applytype", type);
                        jsonHelper.AddParams("begindate", begindate);
                        jsonHelper.AddParams("enddate", enddate);
                        jsonHelper.AddParams("remark", remark);
                        jsonHelper.AddParams("picstr", "");

                        // The anonymous HttpUtilsNew is created and never kept; its outcome comes
                        // back only through onResult.
                        new HttpUtilsNew(jsonHelper) {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onResult(String result, boolean isSuccess) {
                                try {
                                    // On success the form activity is finished and a toast
                                    // confirms it. On failure the server's result text is shown as
                                    // the message, and any exception here is only printed.
                                    if (isSuccess) {
                                        driverLeaveActivity.finish();
                                        Toast.makeText(driverLeaveActivity, "提交成功", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(driverLeaveActivity, result, Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                    }
                });
                dialog.show();
            }
        } else {
            // Opens the record list on top of this screen; the form stays on the back stack.
            driverLeaveActivity.startActivity(new Intent(driverLeaveActivity, DriverLeaveRecordActivity.class));
        }
    }

    /**
     * The log line runs for every click, including the double clicks that are then dropped.
     */
    private static final void onClickAdvice(DriverLeaveActivity driverLeaveActivity, View view, JoinPoint joinPoint, BaseActivity.AspectTest aspectTest, ProceedingJoinPoint proceedingJoinPoint) {
        Log.e("点击", "OnClick");
        if (!NoDoubleClickUtils.isDoubleClick()) {
            onClickBody(driverLeaveActivity, view, proceedingJoinPoint);
        }
    }

    /**
     * Must run before any onClick, because makeJP reads callPoint. That is why it is called from
     * the static initializer.
     */
    private static void initPointcuts() {
        Factory factory = new Factory("DriverLeaveActivity.java", DriverLeaveActivity.class);
        // Describes the onClick(View v) method, returning void, as a method-execution join point;
        // makeJP reuses this static part on every click.
        callPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.qualaro.jdwldriver.activity.user.DriverLeaveActivity", "android.view.View", "v", "", "void"), 105);
    }

    static {
        initPointcuts();
    }

}
