/*
 * Runs the screen where a driver applies for reimbursement of one order's fees. InitUI reads the
 * order id from the launching intent and wires the views and the photo grid. DataToUI then loads
 * the order's fee record into mValue and fills the bank fields, the total and the payment-method
 * choices. The photos live in mImgs: picked images (type 1), followed by an add placeholder (type
 * 2) while fewer than five are shown. Saving checks the inputs and asks for confirmation, uploads
 * any real photos in one request, then sends the application through save and finishes with
 * RESULT_OK on success.
 */
package com.qualaro.jdwldriver.activity.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.adapter.AccReimbursementItemAdapter;
import com.qualaro.jdwldriver.adapter.CunstomPhotosAdapter;
import com.qualaro.jdwldriver.base.BaseActivity;
import com.qualaro.jdwldriver.base.PreViewActivity;
import com.qualaro.jdwldriver.model.AccReimbursementInfo;
import com.qualaro.jdwldriver.model.FeetypeInfo;
import com.qualaro.jdwldriver.model.ImageInfo;
import com.qualaro.jdwldriver.utils.ConstValues;
import com.qualaro.jdwldriver.utils.HandlerUtils;
import com.qualaro.jdwldriver.utils.HttpUtilsNew;
import com.qualaro.jdwldriver.utils.JSONHelper;
import com.qualaro.jdwldriver.utils.NoDoubleClickUtils;
import com.qualaro.jdwldriver.utils.StatusBarUtil;
import com.qualaro.jdwldriver.widget.LQGridView;
import com.qualaro.jdwldriver.widget.SearchDialog;
import com.qualaro.jdwldriver.widget.UIDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 费用报销页面
 */
