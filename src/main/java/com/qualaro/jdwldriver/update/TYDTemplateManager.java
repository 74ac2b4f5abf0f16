/*
 * Downloads a named print template (.tyd) from the server's PrintModel folder into
 * ConstValues.RootPath on a background thread. Once the stream ends, it registers the file through
 * SqliteDBAcces and stores Template_Version under a per-template preference key. checkUpdateInfo
 * just starts that thread, with no dialog; the thread reports only by posting message codes, and
 * mHandler runs installTemplate and the toasts on the thread that created the manager. Callers set
 * Template_Version before the download ends, because it is read at install time. The static gzip
 * helpers compress or expand a single file and don't take part in the download.
 */
package com.qualaro.jdwldriver.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.qualaro.jdwldriver.utils.ConstValues;
import com.qualaro.jdwldriver.utils.SqliteDBAcces;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class TYDTemplateManager {
    /**
     * Version recorded after a successful install; zero unless the caller sets it.
     */
    public  int Template_Version = 0;
    private static final int DOWN_UPDATE = 11;
    private static final int DOWN_OVER = 12;
    private static final int DOWN_OVER_ERROR = 13;
    private Context mContext;
    private String templateUrl = "";
    private String saveFileName = ConstValues.TYDTemplatePath + ".rar";
    private int progress;
    private boolean interceptFlag = false;
    private String TemplateName = "TYDTemplate";

    /**
     * Bound to the creating thread's Looper by the no-argument constructor. DOWN_UPDATE is posted
     * on every read, but its case does nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    break;
                case DOWN_OVER:
                    installTemplate();
                    break;
                case DOWN_OVER_ERROR:
                    Toast.makeText(mContext, "下载文件出错！", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    public TYDTemplateManager(Context context, String TempldateName) {
        this.mContext = context;
        TemplateName = TempldateName;
        templateUrl = ConstValues.WT_URL_root + "/PrintModel/" + TempldateName + ".tyd";
    }

    /**
     * Builds the same URL as the two-argument constructor, but URL-encodes the file-name part. For
     * example, the name "A B" becomes .../PrintModel/A+B.tyd, because URLEncoder turns spaces into
     * plus signs.
     */
    public TYDTemplateManager(Context context, String printerName, String TempldateName) {
        this.mContext = context;
        TemplateName = TempldateName;
        templateUrl = ConstValues.WT_URL_root + "/PrintModel/" + TempldateName + ".tyd";

        String fileName = templateUrl.substring(templateUrl.lastIndexOf("/") + 1);
        try {
            templateUrl = templateUrl.substring(0, templateUrl.lastIndexOf("/")) + "/" + URLEncoder.encode(fileName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call starts another download thread.
     */
    public void checkUpdateInfo() {
        showNoticeDialog();
    }

    private void showNoticeDialog() {
        showDownloadDialog();
    }

    private void showDownloadDialog() {
        downloadTemplate();
    }

    /**
     * Decompresses the whole gzip file into ungizp through a 1,024,000-byte buffer. The source is
     * deleted only after the copy finishes; on failure the compressed file stays and false is
     * returned.
     */
    public static boolean ungzipFile(File gizpFile, File ungizp) {
        FileInputStream fin;
        boolean isSuccess = false;
        try {
            fin = new FileInputStream(gizpFile);
            FileOutputStream fout = null;
            try {
                fout = new FileOutputStream(ungizp);
                GZIPInputStream gzin = new GZIPInputStream(fin);
                byte[] buf = new byte[1024 * 1000];
                int num;
                while ((num = gzin.read(buf)) != -1) {
                    fout.write(buf, 0, num);
                }
                fout.flush();
                gzin.close();
                fout.close();
                fin.close();
                isSuccess = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fout != null) {
                    fout.close();
                }
                fin.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        if (isSuccess) {
            gizpFile.delete();
        }

        return isSuccess;
    }

    /**
     * Compresses file into gzipFile. Errors are only printed, so callers can't tell success from
     * failure.
     */
    public static void gzipFile(File file, File gzipFile) {
        byte[] buf = new byte[1024000];
        FileInputStream fin;
        FileOutputStream fout;
        try {
            fin = new FileInputStream(file);
            fout = new FileOutputStream(gzipFile);
            GZIPOutputStream gzout = new GZIPOutputStream(fout);
            int num;
            while ((num = fin.read(buf)) != -1) {
                gzout.write(buf, 0, num);
            }
            gzout.flush();
            gzout.close();
            fout.close();
            fin.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Thread downLoadThread;

    /**
     * Each call starts a new thread running mDownTemplateRunnable.
     */
    private void downloadTemplate() {
        downLoadThread = new Thread(mDownTemplateRunnable);
        downLoadThread.start();
    }

    private Runnable mDownTemplateRunnable = new Runnable() {
        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream ins = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(templateUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // May be -1 when the server sends no length; it only feeds the progress value.
                int length = conn.getContentLength();
                ins = conn.getInputStream();
                File rootDir = new File(ConstValues.RootPath);
                if (!rootDir.exists()) {
                    rootDir.mkdir();
                }
                //下载到本地存放位置
                saveFileName = String.format("%s/%s.tyd", ConstValues.RootPath, TemplateName);
                File file = new File(saveFileName);
                fos = new FileOutputStream(file);
                int count = 0;
                byte[] buf = new byte[1024];
                while (true) {
                    // The loop ends on end of stream or when interceptFlag is set. DOWN_OVER is
                    // posted in both cases, and installTemplate then checks whether the file exists.
                    int numread = ins.read(buf);
                    count += numread;
                    // Example: 512 of 2048 bytes gives 25.
                    progress = (int) (((float) count / length) * 100);
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    if (numread <= 0) {
                        break;
                    }
                    fos.write(buf, 0, numread);
                    if (interceptFlag) {
                        break;
                    }
                }
                fos.close();
                ins.close();
                // Posted after the loop ends. A bad URL or an I/O failure posts DOWN_OVER_ERROR
                // instead, so installTemplate does not run after an exception.
                mHandler.sendEmptyMessage(DOWN_OVER);

            } catch (MalformedURLException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWN_OVER_ERROR);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWN_OVER_ERROR);
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (ins != null) {
                        ins.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    };

    /**
     * Runs on the handler thread after DOWN_OVER. For the default name TYDTemplate it checks
     * ConstValues.TYDTemplatePath and saves the version under tyd_template_version. Any other name
     * checks RootPath/<name>.tyd and saves under <name>_VER. A missing file shows a failure toast
     * and leaves the stored version unchanged.
     */
    private void installTemplate() {
        if (TemplateName.equals("TYDTemplate")) {
            File templateFile = new File(ConstValues.TYDTemplatePath);
            if (!templateFile.exists()) {
                Toast.makeText(mContext, String.format("下载%s模板失败!", "托运单"), Toast.LENGTH_SHORT).show();
                return;
            }
            SqliteDBAcces.DeleteOldData(templateFile.getAbsolutePath());
            Toast.makeText(mContext, String.format("下载%s模板成功!", "托运单"), Toast.LENGTH_SHORT).show();
            ConstValues.SaveValue(mContext, "tyd_template_version", Template_Version);
        } else {
            File templateFile = new File(String.format("%s/%s.tyd", ConstValues.RootPath, TemplateName));
            if (!templateFile.exists()) {
                Toast.makeText(mContext, String.format("下载%s模板失败!", TemplateName), Toast.LENGTH_SHORT).show();
                return;
            }
            SqliteDBAcces.DeleteOldData(templateFile.getAbsolutePath());
            Toast.makeText(mContext, String.format("下载%s模板成功!", TemplateName), Toast.LENGTH_SHORT).show();
            ConstValues.SaveValue(mContext, TemplateName + "_VER", Template_Version);
        }

    }
}
