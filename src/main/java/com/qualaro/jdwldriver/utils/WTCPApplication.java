package com.qualaro.jdwldriver.utils;

import android.app.Application;
import android.content.Context;

import com.qualaro.jdwldriver.base.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * The app: keeps itself for static access, sets the app's folders, screen size and chosen printers
 * at start, and knows the screen in front (each screen tells it when it comes to the front).
 */
public class WTCPApplication extends Application {
    private static WTCPApplication instance;
    private WeakReference<BaseActivity> currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ConstValues.RootPath = getExternalFilesDir(null).getAbsolutePath();
        ConstValues.TYDTemplatePath = ConstValues.RootPath + "/TYDTemplate.tyd";
        ConstValues.Screen_Width = getResources().getDisplayMetrics().widthPixels;
        ConstValues.Density = getResources().getDisplayMetrics().density;
        // the printers chosen earlier (CommonUtils.ChoicePinter saves them)
        ConstValues.TYDAdress = ConstValues.getStringValue(this, "TYDAdress", "");
        ConstValues.TYDDeviceName = ConstValues.getStringValue(this, "TYDDeviceName", "");
        ConstValues.lableAdress = ConstValues.getStringValue(this, "lableAdress", "");
        ConstValues.lableDeviceName = ConstValues.getStringValue(this, "lableDeviceName", "");
    }

    public static WTCPApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public void setCurrentActivity(BaseActivity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    /** The screen in front, or null when none is. */
    public BaseActivity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }
}
