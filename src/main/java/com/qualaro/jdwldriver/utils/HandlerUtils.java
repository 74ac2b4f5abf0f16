package com.qualaro.jdwldriver.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.qualaro.jdwldriver.widget.CustomProgressDialog;

/**
 * A screen's messages from any thread: the progress dialog, error and short messages (toasts),
 * and refresh requests delivered to its {@link RefreshCallBack} on the main thread.
 */
public class HandlerUtils {

    /** The screen (or control) that receives the refresh requests. */
    public interface RefreshCallBack {
        void OnRefreshData(int what);
    }

    private final Context mContext;
    private RefreshCallBack mRefreshCallBack;

    private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (mRefreshCallBack != null) {
                mRefreshCallBack.OnRefreshData(msg.what);
            }
            return true;
        }
    });

    public HandlerUtils(Context context) {
        mContext = context;
    }

    public void setOnRefreshCallBack(RefreshCallBack callBack) {
        mRefreshCallBack = callBack;
    }

    public Handler getHandler() {
        return mHandler;
    }

    /** Asks for OnRefreshData(what) on the main thread. */
    public void RefreshData(int what) {
        mHandler.sendEmptyMessage(what);
    }

    /** Shows the progress dialog; a second call while it shows keeps the one dialog. */
    public void SHOWPROGRESSDIALOG() {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                    CustomProgressDialog.startLoading(mContext);
                }
            }
        });
    }

    public void setMessage(final String message) {
        onMain(new Runnable() {
            @Override
            public void run() {
                CustomProgressDialog.setLoadingMessage(message);
            }
        });
    }

    public void CloseProgressDialog() {
        onMain(new Runnable() {
            @Override
            public void run() {
                CustomProgressDialog.stopLoading();
            }
        });
    }

    public void ShowError(String error) {
        toast(error, Toast.LENGTH_LONG);
    }

    public void ShowToase(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    private void toast(final String text, final int duration) {
        onMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, text, duration).show();
            }
        });
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }
}
