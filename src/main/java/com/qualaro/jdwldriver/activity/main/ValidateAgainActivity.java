/*
 * Runs a driver certification form. It fills its fields and four card images from the stored
 * driver profile, and lets the user pick a city and a distribution center in child activities. The
 * user photographs an ID card front and back, a driving licence and a vehicle licence, and can add
 * up to five vehicle detail photos from a gallery picker. Each camera result goes through OCR,
 * which fills text fields and sets that card view's background state to 1 or 2. On submit, Save
 * checks the form and queues local images, UpdateImage uploads them one by one, and PostData sends
 * the profile update. The path fields hold local camera files, the URL fields hold server paths,
 * and mData backs the detail photo grid.
 */
package com.qualaro.jdwldriver.activity.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.sdk.model.WordSimple;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.activity.main.address.CenterChoiceActivity;
import com.qualaro.jdwldriver.activity.main.address.CityChoiceActivity;
import com.qualaro.jdwldriver.adapter.PhotosAdapter;
import com.qualaro.jdwldriver.base.BaseActivity;
import com.qualaro.jdwldriver.model.CarInfo;
import com.qualaro.jdwldriver.model.CenterInfo;
import com.qualaro.jdwldriver.model.ChauffeurInfo;
import com.qualaro.jdwldriver.model.ImageInfo;
import com.qualaro.jdwldriver.model.OpenCityInfo;
import com.qualaro.jdwldriver.model.User;
import com.qualaro.jdwldriver.utils.ConstValues;
import com.qualaro.jdwldriver.utils.FileUtil;
import com.qualaro.jdwldriver.utils.HandlerUtils;
import com.qualaro.jdwldriver.utils.HttpUtilsNew;
import com.qualaro.jdwldriver.utils.JSONHelper;
import com.qualaro.jdwldriver.utils.KeyboardUtil;
import com.qualaro.jdwldriver.widget.ImageViewPlus;
import com.qualaro.jdwldriver.widget.PhotoReminderDialog;
import com.qualaro.jdwldriver.widget.VehicleTypeDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 认证--新的
 */
public class ValidateAgainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,HandlerUtils.RefreshCallBack {
    private ScrollView scrollView;
    private ImageViewPlus ivIDCard;
    private ImageViewPlus ivIDCardBack;
    private ImageViewPlus ivDrivingCard;
    private ImageViewPlus ivTravelCard;

    private TextView labError;
    private TextView tbCity;
    private TextView tvcenter;
    private EditText tbName;
    private EditText tbIDCardNo;
    private EditText tbDrivingCardNo;
    private EditText tbTravelCardNo;
    private EditText tbVehicleBrand;
    private EditText tbVehicleNo;
    TextView tbVehicleType;
    EditText tbWeight;
    EditText tbVolumn;
    private Button btnOK;

    /**
     * Progress dialog, error display and the delayed refresh code 100 all go through this helper,
     * whose refresh callback is this activity.
     */
    private HandlerUtils handlerU;
    /**
     * Items of the detail photo grid, shared with the adapter: type 0 for paths loaded from the
     * profile, type 1 for photos picked on this device, and type 2 for the trailing add-picture
     * placeholder.
     */
    private ArrayList<ImageInfo> mData;
    /**
     * Queue of local images still to upload; Save fills it, and UpdateImage uploads and removes
     * only its first item each time.
     */
    private ArrayList<ImageInfo> mImages = new ArrayList<>();
    /**
     * Images already uploaded, each holding the returned server path and the content label it was
     * queued with; PostData reads the label to decide which request parameter gets the path.
     */
    private ArrayList<ImageInfo> mFiles = new ArrayList<>();

    /**
     * Local camera output files, set by GoToPhoto before the camera opens; Save queues only the
     * non-empty ones for upload.
     */
    private String mIDCardPath = "";
    private String mIDCardBackPath = "";
    private String mDriverPath = "";
    private String mTravelPath = "";

    /**
     * Vehicle types for the selected city, replaced by each getCarType response and read by the
     * vehicle type dialog and by the lookup of the stored type name.
     */
    private List<CarInfo> mCarTypeList = new ArrayList<>();//车型集合

    /**
     * 第一次拍照
     */
    private boolean isFirst = true;


    /**
     * 调用照相机返回图片文件
     *
     * @param cardType
     */
    final void GoToPhoto(String cardType) {
        // Each of the four card labels gets its own output file, camera content type and request
        // code, so onActivityResult knows which path and which OCR call to use; any other label
        // does nothing.
        if (cardType.equals("身份证")) {
            mIDCardPath = FileUtil.getImageSaveFile(this, "IDCard");
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra("outputFilePath", mIDCardPath);
            intent.putExtra("contentType", "IDCardFront");
            startActivityForResult(intent, REQUEST_CODE_CAMERA_IDCARD);
        } else if (cardType.equals("身份证背面")) {
            mIDCardBackPath = FileUtil.getImageSaveFile(this, "IDCardBack");
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra("outputFilePath", mIDCardBackPath);
            intent.putExtra("contentType", "IDCardBack");
            startActivityForResult(intent, REQUEST_CODE_CAMERA_IDCARDBACK);
        } else if (cardType.equals("驾驶证")) {
            mDriverPath = FileUtil.getImageSaveFile(this, "Driver");
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra("outputFilePath", mDriverPath);
            intent.putExtra("contentType", "cardsquare");
            startActivityForResult(intent, REQUEST_CODE_CAMERA_DRIVER);
        } else if (cardType.equals("行驶证")) {
            mTravelPath = FileUtil.getImageSaveFile(this, "Travel");
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra("outputFilePath", mTravelPath);
            intent.putExtra("contentType", "cardsquare");
            startActivityForResult(intent, REQUEST_CODE_CAMERA_TRAVEL);
        }
    }

