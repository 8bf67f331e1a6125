package com.obvibex.ographer.task;

import com.obvibex.ographer.data.HexOrientation;
import com.obvibex.ographer.data.MapObject;
import com.obvibex.ographer.data.ViewLevel;
import com.obvibex.ographer.map.MapData;
import com.obvibex.ographer.model.mapobjects.Feature;
import com.obvibex.ographer.model.mapobjects.MapShape;
import com.obvibex.ographer.model.mapobjects.Terrain;
import com.obvibex.ographer.model.typesstyles.TextureType;
import com.obvibex.ographer.ui.MapUI;
import com.obvibex.ographer.ui.Worldographer;
import com.obvibex.ographer.undo.UndoActionGroup;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.geometry.Point2D;
import javafx.scene.paint.Color;
import javafx.scene.paint.ImagePattern;
import javafx.scene.shape.Polyline;
import javafx.util.Pair;

/**
 * Adds generated content to the World level. Of its flags only rivers is done: riversNumber
 * rivers per 10,000 World tiles (rounded to the nearest whole number), each from a hills or
 * mountain tile downhill to the nearest water it can reach so, as Features or as a line shape.
 * The objects are built here on the task's thread and added to the World level on the FX thread,
 * which is the one that draws them; they go into the undo group as well.
 */
public class GenerateEmpiresTask extends Task<Void> {
    private final boolean rivers;
    private final Worldographer worldographer;
    private final MapUI mapUI;
    private final UndoActionGroup undoActionGroup;
    private final int riversNumber;
    private final String riversType;
    private final Random random;
    /**
     * The Shapes toolbox's colour and width when the task was made, read here on the FX thread.
     */
    private final Color shapeColor;
    private final double strokeWidth;

    public GenerateEmpiresTask(boolean empires, boolean rivers, boolean roads, boolean coasts, boolean names,
                               Worldographer worldographer, MapUI mapUI,
                               Object unused8, UndoActionGroup undoActionGroup, String unused10,
                               boolean unused11, int riversNumber, String riversType,
                               int unused14, Object unused15, boolean unused16, List<String> notes,
                               int unused18, Random random,
                               int unused20, int unused21, boolean unused22, boolean unused23, boolean unused24, boolean unused25,
                               Object unused26, Object unused27, int unused28) {
        this.rivers = rivers;
        this.worldographer = worldographer;
        this.mapUI = mapUI;
        this.undoActionGroup = undoActionGroup;
        this.riversNumber = riversNumber;
        this.riversType = riversType;
        this.random = random;
        this.shapeColor = worldographer.shapesToolbox.shapeColorPicker.getColorPicker().getValue();
        this.strokeWidth = worldographer.shapesToolbox.strokeWidthSpinner.getValue() / 100;
    }

    @Override
    protected Void call() {
        if (rivers)
            generateRivers();
        return null;
    }

    private void generateRivers() {
        MapData mapData = mapUI.getMapData();
        Terrain[][] t = mapData.getTerrain(ViewLevel.WORLD);
        int cols = t.length;
        int rows = t[0].length;
        long wanted = Math.round(riversNumber * cols * (rows / 10000.0));
        status("Generating " + wanted + " rivers...");

        // Steps from water to each tile going only uphill or level, so that a tile with a distance
        // has a path to water that never climbs.
        int[][] distance = new int[cols][rows];
        ArrayDeque<int[]> queue = new ArrayDeque<>();
        List<int[]> starts = new ArrayList<>();
        for (int col = 0; col < cols; col++) {
            Arrays.fill(distance[col], Integer.MAX_VALUE);
            for (int row = 0; row < rows; row++) {
                int height = height(t[col][row]);
                if (height == 0) {
                    distance[col][row] = 0;
                    queue.add(new int[]{col, row});
                } else if (height >= 2) {
                    starts.add(new int[]{col, row});
                }
            }
        }
        while (!queue.isEmpty()) {
            int[] tile = queue.poll();
            for (int[] n : neighbours(mapData.getTileOrientation(), tile[0], tile[1], cols, rows)) {
                if (distance[n[0]][n[1]] == Integer.MAX_VALUE && height(t[n[0]][n[1]]) >= height(t[tile[0]][tile[1]])) {
                    distance[n[0]][n[1]] = distance[tile[0]][tile[1]] + 1;
                    queue.add(n);
                }
            }
        }

        List<MapObject> added = new ArrayList<>();
        int riversAdded = 0;
        Collections.shuffle(starts, random);
        for (int[] start : starts) {
            if (riversAdded == wanted)
                break;
            // A river that cannot reach water is not added.
            if (distance[start[0]][start[1]] == Integer.MAX_VALUE)
                continue;
            List<int[]> path = new ArrayList<>();
            path.add(start);
            int[] tile = start;
            while (distance[tile[0]][tile[1]] > 0) {
                // Towards the water: a random one of the neighbours one step nearer, none higher.
                List<int[]> next = new ArrayList<>();
                for (int[] n : neighbours(mapData.getTileOrientation(), tile[0], tile[1], cols, rows))
                    if (distance[n[0]][n[1]] == distance[tile[0]][tile[1]] - 1 && height(t[n[0]][n[1]]) <= height(t[tile[0]][tile[1]]))
                        next.add(n);
                tile = next.get(random.nextInt(next.size()));
                path.add(tile);
            }
            added.addAll(river(mapData, path));
            riversAdded++;
            status("Generating rivers: " + riversAdded + " of " + wanted + " added.");
        }
        added.forEach(undoActionGroup::add);
        int done = riversAdded;
        Platform.runLater(() -> {
            mapData.getObjects(ViewLevel.WORLD).addAll(added);
            worldographer.addStatus("Rivers generated: " + done + " of " + wanted + ".");
        });
    }

