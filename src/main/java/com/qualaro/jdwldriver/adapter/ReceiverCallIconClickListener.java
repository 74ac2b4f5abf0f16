/*
 * Offers to phone an order's receiver when the phone icon of a row is tapped, with the same prompt
 * and arguments as a tap on the receiver's number. A tap goes from onClick, which builds a join
 * point from the static callPoint, to onClickAdvice, which logs it and drops double clicks
 * reported by NoDoubleClickUtils. It then reaches onClickBody, which opens CommonUtils' call
 * dialog.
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

class ReceiverCallIconClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart callPoint = null;
    final MyOrderListOLDAdapter adapter;
    /**
     * The order whose receiver number and id each tap reads; it is fixed when the row binds.
     */
    final OrderInfoNew orderInfo;

    ReceiverCallIconClickListener(MyOrderListOLDAdapter adapter, OrderInfoNew orderInfo) {
        this.adapter = adapter;
        this.orderInfo = orderInfo;
    }

    private static final void onClickBody(ReceiverCallIconClickListener receiverCallIconClickListener, View view, JoinPoint joinPoint) {
        // Passes 1 where the sender's icon passes 0, along with the order id. The prompt puts the
        // receiver's mobile inside a blue HTML font tag after the question text.
        CommonUtils.showCallPhoneDialog(receiverCallIconClickListener.adapter.mContext, "是否拨打电话" + String.format("<font color='#3688FF'>%s</font>", receiverCallIconClickListener.orderInfo.getR_mobile()), receiverCallIconClickListener.orderInfo.getR_mobile(), 1, receiverCallIconClickListener.orderInfo.getOrd_id());
    }

    private static final void onClickAdvice(ReceiverCallIconClickListener receiverCallIconClickListener, View view, JoinPoint joinPoint, BaseActivity.AspectTest aspectTest, ProceedingJoinPoint proceedingJoinPoint) {
        Log.e("点击", "OnClick");
        if (!NoDoubleClickUtils.isDoubleClick()) {
            onClickBody(receiverCallIconClickListener, view, proceedingJoinPoint);
        }
    }

    static {
        initPointcuts();
    }

    private static void initPointcuts() {
        Factory factory = new Factory("MyOrderListOLDAdapter.java", ReceiverCallIconClickListener.class);
        callPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.qualaro.jdwldriver.adapter.ReceiverCallIconClickListener", "android.view.View", "v", "", "void"), 248);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(callPoint, this, this, view);
        onClickAdvice(this, view, joinPoint, BaseActivity.AspectTest.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
}
