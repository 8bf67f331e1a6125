/*
 * Checks the Expand/Shrink Tiles dialog on the WORLD level of a started program. Positive margins
 * add blank tiles, negative margins crop tiles, and objects on the map move by whole tiles. The
 * `expand` helper fires the menu item, fills the four spinners and presses a button. The `level`
 * helper puts a known terrain array in place first, so the tests can compare tiles by identity.
 * The last test checks how margins pass through factors to the lower levels, and that a settlement
 * map resizes only its own level.
 */
package com.obvibex.ographer.ui.dialog;

import static com.obvibex.ographer.FxTestSupport.answered;
import static com.obvibex.ographer.FxTestSupport.fireMenu;
import static com.obvibex.ographer.FxTestSupport.onFx;
import static com.obvibex.ographer.FxTestSupport.press;
import static com.obvibex.ographer.FxTestSupport.program;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.obvibex.ographer.data.HexOrientation;
import com.obvibex.ographer.data.ViewLevel;
import com.obvibex.ographer.map.MapData;
import com.obvibex.ographer.map.MapDataSetup;
import com.obvibex.ographer.model.mapobjects.Feature;
import com.obvibex.ographer.model.mapobjects.MapShape;
import com.obvibex.ographer.model.mapobjects.Terrain;
import com.obvibex.ographer.ui.Worldographer;

import java.util.List;

import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.shape.Polyline;

import org.junit.jupiter.api.Test;

class ExpandShrinkTilesDialogTest {

    /**
     * Runs the menu item and answers the dialog with the margins top, bottom, left, right.
     */
    private static void expand(String button, int... margins) throws Exception {
        fireMenu("Expand/Shrink Tiles...");
        answered(press(button, scene -> {
            int i = 0;
            // Spinners are filled in the order lookupAll finds them, so that order has to match
            // top, bottom, left, right. More spinners than margins would run past the end of the
            // array.
            for (Node spinner : scene.getRoot().lookupAll(".spinner"))
                ((Spinner<Integer>) spinner).getValueFactory().setValue(margins[i++]);
        }));
        onFx(() -> null);
    }

    private static Terrain[][] level(MapData mapData, ViewLevel level, int cols, int rows) {
        // Each cell gets its own Terrain object, so assertSame on one cell proves that exact tile
        // moved there.
        Terrain[][] t = new Terrain[cols][rows];
        for (Terrain[] column : t)
            for (int y = 0; y < rows; y++)
                column[y] = new Terrain("Hills", false);
        mapData.setTerrain(t, level);
        return t;
    }

    @Test
    void addingMarginsAddsBlankTilesAndKeepsObjectsInPlace() throws Exception {
        Worldographer app = program();
        MapData mapData = Worldographer.getMapUI().getMapData();
        Terrain[][] old = level(mapData, ViewLevel.WORLD, 50, 40);
        Feature feature = new Feature("River", new Point2D(375, 450), null);
        MapShape shape = new MapShape(new Polyline(150, 150, 600, 450), null);
        mapData.getObjects(ViewLevel.WORLD).addAll(List.of(feature, shape));

        // After Cancel the level keeps the very same array object, not an equal copy.
        expand("Cancel", 2, 1, 2, 3);
        assertSame(old, mapData.getTerrain(ViewLevel.WORLD));

        // With top 2, bottom 1, left 2 and right 3, a 50 x 40 map becomes 50 + 2 + 3 = 55 columns
        // by 40 + 2 + 1 = 43 rows, and the old corner tile lands at column 2, row 2.
        expand("OK", 2, 1, 2, 3);
        Terrain[][] t = mapData.getTerrain(ViewLevel.WORLD);
        assertEquals(55, t.length);
        assertEquals(43, t[0].length);
        assertSame(old[0][0], t[2][2]);
        // Column 1 lies in the new left margin and column 54, row 42 in the new right and bottom
        // margins, so both are blank.
        assertEquals("Blank", t[1][20].getTypeName());
        assertEquals("Blank", t[54][42].getTypeName());
        // Columns map: two columns are 2 x 225 across, two rows 2 x 300 down.
        assertEquals(new Point2D(825, 1050), feature.getPosition());
        assertEquals(List.of(600.0, 750.0, 1050.0, 1050.0), shape.getPoints());
        // The base width is 55 columns at 225 each plus 75, so it follows the new column count.
        assertEquals(55 * 225 + 75, Worldographer.getMapUI().totalMapWidthBase);
        assertEquals("WORLD: 55 x 43 tiles", ((Label) app.viewLevelBox.getChildren().get(2)).getText());
    }

