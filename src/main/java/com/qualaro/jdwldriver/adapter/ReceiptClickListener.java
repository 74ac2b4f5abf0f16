/*
 * Routes a tap on an order's control to the adapter's control interface, choosing the action label
 * from the order's getCansign value. Each tap is wrapped in an AspectJ join point built from a
 * static part made at class load. onClickAdvice filters out repeated quick taps before onClickBody
 * runs. The body sends either a fixed label with the flag "1" or a second label that carries the
 * actual getCansign value as text.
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

// 收款
class ReceiptClickListener implements View.OnClickListener {
    /**
     * Initialized to null before the static block below runs, so the block's assignment is the one
     * that stays.
     */
    private static JoinPoint.StaticPart callPoint = null;
    static {
        initPointcuts();
    }

    final OrderInfoNew orderInfo;
    final MyOrderListOLDAdapter adapter;
    /**
     * Position fixed when the listener is built and sent unchanged in both branches.
     */
    final int position;

    ReceiptClickListener(MyOrderListOLDAdapter adapter, OrderInfoNew orderInfo, int position) {
        this.adapter = adapter;
        this.orderInfo = orderInfo;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Join point for this tap: the listener is this and target, and the view is the only
        // argument.
        JoinPoint joinPoint = Factory.makeJP(callPoint, this, this, view);
        // The cast requires Factory.makeJP to return a ProceedingJoinPoint; otherwise a
        // ClassCastException is thrown.
        onClickAdvice(this, view, joinPoint, BaseActivity.AspectTest.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static void initPointcuts() {
        Factory factory = new Factory("MyOrderListOLDAdapter.java", ReceiptClickListener.class);
        // Static part for public void onClick(View view) in this class, created once and shared by
        // every tap.
        callPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick",
                        "com.qualaro.jdwldriver.adapter.ReceiptClickListener",
                        "android.view.View",
                        "view",
                        "",
                        "void"), 687);
    }

    private static final void onClickBody(ReceiptClickListener receiptClickListener, View view, JoinPoint joinPoint) {
        if (receiptClickListener.adapter.controlInterface != null) {
            // Only the value 1 selects the 收款 path; 0, 2 or any other value takes the else branch.
            if (receiptClickListener.orderInfo.getCansign() == 1) {
                // With getCansign equal to 1, the flag argument is the literal "1", so it matches
                // the value tested.
                receiptClickListener.adapter.controlInterface.control("收款", receiptClickListener.orderInfo.getOrd_id(), receiptClickListener.orderInfo.getCenter_name(), "1",receiptClickListener.position,receiptClickListener.orderInfo.getVehicleno());
            } else {
                // Sends the 磅单未审核 label and passes the getCansign value as text. For example, a
                // value of 0 is sent as "0", so the receiver can see why the action was refused.
                receiptClickListener.adapter.controlInterface.control("磅单未审核", receiptClickListener.orderInfo.getOrd_id(), receiptClickListener.orderInfo.getCenter_name(), receiptClickListener.orderInfo.getCansign() + "",receiptClickListener.position,receiptClickListener.orderInfo.getVehicleno());
            }
        }
    }

    // Runs the click body only when it is not a repeated quick click
    private static final void onClickAdvice(ReceiptClickListener receiptClickListener, View view, JoinPoint joinPoint, BaseActivity.AspectTest aspectTest, ProceedingJoinPoint proceedingJoinPoint) {
        // Every tap is logged, even taps that are then dropped.
        Log.e("点击","OnClick");
        // No arguments are given, so taps on other controls share the same check.
        boolean isDoubleClick = NoDoubleClickUtils.isDoubleClick();
        if (!isDoubleClick){
            onClickBody(receiptClickListener, view, proceedingJoinPoint);
        }
    }
}
