/*
 * Binds a template to one JSON record: the resolve hooks that DrawBaseUtils calls look fields up
 * in valueMap, so setValueMap must run before drawing. Bitmap printers call CreateBitmap, then
 * drawColor, then RestView, which draws every element and publishes the bitmap. Command printers
 * set a DrawListener and call OnDrawCallBack instead, and receive each element with its database
 * content filled in.
 */
package com.qualaro.jdwldriver.print.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.jdwldriver.print.enums.Picture_TYPE;
import com.qualaro.jdwldriver.print.model.BaseView;
import com.qualaro.jdwldriver.print.model.LabelView;
import com.qualaro.jdwldriver.print.model.LineView;
import com.qualaro.jdwldriver.print.model.PictureView;
import com.qualaro.jdwldriver.print.model.ViewManger;

import java.util.Collections;
import java.util.List;

/**
 * 单据模板的绘制：取值来自一条打印数据（运单的字段）。RestView 把整张单据画成位图
 * （ViewManger.bitmap），OnDrawCallBack 把每个元素交给 DrawListener（指令式打印机）。
 */
public class DrawUtils extends DrawBaseUtils {
    /**
     * Never null: setValueMap replaces a null argument with an empty object, so lookups simply
     * miss.
     */
    protected JSONObject valueMap = new JSONObject();
    private DrawListener drawListener;

    public DrawUtils(ViewManger viewManager) {
        super(viewManager);
    }

    public void setValueMap(JSONObject valueMap) {
        this.valueMap = valueMap == null ? new JSONObject() : valueMap;
    }

    public void setOnDrawLintener(DrawListener listener) {
        this.drawListener = listener;
    }

    @Override
    protected String resolveValue(String fieldName) {
        // The key is trimmed before lookup; a missing key or a JSON null gives "", so the label
        // prints blank.
        String value = valueMap.getString(fieldName.trim());
        return value == null ? "" : value;
    }

    @Override
    protected String resolveFieldValue(String fieldName) {
        // For a single record, plain lookups and field lookups are the same.
        return resolveValue(fieldName);
    }

    /** 统计式（Sum(x)、x*y ...）：一条数据即一行 */
    @Override
    protected String resolveStatisticValue(String fieldName) {
        // The record is wrapped as a one-row list, so Sum(x) equals x and Count(...) is 1.
        return DrawTableUtils.statistic(this, fieldName, Collections.singletonList(valueMap));
    }

    /** 图片字段（如签名 Signpic）为 Base64 文本 */
    @Override
    protected byte[] loadImageData(String imageParam) {
        // imageParam names the record field that holds the picture, not the picture itself.
        String value = resolveValue(imageParam);
        // An empty field or text that isn't valid Base64 gives null rather than an exception.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return Base64.decode(value, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** 按模板画出整张单据，结果放在 ViewManger.bitmap */
    @Override
    public void RestView() {
        // Creates a canvas only when none exists, so a canvas the caller already made and filled
        // with a background is kept.
        if (canvas == null) {
            CreateBitmap();
        }
        drawViews(views);
        // Stored on the template so printers can read it from the ViewManger after the call.
        viewManager.bitmap = bitmap;
    }

    /** 在当前画布上画出一组元素 */
    protected void drawViews(List<BaseView> views) {
        // List order is paint order; a BaseView of any other subclass is skipped.
        for (BaseView view : views) {
            if (view instanceof LabelView) {
                drawText((LabelView) view);
            } else if (view instanceof LineView) {
                LineView line = (LineView) view;
                switch (line.Type) {
                    case Rect:
                        drawRect(line);
                        break;
                    case Circle:
                        drawCircle(line);
                        break;
                    default:
                        drawLineView(line);
                        break;
                }
            } else if (view instanceof PictureView) {
                DrawImage((PictureView) view);
            }
        }
    }

    /** 逐个元素回调 DrawListener（内容已按打印数据取值），最后 FinishDraw */
    public void OnDrawCallBack() {
        if (drawListener == null) {
            return;
        }
        for (BaseView view : views) {
            if (view instanceof LabelView) {
                LabelView label = (LabelView) view;
                // Content is resolved in place on the shared LabelView, so the template keeps the
                // last record's text. With IsToUpper the text is then passed through
                // MoneyUtil.toChinese.
                if (label.IsDBField == 1) {
                    resolveLabelContent(label);
                    if (label.IsToUpper == 1) {
                        label.Content = MoneyUtil.toChinese(label.Content);
                    }
                }
                drawListener.DrawString(label);
            } else if (view instanceof LineView) {
                LineView line = (LineView) view;
                switch (line.Type) {
                    case Rect:
                        drawListener.DrawRect(line);
                        break;
                    case Circle:
                        drawListener.DrawCircle(line);
                        break;
                    default:
                        drawListener.DrawLine(line);
                        break;
                }
            } else if (view instanceof PictureView) {
                callBackPicture((PictureView) view);
            }
        }
        // Runs even when views is empty, so a set listener always gets exactly one closing call.
        drawListener.FinishDraw();
    }

    private void callBackPicture(PictureView view) {
        String content = view.Content;
        if (view.Type == Picture_TYPE.Image) {
            // A Content containing SIGNPIC, in any letter case, loads the record's Signpic field
            // instead of the stored bytes.
            byte[] data = !TextUtils.isEmpty(view.Content) && view.Content.toUpperCase().contains("SIGNPIC")
                    ? loadImageData("Signpic") : view.ImageData;
            Bitmap bmp = getBitmapFromByte(data, view.Width, view.Height);
            // An image that yields no bitmap is skipped, and the listener gets no call for it.
            if (bmp != null) {
                drawListener.DrawImage(bmp, view.StartX, view.StartY, view.Width, view.Height, view.Angle.ordinal());
            }
            return;
        }
        // fillPictureContent writes the code text into Content; the original saved above is
        // restored after the callback, so the template can be reused for the next record.
        fillPictureContent(view);
        if (view.Type == Picture_TYPE.QRCode) {
            drawListener.DrawQRCode(view.Content, view.StartX, view.StartY, view.Width, view.Height);
        } else {
            drawListener.DrawBankCode(view.Content, view.StartX, view.StartY, view.Width, view.Height, view.Angle.ordinal());
        }
        view.Content = content;
    }
}
