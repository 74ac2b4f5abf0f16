/*
 * Offers to phone an order's sender when the sender's phone icon in a row is tapped. The tap goes
 * from onClick, which builds a join point from the static callPoint, to onClickAdvice, which logs
 * it and stops if NoDoubleClickUtils reports a double click. It then reaches onClickBody, which
 * opens CommonUtils' call dialog in the adapter's context.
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

class SenderCallIconClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart callPoint = null;
    final MyOrderListOLDAdapter adapter;
    /**
     * Its sender number and id are read at tap time, not when the row binds.
     */
    final OrderInfoNew orderInfo;

    SenderCallIconClickListener(MyOrderListOLDAdapter adapter, OrderInfoNew orderInfo) {
        this.adapter = adapter;
        this.orderInfo = orderInfo;
    }

    private static final void onClickBody(SenderCallIconClickListener senderCallIconClickListener, View view, JoinPoint joinPoint) {
        // Uses the sender's mobile both inside the prompt, wrapped in a blue HTML font tag, and as
        // the number to dial. It passes 0 where the receiver listeners pass 1, and a null mobile
        // appears as "null" in the prompt.
        CommonUtils.showCallPhoneDialog(senderCallIconClickListener.adapter.mContext, "是否拨打电话" + String.format("<font color='#3688FF'>%s</font>", senderCallIconClickListener.orderInfo.getS_mobile()), senderCallIconClickListener.orderInfo.getS_mobile(), 0, senderCallIconClickListener.orderInfo.getOrd_id());
    }

    private static final void onClickAdvice(SenderCallIconClickListener senderCallIconClickListener, View view, JoinPoint joinPoint, BaseActivity.AspectTest aspectTest, ProceedingJoinPoint proceedingJoinPoint) {
        Log.e("点击", "OnClick");
        if (!NoDoubleClickUtils.isDoubleClick()) {
            onClickBody(senderCallIconClickListener, view, proceedingJoinPoint);
        }
    }

    static {
        // callPoint is set once per class load, before any click can happen.
        initPointcuts();
    }

    private static void initPointcuts() {
        Factory factory = new Factory("MyOrderListOLDAdapter.java", SenderCallIconClickListener.class);
        callPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.qualaro.jdwldriver.adapter.SenderCallIconClickListener", "android.view.View", "v", "", "void"), 183);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(callPoint, this, this, view);
        onClickAdvice(this, view, joinPoint, BaseActivity.AspectTest.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
}
