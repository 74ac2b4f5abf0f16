package com.qualaro.jdwldriver.adapter;

import android.util.Log;
import android.view.View;

import com.qualaro.jdwldriver.base.BaseActivity;
import com.qualaro.jdwldriver.utils.CommonUtils;
import com.qualaro.jdwldriver.utils.NoDoubleClickUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Listener that opens the map dialog for an address string fixed when the listener was created. It
 * holds no order object.
 */
class MyOrderListOLDAdapter$3 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final MyOrderListOLDAdapter adapter;
    final String address;

    MyOrderListOLDAdapter$3(MyOrderListOLDAdapter myOrderListOLDAdapter, String str) {
        this.adapter = myOrderListOLDAdapter;
        this.address = str;
    }

    private static final void onClick_aroundBody0(MyOrderListOLDAdapter$3 myOrderListOLDAdapter$3, View view, JoinPoint joinPoint) {
        // The address is passed through unchecked. Whatever the caller stored, including null,
        // reaches showMapDialog as is.
        CommonUtils.showMapDialog(myOrderListOLDAdapter$3.adapter.mContext, "", myOrderListOLDAdapter$3.address);
    }

    private static final void onClick_aroundBody1$advice(MyOrderListOLDAdapter$3 myOrderListOLDAdapter$3, View view, JoinPoint joinPoint, BaseActivity.AspectTest aspectTest, ProceedingJoinPoint proceedingJoinPoint) {
        Log.e("点击", "OnClick");
        // A repeated quick tap is logged and ignored, so only one map dialog opens.
        if (!NoDoubleClickUtils.isDoubleClick()) {
            onClick_aroundBody0(myOrderListOLDAdapter$3, view, proceedingJoinPoint);
        }
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MyOrderListOLDAdapter.java", MyOrderListOLDAdapter$3.class);
        // The static part describes public onClick(View) of this class and is built once.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.qualaro.jdwldriver.adapter.MyOrderListOLDAdapter$3", "android.view.View", "v", "", "void"), 209);
    }

    @Override
    public void onClick(View view) {
        // Each click makes a join point and runs the body through the advice.
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
        onClick_aroundBody1$advice(this, view, makeJP, BaseActivity.AspectTest.aspectOf(), (ProceedingJoinPoint) makeJP);
    }
}
