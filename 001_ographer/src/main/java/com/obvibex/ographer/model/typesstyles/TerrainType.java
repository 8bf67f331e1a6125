package com.obvibex.ographer.model.typesstyles;

import com.obvibex.ographer.ui.widget.WorldographerConfigMenuBar;

import java.io.File;
import java.util.Map;

import javafx.scene.image.Image;
import javafx.scene.image.PixelReader;
import javafx.scene.paint.Color;

/**
 * A kind of terrain: its name, the colour it is drawn and matched with, and an optional image.
 */
public class TerrainType {
    private final String type;
    private final Color color;
    private final Image image;

    public TerrainType(String type, Color color, Image image) {
        this.type = type;
        this.color = color;
        this.image = image;
    }

    /**
     * A terrain type made from an image takes the image's average colour.
     */
    public TerrainType(String type, Image image) {
        this(type, averageColor(image), image);
    }

    public String getType() {
        return type;
    }

    public Color getColor() {
        return color;
    }

    public Image getImage() {
        return image;
    }

    private static Color averageColor(Image image) {
        PixelReader pr = image.getPixelReader();
        double r = 0, g = 0, b = 0, n = 0;
        for (int x = 0; x < (int) image.getWidth(); x++)
            for (int y = 0; y < (int) image.getHeight(); y++) {
                Color c = pr.getColor(x, y);
                // Transparent pixels do not count towards the colour.
                r += c.getRed() * c.getOpacity();
                g += c.getGreen() * c.getOpacity();
                b += c.getBlue() * c.getOpacity();
                n += c.getOpacity();
            }
        return n == 0 ? Color.TRANSPARENT : Color.color(r / n, g / n, b / n);
    }

    /**
     * Adds one terrain type per image in the terrain folder of the configuration folder.
     */
    public static void loadUserTerrain(Map<String, TerrainType> terrain, String configFolder) {
        WorldographerConfigMenuBar.loadImagesRecurse(new File(configFolder, "terrain"), 0,
                (name, image) -> terrain.put(name, new TerrainType(name, image)));
    }
}
