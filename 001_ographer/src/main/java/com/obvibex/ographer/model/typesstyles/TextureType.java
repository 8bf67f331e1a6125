package com.obvibex.ographer.model.typesstyles;

import com.obvibex.ographer.io.FileSaveLoad;
import com.obvibex.ographer.io.LoadImage;
import com.obvibex.ographer.ui.widget.WorldographerConfigMenuBar;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javafx.scene.image.Image;
import javafx.scene.paint.Color;

/**
 * A texture that shapes are painted with; width is the size of one copy of the image, in model
 * units (300 a tile).
 */
public class TextureType {
    /**
     * The built-in textures, from textures.txt, plus the user's, by name.
     */
    public static final Map<String, TextureType> ALL_TEXTURES = new LinkedHashMap<>();

    static {
        for (String[] row : FileSaveLoad.readDataFile("/com/obvibex/ographer/model/typesstyles/textures.txt"))
            ALL_TEXTURES.put(row[0], new TextureType(row[0], LoadImage.swatch(Color.web(row[1]), false), true, Integer.parseInt(row[2])));
    }

    private final String type;
    private Image icon;
    private int width;
    private boolean defaultAndUnchanged;

    public TextureType(String type, Image icon, boolean defaultAndUnchanged, int width) {
        this.type = type;
        this.icon = icon;
        this.defaultAndUnchanged = defaultAndUnchanged;
        this.width = width;
    }

    public String getType() {
        return type;
    }

    public Image getIcon() {
        return icon;
    }

    public void setIcon(Image icon) {
        this.icon = icon;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setDefaultAndUnchanged(boolean defaultAndUnchanged) {
        this.defaultAndUnchanged = defaultAndUnchanged;
    }

    /**
     * Adds one texture per image in the textures folder of the configuration folder.
     */
    public static void loadUserTextures(String configFolder) {
        WorldographerConfigMenuBar.loadTexturesRecurse(new File(configFolder, "textures"), 0);
    }
}
