/*
 * Contract for printers that take drawing commands rather than a bitmap. OnDrawCallBack calls one
 * method per element in template order, then calls FinishDraw once.
 */
package com.qualaro.jdwldriver.print.utils;

import android.graphics.Bitmap;

import com.qualaro.jdwldriver.print.model.LabelView;
import com.qualaro.jdwldriver.print.model.LineView;

/** 按元素逐项绘制（指令式打印机）：DrawUtils.OnDrawCallBack 对每个元素回调一次，最后 FinishDraw */
public interface DrawListener {
    void DrawString(LabelView label);

    void DrawLine(LineView lineView);

    void DrawRect(LineView lineView);

    void DrawCircle(LineView lineView);

    void DrawBankCode(String msg, int x, int y, int width, int height, int angle);

    void DrawQRCode(String info, int X, int Y, int width, int height);

    /**
     * rotation, like angle in DrawBankCode, is the Rotate_TYPE ordinal from 0 to 3.
     */
    void DrawImage(Bitmap bmp, int X, int Y, int width, int height, int rotation);

    void FinishDraw();
}
