/*
 * Forwards a tap on a TextView to the adapter's control interface, using the text currently shown
 * on that view as the action label. onClick builds an AspectJ join point from a static part made
 * once at class load. It hands the tap to onClickAdvice, which filters out repeated quick taps and
 * then runs onClickBody. The body combines the view's text with the order and position captured
 * when the listener was created.
 */
package com.qualaro.jdwldriver.adapter;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.qualaro.jdwldriver.base.BaseActivity;
import com.qualaro.jdwldriver.model.OrderInfoNew;
import com.qualaro.jdwldriver.utils.NoDoubleClickUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ControlTextClickListener implements View.OnClickListener {
    /**
     * The explicit null initializer is harmless here because it runs before the static block below
     * assigns the real value.
     */
    private static JoinPoint.StaticPart callPoint = null;

    static {
        initPointcuts();
    }

    /**
     * Adapter whose controlInterface is looked up again on each tap.
     */
    final MyOrderListOLDAdapter adapter;
    final OrderInfoNew orderInfo;
    /**
     * Row position fixed at construction and passed through unchanged.
     */
    final int position;

    ControlTextClickListener(MyOrderListOLDAdapter adapter, OrderInfoNew orderInfo, int position) {
        this.adapter = adapter;
        this.orderInfo = orderInfo;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Join point for this tap: this listener is both this and target, and the view is the only
        // argument.
        JoinPoint joinPoint = Factory.makeJP(callPoint, this, this, view);
        // Relies on the join point from Factory.makeJP also being a ProceedingJoinPoint, or the
        // cast fails with a ClassCastException.
        onClickAdvice(this, view, joinPoint, BaseActivity.AspectTest.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static void initPointcuts() {
        Factory factory = new Factory("MyOrderListOLDAdapter.java", ControlTextClickListener.class);
        // Static description of public void onClick(View view) for this class, created once and
        // shared by every tap.
        callPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick",
                        "com.qualaro.jdwldriver.adapter.ControlTextClickListener",
                        "android.view.View",
                        "view",
                        "",
                        "void"), 916);
    }

    private static final void onClickBody(ControlTextClickListener controlTextClickListener, View view, JoinPoint joinPoint) {
        // The listener must only be attached to a TextView; any other view makes this cast throw a
        // ClassCastException.
        TextView tv = (TextView) view;
        if (controlTextClickListener.adapter.controlInterface != null) {
            // The label is read at tap time. For example, a view showing 打印 sends the same label
            // that PrintClickListener sends, so changing the view's text changes the requested
            // action.
            controlTextClickListener.adapter.controlInterface.control(tv.getText().toString(),
                    controlTextClickListener.orderInfo.getOrd_id(),
                    controlTextClickListener.orderInfo.getCenter_name(),
                    "1", controlTextClickListener.position, controlTextClickListener.orderInfo.getVehicleno());
        }
    }

    // Runs the click body only when it is not a repeated quick click
    private static final void onClickAdvice(ControlTextClickListener controlTextClickListener, View view, JoinPoint joinPoint, BaseActivity.AspectTest aspectTest, ProceedingJoinPoint proceedingJoinPoint) {
        // Logged before the repeat check, so dropped taps are logged too.
        Log.e("点击","OnClick");
        // Called with no arguments, so a quick tap on any other control can make this one count as
        // a repeat.
        boolean isDoubleClick = NoDoubleClickUtils.isDoubleClick();
        if (!isDoubleClick){
            onClickBody(controlTextClickListener, view, proceedingJoinPoint);
        }
    }
}