    @Test
    void negativeMarginsCropTilesAndDropTheirObjects() throws Exception {
        program();
        MapData mapData = Worldographer.getMapUI().getMapData();
        Terrain[][] old = level(mapData, ViewLevel.WORLD, 50, 40);
        Feature kept = new Feature("River", new Point2D(1000, 1000), null);
        Feature cropped = new Feature("River", new Point2D(300, 1000), null);
        mapData.getObjects(ViewLevel.WORLD).addAll(List.of(kept, cropped));

        // Top -1, left -2 and right -10 give 50 - 2 - 10 = 38 columns and 40 - 1 = 39 rows; old
        // tile (2, 1) becomes the new corner.
        expand("OK", -1, 0, -2, -10);
        Terrain[][] t = mapData.getTerrain(ViewLevel.WORLD);
        assertEquals(38, t.length);
        assertEquals(39, t[0].length);
        assertSame(old[2][1], t[0][0]);
        // The feature at x 300 would move to 300 - 2 x 225 = -150, off the cropped map, so it is
        // removed from the list.
        assertEquals(List.of(kept), mapData.getObjects(ViewLevel.WORLD));
        // The kept feature moves from (1000, 1000) by -2 x 225 and -1 x 300 to (550, 700).
        assertEquals(new Point2D(550, 700), kept.getPosition());
    }

    @Test
    void marginsCascadeByFactorAndASettlementChangesOnlyItself() throws Exception {
        program();
        MapData mapData = Worldographer.getMapUI().getMapData();
        level(mapData, ViewLevel.WORLD, 10, 8);
        level(mapData, ViewLevel.CONTINENT, 30, 24);
        level(mapData, ViewLevel.KINGDOM, 60, 48);
        mapData.getView().setContinentFactor(3);
        mapData.getView().setKingdomFactor(2);
        // One tile on the top and left becomes 1 world column (10 to 11), 3 continent rows (24 to
        // 27) at factor 3, and 3 x 2 = 6 kingdom columns (60 to 66) at factor 2.
        expand("OK", 1, 0, 1, 0);
        assertEquals(11, mapData.getTerrain(ViewLevel.WORLD).length);
        assertEquals(27, mapData.getTerrain(ViewLevel.CONTINENT)[0].length);
        assertEquals(66, mapData.getTerrain(ViewLevel.KINGDOM).length);

        MapDataSetup setup = new MapDataSetup();
        setup.viewLevel = ViewLevel.SETTLEMENT;
        setup.orientation = HexOrientation.SQUARE;
        setup.columns = 20;
        setup.rows = 20;
        onFx(() -> {
            new StartNewMapDialog().startNewMap(setup, Worldographer.getWorldographer());
            return null;
        });
        MapData settlement = Worldographer.getMapUI().getMapData();
        Terrain[][] world = level(settlement, ViewLevel.WORLD, 10, 8);
        Feature feature = new Feature("River", new Point2D(450, 450), null);
        settlement.getObjects(ViewLevel.SETTLEMENT).add(feature);
        // The settlement level grows from 20 x 20 to 22 x 21, while the world array on the same
        // map stays the same object.
        expand("OK", 1, 0, 2, 0);
        assertEquals(22, settlement.getTerrain(ViewLevel.SETTLEMENT).length);
        assertEquals(21, settlement.getTerrain(ViewLevel.SETTLEMENT)[0].length);
        assertSame(world, settlement.getTerrain(ViewLevel.WORLD));
        // Square tiles are 300 across here, so two columns and one row move the feature from (450,
        // 450) to (1050, 750).
        assertEquals(new Point2D(1050, 750), feature.getPosition());
    }
}
