/*
 * Holds an integer status, fixed at construction, and a checked flag that setChecked can change
 * later.
 */
package com.daltenex.android.model;

public class StatusModel {

    int status;

    boolean isChecked;

    public StatusModel(int status, boolean isChecked) {
        this.status = status;
        this.isChecked = isChecked;
    }

    public int getStatus() {
        return status;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
