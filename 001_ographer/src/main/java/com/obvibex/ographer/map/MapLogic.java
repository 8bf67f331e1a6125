package com.obvibex.ographer.map;

import com.obvibex.ographer.data.MapObject;
import com.obvibex.ographer.data.ViewLevel;

import java.util.List;

import javafx.geometry.Point2D;

public class MapLogic {

    /**
     * Moves every object of the level by diff (a shape moves all its points) and drops the objects
     * that end outside 0..maxX x 0..maxY.
     */
    public static void adjustShapesLabelsFeatures(MapData mapData, ViewLevel shownLevel, Point2D diff, ViewLevel level, double maxX, double maxY) {
        List<MapObject> objects = mapData.getObjects(level);
        for (MapObject mo : objects)
            mo.move(diff);
        objects.removeIf(mo -> mo.getPosition().getX() < 0 || mo.getPosition().getX() > maxX
                || mo.getPosition().getY() < 0 || mo.getPosition().getY() > maxY);
    }
}
