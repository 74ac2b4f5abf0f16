/*
 * Collects an expense claim for one waybill (expense rows, one overall fee category, payee and
 * bank details, up to five photos) and sends it to the server. InitUI builds the row list and the
 * photo grid, and DataToUI fetches the fee categories that both the rows and the category dialog
 * draw on. Submitting first uploads any picked photos through uploadPic, whose result string
 * becomes save's attachment list. With no photos, save runs directly with an empty string. save
 * checks the input, joins each row field into an "@"-terminated string, and calls the add-fee
 * procedure; on success the screen closes.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.qualaro.jdwldriver.utils.HandlerUtils;
import com.qualaro.jdwldriver.utils.HttpUtilsNew;
import com.qualaro.jdwldriver.utils.JSONHelper;
import com.qualaro.jdwldriver.utils.StatusBarUtil;
import com.qualaro.jdwldriver.widget.LQGridView;
import com.qualaro.jdwldriver.widget.ListViewInScrollView;
import com.qualaro.jdwldriver.widget.UIDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class AccReimbursementActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
    private LinearLayout llAddReimbursement;
    private ListViewInScrollView lvReimbursement;
    private TextView tvAccTotal,tvAccType,tvSave;
    private EditText etBankman,etBankname,etBankcode;
    private Toolbar toolbar;
    /**
     * Expense rows shown by the adapter; the same instance is edited by the adapter, the delete
     * dialog and the add button.
     */
    private List<AccReimbursementInfo> list=new ArrayList<>();
    private List<FeetypeInfo> feetypeInfoList=new ArrayList<>();
    private AccReimbursementItemAdapter adapter;
    /**
     * Index into feetypeInfoList of the chosen overall category; -1 means none chosen, which save
     * rejects.
     */
    private int accTypeId=-1;
    private LQGridView gvImg;
    /**
     * Photo grid tiles: type 1 holds a picked image path, type 2 is the add tile. Every path that
     * changes this list keeps the add tile as the last entry.
     */
    ArrayList<ImageInfo> mImgs = new ArrayList<>();
    private CunstomPhotosAdapter photosAdapter;
    private HandlerUtils handlerUtils;
    /**
     * Empty unless the intent carries "ord_id"; save repeats it once per row in ord_idstr.
     */
    private String ordId="";
    /**
     * Builds the claim number from a 14-digit yyyyMMddHHmmss timestamp plus a random number from
     * 100 to 999, giving 17 digits. Two claims in the same second clash only if the three random
     * digits match.
     */
    private String getApplyno(){
        String ApplyNo = "";
        Date date=new Date();
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyyMMddHHmmss");
        String strDate=dateFormat.format(date);
        Random rand = new Random();
        int RandNum=rand.nextInt(900)+100;
        ApplyNo=strDate+RandNum;
        return ApplyNo;
    }
    @Override
    public int setContentLayout(Bundle savedInstanceState) {
        return R.layout.activity_acc_reimbursement;
    }

    @Override
    public void DataToUI() {
        // Loads the fee categories. The same list instance is handed to the row adapter and read
        // by showAccTypeDialog and save, so it is refilled in place rather than replaced.
        JSONHelper helper = new JSONHelper("Query", "QSP_Get_Apply_Fee_Type");
        new HttpUtilsNew(helper) {
            @Override
            public void onStart() {
            }
            @Override
            public void onResult(String result, boolean isSuccess) {
                if (isSuccess) {
                    try {
                        List<FeetypeInfo> ls= JSON.parseArray(result,FeetypeInfo.class);
                        // parseArray can return null for an empty reply; an empty list keeps later
                        // size() and get() calls working.
                        if(ls==null){
                            ls=new ArrayList<>();
                        }
                        feetypeInfoList.clear();
                        feetypeInfoList.addAll(ls);
                        adapter.setFeetypeInfoList(feetypeInfoList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    @Override
    public void InitUI() {
        if(getIntent().hasExtra("ord_id")) ordId=getIntent().getStringExtra("ord_id");
        handlerUtils=new HandlerUtils(this);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        labBaseTitle = findViewById(R.id.labBaseTitle);
        toolbar = findViewById(R.id.toolbar);
        labBaseTitle.setText("费用报销");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.nav_back_b));
        llAddReimbursement=findViewById(R.id.llAddReimbursement);
        lvReimbursement=findViewById(R.id.lvReimbursement);
        tvAccTotal=findViewById(R.id.tvAccTotal);
        tvAccType=findViewById(R.id.tvAccType);
        etBankman=findViewById(R.id.etBankman);
        etBankname=findViewById(R.id.etBankname);
        etBankcode=findViewById(R.id.etBankcode);
        tvSave=findViewById(R.id.tvSave);
        // The screen opens with one blank row. If every row is deleted later, save sends empty
        // per-row strings.
        list.add(new AccReimbursementInfo());
        adapter=new AccReimbursementItemAdapter(this,list);
        // The adapter reports row actions by label: "删除" asks before removing that row, and "报销金额"
        // means an amount changed. Both paths recompute the total.
        adapter.setControlInterface(new AccReimbursementItemAdapter.ControlInterface() {
            @Override
            public void control(String s, final int position) {
                if(s.equals("删除")){
                    final UIDialog dialog=new UIDialog(AccReimbursementActivity.this);
                    dialog.setMessage("你确定要删除报销明细"+(position+1)+"吗?");
                    dialog.AddButton("取消");
                    dialog.AddButton("确定", new UIDialog.OnClickListener() {
                        @Override
                        public void OnClick(UIDialog dialog, String btn) {
                            // Uses the position captured when the dialog opened, so the row
                            // removed is the one whose button was pressed.
                            list.remove(position);
                            adapter.notifyDataSetChanged();
                            total();
                        }
                    });
                    dialog.show();
                }else if(s.equals("报销金额")){
                    total();
                }
            }
        });
        lvReimbursement.setAdapter(adapter);
        gvImg=findViewById(R.id.gvImg);
        mImgs.clear();
        // The grid starts with only the add tile (type 2), so the first tap opens the picker.
        mImgs.add(new ImageInfo(R.drawable.page_icon_addpic_64, 2));
        photosAdapter = new CunstomPhotosAdapter(this,mImgs);
        photosAdapter.setOnPhotoDeleteListener(new CunstomPhotosAdapter.OnPhotoDeleteListener() {
            @Override
            public void onClickPhotoDelete(final ImageInfo imageInfo, int position, CunstomPhotosAdapter adapter) {
                UIDialog dialog = new UIDialog(AccReimbursementActivity.this);
                dialog.setMessage("确定删除选中的图片吗?");
                dialog.AddButton("取消");
                dialog.AddDefaultButton("确定", new UIDialog.OnClickListener() {
                    @Override
                    public void OnClick(UIDialog dialog, String btn) {
                        // Five entries with a non-add last entry means the grid holds five photos
                        // and no add tile. Removing one then re-adds the add tile at the end, for
                        // example 5 photos become 4 photos plus the add tile. Below five, the add
                        // tile is already there and only the photo goes.
                        if(mImgs.size()==5&&mImgs.get(4).getType()!=2){
                            mImgs.remove(imageInfo);
                            mImgs.add(new ImageInfo(R.drawable.page_icon_addpic_64, 2));
                        }else {
                            mImgs.remove(imageInfo);
                        }
                        photosAdapter.notifyDataSetChanged();
                    }
                });
                dialog.show();
            }
        });
        gvImg.setAdapter(photosAdapter);
        gvImg.setOnItemClickListener(this);
        llAddReimbursement.setOnClickListener(this);
        tvAccType.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled picker leaves the current grid unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST: {
                // 图片选择结果回调
                final List<LocalMedia> selectedMedia = PictureSelector.obtainMultipleResult(data);
                // The grid is rebuilt from the picker's result rather than appended to, so it
                // holds exactly what the picker returned.
                mImgs.clear();
                for (int i = 0; i < selectedMedia.size(); i++) {
                    mImgs.add(new ImageInfo(selectedMedia.get(i).getPath(), 1));
                }
                // The add tile appears only while fewer than five photos are shown, matching
                // maxSelectNum(5) in photoAndCamera.
                if(mImgs.size()<5){
                    mImgs.add(new ImageInfo(R.drawable.page_icon_addpic_64, 2));
                }
                photosAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.llAddReimbursement:
                // New rows start blank and must be filled in before save accepts them.
                list.add(new AccReimbursementInfo());
                adapter.notifyDataSetChanged();
                break;
            case R.id.tvAccType:
                showAccTypeDialog();
                break;
            case R.id.tvSave:
                final UIDialog dialog=new UIDialog(this);
                dialog.setMessage("是否确定提交报销");
                dialog.AddButton("取消");
                dialog.AddButton("确定", new UIDialog.OnClickListener() {
                    @Override
                    public void OnClick(UIDialog dialog, String btn) {
                        // retuerImgs is a field reused across submissions, so it is cleared before
                        // collecting the non-add tiles' paths.
                        retuerImgs.clear();
                        for(int i=0;i<mImgs.size();i++){
                            if(mImgs.get(i).getType() != 2){
                                retuerImgs.add(mImgs.get(i).getPath());
                            }
                        }
                        if(retuerImgs.size()>0){
                            // With photos, saving waits for the upload's callback, which passes
                            // the server's result string to save.
                            uploadPic(0,retuerImgs);
                        }else{
                            save("");
                        }
                    }
                });
                dialog.show();
                break;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == gvImg) {
            List<String> imgPaths = new ArrayList<>();
            ArrayList<ImageInfo> imgs = new ArrayList<>();
            // Only type 1 tiles go to the preview. Because the add tile is always last, a tapped
            // photo's grid position equals its index in imgs.
            for (ImageInfo m : mImgs) {
                if (m.getType() == 1) {
                    imgPaths.add(m.getPath());
                    imgs.add(m);
                }
            }
            if(mImgs.get(position).getType()==2) {
                // Guard so the picker does not open while five photos are already shown.
                if(imgPaths.size()==5){
                    return;
                }
                photoAndCamera();
            }else {
                Intent intent = new Intent(this, PreViewActivity.class);
                intent.putExtra("index", position);
                intent.putExtra("imglist", imgs);
                intent.putExtra("Title", "图片预览");
                startActivity(intent);
            }
        }
    }
    /**
     * Returns through onActivityResult with CHOOSE_REQUEST; at most five images can be picked.
     */
    public void photoAndCamera() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .previewImage(true)
                .maxSelectNum(5)
                .compressSavePath("/JDWL_Driver/Image/")
                .setOutputCameraPath("/JDWL_Driver/Image/")
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
    /**
     * fileNameStr is either empty (no photos) or the upload's result with paths separated by "@".
     * The progress dialog is closed first so that every validation return below also clears it.
     */
    final void save(String fileNameStr){
        handlerUtils.CloseProgressDialog();
        String accTotal=tvAccTotal.getText().toString();
        String bankman=etBankman.getText().toString();
        String bankname=etBankname.getText().toString();
        String bankcode=etBankcode.getText().toString();
        // Checks run in a fixed order and stop at the first failure with one toast: payee,
        // category, then each row's date, amount, fee type and detail text. Bank name and bank
        // code are not required.
        if(TextUtils.isEmpty(bankman)){
            Toast.makeText(this, "请输入支付对象", Toast.LENGTH_LONG).show();
            return;
        }
        if(accTypeId==-1){
            Toast.makeText(this, "请选择费用项目", Toast.LENGTH_LONG).show();
            return;
        }
        for(int i=0;i<list.size();i++){
            AccReimbursementInfo info=list.get(i);
            if(TextUtils.isEmpty(info.getOp_date())){
                Toast.makeText(this, "请选择日期", Toast.LENGTH_LONG).show();
                return;
            }
            if(TextUtils.isEmpty(info.getAccf())){
                Toast.makeText(this, "请输入报销金额", Toast.LENGTH_LONG).show();
                return;
            }
            if(TextUtils.isEmpty(info.getFeetype())){
                Toast.makeText(this, "请输入费用类型", Toast.LENGTH_LONG).show();
                return;
            }
            if(TextUtils.isEmpty(info.getRemark())){
                Toast.makeText(this, "请输入费用明细", Toast.LENGTH_LONG).show();
                return;
            }
        }
        String gidstr="";//操作明细标识,多条用@分割
        String ord_idstr="";//运单标识,多条用@分割
        String feetypestr="";//费用类型,多条用@分割
        String op_datestr="";//发生时间,多条用@分割
        String abstractstr="";//费用摘要,多条用@分割
        String accfsstr="";//报销金额,多条用@分割
        String remarkstr="";//备注,多条用@分割
        String filenamestr = "";// 附件名称,多条用@分割

        // Each row adds its value plus a trailing "@". For example, two rows on waybill X give
        // ord_idstr "X@X@" and gidstr "@@".
        for(int i = 0;i<list.size();i++){
            AccReimbursementInfo info=list.get(i);
            gidstr+="@";
            ord_idstr+=ordId+"@";
            feetypestr+=info.getFeetype()+"@";
            op_datestr+=info.getOp_date()+"@";
            abstractstr+=info.getRemark()+"@";
            accfsstr+=info.getAccf()+"@";
            remarkstr+=info.getRemark()+"@";
        }
        if(!TextUtils.isEmpty(fileNameStr)){
            String[] all=fileNameStr.split("@");
            for(int i=0;i<all.length;i++){
                filenamestr=filenamestr+all[i].substring(all[i].lastIndexOf("/")+1)+"@";
            }
        }
        JSONHelper helper = new JSONHelper("Modify", "USP_Add_Fee_Apply_App");
        helper.AddParams("applyno", getApplyno());
        helper.AddParams("applytitle", "费用报销");
        // accTypeId is the position tagged on the dialog's radio buttons, so it indexes the
        // category list as loaded when the dialog was built.
        helper.AddParams("feegid", feetypeInfoList.get(accTypeId).getGid());//费用类型，通过QSP_Get_Apply_Fee_Type 返回的gid值
        helper.AddParams("feename", feetypeInfoList.get(accTypeId).getFeetype());
        helper.AddParams("acctotal", accTotal);
        helper.AddParams("bankman", bankman);
        helper.AddParams("bankname", bankname);
        helper.AddParams("bankcode", bankcode);
        helper.AddParams("filepathstr", fileNameStr);
        helper.AddParams("filenamestr", filenamestr);
        helper.AddParams("gidstr", gidstr);
        helper.AddParams("ord_idstr", ord_idstr);
        helper.AddParams("feetypestr", feetypestr);
        helper.AddParams("op_datestr", op_datestr);
        helper.AddParams("abstractstr", abstractstr);
        helper.AddParams("accfsstr", accfsstr);
        helper.AddParams("remarkstr", remarkstr);
        new HttpUtilsNew(helper) {
            @Override
            public void onStart() {
            }
            @Override
            public void onResult(String result, boolean isSuccess) {
                try {
                    if(isSuccess){
                        Toast.makeText(AccReimbursementActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                        finish();
                    }else{
                        // On failure the raw result string is shown to the user as the error text.
                        Toast.makeText(AccReimbursementActivity.this, result, Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
    }
    /**
     * Builds a fresh radio group from the current categories on each opening. Each button is
     * tagged with its list index, and the change listener copies that tag into accTypeId.
     */
    private void showAccTypeDialog(){
        final UIDialog dialog=new UIDialog(this);
        RadioGroup rg=new RadioGroup(this);
        for(int i=0;i<feetypeInfoList.size();i++){
            RadioButton button=new RadioButton(this);
            button.setPadding(80,0,0,0);
            button.setText(feetypeInfoList.get(i).getFeetype());
            button.setTag(i);
            rg.addView(button,RadioGroup.LayoutParams.MATCH_PARENT,RadioGroup.LayoutParams.WRAP_CONTENT);
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton button = group.findViewById(checkedId);
                accTypeId=(int)button.getTag();
            }
        });
        dialog.setContentView(rg);
        dialog.setCancelismiss(false);
        // Cancel only closes the dialog; any choice already made in it stays in accTypeId.
        dialog.AddButton("取消", new UIDialog.OnClickListener() {
            @Override
            public void OnClick(UIDialog dialog1, String btn) {
                dialog.dismiss();
            }
        });
        dialog.AddButton("确定", new UIDialog.OnClickListener() {
            @Override
            public void OnClick(UIDialog dialog1, String btn) {
                // The group starts unchecked each time, but accTypeId keeps the earlier choice.
                // Confirming without a new pick therefore keeps the previous category; only a
                // first-time confirm with nothing chosen is refused.
                if(accTypeId==-1){
                    Toast.makeText(AccReimbursementActivity.this, "请选择费用类型", Toast.LENGTH_LONG).show();
                }else{
                    dialog.dismiss();
                    tvAccType.setText(feetypeInfoList.get(accTypeId).getFeetype());
                }
            }
        });
        dialog.show();
    }
    /**
     * Sums the amounts of rows that have one. Empty amounts, and an amount not yet a number such
     * as a lone "." being typed, count as zero.
     */
    private void total() {
        double total=0.0;
        for(int i=0;i<list.size();i++){
            AccReimbursementInfo info=list.get(i);
            if(!TextUtils.isEmpty(info.getAccf())){
                try {
                    total+= Double.parseDouble(info.getAccf());
                } catch (NumberFormatException e) {
                }
            }
        }
        // String concatenation of a double gives at least one decimal, for example 12.5 plus 3
        // shows "15.5" and 10 plus 5 shows "15.0". This text is sent as acctotal in save.
        tvAccTotal.setText(total+"");
    }
    /**
     * Holds the paths of the picked photos for one submission; it is filled in the confirm handler
     * before uploadPic runs.
     */
    ArrayList <String>retuerImgs= new ArrayList<>();
    /**
     * The progress dialog opens when the upload starts. On failure it is closed here. On success,
     * save closes it and runs with the server's result string.
     */
    final void uploadPic(int index, final List<String> paths){

        // Sends all paths in one request; the index argument plays no part in it.
        new HttpUtilsNew(paths,true) {
            @Override
            public void onStart() {
                handlerUtils.SHOWPROGRESSDIALOG();
            }
            @Override
            public void onResult(String result, boolean isSuccess) {
                try {
                    // Logs the raw upload result before it is passed to save as the "@"-separated
                    // path string.
                    Log.e("","onResult: "+result);
                    if (isSuccess) {
                        save(result);
                    }else{
                        handlerUtils.CloseProgressDialog();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };

    }
}
