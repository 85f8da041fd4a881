package com.popup.menu.base.model.entity;

/**
 * One choice of a type menu: the id that the caller acts on and the name that the menu shows.
 */
public class AudioType {

    private final int id;
    private final String name;

    public AudioType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
