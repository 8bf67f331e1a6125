/*
 * Holds a feature kind's fixed name together with its icons and how the icon sits in a tile, all
 * of which can be changed after creation. loadUserFeatures turns each name and image found under
 * the user's features folder into a type and puts it in the map it is given.
 */
package com.obvibex.ographer.model.typesstyles;

import com.obvibex.ographer.ui.widget.WorldographerConfigMenuBar;

import java.io.File;
import java.util.Map;

import javafx.scene.image.Image;

/**
 * A kind of feature and how its icon is drawn. Size, height and offsets are fractions of a tile; a
 * negative height keeps the icon's proportions.
 */
public class FeatureType {
    /**
     * The key the feature maps store this type under.
     */
    private final String type;
    private Image icon;
    private Image alternateIcon;
    /**
     * 0.85 of a tile unless set; built-in types take theirs from features.txt.
     */
    private double iconSize = 0.85;
    /**
     * -1 means no height of its own, so the icon keeps its proportions.
     */
    private double iconHeight = -1;
    private double offsetX;
    private double offsetY;
    /**
     * Both loaders shown create their types with this set to true.
     */
    private boolean defaultAndUnchanged;

    public FeatureType(String type, Image icon, boolean defaultAndUnchanged) {
        this.type = type;
        this.icon = icon;
        this.defaultAndUnchanged = defaultAndUnchanged;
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

    public Image getAlternateIcon() {
        return alternateIcon;
    }

    public void setAlternateIcon(Image alternateIcon) {
        this.alternateIcon = alternateIcon;
    }

    public double getIconSize() {
        return iconSize;
    }

    public void setIconSize(double iconSize) {
        this.iconSize = iconSize;
    }

    public double getIconHeight() {
        return iconHeight;
    }

    public void setIconHeight(double iconHeight) {
        this.iconHeight = iconHeight;
    }

    public double getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(double offsetX) {
        this.offsetX = offsetX;
    }

    public double getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(double offsetY) {
        this.offsetY = offsetY;
    }

    public void setDefaultAndUnchanged(boolean defaultAndUnchanged) {
        this.defaultAndUnchanged = defaultAndUnchanged;
    }

    /**
     * Adds one feature type per image in the features folder of the configuration folder.
     */
    public static void loadUserFeatures(Map<String, FeatureType> features, String configFolder) {
        // The search starts at depth 0. A name already in the map, such as a built-in key, is
        // replaced by the user's image, and the new type is marked default and unchanged.
        WorldographerConfigMenuBar.loadImagesRecurse(new File(configFolder, "features"), 0,
                (name, image) -> features.put(name, new FeatureType(name, image, true)));
    }
}
