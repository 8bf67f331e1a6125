/*
 * Checks river generation on a WORLD terrain made of sea, hills and a ring of mountains. One path
 * goes through the Generate Rivers menu, its dialog and the saved preferences. Other tests run the
 * generating task directly through `generate`. The tests check the river count, that each river
 * runs downhill from tile centre to tile centre in every hex orientation, the three output types,
 * and the undo group. A last test checks that a colour picked with the eyedropper from a sea tile
 * is used as the stroke of the next river shapes. `terrain` rewrites whatever WORLD array the
 * current map has, so each test first starts a program or a new map.
 */
package com.obvibex.ographer.ui.dialog;

import static com.obvibex.ographer.FxTestSupport.answered;
import static com.obvibex.ographer.FxTestSupport.fireMenu;
import static com.obvibex.ographer.FxTestSupport.onFx;
import static com.obvibex.ographer.FxTestSupport.press;
import static com.obvibex.ographer.FxTestSupport.program;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvibex.ographer.data.HexOrientation;
import com.obvibex.ographer.data.MapObject;
import com.obvibex.ographer.data.ViewLevel;
import com.obvibex.ographer.io.UserPrefs;
import com.obvibex.ographer.map.MapData;
import com.obvibex.ographer.map.MapDataSetup;
import com.obvibex.ographer.model.mapobjects.Feature;
import com.obvibex.ographer.model.mapobjects.MapShape;
import com.obvibex.ographer.model.mapobjects.Terrain;
import com.obvibex.ographer.model.typesstyles.TextureType;
import com.obvibex.ographer.task.GenerateEmpiresTask;
import com.obvibex.ographer.ui.Worldographer;
import com.obvibex.ographer.undo.UndoActionGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javafx.geometry.Point2D;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Spinner;
import javafx.scene.control.ToggleButton;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.paint.ImagePattern;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

class GenerateRiversDialogTest {

    // Sea from column 40, reached downhill from hills at column 30 and a mountain ring (5-15),
    // not from the hills in the ring.
    private static MapData terrain() {
        // The loops write 50 columns of 40 rows, so the current WORLD array must be at least that
        // large.
        MapData md = Worldographer.getMapUI().getMapData();
        Terrain[][] t = md.getTerrain(ViewLevel.WORLD);
        for (int c = 0; c < 50; c++)
            for (int r = 0; r < 40; r++) {
                boolean box = c >= 5 && c <= 15 && r >= 5 && r <= 15;
                t[c][r] = new Terrain(c >= 40 ? "Water Sea" : c == 30 && r < 20 ? "Hills" : !box ? "Blank"
                        : c == 5 || c == 15 || r == 5 || r == 15 ? "Mountain Base" : "Hills", false);
            }
        return md;
    }

    private static List<MapObject> generate(String type, int number, UndoActionGroup uag) throws Exception {
        // The task runs to its end on the FX thread, so its objects are in the WORLD list once
        // onFx returns.
        onFx(() -> {
            new GenerateEmpiresTask(false, true, false, false, false, Worldographer.getWorldographer(), Worldographer.getMapUI(),
                    null, uag, "", false, number, type, 0, null, false, null, 0, new Random(),
                    0, 0, false, false, false, false, null, null, 0).run();
            return null;
        });
        return onFx(() -> Worldographer.getMapUI().getMapData().getObjects(ViewLevel.WORLD));
    }

    /**
     * Every object is cast to Feature, so this count only works after a run of the "Features"
     * type.
     */
    private static long count(List<MapObject> objects, String featureType) {
        return objects.stream().filter(mo -> ((Feature) mo).getType().equals(featureType)).count();
    }

    // Answers the shown rivers dialog; press() could find the main window's Cancel.
    private static void answer(int number, String type, String button) throws Exception {
        onFx(() -> {
            // The dialog is found by its window title, and get() fails the test if that window is
            // not open.
            Parent root = Window.getWindows().stream().filter(w -> w instanceof Stage s && "Generate Rivers".equals(s.getTitle()))
                    .findFirst().get().getScene().getRoot();
            ((Spinner<Integer>) root.lookup(".spinner")).getValueFactory().setValue(number);
            ((ComboBox<String>) root.lookup(".combo-box")).setValue(type);
            for (Node n : root.lookupAll(".button"))
                if (button.equals(((Button) n).getText()))
                    ((Button) n).fire();
            return null;
        });
    }

    @Test
    void menuGeneratesAndRemembersCancelAndNoWorldLevelDoNothing() throws Exception {
        program();
        MapData md = terrain();
        List<MapObject> objects = md.getObjects(ViewLevel.WORLD);
        fireMenu("Generate Rivers...");
        answer(25, "Features", "OK");
        // OK starts generation that the test does not wait on, so it polls up to 100 times at 100
        // ms until the first object appears.
        for (int i = 0; i < 100 && onFx(objects::isEmpty); i++)
            Thread.sleep(100);
        // 25 per 10,000 tiles, of 2,000.
        assertEquals(5, onFx(() -> count(objects, "River Source")));
        // The chosen number and type are kept in the user preferences once OK is pressed.
        assertEquals(25, UserPrefs.PREFS.getInt("riversNumber", 0));
        assertEquals("Features", UserPrefs.PREFS.get("riversType", ""));

        int size = objects.size();
        fireMenu("Generate Rivers...");
        // Cancel adds nothing and leaves the saved number at 25, even though the spinner was set
        // to 40.
        answer(40, "Shapes - Classic", "Cancel");
        Thread.sleep(500);
        assertEquals(size, objects.size());
        assertEquals(25, UserPrefs.PREFS.getInt("riversNumber", 0));

        // With the terrain moved to CONTINENT and WORLD set to null, the menu only shows a
        // message.
        md.setTerrain(md.getTerrain(ViewLevel.WORLD), ViewLevel.CONTINENT);
        md.setTerrain(null, ViewLevel.WORLD);
        fireMenu("Generate Rivers...");
        assertEquals("World View Level Needed", answered(press("OK")));
    }

