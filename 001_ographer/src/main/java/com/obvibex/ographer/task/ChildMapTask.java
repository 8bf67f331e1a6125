package com.obvibex.ographer.task;

import com.obvibex.ographer.data.ViewLevel;
import com.obvibex.ographer.map.MapData;
import com.obvibex.ographer.model.mapobjects.Terrain;
import com.obvibex.ographer.ui.MapUI;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.scene.control.Label;

/**
 * Builds a map level from another one. Going down, each old tile becomes numhexes x numhexes
 * tiles of its type; with shuffle, a tile on the edge of its block may take the type of the old
 * tile across that edge, so the edges are not square. Going up, each new tile takes the most
 * common type of its numhexes x numhexes block. The factor between the two levels is set on the
 * lower one.
 */
public class ChildMapTask extends Task<MapData> {
    private final MapUI mapUI;
    private final ViewLevel oldLevel;
    private final ViewLevel newLevel;
    private final Label status;
    private final int numhexes;
    private final boolean shuffle;
    private final Random random = new Random();

    public ChildMapTask(MapUI mapUI, ViewLevel oldLevel, ViewLevel newLevel, Label status, int numhexes, boolean shuffle) {
        this.mapUI = mapUI;
        this.oldLevel = oldLevel;
        this.newLevel = newLevel;
        this.status = status;
        this.numhexes = numhexes;
        this.shuffle = shuffle;
    }

    @Override
    protected MapData call() {
        MapData mapData = mapUI.getMapData();
        Terrain[][] old = mapData.getTerrain(oldLevel);
        boolean down = newLevel.ordinal() > oldLevel.ordinal();
        Terrain[][] t = down ? new Terrain[old.length * numhexes][old[0].length * numhexes]
                : new Terrain[(old.length + numhexes - 1) / numhexes][(old[0].length + numhexes - 1) / numhexes];
        for (int x = 0; x < t.length; x++) {
            for (int y = 0; y < t[x].length; y++)
                t[x][y] = new Terrain(down ? childType(old, x, y) : mostCommonType(old, x, y), true);
            int percent = 100 * (x + 1) / t.length;
            Platform.runLater(() -> status.setText("Creating " + newLevel + " level: " + percent + "%"));
        }
        mapData.setTerrain(t, newLevel);
        ViewLevel lower = down ? newLevel : oldLevel;
        if (lower == ViewLevel.CONTINENT)
            mapData.getView().setContinentFactor(numhexes);
        else if (lower == ViewLevel.KINGDOM)
            mapData.getView().setKingdomFactor(numhexes);
        else if (lower == ViewLevel.PROVINCE)
            mapData.getView().setProvinceFactor(numhexes);
        Platform.runLater(() -> status.setText(newLevel + " level created: " + t.length + " x " + t[0].length + " tiles."));
        return mapData;
    }

    private String childType(Terrain[][] old, int x, int y) {
        int px = x / numhexes;
        int py = y / numhexes;
        if (shuffle && numhexes > 1 && random.nextBoolean()) {
            if (x % numhexes == 0 && px > 0)
                px--;
            else if (x % numhexes == numhexes - 1 && px < old.length - 1)
                px++;
            else if (y % numhexes == 0 && py > 0)
                py--;
            else if (y % numhexes == numhexes - 1 && py < old[0].length - 1)
                py++;
        }
        return old[px][py].getTypeName();
    }

    private String mostCommonType(Terrain[][] old, int x, int y) {
        Map<String, Integer> counts = new HashMap<>();
        String best = null;
        for (int ox = x * numhexes; ox < Math.min(old.length, (x + 1) * numhexes); ox++) {
            for (int oy = y * numhexes; oy < Math.min(old[0].length, (y + 1) * numhexes); oy++) {
                String type = old[ox][oy].getTypeName();
                counts.merge(type, 1, Integer::sum);
                if (best == null || counts.get(type) > counts.get(best))
                    best = type;
            }
        }
        return best;
    }
}
