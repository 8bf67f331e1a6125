package com.obvibex.ographer.ui;

import com.obvibex.ographer.map.MapData;
import com.obvibex.ographer.model.mapobjects.Terrain;
import com.obvibex.ographer.undo.UndoRedoHandler;

import java.util.List;
import java.util.Map;

import javafx.geometry.Rectangle2D;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;
import javafx.util.Pair;

/**
 * The changes made to the map shown in a MapUI.
 */
public class MapController {
    private final MapUI mapUI;
    private final UndoRedoHandler undoRedoHandler = new UndoRedoHandler();

    public MapController(MapUI mapUI) {
        this.mapUI = mapUI;
    }

    public UndoRedoHandler getUndoRedoHandler() {
        return undoRedoHandler;
    }

    /**
     * Gives each tile of the shown level (only Blank ones with onlyBlanks) the terrain whose colour
     * is nearest the underlay pixel under the tile's centre. The underlay sits in MapData's trace
     * area, where MapUI.draw puts it; tiles outside it keep their terrain.
     */
    public void convertUnderlay(boolean onlyBlanks, List<Terrain> terrains) {
        // With no terrain chosen there is nothing to convert to.
        if (terrains.isEmpty())
            return;
        MapData mapData = mapUI.getMapData();
        Image image = mapData.getTrace().getImage();
        Rectangle2D area = mapData.getTraceArea();
        Terrain[][] t = mapData.getTerrain(mapUI.getViewLevel());
        for (int col = 0; col < t.length; col++) {
            for (int row = 0; row < t[col].length; row++) {
                if (onlyBlanks && !t[col][row].getTypeName().equals("Blank"))
                    continue;
                Pair<Double, Double> pt = mapData.getModelPtFromTerrain(col, row);
                int x = (int) Math.floor((pt.getKey() + 150 - area.getMinX()) / area.getWidth() * image.getWidth());
                int y = (int) Math.floor((pt.getValue() + 150 - area.getMinY()) / area.getHeight() * image.getHeight());
                if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight())
                    continue;
                Terrain nearest = nearestTerrain(image.getPixelReader().getColor(x, y), terrains);
                t[col][row] = new Terrain(nearest.getTypeName(), true);
            }
        }
    }

    /**
     * The terrain whose type's colour is nearest the colour, by distance in red, green and blue.
     */
    private static Terrain nearestTerrain(Color color, List<Terrain> terrains) {
        Terrain nearest = null;
        double best = Double.MAX_VALUE;
        for (Terrain terrain : terrains) {
            Color c = Terrain.terrainTypes.get(terrain.getTypeName()).getColor();
            double d = Math.pow(c.getRed() - color.getRed(), 2) + Math.pow(c.getGreen() - color.getGreen(), 2)
                    + Math.pow(c.getBlue() - color.getBlue(), 2);
            if (d < best) {
                best = d;
                nearest = terrain;
            }
        }
        return nearest;
    }

    /**
     * Renames each tile of the shown level whose type the table maps to a non-empty name; the
     * tile keeps its resources.
     */
    public void convertTerrainNames(Map<String, String> mapping) {
        Terrain[][] t = mapUI.getMapData().getTerrain(mapUI.getViewLevel());
        for (int col = 0; col < t.length; col++) {
            for (int row = 0; row < t[col].length; row++) {
                String name = mapping.get(t[col][row].getTypeName());
                if (name == null || name.isEmpty())
                    continue;
                Terrain renamed = new Terrain(name, false);
                t[col][row].getResources().forEach(renamed::setOneResource);
                t[col][row] = renamed;
            }
        }
    }
}
