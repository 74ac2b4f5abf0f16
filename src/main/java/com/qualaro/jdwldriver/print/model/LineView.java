/*
 * Fields come straight from a TemplateView row of kind Line.
 */
package com.qualaro.jdwldriver.print.model;

import com.qualaro.jdwldriver.print.enums.Line_TYPE;

/** 线条元素：直线、矩形或圆；PaintStyle 为 Paint.Style 的序号（0 实线/填充） */
public class LineView extends BaseView {
    /**
     * Rect and Circle have their own drawers; anything else draws a line.
     */
    public Line_TYPE Type = Line_TYPE.Line;
    public int StopX;
    public int StopY;
    public float StrokeWidth = 1f;
    public int PaintStyle;
    public int Color = 0xFF000000;
    public float Radius;
}