public class AccReimbursementNewActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Toolbar toolbar;
    private AccReimbursementItemAdapter adapter;
    private LQGridView gvImg;
    private List<AccReimbursementInfo> list = new ArrayList<>();
    /**
     * First row returned by the fee query; it stays null until DataToUI succeeds, and save reads
     * its subject, order number, fee type, abstract and total.
     */
    private AccReimbursementInfo mValue;
    private List<FeetypeInfo> feetypeInfoList = new ArrayList<>();
    private EditText etBankman, etBankname, etBankcode;
    private TextView tvSave, tvAccTotal, tvAccType;
    private int accTypeId = -1;
    private CunstomPhotosAdapter photosAdapter;
    /**
     * Grid model. A type 1 entry carries a picked file path and a type 2 entry is the add-picture
     * drawable; wherever the code adds the placeholder, it goes at the end of the list.
     */
    ArrayList<ImageInfo> mImgs = new ArrayList<>();
    private HandlerUtils handlerUtils;
    /**
     * Replaced in InitUI by the "ord_id" extra, which Android returns as null when the intent
     * lacks it.
     */
    private String ordId = "";

    @Override
    public int setContentLayout(Bundle savedInstanceState) {
        return R.layout.activity_acc_reimbursement_new;
    }

    @Override
    public void InitUI() {
        // The order id is needed by DataToUI, which the base class calls separately, so it must be
        // read here.
        ordId = getIntent().getStringExtra("ord_id");
        handlerUtils = new HandlerUtils(this);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        labBaseTitle = (TextView) findViewById(R.id.labBaseTitle);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        labBaseTitle.setText("费用报销");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.nav_back_b));
        etBankman = (EditText) findViewById(R.id.etBankman);
        etBankname = (EditText) findViewById(R.id.etBankname);
        etBankcode = (EditText) findViewById(R.id.etBankcode);
        tvSave = (TextView) findViewById(R.id.tvSave);
        tvAccTotal = (TextView) findViewById(R.id.tvAccTotal);
        tvAccType = (TextView) findViewById(R.id.tvAccType);
        list.add(new AccReimbursementInfo());
        gvImg = (LQGridView) findViewById(R.id.gvImg);
        mImgs.clear();
        // The grid starts with only the placeholder, so the first tap opens the picker.
        mImgs.add(new ImageInfo(R.drawable.page_icon_addpic_64, 2));
        photosAdapter = new CunstomPhotosAdapter(this, mImgs);
        //点击回调
        photosAdapter.setOnPhotoDeleteListener(new CunstomPhotosAdapter.OnPhotoDeleteListener() {
            @Override
            public void onClickPhotoDelete(final ImageInfo item, int position, CunstomPhotosAdapter adapter) {
                UIDialog dlg = new UIDialog(AccReimbursementNewActivity.this);
                dlg.setMessage("确定删除选中的图片吗?");
                dlg.AddButton("取消");
                dlg.AddDefaultButton("确定", new UIDialog.OnClickListener() {
                    @Override
                    public void OnClick(UIDialog dialog, String val) {
                        // Five entries with a real photo last means the grid is full and has no
                        // placeholder, so one is added back after the removal. For example,
                        // deleting the second of five photos leaves four photos plus the add
                        // button. Otherwise the placeholder is already last and only the item is
                        // removed.
                        if (mImgs.size() == 5 && mImgs.get(4).getType() != 2) {
                            mImgs.remove(item);
                            mImgs.add(new ImageInfo(R.drawable.page_icon_addpic_64, 2));
                        } else {
                            mImgs.remove(item);
                        }
                        photosAdapter.notifyDataSetChanged();
                    }
                });
                dlg.show();
            }
        });
        gvImg.setAdapter(photosAdapter);
        gvImg.setOnItemClickListener(this);
        tvSave.setOnClickListener(this);
        tvAccType.setOnClickListener(this);
    }

    /**
     * Offers the payment methods that DataToUI put into acctypeList, which is empty if the query
     * has not returned yet. The chosen text goes into tvAccType, which save later sends as
     * paymentType.
     */
    private void showAccType() {
        SearchDialog<String> dialog = new SearchDialog<>(this);
        dialog.BindData(acctypeList);
        dialog.setEditVisibity(View.GONE);
        dialog.setButtonVisibity(View.GONE);
        dialog.setTitle("选择付款方式");
        dialog.setOnClickListener(new SearchDialog.OnClickListener() {
            @Override
            public void OnClick(Object val) {
                tvAccType.setText(val.toString());
            }
        });
        dialog.show();
        // The dialog is widened to the display width only after show().
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public void DataToUI() {
        // Asks the server for the order's driver-fee record; the callback runs when the request
        // completes.
        JSONHelper jh = new JSONHelper("Query", "QSP_Get_Order_Driver_Fee_APP");
        jh.AddParams("ord_id", ordId);
        new HttpUtilsNew(jh) {
            @Override
            public void onResult(String result, boolean isSuccess) {
                try {
                    if (isSuccess) {
                        Log.e("AccReimbursementNew", "onResult: " + result);
                        List<AccReimbursementInfo> infoList = JSON.parseArray(result, AccReimbursementInfo.class);
                        // An empty result array leaves mValue null, so the save button stays
                        // inert.
                        if (infoList.size() > 0) {
                            mValue = infoList.get(0);
                            etBankman.setText(mValue.getCorpname());
                            etBankname.setText(mValue.getBankname());
                            etBankcode.setText(mValue.getBankno());
                            tvAccTotal.setText("¥" + mValue.getAcctotal());
                            // The server sends the methods as one comma-separated string, so "A,B"
                            // becomes two choices. The list is cleared first so that reloading
                            // does not duplicate entries.
                            if(!TextUtils.isEmpty(mValue.getAcctype())){
                                acctypeList.clear();
                                String[] accList = mValue.getAcctype().split(",");
                                for (String acc:accList
                                     ) {
                                    acctypeList.add(acc);
                                }
                            }
                            // A total of zero or below shows a dialog whose only button closes the
                            // screen. The one exception is a logged-in user whose phone equals the
                            // fixed number, who stays on the screen, although onClick still
                            // refuses to save.
                            if (mValue.getAcctotal() <= 0) {
                                if (!ConstValues.LoginUser().getUsermb().equals("13800000000")) {
                                    UIDialog dialog = new UIDialog(AccReimbursementNewActivity.this);
                                    dialog.setMessage("报销费用为0，不可操作");
                                    dialog.AddButton("确认", new UIDialog.OnClickListener() {
                                        @Override
                                        public void OnClick(UIDialog dialog, String val) {
                                            finish();
                                        }
                                    });
                                    dialog.show();
                                }
                            }
                        }
                    } else {
                        handlerUtils.ShowError(result);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // The message shown on a parse or UI failure joins the raw server response
                    // with the exception text.
                    handlerUtils.ShowError(result + ex.getMessage());
                }
            }

            @Override
            public void onStart() {

            }
        };
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a successful return is handled, so cancelling the picker leaves the current photos
        // untouched.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                    List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
                    // The new selection replaces the earlier one rather than adding to it. For
                    // example, picking three images gives three photos plus a placeholder, and
                    // picking five gives five photos and no placeholder.
                    mImgs.clear();
                    for (int i = 0; i < medias.size(); i++) {
                        mImgs.add(new ImageInfo(medias.get(i).getPath(), 1));
                    }
                    if (mImgs.size() < 5) {
                        mImgs.add(new ImageInfo(R.drawable.page_icon_addpic_64, 2));
                    }
                    photosAdapter.notifyDataSetChanged();
                }
                break;
        }
    }


    @Override
    public void onClick(View v) {
        Log.e("点击", "OnClick");
        // Quick repeated taps are dropped so that dialogs and uploads are not started twice.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvAccType:
                showAccType();
                break;
            case R.id.tvSave:
                // Nothing can be saved before the fee record has loaded.
                if (mValue == null) {
                    return;
                }
                String msg = "";
                if (mValue.getAcctotal() <= 0) {
                    msg = "费用为0，不可申请";
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                    return;
                } else {
                    String bankMan = etBankman.getText().toString();
                    String bankName = etBankname.getText().toString();
                    String bankCode = etBankcode.getText().toString();
                    String accType = tvAccType.getText().toString();
                    // The fields are checked in order, and only the first empty one is reported,
                    // through the toast below.
                    if (TextUtils.isEmpty(bankMan)) {
                        msg = "请输入开户人";
                    } else if (TextUtils.isEmpty(bankName)) {
                        msg = "请输入开户行";
                    } else if (TextUtils.isEmpty(bankCode)) {
                        msg = "请输入银行卡号";
                    } else if (TextUtils.isEmpty(accType)) {
                        msg = "请选择付款方式";
                    } else {
                        UIDialog dialog = new UIDialog(this);
                        dialog.setMessage("是否确定提交报销");
                        dialog.AddButton("取消");
                        dialog.AddButton("确定", new UIDialog.OnClickListener() {
                            @Override
                            public void OnClick(UIDialog dialog, String val) {
                                // The path list is rebuilt on every confirmation and skips the
                                // placeholder. With no real photos the upload is bypassed and save
                                // gets an empty file path.
                                retuerImgs.clear();
                                for (int i = 0; i < mImgs.size(); i++) {
                                    if (mImgs.get(i).getType() == 2) {
                                        continue;
                                    }
                                    retuerImgs.add(mImgs.get(i).getPath());
                                }
                                if (retuerImgs.size() > 0) {
                                    uploadPic(0, retuerImgs);
                                } else {
                                    save("");
                                }
                            }
                        });
                        dialog.show();
                        return;
                    }
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                    return;
                }
        }
    }

    /**
     * A shared buffer of real photo paths, cleared before each submission.
     */
    ArrayList<String> retuerImgs = new ArrayList<>();
    /**
     * Payment-method choices, filled from the fee record and shown by showAccType.
     */
    private ArrayList<String> acctypeList = new ArrayList<>();

    /**
     * Uploads the whole path list in one HttpUtilsNew request. On success the server's response
     * string becomes the file path stored with the application.
     */
    final void uploadPic(final int position, List<String> paths) {
        new HttpUtilsNew(paths, true) {
            @Override
            public void onResult(String result, boolean isSuccess) {
                try {
                    Log.e("", "onResult: " + result);
                    if (isSuccess) {
                        save(result);
                    } else {
                        handlerUtils.CloseProgressDialog();
                        Toast.makeText(AccReimbursementNewActivity.this, result, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    handlerUtils.CloseProgressDialog();
                    handlerUtils.ShowError(ex.getMessage());
                }
            }

            @Override
            public void onStart() {
                // The progress dialog opened here is closed on upload failure, when save throws, or
                // in save's result callback.
                handlerUtils.SHOWPROGRESSDIALOG();
            }
        };
    }

    /**
     * Builds and posts the reimbursement application. It checks the payee field again because it
     * is also reached directly when there are no photos. It relies on mValue being set, which
     * onClick guarantees before calling it.
     */
    final void save(String filePath) {
        String bankMan = etBankman.getText().toString();
        String bankName = etBankname.getText().toString();
        String bankCode = etBankcode.getText().toString();
        String accType = tvAccType.getText().toString();
        String msg = "";
        if (TextUtils.isEmpty(bankMan)) {
            msg = "请输入支付对象";
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            return;
        }
        JSONHelper jh = new JSONHelper("Modify", "USP_Save_Fee_Apply_APP");
        // The application fields come from three sources: mValue, the logged-in user from
        // ConstValues, and the bank and payment-method fields on screen.
        jh.AddParams("gid", "");
        jh.AddParams("feesubject", mValue.getFeesubject());
        jh.AddParams("feesubjectid", mValue.getFeesubjectid());
        jh.AddParams("applyuser", ConstValues.LoginUser().getTruename());
        jh.AddParams("vehicleno", ConstValues.LoginUser().getVehicleno());
        jh.AddParams("applyusermb", ConstValues.LoginUser().getUsermb());
        jh.AddParams("applyorg", "外请车");
        jh.AddParams("orderno", mValue.getOrderno());
        jh.AddParams("acctotal", mValue.getAcctotal());
        // Each detail field is a string ending in "@" and carries a single row. The fee type,
        // abstract and amount come from mValue, and the other detail columns are empty.
        jh.AddParams("gidstr", "@");
        jh.AddParams("feetypestr", mValue.getFeetype() + "@");
        jh.AddParams("abstractstr", mValue.getAbstractx() + "@");
        jh.AddParams("accfsstr", mValue.getAcctotal() + "@");
        jh.AddParams("remarkstr", "@");
        jh.AddParams("billcntstr", "@");
        jh.AddParams("receiptcntstr", "@");
        jh.AddParams("quota_countstr", "@");
        jh.AddParams("bankname", bankName);
        jh.AddParams("bankno", bankCode);
        jh.AddParams("corpname", bankMan);
        jh.AddParams("fee_source", "支付证明单");
        jh.AddParams("filepathstr", filePath);
        jh.AddParams("paymentType", accType);
        new HttpUtilsNew(jh) {
            @Override
            public void onResult(String result, boolean isSuccess) {
                // The progress dialog is closed before the result is examined, so it also closes
                // when the server rejects the request.
                handlerUtils.CloseProgressDialog();
                try {
                    if (isSuccess) {
                        Toast.makeText(AccReimbursementNewActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                        // RESULT_OK tells the launching screen that the application went through.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(AccReimbursementNewActivity.this, result, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onStart() {

            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the photo grid is handled, since this listener is registered only on gvImg.
        if (parent == gvImg) {
            // Only real photos are collected, so the placeholder never reaches the preview screen.
            ArrayList<String> imgPaths = new ArrayList<>();
            ArrayList<ImageInfo> imageInfoList = new ArrayList<>();
            for (ImageInfo imageInfo : mImgs) {
                if (imageInfo.getType() == 1) {
                    imgPaths.add(imageInfo.getPath());
                    imageInfoList.add(imageInfo);
                }
            }
            // A tap on the placeholder opens the picker unless five photos are already shown.
            if (mImgs.get(position).getType() == 2) {
                if (imgPaths.size() == 5) {
                    return;
                }
                photoAndCamera();
            } else {
                Intent intent = new Intent(this, PreViewActivity.class);
                // A grid position can be used as the preview index because the placeholder, when
                // present, is always after the photos.
                intent.putExtra("index", position);
                intent.putExtra("imglist", imageInfoList);
                intent.putExtra("Title", "图片预览");
                startActivity(intent);
            }
        }
    }

    public void photoAndCamera() {

        // Opens the image-only gallery with preview, allowing at most five picks. Compressed and
        // camera output go under "JDWL_Driver/Image/", and the selection comes back to
        // onActivityResult with CHOOSE_REQUEST.
        PictureSelector.create(AccReimbursementNewActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .previewImage(true)
                .maxSelectNum(5)
                .compressSavePath(File.separator + "JDWL_Driver/Image/")
                .setOutputCameraPath(File.separator + "JDWL_Driver/Image/")
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
