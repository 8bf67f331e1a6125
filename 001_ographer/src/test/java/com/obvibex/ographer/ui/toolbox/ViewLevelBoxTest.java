/*
 * Checks the view level box on a 10 x 8 world whose even columns are hills and odd columns sea.
 * That pattern shows where tiles go when a level is made from another. Choosing a missing level in
 * the combo, or calling `createLevel`, shows a tiles-per-parent-tile dialog and then a
 * confirmation. `answerTilesAndWait` answers both and polls until the new level is shown. Deleting
 * a level needs at least two levels and leaves another level on screen.
 */
package com.obvibex.ographer.ui.toolbox;

import static com.obvibex.ographer.FxTestSupport.answered;
import static com.obvibex.ographer.FxTestSupport.fireMenu;
import static com.obvibex.ographer.FxTestSupport.onFx;
import static com.obvibex.ographer.FxTestSupport.press;
import static com.obvibex.ographer.FxTestSupport.program;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.obvibex.ographer.data.ViewLevel;
import com.obvibex.ographer.map.MapData;
import com.obvibex.ographer.map.MapDataSetup;
import com.obvibex.ographer.model.mapobjects.Terrain;
import com.obvibex.ographer.ui.Worldographer;
import com.obvibex.ographer.ui.dialog.StartNewMapDialog;

import javafx.application.Platform;
import javafx.geometry.Point2D;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Spinner;

import org.junit.jupiter.api.Test;

class ViewLevelBoxTest {

    /**
     * A new 10 x 8 world map of hills and sea columns.
     */
    private static Worldographer smallWorld() throws Exception {
        Worldographer app = program();
        MapDataSetup setup = new MapDataSetup();
        setup.columns = 10;
        setup.rows = 8;
        onFx(() -> {
            new StartNewMapDialog().startNewMap(setup, app);
            Terrain[][] world = Worldographer.getMapUI().getMapData().getTerrain(ViewLevel.WORLD);
            for (int x = 0; x < world.length; x++)
                for (int y = 0; y < world[x].length; y++)
                    world[x][y] = new Terrain(x % 2 == 0 ? "Hills" : "Water Sea", true);
            return null;
        });
        return app;
    }

    /**
     * Answers the tiles-per-parent-tile dialog with n and waits until the level is shown.
     */
    private static void answerTilesAndWait(int n, ViewLevel level) throws Exception {
        // The first OK answers the spinner dialog with n tiles per parent tile; the second closes
        // the confirmation that follows.
        answered(press("OK", scene -> ((Spinner<Integer>) scene.lookup(".spinner")).getValueFactory().setValue(n)));
        assertEquals("Worldographer New Level", answered(press("OK")));
        // Waits up to 300 times 100 ms, until the box no longer holds off recalculation and the
        // map shows the asked level.
        for (int i = 0; i < 300 && (ViewLevelBox.dontRecalculateViewLevels || Worldographer.getMapUI().viewLevel != level); i++)
            Thread.sleep(100);
        onFx(() -> null);
    }

    @Test
    void choosingAMissingLevelMakesItAroundTheRightClickPoint() throws Exception {
        Worldographer app = smallWorld();
        app.rightClickModelPt = new Point2D(300, 300);
        onFx(() -> {
            app.viewLevelBox.viewLevelCombo.getSelectionModel().select(ViewLevel.CONTINENT);
            return null;
        });
        // At 3 tiles per world tile the continent is 10 x 3 = 30 columns by 8 x 3 = 24 rows,
        // covering the whole world.
        answerTilesAndWait(3, ViewLevel.CONTINENT);
        MapData mapData = Worldographer.getMapUI().getMapData();
        Terrain[][] continent = mapData.getTerrain(ViewLevel.CONTINENT);
        assertEquals(ViewLevel.CONTINENT, Worldographer.getMapUI().viewLevel);
        assertEquals(30, continent.length);
        assertEquals(24, continent[0].length);
        // Continent column 5 divided by 3 is world column 1, an odd sea column.
        assertEquals("Water Sea", continent[5][7].getTypeName());
        assertEquals(3, mapData.getView().getContinentFactor());
        // Making the level uses up the right-click point and clears it.
        assertNull(app.rightClickModelPt);
        assertEquals("CONTINENT: 30 x 24 tiles", app.viewLevelBox.overviewLabel.getText());

        // A kingdom below it, then the world regenerated from the continent, then back to the world.
        Platform.runLater(() -> app.viewLevelBox.createLevel(ViewLevel.CONTINENT, ViewLevel.KINGDOM));
        answerTilesAndWait(2, ViewLevel.KINGDOM);
        // The kingdom is 30 x 2 = 60 columns at 2 per continent tile.
        assertEquals(60, mapData.getTerrain(ViewLevel.KINGDOM).length);
        assertEquals(2, mapData.getView().getKingdomFactor());
        Platform.runLater(() -> app.viewLevelBox.createLevel(ViewLevel.CONTINENT, ViewLevel.WORLD));
        answerTilesAndWait(3, ViewLevel.WORLD);
        Terrain[][] world = mapData.getTerrain(ViewLevel.WORLD);
        assertEquals(10, world.length);
        // Rebuilt from the continent, the world has 10 columns again, and its columns still
        // alternate hills and sea.
        assertEquals("Hills", world[4][3].getTypeName());
        assertEquals("Water Sea", world[5][3].getTypeName());
        onFx(() -> {
            app.viewLevelBox.viewLevelCombo.getSelectionModel().select(ViewLevel.KINGDOM);
            return null;
        });
        // Choosing a level that exists switches to it without any dialog.
        assertEquals(ViewLevel.KINGDOM, Worldographer.getMapUI().viewLevel);
    }

    @Test
    void deleteNeedsTwoLevelsAndShowsAnotherLevel() throws Exception {
        Worldographer app = smallWorld();
        fireMenu("Delete Map Level...");
        // With only the world level, delete only shows a message and the world terrain remains.
        assertEquals("Must Have 2+ View Levels", answered(press("OK")));
        assertNotNull(Worldographer.getMapUI().getMapData().getTerrain(ViewLevel.WORLD));

        onFx(() -> {
            app.viewLevelBox.viewLevelCombo.getSelectionModel().select(ViewLevel.CONTINENT);
            return null;
        });
        answerTilesAndWait(2, ViewLevel.CONTINENT);
        fireMenu("Delete Map Level...");
        // The delete dialog's combo picks CONTINENT, the level now being shown, before OK.
        answered(press("OK", scene -> ((ComboBox<ViewLevel>) scene.lookup(".combo-box")).getSelectionModel().select(ViewLevel.CONTINENT)));
        onFx(() -> null);
        assertNull(Worldographer.getMapUI().getMapData().getTerrain(ViewLevel.CONTINENT));
        // After deleting the shown level, both the map and the combo move to WORLD.
        assertEquals(ViewLevel.WORLD, Worldographer.getMapUI().viewLevel);
        assertEquals(ViewLevel.WORLD, app.viewLevelBox.viewLevelCombo.getValue());
    }
}
