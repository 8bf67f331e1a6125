/*
 * Holds a layer's name, fixed at construction; layers are looked up by it.
 */
package com.obvibex.ographer.data;

public class MapLayer {
    private final String name;

    public MapLayer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
