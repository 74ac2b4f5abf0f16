/*
 * Holds one template's page data as read from a .tyd file. Drawing code writes the rendered page
 * into bitmap and printers read it back, so bitmap means nothing until a draw has run.
 */
package com.qualaro.jdwldriver.print.model;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.qualaro.jdwldriver.print.enums.Paper_TYPE;

import java.util.ArrayList;

/** 一个打印模板：页面尺寸（像素）、方向、纸张和元素；bitmap 为绘制结果 */
public class ViewManger {
    public String Name = "";
    public String Printer = "";
    public int Width;
    public int Height;
    public int Direction;
    public Paper_TYPE Paper = Paper_TYPE.连续纸;
    public int MarkLabelSize;
    public String Companyid = "";
    public ArrayList<BaseView> mView = new ArrayList<>();
    public Bitmap bitmap;

    /** 将绘制结果顺时针旋转 90 度（宽高互换） */
    public void RotateBitmap() {
        // Before any draw, bitmap is null and nothing happens.
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        // Replaces bitmap with a new rotated copy, so width and height swap.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
