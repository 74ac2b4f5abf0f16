/*
 * Handles a tap on an order's control by sending one of two action labels to the adapter's control
 * interface, chosen by the order's getCansign value. onClick builds an AspectJ join point from a
 * static part created once at class load. It passes the tap to onClickAdvice, which drops repeated
 * quick taps and otherwise calls onClickBody. Apart from its first label, the body follows the
 * same branching as ReceiptClickListener.
 */
package com.qualaro.jdwldriver.adapter;

import android.util.Log;
import android.view.View;

import com.qualaro.jdwldriver.base.BaseActivity;
import com.qualaro.jdwldriver.model.OrderInfoNew;
import com.qualaro.jdwldriver.utils.NoDoubleClickUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

// 签收
class SignForClickListener implements View.OnClickListener {
    /**
     * The null initializer comes before the static block, so it cannot overwrite the value the
     * block assigns.
     */
    private static JoinPoint.StaticPart callPoint = null;
    static {
        initPointcuts();
    }

    final MyOrderListOLDAdapter adapter;
    final OrderInfoNew orderInfo;
    /**
     * Position captured at construction and forwarded unchanged in both branches.
     */
    final int position;

    SignForClickListener(MyOrderListOLDAdapter adapter, OrderInfoNew orderInfo, int position) {
        this.adapter = adapter;
        this.orderInfo = orderInfo;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Join point for this tap, with the listener as both this and target and the view as the
        // only argument.
        JoinPoint joinPoint = Factory.makeJP(callPoint, this, this, view);
        // A ClassCastException is thrown here if the join point from Factory.makeJP is not a
        // ProceedingJoinPoint.
        onClickAdvice(this, view, joinPoint, BaseActivity.AspectTest.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static void initPointcuts() {
        Factory factory = new Factory("MyOrderListOLDAdapter.java", SignForClickListener.class);
        // Describes the execution of public void onClick(View view) for this class; every tap
        // reuses it.
        callPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick",
                        "com.qualaro.jdwldriver.adapter.SignForClickListener",
                        "android.view.View",
                        "view",
                        "",
                        "void"), 703);
    }

    private static final void onClickBody(SignForClickListener signForClickListener, View view, JoinPoint joinPoint) {
        // A null controlInterface makes the tap do nothing in either branch.
        if (signForClickListener.adapter.controlInterface != null) {
            // Only an exact getCansign value of 1 allows the 签收 label; every other value falls
            // through to the else branch.
            if (signForClickListener.orderInfo.getCansign() == 1) {
                // In this branch the flag argument is the fixed "1", the same value that was just
                // tested.
                signForClickListener.adapter.controlInterface.control("签收", signForClickListener.orderInfo.getOrd_id(), signForClickListener.orderInfo.getCenter_name(), "1",signForClickListener.position,signForClickListener.orderInfo.getVehicleno());
            } else {
                // Falls back to the 磅单未审核 label and sends the real getCansign value as a string;
                // for example, a value of 2 is sent as "2".
                signForClickListener.adapter.controlInterface.control("磅单未审核", signForClickListener.orderInfo.getOrd_id(), signForClickListener.orderInfo.getCenter_name(), signForClickListener.orderInfo.getCansign() + "",signForClickListener.position,signForClickListener.orderInfo.getVehicleno());
            }
        }
    }

    // Runs the click body only when it is not a repeated quick click
    private static final void onClickAdvice(SignForClickListener signForClickListener, View view, JoinPoint joinPoint, BaseActivity.AspectTest aspectTest, ProceedingJoinPoint proceedingJoinPoint) {
        // Logged before the repeat check, so filtered taps appear in the log as well.
        Log.e("点击","OnClick");
        // The check cannot tell this control from others, because it receives no arguments.
        boolean isDoubleClick = NoDoubleClickUtils.isDoubleClick();
        if (!isDoubleClick){
            onClickBody(signForClickListener, view, proceedingJoinPoint);
        }
    }
}
