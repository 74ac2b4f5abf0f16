/*
 * Reports a tap on an order's control to the adapter's control interface, using a fixed action
 * label plus that order's details. onClick wraps each tap in an AspectJ join point built from a
 * static part made when the class loads. It routes the tap through onClickAdvice, which skips
 * repeated quick taps before onClickBody runs. The body uses only the adapter, order and position
 * given to the constructor.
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

class ExceptionClickListener implements View.OnClickListener {
    final MyOrderListOLDAdapter adapter;
    final OrderInfoNew orderInfo;
    /**
     * Position captured at construction and sent without checking it against the adapter's current
     * data.
     */
    final int position;

    static {
        // Assigns callPoint before its declaration below is reached. This is only correct while
        // that field has no initializer, because static initializers run in textual order.
        initPointcuts();
    }

    private static JoinPoint.StaticPart callPoint;
    private static void initPointcuts() {
        Factory pointcutFactory = new Factory("MyOrderListOLDAdapter.java", ExceptionClickListener.class);
        // Describes the execution of public void onClick(View view) in this class; it is built
        // once and reused for every tap.
        callPoint = pointcutFactory.makeSJP(JoinPoint.METHOD_EXECUTION,
                pointcutFactory.makeMethodSig("1", "onClick",
                        "com.qualaro.jdwldriver.adapter.ExceptionClickListener",
                        "android.view.View",
                        "view",
                        "",
                        "void"), 926);
    }

    ExceptionClickListener(MyOrderListOLDAdapter adapter, OrderInfoNew orderInfo, int position) {
        this.adapter = adapter;
        this.orderInfo = orderInfo;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Built anew on each tap: the listener is this and target, and the view is the only
        // argument.
        JoinPoint joinPoint = Factory.makeJP(callPoint, this, this, view);
        // The cast assumes the object from Factory.makeJP is also a ProceedingJoinPoint; if it is
        // not, a ClassCastException is thrown.
        onClickAdvice(this, view, joinPoint, BaseActivity.AspectTest.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onClickBody(ExceptionClickListener exceptionClickListener, View view, JoinPoint joinPoint) {
        // A null controlInterface makes the tap do nothing.
        if (exceptionClickListener.adapter.controlInterface != null) {
            // Sends the literal label 异常 together with the order id, the center name, the flag
            // "1", the position and the vehicle number.
            exceptionClickListener.adapter.controlInterface.control("异常",
                    exceptionClickListener.orderInfo.getOrd_id(),
                    exceptionClickListener.orderInfo.getCenter_name(),
                    "1",exceptionClickListener.position,exceptionClickListener.orderInfo.getVehicleno());
        }
    }

    // Runs the click body only when it is not a repeated quick click
    private static final void onClickAdvice(ExceptionClickListener exceptionClickListener, View view, JoinPoint joinPoint, BaseActivity.AspectTest aspectTest, ProceedingJoinPoint proceedingJoinPoint) {
        // This log line is written even when the tap is then treated as a repeat.
        Log.e("点击","OnClick");
        // The check receives no arguments, so it cannot know which control was tapped.
        boolean isDoubleClick = NoDoubleClickUtils.isDoubleClick();
        if (!isDoubleClick){
            onClickBody(exceptionClickListener, view, proceedingJoinPoint);
        }
    }
}
