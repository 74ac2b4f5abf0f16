/*
 * Holds one settings row. The two-argument constructor delegates with checked false, so a row
 * starts switched on only when built with the longer form or changed through setChecked; title and
 * type are fixed after construction.
 */
package com.qualaro.jdwldriver.model;

/** A row of the settings list: type "0" opens something, type "1" is a switch. */
public class MoreSetUp {
    private String title;
    private String type;
    private boolean checked;

    public MoreSetUp(String title, String type) {
        this(title, type, false);
    }

    public MoreSetUp(String title, String type, boolean checked) {
        this.title = title;
        this.type = type;
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
