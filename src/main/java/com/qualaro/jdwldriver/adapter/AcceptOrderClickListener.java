/*
 * Handles a tap on the accept button of an order row. onClick builds an AspectJ join point from
 * the class's static callPoint and hands it to onClickAdvice. onClickAdvice logs the tap and runs
 * onClickBody unless NoDoubleClickUtils reports a double click. onClickBody forwards the label
 * "接单" to the adapter's controlInterface, with the order's id, center name and vehicle number, the
 * string "1" and the row position. Apart from the shared static callPoint, the only state is the
 * three final fields set at construction.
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

class AcceptOrderClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart callPoint = null;
    final MyOrderListOLDAdapter adapter;
    final OrderInfoNew orderInfo;
    /**
     * The row index captured when the listener is built; it is not updated if rows later move.
     */
    final int position;

    AcceptOrderClickListener(MyOrderListOLDAdapter adapter, OrderInfoNew orderInfo, int position) {
        this.adapter = adapter;
        this.orderInfo = orderInfo;
        this.position = position;
    }

    private static final void onClickBody(AcceptOrderClickListener acceptOrderClickListener, View view, JoinPoint joinPoint) {
        // With no controlInterface set on the adapter, the tap does nothing.
        if (acceptOrderClickListener.adapter.controlInterface != null) {
            acceptOrderClickListener.adapter.controlInterface.control("接单", acceptOrderClickListener.orderInfo.getOrd_id(), acceptOrderClickListener.orderInfo.getCenter_name(), "1", acceptOrderClickListener.position, acceptOrderClickListener.orderInfo.getVehicleno());
        }
    }

    private static final void onClickAdvice(AcceptOrderClickListener acceptOrderClickListener, View view, JoinPoint joinPoint, BaseActivity.AspectTest aspectTest, ProceedingJoinPoint proceedingJoinPoint) {
        // Logged before the double-click check, so suppressed taps are logged too.
        Log.e("点击", "OnClick");
        if (!NoDoubleClickUtils.isDoubleClick()) {
            onClickBody(acceptOrderClickListener, view, proceedingJoinPoint);
        }
    }

    static {
        // Guarantees callPoint is set before the first onClick builds its join point.
        initPointcuts();
    }

    private static void initPointcuts() {
        Factory factory = new Factory("MyOrderListOLDAdapter.java", AcceptOrderClickListener.class);
        callPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.qualaro.jdwldriver.adapter.AcceptOrderClickListener", "android.view.View", "view", "", "void"), 430);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(callPoint, this, this, view);
        onClickAdvice(this, view, joinPoint, BaseActivity.AspectTest.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
}
