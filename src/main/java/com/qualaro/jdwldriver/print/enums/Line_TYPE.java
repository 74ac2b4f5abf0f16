/*
 * Read by name from the Type column; drawing defaults to Line otherwise.
 */
package com.qualaro.jdwldriver.print.enums;

/** 线条元素的种类：直线、矩形、圆 */
public enum Line_TYPE {
    Line, Rect, Circle
}
