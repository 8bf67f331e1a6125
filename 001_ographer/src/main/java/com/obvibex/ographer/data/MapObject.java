package com.obvibex.ographer.data;

import javafx.geometry.Point2D;

/**
 * Base of the objects placed on a map level, in model coordinates (300 a tile).
 */
public abstract class MapObject {
    protected MapLayer layer;

    protected MapObject(MapLayer layer) {
        this.layer = layer;
    }

    public MapLayer getLayer() {
        return layer;
    }

    /**
     * The point that decides whether the object lies on the map.
     */
    public abstract Point2D getPosition();

    public abstract void move(Point2D diff);

    /**
     * The factor that turns a model coordinate of the from level into one of the to level. Going
     * down multiplies the factors of the levels passed, going up divides by them. Levels outside
     * World to Province convert by 1.
     */
    public static double getConversionFactor(ViewLevel to, ViewLevel from, double continentFactor, double kingdomFactor, double provinceFactor) {
        if (to.ordinal() > ViewLevel.PROVINCE.ordinal() || from.ordinal() > ViewLevel.PROVINCE.ordinal())
            return 1;
        return depthFactor(to, continentFactor, kingdomFactor, provinceFactor) / depthFactor(from, continentFactor, kingdomFactor, provinceFactor);
    }

    private static double depthFactor(ViewLevel vl, double continentFactor, double kingdomFactor, double provinceFactor) {
        switch (vl) {
            case PROVINCE:
                return continentFactor * kingdomFactor * provinceFactor;
            case KINGDOM:
                return continentFactor * kingdomFactor;
            case CONTINENT:
                return continentFactor;
            default: //WORLD
                return 1;
        }
    }
}
