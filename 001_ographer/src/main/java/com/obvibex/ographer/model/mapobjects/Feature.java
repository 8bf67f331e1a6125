package com.obvibex.ographer.model.mapobjects;

import com.obvibex.ographer.data.MapLayer;
import com.obvibex.ographer.data.MapObject;
import com.obvibex.ographer.io.FileSaveLoad;
import com.obvibex.ographer.io.LoadImage;
import com.obvibex.ographer.model.typesstyles.FeatureType;

import java.util.LinkedHashMap;
import java.util.Map;

import javafx.geometry.Point2D;
import javafx.scene.paint.Color;

/**
 * A feature placed on the map: its type's key and where it stands, in model coordinates.
 */
public class Feature extends MapObject {
    /**
     * The built-in feature types as loaded at start, plus the user's. featureTypes holds the same
     * types as the ones in use; configuring changes featureTypes only.
     */
    public static final Map<String, FeatureType> DEFAULT_FEATURES = loadBuiltInFeatures();
    public static final Map<String, FeatureType> featureTypes = new LinkedHashMap<>(DEFAULT_FEATURES);

    private final String type;
    private Point2D location;

    public Feature(String type, Point2D location, MapLayer layer) {
        super(layer);
        this.type = type;
        this.location = location;
    }

    public String getType() {
        return type;
    }

    @Override
    public Point2D getPosition() {
        return location;
    }

    @Override
    public void move(Point2D diff) {
        location = location.add(diff);
    }

    /**
     * Puts the built-in feature type back as shipped, in featureTypes and DEFAULT_FEATURES.
     * Returns null for a key that is not built in.
     */
    public static FeatureType restoreOneDefault(String key) {
        FeatureType ft = loadBuiltInFeatures().get(key);
        if (ft != null) {
            DEFAULT_FEATURES.put(key, ft);
            featureTypes.put(key, ft);
        }
        return ft;
    }

    /**
     * features.txt: key;colour of its mark;size as a fraction of a tile.
     */
    private static Map<String, FeatureType> loadBuiltInFeatures() {
        Map<String, FeatureType> features = new LinkedHashMap<>();
        for (String[] row : FileSaveLoad.readDataFile("/com/obvibex/ographer/model/typesstyles/features.txt")) {
            FeatureType ft = new FeatureType(row[0], LoadImage.swatch(Color.web(row[1]), true), true);
            ft.setIconSize(Double.parseDouble(row[2]));
            features.put(row[0], ft);
        }
        return features;
    }
}
