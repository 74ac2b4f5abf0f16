package com.qualaro.jdwldriver.model;

import java.util.List;

/** One value of a date wheel (a year, month or day) with the values of the next wheel under it. */
public class WheelGroup {
    private String name;
    private List<WheelGroup> children;

    public WheelGroup(String name, List<WheelGroup> children) {
        this.name = name;
        this.children = children;
    }

    public String getName() {
        return name;
    }

    public List<WheelGroup> getChildren() {
        return children;
    }
}
