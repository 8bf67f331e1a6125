/*
 * Loads JavaFX images, either from classpath resources or as plain generated 32 by 32 swatches.
 * Resource lookups without a class go through the main UI class.
 */
package com.obvibex.ographer.io;

import com.obvibex.ographer.ui.Worldographer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import javafx.scene.image.Image;
import javafx.scene.image.WritableImage;
import javafx.scene.paint.Color;

public class LoadImage {
    /**
     * Class.getResourceAsStream resolves a path without a leading slash against the given class's
     * package. The stream is closed once the Image has read it.
     */
    public static Image image(Class clazz, String path) {
        try (InputStream stream = clazz.getResourceAsStream(path)) {
            return new Image(stream);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static Image image(String path) {
        return image(Worldographer.class, path);
    }

    /**
     * A 32 x 32 image of one colour, round or square, for the built-in types that ship with no
     * art.
     */
    public static Image swatch(Color color, boolean round) {
        WritableImage image = new WritableImage(32, 32);
        for (int x = 0; x < 32; x++)
            for (int y = 0; y < 32; y++)
                if (!round || (x - 15.5) * (x - 15.5) + (y - 15.5) * (y - 15.5) <= 256)
                    image.getPixelWriter().setColor(x, y, color);
        return image;
    }
}
