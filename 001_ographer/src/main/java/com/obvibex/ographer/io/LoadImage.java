package com.obvibex.ographer.io;

import com.obvibex.ographer.ui.Worldographer;

import java.io.InputStream;

import javafx.scene.image.Image;

public class LoadImage {
    /**
     * The path is resolved against the given class, so a relative path is looked up in that
     * class's package.
     */
    public static Image image(Class clazz, String path) {
        InputStream stream = clazz.getResourceAsStream(path);
        return new Image(stream);
    }

    public static Image image(String path) {
        InputStream stream = Worldographer.class.getResourceAsStream(path);
        return new Image(stream);
    }
}
