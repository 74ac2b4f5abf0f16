/*
 * Base of all template elements; drawing dispatches on the concrete subclass.
 */
package com.qualaro.jdwldriver.print.model;

/** 模板中的一个元素，坐标为像素 */
public class BaseView {
    public int StartX;
    public int StartY;
}
