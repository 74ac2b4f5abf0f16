/*
 * Sends intents that tell other screens to refresh order counts, arrival state, the main page, its
 * UI, remarks or message counts. Each method builds an Intent with a fixed action string and sends
 * it through the given context, so receivers must register for these same action strings to react.
 */
package com.qualaro.jdwldriver.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 发送各种场景的广播
 */
public class BroadcastUtil {

    //发送订单数量更新广播
    public static void sendBroadcast(Context mContext) {
        Intent intent = new Intent();
        intent.setAction("UPDATA_ORDER_NUM");
        // Scoping the intent to the app's own package keeps it from reaching receivers in other
        // apps.
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    public static void sendArriverBroadcast(Context mContext) {
        Intent intent = new Intent();
        intent.setAction("UPDATA_ORDER_ON_ARRIVER");
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    public static void sendUpdateBroadcast(Context mContext) {
        Intent intent = new Intent();
        intent.setAction("UPDATA_ORDER_ON_MAIN");
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    public static void sendUpdateUIBroadcast(Context mContext) {
        Intent intent = new Intent();
        intent.setAction("UPDATA_UI_ON_MAIN");
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    public static void sendUpdateRemarkBroadcast(Context mContext, String title, String Content) {
        Intent intent = new Intent();
        intent.setAction("UPDATA_REMARK_ON_MAIN");
        intent.setPackage(mContext.getPackageName());
        // Receivers read these extras under the keys "title" and "content"; null arguments are
        // stored as null extras.
        intent.putExtra("title",title);
        intent.putExtra("content",Content);
        mContext.sendBroadcast(intent);
    }

    public static void sendUpdateMsgNumBroadcast(Context mContext) {
        Intent intent = new Intent();
        intent.setAction("UPDATA_MSGNUM_ON_MAIN");
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }
}
