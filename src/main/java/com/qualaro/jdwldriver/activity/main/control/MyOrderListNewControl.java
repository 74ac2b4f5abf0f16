/*
 * Shows the driver's waybills for one status tab and turns each row's button into a server action.
 * RefreshData queries the orders for the tab's status, refills the list shared with the adapter
 * and rebuilds the totals line. Row buttons reach orderControl, which either confirms a status
 * change or opens a dialog, screen or request. Report-style actions collect photos, and uploadPic
 * sends them first, passing the server's result string to the matching save request. That request
 * closes the progress dialog and reloads the list on success. The host activity must forward its
 * results to onActivityResult, because the camera, the picture picker and the payment screen are
 * all started on that activity.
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
import com.qualaro.jdwldriver.activity.order.OrderMapNew2Activity;
import com.qualaro.jdwldriver.activity.pay.ReceivablesNewActivity;
import com.qualaro.jdwldriver.adapter.MyOrderListNewAdapter;
import com.qualaro.jdwldriver.base.BaseActivity;
import com.qualaro.jdwldriver.model.ImageInfo;
import com.qualaro.jdwldriver.model.OrderInfoNew;
import com.qualaro.jdwldriver.model.OrderNumInfo;
import com.qualaro.jdwldriver.model.User;
import com.qualaro.jdwldriver.utils.BroadcastUtil;
import com.qualaro.jdwldriver.utils.CalculateUtils;
import com.qualaro.jdwldriver.utils.ConstValues;
import com.qualaro.jdwldriver.utils.FileUtil;
import com.qualaro.jdwldriver.utils.HandlerUtils;
import com.qualaro.jdwldriver.utils.HttpUtilsNew;
import com.qualaro.jdwldriver.utils.IMLoginUtile;
import com.qualaro.jdwldriver.utils.JSONHelper;
import com.qualaro.jdwldriver.widget.AccUpdateDialog;
import com.qualaro.jdwldriver.widget.ChoiceDateDialog;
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A RelativeLayout that inflates its own layout and registers itself as the refresh callback of
 * its HandlerUtils.
 */
public class MyOrderListNewControl extends RelativeLayout implements HandlerUtils.RefreshCallBack {

    /**
     * Request code for the payment screen. When the host activity passes a RESULT_OK with this
     * code into onActivityResult, the list reloads.
     */
    public static final int PAY_ORDER_DAISHOU = 4001;
    /**
     * Intent extra key under which the chat screen receives the numeric group id.
     */
    private static final String GROUP_ID = "groupId";
    Context mContext;
    /**
     * Tab label that selects the order_state sent by RefreshData and decides whether the
     * date-range row is shown. Only the three-argument constructor sets it.
     */
    private String orderstatus;
    private SwipeRefreshLayout refreshLayout;
    private ListView lvOrder;
    private MyOrderListNewAdapter adapter;
    /**
     * Row data passed by reference to the adapter. RefreshData clears and refills this same list
     * in place so the adapter sees the new rows. The row position reported by the adapter indexes
     * into it.
     */
    private List<OrderInfoNew> mdata = new ArrayList<OrderInfoNew>();
    private HandlerUtils handlerUtils;
    /**
     * Receives the per-status counts from each successful load through setOrderNumInfo.
     */
    private MyOrderControl control;
    private LinearLayout llnone;
    /**
     * Passed to the adapter as -1 when it is created; nothing in this class changes it.
     */
    private int mainatate = -1;
    /**
     * Image path that recIDCard reads when an ID-card camera result arrives.
     */
    private String mIDCardPath = "";
    private ArrayList<String> retuerImgs = new ArrayList<>();
    /**
     * Photo paths for the current exception report. Each commit rebuilds the list, and errorUpdate
     * later hands the same list to the chat screen.
     */
    private ArrayList<String> ErrorImgs = new ArrayList<>();
    /**
     * Photo paths for the current expense report. Each commit clears and refills the list before
     * the upload.
     */
    private ArrayList<String> AccupdateImgs = new ArrayList<>();
    /**
     * Pictures returned by the picture picker, capped at five. The list is handed to whichever
     * photo dialog is showing at the time.
     */
    private ArrayList<ImageInfo> mImgs = new ArrayList<>();
    private SignDialog signDialog;
    private AccUpdateDialog accUpdateDialog;
    private AccUpdateDialog errorDialog;
    /**
     * "#" rounds to a whole number, so 1234.56 becomes "1235". The totals line uses it for
     * freight.
     */
    private DecimalFormat wholeFormat = new DecimalFormat("#");
    /**
     * Shows at most one decimal and drops a trailing zero, so 2.0 becomes "2" and 3.84 becomes
     * "3.8". It is used for tons and volume.
     */
    private DecimalFormat oneDecimalFormat = new DecimalFormat("0.#");
    /**
     * Shows at most two decimals, so 3.456 becomes "3.46". It is used for the collected-goods
     * amount.
     */
    private DecimalFormat twoDecimalFormat = new DecimalFormat("0.##");
    private TextView tvTotal;
    /**
     * Customer-service ids joined with "@", filled by getCustomerService. errorUpdate refuses to
     * send while it is empty, and sends it as serverman otherwise.
     */
    private String CustomerServiceName="";
    /**
     * Output file the camera writes the weigh-bill photo to. It is read again when the
     * REQUEST_CODE_CAMERA_Bill result comes back.
     */
    private String mDriverPath="";
    /**
     * Date-range row; it is visible only on the completed tab, the one tab whose query is filtered
     * by dates.
     */
    private LinearLayout llTime;
    /**
     * Start of the date range, sent as t1. While it is empty, RefreshData on the completed tab
     * opens the date picker instead of querying.
     */
    TextView tvTime1;
    /**
     * End date of the range, holding only the text before the first space of the picked value.
     * RefreshData appends an end-of-day time before sending it.
     */
    TextView tvTime2;
    /**
     * Date picker created lazily and shared by the date-row click and RefreshData. Both attach the
     * same handler, which fills the two dates and reloads.
     */
    ChoiceDateDialog dialog;
    /**
     * Order id of the last payment, print or expense action.
     */
    private String mOrd_id;
    /**
     * Weigh-bill dialog. The camera photo and the OCR weights are pushed into it only while it is
     * showing.
     */
    private WeightBillDialog weightBillDialog;
    /**
     * Request codes matched in onActivityResult. They must stay distinct from
     * PictureConfig.CHOOSE_REQUEST and PAY_ORDER_DAISHOU.
     */
    private static final int REQUEST_CODE_CAMERA_IDCARD = 102;
    private static final int REQUEST_CODE_CAMERA_Bill = 104;

