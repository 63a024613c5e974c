/*
 * Holds one named entry with an id and two path strings, and displays itself by name.
 */
package com.daltenex.android.model;

import java.util.List;

public class ClientNameDropBox {

    public String name;
    public String id;
    public String path_lower;
    public String path_display;

    List<DropBoxMatterPogo> matterDropBoxPogoList;
    public ClientNameDropBox(String name, String id, String path_lower, String path_display) {
        this.name = name;
        this.id = id;
        this.path_lower = path_lower;
        this.path_display = path_display;
    }

    /**
     * Returns the name, so list widgets that render items through toString, such as ArrayAdapter,
     * show the name, or null when it is null.
     */
    @Override
    public String toString() {
        return name;
    }
}
