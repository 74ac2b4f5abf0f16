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

/**
 * Listener that offers to call the order's s_mobile number. It passes 0 and the order id along
 * with the number.
 */
class MyOrderListOLDAdapter$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final MyOrderListOLDAdapter adapter;
    final OrderInfoNew orderInfo;

    MyOrderListOLDAdapter$2(MyOrderListOLDAdapter myOrderListOLDAdapter, OrderInfoNew orderInfoNew) {
        this.adapter = myOrderListOLDAdapter;
        this.orderInfo = orderInfoNew;
    }

    private static final void onClick_aroundBody0(MyOrderListOLDAdapter$2 myOrderListOLDAdapter$2, View view, JoinPoint joinPoint) {
        // The number is wrapped in a font tag only for the prompt text, and the raw number is
        // passed again unwrapped. A null mobile shows as the text "null" in the prompt, because
        // String.format prints null that way.
        CommonUtils.showCallPhoneDialog(myOrderListOLDAdapter$2.adapter.mContext, "是否拨打电话" + String.format("<font color='#3688FF'>%s</font>", myOrderListOLDAdapter$2.orderInfo.getS_mobile()), myOrderListOLDAdapter$2.orderInfo.getS_mobile(), 0, myOrderListOLDAdapter$2.orderInfo.getOrd_id());
    }

    private static final void onClick_aroundBody1$advice(MyOrderListOLDAdapter$2 myOrderListOLDAdapter$2, View view, JoinPoint joinPoint, BaseActivity.AspectTest aspectTest, ProceedingJoinPoint proceedingJoinPoint) {
        Log.e("点击", "OnClick");
        // The double-click check comes first, so a quick second tap opens no second dialog.
        if (!NoDoubleClickUtils.isDoubleClick()) {
            onClick_aroundBody0(myOrderListOLDAdapter$2, view, proceedingJoinPoint);
        }
    }

    static {
        // ajc$tjp_0 is set once per class load, before any click can happen.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MyOrderListOLDAdapter.java", MyOrderListOLDAdapter$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.qualaro.jdwldriver.adapter.MyOrderListOLDAdapter$2", "android.view.View", "v", "", "void"), 183);
    }

    @Override
    public void onClick(View view) {
        // Clicks reach the body only through the around advice.
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
        onClick_aroundBody1$advice(this, view, makeJP, BaseActivity.AspectTest.aspectOf(), (ProceedingJoinPoint) makeJP);
    }
}
