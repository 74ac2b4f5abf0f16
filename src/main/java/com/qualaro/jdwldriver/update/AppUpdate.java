/*
 * Downloads a new APK into a fixed file under ConstValues.RootPath behind a progress dialog, then
 * hands it to the system installer and exits the process. CheckUpdate arms a timer whose message
 * makes the handler build the dialog, and the dialog starts a MyThread on a thread pool. That task
 * streams the file with OkHttp, resumes through a RandomAccessFile after a pause, and reports back
 * only by posting message codes to mHandler. The handler does all UI work: progress, a five-second
 * stall watchdog that reveals the pause/resume button, errors, and the install-then-exit step.
 * Pause and resume go through stop() and start(), which share isDown and the volatile thread field
 * with the running task.
 */
package com.qualaro.jdwldriver.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.base.BaseActivity;
import com.qualaro.jdwldriver.model.VersionEntity;
import com.qualaro.jdwldriver.utils.ActivityUtils;
import com.qualaro.jdwldriver.utils.ConstValues;
import com.qualaro.jdwldriver.utils.NoDoubleClickUtils;
import com.qualaro.jdwldriver.utils.WTCPApplication;
import com.qualaro.jdwldriver.widget.HorizontalTipProgressBar;
import com.qualaro.jdwldriver.widget.UIDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AppUpdate {
    /**
     * Message codes posted to mHandler from timer and download threads; each one selects one
     * branch in handleMessage.
     */
    private static final int DELAYSHOW = 5;
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int SHOWERROR = 3;
    private static final int SHOWBUTTON = 4;
    private Context mContext;
    private String apkUrl = "";
    /**
     * Fixed download target. The constructor deletes any leftover copy, and both the write path
     * and installApk use this same path.
     */
    private String saveFileName = ConstValues.RootPath + "/JDWLSj.apk";
    /**
     * Percent complete, 0 to 100, written by the download task and read by the handler; reaching
     * exactly 100 is what allows DOWN_OVER.
     */
    private int progress = 0;
    private boolean interceptFlag = false;
    public String UpdateInfo = "";
    private Thread downLoadThread;
    private Timer timer;
    /**
     * Server-reported size from getContentLength. downLoadSize counts the bytes already in the
     * file, so on resume it starts at the file's length.
     */
    private long totalSize = 0;
    private long downLoadSize;
    private ThreadPoolExecutor executor;
    /**
     * Set by start() and cleared by stop(); the read loop checks it after every chunk.
     */
    private boolean isDown = false;
    /**
     * Tracks the toggle button: true while downloading, with the stop icon shown, and false after
     * a pause, with the play icon shown.
     */
    boolean isStart = true;
    /**
     * Singleton created by getInstance.
     */
    private static AppUpdate _Instance;
    private Timer ShowDownloadtimer;
    private float mVersion = 0;

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs AppUpdate. That thread must have a Looper, normally the main thread, for the
     * dialog and toasts to work.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case DOWN_UPDATE:
                        // Every progress report restarts the five-second watchdog, so SHOWBUTTON
                        // only fires after five seconds without a report.
                        CheckThedownLoad();
                        horizontalTipProgressBar.startProgressAnimation();
                        horizontalTipProgressBar.setCurrentProgress(progress);
                        // At 100 the watchdog is cancelled, so the button does not reappear while
                        // the install step runs.
                        if (progress == 100) {
                            horizontalTipProgressBar.stopProgressAnimation();
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        }
                        break;
                    case SHOWBUTTON:
                        if (downloadDialog != null && downloadDialog.isShowing()) {
                            startandstop.setVisibility(View.VISIBLE);
                        }
                        break;
                    case SHOWERROR:
                        Toast.makeText(mContext, "更新文件不存在，请联系服务顾问...", Toast.LENGTH_LONG).show();
                        break;
                    case DELAYSHOW:
                        Log.e("CommonUtils", "run: 弹框");
                        showNoticeDialog();
                        break;
                    case DOWN_OVER:
                        if (downloadDialog != null && downloadDialog.isShowing()) {
                            downloadDialog.dismiss();
                            downloadDialog = null;
                            // The installer activity is started before every activity is finished
                            // and the process exits. The dialog check means a DOWN_OVER that
                            // arrives after dismissal does nothing.
                            installApk();
                            ActivityUtils.getInstance().FinishAll();
                            System.exit(0);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    };
    private UIDialog downloadDialog;
    private HorizontalTipProgressBar horizontalTipProgressBar;
    private TextView labUpdateInfo;
    ImageView startandstop;


    /**
     * Runs once per process through getInstance. It removes any APK left from an earlier run
     * before the download URL is set.
     */
    public AppUpdate(Context context, String apkName, VersionEntity versionEntity) {
        this.mContext = context;
        mVersion = versionEntity.getVerision();
        File apkFile = new File(saveFileName);
        if (apkFile.exists()) {
            apkFile.delete();
        }
        apkUrl = "http://update.example/ShipperInfo.aspx?op=" + "JDWLSj.apk";
    }

    /**
     * Replaces any pending watchdog with a new timer that posts SHOWBUTTON after 5000 ms, so the
     * pause/resume button only shows when progress reports stop arriving for that long.
     */
    private void CheckThedownLoad() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //判断是否卡住了，如果卡了显示按钮
                mHandler.sendEmptyMessage(SHOWBUTTON);
            }
        }, 5 * 1000);


    }


    /**
     * Runs on a pool thread. The first call, with file still null, creates the file and writes
     * through a truncating FileOutputStream. Calls after a pause take the file's length as bytes
     * done, seek a RandomAccessFile to it and request the rest with a Range header. Example: a
     * 1,024,000-byte APK paused at 512,000 bytes resumes with Range bytes=512000-1024000, and
     * progress continues from 50.
     */
    private void downLoadFile(MyThread task) {
        FileOutputStream fos = null;
        Response response = null;
        try {
            if (file == null) {
                file = new File(saveFileName);
                File rootDir = new File(ConstValues.RootPath);
                if (!rootDir.exists()) {
                    rootDir.mkdir();
                }
                fos = new FileOutputStream(new File(saveFileName));
            } else {
                downLoadSize = file.length();
                if (raf == null) {
                    raf = new RandomAccessFile(file, "rwd");
                }
                raf.seek(downLoadSize);
            }
            totalSize = getContentLength(apkUrl);
            // If the file already holds every byte, nothing is read and no DOWN_OVER is posted.
            if (downLoadSize == totalSize) {
                Log.e("app", "downLoadFile: 已经下载过了");
            } else {
                OkHttpClient okHttpClient = new OkHttpClient();
                Request request = new Request.Builder().url(apkUrl).addHeader("Range", "bytes=" + downLoadSize + "-" + totalSize).build();
                response = okHttpClient.newCall(request).execute();
                InputStream inputStream = response.body().byteStream();
                byte[] bytes = new byte[1024];
                int length = -1;
                long time = System.currentTimeMillis();
                // The loop also ends when stop() clears isDown or this task is no longer the current
                // one (a pause and resume while a read was blocked), checked after each read of up to
                // 1024 bytes.
                while ((length = inputStream.read(bytes)) != -1 && isDown && task == thread && !interceptFlag) {
                    if (fos != null) {
                        fos.write(bytes, 0, length);
                    } else {
                        if (raf != null) {
                            raf.write(bytes, 0, length);
                        }
                    }

                    downLoadSize += length;
                    // Computed in floating point so large sizes don't overflow: 768,000 of
                    // 1,024,000 bytes gives 75.
                    progress = (int) (downLoadSize * 1.0 / totalSize * 100);
                    // Limits progress messages to one per 60 ms or more, so 1024-byte reads don't
                    // flood the handler's queue.
                    if (System.currentTimeMillis() - time > 60) {
                        time = System.currentTimeMillis();
                        mHandler.sendEmptyMessage(DOWN_UPDATE);//更新一下进度条
                    }
                }

                if (fos != null) {
                    fos.close();
                }
                response.close();

                // A full download posts DOWN_OVER. A loop ended by stop() posts nothing and leaves
                // the partial file for the next resume.
                if (progress == 100 && !interceptFlag) {
                    mHandler.sendEmptyMessage(DOWN_OVER);
                } else if (interceptFlag) {
                    mHandler.sendEmptyMessage(DOWN_OVER);
                }
            }
        } catch (Exception ex) {
            ex.getMessage();
            // Any failure, including a non-success status from getContentLength, shows the error
            // toast and reveals the button, so the user can retry through start().
            mHandler.sendEmptyMessage(SHOWERROR);
            mHandler.sendEmptyMessage(SHOWBUTTON);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (response != null) {
                    response.close();
                }
                // A paused task leaves raf open for the next resume; a task that ended by itself
                // closes it.
                if (raf != null && task == thread) {
                    raf.close();
                    raf = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks the toggle as running before the first start(), so the first click pauses.
     */
    private void downloadApk() {
        isStart = true;
        start();
    }


    private RandomAccessFile raf;

    /**
     * The first caller's arguments build the only instance; later calls return it and ignore their
     * arguments.
     */
    public static synchronized AppUpdate getInstance(Context context, String apkName, VersionEntity versionEntity) {
        if (_Instance == null) {
            _Instance = new AppUpdate(context, apkName, versionEntity);
        }
        return _Instance;
    }

    private void installApk() {
        try {
            File apkFile = new File(saveFileName);
            if (!apkFile.exists()) {
                return;
            }
            // Does not launch the installer for an archive whose package name or signatures differ
            // from this app's.
            if (!isSignedLikeInstalledApp(apkFile)) {
                Log.e("android10", "installApk: package or signature does not match installed app");
                return;
            }
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);

            Uri apkUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                apkUri = FileProvider.getUriForFile(mContext, "com.qualaro.jdwldriver.fileprovider", apkFile);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                apkUri = Uri.fromFile(apkFile);
            }
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            mContext.startActivity(intent);
        } catch (Exception e) {
            Log.e("android10", "installApk: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Compares the archive's package name and signatures with those of the installed package.
     * Returns false when the archive can't be parsed, has no signatures, names another package, or
     * any lookup throws. Arrays.equals compares the signature arrays element by element, in order.
     */
    private boolean isSignedLikeInstalledApp(File apkFile) {
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !mContext.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Null until the first download starts; once it is set, downLoadFile switches to resume mode.
     */
    private File file;

    /**
     * Builds at most one visible dialog at a time, so repeated DELAYSHOW messages don't stack. It
     * uses the current activity as the dialog's context when that activity is alive (isDestroyed
     * needs API 17) and otherwise falls back to mContext. A new five-thread executor is created
     * here, before the buttons that call start() and stop() can be pressed, and then the download
     * starts.
     */
    private void showDownloadDialog() {
        // 构造软件下载对话框
        if (downloadDialog == null || !downloadDialog.isShowing()) {
            View v = null;
            BaseActivity activity = WTCPApplication.getInstance().getCurrentActivity();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                v = LayoutInflater.from(activity).inflate(R.layout.layout_appupdate, null);
                downloadDialog = new UIDialog(activity);
            }

            if (v == null) {
                v = LayoutInflater.from(mContext).inflate(R.layout.layout_appupdate, null);
            }
            if (downloadDialog == null) {
                downloadDialog = new UIDialog(mContext);
            }
            executor = new ThreadPoolExecutor(5, 5, 50, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(3000));
            // 给下载对话框增加进度条

            horizontalTipProgressBar = v.findViewById(R.id.loadProgressBar);
            labUpdateInfo = v.findViewById(R.id.labUpdateInfo);
            startandstop = v.findViewById(R.id.startandstop);
            downloadDialog.setTitle("APP程序版本更新...");
            downloadDialog.setCancelable(false);
            labUpdateInfo.setText(UpdateInfo);

            downloadDialog.setContentView(v);
            // 取消更新
            downloadDialog.AddButton("取消", new UIDialog.OnClickListener() {
                @Override
                public void OnClick(UIDialog uiDialog, String id) {
                    stop();
                    ActivityUtils.getInstance().FinishAll();
                    System.exit(0);
                }
            });


            startandstop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("点击", "OnClick");
                    // Filters rapid repeat taps, so one gesture can't pause and resume at once.
                    boolean isDouble = NoDoubleClickUtils.isDoubleClick();
                    if (!isDouble) {
                        if (isStart == true) {
                            isStart = false;
                            startandstop.setImageResource(R.drawable.loading_icon_play);
                            stop();
                        } else {
                            isStart = true;
                            startandstop.setImageResource(R.drawable.loading_icon_stop);
                            start();
                        }
                    }
                }
            });
            downloadDialog.show();
            Log.e("apptetxe", "showDownloadDialog: 启动下载线程");
            downloadApk();
        }
    }

    private void showNoticeDialog() {
        showDownloadDialog();
    }

    /**
     * Delay is in milliseconds. Cancelling the previous timer means only the most recent call
     * shows the dialog.
     */
    public void CheckUpdate(int Delay) {
        Log.e("CommonUtils", "run: 延时");
        if (ShowDownloadtimer != null) {
            ShowDownloadtimer.cancel();
            ShowDownloadtimer = null;
        }
        ShowDownloadtimer = new Timer();
        ShowDownloadtimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.e("CommonUtils", "run: 启动");
                mHandler.sendEmptyMessage(DELAYSHOW);
            }
        }, Delay);


    }


    /**
     * Issues a separate full GET only to read the Content-Length header and closes the response
     * without reading the body; OkHttp reports -1 when the server sends no length.
     */
    public long getContentLength(String downUrl) throws IOException {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(downUrl).build();
        Response response = client.newCall(request).execute();
        // A package the server does not have is an error, not a package to install.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code());
        }
        long Length = response.body().contentLength();
        response.close();
        return Length;
    }

    /**
     * Runs as a Runnable on the executor. Passing itself lets downLoadFile tell whether it is
     * still the current task.
     */
    class MyThread extends Thread {
        @Override
        public void run() {
            super.run();
            downLoadFile(this);
        }
    }

    /**
     * Volatile, so a pool thread sees stop() clearing it without locking.
     */
    private volatile MyThread thread;


    /**
     * Does nothing while a task is current, so repeated calls never start two downloads. The
     * executor must already exist; showDownloadDialog creates it first.
     */
    public void start() {
        if (thread == null) {
            thread = new MyThread();
            isDown = true;
            executor.execute(thread);
        }
    }

    /**
     * Clearing isDown and thread makes a running task exit after its current read, even when start()
     * sets isDown again before that read returns. remove() only takes effect if the task is still
     * queued.
     */
    public void stop() {
        if (thread != null) {
            isDown = false;
            executor.remove(thread);
            thread = null;
        }
    }
}
