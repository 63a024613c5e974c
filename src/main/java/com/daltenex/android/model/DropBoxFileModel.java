/*
 * Holds a file entry's name, id and two path strings in public fields filled by the constructor;
 * toString returns only the name.
 */
package com.daltenex.android.model;

public class DropBoxFileModel {

    public String name;
    public String id;
    public String path_lower;
    public String path_display;

    public DropBoxFileModel(String name, String id, String path_lower, String path_display) {
        this.name = name;
        this.id = id;
        this.path_lower = path_lower;
        this.path_display = path_display;
    }

    @Override
    public String toString() {
        return name;
    }

}
