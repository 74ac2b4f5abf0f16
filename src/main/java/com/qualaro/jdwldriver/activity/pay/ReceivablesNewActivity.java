/*
 * Builds a collection screen that totals fee amounts over one or more waybill rows, asks a billing
 * server for a payment URL, shows it as a QR code and polls the server on a background thread
 * until the order reports a payment date. The fee type names in mMoneyTypes decide which JSON
 * field getacc reads from each row, and gePayMoney sums them over every row in mData. PostData
 * either reuses a cached URL from mUrl or posts the order, optionally with a scanned value, and
 * then getPayRresult starts polling. The UI thread and the poller share isSuccess and
 * mResultThread to stop polling. On payment the QR is replaced by a success image and a write-back
 * request is sent; leaving the screen returns isCreateCode to the caller as PaySuccess.
 */
package com.qualaro.jdwldriver.activity.pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.base.BaseActivity;
import com.qualaro.jdwldriver.qrcode.QR_ScanActivityCapture;
import com.qualaro.jdwldriver.utils.ConstValues;
import com.qualaro.jdwldriver.utils.HttpUtils;
import com.qualaro.jdwldriver.utils.HttpUtilsNew;
import com.qualaro.jdwldriver.utils.HttpUtilsNewT9;
import com.qualaro.jdwldriver.utils.JSONHelper;
import com.qualaro.jdwldriver.utils.PayForMoneyUtil;
import com.qualaro.jdwldriver.utils.XMLHelper;
import com.qualaro.jdwldriver.widget.SearchMultipleDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class ReceivablesNewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * df_acc always keeps two decimals (12.5 gives "12.50") and formats totals and the posted
     * amount; df drops trailing zeros (12.50 gives "12.5") and formats the fee and per-row
     * amounts.
     */
    private DecimalFormat df_acc = new DecimalFormat("0.00");
    private DecimalFormat df = new DecimalFormat("#.##");
    private ImageView chbWepay;
    private ImageView chbAlipay;
    private RelativeLayout rlyweapy;
    private RelativeLayout rlyalipay;
    private TextView labNum;
    private TextView labAcctotal;
    private TextView labResult;
    private TextView btnCreate;
    private TextView btnScan;
    private ImageView iv_QR;
    private ListView gv;
    /**
     * Comes from the "PayType" extra (0, 1 or 2, default 2) and picks the default fee types, the
     * dialog choices and, with the custom ID check in getacc, which field some types read.
     */
    private int PayType = 0;
    /**
     * Fee type names currently selected; each maps to one row field in getacc, and their order
     * sets the "+"-joined label built in the adapter.
     */
    ArrayList<String> mMoneyTypes = new ArrayList<>();
    /**
     * Caches payment URLs by a key made of the channel prefix plus the comma-joined units; an
     * empty value marks a key that has been requested but has no URL yet.
     */
    private HashMap<String, String> mUrl = new HashMap<>();
    private String mPayURL = "";
    /**
     * Set when a QR is created and used only to log the elapsed seconds at payment; reset to 0
     * afterwards.
     */
    private long mpaystart = 0;
    /**
     * Pause between polls, in milliseconds, after any poll that is not an unpaid result.
     */
    private long mQueryTime = 2000L;
    private String mOrderNo = "";//用于查询支付结果
    private int iv_width = 0;
    /**
     * Polling stops while this is true; it starts true so nothing polls before a QR exists, and
     * PostData sets it false when a request is sent.
     */
    private boolean isSuccess = true;
    /**
     * The live poller; the loop compares itself with this field, so a replaced or cleared thread
     * leaves its loop.
     */
    private Thread mResultThread = null;
    /**
     * Service fee returned with the payment URL; setAcctotal shows it beside the total only when
     * above 0.
     */
    private double mSxf = 0.0f;
    private String mWebid = "";

    private LinearLayout llType;
    TextView labType;
    private TextView btnType;

    /**
     * 生成二维码
     *
     * @param url    二维码字符串
     * @param width  二维码宽度(像素)
     * @param height 二维码高度(像素)
     * @return Bitmap
     */
    public static Bitmap CreateQRCode(String url, int width, int height) {
        // Empty input yields null, and so does any encoding failure caught below.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            // Zero margin lets the code modules fill the whole bitmap without a quiet zone.
            hints.put(EncodeHintType.MARGIN, 0);
            // 图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new MultiFormatWriter().encode(new String(url.getBytes("GBK"), "ISO-8859-1"), BarcodeFormat.QR_CODE, width, height, hints);
            int matrixWidth = bitMatrix.getWidth();
            int matrixHeight = bitMatrix.getHeight();
            // A new int array is all zero, which in ARGB is transparent, so only dark modules need
            // writing below and the view background shows elsewhere.
            int[] pixels = new int[matrixWidth * matrixHeight];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < matrixHeight; y++) {
                for (int x = 0; x < matrixWidth; x++) {
                    // Pixels are stored row by row: module (x, y) lands at y * matrixWidth + x,
                    // e.g. x=3, y=2 on a 100-wide matrix is index 203.
                    if (bitMatrix.get(x, y))
                        pixels[y * matrixWidth + x] = 0xFF000000;
                }
            }

            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
            return bitmap;
        } catch (Exception e) {
            Log.e("绘制二维码", "生成二维码出错：" + e.getMessage());
        }
        return null;
    }

    /**
     * 生成二维码
     */
    private void CreateQRCode(String data) {
        // Draws a square of iv_width pixels; a null result clears the image.
        Bitmap bitmap = CreateQRCode(data, iv_width, iv_width);
        iv_QR.setImageBitmap(bitmap);
    }

    private void PostData(String OrderNo) {
        // Sums the selected fee types over all rows; a zero total stops before any request is
        // made.
        double mAcctotal = gePayMoney();
        if (mAcctotal == 0.0) {
            showMsg("金额数据为0，无法生成二维码...");
            return;
        }
        JSONArray msg_Detail = new JSONArray();
        String mGoods = "付运费(";
        String mbillno = "";
        // Rows whose selected fees add up to 0 or less are left out of both the detail array and
        // the unit list; units A (10.0) and B (0.0) give mbillno "A" and mGoods "付运费(A)".
        for (int i = 0; i < mData.size(); i++) {
            JSONObject obj = mData.getJSONObject(i);
            double acc = 0;
            for (String temp : mMoneyTypes) {
                acc += getacc(obj, temp);
            }
            if (acc <= 0) continue;
            msg_Detail.add(obj);
            mbillno += obj.getString("unit") + ",";
            mGoods += obj.getString("unit") + ",";
        }
        // Drops the trailing comma and closes the parenthesis, but only when at least one row
        // qualified.
        if (mbillno.length() > 0) {
            mbillno = mbillno.substring(0, mbillno.length() - 1);
            mGoods = mGoods.substring(0, mGoods.length() - 1) + ")";
        }
        // The visible check image is the channel selection: "1" when chbWepay is shown, otherwise
        // "2".
        String payway = chbWepay.getVisibility() == View.VISIBLE ? "1" : "2";
        String key = (chbWepay.getVisibility() == View.VISIBLE ? "wepay:" : "alipay") + mbillno;
        // With a cached URL the QR is redrawn and polling restarted; without a scanned OrderNo
        // nothing is posted again, while a scanned value still falls through to a new post.
        mPayURL = mUrl.get(key);
        if (TextUtils.isEmpty(mPayURL)) {
            // Records the key with an empty placeholder until the server returns a URL.
            mUrl.put(key, "");
        } else {
            CreateQRCode(mPayURL);
            getPayRresult();  /// 生成二维码后轮询支付结果

            if (!TextUtils.isEmpty(OrderNo)) {

            } else {
                return;
            }
        }
        // Disables the button until the callback answers and lets polling run once it starts.
        btnCreate.setEnabled(false);
        isSuccess = false;
        // The two calls differ only in where the scanned value goes; the empty-OrderNo call passes
        // an empty string in that position.
        String strPost = TextUtils.isEmpty(OrderNo) ? PayForMoneyUtil.GetPostPayData(this, strunit, df_acc.format(mAcctotal), "", mGoods, msg_Detail, payway, mMoneyTypes, PayType, center_name, orderType, VehicleNo)
                : PayForMoneyUtil.GetPostPayData(this, strunit, df_acc.format(mAcctotal), OrderNo, "", mGoods, msg_Detail, payway, mMoneyTypes, PayType, center_name, orderType, VehicleNo);

        // The payload is sent as the form field datastr.
        strPost = "datastr=" + strPost;
        HttpUtils http = new HttpUtils();
        String url = "http://billing.example:9078/PayInfo.ashx";
        http.POSTPay(strPost, url, new HttpUtils.HttpCallBcak() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String strReturn, int position) {
                // UI updates from the response are posted to the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject mResult = JSON.parseObject(strReturn);
                            // Result holds a nested payload decoded by PayForMoneyUtil.getResult;
                            // a null decode is shown as an error.
                            JSONObject obj = PayForMoneyUtil.getResult(mResult.getString("Result"));
                            if (obj == null) {
                                showMsg("生成收款二维码出错...");
                                btnCreate.setEnabled(true);
                                return;
                            }
                            // State 1 stores the order number that polling queries, caches the URL
                            // under this request's key, records the fee, redraws the QR and total,
                            // and starts polling.
                            if (mResult.getInteger("State") == 1) {//生成二维码成功
                                mOrderNo = obj.getString("OrderNo");
                                mPayURL = obj.getString("Url");
                                mUrl.put(key, mPayURL);

                                mSxf = obj.getDouble("Sxf");
                                CreateQRCode(mPayURL);
                                setAcctotal();
                                mpaystart = SystemClock.currentThreadTimeMillis();
                                labResult.setText("正在等待支付结果，请勿进行其它操作...");
                                getPayRresult();/// 生成二维码后轮询支付结果
                            } else {
                                showMsg(obj.getString("Msg"));
                                // A duplicate-payment message from the server still triggers the
                                // write-back, since the fee has already been paid.
                                if (obj.getString("Msg").contains("同一单号同一费用不能重复支付")) {
                                    updateOrderAccdaishouState();
                                }
                                // Any refusal or parse failure sets isSuccess so no poller keeps
                                // querying a failed order.
                                isSuccess = true;
                            }
                        } catch (Exception ex) {
                            showMsg(ex.getMessage());
                            isSuccess = true;
                        }
                        btnCreate.setEnabled(true);
                    }
                });
            }

            @Override
            public void onFailure(final String strReturn) {
                showMsg(strReturn);
                // A transport failure leaves isSuccess false and only re-enables the button.
                isSuccess = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnCreate.setEnabled(true);
                    }
                });
            }
        });
    }

    private void getPayRresult() {//生成二维码后获取支付结果
        // Marks that a QR was produced; this value is returned to the caller as PaySuccess.
        isCreateCode = "1";
        // An existing poller is interrupted and its reference dropped, so its loop fails the
        // identity check; isSuccess is then reset so the new thread runs.
        if (mResultThread != null) {
            try {
                isSuccess = true;
                mResultThread.interrupt();
                mResultThread = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            isSuccess = false;
        }
        mResultThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The first query waits 5 s after the QR appears.
                SystemClock.sleep(5000);
                // Runs until payment is seen, onDestroy sets isSuccess, or another call replaces
                // this thread.
                while (!isSuccess && mResultThread == Thread.currentThread()) {
                    String strPost = PayForMoneyUtil.getSuccessPostNew(mOrderNo);
                    HttpUtils http = new HttpUtils();
                    strPost = "datastr=" + strPost;
                    // Blocking request made on this background thread.
                    final String strReturn = http.SinglePostPay(strPost, "http://billing.example:9078/PayInfo.ashx");
                    try {
                        JSONObject mResult = JSON.parseObject(strReturn);
                        JSONObject obj = PayForMoneyUtil.getResult(mResult.getString("Result"));
                        obj.getString("Msg");

                        if (mResult.getInteger("State") == 1) {//查询成功
                            // A non-empty PayDate is the only signal of payment; an empty one
                            // means the code is still unpaid.
                            if (!TextUtils.isEmpty(obj.getString("PayDate"))) {
                                Log.e("支付成功", (SystemClock.currentThreadTimeMillis() - mpaystart) / 1000L + "秒");
                                mpaystart = 0;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The loop may query again before this runnable runs, so
                                        // only the first success is handled.
                                        if (isSuccess) return;
                                        mOrderNo = "";
                                        btnCreate.setEnabled(false);
                                        isSuccess = true;
                                        // Clearing the cache and order number makes the next
                                        // PostData request a new URL instead of redrawing a paid
                                        // one.
                                        mUrl.clear();

                                        ViewGroup.LayoutParams lp = iv_QR.getLayoutParams();
                                        // The success image is shown as a square a third of the
                                        // screen width wide.
                                        lp.width = ConstValues.Screen_Width / 3;
                                        lp.height = lp.width;

                                        iv_QR.setImageResource(R.mipmap.ic_payment_success);
                                        labResult.setTextSize(ConstValues.M_TextSze);
                                        labResult.setText("支付成功！");
                                        iv_QR.invalidate();
                                        updateOrderAccdaishouState();
                                    }
                                });
                            } else {//未支付，继续循环

                                // Unpaid polls wait 5 s and skip the mQueryTime pause below.
                                SystemClock.sleep(5000);
                                continue;
                            }
                        } else {
                            Log.e("收钱啦", obj.toString());
                        }
                    } catch (Exception e) {
                        // Parse errors, including a null response, are only printed and the loop
                        // continues after the normal pause.
                        e.printStackTrace();
                    }
                    SystemClock.sleep(mQueryTime);//支付状态查询时间间隔
                }
            }
        });
        mResultThread.start();
    }

    /**
     * Returns the sum of getacc for every row and every selected type; rows [12.5] with types [现付]
     * give 12.5.
     */
    private double gePayMoney() {
        double total = 0;
        for (int i = 0; i < mData.size(); i++) {
            JSONObject obj = mData.getJSONObject(i);
            try {
                for (String temp : mMoneyTypes) {
                    total += getacc(obj, temp);
                }
            } catch (JSONException e) {
                // A bad field is reported and the amounts already added for that row stay in the
                // total.
                final Snackbar snackbar = Snackbar.make(iv_QR, e.getMessage(), Snackbar.LENGTH_SHORT);
                snackbar.show();
            }
        }
        return total;
    }

    private double getacc(JSONObject obj, String key) {
        double acc = 0;
        int m = -1;
        // Turns the type name into an index, then reads the matching field; names not listed, such
        // as "货款扣", map to -1 and count as 0.
        switch (key) {//PayType：0仅现付、1仅提付、2现提付
            case "现付":
                m = 0;
                break;
            case "提付":
                m = 1;
                break;
            case "代收货款":
                m = 2;
                break;
            case "回单付":
                m = 3;
                break;
            case "月结":
                m = 4;
                break;
            case "回扣":
                m = 5;
                break;
            case "中转回扣":
                m = 6;
                break;
        }
        switch (m) {
            case -1:
                acc = 0;
                break;
            case 0:
                acc = obj.getDouble("accnow");
                break;
            case 1:
                // For this and the next two types, when CustomID equals the listed value and
                // PayType is 0, the amount is read from accsrjincang instead.
                acc = obj.getDouble(ConstValues.getInstance().CustomID.equals("56942") && PayType == 0 ? "accsrjincang" : "accarrived");
                break;
            case 2:
                acc = obj.getDouble("accdaishou");
                break;
            case 3:
                acc = obj.getDouble(ConstValues.getInstance().CustomID.equals("56942") && PayType == 0 ? "accsrjincang" : "accback");
                break;
            case 4:
                acc = obj.getDouble(ConstValues.getInstance().CustomID.equals("56942") && PayType == 0 ? "accsrjincang" : "accmonth");
                break;
            case 5:
                acc = obj.getDouble("acchuikou");
                break;
            case 6:
                acc = obj.getDouble("outaccback");//中转回扣
                break;
        }
        return acc;
    }

    /**
     * Rows shown and paid; created in InitUI, which DataToUI depends on being called first.
     */
    JSONArray mData;
    PayMoneyAdapter adapter;
    private ScrollView src_main;

    @Override
    public void DataToUI() {
        // Starts with no QR created, so leaving at once reports "0" as PaySuccess.
        isCreateCode = "0";
        strunit = getIntent().getStringExtra("UnitStr");
        center_name = getIntent().getStringExtra("Center_name");
        PayType = getIntent().getIntExtra("PayType", 2);//0仅现付、1仅提付、2现提付;
        String AccType = getIntent().getStringExtra("AccType");
        VehicleNo = getIntent().getStringExtra("VehicleNo");
        String webid = getIntent().getStringExtra("VehicleName");
        String acc2 = getIntent().getStringExtra("mAcc");
        // A missing unit or center name stops here with a toast and leaves the list empty.
        if (TextUtils.isEmpty(strunit)) {
            Toast.makeText(this, "异常：付款运单号为空！", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(center_name)) {
            Toast.makeText(this, "异常：付款共配中心名称为空！", Toast.LENGTH_LONG).show();
            return;
        }
        // Types 0 and 2 hide the type selector and use AccType or "现付"; type 1 keeps the selector
        // with "提付" and "代收货款"; any other value selects every type.
        switch (PayType) {
            case 0://仅现付
                llType.setVisibility(View.GONE);
                AccType = TextUtils.isEmpty(AccType) ? "现付" : AccType;
                mMoneyTypes.add(AccType);
                labType.setText(AccType);
                break;
            case 1://仅提付
                mMoneyTypes.add("提付");
                mMoneyTypes.add("代收货款");
                labType.setText("提付,代收货款");
                break;
            case 2://现提付
                llType.setVisibility(View.GONE);
                AccType = TextUtils.isEmpty(AccType) ? "现付" : AccType;
                mMoneyTypes.add(AccType);
                labType.setText(AccType);
                break;
            default:
                mMoneyTypes.add("现付");
                mMoneyTypes.add("提付");
                mMoneyTypes.add("回单付");
                mMoneyTypes.add("月结");
                mMoneyTypes.add("货款扣");
                mMoneyTypes.add("代收货款");
                labType.setText("现付,提付,回单付,月结,货款扣,代收货款");
                break;
        }
        // Builds a single-row template: VehicleNo fills bsite, mAcc fills both accdaishou and
        // accnow, and UnitStr and VehicleName fill unit and webid.
        String payData = String.format("[{\"accchongzhi\":\"\",\"esite\":\"\",\"acchuokuankou\":0.0,\"consignee\":\"\",\"bsite\":\"%s\",\"shipper\":\"\"," +
                        "\"state\":0,\"middlesite\":\"\",\"accarrived\":0.0,\"consigneetel\":\"\",\"acchuikou\":0.0,\"consigneemb\":\"\",\"accdaishou\":\"%s\" ,\"accnow\":\"%s\" ," +
                        "\"unit\":\"%s\",\"shippermb\":\"\",\"accadd\":0.0,\"shippertel\":\"\"," +
                        "\"acctype\":\"现付\",\"accmonth\":0.0,\"webid\":\"%s\",\"accback\":0.0,\"billno\":\"20190417-0051-1\"}]"
                , VehicleNo, "" + acc2, "" + acc2, strunit, webid);

        JSONArray array = JSONObject.parseArray(payData);
        if (array.size() > 0) {
            mData.clear();
            mData.addAll(array);
            // A zero total ends the screen unless PayType is 2; finish does not return, so the
            // label and list are still filled below.
            if (gePayMoney() == 0 && PayType != 2) {
                Toast.makeText(this, "付款金额不对，无法收款", Toast.LENGTH_LONG).show();
                Intent mIntent = new Intent();
                mIntent.putExtra("PaySuccess", isCreateCode);
                setResult(RESULT_OK, mIntent);
                finish();
            }
            setAcctotal();

            // The list height is set so every row shows inside the scroll view, 81 times
            // ConstValues.Density per row, e.g. 243 px for one row at 3.
            int size = (int) (81 * ConstValues.Density * array.size());
            gv.getLayoutParams().height = size;
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, "付款金额不对，无法收款", Toast.LENGTH_LONG).show();
        }
    }


    final void setAcctotal() {
        // The count line uses HTML to color the number of rows.
        labNum.setText(Html.fromHtml(String.format("共<font color='#FF0000'>%s</font>票，合计", mData.size())));
        String acctotal = "";
        // With a fee of 0.08 and a total of 12.5 the label reads "¥:12.50 手续费¥:0.08"; without a
        // fee only the total is shown.
        if (mSxf > 0) {
            acctotal = String.format("%s <font color='#666666'><small>手续费</small></font>¥:%s", df_acc.format(gePayMoney()), df.format(mSxf));
        } else {
            acctotal = df_acc.format(gePayMoney());
        }
        labAcctotal.setText(Html.fromHtml("¥:" + acctotal));
    }

    private void showMsg(String msg) {
        // Snackbars anchor to chbWepay and are moved to the vertical center.
        Snackbar snackbar = Snackbar.make(chbWepay, msg, Snackbar.LENGTH_SHORT);
        ((FrameLayout.LayoutParams) snackbar.getView().getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
        snackbar.show();
    }


    @Override
    public int setContentLayout(Bundle savedInstanceState) {
        return R.layout.activity_receivables_new;
    }

    /**
     * "0" until getPayRresult runs, then "1"; every exit path returns it as PaySuccess.
     */
    String isCreateCode = "0";
    private String strunit = "";
    private String center_name = "";
    /**
     * Defaults to "2" unless the intent has orderType; it goes into the payment post and is the
     * paytype of the write-back.
     */
    private String orderType = "2";
    private String VehicleNo = "";

    @Override
    public void InitUI() {
        if (getIntent().hasExtra("orderType")) orderType = getIntent().getStringExtra("orderType");
        src_main = findViewById(R.id.src_main);
        rlyweapy = findViewById(R.id.rlyweapy);
        rlyalipay = findViewById(R.id.rlyalipay);
        chbWepay = findViewById(R.id.chbWepay);
        chbAlipay = findViewById(R.id.chbAlipay);
        labNum = findViewById(R.id.labNum);
        labAcctotal = findViewById(R.id.labAcctotal);
        labResult = findViewById(R.id.labResult);
        btnCreate = findViewById(R.id.btnCreate);
        btnScan = findViewById(R.id.btnScan);
        llType = findViewById(R.id.llType);
        labType = findViewById(R.id.labType);
        btnType = findViewById(R.id.btnType);
        iv_QR = findViewById(R.id.iv_QR);
        gv = findViewById(R.id.gv);
        // The back label returns the same result as the hardware back key.
        findViewById(R.id.labBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.putExtra("PaySuccess", isCreateCode);
                setResult(RESULT_OK, mIntent);
                finish();
            }
        });
        btnCreate.setOnClickListener(this);
        btnScan.setOnClickListener(this);
        chbWepay.setOnClickListener(this);
        chbAlipay.setOnClickListener(this);
        rlyalipay.setOnClickListener(this);
        rlyweapy.setOnClickListener(this);
        btnType.setOnClickListener(this);

        mData = new JSONArray();
        adapter = new PayMoneyAdapter();
        gv.setAdapter(adapter);

        // The QR is drawn at 60% of the screen width.
        iv_width = (int) (ConstValues.Screen_Width * 0.6);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed results are ignored; a scan result posts the payment with the scanned
        // text as OrderNo.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_scan) {
            PostData(data.getExtras().getString("result", ""));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private static final int REQUEST_CODE_scan = 22;

    @Override
    public void onClick(View v) {
        if (v == btnCreate) {
            PostData("");
        } else if (v == btnScan) {
            // Checks the amount before opening the scanner, as PostData would refuse a zero total
            // anyway.
            double mAcctotal = gePayMoney();
            if (mAcctotal == 0.0) {
                showMsg("金额数据为0，无法生成二维码...");
                return;
            }
            startActivityForResult(new Intent(ReceivablesNewActivity.this, QR_ScanActivityCapture.class), REQUEST_CODE_scan);
        } else if (v == rlyweapy) {
            // Showing one check image and hiding the other is how the channel choice is stored for
            // PostData.
            chbWepay.setVisibility(View.VISIBLE);
            chbAlipay.setVisibility(View.GONE);
        } else if (v == chbAlipay || v == rlyalipay) {
            chbAlipay.setVisibility(View.VISIBLE);
            chbWepay.setVisibility(View.GONE);
        } else if (v == btnType) {
            // The dialog offers single selection; the chosen type replaces mMoneyTypes, then the
            // label, rows and total are refreshed.
            String[] items = PayType == 1 ? new String[]{"提付", "代收货款"} : new String[]{"现付", "提付", "代收货款", "回单付", "月结"};
            SearchMultipleDialog searchDialog = new SearchMultipleDialog(this);
            searchDialog.setEditVisibity(View.GONE);
            searchDialog.setSingleItems(true);
            searchDialog.BindData(items);
            searchDialog.setOnClickListener(new SearchMultipleDialog.OnClickListener() {
                @Override
                public void OnClick(ArrayList<Object> data) {
                    mMoneyTypes.clear();
                    String key = "";
                    for (Object obj : data) {
                        mMoneyTypes.add(obj.toString());
                        key += obj.toString() + ",";
                    }
                    if (key.length() > 0) {
                        key = key.substring(0, key.length() - 1);
                    }
                    labType.setText(key);
                    adapter.notifyDataSetChanged();
                    setAcctotal();
                }
            });
            searchDialog.show();
        }
    }

    /**
     * 查询运单
     */
    private void QueryTYD(String unitStr) {
        // Loads rows for the given units through a stored procedure call and fills the list the
        // same way DataToUI does.
        XMLHelper xml = new XMLHelper("QSP_PAY_TYD_HX_APP_V3");
        xml.AddParams("unit", unitStr);
        new HttpUtilsNewT9(xml) {
            @Override
            public void onResult(String T9result, boolean isSuccess) {
                if (isSuccess) {
                    try {
                        JSONArray dataInfo = JSONObject.parseArray(T9result);
                        if (dataInfo.size() > 0) {
                            mData.clear();
                            mData.addAll(dataInfo);
                            // As in DataToUI, a zero total closes the screen unless PayType is 2.
                            if (gePayMoney() == 0 && PayType != 2) {
                                Toast.makeText(ReceivablesNewActivity.this, "付款金额不对，无法收款", Toast.LENGTH_LONG).show();
                                finish();
                            }
                            setAcctotal();
                            int size = (int) (81 * ConstValues.Density * dataInfo.size());
                            gv.getLayoutParams().height = size;
                            adapter.notifyDataSetChanged();
                        } else {
                            showMsg("请检查运单号是否正确...");
                        }
                    } catch (JSONException e) {
                        showMsg(e.getMessage() + "");
                    }
                    // Waits briefly before scrolling the page back to the top.
                    SystemClock.sleep(200);
                    src_main.scrollTo(0, 0);
                } else {
                    showMsg(T9result);
                }
            }
        };

    }

    @Override
    protected void onDestroy() {
        Log.e("rece", "onDestroy: ");
        // Setting isSuccess lets the poller leave its loop on its next check; the thread is not
        // interrupted here.
        if (mResultThread != null) {
            isSuccess = true;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // Back returns PaySuccess to the caller instead of the default back behaviour.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Intent mIntent = new Intent();
                mIntent.putExtra("PaySuccess", isCreateCode);
                setResult(RESULT_OK, mIntent);
                finish();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void updateOrderAccdaishouState() {
        // Without a unit the write-back is not sent and a failure toast is shown.
        if (TextUtils.isEmpty(strunit)) {
            Toast.makeText(this, "付款回写失败", Toast.LENGTH_LONG).show();
            return;
        }
        // Sends the units as ord_id and orderType as paytype; a successful reply is only logged,
        // and a failure is shown as a toast.
        JSONHelper jsonHelper = new JSONHelper("U_WAYBILL_DETAIL_ACCDAISHOU_APP");
        jsonHelper.AddParams("ord_id", strunit);
        jsonHelper.AddParams("paytype", orderType);
        new HttpUtilsNew(jsonHelper) {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(String orderDetailsInfo, boolean isSuccess) {
                Log.e("OrderDetails2", "onResult: " + orderDetailsInfo);
                try {
                    if (isSuccess) {
                        Log.e("OrderDetails2", "回写成功 onResult: " + orderDetailsInfo);
                    } else {
                        Toast.makeText(ReceivablesNewActivity.this, "付款回写失败" + orderDetailsInfo, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ReceivablesNewActivity.this, "付款回写失败" + orderDetailsInfo, Toast.LENGTH_LONG).show();
                }
            }
        };
    }


    /**
     * Renders each row of mData with its route, unit, nonzero fee types and their sum, plus a
     * delete button.
     */
    class PayMoneyAdapter extends BaseAdapter {

        private PayMoneyAdapter() {
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are not used, so every row returns 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HolderView hv;
            // Reuses recycled row views through the holder stored in the view tag.
            if (convertView == null) {
                hv = new HolderView();
                convertView = LayoutInflater.from(ReceivablesNewActivity.this).inflate(R.layout.layout_pay_item_new, parent, false);
                hv.labInfo = convertView.findViewById(R.id.labInfo);
                hv.labAccount = convertView.findViewById(R.id.labAccount);
                hv.ivDelete = convertView.findViewById(R.id.iv_delete);
                convertView.setTag(hv);
            } else {
                hv = (HolderView) convertView.getTag();
            }
            JSONObject obj = mData.getJSONObject(position);

            // The route joins bsite, an optional middlesite and esite with arrows, e.g. "A→B→C" or
            // "A→C" when middlesite is empty.
            String route = obj.getString("bsite");
            route += TextUtils.isEmpty(obj.getString("middlesite")) ? "" : ("→" + obj.getString("middlesite"));
            route += "→" + obj.getString("esite");


            String text = String.format("%s %s ", route, obj.getString("unit"), route);
            hv.labInfo.setText(text);

            String type = "";
            double accarrived = 0;
            ///去掉费用为 '0'的类型
            for (String temp : mMoneyTypes) {
                double acc = getacc(obj, temp);
                if (acc == 0) {
                    continue;
                }
                accarrived += acc;
                type += temp + "+";
            }

            if (type.length() > 0) {
                type = type.substring(0, type.length() - 1);
            }

            text = String.format("%s <font color='#1A6EEA'>¥%s</font>", type, df.format(accarrived));
            hv.labAccount.setText(Html.fromHtml(text));
            // Selecting the label lets its text scroll when it is too long to fit.
            hv.labInfo.setSelected(true);
            // The listener is set again on every bind, so it removes the row at the position shown
            // now and then updates the total.
            hv.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mData.remove(position);
                    adapter.notifyDataSetChanged();
                    setAcctotal();
                }
            });
            return convertView;
        }

        class HolderView {
            TextView labInfo;
            TextView labAccount;
            ImageView ivDelete;
        }

    }


}
