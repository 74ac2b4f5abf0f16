/*
 * Keeps one process-wide list of open AppCompatActivity screens in an eagerly created singleton.
 * Callers register screens with Add and drop them with Remove. FinishAll finishes the listed
 * screens, optionally sparing one, and isActivityExist checks that a context is a listed screen
 * still alive.
 */
package com.qualaro.jdwldriver.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

public class ActivityUtils {

    private static ActivityUtils _Instance = new ActivityUtils();
    public static ActivityUtils getInstance() {
        return _Instance;
    }
    /**
     * FinishAll only calls finish and leaves entries here, so each screen must call Remove or it
     * stays listed.
     */
    ArrayList<AppCompatActivity> mActivity = new ArrayList<AppCompatActivity>();
    public void Add(AppCompatActivity target) {
        mActivity.add(target);
        mContext = target.getApplicationContext();
    }
    public void FinishAll() {
        FinishAll(null);
    }
    public void FinishAll(Activity target) {
        for (AppCompatActivity activity : mActivity) {
            if(target != null && activity == target) continue;
            activity.finish();
        }
    }
    public void Remove(AppCompatActivity target) {
        mActivity.remove(target);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isActivityExist(Context context) {
        // Only a listed activity can match, so the cast below cannot fail; at API 17 and lower,
        // membership alone decides.
        boolean isExist = mActivity.contains(context);
        if (isExist && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            AppCompatActivity act = (AppCompatActivity) context;
            if (act.isDestroyed() || act.isFinishing()) {
                return false;
            }
        }

        return isExist;
    }

    private Context mContext;


}