    /**
     * Main constructor. It sets the tab label and the owner that receives the counts; InitUI runs
     * after both are set, because it reads orderstatus.
     */
    public MyOrderListNewControl(Context context, String orderstatus, MyOrderControl control) {
        super(context);
        mContext = context;
        this.orderstatus = orderstatus;
        this.control = control;
        InitUI();
    }

    /**
     * Layout-inflation constructor. It leaves orderstatus and control unset.
     */
    public MyOrderListNewControl(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        InitUI();
    }

    public MyOrderListNewControl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        InitUI();
    }

    /**
     * Inflates the layout, finds the views, binds the adapter to mdata, shows the date row only
     * for the completed tab, then attaches the listeners. An exception at any step is printed and
     * the rest of the setup is skipped.
     */
    private void InitUI() {
        try {
            handlerUtils = new HandlerUtils(mContext);
            handlerUtils.setOnRefreshCallBack(this);
            // Inflating with this view as the root attaches the layout's children here. That is
            // what lets the findViewById calls below find them.
            LayoutInflater.from(mContext).inflate(R.layout.view_my_order_list_new, this);
            // 下拉刷新
            refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshTask);
            refreshLayout.setColorSchemeColors(mContext.getResources().getColor(R.color.baseColor));
            lvOrder = (ListView) findViewById(R.id.lvOrder);
            llnone = (LinearLayout) findViewById(R.id.llnone);

            // The adapter holds mdata itself, so refreshes change the rows without creating a new
            // adapter.
            adapter = new MyOrderListNewAdapter(mContext, mdata, mainatate);
            lvOrder.setAdapter(adapter);

            llTime = (LinearLayout) findViewById(R.id.llTime);
            tvTime1 = (TextView) findViewById(R.id.tvTime1);
            tvTime2 = (TextView) findViewById(R.id.tvTime2);

            tvTotal = (TextView) findViewById(R.id.tvTotal);
            if (orderstatus.equals("已完成")) {
                llTime.setVisibility(VISIBLE);
            } else {
                llTime.setVisibility(GONE);
            }
            // Must run after the view lookups, since it sets listeners on llTime, refreshLayout
            // and the adapter.
            initListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves an expense report after uploadPic has stored the photos; pics is that upload's result
     * string. The remark is checked again here. Because a rejection returns before any request, it
     * also closes the progress dialog that the upload left open. A 4-character remark is refused;
     * a 5-character remark is sent.
     */
    private void accUpdate(String ord_id, String remark, String pics) {
        if (TextUtils.isEmpty(remark) || remark.length() < 5) {
            handlerUtils.ShowError("备注必须5个字以上");
            handlerUtils.CloseProgressDialog();
            return;
        }
        JSONHelper jsonHelper = new JSONHelper("Modify", "U_Chauffer_Refer_Fee");
        jsonHelper.AddParams("chaufferid", ConstValues.LoginUser().getUserid());
        jsonHelper.AddParams("ord_id", ord_id);
        jsonHelper.AddParams("remark", remark);
        jsonHelper.AddParams("picstr", pics);
        // The request is sent by constructing this anonymous subclass; no other call is made on
        // it. onStart opens the progress dialog, and onResult gets the server text with a success
        // flag.
        new HttpUtilsNew(jsonHelper) {

            @Override
            public void onStart() {
                handlerUtils.SHOWPROGRESSDIALOG();
            }

            @Override
            public void onResult(String result, boolean isok) {
                handlerUtils.CloseProgressDialog();
                Log.e("main", "onResult: " + result);
                try {
                    if (isok) {
                        Toast.makeText(mContext, "费用报销登记成功", Toast.LENGTH_LONG).show();
                        // Reloads so the list and totals reflect the server's new state.
                        RefreshData();
                    } else {
                        handlerUtils.ShowError(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Opens the exception-report dialog; getCustomerService calls this after it has filled
     * CustomerServiceName. A commit with a remark of five or more characters copies the photo
     * paths and uploads them as type 2. The dialog then closes whether or not a photo was
     * attached. A shorter remark keeps the dialog open.
     */
    private void errorDialogShow(String ordId, String serverman) {
        errorDialog = new AccUpdateDialog(mContext);
        errorDialog.setTvtitle("异常登记");
        errorDialog.setContenHint("异常内容");
        errorDialog.setListener(new AccUpdateDialog.OnDialogListener() {
            @Override
            public void OnDialogCommitListener(String remark, ArrayList<ImageInfo> imgs) {
                if (TextUtils.isEmpty(remark) || remark.length() < 5) {
                    handlerUtils.ShowError("费用说明不能少于5个字");
                    return;
                }
                ErrorImgs.clear();
                for (int i = 0; i < imgs.size(); i++) {
                    ErrorImgs.add(imgs.get(i).getPath());
                }
                if (ErrorImgs.size() > 0) {
                    // Type 2 sends the upload result on to errorUpdate; signCode is unused on that
                    // path.
                    uploadPic(2, ErrorImgs, remark, "", ordId, serverman);
                } else {
                    Toast.makeText(mContext, "最少上传一张图片", Toast.LENGTH_LONG).show();
                }
                errorDialog.dismiss();
            }

            @Override
            public void OnDialogOCRListener(View view) {

            }
        });
        errorDialog.show();
    }

    /**
     * Files the exception report with the remark, the customer-service ids and the uploaded
     * pictures. On success it opens the order's discussion group in the chat screen with the
     * report text and photos, or creates the group when none exists.
     */
    private void errorUpdate(String ord_id, String remark, String pics, List<String> ErrorImgs) {

        if (TextUtils.isEmpty(remark) || remark.length() < 5) {
            handlerUtils.ShowError("备注必须5个字以上");
            handlerUtils.CloseProgressDialog();
            return;
        }
        // Empty when getCustomerService has not filled it, or after an earlier report succeeded
        // and cleared it.
        if (TextUtils.isEmpty(CustomerServiceName)) {
            handlerUtils.ShowError("获取客服失败");
            handlerUtils.CloseProgressDialog();
            return;
        }
        JSONHelper jsonHelper = new JSONHelper("Modify", "U_Waybill_Report_To_Abnormal");
        jsonHelper.AddParams("ord_id", ord_id);
        jsonHelper.AddParams("remark", remark);
        jsonHelper.AddParams("serverman", CustomerServiceName);
        jsonHelper.AddParams("picstr", pics);
        new HttpUtilsNew(jsonHelper) {

            @Override
            public void onStart() {
                handlerUtils.SHOWPROGRESSDIALOG();
            }

            @Override
            public void onResult(String result, boolean isok) {
                handlerUtils.CloseProgressDialog();
                Log.e("main", "onResult: " + result);
                try {
                    if (isok) {
                        Toast.makeText(mContext, "异常登记成功", Toast.LENGTH_LONG).show();
                        // Cleared after a successful report, as getCustomerService fills it anew.
                        CustomerServiceName = "";
                        // For an order id "A1" the name is "A1(单号)讨论组". When the debug flag is set
                        // it becomes "A1(单号)讨论组_test", so debug and normal groups never share a
                        // name.
                        String groupName = ord_id + "(单号)讨论组";
                        boolean isDebug = ConstValues.getBooleanValue(mContext, "IsOpenDebug", false);
                        if (isDebug) {
                            groupName = groupName + "_test";
                        }
                        // Copied into an effectively final local so the anonymous callback can
                        // read it.
                        String finalGroupName = groupName;
                        // The groups are searched ten a page until a page is not full; only then
                        // does a missing group count as absent, and a new one is created.
                        JMessageClient.getPublicGroupListByApp(ConstValues.JPUSH_KEY, 0, 10, new RequestCallback<List<GroupBasicInfo>>() {
                            // Offset of the page being read. It lives in this callback instance,
                            // which is passed again as the callback for later pages, so the offset
                            // keeps growing across requests.
                            private int start = 0;

                            @Override
                            public void gotResult(int responseCode, String responseMessage, List<GroupBasicInfo> list) {
                                Log.e("getGroupList", list == null ? responseMessage : list.size() + "");
                                // A non-zero response code ends the lookup with no message; the
                                // progress dialog was already closed above.
                                if (responseCode == 0) {
                                    try {
                                        long groupID = 0;
                                        // If several groups share the name, the last one listed on
                                        // the page wins.
                                        for (GroupBasicInfo groupBasicInfo : list) {
                                            if (finalGroupName.equals(groupBasicInfo.getGroupName())) {
                                                groupID = groupBasicInfo.getGroupID();
                                            }
                                        }
                                        // With 23 groups and no match, pages at 0 and 10 are full,
                                        // so the page at 20 is fetched and holds 3 groups; the
                                        // group is then created. With exactly 20 groups, the third
                                        // request returns an empty page before creation.
                                        if (groupID == 0 && list.size() == 10) {
                                            start += 10;
                                            JMessageClient.getPublicGroupListByApp(ConstValues.JPUSH_KEY, start, 10, this);
                                        } else if (groupID == 0) {
                                            //创建组和人员进群
                                            IMLoginUtile.IMCreateGroup(mContext, finalGroupName, "联系客服", true, remark, ErrorImgs, handlerUtils);

                                        } else {
                                            Intent intent = new Intent();
                                            // Without a logged-in IM user, a toast is shown
                                            // instead of opening the chat.
                                            if (JMessageClient.getMyInfo() != null) {
                                                intent.putExtra(GROUP_ID, groupID);
                                                // These extras tell the chat screen it was opened
                                                // for an exception report, and pass the report text.
                                                intent.putExtra("ERRORTYPE", true);
                                                intent.putExtra("ERRORCONTEN", remark);
                                                // ErrorImgs is the parameter: the field filled in
                                                // errorDialogShow, handed on by uploadPic as the chat's photo list.
                                                intent.putExtra("PHOTOLIST", (Serializable) ErrorImgs);
                                                intent.putExtra("conv_title", finalGroupName);
                                                intent.setClass(mContext, ChatActivity.class);
                                                mContext.startActivity(intent);
                                            } else {
                                                Toast.makeText(mContext, "尚未登录", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Any exception while scanning the page, such as a null
                                        // list with a success code, is shown as a contact error.
                                        handlerUtils.ShowError("联系客服异常：" + e.getMessage());
                                    }
                                }
                            }
                        });


                    } else {
                        handlerUtils.ShowError(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }


    private void initListener() {
        try {
            // Tapping the date row creates the shared picker on first use and shows it. Picking
            // dates fills both fields and reloads the list.
            llTime.setOnClickListener(new OnClickListener() {
                @Override
                @BaseActivity.Difine_SingerClick
                public void onClick(View v) {
                    if ((dialog == null)) {
                        dialog = new ChoiceDateDialog(mContext);
                        dialog.setOnClickListener(new ChoiceDateDialog.OnClickListener() {
                            @Override
                            public void OnClick(String t1, String t2) {
                                Log.e("Dispatch", "OnClick: t1" + t1 + " t2" + t2);
                                tvTime1.setText(t1);
                                // Only the text before the first space is kept, so a value that
                                // carries a time keeps just its date part.
                                tvTime2.setText(t2.split(" ")[0]);
                                RefreshData();
                            }
                        });
                    }
                    dialog.show();
                }

            });
            // A pull-down on the list reloads the current tab from the server.
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    // 下拉刷新控件刷新
                    RefreshData();
                }
            });
            // The adapter reports the label of the pressed button along with the row's order id,
            // center name, serverman, position and vehicle number.
            adapter.setControlInterface(new MyOrderListNewAdapter.ControlInterface() {
                @Override
                public void control(final String type, final String ordId, final String centername, final String serverman, final int position, final String vehicleno) {
                    Log.e("点击", "control: type");
                    orderControl(type, ordId, centername, serverman, position, vehicleno);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches a row button by its label. Status changes share one pattern: a confirm dialog
     * whose positive button calls reception with an op_type code. Every other listed label opens a
     * screen, dialog or request and returns before the final dialog.show(). A label matching none
     * of the tests is treated as the sign-for action.
     */
    private void orderControl(final String type, final String ordId, final String centername, final String serverman, final int position, final String vehicleno) {
        try {
            UIDialog dialog;
            // The op_type codes sent are 确认接单 5, 确认到厂 6, 确认装货 3, 确认离厂 7, 确认到达 8, 确认卸货 10, and 9
            // for any other label.
            if (type.equals("确认接单")) {
                dialog = new UIDialog(mContext);
                dialog.setMessage("是否确认接单");
                dialog.AddButton("取消");
                dialog.AddButton("接单", new UIDialog.OnClickListener() {

                    @Override
                    public void OnClick(UIDialog uiDialog, String content) {
                        // The row is read from mdata when the button is pressed, not when the
                        // dialog opens.
                        reception(mdata.get(position), "5");

                    }
                });

            } else if (type.equals("确认到厂")) {
                dialog = new UIDialog(mContext);
                dialog.setMessage("是否确认到厂");
                dialog.AddButton("取消");
                dialog.AddButton("到厂", new UIDialog.OnClickListener() {

                    @Override
                    public void OnClick(UIDialog uiDialog, String content) {
                        reception(mdata.get(position), "6");
                    }
                });
            } else if (type.equals("确认装货")) {
                dialog = new UIDialog(mContext);
                dialog.setMessage("是否确认装货");
                dialog.AddButton("取消");
                dialog.AddButton("装货", new UIDialog.OnClickListener() {

                    @Override
                    public void OnClick(UIDialog uiDialog, String content) {
                        reception(mdata.get(position), "3");

                    }
                });
            } else if (type.equals("确认离厂")) {
                dialog = new UIDialog(mContext);
                dialog.setMessage("是否确认离厂");
                dialog.AddButton("取消");
                dialog.AddButton("离厂", new UIDialog.OnClickListener() {

                    @Override
                    public void OnClick(UIDialog uiDialog, String content) {
                        reception(mdata.get(position), "7");
                    }
                });
            } else if (type.equals("确认到达")) {
                dialog = new UIDialog(mContext);
                dialog.setMessage("是否确认到达");
                dialog.AddButton("取消");
                dialog.AddButton("到达", new UIDialog.OnClickListener() {

                    @Override
                    public void OnClick(UIDialog uiDialog, String content) {
                        reception(mdata.get(position), "8");

                    }
                });
            } else if (type.equals("确认卸货")) {
                dialog = new UIDialog(mContext);
                dialog.setMessage("是否确认卸货");
                dialog.AddButton("取消");
                dialog.AddButton("卸货", new UIDialog.OnClickListener() {

                    @Override
                    public void OnClick(UIDialog uiDialog, String content) {
                        reception(mdata.get(position), "10");
                    }
                });
            } else if (type.equals("确认收款")) {
                // Opens the cashier only when the order's collected-goods amount is above zero;
                // otherwise the tap does nothing. The payment result returns to the host activity
                // under PAY_ORDER_DAISHOU, which reloads the list. An empty row vehicle number
                // falls back to the logged-in user's vehicle.
                mOrd_id = ordId;
               double collectAmount=mdata.get(position).getCol_of_goods();
               if(collectAmount>0){
                   Intent intent = new Intent(mContext, ReceivablesNewActivity.class);
                   intent.putExtra("UnitStr", mOrd_id);
                   intent.putExtra("PayType", 1);
                   intent.putExtra("AccType", "代收货款");
                   intent.putExtra("Title", "扫码支付收银台");
                   intent.putExtra("VehicleNo", TextUtils.isEmpty(vehicleno)?ConstValues.LoginUser().getVehicleno():vehicleno);
                   intent.putExtra("VehicleName", ConstValues.LoginUser().getUsermb());
                   // The amount is sent as the double's string form, so 150 arrives as "150.0".
                   intent.putExtra("mAcc", collectAmount + "");
                   intent.putExtra("Center_name", centername);
                   ((BaseActivity) mContext).startActivityForResult(intent, PAY_ORDER_DAISHOU);
               }
               // The return skips the shared dialog.show(), since no UIDialog was created on this
               // path.
               return;

            }else if (type.equals("打印")) {
                mOrd_id = ordId;
                // Fetches the print data for the order and shows its first record in the print
                // dialog.
                JSONHelper jsonHelper = new JSONHelper("Query", "Q_Get_Waybill_Print_Data");
                jsonHelper.AddParams("ord_id", mOrd_id);
                new HttpUtilsNew(jsonHelper) {
                    @Override
                    public void onStart() {
                        handlerUtils.SHOWPROGRESSDIALOG();
                    }

                    @Override
                    public void onResult(String result, boolean isok) {
                        handlerUtils.CloseProgressDialog();
                        try {
                            JSONArray jsonArray = JSONArray.parseArray(result);
                            // An empty or unparsable reply throws here, and the catch only prints
                            // the stack trace, so no dialog appears.
                            new PrintDialog(mContext, jsonArray.getJSONObject(0)).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                return;

            } else if (type.equals("费用登记")) {
                // Expense registration. A commit with a remark of five or more characters and at
                // least one photo uploads the photos as type 1, then accUpdate saves the report.
                // The dialog closes once the remark passes, even when no photo was attached.
                mOrd_id = ordId;
                accUpdateDialog = new AccUpdateDialog(mContext);
                accUpdateDialog.setListener(new AccUpdateDialog.OnDialogListener() {
                    @Override
                    public void OnDialogCommitListener(String remark, ArrayList<ImageInfo> imgs) {
                        if (TextUtils.isEmpty(remark) || remark.length() < 5) {
                            handlerUtils.ShowError("费用说明不能少于5个字");
                            return;
                        }
                        AccupdateImgs.clear();
                        for (int i = 0; i < imgs.size(); i++) {
                            AccupdateImgs.add(imgs.get(i).getPath());
                        }
                        if (AccupdateImgs.size() > 0) {
                            // serverman is passed in the centerId slot; the type 1 path does not
                            // read it.
                            uploadPic(1, AccupdateImgs, remark, "", ordId, serverman);
                        } else {
                            Toast.makeText(mContext, "最少上传一张图片", Toast.LENGTH_LONG).show();
                        }
                        accUpdateDialog.dismiss();
                    }

                    @Override
                    public void OnDialogOCRListener(View view) {

                    }
                });
                accUpdateDialog.show();
                return;
            } else if (type.equals("联系客服")) {
                // Both labels first fetch the order's customer-service ids: type 0 then opens the
                // chat, type 1 opens the exception dialog.
                getCustomerService(ordId, serverman, 0);
                return;
            } else if (type.equals("异常")) {
                getCustomerService(ordId, serverman, 1);
                return;
            } else if (type.equals("电子过磅")) {
                // Electronic weighing: the dialog collects the weight, a remark and the photos,
                // and its OCR button photographs the bill to prefill the weights.
                weightBillDialog = new WeightBillDialog(mContext);
                weightBillDialog.setListener(new WeightBillDialog.OnDialogListener() {
                    @Override
                    public void OnDialogCommitListener(String bddate, String remark, String bdweight, ArrayList<ImageInfo> signImgs) {
                        ArrayList<String> wightImgs = new ArrayList<>();
                        for (int i = 0; i < signImgs.size(); i++) {
                            wightImgs.add(signImgs.get(i).getPath());
                        }
                        // Two or more photos upload as type 5, which saves the weight bill through
                        // onlyWeightBill; fewer show a toast and leave the dialog open.
                        if (wightImgs.size() >= 2)
                            uploadPic(5, wightImgs, bdweight, remark, ordId, serverman);
                        else
                            Toast.makeText(mContext, "必须上传两张以上图片", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void OnDialogOCRListener(View v) {
                        // The camera must be started from the hosting activity, so the result
                        // reaches onActivityResult under REQUEST_CODE_CAMERA_Bill. There the photo
                        // at mDriverPath is recognised.
                        Activity activity = (Activity) mContext;
                        mDriverPath = FileUtil.getImageSaveFile(mContext, "Driver");
                        Intent intent = new Intent(mContext, CameraActivity.class);
                        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                                mDriverPath);
                        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                                CameraActivity.CONTENT_TYPE_GENERAL);
                        activity.startActivityForResult(intent,
                                REQUEST_CODE_CAMERA_Bill);
                    }
                });
                weightBillDialog.show();
                return;
            } else {
                // Sign-for confirmation, reached by any label not matched above.
                dialog = new UIDialog(mContext);
                dialog.setMessage("是否确认签收");
                dialog.AddButton("取消");
                dialog.AddButton("签收", new UIDialog.OnClickListener() {

                    @Override
                    public void OnClick(UIDialog uiDialog, String content) {
                        reception(mdata.get(position), "9");
                    }
                });


            }
            // Only the status-change branches reach this line, and each of them has assigned
            // dialog.
            dialog.show();
        } catch (Exception e) {
            // Failures such as a row position outside mdata are printed and the tap is ignored.
            e.printStackTrace();
        }
    }


    /**
     * 身份证识别
     */
    private void recIDCard(final String idCardSide, String filePath) {
        try {
            // Runs ID-card OCR on the given file. For the front side, a non-empty name fills the
            // sign dialog's name and id number; other sides update nothing.
            IDCardParams param = new IDCardParams();
            param.setImageFile(new File(filePath));
            // 设置身份证正反面
            param.setIdCardSide(idCardSide);
            // 设置方向检测
            param.setDetectDirection(true);
            // 设置图像压缩质量
            param.setImageQuality(20);
            handlerUtils.SHOWPROGRESSDIALOG();
            // The progress dialog opened above is closed in both callbacks, whether the
            // recognition succeeds or fails.
            OCR.getInstance(mContext).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
                @Override
                public void onResult(IDCardResult result) {
                    handlerUtils.CloseProgressDialog();
                    if (result != null) {
                        if (idCardSide.equals("front")) {
                            if (!TextUtils.isEmpty(result.getName().toString())) {
                                signDialog.setIDName(result.getName().toString());
                                signDialog.setIDCode(result.getIdNumber().toString());
                            } else {
                                Toast.makeText(mContext, "身份证识别失败", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        Toast.makeText(mContext, "身份证识别失败", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(OCRError error) {
                    handlerUtils.CloseProgressDialog();
                    Toast.makeText(mContext, "身份证识别失败", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads a weigh bill from the OCR words. Label words fix which collected number is gross, tare
     * and net weight. Words with a unit or a positive number are collected in the order they
     * appear. An empty word list closes the progress dialog and leaves the weigh-bill dialog
     * untouched.
     */
    private void recWeightBill(GeneralResult result) {
        if(result.getWordList().size()<=0){handlerUtils.CloseProgressDialog();return;}
        List<String> strings = new ArrayList<>();
        // The three indexes start at 0. weightIndex counts the single labels seen so far, and is
        // set to -1 once a combined header is found.
        int grossWeightIndex=0,tareWeightIndex=0,netWeightIndex=0,weightIndex=0;
        for (int i = 0; i < result.getWordList().size(); i++) {
            String wordString = result.getWordList().get(i).getWords();
            // Each word goes to the first branch whose test matches. So a word such as "毛重30Kg"
            // counts as a label and is never collected as a value.
            if (wordString.contains("总空净") || wordString.contains("毛皮净")) {
                // A combined header such as "毛皮净" fixes the order to total, empty, net. Setting
                // weightIndex to -1 then makes every later single label be skipped, so none of them
                // can reorder it.
                grossWeightIndex=0;tareWeightIndex=1;netWeightIndex=2;weightIndex=-1;
            } else if (wordString.contains("总重") || wordString.contains("总")||wordString.contains("毛重")|| wordString.contains("毛")) {
                // After a combined header, single labels are ignored.
                if(weightIndex == -1)continue;
                // Each single label takes the next free index as it appears. For example, the
                // labels 皮重, 毛重, 净重 in that order give tareWeightIndex=0, grossWeightIndex=1,
                // netWeightIndex=2.
                if(weightIndex<3) {
                    // Capped below 3 because only three values are ever read.
                    grossWeightIndex = weightIndex;
                    weightIndex++;
                }
            } else if (wordString.contains("空重") || wordString.contains("皮重")|| wordString.contains("空")|| wordString.contains("皮")) {
                if(weightIndex == -1)continue;
                if(weightIndex<3) {
                    tareWeightIndex = weightIndex;
                    weightIndex++;
                }
            } else if (wordString.contains("净重")|| wordString.contains("净")) {
                if(weightIndex == -1)continue;
                if(weightIndex<3) {
                    netWeightIndex = weightIndex;
                    weightIndex++;
                }
            }else if (wordString.contains("Kg") ||wordString.contains("K")||wordString.contains("g") ||wordString.contains("吨") || CalculateUtils.strIsPositiveFloat(wordString))  {
                strings.add(wordString);
            }
        }
        // Closes the progress dialog opened by onActivityResult before the photo was sent to OCR.
        handlerUtils.CloseProgressDialog();
        String grossWeightStr = "";
        String tareWeightStr = "";
        String netWeightStr = "";
        // Fewer than three collected values leaves all three weights empty. For example, values
        // "30.5", "12.1", "18.4" with grossWeightIndex=0, tareWeightIndex=1, netWeightIndex=2 give
        // a total of "30.5".
        if(strings.size()>=3) {
            // A label that was never read keeps its default index of 0, so that weight takes the
            // first collected value.
            grossWeightStr = strings.get(grossWeightIndex);
            tareWeightStr = strings.get(tareWeightIndex);
            netWeightStr = strings.get(netWeightIndex);
        }

        // The dialog may have closed while OCR was running; in that case the weights are only
        // logged.
        if (weightBillDialog != null && weightBillDialog.isShowing()) {
            // replaceStr removes the unit letters before the values reach the dialog fields.
            weightBillDialog.setBillWeight(replaceStr(grossWeightStr), replaceStr(tareWeightStr), replaceStr(netWeightStr));
        }
        Log.e("通用文字识别", "recWeightBill: 总重：" + grossWeightStr + " 空重:" + tareWeightStr + "  净重：" + netWeightStr);
    }


    /**
     * 提交运单操作
     *
     * @param orderInfo
     * @param orderType
     */
    private void reception(final OrderInfoNew orderInfo, final String orderType) {
        // Sends a status change for the order with the given op_type. On success it broadcasts the
        // change, sets ConstValues.isReceptionOK and reloads. A failure shows the server text as a
        // toast.
        if (orderInfo == null) {
            handlerUtils.ShowToase("订单数据有误！");
            return;
        }
        JSONHelper jsonHelper = new JSONHelper("Func", "ChaufferOpWaybill", true);
        jsonHelper.AddParams("op_type", orderType);
        jsonHelper.AddParams("ord_id", orderInfo.getOrd_id());
        new HttpUtilsNew(jsonHelper) {

            @Override
            public void onStart() {
                handlerUtils.SHOWPROGRESSDIALOG();
            }

            @Override
            public void onResult(String result, boolean isok) {
                handlerUtils.CloseProgressDialog();
                Log.e("main", "onResult: " + result);
                try {
                    if (isok) {
                        BroadcastUtil.sendBroadcast(mContext);
                        Toast.makeText(mContext, "操作成功", Toast.LENGTH_LONG).show();
                        // Set to true here and never cleared in this class.
                        ConstValues.isReceptionOK = true;
                        RefreshData();
                    } else {
                        Toast.makeText(mContext, result, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 装货
     *
     * @param ordId
     */
    private void ship(final String ordId, final String groupId) {
        // Sends a loading request with the order id and group id. On success it broadcasts the
        // change and reloads; on failure it shows the server text.
        JSONHelper jsonHelper = new JSONHelper("Func", "LoadingWayBill");
        jsonHelper.AddParams("orderid", ordId);
        jsonHelper.AddParams("groupid", groupId);
        new HttpUtilsNew(jsonHelper) {

            @Override
            public void onStart() {
                handlerUtils.SHOWPROGRESSDIALOG();
            }

            @Override
            public void onResult(String result, boolean isok) {
                handlerUtils.CloseProgressDialog();
                Log.e("main", "onResult: " + result);
                try {
                    if (isok) {
                        BroadcastUtil.sendBroadcast(mContext);
                        Toast.makeText(mContext, "装货成功", Toast.LENGTH_LONG).show();
                        RefreshData();
                    } else {
                        Toast.makeText(mContext, result, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 签收
     *
     * @param ordId
     * @param centerId
     */
    private void sign(final String ordId, final String centerId, String signName, String signCode, String signpic) {
        // Sends the sign-for request with the signer's name, code and the uploaded picture string
        // from uploadPic. On success it broadcasts and reloads.
        JSONHelper jsonHelper = new JSONHelper("Func", "WayBillSign");
        jsonHelper.AddParams("orderid", ordId);
        jsonHelper.AddParams("groupid", centerId);
        jsonHelper.AddParams("signName", signName);
        jsonHelper.AddParams("signCode", signCode);
        jsonHelper.AddParams("signpic", signpic);
        jsonHelper.AddParams("orderid", ordId);
        new HttpUtilsNew(jsonHelper) {

            @Override
            public void onStart() {
                handlerUtils.SHOWPROGRESSDIALOG();
            }

            @Override
            public void onResult(String result, boolean isok) {
                handlerUtils.CloseProgressDialog();
                Log.e("main", "onResult: " + result);
                try {
                    if (isok) {
                        BroadcastUtil.sendBroadcast(mContext);
                        Toast.makeText(mContext, "签收成功", Toast.LENGTH_LONG).show();
                        RefreshData();
                    } else {
                        Toast.makeText(mContext, result, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 电子过磅: the weigh bill's net weight, remark and uploaded photos.
     */
    private void onlyWeightBill(String OrderNo, String weight, String remark, String img) {
        // On success it reloads; on failure it shows the server text after a fixed prefix.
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
                if (isTrue) {
                    Toast.makeText(mContext, "上传磅单成功", Toast.LENGTH_LONG).show();
                    RefreshData();
                } else {
                    Toast.makeText(mContext, "上传磅单失败:" + s, Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    /**
     * Sums the rows in mdata and writes the totals line, with the freight and collected amounts in
     * orange. Freight per order is the receive, upstairs, zx and outgoing other fees added
     * together.
     */
    private void total() {
        int total_bills = mdata.size();
        double total_Receivfreight = 0;
        double total_Col_goods = 0;
        double total_Weight = 0;
        double total_area = 0;
        for (int i = 0; i < mdata.size(); i++) {
            OrderInfoNew orderinfo = mdata.get(i);
            total_Receivfreight = total_Receivfreight + orderinfo.getReceivefreight() + orderinfo.getUpstairs_freight() + orderinfo.getZxfreight() + orderinfo.getOtherfee_out() ;
            total_Weight = total_Weight + orderinfo.getWeight();
            total_area = total_area + orderinfo.getVolumn();
            total_Col_goods=total_Col_goods+orderinfo.getCol_of_goods();
        }

        // The integer count fills %s through its string form.
        String strTemp1 = String.format("合计:共%s票，共 ", total_bills);
        String strTemp2 = String.format("元，代收:");
        String strTemp3 = String.format("元，%s吨，%s方", oneDecimalFormat.format(total_Weight / 1000), oneDecimalFormat.format(total_area));
        // For three orders with freight 1200.4, collected 50.5, weights 1500, 2300 and 0, and
        // volume 12, the line reads "合计:共3票，共 1200元，代收:50.5元，3.8吨，12方". An empty list gives
        // "合计:共0票，共 0元，代收:0元，0吨，0方".
        String s = strTemp1 + wholeFormat.format(total_Receivfreight) + strTemp2 + twoDecimalFormat.format(total_Col_goods) + strTemp3;
        SpannableStringBuilder span = new SpannableStringBuilder(s);
        // Span bounds come from rebuilding the prefix strings, so each span covers exactly the
        // formatted number. The first span colours the freight and the second the collected
        // amount. Changing the text pieces means changing these bounds the same way.
        span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.default_orange_color)),
                strTemp1.length(), (strTemp1 + wholeFormat.format(total_Receivfreight)).length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.default_orange_color)),
                (strTemp1 + wholeFormat.format(total_Receivfreight) + strTemp2).length(),
                (strTemp1 + wholeFormat.format(total_Receivfreight) + strTemp2 + twoDecimalFormat.format(total_Col_goods)).length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvTotal.setText(span);

    }

    /**
     * Uploads the picture files first, then hands the server's result string on as the picture
     * field. Type 1 goes to accUpdate, type 2 to errorUpdate, type 5 to onlyWeightBill (remark is
     * the net weight, signCode the remark), and anything else to sign, where remark is sent as the
     * sign name. On success the progress dialog stays open for the follow-up
     * request to close.
     */
    private void uploadPic(final int type, final List<String> paths, final String remark, final String signCode, final String ordId, final String centerId) {
        // Uploads the files at the given paths; the success result string becomes the picture
        // field of the follow-up request.
        new HttpUtilsNew(paths, true) {
            @Override
            public void onStart() {
                handlerUtils.SHOWPROGRESSDIALOG();
            }

            @Override
            public void onResult(String result, boolean isok) {
                try {
                    Log.e("", "onResult: " + result);
                    if (isok) {
                        if (type == 1) {
                            accUpdate(ordId, remark, result);
                        } else if (type == 2) {
                            errorUpdate(ordId, remark, result, paths);
                        } else if (type == 5) {
                            onlyWeightBill(ordId, remark, signCode, result);
                        } else {
                            sign(ordId, centerId, remark, signCode, result);
                        }

                    } else {
                        // A failed upload only closes the progress dialog; no message is shown.
                        handlerUtils.CloseProgressDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
    }



    /**
     * Opens the order's discussion group with the same paged name search as errorUpdate. The chat
     * opens without report extras, and a missing group is created with no remark or photos.
     */
    public void LXKF(String ordId) {
        String groupName = ordId + "(单号)讨论组";
        boolean isDebug = ConstValues.getBooleanValue(mContext, "IsOpenDebug", false);
        if (isDebug) {
            groupName = groupName + "_test";
        }
        String finalGroupName = groupName;
        JMessageClient.getPublicGroupListByApp(ConstValues.JPUSH_KEY, 0, 10, new RequestCallback<List<GroupBasicInfo>>() {
            // Page offset carried by this callback instance across the repeated page requests.
            private int start = 0;

            @Override
            public void gotResult(int responseCode, String responseMessage, List<GroupBasicInfo> list) {
                // A non-zero response code ends the lookup with no message.
                if (responseCode == 0) {
                    try {
                        long groupID = 0;
                        for (GroupBasicInfo groupBasicInfo : list) {
                            if (finalGroupName.equals(groupBasicInfo.getGroupName())) {
                                groupID = groupBasicInfo.getGroupID();
                            }
                        }
                        // When a full page holds no match, the next page is fetched with the same
                        // callback.
                        if (groupID == 0 && list.size() == 10) {
                            // A full page: the group may be on the next one.
                            start += 10;
                            JMessageClient.getPublicGroupListByApp(ConstValues.JPUSH_KEY, start, 10, this);
                        } else if (groupID == 0) {
                            //创建组和人员进群
                            IMLoginUtile.IMCreateGroup(mContext, finalGroupName, "联系客服", false, "", null, handlerUtils);

                        } else {
                            Intent intent = new Intent();
                            if (JMessageClient.getMyInfo() != null) {
                                intent.putExtra(GROUP_ID, groupID);
                                intent.putExtra("conv_title", finalGroupName);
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
     * Callback from HandlerUtils; it does nothing, since reloads go through RefreshData.
     */
    @Override
    public void OnRefreshData(int flagPosition) {

    }

    /**
     * Reloads the tab. On the completed tab with no start date it shows the date picker instead,
     * whose choice calls this method again with the dates filled. Otherwise it queries with the
     * tab's order_state; the reply holds the orders under "msg" and the per-status counts under
     * "msg1".
     */
    public void RefreshData() {
        if ((TextUtils.isEmpty(tvTime1.getText().toString())) && orderstatus.equals("已完成")) {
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
        } else {
            // Shows the pull-down spinner for loads not started by a swipe; onResult turns it off.
            refreshLayout.setRefreshing(true);
            JSONHelper helper = new JSONHelper("Query", "QSP_GET_Chauffer_MyWaybill_APP", true);
            // A tab label not listed below sends no order_state.
            if (orderstatus.equals("待接单")) {
                helper.AddParams("order_state", "2");
            } else if (orderstatus.equals("待到厂")) {
                helper.AddParams("order_state", "5");
            } else if (orderstatus.equals("待装货")) {
                helper.AddParams("order_state", "6");
            } else if (orderstatus.equals("待离厂")) {
                helper.AddParams("order_state", "3");
            } else if (orderstatus.equals("待到达")) {
                helper.AddParams("order_state", "7");
            } else if (orderstatus.equals("待签收")) {
                helper.AddParams("order_state", "8");
            } else if (orderstatus.equals("待卸货")) {
                helper.AddParams("order_state", "9");
            } else if (orderstatus.equals("已完成")) {
                helper.AddParams("order_state", "4");
                helper.AddParams("t1", tvTime1.getText().toString());
                // The end date gets the day's last second appended, so orders from the whole end
                // day are included.
                helper.AddParams("t2", tvTime2.getText().toString() + "  23:59:59");
            } else if (orderstatus.equals("已取消")) {
                helper.AddParams("order_state", "999");
            }
            new HttpUtilsNew(helper, true) {
                @Override
                public void onStart() {

                }

                @Override
                public void onResult(String result, boolean isok) {
                    Log.e("Myorder2...", "onResult: " + result);
                    try {
                        // Closes any progress dialog still open and stops the spinner before the
                        // reply is handled.
                        handlerUtils.CloseProgressDialog();
                        refreshLayout.setRefreshing(false);
                        // An empty reply is treated like a failure: the list empties, the "none"
                        // view shows and the totals drop to zero.
                        if (isok && !TextUtils.isEmpty(result)) {
                            JSONObject jsonObject = JSON.parseObject(result);
                            List<OrderInfoNew> orderInfos = JSON.parseArray(jsonObject.getString("msg"), OrderInfoNew.class);
                            mdata.clear();
                            mdata.addAll(orderInfos);
                            adapter.notifyDataSetChanged();
                            List<OrderNumInfo> numInfoList = JSON.parseArray(jsonObject.getString("msg1"), OrderNumInfo.class);
                            // Passes the per-status counts up to the owning control.
                            control.setOrderNumInfo(numInfoList);
                            // The "none" view is shown exactly when the new list is empty.
                            if (mdata.size() == 0) {
                                llnone.setVisibility(VISIBLE);
                                adapter.notifyDataSetChanged();
                            } else {
                                llnone.setVisibility(GONE);
                            }
                            total();
                        } else {
                            llnone.setVisibility(VISIBLE);
                            mdata.clear();
                            adapter.notifyDataSetChanged();
                            total();
                            Toast.makeText(mContext, result, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // A reply that fails to parse ends here and empties the list just as a
                        // failed request does.
                        llnone.setVisibility(VISIBLE);
                        mdata.clear();
                        adapter.notifyDataSetChanged();
                        total();
                        Toast.makeText(mContext, result, Toast.LENGTH_LONG).show();
                    }
                }
            };
        }

    }

    /**
     * Sets CustomerServiceName to each returned gid followed by "@", e.g. ids a and b give
     * "a@b@". Type 1 then opens the exception dialog, and any other type opens the chat. An empty
     * list or a parse failure shows an error for the matching action.
     */
    public void getCustomerService(String ordId, String serverman, int type) {
        JSONHelper jsonHelper = new JSONHelper("Query", "Q_Get_Customer_Service");
        jsonHelper.AddParams("ord_id", ordId);
        new HttpUtilsNew(jsonHelper) {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(String result, boolean isok) {
                try {
                    // A result that is not a user array, or parses to null, throws here or at the
                    // size check and is reported through the catch below.
                    List<User> userList = JSON.parseArray(result, User.class);
                    // Stored globally before the size check, so even an empty list replaces the
                    // previous one.
                    ConstValues.CustomerServiceList = userList;
                    if (userList.size() > 0) {
                        CustomerServiceName = "";
                        for (User user : userList) {
                            CustomerServiceName = CustomerServiceName + user.getGid() + "@";
                        }
                        Log.e("APP", "onResult: 客服ID" + CustomerServiceName);
                        if (type == 1) {
                            errorDialogShow(ordId, serverman);
                        } else {
                            LXKF(ordId);
                        }

                    } else {
                        if (type == 1) {
                            handlerUtils.ShowError("登记异常：获取客服失败！");
                        } else {
                            handlerUtils.ShowError("联系客服异常：获取客服失败！");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (type == 1) {
                        handlerUtils.ShowError("登记异常：获取客服失败！");
                    } else {
                        handlerUtils.ShowError("联系客服异常：获取客服失败！");
                    }
                }
            }
        };
    }

    public void gotoMap() {
        Log.e("MyOrderListControl", "gotoMap()");
        // Hands the currently loaded orders, as a serializable extra, to the map screen.
        Intent intent = new Intent(mContext, OrderMapNew2Activity.class);
        intent.putExtra("dispatchOrders", (Serializable) mdata);
        mContext.startActivity(intent);
    }

    /**
     * Must be called by the host activity with its own results. Only RESULT_OK is handled, routed
     * by request code: picked pictures, ID-card photo, payment, or weigh-bill photo.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        try {
            // The context must be a BaseActivity; otherwise the cast throws and the result is
            // dropped by the catch.
            BaseActivity activity = (BaseActivity) mContext;

            if (resultCode == Activity.RESULT_OK) {
                // 188: 图片选择请求码
                if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Keeps at most five pictures: each time a sixth is added it is removed again
                    // at index 5. So from seven picks the first five stay.
                    mImgs.clear();
                    for (int i = 0; i < selectList.size(); i++) {
                        mImgs.add(new ImageInfo(selectList.get(i).getPath(), 1));
                        if (mImgs.size() > 5) {
                            mImgs.remove(5);
                        }
                    }

                    // The same list is given to every photo dialog that is showing.
                    if (signDialog != null && signDialog.isShowing()) {
                        signDialog.setSignPicData(mImgs);
                    }

                    if (accUpdateDialog != null && accUpdateDialog.isShowing()) {
                        accUpdateDialog.setSignPicData(mImgs);
                    }

                    if (errorDialog != null && errorDialog.isShowing()) {
                        errorDialog.setSignPicData(mImgs);
                    }

                    if (weightBillDialog != null && weightBillDialog.isShowing()) {
                        weightBillDialog.setSignPicData(mImgs);
                    }

                } else if (requestCode == REQUEST_CODE_CAMERA_IDCARD) {
                    // Recognises the front side of the card from the stored path.
                    recIDCard("front", mIDCardPath);
                } else if (requestCode == PAY_ORDER_DAISHOU) {
                    // A finished payment reloads the list so the order's new state shows.
                    RefreshData();
                } else if (requestCode == REQUEST_CODE_CAMERA_Bill) {
                    // This progress dialog is closed by recWeightBill, or by onError when
                    // recognition fails.
                    handlerUtils.SHOWPROGRESSDIALOG();
                    Log.e("通用文字识别", "onActivityResult: 拍照完成返回");
                    GeneralBasicParams param = new GeneralBasicParams();
                    param.setImageFile(new File(mDriverPath));
                    ArrayList<ImageInfo> imagePath = new ArrayList<>();
                    imagePath.add(new ImageInfo(mDriverPath, 1));
                    // The captured photo also becomes the weigh-bill dialog's image before
                    // recognition starts.
                    if (weightBillDialog != null && weightBillDialog.isShowing()) {
                        weightBillDialog.setSignPicData(imagePath);
                    }
                    OCR.getInstance(mContext).recognizeGeneralBasic(param, new OnResultListener<GeneralResult>() {
                        @Override
                        public void onResult(GeneralResult result) {
                            Log.e("通用文字识别", "onResult: " + result.getJsonRes());
                            recWeightBill(result);
                        }

                        @Override
                        public void onError(OCRError error) {
                            handlerUtils.CloseProgressDialog();
                            Log.e("通用文字识别", "错误: " + error.getMessage());
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the letters k, K, G, g, q, x and X, so "30.5Kg" becomes "30.5". Other characters
     * stay, so "12吨" is returned unchanged. Null or empty input gives "".
     */
    public String replaceStr(String v) {
        String value="";
        if (TextUtils.isEmpty(v)) return value;
        v = v.replace("k","");
        v = v.replace("K","");
        v = v.replace("G","");
        v = v.replace("g","");
        v = v.replace("q","");
        v = v.replace("x","");
        v = v.replace("X","");
        value=v;
        return value;
    }
}
