/*
 * Shows one tab of a driver's order list, chosen by a tag string, as a pull-to-refresh list with a
 * coloured totals line. The list holds waybills or, on the approval-record tab, fee applications.
 * Row buttons come back through orderControl, which opens the dialog for that action. After any
 * required pictures are uploaded, the matching server function runs and the list is reloaded. The
 * host activity must forward its results to onActivityResult: picked images go to whichever dialog
 * is showing, and camera shots go to the Baidu OCR SDK to fill ID-card or weighing fields. The
 * context is cast to MainActivity, BaseActivity and Activity, so it has to be such an activity.
 */
package com.qualaro.jdwldriver.activity.main.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.GroupBasicInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.qualaro.jdwlchat.activity.ChatActivity;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.activity.main.MainActivity;
import com.qualaro.jdwldriver.activity.order.AccReimbursementNewActivity;
import com.qualaro.jdwldriver.activity.order.OrderMapNew2Activity;
import com.qualaro.jdwldriver.activity.pay.ReceivablesNewActivity;
import com.qualaro.jdwldriver.adapter.AccReimbursementAdapter;
import com.qualaro.jdwldriver.adapter.MyOrderListOLDAdapter;
import com.qualaro.jdwldriver.base.BaseActivity;
import com.qualaro.jdwldriver.model.FeeApply;
import com.qualaro.jdwldriver.model.ImageInfo;
import com.qualaro.jdwldriver.model.OrderInfoNew;
import com.qualaro.jdwldriver.model.OrderNumInfo;
import com.qualaro.jdwldriver.model.User;
import com.qualaro.jdwldriver.utils.BroadcastUtil;
import com.qualaro.jdwldriver.utils.CalculateUtils;
import com.qualaro.jdwldriver.utils.ConstValues;
import com.qualaro.jdwldriver.utils.DateUtils;
import com.qualaro.jdwldriver.utils.FileUtil;
import com.qualaro.jdwldriver.utils.HandlerUtils;
import com.qualaro.jdwldriver.utils.HttpUtilsNew;
import com.qualaro.jdwldriver.utils.IMLoginUtile;
import com.qualaro.jdwldriver.utils.JSONHelper;
import com.qualaro.jdwldriver.widget.AccUpdateDialog;
import com.qualaro.jdwldriver.widget.AccUpdateNewDialog;
import com.qualaro.jdwldriver.widget.ChoiceDateDialog;
import com.qualaro.jdwldriver.widget.LoadingGoodsDialog;
import com.qualaro.jdwldriver.widget.PrintDialog;
import com.qualaro.jdwldriver.widget.SignDialog;
import com.qualaro.jdwldriver.widget.UIDialog;
import com.qualaro.jdwldriver.widget.WeightBillDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself with HandlerUtils as the refresh callback, but its callback method is empty, so
 * list reloads go through RefreshData instead.
 */
public class MyOrderListOldControl extends RelativeLayout implements HandlerUtils.RefreshCallBack {

    /**
     * Request code for the payment cashier screen that getTheMoney opens. An OK result for this
     * code, or for REQUEST_ACC, makes onActivityResult call RefreshData.
     */
    public static final int PAY_ORDER_DAISHOU = 4001;
    /**
     * Request code for the reimbursement screen opened by the 费用报销 action.
     */
    private static final int REQUEST_ACC = 4002;
    /**
     * Kept as the host context. Other methods cast it to MainActivity, BaseActivity or Activity to
     * read the location and to start activities for a result.
     */
    Context mContext;
    /**
     * Tab tag set by the three-argument constructor. InitUI and RefreshData compare it by exact
     * string to pick the adapter, the date row and the order_state code.
     */
    private String orderstatus;//页签
    private MyOrderListOLDAdapter adapter;
    /**
     * Parent control that receives the per-state order counts parsed from the msg1 part of each
     * list reply.
     */
    private MyOrderControlOld control;
    private SwipeRefreshLayout refreshLayout;
    private ListView lvOrder;
    private HandlerUtils handlerUtils;
    /**
     * Handed to the adapter by reference, so reloads clear and refill this same list instead of
     * replacing it, then notify the adapter. total and gotoMap read it too.
     */
    private List<OrderInfoNew> mdata = new ArrayList<>();
    /**
     * Backing list for the fee adapter on the approval-record tab, refilled in place for the same
     * reason as mdata.
     */
    private List<FeeApply> mFeeData = new ArrayList<>();
    private LinearLayout llnone;
    /**
     * Passed unchanged to whichever adapter InitUI creates, and not reassigned anywhere in this
     * class.
     */
    private int mainatate = -1;
    /**
     * Computed once in InitUI. The ID-card camera writes the front-side photo to this path, and
     * recIDCard reads it back for OCR.
     */
    private String mIDCardPath = "";
    /**
     * Order id of the latest collect or print action, set just before the request that uses it.
     */
    private String mOrd_id;
    /**
     * Picture paths for the direct-load and sign dialogs. Each commit clears the list before
     * filling it, so only the latest selection is uploaded.
     */
    private ArrayList<String> retuerImgs = new ArrayList<>();
    /**
     * Picture paths for the exception report, cleared and refilled on each commit.
     */
    private ArrayList<String> ErrorImgs = new ArrayList<>();
    private ArrayList<String> AccupdateImgs = new ArrayList<>();
    /**
     * Picture paths shared by both weighing dialogs, cleared and refilled on each commit.
     */
    private ArrayList<String> wightImgs = new ArrayList<>();
    /**
     * Images from the picture selector, capped at five in onActivityResult before they are handed
     * to the open dialog.
     */
    private ArrayList<ImageInfo> mImgs = new ArrayList<>();
    /**
     * The dialogs are kept in fields so that onActivityResult can reach the one currently showing
     * when a picked image or an OCR result comes back.
     */
    private SignDialog signDialog;
    private AccUpdateNewDialog accUpdateDialog;
    private AccUpdateDialog errorDialog;
    private LoadingGoodsDialog loadingGoodsDialog;
    private WeightBillDialog weightBillDialog;
    private WeightBillDialog weightBillDialog2;
    /**
     * wholeFormat rounds to a whole number (1234.6 gives "1235"). oneDecimalFormat keeps at most
     * one decimal (12.0 gives "12"). twoDecimalFormat keeps at most two (88.456 gives "88.46").
     */
    private DecimalFormat wholeFormat = new DecimalFormat("#");//格式化小数
    private DecimalFormat oneDecimalFormat = new DecimalFormat("0.#");
    private DecimalFormat twoDecimalFormat = new DecimalFormat("0.##");
    private TextView tvTotal;
    /**
     * Customer-service gids joined with "@", built by getCustomerService. errorUpdate refuses to
     * send a report while it is empty, and clears it after a successful report, so the next report
     * needs a new lookup.
     */
    private String CustomerServiceName = "";
    /**
     * Intent extra key under which the chat group id is passed to ChatActivity.
     */
    private static final String GROUP_ID = "groupId";//标记指定会话的ID
    /**
     * A fresh path is taken each time the weighing dialog opens the camera. onActivityResult reads
     * it for OCR, so it must not change between opening the camera and the result.
     */
    private String mDriverPath = "";
    /**
     * Request codes for the ID-card camera and the weighing-slip camera, told apart in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_CAMERA_IDCARD = 102;
    private static final int REQUEST_CODE_CAMERA_Bill = 104;//磅单相机
    /**
     * Parses stored remark dates for the loading and signing remarks shown in the dialogs.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Only created on the approval-record tab, while adapter is only created on the others, so
     * code reaching both checks for null.
     */
    private AccReimbursementAdapter accAadapter;
    /**
     * The date range row and its two texts. tvTime1 empty means no range has been picked yet,
     * which RefreshData takes as the cue to ask for one.
     */
    private LinearLayout llTime;
    TextView tvTime1, tvTime2;
    /**
     * Date picker created lazily by whichever of RefreshData or the date row needs it first, then
     * reused.
     */
    ChoiceDateDialog dialog;


