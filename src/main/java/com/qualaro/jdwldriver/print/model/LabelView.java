/*
 * These defaults matter only for labels built in code, because readViews sets every field from its
 * row.
 */
package com.qualaro.jdwldriver.print.model;

import com.qualaro.jdwldriver.print.enums.Font_TYPE;
import com.qualaro.jdwldriver.print.enums.Function_TYPE;

/** 文本元素：固定文字，或按 DBFieldName 从打印数据取值（IsDBField==1）；StartY 为基线 */
public class LabelView extends BaseView {
    /**
     * OnDrawCallBack may overwrite this in place when the label is a database field.
     */
    public String Content = "";
    public String DBFieldName = "";
    public Function_TYPE FunctionType = Function_TYPE.默认;
    public int IsDBField;
    public int IsNumber;
    public String Format = "";
    public int IsToUpper;
    public float TextSize = 24f;
    /**
     * Packed ARGB; the default is opaque black.
     */
    public int Color = 0xFF000000;
    public Font_TYPE TextTypeface = Font_TYPE.Regular;
    public int Angle;
    public int MaxWidth;
}
