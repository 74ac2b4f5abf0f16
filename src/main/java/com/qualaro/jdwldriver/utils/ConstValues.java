package com.qualaro.jdwldriver.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.qualaro.jdwldriver.model.ChauffeurInfo;
import com.qualaro.jdwldriver.model.User;

import java.util.List;

/**
 * The app's settings and session state: the server address, the logged-in driver, the chosen
 * printers, and the preference helpers.
 */
public class ConstValues {

    /** The app server (procedures, uploads, the print template). A setting: the start and the tests point it at their server. */
    public static String WT_URL_root = System.getProperty("jdwl.server", "http://localhost:8090");
    public static String WT_URL = WT_URL_root + "/";

    /** Points the app at a server root such as http://host:port. */
    public static void setServer(String root) {
        WT_URL_root = root;
        WT_URL = root + "/";
    }

    public static final String PREFS = "jdwldriver";
    public static String AESKey = "JDWLDriver@2019!";
    public static String JPUSH_KEY = "jdwl-driver-im";

    /** The app's own folder on external storage; WTCPApplication sets it at start. */
    public static String RootPath = "";
    public static String TYDTemplatePath = "";
    public static String TYDPaper_Template = "TYDPaper";

    public static int Screen_Width = 720;
    public static float Density = 2f;
    public static int M_TextSze = 14;

    public static boolean isOpenDebug = false;
    public static boolean isReceptionOK = false;
    public static List<User> CustomerServiceList;

    /** Printers: the waybill (TYD) printer and the label printer, by Bluetooth address and name. */
    public static String TYDAdress = "";
    public static String TYDDeviceName = "";
    public static String lableAdress = "";
    public static String lableDeviceName = "";
    public static int PRINTERMODE = 0;
    public static int BluetoothDoublMode = 0;
    public static int GPrinterMODE = 0;

    private static final ConstValues instance = new ConstValues();

    public String CustomID = "";
    public String label_Template = "";
    private User loginUser;
    private ChauffeurInfo chauffeurInfo;

    public static ConstValues getInstance() {
        return instance;
    }

    public static User LoginUser() {
        return instance.loginUser;
    }

    public void setLoginUser(User user) {
        loginUser = user;
    }

    public ChauffeurInfo getChauffeurInfo() {
        return chauffeurInfo;
    }

    public void setChauffeurInfo(ChauffeurInfo info) {
        chauffeurInfo = info;
    }

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void SaveValue(Context ctx, String key, String value) {
        prefs(ctx).edit().putString(key, value).apply();
    }

    public static void SaveValue(Context ctx, String key, boolean value) {
        prefs(ctx).edit().putBoolean(key, value).apply();
    }

    public static void SaveValue(Context ctx, String key, int value) {
        prefs(ctx).edit().putInt(key, value).apply();
    }

    public static String getStringValue(Context ctx, String key, String def) {
        return prefs(ctx).getString(key, def);
    }

    public static int getIntValue(Context ctx, String key, int def) {
        return prefs(ctx).getInt(key, def);
    }

    public static boolean getBooleanValue(Context ctx, String key, boolean def) {
        return prefs(ctx).getBoolean(key, def);
    }

    /** The installed version name as a number ("1.2" gives 1.2), compared with the server's. */
    public static float getVersionCode(Context ctx) {
        try {
            return Float.parseFloat(ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException | NumberFormatException | NullPointerException e) {
            return 0f;
        }
    }
}