    /**
     * The river along the path as the chosen type: one Feature per tile, or one line through the
     * tile centres.
     */
    private List<MapObject> river(MapData mapData, List<int[]> path) {
        List<MapObject> objects = new ArrayList<>();
        Polyline line = new Polyline();
        for (int i = 0; i < path.size(); i++) {
            Pair<Double, Double> pt = mapData.getModelPtFromTerrain(path.get(i)[0], path.get(i)[1]);
            Point2D centre = new Point2D(pt.getKey() + 150, pt.getValue() + 150);
            line.getPoints().addAll(centre.getX(), centre.getY());
            if (riversType.equals("Features")) {
                String type = i == 0 ? "River Source" : i == path.size() - 1 ? "River Mouth" : "River";
                objects.add(new Feature(type, centre, mapData.getMapLayer("Features")));
            }
        }
        if (!riversType.equals("Features")) {
            if (riversType.equals("Shapes - Textured")) {
                TextureType water = TextureType.ALL_TEXTURES.get("Water Texture");
                line.setStroke(new ImagePattern(water.getIcon(), 0, 0, water.getWidth(), water.getWidth(), false));
            } else {
                line.setStroke(shapeColor);
            }
            line.setStrokeWidth(strokeWidth);
            objects.add(new MapShape(line, mapData.getMapLayer("Shapes")));
        }
        return objects;
    }

    /**
     * Mountain 3, hills 2, other land 1, water 0, by the terrain's name.
     */
    private static int height(Terrain terrain) {
        String name = terrain.getTypeName();
        if (name.contains("Water") || name.contains("Sea") || name.contains("Ocean"))
            return 0;
        if (name.contains("Mountain"))
            return 3;
        if (name.contains("Hills"))
            return 2;
        return 1;
    }

    /**
     * The tiles next to col,row on the map: six for hexes (odd columns sit half a tile lower,
     * odd rows half a tile to the right), eight for squares.
     */
    private static List<int[]> neighbours(HexOrientation orientation, int col, int row, int cols, int rows) {
        int[][] offsets;
        if (orientation == HexOrientation.COLUMNS)
            offsets = col % 2 == 0 ? new int[][]{{0, -1}, {0, 1}, {-1, -1}, {-1, 0}, {1, -1}, {1, 0}}
                    : new int[][]{{0, -1}, {0, 1}, {-1, 0}, {-1, 1}, {1, 0}, {1, 1}};
        else if (orientation == HexOrientation.ROWS)
            offsets = row % 2 == 0 ? new int[][]{{-1, 0}, {1, 0}, {-1, -1}, {0, -1}, {-1, 1}, {0, 1}}
                    : new int[][]{{-1, 0}, {1, 0}, {0, -1}, {1, -1}, {0, 1}, {1, 1}};
        else
            offsets = new int[][]{{-1, -1}, {0, -1}, {1, -1}, {-1, 0}, {1, 0}, {-1, 1}, {0, 1}, {1, 1}};
        List<int[]> list = new ArrayList<>();
        for (int[] o : offsets)
            if (col + o[0] >= 0 && col + o[0] < cols && row + o[1] >= 0 && row + o[1] < rows)
                list.add(new int[]{col + o[0], row + o[1]});
        return list;
    }

    private void status(String text) {
        Platform.runLater(() -> worldographer.addStatus(text));
    }
}
