package com.qualaro.jdwldriver.adapter;

import android.util.Log;
import android.view.View;

import com.qualaro.jdwldriver.base.BaseActivity;
import com.qualaro.jdwldriver.model.AccReimbursementInfo;
import com.qualaro.jdwldriver.utils.NoDoubleClickUtils;
import com.qualaro.jdwldriver.widget.WheelDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Date-field listener for one row. It holds the adapter and the AccReimbursementInfo bound when
 * the listener was created.
 */
class AccReimbursementItemAdapter$5 implements android.view.View.OnClickListener {
    private static JoinPoint.StaticPart clickPoint = null;

    static {
        initPoints();
    }

    private static void initPoints() {
        Factory factory = new Factory(
                "AccReimbursementItemAdapter.java", AccReimbursementItemAdapter$5.class);
        // The static part describing onClick is built once per class load and reused for every
        // click.
        clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                "1", "onClick",
                "com.qualaro.jdwldriver.adapter.AccReimbursementItemAdapter$5",
                "android.view.View", "v", "", "void"), 169);
    }

    private static final void doClick(AccReimbursementItemAdapter$5 listener, View v,
            JoinPoint joinPoint) {
        // A new picker is created for each accepted click. It is built on the adapter's context,
        // so that context must be able to host a dialog.
        WheelDialog dialog = new WheelDialog(listener.adapter.mContext, null, "选择日期");
        // DateListener gets this listener so it can reach both the row's info and the adapter to
        // refresh.
        dialog.setBirthdayListener(new AccReimbursementItemAdapter$5$DateListener(listener));
        dialog.show();
    }

    // Skips the click when it follows the previous one too quickly
    private static final void doClickWithAspect(AccReimbursementItemAdapter$5 listener,
                                                View v, JoinPoint joinPoint,
                                                BaseActivity.AspectTest aspectTest, ProceedingJoinPoint proceedingJoinPoint) {
        Log.e("点击", "OnClick");
        if(!NoDoubleClickUtils.isDoubleClick()){
            doClick(listener, v, proceedingJoinPoint);
        }
    }


    final AccReimbursementItemAdapter adapter;
    final AccReimbursementInfo info;

    AccReimbursementItemAdapter$5(AccReimbursementItemAdapter adapter, AccReimbursementInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickPoint, AccReimbursementItemAdapter$5.this,
                AccReimbursementItemAdapter$5.this,v);
        doClickWithAspect(this, v, joinPoint,
                BaseActivity.AspectTest.aspectOf(),(ProceedingJoinPoint)joinPoint);
    }

}
