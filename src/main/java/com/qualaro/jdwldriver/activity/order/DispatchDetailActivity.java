/*
 * Loads one dispatch by the ord_id extra, with the same query the dispatch list uses, and lists
 * its orders. OrderAfterNewAdapter gets the dispatch's mainstate as an int and calls control with
 * an action, ids and a row position. 装货 confirms and sends LoadingWayBill. 收款 opens
 * ReceivablesNewActivity for a result. 签收 opens a SignDialog, whose commit uploads the photos and
 * then sends WayBillSign. onActivityResult fills the open dialog with picked photos or OCR-read ID
 * card fields, and reloads after a payment.
 */
package com.qualaro.jdwldriver.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.activity.pay.ReceivablesNewActivity;
import com.qualaro.jdwldriver.adapter.OrderAfterNewAdapter;
import com.qualaro.jdwldriver.base.BaseActivity;
import com.qualaro.jdwldriver.model.ChauffeurOrder;
import com.qualaro.jdwldriver.model.ChauffeurOrderItem;
import com.qualaro.jdwldriver.model.DispatchOrder;
import com.qualaro.jdwldriver.model.ImageInfo;
import com.qualaro.jdwldriver.utils.BroadcastUtil;
import com.qualaro.jdwldriver.utils.ConstValues;
import com.qualaro.jdwldriver.utils.FileUtil;
import com.qualaro.jdwldriver.utils.HandlerUtils;
import com.qualaro.jdwldriver.utils.HttpUtilsNew;
import com.qualaro.jdwldriver.utils.JSONHelper;
import com.qualaro.jdwldriver.widget.SignDialog;
import com.qualaro.jdwldriver.widget.UIDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The orders of one dispatch (the one holding the order "ord_id") in OrderAfterNewAdapter. Their
 * actions go where the order lists send them: "装货" to LoadingWayBill, "收款" to the cashier,
 * "签收" to the sign dialog and WayBillSign.
 */
public class DispatchDetailActivity extends BaseActivity implements OrderAfterNewAdapter.ControlInterface {
    /**
     * These request codes tell onActivityResult which started screen has returned.
     */
    private static final int PAY_ORDER_DAISHOU = 4001;
    private static final int REQUEST_CODE_CAMERA_IDCARD = 102;
    private final List<ChauffeurOrder> orders = new ArrayList<>();
    private ListView lvOrders;
    private HandlerUtils handlerUtils;
    /**
     * The sign dialog that is currently open, kept so onActivityResult can put photos and ID card
     * fields into it.
     */
    private SignDialog signDialog;
    /**
     * The camera writes the ID card photo to this file. It is set just before the camera opens and
     * read again by the OCR step.
     */
    private String mIDCardPath = "";

    @Override
    public int setContentLayout(Bundle savedInstanceState) {
        return R.layout.activity_dispatch_detail;
    }

    @Override
    public void InitUI() {
        setTitle("调度详情");
        handlerUtils = new HandlerUtils(this);
        lvOrders = findViewById(R.id.lvOrders);
    }

    @Override
    public void DataToUI() {
        load();
    }

    private void load() {
        JSONHelper helper = new JSONHelper("Query", "QSP_GET_Chauffer_Waybill_APP_V2");
        helper.AddParams("ord_id", getIntent().getStringExtra("ord_id"));
        new HttpUtilsNew(helper) {
            @Override
            public void onResult(String result, boolean isSuccess) {
                // Only the first dispatch found is used. A failed query shows the server message,
                // an empty result shows 调度单不存在, and either way the current list stays as it is.
                List<DispatchOrder> found = isSuccess ? JSON.parseArray(result, DispatchOrder.class) : null;
                if (found == null || found.isEmpty()) {
                    handlerUtils.ShowError(isSuccess ? "调度单不存在" : result);
                    return;
                }
                orders.clear();
                orders.addAll(found.get(0).getOrderList());
                // A new adapter is built on each load. mainstate must be an integer string,
                // because Integer.parseInt throws on anything else.
                OrderAfterNewAdapter adapter = new OrderAfterNewAdapter(DispatchDetailActivity.this, orders,
                        Integer.parseInt(found.get(0).getMainstate()));
                adapter.setControlInterface(DispatchDetailActivity.this);
                lvOrders.setAdapter(adapter);
            }
        };
    }

