package com.daltenex.android.model;

/**
 * One drawer row: its title and the drawable resource id of its icon.
 */
public class DrawerPogo {

    private String name;
    private int id;

    public DrawerPogo(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
