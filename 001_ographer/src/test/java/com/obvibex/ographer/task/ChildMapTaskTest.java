/*
 * Runs ChildMapTask directly inside the started program on a 6 x 6 level of alternating hills and
 * sea columns. The tests check that going down copies every parent tile into a block of child
 * tiles, with shuffle changing only block edges, and that going up takes each block's most common
 * type. They also check that conversion factors between levels multiply going down and divide
 * going up.
 */
package com.obvibex.ographer.task;

import static com.obvibex.ographer.FxTestSupport.program;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvibex.ographer.data.MapObject;
import com.obvibex.ographer.data.ViewLevel;
import com.obvibex.ographer.map.MapData;
import com.obvibex.ographer.map.MapDataSetup;
import com.obvibex.ographer.model.mapobjects.Terrain;
import com.obvibex.ographer.ui.MapUI;

import javafx.scene.control.Label;

import org.junit.jupiter.api.Test;

class ChildMapTaskTest {

    /**
     * A MapUI showing a 6 x 6 level of hills and sea columns.
     */
    private static MapUI columns(ViewLevel level) throws Exception {
        MapDataSetup setup = new MapDataSetup();
        setup.viewLevel = level;
        setup.columns = 6;
        setup.rows = 6;
        MapUI mapUI = new MapUI(program());
        mapUI.setMapData(new MapData(setup));
        Terrain[][] t = mapUI.getMapData().getTerrain(level);
        // Even x is hills and odd x sea, so each parent column of either type becomes a stripe of
        // child columns, and any block spanning several columns mixes both types.
        for (int x = 0; x < 6; x++)
            for (int y = 0; y < 6; y++)
                t[x][y] = new Terrain(x % 2 == 0 ? "Hills" : "Water Sea", true);
        return mapUI;
    }

    @Test
    void goingDownCopiesEachTileAndShuffleOnlyChangesBlockEdges() throws Exception {
        // The same run is done with shuffle off and on; at 4 child tiles per parent the 6 x 6
        // world becomes 24 x 24.
        for (boolean shuffle : new boolean[]{false, true}) {
            MapUI mapUI = columns(ViewLevel.WORLD);
            MapData mapData = new ChildMapTask(mapUI, ViewLevel.WORLD, ViewLevel.CONTINENT, new Label(), 4, shuffle).call();
            Terrain[][] world = mapData.getTerrain(ViewLevel.WORLD);
            Terrain[][] continent = mapData.getTerrain(ViewLevel.CONTINENT);
            assertEquals(24, continent.length);
            assertEquals(4, mapData.getView().getContinentFactor());
            int changed = 0;
            for (int x = 0; x < 24; x++) {
                for (int y = 0; y < 24; y++) {
                    boolean sameAsParent = continent[x][y].getTypeName().equals(world[x / 4][y / 4].getTypeName());
                    // A tile is interior when it is neither the first nor the last row or column
                    // of its 4 x 4 block: x = 5 is interior (5 % 4 = 1), x = 7 is an edge (7 % 4 =
                    // 3). Interior tiles must match their parent even with shuffle on.
                    boolean interior = x % 4 > 0 && x % 4 < 3 && y % 4 > 0 && y % 4 < 3;
                    assertTrue(sameAsParent || shuffle && !interior);
                    changed += sameAsParent ? 0 : 1;
                }
            }
            // Without shuffle no tile may differ; with it at least one edge tile must.
            assertEquals(shuffle, changed > 0);
        }
    }

    @Test
    void goingUpTakesTheMostCommonTypeOfEachBlock() throws Exception {
        MapUI mapUI = columns(ViewLevel.CONTINENT);
        // Block 0,0 (3 x 3) has hills in columns 0 and 2 but sea in column 1: hills win.
        // Block 1,0 has sea in columns 3 and 5: sea wins.
        MapData mapData = new ChildMapTask(mapUI, ViewLevel.CONTINENT, ViewLevel.WORLD, new Label(), 3, false).call();
        Terrain[][] world = mapData.getTerrain(ViewLevel.WORLD);
        // Going up at 3 tiles per parent turns 6 columns into 2.
        assertEquals(2, world.length);
        assertEquals("Hills", world[0][0].getTypeName());
        assertEquals("Water Sea", world[1][1].getTypeName());
        assertEquals(3, mapData.getView().getContinentFactor());
    }

    @Test
    void conversionFactorMultipliesDownAndDividesUp() {
        // World to kingdom multiplies the continent and kingdom factors, 6 x 4 = 24; the reverse
        // divides, giving 1 / 24.
        assertEquals(24, MapObject.getConversionFactor(ViewLevel.KINGDOM, ViewLevel.WORLD, 6, 4, 2));
        assertEquals(1 / 24.0, MapObject.getConversionFactor(ViewLevel.WORLD, ViewLevel.KINGDOM, 6, 4, 2), 1e-12);
        // Continent to province multiplies the kingdom and province factors, 4 x 2 = 8.
        assertEquals(8, MapObject.getConversionFactor(ViewLevel.PROVINCE, ViewLevel.CONTINENT, 6, 4, 2));
        assertEquals(1, MapObject.getConversionFactor(ViewLevel.SETTLEMENT, ViewLevel.WORLD, 6, 4, 2));
    }
}
