/*
 * Tests conversion of the underlay image into terrain, through the Convert Underlay menu with its
 * dialogs and through the controller's convertUnderlay directly, along with the two terrain-name
 * conversion menus. The underlay helper paints a small image in sea colour with one other pixel
 * and sets it on the map's trace with a position and size in tiles. The terrain helper returns the
 * world-level terrain array, indexed by column and then by row, which the tests read and edit
 * directly. Each orientation test starts a fresh 4 by 4 map, and program is called again between
 * the two menu conversions.
 */
package com.obvibex.ographer.ui;

import static com.obvibex.ographer.FxTestSupport.answered;
import static com.obvibex.ographer.FxTestSupport.fireMenu;
import static com.obvibex.ographer.FxTestSupport.onFx;
import static com.obvibex.ographer.FxTestSupport.press;
import static com.obvibex.ographer.FxTestSupport.program;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.obvibex.ographer.data.HexOrientation;
import com.obvibex.ographer.data.ViewLevel;
import com.obvibex.ographer.map.MapData;
import com.obvibex.ographer.map.MapDataSetup;
import com.obvibex.ographer.model.mapobjects.Terrain;
import com.obvibex.ographer.ui.dialog.StartNewMapDialog;

import java.util.List;

import javafx.scene.image.WritableImage;
import javafx.scene.paint.Color;

import org.junit.jupiter.api.Test;

class MapControllerTest {
    /**
     * Pixel colours are taken from the terrain types themselves, so a sea or hills pixel matches
     * its type exactly.
     */
    private static final Color SEA = Terrain.terrainTypes.get("Water Sea").getColor();
    private static final Color HILLS = Terrain.terrainTypes.get("Hills").getColor();
    private static final String CONVERT = "Convert Underlay Image to Terrain...";

    @Test
    void convertUnderlayMenuFillsBlankTilesWithNearestTerrain() throws Exception {
        program();
        fireMenu(CONVERT);
        // Without an underlay image the menu only shows an alert.
        assertEquals("Underlay Image Needed", answered(press("OK")));

        // Left half sea, right half hills, over the whole map as Select File and Stretch X&Y set it.
        underlay(2, 1, 0, 0, 0.5025, 0.405, 1, 0, HILLS);
        // A non-blank tile, which the menu conversion leaves as it is, as the assert after Convert
        // shows.
        terrain()[0][0] = new Terrain("Other Badlands", false);
        fireMenu(CONVERT);
        // Cancelling the first dialog, and then the second after Classic is picked, must leave
        // every tile unchanged.
        answered(press("Cancel"));
        fireMenu(CONVERT);
        answered(press("Classic"));
        answered(press("Cancel"));
        assertEquals("Blank", onFx(() -> terrain()[1][0].getTypeName()));

        fireMenu(CONVERT);
        answered(press("Classic"));
        answered(press("Convert"));
        Terrain[][] t = onFx(MapControllerTest::terrain);
        assertEquals("Other Badlands", t[0][0].getTypeName());
        // Tile 1,0 lies under the left, sea half of the image.
        assertEquals(SEA, color(t[1][0]));
        // Tile 49,39, at the far right and bottom, lies under the hills pixel.
        assertEquals(HILLS, color(t[49][39]));
        // Converted tiles are also given resources.
        assertFalse(t[49][39].getResources().isEmpty());

        // A fresh program start brings the tiles back to blank, so the Isometric results are not
        // left over from the Classic run.
        program();
        underlay(2, 1, 0, 0, 0.5025, 0.405, 1, 0, HILLS);
        fireMenu(CONVERT);
        answered(press("Isometric"));
        answered(press("Convert"));
        t = onFx(MapControllerTest::terrain);
        // The Isometric choice maps the same colours to the ISO Cols terrain names.
        assertEquals("ISO Cols Sea", t[1][0].getTypeName());
        assertEquals("ISO Cols Hills A", t[49][39].getTypeName());
    }