    /**
     * Runs after UpdateImage has emptied its queue. An uploaded card image overwrites the matching
     * URL field, and every other uploaded image joins the detail list; a card image not retaken
     * keeps the server URL loaded by DataToUI.
     */
    private void PostData() {
        String cardDetailPaths = "";
        for (ImageInfo imageInfo : mFiles) {
            switch (imageInfo.getContent()) {
                case "身份证正面":
                    mIDCardURL = imageInfo.getPath();
                    break;
                case "身份证背面":
                    mIDCardBackURL = imageInfo.getPath();
                    break;
                case "驾驶证":
                    mDriverURL = imageInfo.getPath();
                    break;
                case "行驶证":
                    mTravelURL = imageInfo.getPath();
                    break;
                default:
                    cardDetailPaths += imageInfo.getPath().replace("http://files.example/", "") + "@";
                    break;
            }
        }
        // Detail photos already on the server are resent by path; entries whose path lacks the
        // file-server prefix, such as freshly picked local files already sent through mFiles, are
        // skipped here.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getPath().contains("http://files.example/")) {
                cardDetailPaths += mData.get(i).getPath().replace("http://files.example/", "") + "@";
            }
        }

        User user = ConstValues.LoginUser();
        // The request carries every form field; the four card image parameters get the server path
        // with the file-server prefix removed.
        JSONHelper jh = new JSONHelper("USP_UPDATE_MyUserInfo_Chauffer_APP_V1");
        jh.AddParams("userid", user.getUserid());
        jh.AddParams("earea", tbCity.getText().toString());//所属城市
        jh.AddParams("center_id", centerInfo.getCenter_id());//所属共配中心
        jh.AddParams("trueName", tbName.getText().toString());//姓名
        jh.AddParams("trueCode", tbIDCardNo.getText().toString());//身份证号
        jh.AddParams("jszcode", tbDrivingCardNo.getText().toString());//驾驶证号
        jh.AddParams("xszcode", tbTravelCardNo.getText().toString());//行驶证号
        jh.AddParams("vehiclebrand", tbVehicleBrand.getText().toString());//车辆品牌
        jh.AddParams("vehicleno", tbVehicleNo.getText().toString());//车牌号码
        jh.AddParams("vehicletypeid", vehicletypeid);//车辆类型
        jh.AddParams("weight", tbWeight.getText().toString());//载重重量
        jh.AddParams("volumn", tbVolumn.getText().toString());//载重尺寸
        jh.AddParams("codePic_Just", mIDCardURL.replace("http://files.example/", ""));
        jh.AddParams("codePic_back", mIDCardBackURL.replace("http://files.example/", ""));
        jh.AddParams("jszcode_pic", mDriverURL.replace("http://files.example/", ""));
        jh.AddParams("xszcode_pic", mTravelURL.replace("http://files.example/", ""));
        jh.AddParams("carDetail_img", cardDetailPaths);
        // openCityInfo is set only when a city is picked in this session, so a city loaded from
        // the profile sends an empty company id.
        jh.AddParams("companyid", openCityInfo == null ? "" : openCityInfo.getCompanyid());
        // The progress dialog is usually still open from the uploads; here its message changes,
        // and it is closed only in the response callback below.
        handlerU.SHOWPROGRESSDIALOG();
        handlerU.setMessage("正在提交认证申请，请稍候...");

        new HttpUtilsNew(jh) {
            @Override
            public void onResult(String result, boolean isOK) {
                handlerU.CloseProgressDialog();
                // On success the examine screen replaces this one; on failure the form stays, and
                // a retry goes through Save again, which rebuilds and re-uploads the queue.
                if (isOK) {
                    Intent intent = new Intent(ValidateAgainActivity.this, CertificationExamineActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    handlerU.ShowError(result);
                }
            }
        };

    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast: city, center, name,
     * ID number, driving licence number, vehicle licence number, weight, volume, then the check
     * state of the four card views, each of which must be 1.
     */
    private void Save() {

        if (TextUtils.isEmpty(tbCity.getText().toString())) {
            Toast.makeText(this, "请先选择所属城市...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(tvcenter.getText().toString())) {
            Toast.makeText(this, "请先选择共配中心...", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(tbName.getText().toString().trim())) {
            Toast.makeText(this, "请输入正确的名字...", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(tbIDCardNo.getText().toString().trim())) {
            Toast.makeText(this, "请输入身份证号码...", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(tbDrivingCardNo.getText().toString().trim())) {
            Toast.makeText(this, "请输入驾驶证号码...", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(tbTravelCardNo.getText().toString().trim())) {
            Toast.makeText(this, "请输入行驶证号码...", Toast.LENGTH_SHORT).show();
            return;
        }

        double Weight = 0;
        double Volumn = 0;

        // A number that fails to parse leaves its value at 0, which the checks below reject; for
        // example "abc" in the weight box ends with the weight toast. Only a value of exactly zero
        // stops the save here.
        try {
            Weight = TextUtils.isEmpty(tbWeight.getText()) ? 0 : Double.parseDouble(tbWeight.getText().toString());
            Volumn = TextUtils.isEmpty(tbVolumn.getText()) ? 0 : Double.parseDouble(tbVolumn.getText().toString());
        } catch (NumberFormatException e) {
        }

        if (Weight == 0) {
            Toast.makeText(this, "请输入正确的载重重量...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Volumn == 0) {
            Toast.makeText(this, "请输入正确的载方体积...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (ivIDCard.getCheckstate() != 1) {
            Toast.makeText(this, "请拍摄身份证正面...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (ivIDCardBack.getCheckstate() != 1) {
            Toast.makeText(this, "请拍摄身份证背面...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (ivDrivingCard.getCheckstate() != 1) {
            Toast.makeText(this, "请驾驶证正面...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (ivTravelCard.getCheckstate() != 1) {
            Toast.makeText(this, "请行驶证正面...", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both lists are rebuilt on each attempt, so images left in the queue by a failed upload
        // are not sent twice.
        mImages.clear();
        mFiles.clear();
        // Only cards photographed in this session have a local path; cards shown from the profile
        // keep their server URL and are not uploaded again.
        if (!TextUtils.isEmpty(mIDCardPath)) //1-身份证正面
        {
            mImages.add(new ImageInfo(mIDCardPath, 1, "身份证正面"));
        }
        if (!TextUtils.isEmpty(mIDCardBackPath)) //2-身份证背面
        {
            mImages.add(new ImageInfo(mIDCardBackPath, 1, "身份证背面"));
        }
        if (!TextUtils.isEmpty(mDriverPath)) //3-驾驶证
        {
            mImages.add(new ImageInfo(mDriverPath, 1, "驾驶证"));
        }
        if (!TextUtils.isEmpty(mTravelPath)) //4-行驶证
        {
            mImages.add(new ImageInfo(mTravelPath, 1, "行驶证"));
        }
        // Picked photos (type 1) are uploaded as detail images; profile photos (type 0) and the
        // placeholder are left for PostData.
        for (ImageInfo tempInfo : mData) {
            if (tempInfo.getType() == 1) //当前图片是本地图片
            {
                mImages.add(new ImageInfo(tempInfo.getPath(), 1, "详情图片"));
            }
        }
        handlerU.SHOWPROGRESSDIALOG();
        handlerU.setMessage("正在上传图片,请稍候...");
        // The dialog opened here stays up through every upload and is closed by a failed upload or
        // by PostData's response.
        UpdateImage();
    }

    /**
     * Uploads the queue one image at a time by calling itself from each success callback, so
     * uploads never overlap and PostData starts only after the last one; an empty queue goes
     * straight to PostData. Three queued images mean three upload requests followed by one
     * PostData call.
     */
    private void UpdateImage() {
        if (mImages.size() == 0) {
            PostData();
        } else {
            List<String> paths = new ArrayList<>();
            paths.add(mImages.get(0).getPath());
            new HttpUtilsNew(paths, true) {
                @Override
                public void onResult(String result, boolean isOK) {
                    if (isOK) {
                        // The head is removed only after its upload succeeds, so on failure it
                        // stays queued until the next Save clears the list.
                        ImageInfo tmpInfo = mImages.remove(0); //移除图片成功，并添加
                        // "@" is removed from the returned path because PostData joins detail
                        // paths with "@".
                        tmpInfo.setPath(result.replace("@", ""));
                        mFiles.add(tmpInfo);
                        UpdateImage();
                    } else {
                        handlerU.CloseProgressDialog();
                        Toast.makeText(ValidateAgainActivity.this, result, Toast.LENGTH_LONG).show();
                    }
                }
            };
        }

    }

    /**
     * onActivityResult tells child results apart only by these codes, so each must differ from the
     * others and from the picker's request code.
     */
    private final static int REQUEST_CODE_CHOICE_CITY = 101;
    private final static int REQUEST_CODE_CAMERA_IDCARD = 102;
    private final static int REQUEST_CODE_CAMERA_IDCARDBACK = 103;
    private final static int REQUEST_CODE_CAMERA_DRIVER = 104;
    private final static int REQUEST_CODE_CAMERA_TRAVEL = 105;
    private static final int REQUEST_CODE_CHOICE_CENTER = 106;

    //详情图片
    private GridView gv_Photo;
    /**
     * Adapter over mData; its delete callback, set in InitUI, edits mData directly.
     */
    private PhotosAdapter adapter = null;

    /**
     * Gid of the chosen vehicle type, from the profile or from the type dialog; getCarType uses it
     * to show the matching name.
     */
    String vehicletypeid = "";//车型ID
    private LinearLayout llCheckState;
    private TextView labBaseRight;
    private ImageView iv_more_driving, iv_more_idcard, iv_more_idcard1, iv_more_travel;

    @Override
    public int setContentLayout(Bundle savedInstanceState) {
        return R.layout.activity_validate_new;
    }

    /**
     * 是否由本人主动打开此界面，否则返回时跳转登录界面
     */
    private boolean isMine = false;

    /**
     * Set only by the city chooser result; PostData reads its company id.
     */
    private OpenCityInfo openCityInfo;
    /**
     * Center sent as center_id; DataToUI builds it from the profile when none was chosen yet, and
     * the center chooser replaces it.
     */
    private CenterInfo centerInfo;
    private List<CenterInfo> centerInfoList = new ArrayList<>();

    /**
     * Sets up the camera quality-control helper, binds views and click handlers, prepares the
     * custom plate keyboard and starts the detail grid with only the placeholder item.
     */
    @Override
    public void InitUI() {
        // Without the IsMySelf extra this is false, and the home button then opens the login
        // screen in onOptionsItemSelected.
        isMine = getIntent().getBooleanExtra("IsMySelf", false);
        // The native helper is initialised with the OCR licence and released in onDestroy. Errors
        // 10, 11 and 12 get fixed messages, and any other code is shown as its number.
        CameraNativeHelper.init(this, OCR.getInstance(this).getLicense(),
                new CameraNativeHelper.CameraNativeInitCallback() {
                    @Override
                    public void onError(int errorCode, Throwable e) {
                        String msg;
                        switch (errorCode) {
                            case 10:
                                msg = "加载so失败，请确保apk中存在ui部分的so";
                                break;
                            case 11:
                                msg = "授权本地质量控制token获取失败";
                                break;
                            case 12:
                                msg = "本地质量控制";
                                break;
                            default:
                                msg = String.valueOf(errorCode);
                        }
                        final String finalMsg = msg;
                        // The toast is posted with runOnUiThread so it is shown on the main thread
                        // whichever thread reports the error.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ValidateAgainActivity.this, "本地质量控制初始化错误，错误原因： " + finalMsg, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        ivIDCard = (ImageViewPlus) findViewById(R.id.ivIDCard);
        ivIDCardBack = (ImageViewPlus) findViewById(R.id.ivIDCardBack);
        ivDrivingCard = (ImageViewPlus) findViewById(R.id.ivDrivingCard);
        ivTravelCard = (ImageViewPlus) findViewById(R.id.ivTravelCard);
        labError = (TextView) findViewById(R.id.labError);
        tbCity = (TextView) findViewById(R.id.tbCity);
        tvcenter = (TextView) findViewById(R.id.tvcenter);
        tbName = (EditText) findViewById(R.id.tbName);
        tbIDCardNo = (EditText) findViewById(R.id.tbIDCardNo);
        tbDrivingCardNo = (EditText) findViewById(R.id.tbDrivingCard);
        tbTravelCardNo = (EditText) findViewById(R.id.tbTravelCardNo);
        tbVehicleBrand = (EditText) findViewById(R.id.tbVehicleBrand);
        tbVehicleNo = (EditText) findViewById(R.id.tbVehicleNo);
        tbVehicleType = (TextView) findViewById(R.id.tbVehicleType);
        tbWeight = (EditText) findViewById(R.id.tbWeight);
        tbVolumn = (EditText) findViewById(R.id.tbVolumn);
        gv_Photo = (GridView) findViewById(R.id.gv_Photo);
        btnOK = (Button) findViewById(R.id.btnOK);
        iv_more_idcard = (ImageView) findViewById(R.id.iv_more_idcard);
        iv_more_idcard1 = (ImageView) findViewById(R.id.iv_more_idcard1);
        iv_more_driving = (ImageView) findViewById(R.id.iv_more_driving);
        iv_more_travel = (ImageView) findViewById(R.id.iv_more_travel);
        llCheckState = (LinearLayout) findViewById(R.id.llCheckState);
        llCity = (LinearLayout) findViewById(R.id.llCity);
        llcenter = (LinearLayout) findViewById(R.id.llcenter);
        llVehicleBrand = (LinearLayout) findViewById(R.id.llVehicleBrand);
        llVehicleNo = (LinearLayout) findViewById(R.id.llVehicleNo);
        llVehicleType = (LinearLayout) findViewById(R.id.llVehicleType);
        labBaseRight = (TextView) findViewById(R.id.labBaseRight);
        iv_more_idcard.setOnClickListener(this);
        iv_more_idcard1.setOnClickListener(this);
        iv_more_driving.setOnClickListener(this);
        iv_more_travel.setOnClickListener(this);
        ivIDCard.setOnClickListener(this);
        ivIDCardBack.setOnClickListener(this);
        ivDrivingCard.setOnClickListener(this);
        ivTravelCard.setOnClickListener(this);
        btnOK.setOnClickListener(this);


        // The callback must be in place before any delayed refresh is requested, since the photo
        // delete handler sends code 100 through this helper.
        handlerU = new HandlerUtils(this);
        handlerU.setOnRefreshCallBack(this);

        ivIDCard.setDefaultImage(R.drawable.my_rz_sfz_zm);
        ivIDCardBack.setDefaultImage(R.drawable.my_rz_sfz_fm);
        ivDrivingCard.setDefaultImage(R.drawable.my_rz_jsz);
        ivTravelCard.setDefaultImage(R.drawable.my_rz_xsz);

        ivIDCard.setImageType("身份证正面照片");
        ivIDCardBack.setImageType("身份证反面照片");
        ivDrivingCard.setImageType("驾驶证正面照片");
        ivTravelCard.setImageType("行驶证正面照片");

        labBaseRight.setText("");

        setTitle("认证");

        llCity.setOnClickListener(this);
        llcenter.setOnClickListener(this);
        tbVehicleNo.setOnClickListener(this);
        // Focus on the plate number field shows the custom keyboard and hides the OK button;
        // losing focus reverses this only when the keyboard is showing.
        tbVehicleNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (keyboardUtil == null) {
                        keyboardUtil = new KeyboardUtil(ValidateAgainActivity.this, ValidateAgainActivity.this, tbVehicleNo);

                    }
                    keyboardUtil.showKeyboard();
                    tbVehicleNo.setFocusable(true);
                    btnOK.setVisibility(View.GONE);
                } else {
                    if (!keyboardUtil.isShow())
                        return;
                    keyboardUtil.hideKeyboard();
                    btnOK.setVisibility(View.VISIBLE);
                }
            }
        });
        // Created here so keyboardUtil is non-null before the back key, the vehicle type row or a
        // focus loss read it.
        if (keyboardUtil == null) {
            keyboardUtil = new KeyboardUtil(ValidateAgainActivity.this, ValidateAgainActivity.this, tbVehicleNo);
            keyboardUtil.hideSoftInputMethod();
        }
        llVehicleType.setOnClickListener(this);
        // The grid starts with the single placeholder item (type 2); tapping it opens the picker
        // in onItemClick.
        mData = new ArrayList<>();
        mData.add(new ImageInfo(R.drawable.icon_addpic, 2));
        adapter = new PhotosAdapter(this, mData);
        // Removing a photo calls setImageData, which adds the placeholder back when the list drops
        // below five and its last item is a photo.
        adapter.setOnPhotoDeleteListener(new PhotosAdapter.OnPhotoDeleteListener() {
            @Override
            public void onClickPhotoDelete(ImageInfo photoPath, int position, PhotosAdapter adapter) {
                mData.remove(position);
                setImageData();
                adapter.notifyDataSetChanged();
                // After 100 ms the timer passes code 100 to handlerU, which OnRefreshData turns
                // into a scroll to the bottom; the timer cancels itself after its one run.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handlerU.RefreshData(100);
                        timer.cancel();
                    }
                }, 100);


            }
        });
        gv_Photo.setAdapter(adapter);
        gv_Photo.setOnItemClickListener(this);
    }

    private LinearLayout llCity;
    private LinearLayout llVehicleType;
    private LinearLayout llVehicleBrand;
    private LinearLayout llVehicleNo;
    private LinearLayout llcenter;//所属共配中心


    /**
     * Copies the stored driver profile into the form. Any exception stops filling at the point
     * where it occurs, with no message shown.
     */
    @Override
    public void DataToUI() {
        try {
            ChauffeurInfo chauffeurInfo = ConstValues.getInstance().getChauffeurInfo();
            // A center chosen earlier in this session is kept; otherwise the profile's center id
            // and name are used.
            if (centerInfo == null) {
                centerInfo = new CenterInfo();
                centerInfo.setCenter_id(chauffeurInfo.getCenterid());
                centerInfo.setCenter_name(chauffeurInfo.getCentername());
            }
            // Status "2" shows the check-state panel with the profile's remark.
            if ("2".equals(chauffeurInfo.getIstrue())) {
                llCheckState.setVisibility(View.VISIBLE);
                labError.setText(chauffeurInfo.getRemark() + "，请按照标准图提示核实后");
            }
            tbCity.setText(chauffeurInfo.getEarea());
            tvcenter.setText(chauffeurInfo.getCentername());
            tbName.setText(chauffeurInfo.getTrueName());
            tbIDCardNo.setText(chauffeurInfo.getTrueCode());
            tbDrivingCardNo.setText(chauffeurInfo.getJszcode());
            tbTravelCardNo.setText(chauffeurInfo.getXszcode());
            tbVehicleBrand.setText(chauffeurInfo.getVehiclebrand());
            tbVehicleNo.setText(chauffeurInfo.getVehicleno());
            tbWeight.setText(chauffeurInfo.getWeight());
            tbVolumn.setText(chauffeurInfo.getVolumn());
            vehicletypeid = chauffeurInfo.getVehicletypeid();//车辆类型ID
            //身份证正面
            if (!TextUtils.isEmpty(chauffeurInfo.getCodePic())) {
                // A stored card image fills the URL field used by PostData and is shown with state
                // 1 when its auth flag is "1", otherwise 2; the same holds for the other three
                // cards below.
                mIDCardURL = chauffeurInfo.getCodePic();
                ivIDCard.setImagePath(chauffeurInfo.getCodePic());
                ivIDCard.setImageBackground("1".equals(chauffeurInfo.getCodePic_Just_auth()) ? 1 : 2);
            }
            //身份证背面
            if (!TextUtils.isEmpty(chauffeurInfo.getCodeFanPic())) {
                mIDCardBackURL = chauffeurInfo.getCodeFanPic();
                ivIDCardBack.setImagePath(chauffeurInfo.getCodeFanPic());
                ivIDCardBack.setImageBackground("1".equals(chauffeurInfo.getCodePic_back_auth()) ? 1 : 2);
            }
            //驾驶证
            if (!TextUtils.isEmpty(chauffeurInfo.getJszPic())) {
                mDriverURL = chauffeurInfo.getJszPic();
                ivDrivingCard.setImagePath(chauffeurInfo.getJszPic());
                ivDrivingCard.setImageBackground("1".equals(chauffeurInfo.getJszcode_pic_auth()) ? 1 : 2);
            }
            //行驶证
            if (!TextUtils.isEmpty(chauffeurInfo.getXszPic())) {
                mTravelURL = chauffeurInfo.getXszPic();
                ivTravelCard.setImagePath(chauffeurInfo.getXszPic());
                ivTravelCard.setImageBackground("1".equals(chauffeurInfo.getXszcode_pic_auth()) ? 1 : 2);
            }
            //车辆详情图片
            if (!TextUtils.isEmpty(chauffeurInfo.getCarPic())) {
                mDetailURL = chauffeurInfo.getCarPic();
                mData.clear();
                for (String url : mDetailURL.split("@")) {
                    ImageInfo imageInfo = new ImageInfo(url, 0);
                    mData.add(imageInfo);
                }
                setImageData();
            }
            // 设置车型
            if (!TextUtils.isEmpty(chauffeurInfo.getEarea())) {
                // Vehicle types depend on the city, so they are loaded only when the profile has
                // one.
                getCarType();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 重组图片集合
     */
    private void setImageData() {
        // Keeps the placeholder last while there is room: with fewer than five items and a last
        // item whose getResource() is -1, a placeholder is added, so four photos plus the
        // placeholder is the largest list that still has one.
        if (mData.size() < 5) {
            if (mData.get(mData.size() - 1).getResource() == -1) //如果无最后一个占位项
            {
                mData.add(new ImageInfo(R.drawable.icon_addpic, 2));
            }
        }
        // With more than three items the grid height becomes two thirds of the screen width; a
        // width of 1080 gives 1080 / 3 * 2 = 720 pixels with integer division.
        if (mData.size() > 3) {
            gv_Photo.getLayoutParams().height = ConstValues.Screen_Width / 3 * 2;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only code 100 is handled; it scrolls to the bottom after a photo delete.
     */
    @Override
    public void OnRefreshData(int what) {
        switch (what) {
            case 100:
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                break;

        }
    }

    /**
     * 获取车辆类型数据
     */
    public void getCarType() {
        // The old list is cleared first, so the vehicle type row reports that types are still
        // loading until the response for the current city arrives.
        mCarTypeList.clear();
        JSONHelper jh = new JSONHelper("QSP_Get_City_VehicleType_APP");
        jh.AddParams("city", tbCity.getText().toString());
        new HttpUtilsNew(jh) {
            @Override
            public void onResult(String result, boolean isOK) {
                if (isOK) {
                    // parseArray can give null, which the null checks here and in onClick handle;
                    // the first type whose gid matches shows its name and the loop stops.
                    mCarTypeList = JSON.parseArray(result, CarInfo.class);
                    if (!TextUtils.isEmpty(vehicletypeid) && mCarTypeList != null) {
                        for (CarInfo carInfo : mCarTypeList) {
                            if (carInfo.getGid().equals(vehicletypeid)) {
                                tbVehicleType.setText(carInfo.getCarName());
                                return;
                            }
                        }
                    }
                } else {
                    Toast.makeText(ValidateAgainActivity.this, result, Toast.LENGTH_SHORT).show();
                }
            }
        };
    }


    /**
     * Server paths of the card and detail images, from the profile or from uploads; PostData
     * strips the file-server prefix before sending.
     */
    private String mIDCardURL = "";
    private String mIDCardBackURL = "";
    private String mDriverURL = "";
    private String mTravelURL = "";
    private String mDetailURL = "";
    /**
     * Set once the ID card OCR reports a request limit; from then on every ID card photo on this
     * screen uses general text OCR.
     */
    private boolean isLimit = false;

    /**
     * 根据图片地址识别并设置结果值
     *
     * @param idCardSide
     * @param filePath
     */
    private void recIDCard(String idCardSide, String filePath) {
        // ID card photos go to the dedicated ID card OCR until the limit flag is set, then to
        // general text OCR, which is parsed by its text labels. In both branches the photo is
        // shown from the result callback.
        if (!isLimit) {
            IDCardParams param = new IDCardParams();
            param.setImageFile(new File(filePath));
            // 设置身份证正反面
            param.setIdCardSide(idCardSide);
            // 设置方向检测
            param.setDetectDirection(true);
            // 设置图像压缩质量
            param.setImageQuality(20);
            // Front: a non-empty name fills the name and ID number fields and sets state 1,
            // otherwise 2. Back: the issuing authority must be present and the expiry must be "长期"
            // (long-term) or a date not yet past.
            OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
                @Override
                public void onResult(IDCardResult result) {
                    if (result != null) {
                        // 调用成功，返回IDCardResult对象
                        if (idCardSide.equals("front")) {
                            if (!TextUtils.isEmpty(result.getName().toString())) {
                                tbName.setText(result.getName().toString());
                                tbIDCardNo.setText(result.getIdNumber().toString());
                                ivIDCard.setImageBackground(1);
                            } else {
                                ivIDCard.setImageBackground(2);
                            }
                            ivIDCard.setImagePath(mIDCardPath);
                        } else {
                            if (!TextUtils.isEmpty(result.getIssueAuthority().toString())) {
                                try {
                                    if (!TextUtils.isEmpty(result.getExpiryDate().toString())) {
                                        if (result.getExpiryDate().toString().equals("长期")) {
                                            ivIDCardBack.setImageBackground(1);
                                        } else {
                                            // The expiry is parsed as yyyyMMdd and compared with
                                            // the current time; an earlier date gives a negative
                                            // remaining and state 2, and an unparseable one lands
                                            // in the ParseException branch with state 2.
                                            Date date = new SimpleDateFormat("yyyyMMdd").parse(result.getExpiryDate().toString());
                                            Date myDate = new Date();
                                            long remaining = date.getTime() - myDate.getTime();
                                            if (remaining < 0)//已过期
                                            {
                                                Toast.makeText(ValidateAgainActivity.this, "请检查身份证是否过期...", Toast.LENGTH_LONG).show();
                                                ivIDCardBack.setImageBackground(2);
                                            } else {
                                                ivIDCardBack.setImageBackground(1);
                                            }
                                        }
                                    } else {
                                        Toast.makeText(ValidateAgainActivity.this, "图片模糊无法识别...", Toast.LENGTH_LONG).show();
                                        ivIDCardBack.setImageBackground(2);
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    ivIDCardBack.setImageBackground(2);
                                }

                            } else {
                                Toast.makeText(ValidateAgainActivity.this, "图片模糊无法识别...", Toast.LENGTH_LONG).show();
                                ivIDCardBack.setImageBackground(2);
                            }
                            ivIDCardBack.setImagePath(mIDCardBackPath);
                        }

                    }
                }

                @Override
                public void onError(OCRError error) {
                    // Only this message text turns on the limit flag; the error is shown either
                    // way, and this photo is not retried.
                    if (error.getMessage().contains("request limit reached")) {
                        isLimit = true;
                    }
                    handlerU.ShowError(error.getMessage() + " 请稍后再试！");

                }
            });
        } else {
            // General OCR returns lines of text; the back side looks for the validity line, the
            // front for the name and ID number lines.
            GeneralBasicParams param = new GeneralBasicParams();
            param.setImageFile(new File(filePath));
            OCR.getInstance(this).recognizeGeneralBasic(param, new OnResultListener<GeneralResult>() {
                @Override
                public void onResult(GeneralResult generalResult) {
                    try {
                        Log.e("通用文字识别", "onResult: " + generalResult.getJsonRes());
                        if (generalResult != null) {
                            if (generalResult.getWordList().size() > 0) {
                                if (!idCardSide.equals("front")) //通用文字身份证反面
                                {
                                    boolean isBack = false;
                                    for (int i = 0; i < generalResult.getWordList().size(); i++) {
                                        String key = generalResult.getWordList().get(i).getWords();
                                        Log.e("通用识别", "onResult: key=" + key);

                                        if (key.contains("有效期限")) {
                                            // substring(4) drops the first four characters, the
                                            // length of the "有效期限" label; the end date is the part
                                            // after the first "-" with dots removed, so
                                            // YYYY.MM.DD-YYYY.MM.DD yields the second date as
                                            // YYYYMMDD for parsing.
                                            String temp = key.substring(4);
                                            Log.e("通用识别", "onResult: " + temp);
                                            if (temp.contains("长期")) {
                                                ivIDCardBack.setImageBackground(1);
                                            } else if (temp.contains("-")) {
                                                String value = temp.substring(temp.indexOf("-") + 1, temp.length());
                                                Log.e("通用识别", "onResult: 期限" + value);
                                                Date date = new SimpleDateFormat("yyyyMMdd").parse(value.replace(".",""));
                                                Date myDate = new Date();
                                                long remaining = date.getTime() - myDate.getTime();
                                                if (remaining < 0)//已过期
                                                {
                                                    Toast.makeText(ValidateAgainActivity.this, "请检查身份证是否过期...", Toast.LENGTH_LONG).show();
                                                    ivIDCardBack.setImageBackground(2);
                                                } else {
                                                    ivIDCardBack.setImageBackground(1);
                                                }
                                            } else {
                                                // A date with no "-" and no "长期" in the text
                                                // cannot be checked, so the card is marked failed.
                                                ivIDCardBack.setImageBackground(2);
                                            }
                                            // Only the first validity line is used; isBack records
                                            // that one was found so the blur message is skipped.
                                            isBack = true;
                                            break;
                                        }
                                    }
                                    if (!isBack) {
                                        Toast.makeText(ValidateAgainActivity.this, "图片模糊无法识别...", Toast.LENGTH_LONG).show();
                                        ivIDCardBack.setImageBackground(2);
                                    }
                                    ivIDCardBack.setImagePath(mIDCardBackPath);
                                } else //通用文字身份证正面
                                {
                                    // Every line is scanned and a later match overwrites an
                                    // earlier one; substring(2) and substring(6) drop the
                                    // two-character name label and the six-character citizen ID
                                    // number label.
                                    for (int i = 0; i < generalResult.getWordList().size(); i++) {
                                        WordSimple wordSimple = generalResult.getWordList().get(i);
                                        String key = wordSimple.getWords();
                                        if (key.contains("姓名")) {
                                            tbName.setText(key.substring(2));

                                        } else if (wordSimple.getWords().contains("公民身份号码")) {
                                            String value = wordSimple.getWords().substring(6);
                                            tbIDCardNo.setText(value);
                                        }
                                    }
                                    // The check reads the text fields, so values already there
                                    // from the profile also count toward state 1.
                                    if (!TextUtils.isEmpty(tbName.getText().toString()) && !TextUtils.isEmpty(tbIDCardNo.getText().toString())) {
                                        ivIDCard.setImageBackground(1);
                                    } else {
                                        ivIDCard.setImageBackground(2);
                                    }
                                    ivIDCard.setImagePath(mIDCardPath);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Any exception, including a null result reaching the log call or a
                        // malformed line, marks the photographed side as state 2.
                        Toast.makeText(ValidateAgainActivity.this, "图片模糊无法识别...", Toast.LENGTH_LONG).show();
                        (idCardSide.equals("front") ? ivIDCard : ivIDCardBack).setImageBackground(2);
                    }
                }

                @Override
                public void onError(OCRError ocrError) {
                    handlerU.ShowError(ocrError.getMessage());
                }
            });
        }

    }

    /**
     * Dispatches child results by request code: city and center choices, the four camera results
     * that go to OCR, and picked detail photos. The super call at the end runs only for RESULT_OK,
     * since the cancel branch returns early.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera, picker or chooser leaves the form unchanged. The camera's path was set
        // before it opened, so a card whose photo file was never written gets no path to upload.
        if (resultCode != RESULT_OK) {
            if (!new File(mIDCardPath).isFile()) mIDCardPath = "";
            if (!new File(mIDCardBackPath).isFile()) mIDCardBackPath = "";
            if (!new File(mDriverPath).isFile()) mDriverPath = "";
            if (!new File(mTravelPath).isFile()) mTravelPath = "";
            return;
        }
        // A new city clears the center text so Save and the vehicle type row ask for a center
        // again, and reloads the vehicle types for that city.
        if (requestCode == REQUEST_CODE_CHOICE_CITY) {
            openCityInfo = (OpenCityInfo) data.getSerializableExtra("city");
            tbCity.setText(openCityInfo.getCity());
            tvcenter.setText("");
            getCarType();
        } else if (requestCode == REQUEST_CODE_CHOICE_CENTER) {
            // The chosen center becomes the center_id sent by PostData.
            centerInfo = (CenterInfo) data.getSerializableExtra("centerInfo");
            tvcenter.setText(centerInfo.getCenter_name());
        } else if (requestCode == REQUEST_CODE_CAMERA_IDCARD) //调用身份证正面照片
        {
            recIDCard("front", mIDCardPath);

        } else if (requestCode == REQUEST_CODE_CAMERA_IDCARDBACK) //调用身份证反面照片
        {
            recIDCard("back", mIDCardBackPath);

        } else if (requestCode == REQUEST_CODE_CAMERA_DRIVER) //调用驾驶证照片
        {
            // Driving licence OCR fills only the licence number field; state 1 needs a non-empty
            // number.
            OcrRequestParams drParams = new OcrRequestParams();
            drParams.setImageFile(new File(mDriverPath));
            OCR.getInstance(this).recognizeDrivingLicense(drParams, new OnResultListener<OcrResponseResult>() {
                @Override
                public void onResult(OcrResponseResult ocrResponseResult) {
                    if (ocrResponseResult != null) {
                        try {
                            JSONObject jsonObject = JSON.parseObject(ocrResponseResult.getJsonRes());
                            // The number is read from words_result → "证号" → words. If any key is
                            // missing, the card is marked failed, and the photo is still shown.
                            String codeNo = jsonObject.getJSONObject("words_result").getJSONObject("证号").getString("words");
                            if (!TextUtils.isEmpty(codeNo)) {
                                tbDrivingCardNo.setText(codeNo);
                                ivDrivingCard.setImageBackground(1);
                            } else {
                                ivDrivingCard.setImageBackground(2);
                            }
                        } catch (Exception ex) {
                            ivDrivingCard.setImageBackground(2);
                        }
                        ivDrivingCard.setImagePath(mDriverPath);
                    }
                }

                @Override
                public void onError(OCRError ocrError) {
                    handlerU.ShowError(ocrError.getMessage());

                }
            });
        } else if (requestCode == REQUEST_CODE_CAMERA_TRAVEL) //调用行驶证照片
        {
            OcrRequestParams trParams = new OcrRequestParams();
            trParams.setImageFile(new File(mTravelPath));
            OCR.getInstance(this).recognizeVehicleLicense(trParams, new OnResultListener<OcrResponseResult>() {
                @Override
                public void onResult(OcrResponseResult ocrResponseResult) {
                    if (ocrResponseResult != null) {
                        try {
                            // Vehicle licence OCR needs a non-empty plate number; then the vehicle
                            // licence number field gets the vehicle identification code, the brand
                            // field gets the brand and model, and the plate field gets the plate.
                            // A missing key throws and gives state 2.
                            JSONObject jsonObject = JSON.parseObject(ocrResponseResult.getJsonRes()).getJSONObject("words_result");
                            String codeNo = jsonObject.getJSONObject("号牌号码").getString("words");
                            if (!TextUtils.isEmpty(codeNo)) {
                                tbTravelCardNo.setText(jsonObject.getJSONObject("车辆识别代号").getString("words"));
                                tbVehicleBrand.setText(jsonObject.getJSONObject("品牌型号").getString("words"));
                                tbVehicleNo.setText(codeNo);
                                ivTravelCard.setImageBackground(1);
                            } else {
                                ivTravelCard.setImageBackground(2);
                            }

                        } catch (Exception ex) {
                            ivTravelCard.setImageBackground(2);
                        }
                        ivTravelCard.setImagePath(mTravelPath);
                    }
                }

                @Override
                public void onError(OCRError ocrError) {
                    handlerU.ShowError(ocrError.getMessage());

                }
            });
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST)//相册选择返回
        {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // The picker opens only from the placeholder, so the last item is the placeholder and
            // is removed before the new photos are appended. With two photos plus the placeholder
            // and three picked, the list becomes five photos and setImageData adds no placeholder.
            if (mData.size() <= 5)// 点+号进来的需要清空占位+号
            {
                mData.remove(mData.size() - 1);
            }

            for (int i = 0; i < selectList.size(); i++) {
                LocalMedia media = selectList.get(i);

                // 获取图片的路径
                String imgPath = media.getPath();
                // A compressed path wins over a cropped path, which wins over the original.
                if (media.isCompressed()) {
                    // 压缩过则使用压缩后的路径
                    imgPath = media.getCompressPath();
                } else if (media.isCut()) {
                    // 裁剪过则使用裁剪后的路径
                    imgPath = media.getCutPath();
                }

                mData.add(new ImageInfo(imgPath, 1));
            }
            setImageData(); //添加图片
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private KeyboardUtil keyboardUtil;

    /**
     * Routes clicks: OK saves, the city and center rows open choosers, the vehicle type row opens
     * the type dialog, card images and their icons go through isFirstPhoto to the camera, and the
     * plate field opens the custom keyboard.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        if (v == labBaseRight || v == btnOK) {
            Save();
        } else if (v == llCity) {
            intent = new Intent(ValidateAgainActivity.this, CityChoiceActivity.class);
            intent.putExtra("city", "");
            startActivityForResult(intent, REQUEST_CODE_CHOICE_CITY);
        } else if (v == llcenter) {
            // The center chooser is filtered by city, so a city is required first.
            if (TextUtils.isEmpty(tbCity.getText().toString())) {
                Toast.makeText(ValidateAgainActivity.this, "请先选择所属城市...", Toast.LENGTH_SHORT).show();
                return;
            }
            intent = new Intent(ValidateAgainActivity.this, CenterChoiceActivity.class);
            intent.putExtra("city", tbCity.getText().toString());
            startActivityForResult(intent, REQUEST_CODE_CHOICE_CENTER);
        } else if (v == llVehicleType) {
            // The custom keyboard is closed and the OK button restored before any dialog or toast.
            if (keyboardUtil.isShow()) {
                keyboardUtil.hideKeyboard();
                btnOK.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(tbCity.getText().toString())) {
                Toast.makeText(ValidateAgainActivity.this, "请先选择所属城市...", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(tvcenter.getText().toString())) {
                Toast.makeText(ValidateAgainActivity.this, "请先选择所属共配中心...", Toast.LENGTH_SHORT).show();
                return;
            }
            // The list is empty until getCarType's response arrives for the current city.
            if (mCarTypeList == null || mCarTypeList.size() == 0) {
                Toast.makeText(ValidateAgainActivity.this, "车辆类型还未加载完成请稍后...", Toast.LENGTH_SHORT).show();

            } else {
                VehicleTypeDialog vehicleTypeDialog = new VehicleTypeDialog(this);
                vehicleTypeDialog.BindData((ArrayList<CarInfo>) mCarTypeList);
                vehicleTypeDialog.setOnClickListener(new VehicleTypeDialog.OnClickListener() {
                    @Override
                    public void OnClick(CarInfo tempInfo) {
                        if (tempInfo != null) {
                            try {
                                vehicletypeid = tempInfo.getGid();
                                tbVehicleType.setText(tempInfo.getCarName());
                                // Weight and volume are filled from the chosen type through df:
                                // 2.5 gives "2.5", 1.456 gives "1.46" and 3.0 gives "3".
                                tbWeight.setText(df.format(tempInfo.getWeight()));
                                tbVolumn.setText(df.format(tempInfo.getVolumn()));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
                vehicleTypeDialog.show();
            }

        }
        else {
            if (v == iv_more_idcard) {
                isFirstPhoto("身份证");
            } else if (v == iv_more_idcard1) {
                isFirstPhoto("身份证背面");
            } else if (v == iv_more_driving) {
                isFirstPhoto("驾驶证");
            } else if (v == iv_more_travel || v == ivTravelCard) {
                isFirstPhoto("行驶证");
            } else if (v == ivIDCard) {
                isFirstPhoto("身份证");
            } else if (v == ivIDCardBack) {
                isFirstPhoto("身份证背面");
            } else if (v == ivDrivingCard) {
                isFirstPhoto("驾驶证");
            } else if (v == ivTravelCard) {
                isFirstPhoto("行驶证");
            } else if (v == tbVehicleNo) {
                // Same steps as the focus listener, so a tap on an already focused field still
                // shows the keyboard.
                if (keyboardUtil == null) {
                    keyboardUtil = new KeyboardUtil(ValidateAgainActivity.this, ValidateAgainActivity.this, tbVehicleNo);

                }
                keyboardUtil.showKeyboard();
                tbVehicleNo.setFocusable(true);
                btnOK.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 是否第一次拍照
     *
     * @return
     */
    private boolean isFirstPhoto(final String value) {
        // The reminder dialog appears only for the first photo request of this screen instance,
        // and its click listener launches the camera; the return value tells whether the dialog
        // was shown.
        if (isFirst) {
            PhotoReminderDialog phtoDialog = new PhotoReminderDialog(this);
            phtoDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoToPhoto(value);
                }
            });
            phtoDialog.show();
            // Cleared as soon as the dialog is shown, so every later tap goes straight to
            // GoToPhoto.
            isFirst = false;
            return true;
        } else {
            GoToPhoto(value);
            return false;
        }
    }

    /**
     * 禁止输入框弹出系统软键盘
     */
    public void hideSoftInputMethod(EditText ed) {
        // Keeps the system keyboard hidden for the window, then turns off show-on-focus for the
        // field through reflection, because the setter name differs by API level:
        // setShowSoftInputOnFocus from API 16, setSoftInputShownOnFocus on API 14 and 15, and the
        // TYPE_NULL input type on older versions or when the method is missing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        int currentVersion = Build.VERSION.SDK_INT;
        String methodName = null;
        if (currentVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            methodName = "setShowSoftInputOnFocus";
        } else if (currentVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            methodName = "setSoftInputShownOnFocus";
        }
        if (methodName == null) {
            ed.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(ed, false);
            } catch (NoSuchMethodException e) {
                ed.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the native camera helper initialised in InitUI.
        CameraNativeHelper.release();
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the custom keyboard and restores the OK button; only a back press with
        // the keyboard hidden closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyboardUtil.isShow()) {
                keyboardUtil.hideKeyboard();
                btnOK.setVisibility(View.VISIBLE);
            } else {
                finish();
            }
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When not opened with IsMySelf, the home button opens the login screen instead of the
        // default handling.
        if (!isMine) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    startActivity(new Intent(ValidateAgainActivity.this, LoginActivity.class));
                    return false;

            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Formats at most two decimal places and drops trailing zeros.
     */
    DecimalFormat df = new DecimalFormat("#.##");

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the placeholder opens the picker; taps on photos do nothing here.
        if (mData.get(position).getType() == 2) {
            // The limit keeps the grid at five photos: maxSelectNum is 5 minus the list size plus
            // one for the placeholder, so two photos plus the placeholder (size 3) allow three
            // more. The picker also offers camera capture.
            PictureSelector.create(ValidateAgainActivity.this).openGallery(PictureMimeType.ofImage()).previewImage(true)
                    .maxSelectNum(5 - mData.size() + 1).enableCrop(false).isCamera(true)
                    //裁剪
                    .circleDimmedLayer(false)
                    .enableCrop(false)
                    .showCropFrame(false)
                    .showCropGrid(false)
                    .cropCompressQuality(90)// 裁剪压缩质量
                    .minimumCompressSize(150)// 小于150kb 的图片不压缩
                    .synOrAsy(true)//同步false或异步true 压缩
                    //特殊图片裁剪控制
                    .rotateEnabled(true) // 裁剪是否可旋转图片 true or false
                    .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                    .compressSavePath("/JDWL_Driver/Image/")
                    .setOutputCameraPath("/JDWL_Driver/Image/")
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    }
}
