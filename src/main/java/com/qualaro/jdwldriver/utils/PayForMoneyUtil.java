package com.qualaro.jdwldriver.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The payload of the payment service (PayInfo.ashx): the "datastr" of a payment request or of a
 * payment query, a JSON text URL-encoded for the form body, and the decoding of its answer's
 * "Result" (a JSON text with OrderNo, Url, Sxf, Msg and PayDate).
 */
public class PayForMoneyUtil {

    /** A request for a payment code the customer scans. */
    public static String GetPostPayData(Context context, String unit, String amount, String remark, String goods, JSONArray detail,
                                        String payway, ArrayList<String> moneyTypes, int payType, String centerName, String orderType, String vehicleNo) {
        return GetPostPayData(context, unit, amount, "", remark, goods, detail, payway, moneyTypes, payType, centerName, orderType, vehicleNo);
    }

    /** A payment request; with authCode, the customer's own pay code that the driver scanned. */
    public static String GetPostPayData(Context context, String unit, String amount, String authCode, String remark, String goods, JSONArray detail,
                                        String payway, ArrayList<String> moneyTypes, int payType, String centerName, String orderType, String vehicleNo) {
        JSONObject data = new JSONObject(true);
        data.put("action", "pay");
        data.put("unit", unit);
        data.put("amount", amount);
        data.put("authcode", authCode);
        data.put("remark", remark);
        data.put("goods", goods);
        data.put("detail", detail);
        data.put("payway", payway);
        data.put("moneytypes", TextUtils.join(",", moneyTypes));
        data.put("paytype", payType);
        data.put("center", centerName);
        data.put("ordertype", orderType);
        data.put("vehicleno", vehicleNo);
        return encode(data);
    }

    /** A query for the state of a payment. */
    public static String getSuccessPostNew(String orderNo) {
        JSONObject data = new JSONObject(true);
        data.put("action", "query");
        data.put("OrderNo", orderNo);
        return encode(data);
    }

    /** The answer's Result as an object, or null when it is empty or not one. */
    public static JSONObject getResult(String result) {
        try {
            return TextUtils.isEmpty(result) ? null : JSON.parseObject(result);
        } catch (Exception e) {
            return null;
        }
    }

    private static String encode(JSONObject data) {
        try {
            return URLEncoder.encode(data.toJSONString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