    /**
     * A 2x2 pixel image over tiles 1 to 3 each way, its bottom right pixel nearest hills (though
     * nearer sea in red). Each orientation places it as MapUI draws it; the painted tile 1,1 is
     * converted too, as onlyBlanks is off.
     */
    @Test
    void eachTileTakesTheTerrainNearestThePixelUnderItsCentre() throws Exception {
        // Each group between bars is one column, read top to bottom: '.' is Blank, S is Water Sea,
        // H is Hills and '?' is any other name.
        String[] expected = { // columns of rows
                "....|SS..|.SH.|....|", // COLUMNS
                ".S..|.SS.|..H.|....|", // ROWS
                "....|.SS.|.SH.|....|"}; // SQUARE
        program();
        for (HexOrientation orientation : HexOrientation.values()) {
            MapDataSetup setup = new MapDataSetup();
            setup.columns = 4;
            setup.rows = 4;
            setup.orientation = orientation;
            Terrain[][] t = onFx(() -> {
                new StartNewMapDialog().startNewMap(setup, Worldographer.getWorldographer());
                return terrain();
            });
            // The tile is painted after the map starts, and convertUnderlay with false still
            // converts it.
            t[1][1] = new Terrain("Other Badlands", false);
            // The 2x2 image sits at tile 1,1, is 0.02 tiles wide and high, and its pixel 1,1 gets
            // the given colour.
            underlay(2, 2, 1, 1, 0.02, 0.02, 1, 1, Color.rgb(110, 150, 110));
            Worldographer.getMapUI().getController().convertUnderlay(false, List.of(
                    new Terrain("Water Ocean", false), new Terrain("Water Sea", false), new Terrain("Hills", false)));
            StringBuilder sb = new StringBuilder();
            for (Terrain[] column : t) {
                for (Terrain tile : column)
                    sb.append("?.SH".charAt(List.of("Blank", "Water Sea", "Hills").indexOf(tile.getTypeName()) + 1));
                sb.append('|');
            }
            // The orientation name is the failure message, so a mismatch shows which layout broke.
            assertEquals(expected[orientation.ordinal()], sb.toString(), orientation.name());
        }
    }

    @Test
    void nameConversionsRenameMappedTilesBothWays() throws Exception {
        program();
        Terrain[][] t = terrain();
        t[0][0] = new Terrain("Classic/Flat Farmland", false);
        // The resource count has to survive the rename.
        t[0][0].setOneResource("Crops", 3);
        t[1][0] = new Terrain("Classic/Flat Beach", false);
        fireMenu("Convert Terrain to Current Names");
        // An empty FX call is run so that the asserts come after the work the menu queued.
        onFx(() -> null);
        assertEquals("Other Farmland", t[0][0].getTypeName());
        assertEquals(3, t[0][0].getResources().get("Crops"));
        // Beach is left as it is by both conversions.
        assertEquals("Classic/Flat Beach", t[1][0].getTypeName());
        assertEquals("Blank", t[2][0].getTypeName());

        fireMenu("Convert Terrain to Classic Names");
        onFx(() -> null);
        assertEquals("Classic/Flat Farmland", t[0][0].getTypeName());
        assertEquals("Classic/Flat Beach", t[1][0].getTypeName());
    }

    private static Terrain[][] terrain() {
        // Only the world view level is used by these tests.
        return Worldographer.getMapUI().getMapData().getTerrain(ViewLevel.WORLD);
    }

    private static Color color(Terrain t) {
        // The colour is looked up through the tile's type name in terrainTypes.
        return Terrain.terrainTypes.get(t.getTypeName()).getColor();
    }

    /**
     * Sets the trace as the underlay toolbox would: a w x h sea image with pixel x, y other.
     */
    private static void underlay(int w, int h, double left, double top, double width, double height,
                                 int x, int y, Color other) throws Exception {
        onFx(() -> {
            WritableImage image = new WritableImage(w, h);
            for (int i = 0; i < w; i++)
                for (int j = 0; j < h; j++)
                    image.getPixelWriter().setColor(i, j, i == x && j == y ? other : SEA);
            MapData.Trace trace = Worldographer.getMapUI().getMapData().getTrace();
            trace.setImage(image);
            trace.setImageFileName("underlay.png");
            trace.setTopLeftX(left);
            trace.setTopLeftY(top);
            trace.setWidth(width);
            trace.setHeight(height);
            // The opacity is set as the toolbox would set it, alongside the file name and
            // position.
            trace.setOpacity(0.5);
            return null;
        });
    }
}
