package com.daltenex.android.model;

/**
 * A Dropbox group folder. The fields follow the naming of the Dropbox API; toString returns the
 * name, which the spinner shows for the chosen item.
 */
public class GroupDropBoxPogo {

    public String name;
    public String id;
    public String path_lower;
    public String path_display;

    public GroupDropBoxPogo(String name, String id, String path_lower, String path_display) {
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
