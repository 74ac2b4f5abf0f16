/*
 * Builds an AMap URI, by keyword or by coordinates, and starts it through open, which aims the
 * intent only at the AMap package and shows a toast instead when nothing there handles it.
 */
package com.qualaro.jdwldriver.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/** Navigation through the AMap (高德) app, when it is installed. */
public class LocationUtil {
    static final String AMAP_PACKAGE = "com.autonavi.minimap";

    /** Navigates to an address by name. */
    public static void invokingGD(String address, Context context) {
        open(context, "androidamap://keywordNavi?sourceApplication=" + context.getPackageName()
                + "&keyword=" + Uri.encode(address) + "&style=2");
    }

    /** Navigates to a place by its latitude and longitude. */
    public static void invokingGDForLatLng(String name, String lat, String lng, Context context) {
        // lat and lng go in unencoded, so they must already be plain number text.
        open(context, "androidamap://navi?sourceApplication=" + context.getPackageName()
                + "&poiname=" + Uri.encode(name) + "&lat=" + lat + "&lon=" + lng + "&dev=0&style=2");
    }

    private static void open(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(AMAP_PACKAGE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Checking first keeps startActivity from throwing ActivityNotFoundException when AMap is
        // missing.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            Toast.makeText(context, "未安装高德地图，无法导航", Toast.LENGTH_LONG).show();
            return;
        }
        // A context that is not an activity, such as the application, needs FLAG_ACTIVITY_NEW_TASK
        // to start one.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
