package com.qualaro.jdwldriver.utils;

import android.app.Application;
import android.content.Context;

/** The app: keeps itself for static access and sets the app's folders and screen size at start. */
public class WTCPApplication extends Application {
    private static WTCPApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ConstValues.RootPath = getExternalFilesDir(null).getAbsolutePath();
        ConstValues.TYDTemplatePath = ConstValues.RootPath + "/TYDTemplate.tyd";
        ConstValues.Screen_Width = getResources().getDisplayMetrics().widthPixels;
        ConstValues.Density = getResources().getDisplayMetrics().density;
    }

    public static WTCPApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }
}
