package com.qualaro.jdwldriver.widget;

/** The account detail's earlier filter popup; the screen keeps only a field of this type. */
public class SelectPopWindow {
}
