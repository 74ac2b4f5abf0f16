/*
 * Connects to, prints on and disconnects from several Bluetooth printer SDKs through static
 * methods, picking the SDK by substrings of a printer model string. OpenPrinter and ClosePrinter
 * test those substrings in the same order, so the SDK object that one stores in a static field is
 * the one the other releases. Printing then takes either a finished ViewManger bitmap, sent as one
 * image, or a DrawUtils template. For templates, Printer_QR308A, 汉印IPL and 芝柯IPL register a
 * DrawListener that turns each element into printer commands, swapping axes when the template
 * Direction is 1. The static fields width, height, mBDAddress, mContext and the SDK objects are
 * overwritten by each connect or print call, so the order of calls decides which printer and page
 * size later calls use. PrintListPaper also fetches list data over HTTP and hands it to
 * PrinterUtilsNew.
 */
package com.qualaro.jdwldriver.print.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.belnonex.sdk.LPK130;
import com.jq.printer.JQPrinter;
import com.jq.printer.Printer_define;
import com.jq.printer.jpl.JPL;
import com.qualaro.jdwldriver.base.BaseActivity;
import com.qualaro.jdwldriver.print.enums.Paper_TYPE;
import com.qualaro.jdwldriver.print.model.LabelView;
import com.qualaro.jdwldriver.print.model.LineView;
import com.qualaro.jdwldriver.print.model.ViewManger;
import com.qualaro.jdwldriver.utils.ConstValues;
import com.qualaro.jdwldriver.utils.HandlerUtils;
import com.qualaro.jdwldriver.utils.HttpUtils;
import com.qualaro.jdwldriver.utils.XMLHelper;

import cpcl.PrinterHelper;

import java.util.ArrayList;

import printpp.printpp_yt.PrintPP_CPCL;

import zpSDK.zpSDK.zpSDK_2;

/**
 * Has no instance state: every field is static, so the singleton from getInstance and the static
 * methods all work on the same connections.
 */
public class PrinterUtils {
    private static final String TAG = "PrinterUtils";
    /**
     * Created once when the class loads and reused for every connection to a "Feasy" or "JLP"
     * model; open and close only change its connection, not the object.
     */
    private static JQPrinter jqPrinter = new JQPrinter(Printer_define.PRINTER_MODEL.JLP351);
    /**
     * Non-null means a PrinterHelper has been built; ClosePrinter sets it back to null so the next
     * OpenPrinter for these models builds a fresh one.
     */
    private static PrinterHelper mHPRTPrinter = null;
    /**
     * Stays null until InitHandler runs, so the "MY56CLOUD" branches of OpenPrinter and
     * FST_PrinterByBitmap need InitHandler to have been called first.
     */
    private static LPK130 lpk130 = null; //富士通
    public static Handler handler;
    /**
     * Page width and height in printer orientation, written at the start of Printer_QR308A, 汉印IPL
     * and 芝柯IPL and read by their listener callbacks; with Direction 1 they hold the template's
     * Height and Width swapped.
     */
    private static int width = 0;
    private static int height = 0;
    /**
     * Last address given to OpenPrinter(String, String), stored before any check; the JQ and
     * PrinterHelper branches open with it, and JQPrinter_By_Bitmap reopens with it when the JQ
     * connection has dropped.
     */
    private static String mBDAddress = "";
    /**
     * Set only by the dual-mode branch of OpenPrinter; 芝柯IPL(DrawUtils, int, int) prints through
     * whatever object it last held.
     */
    private static zpBluetoothPrinter_LQ zpPrinter_lq;
    private static Context mContext = null;

    /**
     * The JVM builds INSTANCE once, when PrinterHolder is first touched by getInstance, so
     * construction is deferred until the first call.
     */
    private static class PrinterHolder {
        private static final PrinterUtils INSTANCE = new PrinterUtils();
    }

    private PrinterUtils() {

    }

    /**
     * Each call replaces the stored context, even when another one is already set; the
     * PrinterHelper branch of OpenPrinter fails while mContext is null, so getInstance or
     * setContext has to run before opening those models.
     */
    public static PrinterUtils getInstance(Context context) {
        mContext = context;
        return PrinterHolder.INSTANCE;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Set by the "QR" branch of OpenPrinter; Printer_QR308A draws through it and the last fallback
     * of ClosePrinter disconnects it.
     */
    private static PrintPP_CPCL iPrinter;//CPCL协议打印机

    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * 初始化富士通打印机的消息处理
     */
    public static void InitHandler() {
        // The handler runs on the main looper, so its toasts can be shown no matter which thread
        // LPK130 posts from; only messages with what == 1 are looked at, and arg1 selects the
        // toast.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    Log.e(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
                    switch (msg.arg1) {
                        case 0:
                        case 1:
                            // States 0 and 1 show a toast only when the device has no Bluetooth
                            // adapter; otherwise they are just logged above.
                            if (BluetoothAdapter.getDefaultAdapter() == null) {
                                Toast.makeText(BaseActivity.CurrentActivity, "本机没有找到蓝牙硬件或驱动存在问题", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 2:
                            Log.e(TAG, "连接中...");
                            Toast.makeText(BaseActivity.CurrentActivity, "富士通打印机连接中,请稍等", Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            Toast.makeText(BaseActivity.CurrentActivity, "富士通打印机连接成功", Toast.LENGTH_SHORT).show();
                            Log.e(TAG, "连接成功");
                            break;
                        default:
                            break;
                    }
                }
                return true;
            }
        });
        // A new LPK130 is built on every call and tied to the current activity and this handler,
        // replacing any earlier instance in lpk130.
        lpk130 = new LPK130(BaseActivity.CurrentActivity, handler);
    }