    public MyOrderListOldControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        InitUI();
    }

    public MyOrderListOldControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        InitUI();
    }

    /**
     * Constructor used with a tab tag and the parent control. The tag is stored before InitUI runs
     * because InitUI chooses the adapter and the date row from it.
     */
    public MyOrderListOldControl(Context context, String tag, MyOrderControlOld myOrderControl) {
        super(context);
        mContext = context;
        this.orderstatus = tag;
        control=myOrderControl;
        InitUI();
    }

    /**
     * Inflates the layout, binds the views, picks the adapter for the tab and wires the listeners.
     * An exception is only printed, which leaves the view partly set up.
     */
    private void InitUI() {

        try {
            // The ID-card photo path is fixed here, so every ID-card capture overwrites the same
            // file.
            mIDCardPath = FileUtil.getImageSaveFile(mContext, "IDCard");
            handlerUtils = new HandlerUtils(mContext);
            handlerUtils.setOnRefreshCallBack(this);

            // Attaches the inflated layout to this RelativeLayout, which is why findViewById on
            // this view finds the children.
            LayoutInflater.from(mContext).inflate(R.layout.view_my_order_list_new, this);
            refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshTask);
            refreshLayout.setColorSchemeColors(mContext.getResources().getColor(R.color.baseColor));
            lvOrder = (ListView) findViewById(R.id.lvOrder);
            llnone = (LinearLayout) findViewById(R.id.llnone);
            llTime = (LinearLayout) findViewById(R.id.llTime);
            tvTime1 = (TextView) findViewById(R.id.tvTime1);
            tvTime2 = (TextView) findViewById(R.id.tvTime2);
            tvTotal = (TextView) findViewById(R.id.tvTotal);
            // Only these two tabs send a t1/t2 date range in RefreshData, so the range row is
            // shown just for them.
            if (orderstatus.equals("已完成") || orderstatus.equals("审批记录")) {
                llTime.setVisibility(VISIBLE);
            } else {
                llTime.setVisibility(GONE);
            }
            // The approval-record tab lists FeeApply rows from mFeeData, and every other tab lists
            // OrderInfoNew rows from mdata.
            if (orderstatus.equals("审批记录")) {
                accAadapter = new AccReimbursementAdapter(mContext, mFeeData, mainatate);
                lvOrder.setAdapter(accAadapter);
            } else {
                adapter = new MyOrderListOLDAdapter(mContext, mdata, mainatate);
                lvOrder.setAdapter(adapter);
            }
            // Runs after the adapter is created because it registers the row-action callback on
            // it.
            initListener();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Left empty, so HandlerUtils refresh callbacks do not reload this list.
     */
    @Override
    public void OnRefreshData(int UI_id) {

    }

    /**
     * Loads the current tab from the server. On the two date tabs, with no start date picked yet,
     * it only shows the date picker and returns. Picking dates fills both texts and calls
     * RefreshData again, which now gets past this check and sends the query.
     */
    public void RefreshData() {

        if (TextUtils.isEmpty(tvTime1.getText().toString()) && (orderstatus.equals("已完成") || orderstatus.equals("审批记录"))) {
            if (dialog == null) {
                dialog = new ChoiceDateDialog(mContext);
                dialog.setOnClickListener(new ChoiceDateDialog.OnClickListener() {
                    @Override
                    public void OnClick(String t1, String t2) {
                        Log.e("Dispatch", "OnClick: t1" + t1 + " t2" + t2);
                        tvTime1.setText(t1);
                        // Keeps only the text before the first space of the end value. The query
                        // later appends 23:59:59 so the range runs to the end of that day.
                        tvTime2.setText(t2.split(" ")[0]);
                        RefreshData();
                    }
                });
            }

            dialog.show();
            return;
        }
        // Shows the pull spinner while the request runs. onResult hides it on every path except
        // when an exception is thrown before that line.
        refreshLayout.setRefreshing(true);
        JSONHelper JH = new JSONHelper("Query", "QSP_GET_Chauffer_MyWaybill_APP", true);

        // Each tab sends its own order_state code. A tag matching none of these sends no
        // order_state at all.
        if (orderstatus.equals("待接单"))
        {
            JH.AddParams("order_state", "2");
        } else if (orderstatus.equals("待装货")) {
            JH.AddParams("order_state", "5");
        } else if (orderstatus.equals("待签收")) {
            JH.AddParams("order_state", "3");
        } else if (orderstatus.equals("已完成")) {
            JH.AddParams("order_state", "4");
            // t1 is sent as picked. t2 gets a time suffix so the whole last day is included.
            JH.AddParams("t1", tvTime1.getText().toString());
            JH.AddParams("t2", tvTime2.getText().toString() + "  23:59:59");
        } else if (orderstatus.equals("审批记录")) {
            JH.AddParams("order_state", "10");
            JH.AddParams("t1", tvTime1.getText().toString());
            JH.AddParams("t2", tvTime2.getText().toString() + "  23:59:59");
        } else if (orderstatus.equals("取消/退货")) {
            JH.AddParams("order_state", "999");
        }

        // Sends the driver location kept by MainActivity, or "0"/"0" when none is known yet.
        if (((MainActivity) mContext).bsiteAddressInfo != null) {
            JH.AddParams("lat", ((MainActivity) mContext).bsiteAddressInfo.getLatitude());
            JH.AddParams("lng", ((MainActivity) mContext).bsiteAddressInfo.getLongitude());
        } else {
            JH.AddParams("lat", "0");
            JH.AddParams("lng", "0");
        }
        // No other call is made on the instance, so constructing it issues the request, and the
        // reply arrives in onResult.
        new HttpUtilsNew(JH, true) {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(String s, boolean isTrue) {
                Log.e("Myorder2...", "onResult: " + s);
                try {
                    handlerUtils.CloseProgressDialog();
                    refreshLayout.setRefreshing(false);
                    if (orderstatus.equals("审批记录")) {
                        mFeeData.clear();
                        JSONObject jsonObject = JSON.parseObject(s);
                        // JSON.parseArray yields null for a missing msg2, and addAll then throws,
                        // which lands in the catch that shows the empty state.
                        List<FeeApply> feeApplies = JSON.parseArray(jsonObject.getString("msg2"), FeeApply.class);
                        mFeeData.addAll(feeApplies);
                        if (mFeeData.size() == 0) {
                            llnone.setVisibility(VISIBLE);
                        } else {
                            llnone.setVisibility(GONE);
                        }
                        if (accAadapter != null)
                            accAadapter.notifyDataSetChanged();
                    } else if (isTrue && !TextUtils.isEmpty(s)) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        List<OrderInfoNew> orderInfos = JSON.parseArray(jsonObject.getString("msg"), OrderInfoNew.class);
                        // The list is cleared only after parsing succeeds, so a reply that fails
                        // to parse goes to the catch, which clears it there instead.
                        mdata.clear();
                        mdata.addAll(orderInfos);
                        adapter.notifyDataSetChanged();
                        // Per-state counts go up to the parent control so it can label its tabs.
                        List<OrderNumInfo> numInfoList = JSON.parseArray(jsonObject.getString("msg1"), OrderNumInfo.class);
                        control.setOrderNumInfo(numInfoList);
                        if (mdata.size() == 0) {
                            llnone.setVisibility(VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            llnone.setVisibility(GONE);
                        }
                    } else {
                        // A failed or empty reply still recomputes totals, so the totals line
                        // drops to zero for the emptied list.
                        llnone.setVisibility(VISIBLE);
                        mdata.clear();
                        adapter.notifyDataSetChanged();
                        total();
                        Toast.makeText(mContext, s, Toast.LENGTH_LONG).show();
                        return;
                    }
                    total();
                } catch (Exception e) {
                    // Any parse or view error empties the order list, refreshes whichever adapter
                    // exists and shows the raw reply text.
                    llnone.setVisibility(VISIBLE);
                    mdata.clear();
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    if (accAadapter != null)
                        accAadapter.notifyDataSetChanged();
                    total();
                    Toast.makeText(mContext, s, Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    /**
     * Wires the date row, pull-to-refresh and row actions. Any exception, for example when adapter
     * was not created on the approval tab, is only printed.
     */
    private void initListener() {
        try {
            // Tapping the date row opens the picker at any time. A new range triggers a reload,
            // just like the first pick inside RefreshData.
            llTime.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (dialog == null) {
                        dialog = new ChoiceDateDialog(mContext);
                        dialog.setOnClickListener(new ChoiceDateDialog.OnClickListener() {
                            @Override
                            public void OnClick(String t1, String t2) {
                                Log.e("Dispatch", "OnClick: t1" + t1 + " t2" + t2);
                                tvTime1.setText(t1);
                                tvTime2.setText(t2.split(" ")[0]);
                                RefreshData();
                            }
                        });
                    }

                    dialog.show();
                }
            });
            // A pull gesture reloads the tab with the range already picked.
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    RefreshData();
                }
            });
            // Row buttons report an action label, order id, centre name, group id, row position
            // and vehicle number, all forwarded to orderControl.
            adapter.setControlInterface(new MyOrderListOLDAdapter.ControlInterface() {
                @Override
                public void control(String type, String OrderNo, String CenterName, String groupId, int position, String vehicleNo) {
                    Log.e("点击", "control: type");
                    orderControl(type, OrderNo, CenterName, groupId, position, vehicleNo);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Dispatches a row action by its label. position indexes mdata, and the branches that read
     * mdata check it against the current size first. A label matching no branch falls to the last
     * block, which opens the signing flow.
     */
    private void orderControl(String type, String OrderNo, String CenterName, String groupId, int position, String vehicleNo) {
        try {
            // Accepting an order asks for confirmation first. Only the 接单 button calls reception,
            // while 取消 just closes.
            if (type.equals("接单")) {
                final UIDialog dlg = new UIDialog(mContext);

                dlg.setMessage("是否确认接单");
                dlg.AddButton("取消");
                dlg.AddButton("接单", new UIDialog.OnClickListener() {
                    @Override
                    public void OnClick(final UIDialog dialog, String itemText) {
                        // position is checked against mdata when the button is pressed, not when
                        // the row was tapped, because a reload in between can shorten the list.
                        if (mdata != null && mdata.size() > position) {
                            reception(mdata.get(position));
                        } else {
                            handlerUtils.ShowToase("异常：接单操作 数组越界382");
                        }
                    }
                });
                dlg.show();
                dlg.show();
            } else if (type.equals("直接装货")) {
                // Direct loading needs at least one photo. The upload then goes on to ship through
                // uploadPic type 3.
                loadingGoodsDialog = new LoadingGoodsDialog(mContext);
                // The remark date is parsed with sdf's "yyyy-MM-dd HH:mm:ss" and shown as "MM-dd
                // HH:mm". A date in any other format is left out.
                if (mdata != null && mdata.size() > position && !TextUtils.isEmpty(mdata.get(position).getShipremark())) {
                    loadingGoodsDialog.setLoadRemark("装货备注：" + DateUtils.ToRemarkString(sdf, mdata.get(position).getShipremarkdate(), mdata.get(position).getShipremark()));
                }

                // The commit hands back the chosen images. Their paths are uploaded, and an empty
                // selection only shows a toast.
                loadingGoodsDialog.setListener(new LoadingGoodsDialog.OnDialogListener() {
                    @Override
                    public void OnDialogCommitListener(ArrayList<ImageInfo> list) {
                        {

                            retuerImgs.clear();
                            for (int i = 0; i < list.size(); i++) {
                                retuerImgs.add(list.get(i).getPath());
                            }
                            if (retuerImgs.size() > 0)
                                uploadPic(3, retuerImgs, "", "", OrderNo, groupId);
                            else
                                Toast.makeText(mContext, "最少上传一张图片", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                loadingGoodsDialog.show();
            } else if (type.equals("现付收款")) {
                // Cash collection calls getTheMoney with PayType 2, and only when the order's
                // pay_type is exactly 现付. Otherwise nothing happens.
                if (mdata != null && mdata.size() > position) {
                    mOrd_id = OrderNo;
                    OrderInfoNew orderInfoNew = mdata.get(position);
                    if (orderInfoNew.getPay_type().equals("现付")) {
                        getTheMoney(mOrd_id, CenterName, 2, vehicleNo);
                    }
                } else {
                    handlerUtils.ShowToase("异常：收款操作 数组越界451");
                }
            } else if (type.equals("收款")) {
                // The 收款 action uses PayType 1, which getTheMoney sends as 到付 and labels as
                // cash-on-delivery collection.
                if (mdata != null && mdata.size() > position) {
                    mOrd_id = OrderNo;
                    getTheMoney(mOrd_id, CenterName, 1, vehicleNo);
                } else {
                    handlerUtils.ShowToase("异常：收款操作 数组越界451");
                }
            } else if (type.equals("打印")) {
                // Printing fetches the waybill print data and opens PrintDialog with the first
                // object of the returned array. A reply that fails to parse is only printed.
                mOrd_id = OrderNo;
                JSONHelper JH = new JSONHelper("Query", "Q_Get_Waybill_Print_Data");
                JH.AddParams("ord_id", mOrd_id);
                new HttpUtilsNew(JH) {
                    @Override
                    public void onStart() {
                        handlerUtils.SHOWPROGRESSDIALOG();
                    }

                    @Override
                    public void onResult(String s, boolean isTrue) {
                        handlerUtils.CloseProgressDialog();
                        try {
                            JSONArray jsonArray = JSONArray.parseArray(s);
                            new PrintDialog(mContext, jsonArray.getJSONObject(0)).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
            } else if (type.equals("费用报销")) {
                // The reimbursement screen is opened for a result. An OK return reloads the list
                // through onActivityResult.
                Intent intent = new Intent(mContext, AccReimbursementNewActivity.class);
                intent.putExtra("ord_id", OrderNo);
                ((Activity) mContext).startActivityForResult(intent, REQUEST_ACC);
            } else if (type.equals("回单确认中")) {
                if (handlerUtils == null) {
                    return;
                }
                // Only shows a message. handlerUtils is checked first because ShowError is called
                // on it.
                handlerUtils.ShowError("回单确认中，请等待调度审批，审批后即可发起运费申请");
            } else if (type.equals("联系客服")) {

                // Both branches look up customer service first: type 0 then opens the chat through
                // LXKF, and type 1 opens the exception dialog.
                getCustomerService(OrderNo, groupId, 0);
            } else if (type.equals("异常")) {
                getCustomerService(OrderNo, groupId, 1);
            } else if (type.equals("装货")) {
                // Loading with a weighing slip needs two or more photos. Its commit goes through
                // uploadPic type 4 to weightBill, and its OCR button opens the slip camera.
                weightBillDialog = new WeightBillDialog(mContext);
                weightBillDialog.setListener(new WeightBillDialog.OnDialogListener() {
                    @Override
                    public void OnDialogCommitListener(String bddate, String remark, String bdweight, ArrayList<ImageInfo> list) {
                        wightImgs.clear();
                        for (int i = 0; i < list.size(); i++) {
                            wightImgs.add(list.get(i).getPath());
                        }
                        // The dialog's weight and remark are passed in the remark and signCode
                        // slots of uploadPic, which hands them on to weightBill in that order.
                        if (wightImgs.size() >= 2)
                            uploadPic(4, wightImgs, bdweight, remark, OrderNo, "");
                        else
                            Toast.makeText(mContext, "必须上传两张以上图片", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void OnDialogOCRListener(View view) {

                        Activity activity = (Activity) mContext;
                        // A new file path is taken for every shot. onActivityResult reads it
                        // through mDriverPath once the camera returns.
                        mDriverPath = FileUtil.getImageSaveFile(mContext, "Driver");
                        Intent intent = new Intent(mContext, CameraActivity.class);
                        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, mDriverPath);
                        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_GENERAL);
                        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA_Bill);
                    }
                });

                weightBillDialog.show();
            } else if (type.equals("电子过磅")) {
                // Electronic weighing uses a second dialog instance with the same two-photo
                // minimum, and commits through uploadPic type 5 to onlyWeightBill. Its OCR button
                // does nothing.
                weightBillDialog2 = new WeightBillDialog(mContext);
                weightBillDialog2.setListener(new WeightBillDialog.OnDialogListener() {
                    @Override
                    public void OnDialogCommitListener(String bddate, String remark, String bdweight, ArrayList<ImageInfo> list) {
                        wightImgs.clear();
                        for (int i = 0; i < list.size(); i++) {
                            wightImgs.add(list.get(i).getPath());
                        }
                        if (wightImgs.size() >= 2)
                            uploadPic(5, wightImgs, bdweight, remark, OrderNo, "");
                        else
                            Toast.makeText(mContext, "必须上传两张以上图片", Toast.LENGTH_LONG).show();
                    }

                    // With no camera launched here, only the first weighing dialog ever receives
                    // OCR weights in recWeightBillNew.
                    @Override
                    public void OnDialogOCRListener(View view) {

                    }
                });

                weightBillDialog2.show();
            } else if (type.equals("磅单未审核")) {
                // For this label the adapter's groupId argument carries a flag, and "0" selects
                // the message asking for a weighing slip upload.
                handlerUtils.ShowError(groupId.equals("0") ? "未上传磅单,请先上传磅单" : "费用未审核，请刷新后再试");
            } else {
                // Signing path: shows the collection amount and receipt type of the order and any
                // sign remark, then uploads at least one photo through uploadPic with type 0.
                List<String> list = new ArrayList<>();

                if (mdata != null && mdata.size() > position) {

                    // A collection amount above zero is shown as double text, so 150 appears as
                    // "150.0". The receipt type becomes a one-item list when it is not empty.
                    double collectAmount = mdata.get(position).getCol_of_goods();
                    String hd = mdata.get(position).getReceipt_type();
                    if (!TextUtils.isEmpty(hd)) {
                        list.add(hd);
                    }
                    signDialog = new SignDialog(mContext);
                    if (collectAmount > 0)
                        signDialog.setAccdaishou(collectAmount + "");
                    if (list.size() > 0)
                        signDialog.setHuidanData(list);
                    if (mdata != null && mdata.size() > position && !TextUtils.isEmpty(mdata.get(position).getSignremark())) {
                        signDialog.setLoadRemark("签收备注：" + DateUtils.ToRemarkString(sdf, mdata.get(position).getSignremarkdate(), mdata.get(position).getSignremark()));
                    }

                    // The signer name and code typed or filled by OCR travel through uploadPic's
                    // remark and signCode slots to sign.
                    signDialog.setListener(new SignDialog.OnDialogListener() {
                        @Override
                        public void OnDialogCommitListener(String signname, String signCode, final ArrayList<ImageInfo> list) {

                            retuerImgs.clear();
                            for (int i = 0; i < list.size(); i++) {
                                retuerImgs.add(list.get(i).getPath());
                            }
                            if (retuerImgs.size() > 0)
                                uploadPic(0, retuerImgs, signname, signCode, OrderNo, groupId);
                            else
                                Toast.makeText(mContext, "最少上传一张图片", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void OnDialogOCRListener(View view) {

                            // The ID-card camera writes to the fixed mIDCardPath, and
                            // onActivityResult sends that file to recIDCard for the front side.
                            Intent intent = new Intent(mContext, CameraActivity.class);
                            intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, mIDCardPath);
                            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
                            ((BaseActivity) mContext).startActivityForResult(intent, REQUEST_CODE_CAMERA_IDCARD);
                        }
                    });

                    signDialog.show();
                } else {
                    handlerUtils.ShowToase("异常：签收操作 数组越界589");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Strips unit letters from an OCR weight, so "35.2Kg" becomes "35.2". Null or empty gives "".
     * Only k, K, G, g, q, x and X are removed, and other characters such as 吨 stay.
     */
    public String replaceStr(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            return str.replace("k", "").replace("K", "").replace("G", "").replace("g", "").replace("q", "").replace("x", "").replace("X", "");
        }
    }

    /**
     * Accepts an order through ReceiptWayBill, sending its id under both orderid and ord_id. On
     * success it broadcasts, sets ConstValues.isReceptionOK and reloads. On failure the reply is
     * shown as a toast.
     */
    private void reception(OrderInfoNew orderInfo) {
        if (orderInfo == null) {
            handlerUtils.ShowToase("订单数据有误！");
        } else {
            JSONHelper JH = new JSONHelper("Func", "ReceiptWayBill", true);
            JH.AddParams("orderid", orderInfo.getOrd_id());
            JH.AddParams("ord_id", orderInfo.getOrd_id());
            new HttpUtilsNew(JH) {
                @Override
                public void onStart() {
                    handlerUtils.SHOWPROGRESSDIALOG();
                }

                @Override
                public void onResult(String s, boolean isTrue) {
                    handlerUtils.CloseProgressDialog();
                    Log.e("main", "onResult: " + s);
                    try {
                        if (isTrue) {
                            // The broadcast is sent before the reload, on each successful state
                            // change in this class.
                            BroadcastUtil.sendBroadcast(mContext);
                            Toast.makeText(mContext, "接单成功", Toast.LENGTH_LONG).show();
                            ConstValues.isReceptionOK = true;
                            RefreshData();
                        } else {
                            Toast.makeText(mContext, s, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

        }
    }

    /**
     * Signs the waybill with the signer name, signer code and the picture string returned by the
     * upload. On success it broadcasts and reloads.
     */
    private void sign(String OrderNo, String groupId, String signname, String signCode, String img) {
        JSONHelper JSH = new JSONHelper("Func", "WayBillSign");
        JSH.AddParams("orderid", OrderNo);
        JSH.AddParams("groupid", groupId);
        JSH.AddParams("signName", signname);
        JSH.AddParams("signCode", signCode);
        // img is the upload reply from uploadPic, sent as the signature picture reference.
        JSH.AddParams("signpic", img);
        JSH.AddParams("orderid", OrderNo);
        new HttpUtilsNew(JSH) {
            @Override
            public void onStart() {
                handlerUtils.SHOWPROGRESSDIALOG();
            }

            @Override
            public void onResult(String s, boolean isTrue) {
                handlerUtils.CloseProgressDialog();
                Log.e("main", "onResult: " + s);
                try {
                    if (isTrue) {
                        BroadcastUtil.sendBroadcast(mContext);
                        Toast.makeText(mContext, "签收成功", Toast.LENGTH_LONG).show();
                        RefreshData();
                    } else {
                        Toast.makeText(mContext, s, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

    }

    /**
     * Marks the order loaded with the uploaded photo reference through LoadingWayBill. On success
     * it broadcasts and reloads.
     */
    private void ship(String OrderNo, String groupId, String img) {
        JSONHelper JSH = new JSONHelper("Func", "LoadingWayBill");
        JSH.AddParams("orderid", OrderNo);
        JSH.AddParams("groupid", groupId);
        JSH.AddParams("shippic", img);
        new HttpUtilsNew(JSH) {
            @Override
            public void onStart() {
                handlerUtils.SHOWPROGRESSDIALOG();
            }

            @Override
            public void onResult(String s, boolean isTrue) {
                handlerUtils.CloseProgressDialog();
                Log.e("main", "onResult: " + s);
                try {
                    if (isTrue) {
                        BroadcastUtil.sendBroadcast(mContext);
                        Toast.makeText(mContext, "装货成功", Toast.LENGTH_LONG).show();
                        RefreshData();
                    } else {
                        Toast.makeText(mContext, s, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

    }

    /**
     * weight is sent as bdweight and remark as remark, in the order uploadPic passes them in for
     * type 4.
     */
    private void weightBill(String OrderNo, String weight, String remark, String img) {
        JSONHelper JH = new JSONHelper("Func", "SavePoundList");
        JH.AddParams("bdweight", weight);
        JH.AddParams("remark", remark);
        JH.AddParams("picstr", img);
        JH.AddParams("ord_id", OrderNo);
        new HttpUtilsNew(JH) {
            @Override
            public void onStart() {
                handlerUtils.SHOWPROGRESSDIALOG();
            }

            @Override
            public void onResult(String s, boolean isTrue) {
                handlerUtils.CloseProgressDialog();
                try {
                    if (isTrue) {
                        Toast.makeText(mContext, "上传磅单成功", Toast.LENGTH_LONG).show();
                        RefreshData();
                    } else {
                        Toast.makeText(mContext, "上传磅单失败:" + s, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

    }

    /**
     * Sends the same fields as weightBill, but to SavePoundListSign. It is reached from the
     * electronic weighing action through uploadPic type 5.
     */
    private void onlyWeightBill(String OrderNo, String weight, String remark, String img) {
        JSONHelper JH = new JSONHelper("Func", "SavePoundListSign");
        JH.AddParams("bdweight", weight);
        JH.AddParams("remark", remark);
        JH.AddParams("picstr", img);
        JH.AddParams("ord_id", OrderNo);
        new HttpUtilsNew(JH) {
            @Override
            public void onStart() {
                handlerUtils.SHOWPROGRESSDIALOG();
            }

            @Override
            public void onResult(String s, boolean isTrue) {
                handlerUtils.CloseProgressDialog();
                try {
                    if (isTrue) {
                        Toast.makeText(mContext, "上传磅单成功", Toast.LENGTH_LONG).show();
                        RefreshData();
                    } else {
                        Toast.makeText(mContext, "上传磅单失败:" + s, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

    }

    /**
     * Uploads the picked image paths first, then passes the server reply result to the step chosen
     * by type: 1 accUpdate, 2 errorUpdate, 3 ship, 4 weightBill, 5 onlyWeightBill, and any other
     * value (the sign dialog passes 0) sign. remark and signCode are passed through unchanged and
     * mean different things per type: signer name and code for sign, weight and remark for the weight
     * bills, and the remark for types 1 and 2.
     */
    private void uploadPic(final int type, final List<String> paths, final String remark, final String signCode, final String OrderNo, final String groupid) {
        // The upload's progress dialog stays open on success: each next step opens its own and
        // closes it when its reply arrives. On upload failure it is closed here, and the next step
        // is skipped.
        new HttpUtilsNew(paths, true) {
            @Override
            public void onStart() {
                handlerUtils.SHOWPROGRESSDIALOG();
            }

            @Override
            public void onResult(String result, boolean isTrue) {

                try {
                    Log.e("", "onResult: " + result);
                    // result is the upload reply, passed as the picture string to whichever step
                    // the type selects.
                    if (isTrue) {
                        if (type == 1)
                            accUpdate(OrderNo, remark, result);
                        else if (type == 2)
                            errorUpdate(OrderNo, remark, result, paths);
                        else if (type == 3)
                            ship(OrderNo, groupid, result);
                        else if (type == 4)
                            weightBill(OrderNo, remark, signCode, result);
                        else if (type == 5)
                            onlyWeightBill(OrderNo, remark, signCode, result);
                        else
                            sign(OrderNo, groupid, remark, signCode, result);
                    } else {
                        handlerUtils.CloseProgressDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Files an exception report for the order, then opens the order's chat group with the report
     * text and photos, or creates the group if it is not found. Both checks close the progress
     * dialog the upload left open.
     */
    private void errorUpdate(final String OrderNo, final String txt, final String img, final List<String> list) {

        // The remark needs at least five characters. errorDialogShow checks this before uploading,
        // and this repeats it before the report request.
        if (TextUtils.isEmpty(txt) || txt.length() < 5) {
            handlerUtils.ShowError("备注必须5个字以上");
            handlerUtils.CloseProgressDialog();
            return;
        }
        // The service gids come from getCustomerService, which runs before the exception dialog
        // opens.
        if (TextUtils.isEmpty(CustomerServiceName)) {
            handlerUtils.ShowError("获取客服失败");
            handlerUtils.CloseProgressDialog();
            return;
        }
        // serverman carries the "@"-joined gid string exactly as getCustomerService built it.
        JSONHelper JH = new JSONHelper("Modify", "U_Waybill_Report_To_Abnormal");
        JH.AddParams("ord_id", OrderNo);
        JH.AddParams("remark", txt);
        JH.AddParams("serverman", CustomerServiceName);
        JH.AddParams("picstr", img);

        new HttpUtilsNew(JH) {
            @Override
            public void onStart() {
                handlerUtils.SHOWPROGRESSDIALOG();
            }

            @Override
            public void onResult(String s, boolean isTrue) {
                handlerUtils.CloseProgressDialog();
                Log.e("main", "onResult: " + s);
                try {
                    if (isTrue) {

                        Toast.makeText(mContext, "异常登记成功", Toast.LENGTH_LONG).show();
                        // Cleared after a successful report, so the next report must look up
                        // customer service again.
                        CustomerServiceName = "";
                        // Uses the same group name rule as LXKF, so a report and a later contact
                        // open the same chat.
                        String groupName = OrderNo + "(单号)讨论组";
                        if (ConstValues.getBooleanValue(mContext, "IsOpenDebug", false)) {
                            groupName = groupName + "_test";
                        }
                        final String finalGroupName = groupName;
                        // Searches the public groups under the app key, 10 a page, until a page
                        // is not full. groupID stays 0 when no name matches, and 0 means a new
                        // group is created with the report text and photos.
                        JMessageClient.getPublicGroupListByApp(ConstValues.JPUSH_KEY, 0, 10, new RequestCallback<List<GroupBasicInfo>>() {
                            // start lives on the callback object, and passing this for the next
                            // page keeps the offset growing across pages: 0, then 10, then 20.
                            private int start = 0;

                            @Override
                            public void gotResult(int responseCode, String responseMessage, List<GroupBasicInfo> groupBasicInfos) {
                                Log.e("getGroupList", groupBasicInfos == null ? responseMessage : groupBasicInfos.size() + "");
                                if (responseCode == 0) {
                                    try {
                                        long groupID = 0;
                                        // If several groups share the name, the last one on the
                                        // page wins.
                                        for (GroupBasicInfo info : groupBasicInfos) {
                                            if (finalGroupName.equals(info.getGroupName()))
                                                groupID = info.getGroupID();
                                        }

                                        // A full page without a match asks for the next page. A
                                        // short page without a match means the group does not
                                        // exist yet.
                                        if (groupID == 0 && groupBasicInfos.size() == 10) {
                                            start += 10;
                                            JMessageClient.getPublicGroupListByApp(ConstValues.JPUSH_KEY, start, 10, this);
                                        } else if (groupID == 0) {
                                            // Creation receives the report text and photo paths,
                                            // so the new group starts with the report just like
                                            // the chat screen path below.
                                            IMLoginUtile.IMCreateGroup(mContext, finalGroupName, "联系客服", true, txt, list, handlerUtils);
                                        }
                                        else {
                                            Intent intent = new Intent();
                                            // With no chat user logged in, only a toast is shown
                                            // and no chat opens.
                                            if (JMessageClient.getMyInfo() != null) {
                                                intent.putExtra(GROUP_ID, groupID);//传groupId
                                                intent.putExtra("ERRORTYPE", true);
                                                intent.putExtra("ERRORCONTEN", txt);
                                                intent.putExtra("PHOTOLIST", (Serializable) list);
                                                intent.putExtra("conv_title", finalGroupName);//传groupname
                                                intent.setClass(mContext, ChatActivity.class);
                                                mContext.startActivity(intent);
                                            } else {
                                                Toast.makeText(mContext, "尚未登录", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (Exception e) {
                                        handlerUtils.ShowError("联系客服异常：" + e.getMessage());
                                    }
                                }
                            }
                        });

                    } else {
                        handlerUtils.ShowError(s);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

    }

    /**
     * Files a fee reimbursement for the order with the logged-in driver id, remark and uploaded
     * pictures, then reloads on success. A remark under five characters shows an error and closes
     * the progress dialog the upload left open.
     */
    private void accUpdate(String OrderNo, String txt, final String img) {
        if (!TextUtils.isEmpty(txt) && txt.length() >= 5) {
            JSONHelper JH = new JSONHelper("Modify", "U_Chauffer_Refer_Fee");
            // ConstValues.LoginUser() is dereferenced directly, so a logged-in user is required
            // here.
            JH.AddParams("chaufferid", ConstValues.LoginUser().getUserid());
            JH.AddParams("ord_id", OrderNo);
            JH.AddParams("remark", txt);
            JH.AddParams("picstr", img);

            new HttpUtilsNew(JH) {
                @Override
                public void onStart() {
                    handlerUtils.SHOWPROGRESSDIALOG();
                }

                @Override
                public void onResult(String s, boolean isTrue) {
                    handlerUtils.CloseProgressDialog();
                    Log.e("main", "onResult: " + s);
                    try {
                        if (isTrue) {

                            Toast.makeText(mContext, "费用报销登记成功", Toast.LENGTH_LONG).show();
                            RefreshData();
                        } else {
                            handlerUtils.ShowError(s);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

        } else {
            handlerUtils.ShowError("备注必须5个字以上");
            handlerUtils.CloseProgressDialog();
        }
    }

    /**
     * Builds a fresh exception dialog on each call. It requires a remark of five or more
     * characters and at least one photo, then uploads through uploadPic type 2 to errorUpdate.
     */
    private void errorDialogShow(final String OrderNo, final String groupId) {
        errorDialog = new AccUpdateDialog(mContext);
        errorDialog.setTvtitle("异常登记");
        errorDialog.setContenHint("异常内容");

        errorDialog.setListener(new AccUpdateDialog.OnDialogListener() {
            @Override
            public void OnDialogCommitListener(String remark, final ArrayList<ImageInfo> list) {

                // The length is checked before any upload, so a short remark keeps the dialog open
                // for editing.
                if (TextUtils.isEmpty(remark) || remark.length() < 5) {
                    handlerUtils.ShowError("费用说明不能少于5个字");
                } else {
                    ErrorImgs.clear();
                    for (int i = 0; i < list.size(); i++) {
                        ErrorImgs.add(list.get(i).getPath());
                    }
                    // With no photo only a toast is shown, yet the dialog is still dismissed
                    // below.
                    if (ErrorImgs.size() > 0)
                        uploadPic(2, ErrorImgs, remark, "", OrderNo, groupId);
                    else
                        Toast.makeText(mContext, "最少上传一张图片", Toast.LENGTH_LONG).show();
                    // Dismissed as soon as the remark passes, whether or not the upload started.
                    errorDialog.dismiss();
                }

            }

            @Override
            public void OnDialogOCRListener(View v) {

            }
        });
        errorDialog.show();
    }

    /**
     * Opens the order's chat group, and creates it when no public group has the derived name (they
     * are read 10 a page). Without a logged-in chat user it only shows "尚未登录".
     */
    public void LXKF(String OrderNo) {
        // The name is the order id plus 讨论组, with _test added in debug mode. errorUpdate builds it
        // the same way.
        String groupName = OrderNo + "(单号)讨论组";
        if (ConstValues.getBooleanValue(mContext, "IsOpenDebug", false)) {
            groupName = groupName + "_test";
        }
        final String finalGroupName = groupName;
        JMessageClient.getPublicGroupListByApp(ConstValues.JPUSH_KEY, 0, 10, new RequestCallback<List<GroupBasicInfo>>() {
            private int start = 0;

            @Override
            public void gotResult(int responseCode, String responseMessage, List<GroupBasicInfo> groupBasicInfos) {
                if (responseCode == 0) {
                    try {
                        long groupID = 0;
                        for (GroupBasicInfo info : groupBasicInfos) {
                            if (finalGroupName.equals(info.getGroupName()))
                                groupID = info.getGroupID();
                        }
                        if (groupID == 0 && groupBasicInfos.size() == 10) {
                            // A full page: the group may be on the next one.
                            start += 10;
                            JMessageClient.getPublicGroupListByApp(ConstValues.JPUSH_KEY, start, 10, this);
                        } else if (groupID == 0) {

                            // Without a match on a short page a new group is created, with no
                            // report text or photos.
                            IMLoginUtile.IMCreateGroup(mContext, finalGroupName, "联系客服", false, "", null, handlerUtils);
                        }
                        else {
                            Intent intent = new Intent();
                            // getMyInfo returning null is taken as no logged-in chat user.
                            if (JMessageClient.getMyInfo() != null) {
                                intent.putExtra(GROUP_ID, groupID);//传groupId
                                intent.putExtra("conv_title", finalGroupName);//传groupname
                                intent.setClass(mContext, ChatActivity.class);
                                mContext.startActivity(intent);
                            } else {
                                Toast.makeText(mContext, "尚未登录", Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception e) {
                        handlerUtils.ShowError("联系客服异常：" + e.getMessage());
                    }

                }
            }
        });


    }

    /**
     * Fetches the service staff for the order. type 1 continues to the exception dialog, and any
     * other type to LXKF. No progress dialog is shown because onStart is empty.
     */
    public void getCustomerService(final String OrderNo, final String groupID, final int type) {
        JSONHelper JH = new JSONHelper("Query", "Q_Get_Customer_Service");
        JH.AddParams("ord_id", OrderNo);
        new HttpUtilsNew(JH) {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(String s, boolean isTrue) {
                try {
                    // The reply must be a JSON array of users. A null or malformed reply throws
                    // into the catch and shows the failure message for the type.
                    List<User> userInfos = JSON.parseArray(s, User.class);
                    // The parsed list is also stored globally in ConstValues for use outside this
                    // view.
                    ConstValues.CustomerServiceList = userInfos;
                    if (userInfos.size() > 0) {
                        CustomerServiceName = "";
                        for (User u : userInfos) {
                            // Each gid is followed by "@", so gids "g1" and "g2" give "g1@g2@".
                            CustomerServiceName = CustomerServiceName + u.getGid() + "@";
                        }
                        Log.e("APP", "onResult: 客服ID" + CustomerServiceName);
                        // The gid string is complete before either next step runs, so errorUpdate
                        // can send it later.
                        if (type == 1)
                            errorDialogShow(OrderNo, groupID);
                        else
                            LXKF(OrderNo);
                    } else {
                        if (type == 1)
                            handlerUtils.ShowError("登记异常：获取客服失败！");
                        else
                            handlerUtils.ShowError("联系客服异常：获取客服失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (type == 1)
                        handlerUtils.ShowError("登记异常：获取客服失败！");
                    else
                        handlerUtils.ShowError("联系客服异常：获取客服失败！");
                }
            }
        };

    }

    /**
     * Opens the map screen with the current order list. It passes mdata itself, which is an
     * ArrayList and so Serializable.
     */
    public void gotoMap() {
        Log.e("MyOrderListControl", "gotoMap()");

        Intent intent = new Intent(mContext, OrderMapNew2Activity.class);
        intent.putExtra("dispatchOrders", (Serializable) mdata);
        mContext.startActivity(intent);
    }

    /**
     * Has to be called by the host activity, since this view cannot receive activity results
     * itself. Non-OK results are ignored, and exceptions are only printed.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        try {
            BaseActivity activity = ((BaseActivity) mContext);
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            // Picked images replace mImgs and go to every dialog that is currently showing.
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                mImgs.clear();
                // Removing index 5 whenever the size passes five keeps only the first five picks:
                // seven selections give five images.
                for (int i = 0; i < selectList.size(); i++) {
                    mImgs.add(new ImageInfo(selectList.get(i).getPath(), 1));
                    if (mImgs.size() > 5) {
                        mImgs.remove(5);
                    }
                }
                if (signDialog != null && signDialog.isShowing())
                    signDialog.setSignPicData(mImgs);
                if (accUpdateDialog != null && accUpdateDialog.isShowing())
                    accUpdateDialog.setSignPicData(mImgs);
                if (errorDialog != null && errorDialog.isShowing())
                    errorDialog.setSignPicData(mImgs);
                if (loadingGoodsDialog != null && loadingGoodsDialog.isShowing())
                    loadingGoodsDialog.setSignPicData(mImgs);
                if (weightBillDialog != null && weightBillDialog.isShowing())
                    weightBillDialog.setSignPicData(mImgs);
                if (weightBillDialog2 != null && weightBillDialog2.isShowing())
                    weightBillDialog2.setSignPicData(mImgs);
            } else if (requestCode == REQUEST_CODE_CAMERA_IDCARD) {
                // Runs ID-card OCR on the front-side photo written to mIDCardPath.
                recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, mIDCardPath);
            } else if (requestCode == PAY_ORDER_DAISHOU || requestCode == REQUEST_ACC) {
                // A completed payment or reimbursement may change order states, so the tab is
                // reloaded.
                RefreshData();
            } else if (requestCode == REQUEST_CODE_CAMERA_Bill) {
                // The progress dialog opened here closes on an OCR error, or in recWeightBillNew.
                handlerUtils.SHOWPROGRESSDIALOG();
                Log.e("通用文字识别", "onActivityResult: 拍照完成返回");

                //设置识别参数
                GeneralBasicParams param = new GeneralBasicParams();
                // OCR reads the slip photo saved at mDriverPath by the camera launched from the
                // weighing dialog.
                param.setImageFile(new File(mDriverPath));

                ArrayList<ImageInfo> list = new ArrayList<>();
                // The photo also becomes the weighing dialog's picture list, replacing the
                // dialog's current images.
                list.add(new ImageInfo(mDriverPath, 1));
                if (weightBillDialog != null && weightBillDialog.isShowing())
                    weightBillDialog.setSignPicData(list);


                // The recognition result arrives asynchronously. recWeightBillNew fills the
                // weights and closes the progress dialog.
                OCR.getInstance(mContext).recognizeGeneralBasic(param, new OnResultListener<GeneralResult>() {
                    @Override
                    public void onResult(GeneralResult result) {
                        Log.e("通用文字识别", "onResult: " + result.getJsonRes());

                        //解析服务器返回的结果，并输出显示
                        recWeightBillNew(result);
                    }

                    @Override
                    public void onError(OCRError error) {
                        handlerUtils.CloseProgressDialog();
                        Log.e("通用文字识别", "错误: " + error.getMessage());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads labelled fields from OCR words. A label is found by a key character, and its value
     * comes either from the rest of the same word or from the following words. Only the three
     * weights are handed to the dialog, and the other fields are only logged.
     */
    private void recWeightBillNew(GeneralResult result) {
        if (result.getWordList().size() <= 0) {
            handlerUtils.CloseProgressDialog();
            return;
        }
        // All fields start empty, so a label that is not found leaves "" and the dialog gets an
        // empty weight.
        String serialNo = "", dateStr = "", inTime = "", grossTime = "", carNo = "", Material = "", grossWeightStr = "", tareWeightStr = "", netWeightStr = "";

        // Words are scanned in OCR order. Later matches overwrite earlier ones, so the last
        // occurrence of a label wins.
        for (int i = 0; i < result.getWordList().size(); i++) {
            String wordString = result.getWordList().get(i).getWords();
            // Example: words "序","号","123" give serialNo "123", and "序","号123" give "123". wordAt
            // returns "" past the end, so a label at the very end reads nothing.
            if (wordString.contains("序")) {
                wordString = wordAt(result, i + 1);
                if (wordString.contains("号") && wordString.length() == 1) {
                    serialNo = wordAt(result, i + 2);
                } else if (wordString.contains("号") && wordString.length() > 1) {
                    serialNo = wordString.substring(1);
                }
            } else if (wordString.contains("日")) {
                wordString = wordAt(result, i + 1);
                if (wordString.contains("期") && wordString.length() == 1) {
                    dateStr = wordAt(result, i + 2);
                } else if (wordString.contains("期") && wordString.length() > 1) {
                    dateStr = wordString.substring(1);
                }
            } else if (wordString.contains("入厂时间")) {
                // A bare four-character label takes the next word. A longer word keeps its text
                // after the label: "入厂时间X" gives "X".
                if (wordString.length() == 4) {
                    inTime = wordAt(result, i + 1);
                } else if (wordString.length() > 4) {
                    inTime = wordString.substring(4);
                }
            } else if (wordString.contains("出厂日期")) {
                if (wordString.length() == 4) {
                    grossTime = wordAt(result, i + 1);
                } else if (wordString.length() > 4) {
                    grossTime = wordString.substring(4);
                }
            } else if (wordString.contains("车")) {//识别车号
                wordString = wordAt(result, i + 1);
                if (wordString.contains("号") && wordString.length() == 1) {
                    carNo = wordAt(result, i + 2);
                } else if (wordString.contains("号") && wordString.length() > 1) {
                    carNo = wordString.substring(1);
                }
            } else if (wordString.contains("料号(收费)") || wordString.contains("料号收费)") || wordString.contains("料号收费")) {//识别料号
                // The material label is six characters. A longer word has the label characters
                // removed and keeps the rest as the material.
                if (wordString.length() == 6) {
                    Material = wordAt(result, i + 1);
                } else if (wordString.length() > 6) {
                    Material = wordString.replace("料", "").replace("号", "").
                            replace("(", "").replace("收", "").replace("费", "").replace(")", "");
                }
            } else if (wordString.contains("总")) {
                wordString = wordAt(result, i + 1);
                if (wordString.contains("重") && wordString.length() == 1) {
                    grossWeightStr = wordAt(result, i + 2);
                } else if (wordString.contains("重|") && wordString.length() > 2) {
                    grossWeightStr = wordString.substring(2);
                } else if (wordString.contains("重") && wordString.length() > 1) {
                    grossWeightStr = wordString.substring(1);
                } else {
                    // When the next word holds no 重, one word further is tried, which covers a
                    // stray word between 总 and 重. The value then comes from up to three words
                    // ahead.
                    wordString = wordAt(result, i + 2);
                    if (wordString.contains("重") && wordString.length() == 1) {
                        grossWeightStr = wordAt(result, i + 3);
                    } else if (wordString.contains("重|") && wordString.length() > 2) {
                        grossWeightStr = wordString.substring(2);
                    } else if (wordString.contains("重") && wordString.length() > 1) {
                        grossWeightStr = wordString.substring(1);
                    }
                }

            } else if (wordString.contains("空")) {
                // Tare weight follows the same steps as gross weight, keyed on 空.
                wordString = wordAt(result, i + 1);
                if (wordString.contains("重") && wordString.length() == 1) {
                    tareWeightStr = wordAt(result, i + 2);
                } else if (wordString.contains("重|") && wordString.length() > 2) {
                    tareWeightStr = wordString.substring(2);
                } else if (wordString.contains("重") && wordString.length() > 1) {
                    tareWeightStr = wordString.substring(1);
                } else {
                    wordString = wordAt(result, i + 2);
                    if (wordString.contains("重") && wordString.length() == 1) {
                        tareWeightStr = wordAt(result, i + 3);
                    } else if (wordString.contains("重|") && wordString.length() > 2) {
                        tareWeightStr = wordString.substring(2);
                    } else if (wordString.contains("重") && wordString.length() > 1) {
                        tareWeightStr = wordString.substring(1);
                    }
                }

            } else if (wordString.contains("净")) {
                // Net weight follows the same steps again, keyed on 净.
                wordString = wordAt(result, i + 1);
                if (wordString.contains("重") && wordString.length() == 1) {
                    netWeightStr = wordAt(result, i + 2);
                } else if (wordString.contains("重|") && wordString.length() > 2) {
                    netWeightStr = wordString.substring(2);
                } else if (wordString.contains("重") && wordString.length() > 1) {
                    netWeightStr = wordString.substring(1);
                } else {
                    wordString = wordAt(result, i + 2);
                    if (wordString.contains("重") && wordString.length() == 1) {
                        netWeightStr = wordAt(result, i + 3);
                    } else if (wordString.contains("重|") && wordString.length() > 2) {
                        netWeightStr = wordString.substring(2);
                    } else if (wordString.contains("重") && wordString.length() > 1) {
                        netWeightStr = wordString.substring(1);
                    }
                }

            }
        }


        Log.e("通用文字识别", "recWeightBill: 序号" + serialNo + "日期" + dateStr + "入厂日期" + inTime + "出厂日期" + grossTime + "车号" + carNo + "物料"
                + Material + "总重：" + grossWeightStr + " 空重:" + tareWeightStr + "  净重：" + netWeightStr);

        // The three weights, without their units, are handed over only while the weighing dialog
        // is still open.
        handlerUtils.CloseProgressDialog();
        if (weightBillDialog != null && weightBillDialog.isShowing()) {
            weightBillDialog.setBillWeight(replaceStr(grossWeightStr), replaceStr(tareWeightStr), replaceStr(netWeightStr));
        }
    }


    /** The word at index, or "" past the last word: a label read among the last words has no value. */
    private static String wordAt(GeneralResult result, int index) {
        return index < result.getWordList().size() ? result.getWordList().get(index).getWords() : "";
    }

    /**
     * Alternative slip parser: it keeps every numeric or unit-bearing word in order and maps
     * gross, tare and net to positions in that list. It needs at least three such values,
     * otherwise the weights stay empty.
     */
    private void recWeightBill(GeneralResult result) {
        if (result.getWordList().size() <= 0) {
            return;
        }
        List<String> list = new ArrayList<>();
        // Index defaults of 0 mean that a weight whose label never appears reads the first
        // collected value.
        int grossWeightIndex = 0, tareWeightIndex = 0, netWeightIndex = 0;
        int weightIndex = 0;
        for (int i = 0; i < result.getWordList().size(); i++) {

            String wordString = result.getWordList().get(i).getWords();

            // A combined header such as 总空净 fixes the order as gross 0, tare 1, net 2 and sets
            // weightIndex to -1, so later single labels cannot change it.
            if (wordString.contains("总空净") || wordString.contains("毛皮净")) {
                weightIndex = -1;
                grossWeightIndex = 0;
                tareWeightIndex = 1;
                netWeightIndex = 2;
            } else if (wordString.contains("总重") || wordString.contains("总") || wordString.contains("毛重") || wordString.contains("毛")) {
                // Otherwise each label takes the next slot as it appears. Labels seen in the order
                // 空, 总, 净 give tare 0, gross 1, net 2, so values [a,b,c] map to gross b. Labels
                // after the third are ignored.
                if (weightIndex != -1 && weightIndex < 3) {
                    grossWeightIndex = weightIndex++;
                }
            } else if (wordString.contains("空重") || wordString.contains("皮重") || wordString.contains("空") || wordString.contains("皮")) {
                if (weightIndex != -1 && weightIndex < 3) {
                    tareWeightIndex = weightIndex++;
                }
            } else if (wordString.contains("净重") || wordString.contains("净")) {
                if (weightIndex != -1 && weightIndex < 3) {
                    netWeightIndex = weightIndex++;
                }
            } else if (!wordString.contains("Kg") && !wordString.contains("K") && !wordString.contains("g") && !wordString.contains("吨")
                    && !CalculateUtils.strIsPositiveFloat(wordString)) {
            } else {
                // Reached by any word holding Kg, K, g or 吨, or being a positive number. Other
                // words are dropped.
                list.add(wordString);
            }
        }

        handlerUtils.CloseProgressDialog();
        String grossWeightStr = "";
        String tareWeightStr = "";
        String netWeightStr = "";
        // Values are read by the slot indexes only when at least three words were collected.
        if (list.size() >= 3) {
            grossWeightStr = list.get(grossWeightIndex);
            tareWeightStr = list.get(tareWeightIndex);
            netWeightStr = list.get(netWeightIndex);
        }

        if (weightBillDialog != null && weightBillDialog.isShowing())
            weightBillDialog.setBillWeight(replaceStr(grossWeightStr), replaceStr(tareWeightStr), replaceStr(netWeightStr));
        Log.e("通用文字识别", "recWeightBill: 总重：" + grossWeightStr + " 空重:" + tareWeightStr + "  净重：" + netWeightStr);
    }

    /**
     * Runs ID-card OCR on the given photo with direction detection and quality 20. The recognised
     * name and number are put into the signing dialog, which has to exist because the ID camera is
     * opened only from it.
     */
    private void recIDCard(String idCardSide, String filePath) {

        try {
            // 身份证
            IDCardParams param = new IDCardParams();
            param.setImageFile(new File(filePath));
            // 设置身份证正反面
            param.setIdCardSide(idCardSide);
            // 设置方向检测
            param.setDetectDirection(true);
            // 设置图像参数压缩质量0-100
            param.setImageQuality(20);
            // The progress dialog is closed in both the result and the error callback.
            handlerUtils.SHOWPROGRESSDIALOG();
            OCR.getInstance(mContext).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
                @Override
                public void onResult(IDCardResult result) {
                    handlerUtils.CloseProgressDialog();
                    //识别成功回调，身份证识别
                    if (result != null) {
                        // 只处理正面
                        if (!idCardSide.equals(IDCardParams.ID_CARD_SIDE_FRONT)) {
                            return;
                        }
                        // An empty recognised name falls through to the failure toast, like a null
                        // result.
                        if (!TextUtils.isEmpty(result.getName().toString())) {
                            signDialog.setIDName(result.getName().toString());
                            signDialog.setIDCode(result.getIdNumber().toString());
                            return;
                        }
                    }
                    Toast.makeText(mContext, "身份证识别失败", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onError(OCRError error) {
                    handlerUtils.CloseProgressDialog();
                    Toast.makeText(mContext, "身份证识别失败", Toast.LENGTH_LONG).show();
                    //识别失败回调，身份证识别
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the payable amount for the order and, if it checks out, opens the QR cashier for a
     * result. PayType 1 is sent as 到付; any other value is sent as 现付.
     */
    private void getTheMoney(final String ord_id, final String CenterName, int PayType, final String vehicleno) {
        JSONHelper JH = new JSONHelper("Query", "QSP_GET_Waybill_QRPay_Detail");
        JH.AddParams("ord_id", ord_id);
        JH.AddParams("paytype", PayType == 1 ? "到付" : "现付");
        new HttpUtilsNew(JH) {
            @Override
            public void onStart() {
                handlerUtils.SHOWPROGRESSDIALOG();
            }

            @Override
            public void onResult(String s, boolean isTrue) {
                handlerUtils.CloseProgressDialog();
                // A false or empty reply shows the reply text as an error.
                if (isTrue && !TextUtils.isEmpty(s)) {
                    JSONArray jsonArray = JSONArray.parseArray(s);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String orderid = jsonObject.getString("ord_id");
                    double takefreight = jsonObject.getDoubleValue("takefreight");
                    // The first returned row must carry the same ord_id that was asked for;
                    // otherwise its id is shown as an error.
                    if (ord_id.equals(orderid)) {
                        // An amount of zero or less is shown to the driver instead of opening the
                        // cashier.
                        if (takefreight <= 0) {
                            handlerUtils.ShowToase("收款金额异常，金额为 " + takefreight + " 请检查！");
                        } else {
                            Intent intent = new Intent(mContext, ReceivablesNewActivity.class);
                            intent.putExtra("UnitStr", ord_id);
                            String orderType = "";
                            // PayType 1 opens the cashier as a cash-on-delivery collection with
                            // orderType "2", and any other PayType as cash payment with orderType
                            // "3".
                            if (PayType == 1) {
                                intent.putExtra("PayType", 1);
                                intent.putExtra("AccType", "代收货款");
                                orderType = "2";
                            } else {
                                intent.putExtra("PayType", 2);
                                intent.putExtra("AccType", "现付");
                                orderType = "3";
                            }
                            intent.putExtra("orderType", orderType);
                            intent.putExtra("Title", "扫码支付收银台");
                            // Uses the row's vehicle number when present, else the logged-in
                            // user's.
                            intent.putExtra("VehicleNo", TextUtils.isEmpty(vehicleno) ? ConstValues.LoginUser().getVehicleno() : vehicleno);
                            intent.putExtra("VehicleName", ConstValues.LoginUser().getUsermb());
                            intent.putExtra("mAcc", takefreight + "");
                            intent.putExtra("Center_name", CenterName);
                            ((BaseActivity) mContext).startActivityForResult(intent, PAY_ORDER_DAISHOU);
                        }
                    } else {
                        handlerUtils.ShowToase("收款单号异常，单号为 " + orderid + " 请检查！");
                    }
                } else {
                    handlerUtils.ShowError(s);
                }

            }
        };
    }

    /**
     * Recomputes the totals line from mdata: order count, total freight, collected goods amount,
     * weight and volume. An empty list shows zeros.
     */
    private void total() {
        int dNum = mdata.size();
        double freightTotal = 0;
        double acc_dsTotal = 0;
        double weightTotal = 0;
        double volumeTotal = 0;
        for (int i = 0; i < mdata.size(); i++) {
            OrderInfoNew orderInfo = mdata.get(i);
            // An order's freight is the sum of receive freight, upstairs freight, zx freight and
            // otherfee_out, added into one running total.
            freightTotal = freightTotal + orderInfo.getReceivefreight() + orderInfo.getUpstairs_freight() + orderInfo.getZxfreight() + orderInfo.getOtherfee_out();
            weightTotal = weightTotal + orderInfo.getWeight();
            volumeTotal = volumeTotal + orderInfo.getVolumn();
            acc_dsTotal = acc_dsTotal + orderInfo.getCol_of_goods();
        }
        String str1 = String.format("合计:共%s票，共 ", dNum);
        String str2 = String.format("元，代收:");
        // Weight is divided by 1000 before formatting, so weights of 1500 and 2000 show as "3.5"
        // before the 吨 label.
        String str3 = String.format("元，%s吨，%s方", oneDecimalFormat.format(weightTotal / 1000), oneDecimalFormat.format(volumeTotal));
        // The span bounds are computed by rebuilding the same prefix strings, so the coloured
        // ranges line up exactly with the formatted numbers. With 3 orders, str1 "合计:共3票，共 " is 9
        // characters long, and a freight of 1234.6 formatted by wholeFormat as "1235" is coloured
        // from 9 to 13. If str1, str2 or the formats change, the bounds must still be built from those
        // same strings.
        SpannableStringBuilder s = new SpannableStringBuilder(str1 + wholeFormat.format(freightTotal) + str2 + twoDecimalFormat.format(acc_dsTotal) + str3);
        // Colours the freight total. The end bound is the prefix plus the formatted freight, the
        // same string that was put into the builder.
        s.setSpan(
                new ForegroundColorSpan(
                        mContext.getResources().getColor(R.color.default_orange_color)),
                str1.length(), (str1 + wholeFormat.format(freightTotal)).length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        s.setSpan(
                new ForegroundColorSpan(
                        mContext.getResources().getColor(R.color.default_orange_color)),
                (str1 + wholeFormat.format(freightTotal) + str2).length(), (str1 + wholeFormat.format(freightTotal) + str2 + twoDecimalFormat.format(acc_dsTotal)).length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvTotal.setText(s);
    }
}
