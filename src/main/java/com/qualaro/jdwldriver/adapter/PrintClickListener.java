/*
 * Sends a fixed action label for an order row to the adapter's control interface when its control
 * is tapped. Each tap becomes an AspectJ join point built from a static part that is created once
 * when the class loads. onClickAdvice then discards repeated quick taps and calls onClickBody for
 * the rest. The body uses the adapter, order and position stored by the constructor.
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

class PrintClickListener implements View.OnClickListener {
    final MyOrderListOLDAdapter adapter;
    final OrderInfoNew orderInfo;
    /**
     * Position captured at construction and passed through unchanged.
     */
    final int position;

    static {
        // Sets callPoint before its declaration below. The field must stay without an initializer,
        // because static initializers run in textual order and an "= null" there would reset it.
        initPointcuts();
    }

    private static JoinPoint.StaticPart callPoint;
    private static void initPointcuts() {
        Factory pointcutFactory = new Factory("MyOrderListOLDAdapter.java", PrintClickListener.class);
        // Describes the execution of public void onClick(View view) for this class; every tap
        // reuses it.
        callPoint = pointcutFactory.makeSJP(JoinPoint.METHOD_EXECUTION,
                pointcutFactory.makeMethodSig("1", "onClick",
                        "com.qualaro.jdwldriver.adapter.PrintClickListener",
                        "android.view.View",
                        "view",
                        "",
                        "void"), 907);
    }

    PrintClickListener(MyOrderListOLDAdapter adapter, OrderInfoNew orderInfo, int position) {
        this.adapter = adapter;
        this.orderInfo = orderInfo;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Join point for this tap, with the listener as both this and target and the view as the
        // only argument.
        JoinPoint joinPoint = Factory.makeJP(callPoint, this, this, v);
        // The cast to ProceedingJoinPoint depends on what Factory.makeJP returns; a mismatch
        // throws a ClassCastException.
        onClickAdvice(this, v, joinPoint, BaseActivity.AspectTest.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onClickBody(PrintClickListener printClickListener, View view , JoinPoint joinPoint) {
        // Without a control interface the tap is ignored.
        if (printClickListener.adapter.controlInterface != null) {
            // Sends the literal label 打印, the order id, the center name, the flag "1", the stored
            // position and the vehicle number.
            printClickListener.adapter.controlInterface.control("打印",
                    printClickListener.orderInfo.getOrd_id(),
                    printClickListener.orderInfo.getCenter_name(),
                    "1",printClickListener.position,printClickListener.orderInfo.getVehicleno());
        }
    }

    // Runs the click body only when it is not a repeated quick click
    private static final void onClickAdvice(PrintClickListener printClickListener, View view ,JoinPoint joinPoint, BaseActivity.AspectTest aspectTest, ProceedingJoinPoint proceedingJoinPoint) {
        // Logged before the repeat check, so every tap shows up in the log.
        Log.e("点击","OnClick");
        // The call takes no arguments, so it cannot tell which control was tapped.
        boolean isDoubleClick = NoDoubleClickUtils.isDoubleClick();
        if (!isDoubleClick){
            onClickBody(printClickListener, view, proceedingJoinPoint);
        }
    }
}