    @Override
    public void control(String state, final String ordId, final String groupId, int position) {
        // Every action uses the first item of the order at position: 收款 takes its collection
        // amount, and 签收 takes its amount and receipt type.
        ChauffeurOrderItem item = orders.get(position).getItemList().get(0);
        if (state.equals("装货")) {
            UIDialog dialog = new UIDialog(this);
            dialog.setMessage("是否确认装货");
            dialog.AddButton("取消");
            // Only the 装货 button is given a listener that sends LoadingWayBill; 取消 is added
            // without one.
            dialog.AddButton("装货", new UIDialog.OnClickListener() {
                @Override
                public void OnClick(UIDialog uiDialog, String btnText) {
                    JSONHelper helper = new JSONHelper("Func", "LoadingWayBill");
                    helper.AddParams("orderid", ordId);
                    helper.AddParams("groupid", groupId);
                    send(helper, "装货成功");
                }
            });
            dialog.show();
        } else if (state.equals("收款")) {
            Intent intent = new Intent(this, ReceivablesNewActivity.class);
            intent.putExtra("UnitStr", ordId);
            intent.putExtra("PayType", 1);
            intent.putExtra("AccType", "代收货款");
            intent.putExtra("orderType", "2");
            intent.putExtra("Title", "扫码支付收银台");
            intent.putExtra("VehicleNo", ConstValues.LoginUser().getVehicleno());
            intent.putExtra("VehicleName", ConstValues.LoginUser().getUsermb());
            intent.putExtra("mAcc", item.getAccdaishou() + "");
            // The cashier returns to onActivityResult under PAY_ORDER_DAISHOU, which reloads only
            // when the result is RESULT_OK.
            startActivityForResult(intent, PAY_ORDER_DAISHOU);
        } else if (state.equals("签收")) {
            signDialog = new SignDialog(this);
            // The amount is passed only when it is above zero, and the receipt type only when it
            // is non-empty.
            if (item.getAccdaishou() > 0) {
                signDialog.setAccdaishou(item.getAccdaishou() + "");
            }
            if (!TextUtils.isEmpty(item.getReceipt_type())) {
                signDialog.setHuidanData(Collections.singletonList(item.getReceipt_type()));
            }
            signDialog.setListener(new SignDialog.OnDialogListener() {
                @Override
                public void OnDialogCommitListener(String signName, String signCode, ArrayList<ImageInfo> imgs) {
                    sign(ordId, groupId, signName, signCode, imgs);
                }

                @Override
                public void OnDialogOCRListener(View view) {
                    // The target file is chosen before the camera starts, so the OCR step in
                    // onActivityResult knows where the photo is.
                    mIDCardPath = FileUtil.getImageSaveFile(DispatchDetailActivity.this, "IDCard");
                    Intent intent = new Intent(DispatchDetailActivity.this, CameraActivity.class);
                    intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, mIDCardPath);
                    intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
                    startActivityForResult(intent, REQUEST_CODE_CAMERA_IDCARD);
                }
            });
            signDialog.show();
        }
    }

    /** Uploads the sign photos, then signs with their server paths. */
    private void sign(final String ordId, final String groupId, final String signName, final String signCode, ArrayList<ImageInfo> imgs) {
        // Only the local paths of the chosen images are passed to the upload.
        List<String> paths = new ArrayList<>();
        for (ImageInfo img : imgs) {
            paths.add(img.getPath());
        }
        new HttpUtilsNew(paths, true) {
            @Override
            public void onStart() {
                handlerUtils.SHOWPROGRESSDIALOG();
            }

            @Override
            public void onResult(String result, boolean isSuccess) {
                // On upload failure the progress dialog is closed here, because send, which would
                // otherwise close it, is never reached.
                if (!isSuccess) {
                    handlerUtils.CloseProgressDialog();
                    handlerUtils.ShowError(result);
                    return;
                }
                JSONHelper helper = new JSONHelper("Func", "WayBillSign");
                helper.AddParams("orderid", ordId);
                helper.AddParams("groupid", groupId);
                helper.AddParams("signName", signName);
                helper.AddParams("signCode", signCode);
                // The upload's result string is passed whole as signpic.
                helper.AddParams("signpic", result);
                send(helper, "签收成功");
            }
        };
    }

    /**
     * On success it toasts done, broadcasts through BroadcastUtil and reloads the dispatch. On
     * failure it only shows the server message.
     */
    private void send(JSONHelper helper, final String done) {
        new HttpUtilsNew(helper) {
            @Override
            public void onStart() {
                handlerUtils.SHOWPROGRESSDIALOG();
            }

            @Override
            public void onResult(String result, boolean isSuccess) {
                handlerUtils.CloseProgressDialog();
                if (isSuccess) {
                    Toast.makeText(DispatchDetailActivity.this, done, Toast.LENGTH_LONG).show();
                    BroadcastUtil.sendBroadcast(DispatchDetailActivity.this);
                    load();
                } else {
                    handlerUtils.ShowError(result);
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Picked photos are used only while the sign dialog is still showing; each one becomes an
        // ImageInfo with type 1.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && signDialog != null && signDialog.isShowing()) {
            ArrayList<ImageInfo> photos = new ArrayList<>();
            for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
                photos.add(new ImageInfo(media.getPath(), 1));
            }
            signDialog.setSignPicData(photos);
        } else if (requestCode == REQUEST_CODE_CAMERA_IDCARD) {
            // The photo saved at mIDCardPath is read as the front side of an ID card. On success
            // the dialog's name and code fields are filled; on error a toast is shown and the
            // fields stay as typed.
            IDCardParams param = new IDCardParams();
            param.setImageFile(new File(mIDCardPath));
            param.setIdCardSide(IDCardParams.ID_CARD_SIDE_FRONT);
            OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
                @Override
                public void onResult(IDCardResult result) {
                    signDialog.setIDName(result.getName().toString());
                    signDialog.setIDCode(result.getIdNumber().toString());
                }

                @Override
                public void onError(OCRError error) {
                    Toast.makeText(DispatchDetailActivity.this, "身份证识别失败", Toast.LENGTH_LONG).show();
                }
            });
        } else if (requestCode == PAY_ORDER_DAISHOU) {
            // After a payment the orders are reloaded so their new state shows.
            load();
        }
    }
}