    @Test
    void riversRunDownhillToWaterInEachOrientation() throws Exception {
        List<String> height = List.of("Water Sea", "Blank", "Hills", "Mountain Base");
        Worldographer app = program();
        for (HexOrientation o : HexOrientation.values()) {
            MapDataSetup setup = new MapDataSetup();
            setup.orientation = o;
            onFx(() -> {
                new StartNewMapDialog().startNewMap(setup, app);
                return null;
            });
            MapData md = terrain();
            // Keys are tile centres (model point plus 150 each way), and the values are heights 0
            // to 3 from the index in the list above.
            Map<Point2D, Integer> heights = new HashMap<>();
            for (int c = 0; c < 50; c++)
                for (int r = 0; r < 40; r++) {
                    var pt = md.getModelPtFromTerrain(c, r);
                    heights.put(new Point2D(pt.getKey() + 150, pt.getValue() + 150), height.indexOf(md.getTerrain(ViewLevel.WORLD)[c][r].getTypeName()));
                }
            // 80 asked for; the ringed hills cannot reach water.
            List<MapObject> rivers = generate("Shapes - Classic", 400, new UndoActionGroup());
            // 60 is the 20 hill tiles of column 30 plus the 40 mountain tiles of the ring, the
            // high tiles with a downhill path to the sea.
            assertEquals(60, rivers.size());
            for (MapObject mo : rivers) {
                List<Double> p = ((MapShape) mo).getPoints();
                Point2D prev = new Point2D(p.get(0), p.get(1));
                // heights.get fails on unboxing unless each river point is exactly a tile centre,
                // so each check also proves the points sit on centres.
                assertTrue(heights.get(prev) >= 2);
                for (int i = 2; i < p.size(); i += 2) {
                    Point2D pt = new Point2D(p.get(i), p.get(i + 1));
                    // 430 is just above the diagonal of a 300 square tile (about 424), so a step
                    // may reach a neighbour but never jump a tile.
                    assertTrue(pt.distance(prev) < 430);
                    assertTrue(heights.get(pt) <= heights.get(prev));
                    // Only the last point of a river is water; every earlier point lies above sea
                    // level.
                    assertEquals(i == p.size() - 2, heights.get(pt) == 0);
                    prev = pt;
                }
            }
        }
    }

    @Test
    void riverTypesAndUndoGroupHoldsEveryObject() throws Exception {
        Worldographer app = program();
        terrain();
        UndoActionGroup uag = new UndoActionGroup();
        List<MapObject> objects = generate("Features", 10, uag);
        // 10 per 10,000 tiles of 2,000 gives two rivers, each with one source and one mouth, so
        // everything else is a River feature.
        assertEquals(2, count(objects, "River Source"));
        assertEquals(2, count(objects, "River Mouth"));
        assertEquals(objects.size() - 4, count(objects, "River"));
        // The argument is evaluated after the second run, so the index picks the last object in
        // the list.
        MapShape textured = (MapShape) generate("Shapes - Textured", 10, uag).get(objects.size() - 1);
        assertEquals(app.shapesToolbox.strokeWidthSpinner.getValue() / 100, textured.getShape().getStrokeWidth(), 1e-9);
        assertSame(TextureType.ALL_TEXTURES.get("Water Texture").getIcon(), ((ImagePattern) textured.getShape().getStroke()).getImage());
        // Both runs share the undo group, so it must hold exactly the objects now on the level.
        assertEquals(objects, uag.getAdded());
    }

    @Test
    void eyedropperColourGoesToNextRiverShapes() throws Exception {
        Worldographer app = program();
        terrain();
        ToggleButton selector = app.shapesToolbox.shapeColorPicker.getSelectorButton();
        onFx(() -> {
            Worldographer.getMapUI().draw();
            // Firing the selector arms the eyedropper before the canvas click.
            selector.fire();
            // Sea tile 45,3: its centre is at model (45 * 225 + 150, 3 * 300 + 150 + 150).
            Point2D p = Worldographer.getMapUI().getCanvas().localToScene(10275 * 46 / 300.0, 1200 * 40 / 300.0);
            // The model coordinates are scaled by 46/300 across and 40/300 down to reach canvas
            // coordinates before conversion to the scene.
            Worldographer.getMapUI().getCanvas().fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, p.getX(), p.getY(), 0, 0,
                    MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, false, false, false, null));
            return null;
        });
        Color sea = Color.web("#3f7cc4");
        // The click takes the sea colour, turns the selector off and puts the cursor back to the
        // default.
        assertEquals(sea, app.shapesToolbox.shapeColorPicker.getColorPicker().getValue());
        assertFalse(selector.isSelected());
        assertEquals(Cursor.DEFAULT, Worldographer.primaryStage.getScene().getCursor());
        // A Classic river shape made afterwards is stroked in the picked colour.
        assertEquals(sea, ((MapShape) generate("Shapes - Classic", 10, new UndoActionGroup()).get(0)).getShape().getStroke());
    }
}
