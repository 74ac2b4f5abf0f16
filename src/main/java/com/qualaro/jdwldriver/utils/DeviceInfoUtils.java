package com.qualaro.jdwldriver.utils;

import com.qualaro.jdwldriver.model.User;

/**
 * Reports the driver's chosen printers (the waybill printer and the label printer) to the server
 * (上传日志信息); pref "ISPOSTADRESSINFO" is true once a report went through.
 */
public class DeviceInfoUtils {

    public static void PostTYDDeviceInfo() {
        post("TYD", ConstValues.TYDDeviceName, ConstValues.TYDAdress);
    }

    public static void PostLabelDeviceInfo() {
        post("label", ConstValues.lableDeviceName, ConstValues.lableAdress);
    }

    private static void post(String type, String name, String address) {
        User user = ConstValues.LoginUser();
        if (user == null || address == null || address.length() == 0) {
            return;
        }
        JSONHelper helper = new JSONHelper("Modify", ConstAPI.上传日志信息);
        helper.AddParams("userid", user.getUserid());
        helper.AddParams("msgtype", type);
        helper.AddParams("devicename", name);
        helper.AddParams("deviceaddress", address);
        new HttpUtilsNew(helper) {
            @Override
            public void onResult(String result, boolean ok) {
                if (ok) {
                    ConstValues.SaveValue(WTCPApplication.getContext(), "ISPOSTADRESSINFO", true);
                }
            }
        };
    }
}
