/*
 * Opens a call-phone dialog for one order's mobile number when its control is tapped. Unlike the
 * other row listeners, it goes through CommonUtils instead of the adapter's control interface.
 * onClick wraps the tap in an AspectJ join point from a static part made at class load. It passes
 * the tap to onClickAdvice, which drops repeated quick taps and otherwise runs onClickBody.
 */
package com.qualaro.jdwldriver.adapter;

import android.util.Log;
import android.view.View;

import com.qualaro.jdwldriver.base.BaseActivity;
import com.qualaro.jdwldriver.model.OrderInfoNew;
import com.qualaro.jdwldriver.utils.CommonUtils;
import com.qualaro.jdwldriver.utils.NoDoubleClickUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class OrderCallClickListener implements View.OnClickListener {
    /**
     * The null initializer runs before the static block below, so the block's assignment is the
     * value that remains.
     */
    private static JoinPoint.StaticPart callPoint = null;
    static {
        initPointcuts();
    }

    final OrderInfoNew orderInfo;
    /**
     * Used only for its mContext, which the dialog is shown in; there is no controlInterface check
     * here.
     */
    final MyOrderListOLDAdapter adapter;

    OrderCallClickListener(MyOrderListOLDAdapter adapter, OrderInfoNew orderInfo) {
        this.adapter = adapter;
        this.orderInfo = orderInfo;
    }

    @Override
    public void onClick(View v) {
        // Join point for this tap, with the listener as this and target and the view as the only
        // argument.
        JoinPoint joinPoint = Factory.makeJP(callPoint, this, this, v);
        // A ClassCastException is thrown here if Factory.makeJP does not return a
        // ProceedingJoinPoint.
        onClickAdvice(this, v, joinPoint, BaseActivity.AspectTest.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static void initPointcuts() {
        Factory factory = new Factory("MyOrderListOLDAdapter.java", OrderCallClickListener.class);
        // Static part for public void onClick(View v) in this class, shared by every tap.
        callPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick",
                        "com.qualaro.jdwldriver.adapter.OrderCallClickListener",
                        "android.view.View",
                        "v",
                        "",
                        "void"), 175);
    }

    private static final void onClickBody(OrderCallClickListener callClickListener, View v, JoinPoint joinPoint) {
        // Wraps the number in a colored HTML font tag for the dialog text; for example, "12345"
        // becomes <font color='#3688FF'>12345</font>. A null number is formatted as the text
        // "null".
        String mobile = String.format("<font color='#3688FF'>%s</font>", callClickListener.orderInfo.getS_mobile());
        String desc = "是否拨打电话" + mobile;

        // Receives the HTML text for display and the raw number separately, so the markup never
        // becomes part of the number. The constant 0 and the order id are also passed along.
        CommonUtils.showCallPhoneDialog(callClickListener.adapter.mContext, desc, callClickListener.orderInfo.getS_mobile(), 0,callClickListener.orderInfo.getOrd_id());
    }

    // Runs the click body only when it is not a repeated quick click
    private static final void onClickAdvice(OrderCallClickListener callClickListener, View v, JoinPoint joinPoint, BaseActivity.AspectTest aspectTest, ProceedingJoinPoint proceedingJoinPoint) {
        // Written on every tap, including repeats that are then dropped.
        Log.e("点击","OnClick");
        // No arguments are given, so taps on other controls can affect the result.
        boolean isDoubleClick = NoDoubleClickUtils.isDoubleClick();
        if (!isDoubleClick){
            onClickBody(callClickListener, v, proceedingJoinPoint);
        }
    }
}
