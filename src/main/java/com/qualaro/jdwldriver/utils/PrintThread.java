/*
 * Runs one background worker that takes queued print commands in arrival order, renders each from
 * a template chosen by its type, and sends the labels to a printer picked by substring matches on
 * the device name. Callers must call Start, which creates the queue and the thread, before adding
 * commands with AddCommand or AddCommmand. The worker reads the head through getFirstCommand,
 * prints it, sets its state (0 queued, 1 printing, 2 done, 3 failed) and removes it once the state
 * passes 1. One connection is either kept across commands or opened and closed around each one,
 * decided per batch; the kept one is closed when the queue drains, when a new batch starts or
 * after ReStrar. Errors reach the user as toasts posted through a Handler.
 */
package com.qualaro.jdwldriver.utils;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.jdwldriver.base.BaseActivity;
import com.qualaro.jdwldriver.model.PrintCommand;
import com.qualaro.jdwldriver.print.gprinter.Gprinter_NewUtils;
import com.qualaro.jdwldriver.print.model.ViewManger;
import com.qualaro.jdwldriver.print.printrt.PrintrtUtils;
import com.qualaro.jdwldriver.print.sunmi.BluetoothUtil;
import com.qualaro.jdwldriver.print.sunmi.ESCUtil;
import com.qualaro.jdwldriver.print.utils.DPPrinterUtils;
import com.qualaro.jdwldriver.print.utils.DataBaseUtils;
import com.qualaro.jdwldriver.print.utils.DrawUtils;
import com.qualaro.jdwldriver.print.utils.PrinterUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PrintThread {
    private static final String TAG = "PrintThread";

    /**
     * Static, so it is shared by every caller. The DP printer helper is created from it, and the
     * Feasy/JLP branch passes it to PrinterUtils; it stays null until setContext is called.
     */
    private static Context mContext = null;

    /**
     * A new thread is created by each Start call, and Stop interrupts the most recent one.
     */
    private Thread WorkThread;
    /**
     * Shared by callers and the worker: adds and removes hold the instance lock, and the head is
     * read under it too. The list is null until Start runs, so an add before Start throws a
     * NullPointerException.
     */
    private ArrayList<PrintCommand> mCommand;
    /**
     * Loop condition of the worker. Start sets it, Stop clears it, and ReStrar reads it to decide
     * whether a worker must be started.
     */
    private boolean isWork = false;
    private final int SHOWMESSAGE = 0;
    /**
     * Created the first time a matching printer name is seen and then kept, so the close steps in
     * getFirstCommand and at the end of each command reach the same port.
     */
    private Gprinter_NewUtils printUtils;
    private PrintrtUtils printrtUtils;
    private DecimalFormat df = new DecimalFormat("#.##");

    /**
     * Rewritten for every command together with printerName; getFirstCommand closes the kept
     * connection using the values left by the last command.
     */
    private String printerDBAccess = "";
    private String printerName = "";

    /**
     * Connection failure count shared by all branches. Several branches reset it before printing,
     * the DP branch uses it to limit retries, the default branch uses it to pick its back-off, and
     * the end of the loop drops the current command when it reaches 5.
     */
    private int ConnectError = 0;

    /**
     * True when each command opens and closes its own connection, false when one connection is
     * kept across commands; AddCommmand decides it when a new batch begins.
     */
    private boolean isSinglePrint = false;
    private int mNeedTydCountType = 0;

    /**
     * Whether a connection is open. In shared mode the branches skip reconnecting while it is
     * true; in single mode they reconnect for every command.
     */
    private boolean isConnected = false;
    /**
     * Tells getFirstCommand to close the kept connection before it returns the next command; it is
     * cleared there.
     */
    private boolean restart = false;

    public static Context getContext() {
        return mContext;
    }

    public static void setContext(Context mContext) {
        PrintThread.mContext = mContext;
    }

    /**
     * 获取String类型的日期
     */
    public static String getStringDate() {
        Date currentTime = new Date();
        // A new formatter is made on each call, so no SimpleDateFormat instance is ever shared
        // between threads.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(currentTime);
    }

    /**
     * Lets the worker thread reach the screen: the text is posted to handler and shown as a short
     * toast on the handler's thread.
     */
    public void ShowError(String Err) {
        Message msgextra = new Message();
        msgextra.what = SHOWMESSAGE;
        msgextra.obj = Err;
        handler.sendMessage(msgextra);
    }

    /**
     * 将bitmap保存为jpg图片
     *
     * @param bm      需要进行保存的bitmap
     * @param picName 图片名称
     */
    public static void saveImage(Bitmap bm, String picName) {
        // The folder is created directly under external storage; mkdir makes only this one level.
        File dirFile = new File(Environment.getExternalStorageDirectory(), "Boohee");

        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        File myCaptureFile = new File(dirFile, picName + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(myCaptureFile);
            // Written as JPEG at quality 100, replacing any picture with the same name. Errors are
            // printed and not passed to the caller.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handler用于显示操作中的错误提示.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        // The Handler holding this callback is built when the singleton is constructed. A Handler
        // made without a Looper binds to the looper of the thread that creates it, so that thread
        // must have one, and the toasts run on it.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHOWMESSAGE:
                    // A message that arrives while no activity is current is dropped and never
                    // shown.
                    if (null != BaseActivity.CurrentActivity) {//这里应该取打印界面的activity
                        Toast.makeText(BaseActivity.CurrentActivity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            return true;
        }
    });

    /**
     * Built eagerly when the class loads; getInstance only returns this object.
     */
    private static PrintThread _instance = new PrintThread();

    public static synchronized PrintThread getInstance() {
        return _instance;
    }

    /**
     * FirstNum is the first label index and count is the number of labels. For example, FirstNum 3
     * with count 2 prints indexes 3 and 4 in the branches that loop over labels.
     */
    public void AddCommand(int TempType, JSONObject printData, int FirstNum, int count) {
        PrintCommand command = new PrintCommand();
        command.Type = TempType;
        command.printData = printData;
        command.FirstNum = FirstNum;
        command.Count = count;
        AddCommmand(command);
    }

    /**
     * The first add to an empty queue starts a new batch: besides setting restart, it decides
     * isSinglePrint again from the current addresses. Adds to a non-empty queue keep the mode that
     * batch already has.
     */
    public synchronized void AddCommmand(PrintCommand command) {
        if (mCommand.size() == 0) {
            mCommand.add(command);
            // Forces the first command of a new batch to open the printer connection again: the
            // worker first closes a shared connection still open from the last batch.
            restart = true;
            // When TYDAdress contains lableAdress, the connection is kept across commands
            // (isSinglePrint false); otherwise each command connects and disconnects on its own.
            if (ConstValues.TYDAdress.contains(ConstValues.lableAdress)) {
                isSinglePrint = false;
            } else {
                isSinglePrint = true;
            }
            Log.w("Printer", "通知任务执行");
        } else {
            mCommand.add(command);
        }
    }

    /**
     * 更换打印机后重新开始：工作线程在取下一条指令前关闭当前的共用连接，之后按新选的打印机连接；
     * 工作线程未启动时启动它。
     */
    public synchronized void ReStrar() {
        restart = true;
        // If the worker is already running, only the flag changes, and it takes effect on the
        // worker's next getFirstCommand call.
        if (!isWork) {
            Start();
        }
    }

    //启动工作线程
    public void Start() {
        // PrinterUtils' handler is set up before the worker can call into PrinterUtils. The queue
        // is replaced by a new empty list, so any commands still queued are dropped.
        PrinterUtils.InitHandler();
        isWork = true;
        mCommand = new ArrayList<PrintCommand>();
        WorkThread = new Thread(work_Runnable);
        WorkThread.start();

    }

    /**
     * 删除回收图片
     *
     * @param viewManger
     */
    private boolean RecycleBitmap(ViewManger viewManger) {
        // Returns false only when recycle throws. In every case the reference is cleared, and a
        // null bitmap returns true with no other effect.
        if (viewManger.bitmap != null) {
            try {
                viewManger.bitmap.recycle();
                viewManger.bitmap = null;
            } catch (Exception e) {
                Log.e("打印", "回收图片失败...");
                viewManger.bitmap = null;
                return false;
            }
            viewManger.bitmap = null;
        }
        return true;
    }

    /**
     * The worker checks isWork only once per loop, and SystemClock.sleep ignores interrupts, so
     * the thread stops after the current command and its pauses finish. Before Start, WorkThread
     * is null; the resulting exception is caught and printed.
     */
    public void Stop() {
        isWork = false;
        try {
            WorkThread.interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The worker removes a command under the lock that the adds take. */
    private synchronized void removeCommand(PrintCommand command) {
        // Removes the first entry equal to the command; if there is none, the list is unchanged.
        mCommand.remove(command);
    }

    /**
     * Called only by the worker. It may first close the kept connection, then read the head under
     * the lock; null means the queue is empty. The returned command stays in the queue until the
     * worker removes it.
     */
    public PrintCommand getFirstCommand() {
        // Closing only happens when the queue is empty (or after ReStrar, or when a new batch
        // starts) and the shared connection is open. A single-use connection has already been
        // closed after its own command.
        if (mCommand.size() == 0 || restart) {
            restart = false;
            try {
                //无待打印任务,并且其为蓝牙连接,则关闭蓝牙
                if (!isSinglePrint) {
                    if (isConnected) {
                        // Names are matched by substring, so order matters: a PRINTER001 name also
                        // contains PRINTER, and the more specific tests must run first to reach
                        // the right close call.
                        if (printerName.contains("DP-330") || printerName.contains("DP-230")) {
                            //等待1秒的操作
                            SystemClock.sleep(1000);
                            DPPrinterUtils.getInstance(mContext).DP330L_DisConnect();
                        } else if (printerName.toUpperCase().contains("PRINTRT001") || printerName.toUpperCase().contains("PRINTER001")) {
                            if (printrtUtils != null) {
                                printrtUtils.closeport();
                            }
                        } else if (printerName.toUpperCase().contains("PRINTER")) {
                            if (printUtils != null) {
                                printUtils.closeport();
                            }
                        } else {
                            PrinterUtils.ClosePrinter(printerDBAccess, printerName);
                        }
                        // An exception from a close call skips this line and leaves isConnected
                        // true.
                        isConnected = false;

                    }
                }

                Log.w("Printer", "等待添加任务");
            } catch (Exception e) {
                e.printStackTrace();
                Log.w("Printer", "添加任务出错");
            }
        }
        // The lock is taken only for the read, so a close above never blocks callers that are
        // adding commands.
        synchronized (this) {
            if (mCommand.size() > 0) {
                return mCommand.get(0);
            } else {
                return null;
            }
        }
    }

    public boolean getWorrkState() {
        return isWork;
    }


    private Runnable work_Runnable = new Runnable() {
        @Override
        public void run() {
            int templateType;
            while (isWork) {
                //判断是否有可打印的指令,无则等待
                PrintCommand command = getFirstCommand();
                // An empty queue is polled every 2 seconds. A head already in state 2 is not
                // printed again; the worker waits the same 2 seconds and checks again.
                if (command == null || command.State == 2) {
                    SystemClock.sleep(2 * 1000);
                    continue;
                }

                JSONObject printData = command.printData;
                ViewManger viewManger;

                // Only types below 5 or above 9 are handled in this block; others fail.
                if (command.Type < 5 || command.Type > 9) {

                    String templateName;

                    // Every command starts on the TYD printer; only type 1 switches to the label
                    // printer below.
                    printerDBAccess = ConstValues.getInstance().TYDAdress;
                    printerName = ConstValues.TYDDeviceName;

                    templateType = command.Type;
                    // Maps the type to the name of a template in the template database. Types 2,
                    // 3, 4, 10 and 11 have fixed names, and any other handled type gets an empty
                    // name, which the lookup below then has to resolve.
                    switch (templateType) {
                        case 0://电子单
                            // A template named on the command overrides the configured default.
                            if (TextUtils.isEmpty(command.Template)) {//模板名称
                                templateName = ConstValues.TYDPaper_Template;//获取模板名称
                            } else {
                                templateName = command.Template;
                            }
                            break;
                        case 1:
                            templateName = ConstValues.getInstance().label_Template;//获取模板名称
                            printerDBAccess = ConstValues.getInstance().lableAdress;
                            printerName = ConstValues.lableDeviceName;
                            // Label commands are limited to 20 copies, so Count 35 prints 20
                            // labels.
                            if (command.Count > 20) {
                                command.Count = 20;
                            }
                            break;
                        case 2:
                            templateName = "返款凭证";//模板名称
                            break;
                        case 3:
                            templateName = "签收模板";//模板名称
                            break;
                        case 4:
                            templateName = "送货签收";//模板名称
                            break;
                        case 10:
                            templateName = "代收凭证";//模板名称
                            break;
                        case 11:
                            templateName = "回单凭证";//模板名称
                            break;
                        default:
                            templateName = "";//其他
                            break;
                    }


                    if (TextUtils.isEmpty(printerDBAccess)) {//打印机地址为空，即未连接打印机
                        ShowError(String.format("未连接打印机..."));//未连接打印机...
                        command.State = 3;//设置打印状态（0：排队，1：打印中，2：打印完成，3.打印失败）
                        // The failed command is removed right away, and continue skips both the
                        // printing and the state check at the end of the loop.
                        removeCommand(command);
                        continue;
                    }
                    // Looked up by template path, company id and name; the company id is then
                    // written onto the result.
                    viewManger = DataBaseUtils.QueryViewManger(ConstValues.TYDTemplatePath, ConstValues.getInstance().CustomID, templateName);
                    if (viewManger == null) {//获取模板为null

                        ShowError(String.format("暂无[%s]打印模板，请先设置打印模板...",templateName));//打印任务状态更新
                        command.State = 3;//设置打印状态（0：排队，1：打印中，2：打印完成，3.打印失败）
                        removeCommand(command);
                        continue;
                    }
                    // A branch that finishes without setting 2 or 3 leaves the command at 1, so it
                    // stays at the head and the next loop prints it again.
                    command.State = 1;//设置打印状态（0：排队，1：打印中，2：打印完成，3.打印失败）

                    viewManger.Companyid = ConstValues.getInstance().CustomID;//设置企业id

                    //判断打印机的类型
                    if (printerName.toUpperCase().contains("PRINTRT001") || printerName.toUpperCase().contains("PRINTER001")) {//芯烨打印机
                        // Kept in a field so the later close steps reach the same port.
                        if (printrtUtils == null) {
                            printrtUtils = new PrintrtUtils();
                        }

                        // Connects for every command in single mode, and in shared mode only while
                        // no connection is open.
                        if (isSinglePrint || !isConnected) {
                            isConnected = printrtUtils.openport(printerDBAccess);
                        }

                        // On connection failure the command ends in state 3 and is removed at the
                        // end of the loop; the next command connects again.
                        if (!isConnected) {//连接失败
                            isConnected = false;
                            command.State = 3;//设置打印状态（0：排队，1：打印中，2：打印完成，3.打印失败）
                            ShowError("连接打印机失败，请检查打印机是否正常使用或者手机已经打开蓝牙连接...");
                        } else {//连接成功，可以进行打印

                            DrawUtils drawUtils = new DrawUtils(viewManger);
                            drawUtils.setValueMap(printData);
                            boolean isSuccess = true;
                            // Prints one label per index from FirstNum to FirstNum+Count-1, each
                            // as a separate call that prints one copy.
                            for (int i = command.FirstNum; i < command.FirstNum + command.Count; i++) {

                                drawUtils.setLabel_Index(i);//设置打印的标签第一号

                                try {

                                    printrtUtils.Printer_XYPrinter(drawUtils, 1);//获取状态没返回，默认成功

                                } catch (Exception ex) {
                                    ShowError("芯烨打印机异常：" + ex.getMessage() + "");
                                    // A label that throws is skipped and the rest still print. The
                                    // command is then marked failed (state 3).
                                    isSuccess = false;
                                    continue;
                                }
                            }
                            command.State = isSuccess ? 2 : 3;//设置打印状态（0：排队，1：打印中，2：打印完成，3.打印失败）

                        }
                    } else if (printerName.equals("InnerPrinter")) {//内置打印机，PDA，工作手机

                        // The image is rendered once at label index 1, so every copy printed below
                        // carries that same index.
                        DrawUtils pdautils = new DrawUtils(viewManger);
                        pdautils.setValueMap(printData);
                        pdautils.setLabel_Index(1);
                        pdautils.CreateBitmap();
                        pdautils.drawColor(Color.WHITE);
                        pdautils.RestView();
                        try {


                            // A socket is taken for each command from the configured address. This
                            // branch never reads or sets isConnected.
                            BluetoothDevice bluetoothDevice = BluetoothUtil.getDevice(BluetoothUtil.getBTAdapter(), printerDBAccess);
                            BluetoothSocket bluetoothSocket = BluetoothUtil.getSocket(bluetoothDevice);


                            boolean isDoublePaper;
                            // Direction 1 means double paper, and the image is rotated before it
                            // is sent.
                            isDoublePaper = viewManger.Direction == 1;
                            if (isDoublePaper) {
                                viewManger.RotateBitmap();
                            }
                            if (viewManger.bitmap != null) {

                                // The copies are stacked into one tall bitmap and sent as a single
                                // ESC byte stream. A Count of 0 gives a zero-height bitmap, which
                                // Bitmap.createBitmap rejects, and the catch below then marks the
                                // command failed.
                                byte[] bitByte = ESCUtil.BitmapToByte(addBitmap(viewManger.bitmap, command.Count));
                                BluetoothUtil.sendData(bitByte, bluetoothSocket);
                                command.State = 2;//设置打印状态（0：排队，1：打印中，2：打印完成，3.打印失败）    
                                Bitmap bt = pdautils.getBitmap();
                                if (bt != null) {
                                    bt.recycle();
                                    Log.e("recycle", "回收");
                                }

                                RecycleBitmap(viewManger);

                            } else {
                                command.State = 3;
                                Message msgextra = new Message();
                                msgextra.what = SHOWMESSAGE;
                                msgextra.obj = "生成图片失败：";
                                handler.sendMessage(msgextra);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            command.State = 3;
                            Message msgextra = new Message();
                            msgextra.what = SHOWMESSAGE;
                            msgextra.obj = "打印失败：" + e.getMessage();
                            handler.sendMessage(msgextra);
                        }


                    } else if (printerName.toUpperCase().contains("PRINTER_LQ") ||
                            (ConstValues.GPrinterMODE > 0 && printerName.toUpperCase().contains("PRINTER")) ||
                            printerName.toUpperCase().contains("ZH-380A")) {//佳博打印
                        // Kept in a field so the close steps reach the same port.
                        if (printUtils == null) {
                            printUtils = new Gprinter_NewUtils();
                        }
                        if (isSinglePrint || !isConnected) {//单独的打印机的时候会连接，每次打印不用重复连接
                            isConnected = printUtils.openport(printerDBAccess);//打开连接
                        }


                        if (!isConnected) {//连接打印机失败

                            isConnected = false;
                            command.State = 3;//设置打印状态（0：排队，1：打印中，2：打印完成，3.打印失败）
                            ShowError("连接打印机失败，请检查打印机是否正常使用或者手机已经打开蓝牙连接...");
                        } else {
                            //创建绘制图片工具类
                            DrawUtils drawUtils = new DrawUtils(viewManger);
                            //设置模板值
                            drawUtils.setValueMap(printData);
                            boolean isSuccess = true;

                            // As in the Xprinter branch, each index from FirstNum is one print
                            // call; a label that throws is skipped, and the command ends in state
                            // 3.
                            for (int i = command.FirstNum; i < command.FirstNum + command.Count; i++) {

                                drawUtils.setLabel_Index(i);//设置打印的标签第一号


                                try {
                                    printUtils.Printer_GPrinter(drawUtils, 1);
                                    //获取状态没返回，默认成功

                                } catch (Exception ex) {
                                    ShowError("佳博打印机异常：" + ex.getMessage() + "");
                                    isSuccess = false;
                                    continue;
                                }
                            }
                            command.State = isSuccess ? 2 : 3;//设置打印状态（0：排队，1：打印中，2：打印完成，3.打印失败）

                        }
                    } else if (printerName.contains("MY56CLOUD")) {
                        // Printing below runs even when the connect call reports failure; only the
                        // result of each print call decides the state.
                        if (isSinglePrint || !isConnected) {
                            isConnected = PrinterUtils.OpenPrinter(printerDBAccess, printerName);
                            Log.e("连接打印机", String.format("单独打印机:%s ,是否连接成功:%s", isSinglePrint, isConnected));
                        }

                        Log.e(TAG, "MY56CLOUD   打印位图");
                        DrawUtils drawUtils = new DrawUtils(viewManger);
                        //设置模板值
                        drawUtils.setValueMap(printData);
                        // Reset before printing, so failures counted for earlier commands no
                        // longer count here.
                        ConnectError = 0;

                        boolean isSuccess = true;
                        for (int i = command.FirstNum; i < command.FirstNum + command.Count; i++) {

                            drawUtils.setLabel_Index(i);//设置打印的标签第一号
                            // For each label index a new bitmap is created, filled white and laid
                            // out. Both the drawing bitmap and the view's bitmap are recycled
                            // after the print to free their memory before the next index.
                            drawUtils.CreateBitmap();

                            drawUtils.drawColor(Color.WHITE);
                            drawUtils.RestView();

                            boolean isDoublePaper;
                            isDoublePaper = viewManger.Direction == 1;
                            if (isDoublePaper) {//这里只有双排纸才需要这个，单排不需要
                                viewManger.RotateBitmap();
                            }

                            if (!PrinterUtils.FST_PrinterByBitmap(command.Type, 1, viewManger)) {
                                isSuccess = false;
                            }
                            // Set after every label. Once one print fails, isSuccess stays false,
                            // and the command ends in state 3 even if later labels print.
                            command.State = isSuccess ? 2 : 3;

                            Bitmap bt = drawUtils.getBitmap();
                            if (bt != null) {
                                bt.recycle();
                                Log.e("recycle", "回收");
                            }
                            RecycleBitmap(viewManger);

                        }
                    } else if (printerName.contains("Feasy") || printerName.contains("JLP")) {
                        //济强打印机
                        Log.e(TAG, "济强打印机");
                        DrawUtils drawUtils = new DrawUtils(viewManger);
                        //设置模板值
                        drawUtils.setValueMap(printData);
                        if (isSinglePrint || !isConnected) {
                            isConnected = PrinterUtils.OpenPrinter(printerDBAccess, printerName);
                            Log.e("连接打印机", String.format("单独打印机:%s ,是否连接成功:%s", isSinglePrint, isConnected));
                        }
                        Log.e(TAG, "济强打印机   打印位图");
                        if (mContext != null) {
                            // PrinterUtils gets the context before printing, but only when one was
                            // set.
                            PrinterUtils.setContext(mContext);
                        }
                        ConnectError = 0;

                        boolean isSuccess = true;
                        // Same loop as the MY56CLOUD branch, except that JQ_Print_Bitmap prints
                        // the view's bitmap.
                        for (int i = command.FirstNum; i < command.FirstNum + command.Count; i++) {

                            drawUtils.setLabel_Index(i);//设置打印的标签第一号
                            drawUtils.CreateBitmap();

                            drawUtils.drawColor(Color.WHITE);
                            drawUtils.RestView();

                            boolean isDoublePaper;
                            isDoublePaper = viewManger.Direction == 1;
                            if (isDoublePaper) {//这里只有双排纸才需要这个，单排不需要
                                viewManger.RotateBitmap();
                            }

                            if (!PrinterUtils.JQ_Print_Bitmap(viewManger)) {
                                isSuccess = false;
                            }
                            command.State = isSuccess ? 2 : 3;//设置打印状态（0：排队，1：打印中，2：打印完成，3.打印失败）

                            Bitmap bt = drawUtils.getBitmap();
                            if (bt != null) {
                                bt.recycle();
                                Log.e("recycle", "回收");
                            }
                            RecycleBitmap(viewManger);

                        }
                    } else if (printerName.contains("BMAU") || printerName.contains("HM")) {//汉印
                        Log.e(TAG, "汉印打印机");
                        if (isSinglePrint || !isConnected) {
                            isConnected = PrinterUtils.OpenPrinter(printerDBAccess, printerName);
                        }
                        Log.e(TAG, "run: 汉印打印指令");
                        // Only this branch checks the connection before printing. 汉印IPL takes
                        // Count and FirstNum and prints every label in one call, and state 2 is
                        // set once it returns.
                        if (isConnected) {
                            DrawUtils drawUtils = new DrawUtils(viewManger);//创建绘制图片工具类
                            drawUtils.setValueMap(printData);//设置模板值
                            PrinterUtils.汉印IPL(drawUtils, command.Count, command.FirstNum);//打印
                            command.State = 2;
                        } else {
                            command.State = 3;//设置打印状态（0：排队，1：打印中，2：打印完成，3.打印失败）
                            // Grows by one for each failed command; when it reaches 5, the end of
                            // the loop removes the command and resets the count.
                            ConnectError++;
                            ShowError("连接打印机失败，请检查打印机是否正常使用或者手机已经打开蓝牙连接...");
                        }
                    } else if (printerName.contains("DP-330") || printerName.contains("DP-230")) {//dp印
                        //是否需要链接
                        if (isSinglePrint || !isConnected) {
                            // The DP helper is a singleton built from mContext, so the same
                            // instance handles the connect here and the disconnect calls.
                            isConnected = DPPrinterUtils.getInstance(mContext).DP330L_Connect(printerDBAccess);
                        }
                        Log.e("DPPrinterUtils", "isConnected=" + isConnected);
                        if (isConnected) {
                            ConnectError = 0;
                            boolean allSuccess = true;
                            // A new DrawUtils is made for each label, with indexes FirstNum to
                            // FirstNum+Count-1 and a 100 ms pause before each print.
                            for (int i = 0; i < command.Count; i++) {
                                DrawUtils drawUtils = new DrawUtils(viewManger);
                                drawUtils.setValueMap(printData);//设置模板值 index
                                drawUtils.setLabel_Index(command.FirstNum + i);//设置打印的标签第一号
                                try {
                                    Thread.sleep(100);
                                } catch (Exception e) {
                                }
                                boolean success = DPPrinterUtils.getInstance(mContext).Printer_DP330L(drawUtils);
                                if (!success) {
                                    allSuccess = false;
                                }
                            }

                            command.State = allSuccess ? 2 : 3;
                            RecycleBitmap(viewManger);
                        } else {//连接失败，三次以内重试
                            // The state stays 1 below three failures, so the command stays queued
                            // and is retried on the next loop. Starting from ConnectError 0,
                            // failures one to three retry, and the fourth marks the command
                            // failed.
                            if (ConnectError < 3) {
                                isConnected = true;
                            } else {//连接失败
                                command.State = 3;//设置打印状态（0：排队，1：打印中，2：打印完成，3.打印失败）
                            }
                            ConnectError++;
                            isConnected = false;
                            ShowError("连接打印机失败，请检查打印机是否正常使用或者手机已经打开蓝牙连接...");
                        }
                    } else if ((printerName.contains("XT") || printerName.contains("CS3")) && ConstValues.BluetoothDoublMode == 1) {
                        //打开双连接模式
                        if (isSinglePrint || !isConnected) {
                            isConnected = PrinterUtils.OpenPrinter(printerDBAccess, printerName);
                            Log.e("连接打印机", String.format("单独打印机:%s ,是否连接成功:%s", isSinglePrint, isConnected));
                        }
                        //连接成功
                        if (isConnected) {
                            //创建绘制图片工具类
                            DrawUtils drawUtils = new DrawUtils(viewManger);
                            //设置模板值
                            drawUtils.setValueMap(printData);

                            //打印
                            PrinterUtils.芝柯IPL(drawUtils, command.Count, command.FirstNum);
                            // As in the 汉印 branch, one call prints Count labels starting at
                            // FirstNum, and state 2 follows its return.
                            command.State = 2;
                        } else {
                            command.State = 3;//设置打印状态（0：排队，1：打印中，2：打印完成，3.打印失败）
                            ConnectError++;
                            ShowError("连接打印机失败，请检查打印机是否正常使用或者手机已经打开蓝牙连接...");
                        }
                    } else {
                        //关闭双连接模式，或者当前不是双连接模式
                        Log.e(TAG, "芝柯打印 ViewMange");

                        // Every name not matched above ends here, including PRINTER names while
                        // GPrinterMODE is not above 0.
                        DrawUtils drawUtils = new DrawUtils(viewManger);
                        //设置模板值
                        drawUtils.setValueMap(printData);


                        if (isSinglePrint || !isConnected) {
                            //连接打印机
                            isConnected = PrinterUtils.OpenPrinter(printerDBAccess, printerName);
                            Log.e("连接打印机", String.format("单独打印机:%s ,是否连接成功:%s", isSinglePrint, isConnected));
                        }

                        Log.e(TAG, "芝柯打印 OpenPrinter isConnected : " + isConnected);
                        if (isConnected) {
                            ConnectError = 0;
                            boolean isSuccess = true;
                            for (int i = command.FirstNum; i < command.FirstNum + command.Count; i++) {

                                drawUtils.setLabel_Index(i);//设置打印的标签第一号
                                drawUtils.CreateBitmap();

                                // Names with XT, HDT334 or CS3 print the laid-out view bitmap
                                // through Printer_XT4313A_NEW; any other name passes the drawing
                                // tool to Printer_QR308A.
                                if (printerName.indexOf("XT") != -1 || printerName.indexOf("HDT334") != -1 || printerName.indexOf("CS3") != -1) {
                                    //PDT


                                    drawUtils.RestView();

                                    if (!PrinterUtils.Printer_XT4313A_NEW(1, viewManger)) {
                                        isSuccess = false;
                                    }

                                    Bitmap bt = drawUtils.getBitmap();
                                    if (bt != null) {
                                        bt.recycle();
                                        Log.e("recycle", "回收");
                                    }
                                    RecycleBitmap(viewManger);


                                } else {
                                    if (!PrinterUtils.Printer_QR308A(1, drawUtils)) {//设置打印状态
                                        isSuccess = false;
                                    }
                                }
                            }
                            command.State = isSuccess ? 2 : 3;//设置打印状态（0：排队，1：打印中，2：打印完成，3.打印失败）
                            // Clears whatever view bitmap the last label left. On the XT path it
                            // was already cleared for each label, so this call changes nothing
                            // there.
                            RecycleBitmap(viewManger);
                        } else {
                            // The state is left at 1, so the command stays queued and is retried.
                            // After the fifth failure in a row, the end of the loop removes it.
                            ShowError("连接打印机失败，请检查打印机是否正常使用或者手机已经打开蓝牙连接...");

                            ConnectError++;
                            //失败次数越少，等待时间越长（依次叠加）
                            long sleepTime = 2 * 1000;
                            // The cases fall through. With ConnectError 1 the thread sleeps 5 s,
                            // then 4 s, then 3 s (12 s in all); with 2 it sleeps 4 s and 3 s (7
                            // s); with 3 it sleeps only 3 s; from 4 on it sleeps the default 2 s.
                            switch (ConnectError) {
                                case 1:
                                    SystemClock.sleep(5 * 1000);
                                case 2:
                                    SystemClock.sleep(4 * 1000);
                                case 3:
                                    sleepTime = 3 * 1000;
                                    break;
                                default:
                                    break;
                            }
                            SystemClock.sleep(sleepTime);
                        }
                        Log.e(TAG, "isSinglePrint = " + isSinglePrint + ", isConnected =" + isConnected);

                    }
                    // Closes with the same substring order as getFirstCommand. In shared mode the
                    // connection stays open for the next command.
                    if (isSinglePrint) {//isSinglePrint -- 是否是单独打印任务,如是,将打印机蓝牙关闭,如否,则继续连接
                        if (isConnected) {
                            if (printerName.contains("DP-330") || printerName.contains("DP-230")) {
                                //等待1秒的操作
                                SystemClock.sleep(1000);
                                DPPrinterUtils.getInstance(mContext).DP330L_DisConnect();
                            } else if (printerName.toUpperCase().contains("PRINTRT001") || printerName.toUpperCase().contains("PRINTER001")) {
                                if (printrtUtils != null) {
                                    printrtUtils.closeport();
                                }
                            } else if (printerName.toUpperCase().contains("PRINTER")) {
                                if (printUtils != null) {
                                    printUtils.closeport();
                                }
                            } else {
                                PrinterUtils.ClosePrinter(printerDBAccess, printerName);
                            }
                            isConnected = false;
                        }
                    }
                } else {
                    // Types 5 to 9 have no handling and fail at once.
                    command.State = 3;
                }
                //根据状态删除任务
                if (command.State > 1) {//打印状态大于打印中状态,表示该打印任务已打印成功或者失败
                    removeCommand(command);
                }
                // Removes the current command even while its state is still 1, which ends the
                // retries of the DP and default branches; the count then starts over.
                if (ConnectError == 5) {
                    removeCommand(command);
                    ConnectError = 0;
                }
                // A one-second pause between commands, followed by a collection request so the
                // bitmaps rendered for this command can be reclaimed.
                SystemClock.sleep(1000);
                System.gc();
            }
        }
    };

    /**
     * 返回将图片纵向重复count次后的图片
     *
     * @param bitmap 原图片
     * @param count  重复次数
     * @return 拼接后的图片
     */
    private Bitmap addBitmap(Bitmap bitmap, int count) {
        //总高度为原图高度乘以重复次数
        int mheight = bitmap.getHeight() * count;
        // ARGB_8888 uses 4 bytes per pixel, so a 576×400 image with count 3 becomes 576×1200,
        // which is 2,764,800 bytes.
        Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth(), mheight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(bmp);
        for (int i = 0; i < count; i++) {
            cv.drawBitmap(bitmap, 0, bitmap.getHeight() * i, null);// 依次向下画入原图
        }

        return bmp;
    }
}
