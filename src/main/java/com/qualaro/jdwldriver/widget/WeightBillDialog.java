/*
 * A centered dialog where the user enters weights and a note and attaches pictures of a weight
 * bill, then hands them to an OnDialogListener. mImgs backs the photo grid: real pictures of type
 * 1, followed by one add tile of type 2 while fewer than five pictures are present. Tapping the
 * tile opens PictureSelector on the host activity, and setSignPicData is the entry that puts
 * picked pictures into the grid. Clicks pass through onClickAdvice, which drops repeated taps
 * before onClickBody acts. Commit strips the add tile, requires at least two pictures and a net
 * weight, then passes the data to the listener.
 */
package com.qualaro.jdwldriver.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.adapter.CunstomPhotosAdapter;
import com.qualaro.jdwldriver.adapter.HuiDanAdapter;
import com.qualaro.jdwldriver.base.BaseActivity;
import com.qualaro.jdwldriver.base.PreViewActivity;
import com.qualaro.jdwldriver.model.ImageInfo;
import com.qualaro.jdwldriver.utils.NoDoubleClickUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class WeightBillDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Static description of the onClick execution, built once by initPointcuts; onClick makes a
     * join point from it for every call, so it must be set before any click arrives.
     */
    private static JoinPoint.StaticPart callPoint = null;

    static {
        initPointcuts();
    }
    private TextView tv_title, tv_cancel, tv_commit,tvOcr, labFontCount;
    private ImageView iv_ocr;
    private GridView gvsign;//动态加载相机控件
    private EditText edGross, edTare, edNet, tbContent;
    private CunstomPhotosAdapter photosAdapter;
    private HuiDanAdapter huiDanAdapter;
    private String accdaishou="";
    /**
     * Shared by the grid adapter, the delete confirmations, item clicks and commit; the adapter
     * shows this same list, so every change is followed by notifyDataSetChanged.
     */
    private ArrayList<ImageInfo> mImgs = new ArrayList<>();
    private Context mContext;
    /**
     * May be null: the OCR tap then does nothing and commit returns before touching the pictures.
     */
    private OnDialogListener listener;

    public WeightBillDialog(Context context) {
        this(context, R.style.DateDialog);
    }

    public WeightBillDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        // The layout must be set before InitUI, since every findViewById there looks inside it.
        setContentView(R.layout.layout_weight_bill_dialog);
        InitUI();
    }

    private void InitUI() {
        this.setCanceledOnTouchOutside(false);
        this.getWindow().setGravity(Gravity.CENTER);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_title = findViewById(R.id.tv_title);
        gvsign = findViewById(R.id.gvsign);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_commit = findViewById(R.id.tv_commit);
        iv_ocr = findViewById(R.id.iv_ocr);
        tvOcr = findViewById(R.id.tvOcr);
        edGross = findViewById(R.id.edGross);
        edTare = findViewById(R.id.edTare);
        edNet = findViewById(R.id.edNet);
        tbContent = findViewById(R.id.tbContent);
        labFontCount = findViewById(R.id.labFontCount);

        iv_ocr.setOnClickListener(this);
        tvOcr.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_commit.setOnClickListener(this);

        //默认上传图片控件
        mImgs.clear();
        // The grid starts with only the add tile, so the first tap on it opens the picker.
        mImgs.add(new ImageInfo(R.drawable.page_icon_addpic_64, 2));
        photosAdapter = new CunstomPhotosAdapter(mContext, mImgs);
        photosAdapter.setOnPhotoDeleteListener(new CunstomPhotosAdapter.OnPhotoDeleteListener() {
            @Override
            public void onClickPhotoDelete(final ImageInfo img, int position, final CunstomPhotosAdapter adapter) {
                UIDialog dialog = new UIDialog(mContext);
                dialog.setMessage("确定删除选中的图片吗?");
                dialog.AddButton("取消");
                dialog.AddDefaultButton("确定", new UIDialog.OnClickListener() {
                    @Override
                    public void OnClick(UIDialog uiDialog, String clickText) {
                        // Five entries with a non-tile last one means the grid is full and has no
                        // tile; removing a picture then frees a slot, so the tile is appended
                        // again. Example: five pictures, delete one, leaving four pictures plus
                        // the tile.
                        if (mImgs.size() == 5 && mImgs.get(4).getType() != 2) {
                            mImgs.remove(img);
                            mImgs.add(new ImageInfo(R.drawable.page_icon_addpic_64, 2));
                        }else{
                            mImgs.remove(img);
                        }
                        photosAdapter.notifyDataSetChanged();
                    }
                });
                dialog.show();
            }
        });
        gvsign.setAdapter(photosAdapter);
        gvsign.setOnItemClickListener(this);
        tbContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 200, e.g. 37 characters gives "37/200"; nothing
                // here stops input past 200.
                labFontCount.setText(s.length() + "/200");
            }
        });
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(callPoint, this, this, v);
        // Every click goes through the advice with the shared aspect instance rather than straight
        // to onClickBody.
        onClickAdvice(this, v, joinPoint, BaseActivity.AspectTest.aspectOf(),
                (ProceedingJoinPoint) joinPoint);
    }

    /**
     * 点击切面：防止重复点击
     */
    private static final void onClickAdvice(WeightBillDialog dialog, View v, JoinPoint joinPoint,
                                                         BaseActivity.AspectTest aspectTest, ProceedingJoinPoint proceedingJoinPoint) {
        Log.e("点击", "OnClick");
        // Only a click that passes the timing check reaches onClickBody; a quick second tap is
        // logged and dropped.
        if (!NoDoubleClickUtils.isDoubleClick()) {//判断点击时间
            onClickBody(dialog, v, proceedingJoinPoint);
        }
    }

    /**
     * 执行点击操作
     *
     * @param v 控件
     */
    private static final void onClickBody(WeightBillDialog dialog, View v, JoinPoint joinPoint) {
        if (v == dialog.iv_ocr || v == dialog.tvOcr) {
            // The listener always receives iv_ocr, even when the text label was the view tapped.
            if (dialog.listener != null)
                dialog.listener.OnDialogOCRListener(dialog.iv_ocr);
        } else if (v == dialog.tv_cancel) {
            dialog.dismiss();
        } else if (v == dialog.tv_commit) {
            if (dialog.listener == null)
                return;
            // Removing the tile first makes the size count only real pictures for the two-picture
            // check and for the list handed to the listener.
            for (int i = 0; i < dialog.mImgs.size(); i++) {
                if (dialog.mImgs.get(i).getType() == 2)
                    dialog.mImgs.remove(i);
            }
            // Example: one picture gives a toast, and the tile is put back so the user can add
            // more and commit again.
            if (dialog.mImgs.size() < 2) {
                Toast.makeText(dialog.mContext, "至少上传两张图片", Toast.LENGTH_LONG).show();
                dialog.mImgs.add(new ImageInfo(R.drawable.page_icon_addpic_64, 2));
                dialog.photosAdapter.notifyDataSetChanged();
                return;
            }
            String gross = dialog.edGross.getText().toString();
            String tare = dialog.edTare.getText().toString();
            String net = dialog.edNet.getText().toString();
            String content = dialog.tbContent.getText().toString();
            // Gross and tare are read, but only net is required here.
            if (TextUtils.isEmpty(net)) {
                Toast.makeText(dialog.mContext, "净重不能为空", Toast.LENGTH_LONG).show();
                // The add tile is put back here too, unless five pictures already fill the grid.
                if (dialog.mImgs.size() < 5)
                    dialog.mImgs.add(new ImageInfo(R.drawable.page_icon_addpic_64, 2));
                dialog.photosAdapter.notifyDataSetChanged();
                return;
            }
            // An empty string goes in the gross slot, and mImgs itself is passed, the same list
            // the grid shows.
            dialog.listener.OnDialogCommitListener("", content, net,
                    dialog.mImgs);
            dialog.dismiss();
        }
    }

    /**
     * 初始化切点
     */
    private static void initPointcuts() {
        Factory factory = new Factory("WeightBillDialog.java", WeightBillDialog.class);
        // Describes the execution of the public void onClick(View v) method of this class.
        callPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick",
                "com.qualaro.jdwldriver.widget.WeightBillDialog", "android.view.View", "v", "", "void"), 253);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the photo grid is handled; position indexes mImgs, tile included.
        if (parent == gvsign) {
            ArrayList<String> paths = new ArrayList<>();
            ArrayList<ImageInfo> imgs = new ArrayList<>();
            //遍历ArrayList所有元素
            for (ImageInfo info : mImgs) {
                if (info.getType() == 1) {
                    paths.add(info.getPath());
                    imgs.add(info);
                }
            }
            // paths counts only real pictures, so a tap on the tile is ignored once five pictures
            // are present.
            if (mImgs.get(position).getType() == 2) {
                if (paths.size() == 5) {
                    return;
                }
                photoAndCamera();
            }
          else{
                // The tile sits after the pictures, so the position of a tapped picture is also
                // its index in imgs, which the preview receives.
                Intent intent = new Intent(mContext, PreViewActivity.class);
                intent.putExtra("index", position);
                intent.putExtra("imglist", imgs);
                intent.putExtra("Title", "图片预览");
                mContext.startActivity(intent);
            }
        }
    }

    //相机
    public void photoAndCamera() {
        // mContext must be an Activity or this cast throws. Results go to that activity under
        // request code 188, with as many images as the five-picture grid still has room for (the
        // add tile is one of mImgs here).
        PictureSelector.create((Activity) mContext)
                .openGallery(PictureMimeType.ofImage())
                .previewImage(true)
                .maxSelectNum(5 - mImgs.size() + 1)
                .compressSavePath("/JDWL_Driver/Image/")
                .setOutputCameraPath("/JDWL_Driver/Image/")
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public void setBillWeight(String gross, String tare, String net) {
        // Fills the three weight fields, for example with values the caller read by OCR.
        edGross.setText(gross);
        edTare.setText(tare);
        edNet.setText(net);
    }

    public void setListener(OnDialogListener listener) {
        this.listener = listener;
    }

    public void setSignPicData(ArrayList<ImageInfo> data) {
        // Empty data changes nothing. Five or more replace the list outright with no tile. Fewer
        // drop the tile, append the data and add the tile back while under five: one picture plus
        // the tile, with two more, gives three pictures plus the tile.
        if (data.size() > 0) {
            if (data.size() >= 5) {
                mImgs.clear();
                mImgs.addAll(data);
            } else {
                for (int i = 0; i < mImgs.size(); i++) {
                    if (mImgs.get(i).getType() == 2)
                        mImgs.remove(i);
                }
                mImgs.addAll(data);
                if (mImgs.size() < 5) {
                    mImgs.add(new ImageInfo(R.drawable.page_icon_addpic_64, 2));
                }
            }
            // An existing adapter only needs a refresh, since it shows mImgs itself.
            if (photosAdapter != null) {
                photosAdapter.notifyDataSetChanged();
            }else{
                photosAdapter = new CunstomPhotosAdapter(mContext, mImgs);
                // In this handler a deletion adds a tile back whenever fewer than five entries
                // remain.
                photosAdapter.setOnPhotoDeleteListener(new CunstomPhotosAdapter.OnPhotoDeleteListener() {
                    @Override
                    public void onClickPhotoDelete(final ImageInfo img, int position, final CunstomPhotosAdapter adapter) {
                        UIDialog dialog = new UIDialog(mContext);
                        dialog.setMessage("确定删除选中的图片吗?");
                        dialog.AddButton("取消");
                        dialog.AddDefaultButton("确定", new UIDialog.OnClickListener() {
                            @Override
                            public void OnClick(UIDialog uiDialog, String clickText) {
                                mImgs.remove(img);
                                if (mImgs.size() < 5)
                                    mImgs.add(new ImageInfo(R.drawable.page_icon_addpic_64, 2));
                                photosAdapter.notifyDataSetChanged();
                            }
                        });
                        dialog.show();
                    }
                });
                gvsign.setAdapter(photosAdapter);
            }
        }
    }

    /**
     * The OCR callback gets the OCR image view. The commit callback gets gross, note, net and the
     * picture list, with the add tile removed.
     */
    public interface OnDialogListener {
        void OnDialogOCRListener(View view);

        void OnDialogCommitListener(String gross, String content, String net, ArrayList<ImageInfo> imgs);
    }
}
