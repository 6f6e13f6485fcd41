/*
 * Immutable pair of a drawable id and a name, set once in the constructor and read back through
 * two getters.
 */
package com.it.rtovehicleinfo.dto;

/**
 * One road-sign row: a drawable id (0 for a section header) and its name.
 */
public class Sign {
    private int image;
    private String name;

    public Sign(int image, String name) {
        this.image = image;
        this.name = name;
    }

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
