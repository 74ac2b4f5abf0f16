/*
 * Mutable entry with public fields and no checks; unset fields stay zero or null.
 */
package com.qualaro.jdwldriver.model;

import com.alibaba.fastjson.JSONObject;

/** 打印队列中的一条指令：模板类型、打印数据、起始标签号和份数 */
public class PrintCommand {
    public int Type;
    public JSONObject printData;
    public int FirstNum;
    public int Count;
    /** 0：排队，1：打印中，2：打印完成，3：打印失败 */
    public int State;
    public String Template;
}
