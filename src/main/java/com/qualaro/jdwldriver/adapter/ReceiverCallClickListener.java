/*
 * Offers to phone an order's receiver when the receiver's number in a row is tapped. onClick
 * builds a join point from the static callPoint and passes it to onClickAdvice, which logs the tap
 * and calls onClickBody unless NoDoubleClickUtils reports a double click. onClickBody opens
 * CommonUtils' call dialog in the adapter's context with a prompt, the receiver's mobile number,
 * the flag 1 and the order id.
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

class ReceiverCallClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart callPoint = null;
    final MyOrderListOLDAdapter adapter;
    final OrderInfoNew orderInfo;

    ReceiverCallClickListener(MyOrderListOLDAdapter adapter, OrderInfoNew orderInfo) {
        this.adapter = adapter;
        this.orderInfo = orderInfo;
    }

    private static final void onClickBody(ReceiverCallClickListener receiverCallClickListener, View view, JoinPoint joinPoint) {
        // The number is wrapped in a blue HTML font tag, so "123" gives the prompt "是否拨打电话<font
        // color='#3688FF'>123</font>". A null number shows as "null", since %s formats null that
        // way.
        CommonUtils.showCallPhoneDialog(receiverCallClickListener.adapter.mContext, "是否拨打电话" + String.format("<font color='#3688FF'>%s</font>", receiverCallClickListener.orderInfo.getR_mobile()), receiverCallClickListener.orderInfo.getR_mobile(), 1, receiverCallClickListener.orderInfo.getOrd_id());
    }

    private static final void onClickAdvice(ReceiverCallClickListener receiverCallClickListener, View view, JoinPoint joinPoint, BaseActivity.AspectTest aspectTest, ProceedingJoinPoint proceedingJoinPoint) {
        Log.e("点击", "OnClick");
        // Nothing is shown for a tap that NoDoubleClickUtils counts as a double click.
        if (!NoDoubleClickUtils.isDoubleClick()) {
            onClickBody(receiverCallClickListener, view, proceedingJoinPoint);
        }
    }

    static {
        // Runs before any instance exists, so callPoint is ready for the first click.
        initPointcuts();
    }

    private static void initPointcuts() {
        Factory factory = new Factory("MyOrderListOLDAdapter.java", ReceiverCallClickListener.class);
        callPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.qualaro.jdwldriver.adapter.ReceiverCallClickListener", "android.view.View", "v", "", "void"), 240);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(callPoint, this, this, view);
        onClickAdvice(this, view, joinPoint, BaseActivity.AspectTest.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
}
