/*
 * Static helpers for the driver app: an update check against the server, Bluetooth printer
 * selection, status-bar tinting, and confirmation dialogs for the dialer, SMS, camera, gallery,
 * chat and navigation. CheckAppUpdate compares the server's app version with the installed one.
 * When there is no newer app and the check is silent, it goes on to updateTYD, which compares
 * print template versions. ChoicePinter shares the static printer list and the connected-device
 * field with BluetoothSearchDialog and writes the chosen printer into ConstValues.
 * setStatusBarLightMode tries two vendor-specific reflection paths first and then falls back by
 * SDK level. Each dialog helper builds a UIDialog whose confirm button fires the matching intent.
 */
package com.qualaro.jdwldriver.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.base.BaseActivity;
import com.qualaro.jdwldriver.model.VersionEntity;
import com.qualaro.jdwldriver.update.AppUpdate;
import com.qualaro.jdwldriver.update.TYDTemplateManager;
import com.qualaro.jdwldriver.widget.BluetoothSearchDialog;
import com.qualaro.jdwldriver.widget.PrintDialog;
import com.qualaro.jdwldriver.widget.UIDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class CommonUtils {

     /**
      * Public and non-final, so an onActivityResult that compares request codes must read these
      * same fields, because openTakeOrChoicePhotoActivity passes them.
      */
     public static int ACTIVITY_REQUEST_CODE_CHOICE = 1234;
     public static int ACTIVITY_REQUEST_CODE_TAKE = 4321;
     private static final String TAG = "CommonUtils";
     /**
      * Replaced with a new main-looper Handler on each setStatusBarColor call; it carries that
      * call's single 200 ms padding retry.
      */
     private static Handler delayedHandler;

     /**
      * ChoicePinter sets this to null at the start of every selection; nothing else in this class
      * assigns it.
      */
     public static BluetoothDevice connectedDevice;
    /**
     * Each entry is a map with keys devicename, deviceaddress, Object (the BluetoothDevice) and
     * state. The list is cleared on every ChoicePinter call and handed to BluetoothSearchDialog by
     * reference.
     */
    public static ArrayList<HashMap<String, Object>> mBluetoothData = new ArrayList<>();
    /**
     * Held weakly so this static field does not keep the dialog, and through it the activity,
     * reachable after it closes.
     */
    private static WeakReference<PrintDialog> mPrintDialog;

    /**
     * Posts the version query and parses the reply as a VersionEntity array, then compares the
     * first entry's version with ConstValues.getVersionCode. For example, a server value of 1.3
     * against an installed 1.2 shows the updater. The delay is passed on unchanged to
     * AppUpdate.CheckUpdate.
     */
    public static void CheckAppUpdate(final Context context, final boolean isshowip, final int delay){
         final String appname="JDWLSJ";
         final JSONHelper helper=new JSONHelper("Query", "QSP_GET_VERISION_APP_Ex");
        helper.AddParams("appname",appname);
        new HttpUtilsNew(helper){
            @Override
            public void onResult(String result, boolean canceled) {
                // The body runs only when this flag is true; a false result is dropped without any
                // message.
                if (canceled){
                    try{
                        Log.e(TAG, "onResult: "+result );
                        List<VersionEntity> entities=JSON.parseArray(result,VersionEntity.class);
                        Log.e(TAG, "onResult: "+entities.size());

                        // An empty array does nothing: no update prompt and no template check.
                        if (entities.size()>0){
                            final VersionEntity entity=entities.get(0);
                            float ver=entity.getVerision();
                            float cur=ConstValues.getVersionCode(context);

                            Log.e(TAG, "onResult: "+cur );
                            // The versions are compared as floats, so only a strictly greater
                            // server value counts. Equal versions, such as 1.2 and 1.2, fall to
                            // the else branch.
                            if (ver>cur) {
                                showAppUpdate(context, "0", "更新", entity,delay);
                            }else {
                                // With isshowip the user is told the app is current and may still
                                // force the updater. Without it, the flow moves silently to the
                                // template version check.
                                if (isshowip){
                                    UIDialog uiDialog=new UIDialog(context);
                                    uiDialog.setMessage("已经是最新版本了...是否还要继续更新?");
                                    uiDialog.AddButton("取消");
                                    uiDialog.AddButton("更新", Color.BLACK, new UIDialog.OnClickListener() {
                                        @Override
                                        public void OnClick(UIDialog uiDialog, String btnText) {
                                            showAppUpdate(context, "0", "更新", entity,delay);
                                        }
                                    });
                                    uiDialog.show();
                                }else{
                                    updateTYD(context);
                                }
                            }

                        }
                    }catch (Exception e){
                        // Parse or dialog errors are only printed; the caller gets no signal that
                        // the check failed.
                        try {
                            e.printStackTrace();
                        } catch (Exception ex) {

                        }
                    }
                }
            }
        };


    }

    /**
     * PRINTHEMODE 0 fills the shared list from bonded devices before showing the search dialog;
     * any other value hands the dialog an empty list. The confirmed choice goes to the label
     * printer fields when the mode is 1, and to the TYD fields otherwise.
     */
    public static void ChoicePinter(final PrintDialog dialog,final Context context,final int PRINTHEMODE,final DialogUtils.OnRefreshListener mOnRefreshListener) {
        mPrintDialog =new WeakReference<>(dialog);

        // Both shared fields are reset first, so entries from an earlier call never appear in this
        // dialog.
        mBluetoothData.clear();
        connectedDevice=null;
        //开启蓝牙
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(context, "没有找到蓝牙适配器", Toast.LENGTH_LONG).show();
            return;
        }

        // When the adapter is off, the code asks the system to enable it and shows no dialog, so
        // the caller must call again later. The cast requires the context to be a BaseActivity.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            ((BaseActivity)context).startActivityForResult(enableBtIntent, 2);
        } else {
            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
            // If there are paired devices
            if (pairedDevices.size() > 0) {
                final String[] items=new String[pairedDevices.size()];
                //  Loop through paired devices
                int lenght = 0;
                final  String[] address = new String[pairedDevices.size()];
                final String[] name = new String[pairedDevices.size()];
                if (PRINTHEMODE==0){

                    for(BluetoothDevice device : pairedDevices){
                        // The printer whose address matches the stored TYD address gets the [当前使用]
                        // prefix. The prefix is stripped again when a selection is saved.
                        if (ConstValues.TYDAdress.equals(device.getAddress())){
                            items[lenght]="[当前使用]" + device.getName() + "\n" + device.getAddress();
                        }else {

                            items[lenght] = device.getName() + "\n" + device.getAddress();
                        }
                        address[lenght] =  device.getAddress();
                        name[lenght]=  device.getName();

                        // One map per bonded device, with the state marked as paired, in the shape
                        // BluetoothSearchDialog reads.
                        HashMap<String, Object> map =new HashMap<String, Object>();
                        String devicename = "";
                        if (ConstValues.TYDAdress.equals(device.getAddress())){
                            devicename = "[当前使用]" + device.getName();
                        }else{
                            devicename = device.getName();
                        }
                        map.put("devicename",devicename);
                        map.put("deviceaddress",device.getAddress());
                        map.put("Object",device);
                        map.put("state","已配对");
                        mBluetoothData.add(map);
                        lenght++;
                    }
                }
                BluetoothSearchDialog bluetoothSearchDialog = new BluetoothSearchDialog(context, mBluetoothAdapter, mBluetoothData);
                bluetoothSearchDialog.setTitle("请选择打印机");
                bluetoothSearchDialog.setOnClickListener(new BluetoothSearchDialog.OnClickListener() {
                    @Override
                    public void OnClick(HashMap<String, Object> item) {

                        // A null item means nothing was chosen, and no setting changes.
                        if (item != null) {
                            // The error dialog is shown, but execution continues below with an
                            // empty address, which is then saved.
                            if (item.get("deviceaddress") == null){
                                UIDialog uid = new UIDialog(context);
                                uid.setMessage("连接蓝牙设备出错，请重新设置！");
                                uid.AddButton("确认");
                                uid.show();
                            }

                            // selectedAddress receives the map's deviceaddress and selectedName
                            // the display name from devicename. The assignments below depend on
                            // this, so the *Adress fields get the address and the *DeviceName
                            // fields get the name.
                            String selectedAddress="";
                            if (item.get("deviceaddress") == null){
                                selectedAddress = "";

                            }else{
                                selectedAddress = (String)item.get("deviceaddress");

                            }
                            String selectedName="";
                            if (item.get("devicename") == null){
                                selectedName = "";

                            }else{
                                // Strips the list marker, so "[当前使用]P1" is stored as "P1".
                                selectedName = ((String)item.get("devicename")).replace("[当前使用]", "");

                            }

                            // The mode argument picks which printer slot to overwrite. Each slot
                            // is written to memory and persisted under its own keys.
                            if (PRINTHEMODE==1){
                                ConstValues.lableAdress=selectedAddress;
                                ConstValues.lableDeviceName=selectedName;
                                ConstValues.SaveValue(context,"lableDeviceName",ConstValues.lableDeviceName);
                                ConstValues.SaveValue(context,"lableAdress",ConstValues.lableAdress);
                            }else {
                                ConstValues.TYDAdress=selectedAddress;
                                ConstValues.TYDDeviceName=selectedName;
                                ConstValues.SaveValue(context,"TYDDeviceName",ConstValues.TYDDeviceName);
                                ConstValues.SaveValue(context,"TYDAdress",ConstValues.TYDAdress);
                            }
                            // This branch reads the global ConstValues.PRINTERMODE, not the
                            // PRINTHEMODE argument. When it is nonzero, the shared PrintThread
                            // instance is restarted after the address change.
                            if (ConstValues.PRINTERMODE==0){
                                if (!ConstValues.TYDDeviceName.contains("MY56CLOUD")){
                                    ConstValues.lableDeviceName.contains("MY56CLOUD");
                                }
                            }else {
                                PrintThread   printThread= PrintThread.getInstance();
                                printThread.ReStrar();
                            }
                            // The stored ISPOSTADRESSINFO flag is cleared, and then the info for
                            // both printer slots is posted, not just the one that changed.
                            ConstValues.SaveValue(context,"ISPOSTADRESSINFO",false);
                            DeviceInfoUtils.PostTYDDeviceInfo();
                            DeviceInfoUtils.PostLabelDeviceInfo();
                            // Shows the device name, without the [当前使用] mark of the list.
                            dialog.setName(selectedName);
                            // The listener receives the mode, so the caller knows which printer
                            // slot to redraw.
                            if (mOnRefreshListener!=null){
                                mOnRefreshListener.OnRefreshUI(PRINTHEMODE);
                            }
                        }
                    }
                });
                bluetoothSearchDialog.show();
           } else {
                Toast.makeText(context, "没有找到匹配的蓝牙设备...", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * 设置状态栏图标为深色和魅族特定的文字风格
     * 可以用来判断是否为Flyme用户
     *
     * @param activity 需要设置窗口的Activity
     * @param dark     是否把状态栏文字及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    private static boolean FlymeSetStatusBarLightMode(Activity activity, boolean dark) {
        // The reflection fails on builds whose LayoutParams lacks these fields, so a false return
        // also tells the caller this path does not apply.
        boolean result = false;

        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);

            // The bit comes from a static field, hence the null receiver; the current flag word
            // comes from this window's params. For example, value 0b0100 with bit 0b1000 becomes
            // 0b1100 when dark, and stays 0b0100 when light.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // The modified params object must be set back on the window for the new flag word to
            // take effect.
            activity.getWindow().setAttributes(lp);

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 设置状态栏字体图标为深色，需要MIUIV6以上
     *
     * @param activity 需要设置窗口的Activity
     * @param dark     是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    private static boolean MIUISetStatusBarLightMode(Activity activity, boolean dark) {
        // Class.forName throws on builds that lack this vendor class. The exception is caught and
        // the method returns false, which sends setStatusBarLightMode on to the next option.
        boolean result = false;
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag = 0;
            Class<?> layoutParams = Class
                    .forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams
                    .getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The second argument is the mask. Passing the flag sets the bit for dark mode;
            // passing 0 with the same mask clears it.
            extraFlagField.invoke(activity.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Tags used to find the fake status bar view again and to mark a content child whose margin
     * was already raised.
     */
    private static final String TAG_FAKE_STATUS_BAR_VIEW = "statusBarView";
    private static final String TAG_MARGIN_ADDED = "marginAdded";

    /**
     * Replaces all four padding values, so any left, right or bottom padding on the content view
     * becomes 0.
     */
    private static void setContentTopPadding(Activity activity, int paddingTopPx) {
        ViewGroup contentView = (ViewGroup) activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        contentView.setPadding(0, paddingTopPx, 0, 0);
    }

    /**
     * Removes the previous fake bar first, so repeated calls do not stack several coloured views
     * at the top.
     */
    private static void removeFakeStatusBarViewIfExist(Activity activity) {
        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
        View fakeView = contentView.findViewWithTag(TAG_FAKE_STATUS_BAR_VIEW);
        if (fakeView != null) {
            contentView.removeView(fakeView);
        }
    }

    /**
     * Adds a view of status-bar height and the given colour at the top of the decor view. It sits
     * under the translucent status bar, so the bar appears tinted.
     */
    private static View addFakeStatusBarView(Activity activity, int statusBarColor, int statusBarHeightPx) {
        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();

        View statusBarView = new View(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                statusBarHeightPx);
        layoutParams.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(statusBarColor);
        statusBarView.setTag(TAG_FAKE_STATUS_BAR_VIEW);

        contentView.addView(statusBarView);
        return statusBarView;
    }

    /**
     * The tag check makes the margin increase happen only once per child. The child's existing tag
     * is overwritten, and its layout params must be FrameLayout params or the cast throws.
     */
    private static void addMarginTopToContentChild(View mContentChild, int statusBarHeight) {
        if (null == mContentChild) {
            return;
        }
        Object tagMarginAdded = mContentChild.getTag();
        if (TAG_MARGIN_ADDED.equals(tagMarginAdded)) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentChild.getLayoutParams();
        lp.topMargin += statusBarHeight;
        mContentChild.setLayoutParams(lp);
        mContentChild.setTag(TAG_MARGIN_ADDED);
    }

    /**
     * Returns 0 when the platform dimension is not found, which makes the fake bar and the added
     * margin zero height.
     */
    private static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void setStatusBarColorGreaterThan23(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.white));
        //自动设置激活FitsSystemWindows的内容视图
        ViewGroup contentView = activity.getWindow().findViewById(android.R.id.content);
        View rootView = contentView.getChildAt(0);
        if (rootView != null) {
            ViewCompat.setFitsSystemWindows(rootView, true);
            ViewCompat.requestApplyInsets(rootView);
        }
    }


    /**
     * 兼容方式 设置状态栏
     *
     * @param color 状态栏颜色
     */
    public static void setStatusBarLightMode(Activity activity, int color) {

        // The MIUI-style check runs first, and the && short-circuits, so the Flyme-style check
        // runs only if the first one fails. When both fail, only API 23 and above gets the gray
        // bar; lower levels are left unchanged. When a vendor path succeeds, the color argument is
        // used only on the API 19–22 branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Status bar icon color change to dark.
            if (!MIUISetStatusBarLightMode(activity, true) && !FlymeSetStatusBarLightMode(activity, true)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    View decorView = activity.getWindow().getDecorView();
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.colorPrimary_gray));
                    //自动设置激活FitsSystemWindows的内容视图
                    ViewGroup contentView = activity.getWindow().findViewById(android.R.id.content);
                    View rootView = contentView.getChildAt(0);
                    if (rootView != null) {
                        ViewCompat.setFitsSystemWindows(rootView, true);
                        ViewCompat.requestApplyInsets(rootView);
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    setStatusBarColorGreaterThan23(activity);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().setStatusBarColor(color);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    setStatusBarColor(activity, color);
                }
            }
        }
    }

    /**
     * On API 19–20 there is no setStatusBarColor, so the status bar is made translucent and a
     * coloured view is drawn beneath it.
     */
    private static void setStatusBarColor(final Activity activity, int statusBarColor) {
        delayedHandler = new Handler(Looper.getMainLooper());
        Window window = activity.getWindow();

        //set transparent status bar, and then we can fake a status bar
        //but the pixels under status bar can't be modified directly
        //so, new solution is coming:

        // First translucent status bar.
        int flags = activity.getWindow().getAttributes().flags;
        // OR-ing in FLAG_FULLSCREEN leaves the flags unchanged only if the bit is already set. A
        // fullscreen window therefore returns here with nothing changed.
        int fullScreenFlag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        int newFlags = flags | fullScreenFlag;
        if (activity.getWindow().getAttributes().flags == newFlags) {
            return;
        }
        // After this flag the content draws under the status bar. The fake view fills that strip,
        // and the added top margin pushes the content below it.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup contentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
        View contentChild = contentView.getChildAt(0);
        final int statusBarHeight = getStatusBarHeight(activity);

        removeFakeStatusBarViewIfExist(activity);
        addFakeStatusBarView(activity, statusBarColor, statusBarHeight);
        addMarginTopToContentChild(contentChild, statusBarHeight);

        if (null != contentChild) {
            ViewCompat.setFitsSystemWindows(contentChild, false);
        }

        // If the action bar cannot be measured yet, one retry is posted after 200 ms; there is no
        // further attempt after that.
        if (delayedSetContentTopPadding(activity, statusBarHeight)) {

            delayedHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    delayedSetContentTopPadding(activity, statusBarHeight);
                }
            }, 200);
        }
    }

    /**
     * @return true if the padding could not be set yet
     */
    private static boolean delayedSetContentTopPadding(Activity activity, int statusBarHeight) {
        // Looks up an "action_bar" id in the app's own package. Without that view, or without a
        // resolvable actionBarSize attribute, no padding is set and true is returned.
        View actionbar = activity.findViewById(activity.getResources().getIdentifier("action_bar",
                "id", activity.getPackageName()));
        if (actionbar != null) {
            TypedValue typedValue = new TypedValue();
            if (activity.getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true)) {
                int actionBarHeightPx = TypedValue.complexToDimensionPixelSize(typedValue.data,
                        activity.getResources().getDisplayMetrics());
                // The value is in pixels. For example, a 56dp action
                // bar and a 24dp status bar at density 3 give 168 + 72 = 240 px of top padding.
                setContentTopPadding(activity, actionBarHeightPx + statusBarHeight);
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the given text with cancel and confirm buttons; only confirm opens the chat.
     */
    public static void openCustomerServiceQQ(final Context context, String content, final String qq) {
        UIDialog dialog = new UIDialog(context);
        dialog.setMessage( content);
        dialog.AddButton("取消");
        dialog.AddButton("确定", new UIDialog.OnClickListener() {
            @Override
            public void OnClick(UIDialog uiDialog, String btnText) {
                customerServiceQQ(context, qq);
            }
        });
        dialog.show();
    }

    /**
     * Opens the chat only when one of the known client packages is installed and some activity
     * resolves the built URI, so startActivity is not called on an unhandled intent.
     */
    private static void customerServiceQQ(Context context, String qq) {
        //首先判断是否安装安装手机QQ
        //获取手机安装的应用产品
        if (isQQClientAvailable(context)) {
            //如果安装手机QQ,则跳转聊天界面
            String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq; //uin是发送过去的qq号码
            Intent startQQ = new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl));
            if (isValidIntent(context, startQQ)) {
                context.startActivity(startQQ);
            }
        } else {
            Toast.makeText(context, "未安装QQ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True when at least one installed activity can handle the intent.
     */
    public static boolean isValidIntent(Context context, Intent intent) {
        return !(context.getPackageManager().queryIntentActivities(intent, 0)).isEmpty();
    }

    /**
     * Walks every installed package and compares names case-insensitively against the two client
     * package names. A null list returns false.
     */
    public static boolean isQQClientAvailable(Context context) {
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String pn = packageInfos.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @param activity
     * @param requestCode 请求码
     */
    public static void openChoicePhotoActivity(AppCompatActivity activity, int requestCode) {

        Intent intent = new Intent();
        intent.setType("image/*");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            //Android 4.4 以下版本
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /***
     * 手机拨打电话
     * */

    public static void callPhone(Context context, String phone) {
        // An empty or null number only shows a toast. Otherwise ACTION_DIAL opens the dialer with
        // the number filled in but does not place the call.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(context, "拨打的号码有误...", Toast.LENGTH_LONG).show();
        } else {

            try {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                context.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(context, "拨打电话有误..." + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }


    /**
     * 跳转短信界面，携带短信内容
     */
    public static void sendSmsWithBody(Context context, String phone, String content) {
        // There is no try/catch here, so without an app that handles smsto: the startActivity
        // failure reaches the caller.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", content);
        context.startActivity(intent);
    }


    public static boolean blueisenable(Context context){
        // A toast appears only when there is no adapter; a disabled adapter returns false
        // silently.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(context, "没有找到蓝牙适配器", Toast.LENGTH_LONG).show();
            return  false;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            // Bluetooth is not enabled :>/
            return  false;
        } else{
            return  true;
        }
    }

    public static void openTakePhotoActivity(AppCompatActivity activity, int requestCode, File cameraSavePath) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photoUri;
        // From API 24 the file is shared as a content URI through the app's FileProvider
        // authority, with read permission granted. Earlier levels pass a file URI. FileProvider
        // throws if the file lies outside its configured paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(activity, "com.qualaro.jdwldriver.fileprovider", cameraSavePath);
            cameraIntent
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
        } else {
            photoUri = Uri.fromFile(cameraSavePath);
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        //调用系统相机
        activity.startActivityForResult(cameraIntent, requestCode);
    }

    /**
     * The camera and gallery buttons use the two class-level request codes. The result handler
     * must tell them apart by those values, and the camera image is written to cameraSavePath.
     */
    public static void openTakeOrChoicePhotoActivity(final AppCompatActivity activity, final File cameraSavePath) {
        UIDialog uid = new UIDialog(activity);
        uid.setMessage("请选择添加图片的方式!");
        uid.setCanceledOnTouchOutside(true);
        uid.AddButton("手机拍照", new UIDialog.OnClickListener() {
            @Override
            public void OnClick(UIDialog uiDialog, String btnText) {
                //拍照
                openTakePhotoActivity(activity, ACTIVITY_REQUEST_CODE_TAKE, cameraSavePath);
            }
        });
        uid.AddButton("相册选择", new UIDialog.OnClickListener() {
            @Override
            public void OnClick(UIDialog uiDialog, String btnText) {
                //打开相册
                openChoicePhotoActivity(activity, ACTIVITY_REQUEST_CODE_CHOICE);
            }
        });
        uid.show();
    }

    /**
     * 通过高德地图导航*/
    public static void showMapDialog(final Context context,final String title,final String addres){
        // An empty title is replaced by the default navigation prompt.
        String message = title;
        if (TextUtils.isEmpty(message)) {
            message = "是否打开高德导航?";
          }
        UIDialog uid = new UIDialog(context);
        uid.setMessage(message);
        uid.AddButton("取消");
        uid.AddButton("确定", new UIDialog.OnClickListener() {
            @Override
            public void OnClick(UIDialog uiDialog, String btnText) {
                //打开高德导航
                LocationUtil.invokingGD(addres,context);
            }
        });
        uid.show();
    }

    /**
     * 通过高德地图导航*/
    public static void showMapDialog(final Context context,String title,final String sourName, final String lat, final String lng){
        // Same dialog as the address variant, but it navigates to a coordinate pair labelled with
        // sourName.
        String message = title;
        if (TextUtils.isEmpty(message)) {
            message = "是否打开高德导航?";
          }
        UIDialog uid = new UIDialog(context);
        uid.setMessage(message);
        uid.AddButton("取消");
        uid.AddButton("确定", new UIDialog.OnClickListener() {
            @Override
            public void OnClick(UIDialog uiDialog, String btnText) {
                //打开高德导航
                 LocationUtil.invokingGDForLatLng(sourName,lat,lng,context);
            }
        });
        uid.show();
    }

    /**
     * 拨打电话对话框*/
    public static void showCallPhoneDialog(final Context context, String message, final String phone){
        if (TextUtils.isEmpty(message)) {
            message = "是否拨打电话 ?";
        }
        UIDialog uid = new UIDialog(context);
        // The message is parsed as HTML, so callers can pass markup such as bold text.
        uid.setMessage(Html.fromHtml(message));
        uid.AddButton("取消");
        uid.AddButton("确定", new UIDialog.OnClickListener() {
            @Override
            public void OnClick( UIDialog uiDialog, String btnText) {
                callPhone(context, phone);
            }
        });
        uid.show();

    }
    //把状态栏设置成深色字体
    public static final int SYSTEM_UI_FLAG_LIGHT_STATUS_BAR = 8192;

    private static void showAppUpdate(final Context context, String apkName, String updateInfo, final VersionEntity entity, final int delayTime) {

        // The entity from the version check, the apk name and the delay all go to the AppUpdate
        // instance, which runs the actual update check.
        AppUpdate au= AppUpdate.getInstance(context,apkName,entity);
        // updateInfo is stored as UpdateInfo before the check starts; callers here pass "0" and "更新".
        au.UpdateInfo=updateInfo;
        au.CheckUpdate(delayTime);
    }
    /**更新TYD打印模板*/
    private static void updateTYD(final Context context) {
        JSONHelper helper=new JSONHelper("Query", "QSP_GET_PrintModel_Ex");
        helper.AddParams("appname","TYDTemplate");
        new HttpUtilsNew(helper){
            @Override
            public void onResult(String result, boolean canceled) {
                Log.e("TYDTemplate", result);
                try {

                    // Here a false flag is not dropped: the raw result is shown as a toast.
                    if (canceled){
                        JSONArray resultPrints = JSONArray.parseArray(result);
                        if (resultPrints.size()>0){
                            JSONObject ob= (JSONObject) resultPrints.get(0);
                            String verision=ob.getString("verision");
                            int mtemplate_version = ConstValues.getIntValue(context,"tyd_template_version",0);
                            if (CalculateUtils.getCustomInteger(verision)> mtemplate_version){
                                TYDTemplateManager templateManager=new TYDTemplateManager(context,"TYDTemplate");
                                templateManager.Template_Version=CalculateUtils.getCustomInteger(verision);
                                templateManager.checkUpdateInfo();
                            }
                        }
                    }else {
                        Toast.makeText(context, result, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onStart() {

            }
        };

    }

    /***
     * 短信拨号
     * **/
    public static void showSmsDialog(final Context context, String message, final String phone, final String content){
        // An empty message falls back to the default SMS prompt; the body text is prefilled in the
        // SMS app.
        if (TextUtils.isEmpty(message)) {
            message = "是否发送短信 ?";
        }
        UIDialog uid = new UIDialog(context);
        uid.setMessage(message);
        uid.AddButton("取消");
        uid.AddButton("确定", new UIDialog.OnClickListener() {
            @Override
            public void OnClick(UIDialog uiDialog, String btnText) {
                sendSmsWithBody(context, phone, content);
            }
        });
        uid.show();

    }

    /**
     * On confirm, a contact record is sent with the order id, the logged-in driver's id and
     * vehicle, the type as a string and the phone number. The reply is ignored, and callPhone runs
     * right after the request object is built, without waiting for onResult.
     */
    public static void showCallPhoneDialog(final Context context, String message, final String phone, final int type, final String ord_id) {
        if (TextUtils.isEmpty(message)) {
            message = "是否拨打电话 ?";
        }
        UIDialog uid = new UIDialog(context);
        uid.setMessage(Html.fromHtml(message));
        uid.AddButton("取消");
        uid.AddButton("确定", new UIDialog.OnClickListener() {
            @Override
            public void OnClick(UIDialog uiDialog, String btnText) {
                JSONHelper helper=new JSONHelper("Modify", "Q_Inser_Contact_Log");
                helper.AddParams("ord_id", ord_id);
                helper.AddParams("sjid", ConstValues.LoginUser().getUserid());
                helper.AddParams("vehicleno", ConstValues.LoginUser().getVehicleno());
                helper.AddParams("contact_type", "" + type);
                helper.AddParams("contact_mb", phone);
                new HttpUtilsNew(helper) {
                    @Override
                    public void onResult(String result, boolean canceled) {

                    }

                    @Override
                    public void onStart() {

                    }
                };
                callPhone(context, phone);
            }
        });
        uid.show();
    }
}
