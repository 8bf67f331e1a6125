package com.obvibex.ographer.model.mapobjects;

import com.obvibex.ographer.data.MapLayer;
import com.obvibex.ographer.data.MapObject;

import java.util.List;

import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.scene.shape.Polygon;
import javafx.scene.shape.Polyline;
import javafx.scene.shape.Shape;

/**
 * A shape placed on the map: a line (Polyline) or an area (Polygon) whose points are model
 * coordinates. Its stroke width is in tiles.
 */
public class MapShape extends MapObject {
    private final Shape shape;

    public MapShape(Shape shape, MapLayer layer) {
        super(layer);
        this.shape = shape;
    }

    public Shape getShape() {
        return shape;
    }

    /**
     * The points as x, y, x, y...
     */
    public List<Double> getPoints() {
        return shape instanceof Polygon ? ((Polygon) shape).getPoints() : ((Polyline) shape).getPoints();
    }

    /**
     * The middle of the shape's bounds.
     */
    @Override
    public Point2D getPosition() {
        Bounds bounds = shape.getBoundsInLocal();
        return new Point2D(bounds.getCenterX(), bounds.getCenterY());
    }

    @Override
    public void move(Point2D diff) {
        List<Double> points = getPoints();
        for (int i = 0; i + 1 < points.size(); i += 2) {
            points.set(i, points.get(i) + diff.getX());
            points.set(i + 1, points.get(i + 1) + diff.getY());
        }
    }
}
