package com.obvibex.ographer.map;

import com.obvibex.ographer.data.HexOrientation;
import com.obvibex.ographer.data.MapLayer;
import com.obvibex.ographer.data.MapObject;
import com.obvibex.ographer.data.ViewLevel;
import com.obvibex.ographer.model.mapobjects.Terrain;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javafx.geometry.Rectangle2D;
import javafx.scene.image.Image;
import javafx.util.Pair;

/**
 * One map: the terrain and the objects of each of its levels, its layers, the view factors
 * between the levels, the trace underlay and the notes. Terrain arrays are [column][row]; model
 * coordinates are 300 a tile, and staggered hexes advance 225 along the stagger axis.
 */
public class MapData {
    private final Map<ViewLevel, Terrain[][]> terrain = new EnumMap<>(ViewLevel.class);
    private final Map<ViewLevel, List<MapObject>> objects = new EnumMap<>(ViewLevel.class);
    private final List<MapLayer> mapLayers = new ArrayList<>();
    private final View view = new View();
    private final Trace trace = new Trace();
    private final List<String> notes = new ArrayList<>();
    private final HexOrientation tileOrientation;
    private final double tileWidth;
    private final double tileHeight;

    public MapData(MapDataSetup setup) {
        tileOrientation = setup.orientation;
        tileWidth = setup.tileWidth;
        tileHeight = setup.tileHeight;
        Terrain[][] t = new Terrain[setup.columns][setup.rows];
        for (Terrain[] column : t)
            for (int y = 0; y < column.length; y++)
                column[y] = new Terrain(setup.fillTerrain, true);
        terrain.put(setup.viewLevel, t);
        for (String name : new String[]{"Labels", "Features", "Shapes", "Terrain"})
            mapLayers.add(new MapLayer(name));
    }

    /**
     * Null where the level does not exist.
     */
    public Terrain[][] getTerrain(ViewLevel viewLevel) {
        return terrain.get(viewLevel);
    }

    /**
     * Null deletes the level with its objects.
     */
    public void setTerrain(Terrain[][] t, ViewLevel viewLevel) {
        if (t == null) {
            terrain.remove(viewLevel);
            objects.remove(viewLevel);
        } else {
            terrain.put(viewLevel, t);
        }
    }

    /**
     * The live list of the level's objects.
     */
    public List<MapObject> getObjects(ViewLevel viewLevel) {
        return objects.computeIfAbsent(viewLevel, vl -> new ArrayList<>());
    }

    /**
     * The top left of the tile's box in model coordinates.
     */
    public Pair<Double, Double> getModelPtFromTerrain(int col, int row) {
        if (tileOrientation == HexOrientation.COLUMNS)
            return new Pair<>(col * 225.0, row * 300.0 + (col % 2 != 0 ? 150 : 0));
        if (tileOrientation == HexOrientation.ROWS)
            return new Pair<>(col * 300.0 + (row % 2 != 0 ? 150 : 0), row * 225.0);
        return new Pair<>(col * 300.0, row * 300.0);
    }

    public double getTileWidth() {
        return tileWidth;
    }

    public double getTileHeight() {
        return tileHeight;
    }

    public HexOrientation getTileOrientation() {
        return tileOrientation;
    }

    public View getView() {
        return view;
    }

    public Trace getTrace() {
        return trace;
    }

    /**
     * Where the trace image lies in model coordinates: a tile is 225 along the stagger axis and
     * 300 otherwise.
     */
    public Rectangle2D getTraceArea() {
        double unitX = tileOrientation == HexOrientation.COLUMNS ? 225 : 300;
        double unitY = tileOrientation == HexOrientation.ROWS ? 225 : 300;
        return new Rectangle2D(trace.getTopLeftX() * unitX, trace.getTopLeftY() * unitY,
                trace.getWidth() * 100 * unitX, trace.getHeight() * 100 * unitY);
    }

    public List<String> getNotes() {
        return notes;
    }

    public MapLayer getMapLayer(String name) {
        for (MapLayer layer : mapLayers)
            if (layer.getName().equals(name))
                return layer;
        return null;
    }

    public List<MapLayer> getMapLayers() {
        return mapLayers;
    }

    /**
     * How many tiles across one tile of the level above becomes at each level; 0 until the level
     * is made from its parent.
     */
    public static class View {
        private int continentFactor;
        private int kingdomFactor;
        private int provinceFactor;

        public int getContinentFactor() {
            return continentFactor;
        }

        public void setContinentFactor(int continentFactor) {
            this.continentFactor = continentFactor;
        }

        public int getKingdomFactor() {
            return kingdomFactor;
        }

        public void setKingdomFactor(int kingdomFactor) {
            this.kingdomFactor = kingdomFactor;
        }

        public int getProvinceFactor() {
            return provinceFactor;
        }

        public void setProvinceFactor(int provinceFactor) {
            this.provinceFactor = provinceFactor;
        }
    }

    /**
     * The underlay image traced over. Top left is in tiles; width and height are tiles / 100.
     */
    public static class Trace {
        private Image image;
        private String imageFileName;
        private double opacity = 0.5;
        private double topLeftX;
        private double topLeftY;
        private double width = 0.1;
        private double height = 0.1;

        public Image getImage() {
            return image;
        }

        public void setImage(Image image) {
            this.image = image;
        }

        public void setImageFileName(String imageFileName) {
            this.imageFileName = imageFileName;
        }

        public double getOpacity() {
            return opacity;
        }

        public void setOpacity(double opacity) {
            this.opacity = opacity;
        }

        public double getTopLeftX() {
            return topLeftX;
        }

        public void setTopLeftX(double topLeftX) {
            this.topLeftX = topLeftX;
        }

        public double getTopLeftY() {
            return topLeftY;
        }

        public void setTopLeftY(double topLeftY) {
            this.topLeftY = topLeftY;
        }

        public double getWidth() {
            return width;
        }

        public void setWidth(double width) {
            this.width = width;
        }

        public double getHeight() {
            return height;
        }

        public void setHeight(double height) {
            this.height = height;
        }
    }
}