    /**
     * 检查蓝牙是否可用，未开启时请求开启
     *
     * @param mActivity
     * @param PrinterModel
     * @return
     */
    public static boolean CheckBluetooth(Context mActivity, String PrinterModel) {
        BluetoothAdapter mBluetoothAdapter;
        // Returns true only when an adapter exists and is already enabled; the two false cases
        // differ in that a disabled adapter also starts the system enable dialog.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(mActivity, "没有找到蓝牙适配器", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            // The enable request is started with request code 2 on the caller, which is cast to
            // BaseActivity, so a Context of any other type throws ClassCastException here; the
            // caller gets false and has to try again once the user answers.
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            ((BaseActivity) mActivity).startActivityForResult(enableBtIntent, 2);
            return false;
        }
        return true;
    }

    /**
     * 关闭打印机
     */
    public static void ClosePrinter(String Vender, String PrinterModel) {
        try {
            // Checked before the zpSDK_2 branch below because "XT" and "CS3" models also match
            // that branch; with dual mode on, only the zpBluetoothPrinter_LQ connection is
            // dropped.
            if ((PrinterModel.contains("XT") || PrinterModel.contains("CS3")) && ConstValues.BluetoothDoublMode == 1) {
                if (zpPrinter_lq != null) {
                    zpPrinter_lq.disconnect();
                }
                return;
            }

            // Any model containing "XT", "DP", "HDT334" or "CS3" lands here; a "DP-330L" goes
            // through printwait, which waits for a status reply before closing.
            if (PrinterModel.indexOf("XT") != -1 || PrinterModel.indexOf("DP") != -1 || PrinterModel.indexOf("HDT334") != -1 || PrinterModel.indexOf("CS3") != -1) {
                if (PrinterModel.contains("DP-330L")) {
                    printwait();
                } else {
                    // Other zpSDK_2 models get a fixed 200 ms pause instead of the status wait
                    // used for DP-330L.
                    SystemClock.sleep(200);
                    zpSDK_2.zp_close();
                }
                return;
            }

            if (PrinterModel.indexOf("Feasy") != -1 || PrinterModel.indexOf("JLP") != -1) {
                if (jqPrinter != null && jqPrinter.isOpen) {
                    // This waits up to 4000 ms for the printer state, then closes whether or not
                    // the printer answered.
                    if (!jqPrinter.getPrinterState(4000)) {
                        Log.e("JLP打印机", "获取打印状态");
                    }
                    jqPrinter.close();
                }
                return;
            }

            // "QR380A" is matched exactly so it lands here and not with the other "QR" models,
            // mirroring the order in OpenPrinter.
            if (PrinterModel.indexOf("BMAU") != -1 || PrinterModel.indexOf("HM") != -1 || PrinterModel.equals("QR380A")) {
                // PortClose is called only when this class built a PrinterHelper and the port
                // reports open; clearing mHPRTPrinter makes OpenPrinter build a new helper next
                // time.
                if (mHPRTPrinter != null && PrinterHelper.IsOpened()) {
                    Log.e(TAG, "ClosePrinter 关闭打印机");
                    PrinterHelper.PortClose();
                    mHPRTPrinter = null;
                }
                return;
            }
            if (PrinterModel.indexOf("MY56CLOUD") != -1) {// 富士通
                if (lpk130 != null && lpk130.isDeviceConnected()) {
                    lpk130.closeDevice();
                }
                return;
            }
            // Any model not matched above, the "QR" models included, falls through to this
            // disconnect of the CPCL printer, which does nothing when iPrinter was never
            // connected.
            if (iPrinter != null && iPrinter.isConnected()) {
                iPrinter.disconnect();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 通过蓝牙地址连接打印机，失败时提示错误信息
     *
     * @param iAddress
     * @param context
     * @return
     */
    public static boolean OpenPrinter(String iAddress, Context context) {
        // Opens only through zpSDK_2 and reports each failure with a long toast; on success it
        // returns true with no toast.
        String message;
        if (TextUtils.isEmpty(iAddress)) {
            message = "没有选择打印机";
        } else {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null) {
                BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(iAddress);
                if (device != null) {
                    if (zpSDK_2.zp_open(mBluetoothAdapter, device)) {
                        return true;
                    }
                    // After a failed zp_open the text shown is whatever zpSDK_2 left in
                    // ErrorMessage.
                    message = zpSDK_2.ErrorMessage;
                } else {
                    message = "读取蓝牙设备错误";
                }
            } else {
                message = "读取蓝牙设备错误";
            }
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * 连接打印机
     *
     * @param iAddress
     * @param PrinterModel
     * @return
     */
    public static boolean OpenPrinter(String iAddress, String PrinterModel) {
        // Unlike the overload above, failures here return false without any toast, so the caller
        // must report them.
        if (TextUtils.isEmpty(iAddress) || TextUtils.isEmpty(PrinterModel)) {
            return false;
        }
        mBDAddress = iAddress;
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            return false;
        }
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(iAddress);
        if (device == null) {
            return false;
        }

        // The dual-mode branch must come first: an "XT" or "CS3" model would otherwise be taken by
        // the zpSDK_2 branch below.
        if ((PrinterModel.contains("XT") || PrinterModel.contains("CS3")) && ConstValues.BluetoothDoublMode == 1) {
            //双模蓝牙连接
            zpPrinter_lq = new zpBluetoothPrinter_LQ();
            return zpPrinter_lq.SPPOpen(device);
        }

        // Any exception from zp_open is logged and turned into false, so a connection failure
        // never reaches the caller as an exception.
        if (PrinterModel.indexOf("XT") != -1 || PrinterModel.indexOf("DP") != -1 || PrinterModel.indexOf("HDT334") != -1 || PrinterModel.indexOf("CS3") != -1) {
            try {
                return zpSDK_2.zp_open(mBluetoothAdapter, device);
            } catch (Exception e) {
                Log.e("连接打印机异常", e.getMessage() + "");
                return false;
            }
        }

        //QR系列打印机（QR380A除外）
        if (PrinterModel.indexOf("QR") != -1 && !PrinterModel.equals("QR380A")) {
            iPrinter = new PrintPP_CPCL();
            if (iPrinter.connect(device.getName(), iAddress)) {
                return true;
            }
            return false;
        }

        // JQ 打印机
        if (PrinterModel.indexOf("Feasy") != -1 || PrinterModel.indexOf("JLP") != -1) {
            // Opens the shared jqPrinter by the address stored in mBDAddress a few lines above.
            if (jqPrinter.open(mBDAddress)) {
                return true;
            }
            return false;
        }

        //汉印
        if (PrinterModel.indexOf("BMAU") != -1 || PrinterModel.indexOf("HM") != -1 || PrinterModel.equals("QR380A")) {
            try {
                if (mContext == null) {
                    Log.e(TAG, "OpenPrinter 汉印 mContext null");
                    return false;
                }

                // The helper is built only once, with the model given on that first call; later
                // calls reuse it and return at once when its port is already open, otherwise they
                // reopen the port below.
                if (mHPRTPrinter == null) {
                    mHPRTPrinter = new PrinterHelper(mContext, PrinterModel);
                    Log.e(TAG, "OpenPrinter 汉印 PrinterHelper");
                } else if (PrinterHelper.IsOpened()) {
                    Log.e(TAG, "OpenPrinter 汉印 已打开");
                    return true;
                }
                // A result of 0 counts as success; any other value is logged and the method falls
                // through to return false.
                int portOpen = PrinterHelper.PortOpenBT(mBDAddress);
                Log.e(TAG, "OpenPrinter 汉印 portOpen " + portOpen);
                if (portOpen == 0) {
                    Log.e(TAG, "OpenPrinter 汉印 打开成功");
                    return true;
                }
            } catch (Exception E) {
                E.printStackTrace();
            }
            return false;
        }

        //富士通打印机
        if (PrinterModel.indexOf("MY56CLOUD") != -1) {
            try {
                // openDevice is skipped when already connected; a null lpk130 (InitHandler never
                // called) throws inside this try and yields false.
                if (!lpk130.isDeviceConnected()) {
                    lpk130.openDevice(device);
                }
            } catch (Exception ex) {
                return false;
            }
            // The result is the connection state read right after openDevice, not a value returned
            // by openDevice itself.
            return lpk130.isDeviceConnected();
        }

        return false;
    }

    /**
     * 打印状态
     *
     * @return
     */
    public static boolean PrinterState() {
        // Passes through zp_printer_check_error; Printer_XT4313A treats true as an error and shows
        // zpSDK_2.ErrorMessage.
        if (zpSDK_2.zp_printer_check_error()) {
            return true;
        }
        return false;
    }

    /**
     * 中景园打印机打印数据
     *
     * @param context
     * @return
     */
    private static boolean Printer_XT423(Context context, String PrinterModel, int PrintNum, ViewManger Manger) {
        return true;
    }

    /**
     * 中景园打印机打印数据
     *
     * @param context
     * @param PrinterModel
     * @return
     */
    private static boolean Printer_XT4313A(Context context, String PrinterModel, int PrintNum, ViewManger Manger) {
        // Opens zpSDK_2 at the fixed address ConstValues.TYDAdress, prints PrintNum copies, then
        // closes through ClosePrinter with the given model.
        if (!OpenPrinter(ConstValues.TYDAdress, context)) {
            return false;
        }
        boolean Direction_tag = false;
        // Here a Direction of 0 triggers the rotation; Printer_XT4313A_NEW rotates on Direction 1
        // instead.
        if (Manger.Direction == 0) {
            Direction_tag = true;
        }

        //需要时先旋转位图，打印时不再旋转
        if (Direction_tag) {
            // The bitmap is rotated once, before the copy loop, so every copy prints the same
            // already-rotated bitmap and zp_page_print below always gets false.
            Manger.RotateBitmap();
            Direction_tag = false;
        }

        for (int i = 0; i < PrintNum; i++) {
            // The page size is the bitmap size divided by 7.2, cut to an int by intValue: a 576 px
            // wide bitmap gives 80, and 500 px gives 69.44, which becomes 69.
            Double pageWidth = Manger.bitmap.getWidth() / 7.2;
            Double pageHeight = Manger.bitmap.getHeight() / 7.2;
            zpSDK_2.TextPosWinStyle = false;
            boolean create_pageOK = zpSDK_2.zp_page_create(pageWidth.intValue(), pageHeight.intValue());
            if (!create_pageOK) {
                Toast.makeText(context, "创建打印页面失败", Toast.LENGTH_LONG).show();
                return false;
            }
            zpSDK_2.zp_draw_bitmap(Manger.bitmap, 0, 0); // 打印图片
            //错误信息
            if (zpSDK_2.zp_printer_check_error()) {
                Toast.makeText(context, zpSDK_2.ErrorMessage, Toast.LENGTH_LONG).show();
            } else {
                //打印
                if (!zpSDK_2.zp_page_print(Direction_tag)) {
                    Toast.makeText(context, zpSDK_2.ErrorMessage, Toast.LENGTH_LONG).show();
                }
                //清理资源
                try {
                    zpSDK_2.zp_page_free();
                } catch (Exception ex) {

                }
            }

            //标签纸走到下一张标签
            if (Manger.Paper == Paper_TYPE.标签纸) {
                zpSDK_2.zp_goto_mark_label(Manger.MarkLabelSize);
            }
        }
        // The model decides how the connection is closed; a "DP-330L" model waits for status
        // through printwait first.
        ClosePrinter("XT", PrinterModel);
        return true;
    }

    /**
     * 中景园打印机打印数据
     *
     * @param PrintNum
     * @param Manger
     * @return
     */
    public static boolean Printer_XT4313A_NEW(int PrintNum, ViewManger Manger) {
        // Neither opens nor closes the printer: zpSDK_2 must already be connected, e.g. by
        // OpenPrinter(String, String), and the caller closes it afterwards.
        if (Manger.bitmap == null) {

            return false;
        }

        boolean Direction_tag = false;
        if (Manger.Direction == 1) {
            Direction_tag = true;
        }

        //需要时先旋转位图，打印时不再旋转
        if (Direction_tag) {
            Manger.RotateBitmap();
            Direction_tag = false;
        }

        // Unlike Printer_XT4313A, a failed page, a reported error or a failed print ends the loop
        // at once with false, so later copies are not printed.
        for (int i = 0; i < PrintNum; i++) {
            Double pageWidth = Manger.bitmap.getWidth() / 7.2;
            Double pageHeight = Manger.bitmap.getHeight() / 7.2;
            zpSDK_2.TextPosWinStyle = false;
            boolean create_pageOK = zpSDK_2.zp_page_create(pageWidth.intValue(), pageHeight.intValue());
            if (!create_pageOK) {

                return false;
            }
            zpSDK_2.zp_draw_bitmap(Manger.bitmap, 0, 0); // 打印图片

            //错误信息
            if (zpSDK_2.zp_printer_check_error()) {
                Log.e(TAG, "zp_printer_check_error ");
                return false;
            } else {
                //打印
                if (!zpSDK_2.zp_page_print(Direction_tag)) {
                    Log.e(TAG, "zp_page_print false ");

                    return false;
                }
                //清理资源
                Log.e(TAG, "zp_page_free ");
                try {
                    zpSDK_2.zp_page_free();
                } catch (Exception ex) {

                }
            }

            //标签纸走到下一张标签
            if (Manger.Paper == Paper_TYPE.标签纸) {
                Log.e(TAG, "manger.Paper " + Manger.MarkLabelSize);
                zpSDK_2.zp_goto_mark_label(Manger.MarkLabelSize);
            }
            Log.e(TAG, "Printer_XT4313A_NEW n " + i);
        }
        return true;
    }

    /**
     * 获取打印机状态
     *
     * @return
     */
    public static int Printer_status() {
        // Returns the raw status code from zpSDK_2, waiting with 1000 as the timeout argument.
        return zpSDK_2.zp_printer_status_get(1000);
    }

    /**
     * 小票打印
     *
     * @param context
     * @param PrinterModel
     * @param PrintNum
     * @param Manger
     * @return
     */
    public static boolean PrintingPaper(Context context, String PrinterModel, int PrintNum, ViewManger Manger) {
        // A PrintNum of 0, an empty model, or a null context or manager is rejected before any
        // connection is made.
        if (context == null || Manger == null || PrinterModel.equals("") || PrintNum == 0) {
            return false;
        }
        // Dispatch uses Manger.Printer, the printer named by the template, not PrinterModel;
        // PrinterModel only decides how Printer_XT4313A closes the connection afterwards.
        if (Manger.Printer.indexOf("XT4131A") != -1
                || Manger.Printer.indexOf("XT423") != -1
                || Manger.Printer.indexOf("XT4313") != -1) {
            return Printer_XT4313A(context, PrinterModel, PrintNum, Manger);
        } else {
            Toast.makeText(context, "没有设置匹配的打印机，暂时无法打印...", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * 等待打印机空闲后关闭连接
     */
    private static void printwait() {
        // This is used for DP-330L only. It asks for a status report and waits with 6000. The
        // connection is closed after that one wait, also when the status stays non-zero.
        zpSDK_2.zp_printer_status_detect();
        int lResponse = zpSDK_2.zp_printer_status_get(6000);
        if (lResponse == 0) {
            zpSDK_2.zp_close();
        } else {
            zpSDK_2.zp_close();
        }

    }

    /*********************
     * JQ打印机打印Bitmap
     *
     * @param printCount
     * @param BitmapHeight
     * @param manger
     * @return
     */
    public static boolean JQPrinter_By_Bitmap(int printCount, int BitmapHeight, ViewManger manger) {
        // Opens the connection itself when needed, using mBDAddress from the last
        // OpenPrinter(String, String) call, then checks the cover and paper flags on jqPrinter
        // before sending anything.
        if (jqPrinter == null)
            return false;
        if (!jqPrinter.isOpen) {
            if (!jqPrinter.open(mBDAddress)) {
                onUIRunToast("打印机连接失败");
                Log.e(TAG, "打印机连接失败");
                return false;
            }
        }
        if (jqPrinter.isCoverOpen) {
            onUIRunToast("打印机纸仓盖未关闭");
            Log.e(TAG, "打印机纸仓盖未关闭");
            return false;
        }

        if (jqPrinter.isNoPaper) {
            onUIRunToast("打印机缺纸");
            Log.e(TAG, "打印机缺纸");
            return false;
        }

        // Bitmaps wider than 576 px are refused before anything is sent; a 600 px template fails
        // here with a toast.
        if (manger.bitmap.getWidth() > 576) {
            onUIRunToast("打印模板宽度不应超过576");
            return false;
        }

        Log.e(TAG, "JQPrinter_By_Bitmap ViewManger getWidth: " + manger.bitmap.getWidth() + ", getHeight: " + manger.bitmap.getHeight());

        try {
            // The state is reset and the printer woken before the image, then two lines are fed
            // after it.
            jqPrinter.stateReset();
            jqPrinter.esc.wakeUp();
            jqPrinter.esc.image.printOutFast(0, manger.bitmap, 0, 240);//位图打印
            jqPrinter.esc.feedLines(2);
            // The call blocks in proportion to the bitmap height, (height / 240 + 1) × 1500 ms
            // with integer division: 600 px gives (2 + 1) × 1500 = 4500 ms, and anything under 200
            // px returns with no wait; it should therefore not run on the UI thread.
            if (manger.bitmap.getHeight() >= 200) {
                Thread.sleep((manger.bitmap.getHeight() / 240 + 1) * 1500);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

        Log.e(TAG, "JQPrinter_By_Bitmap  打印结束 isPrinting " + jqPrinter.isPrinting);
        // False comes from the connection, cover, paper or width checks, or from an exception
        // while sending.
        return true;
    }

    /**
     * JQ打印机打印Bitmap
     *
     * @param mManger
     * @return
     */
    public static boolean JQ_Print_Bitmap(ViewManger mManger) {
        // Needs an already open JQ connection and checks no cover or paper state; it returns true
        // whenever the printer was open.
        if (jqPrinter == null || !jqPrinter.isOpen)
            return false;
        jqPrinter.esc.image.printOutFast(0, mManger.bitmap, 0, 200);
        JPL jpl = jqPrinter.jpl;
        // On label paper the JPL command to move to the start of the next label follows the image.
        if (mManger.Paper == Paper_TYPE.标签纸) {
            jpl.feedNextLabelBegin();
        }

        return true;
    }

    /**
     * 汉印打印by Bitmap
     *
     * @param
     * @return
     */
    public static boolean HanYinPrinter_By_Bitmap(int orientation, ViewManger manger) {
        // Needs the port opened by OpenPrinter; the status is read once up front, and only codes 2
        // and 6 stop the print.
        if (!PrinterHelper.IsOpened()) {
            Log.e(TAG, "HanYinPrinter_By_Bitmap 打印机未连接 ");
            return false;
        }
        try {
            // 2是缺纸，6是开盖
            int status = PrinterHelper.getstatus();
            if (status == 2) {
                onUIRunToast("打印机缺纸");
                return false;
            } else if (status == 6) {
                onUIRunToast("打印机开盖");
                return false;
            }

            // When ConstValues' CustomID equals "64031" this layout is used whatever the
            // orientation: area, expanded image, a feed of "10", then Print.
            if (ConstValues.getInstance().CustomID.equals("64031")) {
                PrinterHelper.printAreaSize("0", "0", "0", manger.bitmap.getHeight() + "", "1");
                PrinterHelper.Expanded("0", "0", manger.bitmap, 1);
                PrinterHelper.Postfeed("10");

                PrinterHelper.Print();

            } else if (orientation == 1) {
                Log.e(TAG, "HanYinPrinter_By_Bitmap papertype_CPCL 标签");
                Log.e(TAG, "HanYinPrinter_By_Bitmap printAreaSize " + manger.Paper + ", " + manger.MarkLabelSize);
                // With orientation 1, label paper ends with Form before Print, while other paper
                // prints first and feeds "10" afterwards.
                if (manger.Paper == Paper_TYPE.标签纸) {
                    PrinterHelper.printAreaSize("0", "0", "0", manger.bitmap.getHeight() + "", "1");
                    PrinterHelper.Expanded("0", "0", manger.bitmap, 1);
                    PrinterHelper.Form();
                    PrinterHelper.Print();
                } else {
                    PrinterHelper.printAreaSize("0", "0", "0", manger.bitmap.getHeight() + "", "1");
                    PrinterHelper.Expanded("0", "0", manger.bitmap, 1);
                    PrinterHelper.Print();
                    PrinterHelper.Postfeed("10");
                }
            } else {
                Log.e(TAG, "HanYinPrinter_By_Bitmap papertype_CPCL 其他");
                // Any orientation other than 1 draws through printBitmap instead of Expanded and
                // sends the feed before Print.
                PrinterHelper.printAreaSize("0", "0", "0", manger.bitmap.getHeight() + "", "1");
                PrinterHelper.printBitmap(0, 0, manger.bitmap, false);
                PrinterHelper.Postfeed("10");
                PrinterHelper.Print();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        Log.e(TAG, "HanYinPrinter_By_Bitmap end ");
        return true;
    }

    /**
     * 富士通打印by Bitmap
     *
     * @param printCount
     * @param manger
     * @return
     */
    public static boolean FST_PrinterByBitmap(int orientation, int printCount, ViewManger manger) {
        // The device must already be connected through OpenPrinter's "MY56CLOUD" branch; otherwise
        // the user is told to connect and nothing is sent.
        if (lpk130 == null || !lpk130.isDeviceConnected()) {
            onUIRunToast("请连接打印机!");
            Log.e(TAG, "printerByBitmap 请连接打印机");
            return false;
        }
        // Each copy builds a new page the size of the bitmap; orientation 1 passes 1 as the second
        // argument of NFCP_printPage, any other value passes 0. An exception stops the remaining
        // copies and returns false.
        for (int i = 0; i < printCount; i++) {
            try {
                String log_SHOW = "";
                if (orientation == 1) {
                    lpk130.NFCP_createPage(manger.bitmap.getWidth(), manger.bitmap.getHeight());
                    lpk130.NFCP_Page_printBitmap(0, 0, manger.bitmap);
                    lpk130.NFCP_printPage(0, 1);
                    log_SHOW = "NFCP_printPage 1 ,标签自动检测分割";
                } else {
                    lpk130.NFCP_createPage(manger.bitmap.getWidth(), manger.bitmap.getHeight());
                    lpk130.NFCP_Page_printBitmap(0, 0, manger.bitmap);
                    lpk130.NFCP_printPage(0, 0);
                    log_SHOW = "NFCP_printPage 0";
                }
                Log.e(TAG, log_SHOW);
            } catch (Exception ex) {
                ex.printStackTrace();
                onUIRunToast("打印失败,请重试！");
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the toast on the UI thread through BaseActivity.CurrentActivity, so the print methods
     * can call it from worker threads; any exception, such as a null current activity, is printed
     * and ignored.
     */
    private static void onUIRunToast(final String toast_Content) {
        try {
            BaseActivity.CurrentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseActivity.CurrentActivity, toast_Content, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*****************************
     * 打印小票
     *
     * @param Address     设备蓝牙地址
     * @param PrinterName 蓝牙打印机名称；
     * @param InoneFlag   打印清单关键字
     * @param inoneflag   单号类型
     * @param site        联单编号
     * @param host        UI对象
     * @return
     */
    public static boolean PrintListPaper(final String Address, final String PrinterName, final String InoneFlag, String inoneflag, String site, final HandlerUtils host) {
        // Picks the server query by keyword, testing "短驳", then "配载", then "送货", so a flag
        // containing more than one takes the first match.
        String XMLNAME = "";
        if (InoneFlag.contains("短驳")) {
            XMLNAME = "短驳清单_APP_V3";
        } else if (InoneFlag.contains("配载")) {
            XMLNAME = "配载清单_APP_V3";
        } else if (InoneFlag.contains("送货")) {
            XMLNAME = "送货清单_APP_V3";
        }
        XMLHelper xmlHelper = new XMLHelper(XMLNAME);
        xmlHelper.AddParams("inoneflag", inoneflag);
        xmlHelper.AddParams("site", site);
        // The request runs asynchronously and this method returns true right away; whether
        // anything prints is only known in the callbacks below.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.POST(xmlHelper, new HttpUtils.HttpCallBcak() {
            @Override
            public void onStart() {
                if (host != null) {
                    host.SHOWPROGRESSDIALOG();
                    host.setMessage("正在获取打印数据...");
                }
            }

            @Override
            public void onSuccess(String result, int totalSize) {
                if (host != null) {
                    host.CloseProgressDialog();
                }
                final JSONArray listJSONArray;
                try {
                    // A reply that fastjson cannot parse as an array is shown to the user together
                    // with the parser message, and nothing is printed.
                    listJSONArray = JSON.parseArray(result);
                } catch (final Exception ex) {
                    if (host != null) {
                        host.ShowError(result + "--" + ex.getMessage());
                    }
                    return;
                }

                if (listJSONArray == null || listJSONArray.size() == 0) {
                    host.ShowError("暂无打印数据...");
                    return;
                }
                // Printing is posted to the host's handler so the second overload, which connects
                // and checks templates, runs on that handler's thread rather than inside the HTTP
                // callback.
                host.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // InoneFlag, the keyword, is passed on as the template name, so it also
                        // selects the local .tyd template file.
                        PrintListPaper(Address, PrinterName, InoneFlag, listJSONArray, host);
                    }
                });

            }

            @Override
            public void onFailure(String EX) {
                if (host != null) {
                    host.CloseProgressDialog();
                    host.ShowError(EX);
                }
            }
        });
        return true;
    }

    /**
     * 打印清单（非单号查询的打印功能）
     *
     * @param Address     蓝牙地址
     * @param PrinterName 设备名称
     * @param InoneFlag   打印清单
     * @param ListOrder   打印数据
     * @param Host        UI对象
     * @return
     */
    public static boolean PrintListPaper(final String Address, final String PrinterName, String InoneFlag, JSONArray ListOrder, HandlerUtils Host) {
        // Loads the local template named by InoneFlag, connects through PrinterUtilsNew and starts
        // printing on a new thread; true only means printing was started.
        if (ListOrder == null || ListOrder.size() == 0) {
            if (Host != null) {
                Host.ShowError("暂无打印数据...");
            }
            return false;
        }
        //读取本地数据模板信息
        String TemplatePath = String.format("%s/%s.tyd", ConstValues.RootPath, InoneFlag);
        ArrayList<ViewManger> TPManger = DataBaseUtils.GetTemplateMangersNEW(TemplatePath, InoneFlag);
        // Empty means no template; exactly one entry is treated as an error record whose Name is
        // reported; two or more entries are needed to print.
        if (TPManger.size() == 0) {
            Host.ShowError("暂无打印模板数据...");
            return false;
        }
        if (TPManger.size() == 1) {
            Host.ShowError(String.format("模板有误[Error:%s]...", TPManger.get(0).Name));
            return false;
        }
        // The connection is made on the calling thread before the print thread starts, so a failed
        // connect can still be reported through Host.
        final PrinterUtilsNew pu = new PrinterUtilsNew(Address, PrinterName, BaseActivity.CurrentActivity, true);
        if (!pu.ConnectDevice()) {
            Host.ShowError("连接打印机失败...");
            return false;
        }
        // Entries 0 and 1 are always used and entry 2 only when present; the first JSON object and
        // the whole array are both handed to the table drawer.
        final DrawTableUtils drawTableUtils = new DrawTableUtils(TPManger.get(0), TPManger.get(1), TPManger.size() > 2 ? TPManger.get(2) : null);
        drawTableUtils.setValueJSON(ListOrder.getJSONObject(0));
        drawTableUtils.setValueObj(ListOrder);
        // The actual print runs on its own thread with arguments 1 and 0, so the caller is not
        // blocked while data is sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                pu.PrintListPaper(drawTableUtils, 1, 0);
            }
        }).start();

        return true;
    }

    /**
     * 打印函数
     *
     * @param printCount 打印份数
     * @param drawUtils 打印界面工具类
     */
    public static boolean Printer_QR308A(int printCount, final DrawUtils drawUtils) {
        // Uses the iPrinter set by OpenPrinter's "QR" branch; a Direction of 1 prints the template
        // turned 90 degrees by mapping every element's coordinates, with direction 3 passed to
        // text calls.
        if (iPrinter == null || drawUtils == null) {
            return false;
        }

        final TextPaint paint = new TextPaint();
        final int direction = drawUtils.getManger().Direction == 1 ? 3 : 0;//xml 配置为 1时 旋转  复用 1 - > 3
        // For a turned page the page width is the template's Height: a 400 × 600 template gives
        // width 600 and height 400.
        if (direction == 3) {
            width = drawUtils.getManger().Height;
            height = drawUtils.getManger().Width;
        } else {
            width = drawUtils.getManger().Width;
            height = drawUtils.getManger().Height;
        }

        for (int i = 0; i < printCount; i++) {
            // A new listener is registered for every copy; its callbacks read direction, paint and
            // the static width from this call, so another template print starting meanwhile would
            // change width under them.
            drawUtils.setOnDrawLintener(new DrawListener() {
                @Override
                public void FinishDraw() {
                    // After the page is printed, label paper is fed to the next label, with
                    // MarkLabelSize set as the feed length first when it is above 0.
                    iPrinter.print(0, 0);
                    if (drawUtils.getManger().Paper == Paper_TYPE.标签纸) {
                        if (drawUtils.getManger().MarkLabelSize > 0) {

                            iPrinter.setPaperFeedLength(drawUtils.getManger().MarkLabelSize);
                        }
                        iPrinter.feed();
                    }
                    Log.e("QR380A打印机", "打印结束");
                }

                @Override
                public void DrawString(LabelView label) {
                    paint.setTextSize(label.TextSize);
                    int fontSize = 2;
                    // Maps the template text size to a printer font number: 18 gives 8, 22 gives
                    // 2, 26 gives 3, 40 gives 4, 50 gives 5, 66 gives 6, 80 gives 7, and 16 or
                    // below falls to 2.
                    if ((label.TextSize) > 16 && (label.TextSize) <= 20) {
                        fontSize = 8;
                    } else if (label.TextSize > 20 && label.TextSize < 24) {
                        fontSize = 2;
                    } else if (label.TextSize >= 24f && label.TextSize < 32f) {
                        fontSize = 3;
                    } else if (label.TextSize >= 32f && label.TextSize < 48f) {
                        fontSize = 4;
                    } else if (label.TextSize >= 48f && label.TextSize < 64f) {
                        fontSize = 5;
                    } else if (label.TextSize >= 64f && label.TextSize < 72f) {
                        fontSize = 6;
                    } else if (label.TextSize >= 72f) {
                        fontSize = 7;
                    } else {
                        fontSize = 2;
                    }

                    int PrintStartX, PrintStartY;
                    PrintStartX = label.StartX;
                    PrintStartY = label.StartY;
                    if (label.MaxWidth == 0)//未设置最大宽度时按基线上移
                    {
                        // The ascent from the font metrics is negative, so StartY moves up: StartY
                        // 100 with an ascent of −20 prints at 80.
                        Paint.FontMetrics fmFont = paint.getFontMetrics();
                        PrintStartY = (int) (label.StartY + fmFont.ascent);
                    }

                    int y2 = label.StartY;

                    int bold = 0;
                    boolean underline = false;
                    switch (label.TextTypeface) {
                        case Bold:
                            bold = 1;
                            break;
                        case Underline:
                            underline = true;
                            break;
                    }
                    //旋转后横纵坐标互换
                    if (direction == 3) {
                        // The point (x, y) maps to (width − y, x): on a 600-wide turned page, a
                        // label at StartX 50 and StartY 100 with a set MaxWidth prints at (500,
                        // 50).
                        PrintStartX = width - PrintStartY;
                        y2 = label.StartX;
                        iPrinter.drawText(PrintStartX, y2, label.Content, fontSize, direction, bold, underline, false);
                    } else {
                        iPrinter.drawText(PrintStartX, PrintStartY, label.Content, fontSize, direction, bold, underline, false);
                    }
                }

                @Override
                public void DrawCircle(LineView lineView) {

                }

                @Override
                public void DrawLine(LineView lineView) {
                    if (direction == 3) {//左转 纵向的线段是横向的，所以X轴的距离成为了Y轴的距离。
                        // Both ends map through (x, y) → (width − y, x): with width 600 a line
                        // from (10, 20) to (10, 200) becomes (580, 10) to (400, 10). The last
                        // argument is true when PaintStyle is 0.
                        int x1 = width - lineView.StartY;
                        int x2 = width - lineView.StopY;
                        int y1 = lineView.StartX;
                        int y2 = lineView.StopX;
                        iPrinter.drawLine((int) lineView.StrokeWidth, x1, y1, x2, y2, lineView.PaintStyle == 0);
                    } else {
                        iPrinter.drawLine((int) lineView.StrokeWidth, lineView.StartX, lineView.StartY, lineView.StopX, lineView.StopY, lineView.PaintStyle == 0);
                    }
                }

                /**
                 *
                 * @param msg 内容
                 * @param x 起始横坐标
                 * @param y 起始竖坐标
                 * @param width 宽
                 * @param height 高
                 * @param angle 旋转角度
                 */
                @Override
                public void DrawBankCode(String msg, int x, int y, int width, int height, int angle) {
                    // The parameters width and height here hide the static fields, so the page
                    // width has to be read as PrinterUtils.width.
                    if (direction == 3) {//整体旋转时，angle 为 0 的条码需要在这里旋转
                        if (angle == 0) {
                            // The start moves by the barcode's own height and width: page width
                            // 600, x 40, y 100, barcode 300 × 80 gives startX 600 − 100 − 80 = 420
                            // and y 40 + 300 = 340, drawn with rotation 3.
                            int startX = PrinterUtils.width - y - height;
                            y = x + width;
                            iPrinter.drawBarCode(startX, y, msg, 1, 3, 3, height);
                        } else {
                            iPrinter.drawBarCode(y, x, msg, 1, 0, 3, height);
                        }
                    } else {
                        // On an unturned page a barcode whose angle is not 0 is drawn with
                        // rotation 3 starting its width further down, at y + width.
                        if (angle != 0) {
                            iPrinter.drawBarCode(x, y + width, msg, 1, 3, 3, height);
                        } else {
                            iPrinter.drawBarCode(x, y, msg, 1, 0, 3, height);
                        }
                    }
                }

                @Override
                public void DrawQRCode(String QRInfo, int X, int Y, int width, int height) {
                    int PrintStartX, PrintStartY;

                    if (direction == 3) {
                        // The QR module size is width / 30 with integer division: 150 gives 5, and
                        // any width under 30 gives 0.
                        PrintStartX = PrinterUtils.width - Y - width;
                        PrintStartY = X;
                    } else {
                        PrintStartX = X;
                        PrintStartY = Y;
                    }

                    iPrinter.drawQrCode(PrintStartX, PrintStartY, QRInfo, 0, 2, width / 30);
                }

                @Override
                public void DrawImage(Bitmap bitmap, int X, int Y, int width, int height, int rotation) {
                    Bitmap rotatedBitmapBtm = bitmap;
                    int PrintStartX = -1, PrintStartY = -1;

                    if (direction == 3) {
                        // The target position maps like the other elements, page width − Y − width
                        // and X: with page width 600, X 40, Y 100 and width 120 it lands at (380,
                        // 40).
                        PrintStartX = PrinterUtils.width - Y - width;
                        PrintStartY = X;
                        // On a rotated page, images turn 90 degrees by default; rotation 1 gives
                        // 180 and 2 gives 270. Rotation 3 gives 0: the image is drawn as it is.
                        int angle = 90;
                        switch (rotation) {
                            case 1:
                                angle = 180;
                                break;
                            case 2:
                                angle = 270;
                                break;
                            case 3:
                                angle = 0;
                                break;
                        }

                        if (angle > 0) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(angle);

                            matrix.postScale(1.0f, 1.0f);

                            // createBitmap with the matrix returns a new turned bitmap, so
                            // drawGraphic below gets that bitmap's own size: a 100 × 40 bitmap
                            // turned 90 degrees is sent as 40 × 100, not as the template's width
                            // and height.
                            rotatedBitmapBtm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        }

                    } else {
                        rotatedBitmapBtm = bitmap;
                        PrintStartX = X;
                        PrintStartY = Y;
                    }
                    if (rotatedBitmapBtm == null) {
                        return;
                    }

                    iPrinter.drawGraphic(PrintStartX, PrintStartY, rotatedBitmapBtm.getWidth(), rotatedBitmapBtm.getHeight(), rotatedBitmapBtm);
                }

                @Override
                public void DrawRect(LineView lineView) {
                    if (direction == 3) {
                        // Corners map the same way as line ends, so a box keeps its size but turns
                        // 90 degrees on the page.
                        int x1 = width - lineView.StartY;
                        int x2 = width - lineView.StopY;
                        int y1 = lineView.StartX;
                        int y2 = lineView.StopX;
                        iPrinter.drawBox((int) lineView.StrokeWidth, x1, y1, x2, y2);
                    } else {
                        iPrinter.drawBox((int) lineView.StrokeWidth, lineView.StartX, lineView.StartY, lineView.StopX, lineView.StopY);
                    }
                }
            });
            // pageSetup comes before OnDrawCallBack, so any listener call made during the draw
            // works on a page of width × height.
            iPrinter.pageSetup(width, height);
            Log.e("QR380A打印机", "打印结束1" + " " + width + " " + height);
            drawUtils.OnDrawCallBack();
            Log.e("QR380A打印机", "打印结束1");
        }
        return true;
    }

    /**
     * 汉印打印机按模板逐项绘制打印
     *
     * @param drawUtil 打印界面工具类
     * @param printCount 打印份数
     * @param index    起始标签序号
     */
    public static void 汉印IPL(DrawUtils drawUtil, int printCount, int index) {
        // Draws through mHPRTPrinter, which stays null until OpenPrinter's PrinterHelper branch
        // has run, in which case nothing prints.
        汉印IPL(mHPRTPrinter, drawUtil, printCount, index);
    }

    /**
     * The printer argument is only null-checked; every command goes through static PrinterHelper
     * methods on the port opened by OpenPrinter.
     */
    public static void 汉印IPL(final PrinterHelper printer, final DrawUtils drawUtils, final int printCount, int index) {
        if (printer == null) {
            return;
        }

        final TextPaint paint = new TextPaint();
        final int direction = drawUtils.getManger().Direction == 1 ? 3 : 0;//xml 配置为 1时 旋转  复用 1 - > 3
        if (direction == 3) {
            width = drawUtils.getManger().Height;
            height = drawUtils.getManger().Width;
        } else {
            width = drawUtils.getManger().Width;
            height = drawUtils.getManger().Height;
        }

        // Labels index through index + printCount - 1 are drawn; for example, index 3 and
        // printCount 2 print labels 3 and 4.
        int end = index + printCount;
        for (int i = index; i < end; i++) {
            try {
                // The print area height adds 4 on label paper and 140 on other paper: a height of
                // 400 gives 404 or 540. A failure here is printed and the label is still drawn.
                int pagesize = drawUtils.getManger().Paper == Paper_TYPE.标签纸 ? (4 + height) : (140 + height);
                PrinterHelper.printAreaSize("0", "200", "200", pagesize + "", "1");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The label index is set before the listener, so the template is drawn with data for
            // label i.
            drawUtils.setLabel_Index(i);

            drawUtils.setOnDrawLintener(new DrawListener() {
                @Override
                public void FinishDraw() {
                    try {
                        // Label paper gets Form and a feed of "40" before Print; other paper
                        // prints with no extra feed.
                        if (drawUtils.getManger().Paper == Paper_TYPE.标签纸) {
                            PrinterHelper.Form();
                            PrinterHelper.Postfeed("40");
                        }
                        PrinterHelper.Print();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void DrawString(LabelView label) {
                    try {
                        paint.setTextSize(label.TextSize);
                        //按字号选择字体并设置放大倍数
                        int font = 4;
                        // Under 30 uses font 24 with no magnification, 30 to 48 keeps font 4, and
                        // larger sizes alternate font 24 and 4 with SetMag 2, 3 or 4: 50 gives
                        // font 24 at 2 × 2, 100 gives font 24 at 3 × 3, and 200 gives font 4 at 4
                        // × 4.
                        if (label.TextSize < 30f) {
                            font = 24;
                        } else if (label.TextSize >= 30f && label.TextSize < 48f) {
                            //保持默认字体，不放大
                        } else if (label.TextSize >= 48f && label.TextSize < 72) {
                            PrinterHelper.SetMag("2", "2");
                            font = 24;
                        } else if (label.TextSize >= 72f && label.TextSize < 96f) {
                            PrinterHelper.SetMag("2", "2");
                        } else if (label.TextSize >= 96f && label.TextSize < 120f) {
                            PrinterHelper.SetMag("3", "3");
                            font = 24;
                        } else if (label.TextSize >= 120f && label.TextSize < 144f) {
                            PrinterHelper.SetMag("3", "3");
                        } else if (label.TextSize >= 144f && label.TextSize < 170f) {
                            PrinterHelper.SetMag("4", "4");
                            font = 24;
                        } else {
                            PrinterHelper.SetMag("4", "4");
                        }

                        int PrintStartX, PrintStartY;
                        PrintStartX = label.StartX;
                        PrintStartY = label.StartY;
                        if (label.MaxWidth == 0)//未设置最大宽度时按基线上移
                        {
                            Paint.FontMetrics fmFont = paint.getFontMetrics();
                            PrintStartY = (int) (label.StartY + fmFont.ascent);
                        }
                        int y2 = label.StartY;

                        boolean bold = false;
                        switch (label.TextTypeface) {
                            case Bold:
                                bold = true;
                                break;
                        }
                        //旋转后横纵坐标互换
                        int result = 0;
                        if (direction == 3) {
                            // Turned text uses TEXT270 at (width − y, x); the magnification and
                            // bold are reset after Text, so they apply to this one string only.
                            PrintStartX = width - PrintStartY;
                            y2 = label.StartX;
                            try {
                                if (bold) {
                                    PrinterHelper.SetBold("1");//1打开、0关闭
                                }
                                result = PrinterHelper.Text(PrinterHelper.TEXT270, font + "", "10", PrintStartX + "", y2 + "", label.Content);
                                PrinterHelper.SetMag("1", "1");//取消放大
                                if (bold) {
                                    PrinterHelper.SetBold("0");//1打开、0关闭
                                }
                                Log.e(TAG, "DrawImage: 打印文字返回值" + result);
                            } catch (Exception ex) {
                                Log.e(TAG, "DrawString: 汉印打印文字错误" + ex.getMessage());
                            }
                        } else {
                            try {
                                if (bold) {
                                    PrinterHelper.SetBold("1");//1打开、0关闭
                                }
                                result = PrinterHelper.Text(PrinterHelper.TEXT, font + "", "0", PrintStartX + "", PrintStartY + "", label.Content);
                                PrinterHelper.SetMag("1", "1");//取消放大
                                if (bold) {
                                    PrinterHelper.SetBold("0");//1打开、0关闭
                                }
                                Log.e(TAG, "DrawImage: 打印文字返回值" + result);

                            } catch (Exception ex) {
                                Log.e(TAG, "DrawString: 汉印打印文字错误" + ex.getMessage());
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void DrawCircle(LineView lineView) {

                }

                @Override
                public void DrawLine(LineView lineView) {
                    int returnVALUE = 0;
                    int PrintStartX, PrintStartY, StopX, StopY;
                    if (direction == 3) {
                        // Maps both ends through (x, y) → (width − y, x) and passes the stroke
                        // width cut to an int as the last argument.
                        PrintStartX = width - lineView.StartY;
                        StopX = width - lineView.StopY;
                        PrintStartY = lineView.StartX;
                        StopY = lineView.StopX;
                        try {
                            returnVALUE = PrinterHelper.Line(PrintStartX + "", PrintStartY + "", StopX + "", StopY + "", (int) lineView.StrokeWidth + "");
                            Log.e(TAG, "DrawImage: 打印直线返回值" + returnVALUE);
                        } catch (Exception ex) {
                            Log.e(TAG, "DrawLine: 汉印打印出错直线" + ex.getMessage());
                        }
                    } else {
                        try {
                            returnVALUE = PrinterHelper.Line(lineView.StartX + "", lineView.StartY + "", lineView.StopX + "", lineView.StopY + "", (int) lineView.StrokeWidth + "");
                            Log.e(TAG, "DrawImage: 打印直线返回值" + returnVALUE);
                        } catch (Exception ex) {
                            Log.e(TAG, "DrawLine: 汉印打印出错直线" + ex.getMessage());
                        }
                    }
                }

                /**
                 *
                 * @param msg 内容
                 * @param x 起始横坐标
                 * @param y 起始竖坐标
                 * @param width 宽
                 * @param height 高
                 * @param angle 旋转角度
                 */
                @Override
                public void DrawBankCode(String msg, int x, int y, int width, int height, int angle) {
                    int result = 0;
                    if (direction == 3) {
                        if (angle == 0)//整体旋转时，angle 为 0 的条码需要在这里旋转
                        {
                            // Same mapping as for the CPCL printer: page width 600, x 40, y 100,
                            // barcode 300 × 80 gives start 420 and y 340, sent as a horizontal
                            // BARCODE.
                            int startX = PrinterUtils.width - y - height;
                            y = x + width;
                            try {
                                result = PrinterHelper.Barcode(PrinterHelper.BARCODE, PrinterHelper.code128, "1", "1", height + "", startX + "", y + "", false, "7", "0", "5", msg);
                                Log.e(TAG, "DrawImage: 打印条码返回值" + result);
                            } catch (Exception ex) {
                                Log.e(TAG, "DrawRect: 汉印打印条码码错误" + ex.getMessage());
                            }
                        } else {
                            try {
                                // A barcode already at an angle on a turned page is sent as
                                // VBARCODE at (y + width − height, x): y 100, width 300, height 80
                                // and x 40 give (320, 40).
                                result = PrinterHelper.Barcode(PrinterHelper.VBARCODE, PrinterHelper.code128, "1", "1", height + "", ((y + width - height)) + "", x + "", false, "7", "0", "5", msg);
                                Log.e(TAG, "DrawImage: 打印条码返回值" + result);
                            } catch (Exception ex) {
                                Log.e(TAG, "DrawRect: 汉印打印条码码错误" + ex.getMessage());
                            }
                        }
                    } else {
                        if (angle == 0) {
                            try {
                                result = PrinterHelper.Barcode(PrinterHelper.BARCODE, PrinterHelper.code128, "1", "1", height + "", x + "", y + "", false, "7", "0", "5", msg);
                                Log.e(TAG, "DrawImage: 打印条码返回值" + result);

                            } catch (Exception ex) {
                                Log.e(TAG, "DrawRect: 汉印打印条码码错误" + ex.getMessage());
                            }
                        } else {
                            try {
                                // On an unturned page the angle only shifts the start down by the
                                // barcode width; both cases send the horizontal BARCODE command.
                                result = PrinterHelper.Barcode(PrinterHelper.BARCODE, PrinterHelper.code128, "1", "1", height + "", x + "", (y + width) + "", false, "7", "0", "5", msg);
                                Log.e(TAG, "DrawImage: 打印条码返回值" + result);

                            } catch (Exception ex) {
                                Log.e(TAG, "DrawRect: 汉印打印条码码错误" + ex.getMessage());
                            }
                        }
                    }
                }

                @Override
                public void DrawImage(Bitmap bitmap, int X, int Y, int width, int height, int rotation) {
                    Bitmap rotatedBitmapBtm = bitmap;
                    int PrintStartX = -1, PrintStartY = -1;

                    if (direction == 3) {
                        // Rotation is handled exactly as in Printer_QR308A; the result is sent
                        // with Expanded, and its return value is only logged.
                        PrintStartX = PrinterUtils.width - Y - width;
                        PrintStartY = X;
                        int angle = 90;
                        switch (rotation) {
                            case 1:
                                angle = 180;
                                break;
                            case 2:
                                angle = 270;
                                break;
                            case 3:
                                angle = 0;
                                break;
                        }

                        if (angle > 0) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(angle);

                            matrix.postScale(1.0f, 1.0f);

                            rotatedBitmapBtm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        }

                    } else {
                        rotatedBitmapBtm = bitmap;
                        PrintStartX = X;
                        PrintStartY = Y;
                    }
                    if (rotatedBitmapBtm == null) {
                        return;
                    }
                    int returnVALUE = 0;
                    try {
                        returnVALUE = PrinterHelper.Expanded(PrintStartX + "", PrintStartY + "", rotatedBitmapBtm, 1);
                        Log.e(TAG, "DrawImage: 打印图片返回值" + returnVALUE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void DrawQRCode(String QRInfo, int X, int Y, int width, int height) {
                    int PrintStartX, PrintStartY;

                    if (direction == 3) {
                        PrintStartX = PrinterUtils.width - Y - width;
                        PrintStartY = X;
                    } else {
                        PrintStartX = X;
                        PrintStartY = Y;
                    }
                    try {
                        // The QR module size is again width / 30, passed as a string: a width of
                        // 120 gives "4".
                        int returnVALUE = PrinterHelper.PrintQR(PrinterHelper.BARCODE, PrintStartX + "", PrintStartY + "", "2", width / 30 + "", QRInfo);
                        Log.e(TAG, "DrawImage: 打印二维码码返回值" + returnVALUE);
                    } catch (Exception ex) {
                        Log.e(TAG, "DrawRect: 汉印打印二维码错误" + ex.getMessage());
                    }
                }

                @Override
                public void DrawRect(LineView lineView) {
                    int returnVALUE = 0;
                    int PrintStartX, PrintStartY, StopX, StopY;
                    if (direction == 3) {
                        // Box corners map like line ends when the page is turned; the stroke width
                        // is cut to an int.
                        PrintStartX = width - lineView.StartY;
                        StopX = width - lineView.StopY;
                        PrintStartY = lineView.StartX;
                        StopY = lineView.StopX;
                        try {
                            returnVALUE = PrinterHelper.Box(PrintStartX + "", PrintStartY + "", StopX + "", StopY + "", (int) lineView.StrokeWidth + "");//最后一位是线的粗细
                            Log.e(TAG, "DrawImage: 打印矩形返回值" + returnVALUE);

                        } catch (Exception ex) {
                            Log.e(TAG, "DrawRect: 汉印打印矩形错误" + ex.getMessage());
                        }
                    } else {
                        try {
                            returnVALUE = PrinterHelper.Box(lineView.StartX + "", lineView.StartY + "", lineView.StopX + "", lineView.StopY + "", (int) lineView.StrokeWidth + "");//最后一位是线的粗细
                            Log.e(TAG, "DrawImage: 打印矩形返回值" + returnVALUE);

                        } catch (Exception ex) {
                            Log.e(TAG, "DrawRect: 汉印打印矩形错误" + ex.getMessage());
                        }
                    }
                }
            });
            // Called once per label after the listener is set, so each label in index through
            // index + printCount − 1 is drawn and printed in turn.
            drawUtils.OnDrawCallBack();
        }
    }

    /*******************  芝柯打印机  *******************/
    public static void 芝柯IPL(DrawUtils drawUtil, int printCount, int index) {
        // Prints through the zpBluetoothPrinter_LQ left by OpenPrinter's dual-mode branch; without
        // that connection it returns without printing.
        芝柯IPL(zpPrinter_lq, drawUtil, printCount, index);
    }

    /**
     * The parameter zpPrinter_lq hides the static field of the same name, so every callback below
     * uses the object passed in.
     */
    public static void 芝柯IPL(final zpBluetoothPrinter_LQ zpPrinter_lq, final DrawUtils drawUtils, final int printCount, int index) {
        if (zpPrinter_lq == null) {
            return;
        }

        final TextPaint paint = new TextPaint();
        final int direction = drawUtils.getManger().Direction == 1 ? 3 : 0;//xml 配置为 1时 旋转  复用 1 - > 3
        if (direction == 3) {
            width = drawUtils.getManger().Height;
            height = drawUtils.getManger().Width;
        } else {
            width = drawUtils.getManger().Width;
            height = drawUtils.getManger().Height;
        }

        int end = index + printCount;
        for (int i = index; i < end; i++) {
            drawUtils.setLabel_Index(i);

            drawUtils.setOnDrawLintener(new DrawListener() {
                @Override
                public void FinishDraw() {
                    // The second argument of print is 1 for label paper and 0 otherwise; no feed
                    // or Form is sent separately.
                    zpPrinter_lq.print(0, drawUtils.getManger().Paper == Paper_TYPE.标签纸 ? 1 : 0);
                }

                @Override
                public void DrawString(LabelView label) {
                    paint.setTextSize(label.TextSize);
                    int fontSize = 2;
                    // Same mapping as Printer_QR308A except that font 3 covers 24 up to 36 and
                    // font 4 starts at 36: a size of 34 gives 3 here but 4 there.
                    if (label.TextSize > 16 && label.TextSize <= 20) {
                        fontSize = 8;
                    } else if (label.TextSize > 20 && label.TextSize < 24) {
                        fontSize = 2;
                    } else if (label.TextSize >= 24f && label.TextSize < 36f) {
                        fontSize = 3;
                    } else if (label.TextSize >= 36f && label.TextSize < 48f) {
                        fontSize = 4;
                    } else if (label.TextSize >= 48f && label.TextSize < 64f) {
                        fontSize = 5;
                    } else if (label.TextSize >= 64f && label.TextSize < 72f) {
                        fontSize = 6;
                    } else if (label.TextSize >= 72f) {
                        fontSize = 7;
                    } else {
                        fontSize = 2;
                    }


                    int PrintStartX, PrintStartY;
                    PrintStartX = label.StartX;
                    PrintStartY = label.StartY;
                    if (label.MaxWidth == 0)//未设置最大宽度时按基线上移
                    {
                        Paint.FontMetrics fmFont = paint.getFontMetrics();
                        PrintStartY = (int) (label.StartY + fmFont.ascent);
                    }

                    int y2 = label.StartY;

                    int bold = 0;
                    boolean underline = false;
                    switch (label.TextTypeface) {
                        case Bold:
                            bold = 1;
                            break;
                        case Underline:
                            underline = true;
                            break;
                    }
                    //旋转后横纵坐标互换
                    if (direction == 3) {
                        // Turned text maps to (width − y, x), e.g. StartX 50 and StartY 100 on a
                        // 600-wide page print at (500, 50).
                        PrintStartX = width - PrintStartY;
                        y2 = label.StartX;
                        zpPrinter_lq.drawText(PrintStartX, y2, label.Content, fontSize, direction, bold, underline, false);
                    } else {
                        zpPrinter_lq.drawText(PrintStartX, PrintStartY, label.Content, fontSize, direction, bold, underline, false);
                    }
                }

                @Override
                public void DrawCircle(LineView lineView) {
                }

                @Override
                public void DrawLine(LineView lineView) {
                    if (direction == 3) {//左转 纵向的线段是横向的，所以X轴的距离成为了Y轴的距离。
                        int x1 = width - lineView.StartY;
                        int x2 = width - lineView.StopY;
                        int y1 = lineView.StartX;
                        int y2 = lineView.StopX;
                        zpPrinter_lq.drawLine((int) lineView.StrokeWidth, x1, y1, x2, y2, lineView.PaintStyle == 0);
                    } else {
                        zpPrinter_lq.drawLine((int) lineView.StrokeWidth, lineView.StartX, lineView.StartY, lineView.StopX, lineView.StopY, lineView.PaintStyle == 0);
                    }
                }

                /**
                 *芝柯
                 * @param msg 内容
                 * @param startx 起始横坐标
                 * @param starty 起始竖坐标
                 * @param width 宽
                 * @param height 高
                 * @param angle 旋转角度
                 */
                @Override
                public void DrawBankCode(String msg, int startx, int starty, int width, int height, int angle) {
                    if (direction == 3) {//整体旋转时，angle 为 0 的条码需要在这里旋转
                        if (angle == 0) {
                            // Page width 600, startx 40, starty 100, barcode 300 × 80 gives printX
                            // 420 and starty 340; true as the sixth argument replaces the rotation
                            // number 3 used for the CPCL printer.
                            int printX = PrinterUtils.width - starty - height;
                            starty = startx + width;
                            zpPrinter_lq.drawBarCode(printX, starty, msg, 1, true, 3, height);
                        } else {
                            // A barcode already at an angle on a turned page starts at (starty +
                            // width − height, startx) with the flag false: 100 + 300 − 80 = 320
                            // and 40.
                            zpPrinter_lq.drawBarCode(starty + width - height, startx, msg, 1, false, 3, height);
                        }
                    } else {
                        if (angle == 0) {
                            zpPrinter_lq.drawBarCode(startx, starty, msg, 1, false, 3, height);
                        } else {
                            zpPrinter_lq.drawBarCode(startx, starty + width, msg, 1, true, 3, height);
                        }
                    }
                }

                @Override
                public void DrawQRCode(String QRInfo, int X, int Y, int width, int height) {
                    int PrintStartX, PrintStartY;

                    if (direction == 3) {
                        PrintStartX = PrinterUtils.width - Y - width;
                        PrintStartY = X;
                    } else {
                        PrintStartX = X;
                        PrintStartY = Y;
                    }
                    // The module size width / 30 goes in the fifth argument here, in a different
                    // position from the CPCL call in Printer_QR308A.
                    zpPrinter_lq.drawQrCode(PrintStartX, PrintStartY, QRInfo, 0, width / 30, 10);
                }

                @Override
                public void DrawImage(Bitmap bitmap, int X, int Y, int width, int height, int rotation) {
                    Bitmap rotatedBitmapBtm = bitmap;
                    int PrintStartX = -1, PrintStartY = -1;

                    if (direction == 3) {
                        // Position and rotation follow the same rules as the other two printers:
                        // page width − Y − width and X, with the bitmap turned unless rotation is
                        // 3.
                        PrintStartX = PrinterUtils.width - Y - width;
                        PrintStartY = X;
                        int angle = 90;
                        switch (rotation) {
                            case 1:
                                angle = 180;
                                break;
                            case 2:
                                angle = 270;
                                break;
                            case 3:
                                angle = 0;
                                break;
                        }

                        if (angle > 0) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(angle);

                            matrix.postScale(1.0f, 1.0f);

                            rotatedBitmapBtm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        }

                    } else {
                        rotatedBitmapBtm = bitmap;
                        PrintStartX = X;
                        PrintStartY = Y;
                    }
                    if (rotatedBitmapBtm == null) {
                        return;
                    }

                    zpPrinter_lq.drawGraphic(PrintStartX, PrintStartY, rotatedBitmapBtm.getWidth(), rotatedBitmapBtm.getHeight(), rotatedBitmapBtm);
                }

                @Override
                public void DrawRect(LineView lineView) {
                    if (direction == 3) {
                        // Box corners map like line ends, so on a 600-wide page (10, 20)–(110,
                        // 220) becomes (580, 10)–(380, 110).
                        int x1 = width - lineView.StartY;
                        int x2 = width - lineView.StopY;
                        int y1 = lineView.StartX;
                        int y2 = lineView.StopX;
                        zpPrinter_lq.drawBox((int) lineView.StrokeWidth, x1, y1, x2, y2);
                    } else {
                        zpPrinter_lq.drawBox((int) lineView.StrokeWidth, lineView.StartX, lineView.StartY, lineView.StopX, lineView.StopY);
                    }
                }
            });
            // The page is set up for each label before the draw, using the width and height
            // computed once at the top of this call.
            zpPrinter_lq.pageSetup(width, height);
            drawUtils.OnDrawCallBack();
        }
    }

}
