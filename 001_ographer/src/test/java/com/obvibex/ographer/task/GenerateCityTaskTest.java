/*
 * Tests city map generation, started either from the New City/Village Map menu or by calling
 * StartNewCityDialog.startNewCityMap with a MapDataSetup that setup builds. Each run is followed
 * through the log text area: waitFor polls a condition until the completion or cancel line shows,
 * and the map's layers and objects are checked afterwards. Settings parsing is tested on its own
 * through CityDataGenerator.parseSettings and the buildings it leaves in the static
 * settlementData. The tests share static state: GenerateCityTask's fail counters, settlementData
 * and UserPrefs.FULL, which the cancel test sets and puts back in a finally block.
 */
package com.obvibex.ographer.task;

import static com.obvibex.ographer.FxTestSupport.answered;
import static com.obvibex.ographer.FxTestSupport.fireMenu;
import static com.obvibex.ographer.FxTestSupport.onFx;
import static com.obvibex.ographer.FxTestSupport.press;
import static com.obvibex.ographer.FxTestSupport.program;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvibex.ographer.data.HexOrientation;
import com.obvibex.ographer.data.MapLayer;
import com.obvibex.ographer.data.MapObject;
import com.obvibex.ographer.data.ViewLevel;
import com.obvibex.ographer.generator.city.CityDataGenerator;
import com.obvibex.ographer.generator.city.CityDataGenerator.Building;
import com.obvibex.ographer.io.LoadGeneratorData;
import com.obvibex.ographer.io.UserPrefs;
import com.obvibex.ographer.map.MapDataSetup;
import com.obvibex.ographer.map.generator.CitySetup;
import com.obvibex.ographer.model.mapobjects.Feature;
import com.obvibex.ographer.model.mapobjects.MapShape;
import com.obvibex.ographer.ui.Worldographer;
import com.obvibex.ographer.ui.dialog.StartNewCityDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

class GenerateCityTaskTest {

    @Test
    void menuMakesCityWithVegetationLayerOnceAfterFeatures() throws Exception {
        Worldographer app = program();
        // The log is cleared first so that waitFor cannot match a completion line left by an
        // earlier run.
        onFx(() -> { app.getLogTextArea().clear(); return null; });
        fireMenu("New City/Village Map...");
        // The dialog's defaults: 3,000 people, a coast and a river.
        assertEquals("New City/Village Map", answered(press("OK")));
        // The generation goes on after the dialog closes, so the test waits for the line logged
        // when it ends before reading the map.
        waitFor(() -> app.getLogTextArea().getText().contains("City/town complete. Building placement fail reasons: coast/river:"));
        List<MapLayer> layers = Worldographer.getMapUI().getMapData().getMapLayers();
        // Layers are listed by name in this exact order, with Vegetation placed between Features
        // and Shapes.
        assertEquals(List.of("Labels", "Features", "Vegetation", "Shapes", "Terrain"), layers.stream().map(MapLayer::getName).toList());
        // The layers toolbox table must hold the same list as the map data.
        assertEquals(layers, app.layersToolbox.layersTableView.getItems());
        assertEquals(ViewLevel.SETTLEMENT, Worldographer.getMapUI().viewLevel);
        List<MapObject> objects = Worldographer.getMapUI().getCurrentObjects();
        // These are lower bounds on the generated shapes and vegetation features, not exact
        // counts.
        assertTrue(objects.stream().filter(o -> o instanceof MapShape && o.getLayer().getName().equals("Shapes")).count() > 600);
        assertTrue(objects.stream().filter(o -> o instanceof Feature && o.getLayer().getName().equals("Vegetation")).count() > 40);
        // The cancel button is disabled again once generation has ended.
        assertTrue(app.getCancelButton().isDisabled());
    }

    @Test
    void parseSettingsSkipsUnreadableLinesAndCountsFollowPopulation() throws Exception {
        // System.err is swapped for a buffer so the reports of skipped lines can be checked, and
        // the finally block puts it back even if parsing throws.
        PrintStream err = System.err;
        ByteArrayOutputStream reported = new ByteArrayOutputStream();
        System.setErr(new PrintStream(reported, true));
        try {
            CityDataGenerator.parseSettings(new ByteArrayInputStream("Hut;4;1\nShed;5\nBarn;x;2\nNobody;0;1\n\nHall;1000;2.5\n".getBytes()), true);
        } finally {
            System.setErr(err);
        }
        List<Building> buildings = CityDataGenerator.settlementData.buildings;
        assertEquals(List.of(new Building("Hut", 4, 1), new Building("Hall", 1000, 2.5)), buildings);
        assertTrue(reported.toString().contains("line 2") && reported.toString().contains("line 3") && reported.toString().contains("line 4"));
        // A hut serves 4 people, so 300 people need 300 / 4 = 75 huts.
        assertEquals(75, buildings.get(0).countFor(300));
        // Rounded: none below half the people one serves, one from half on.
        assertEquals(0, buildings.get(1).countFor(499));
        assertEquals(1, buildings.get(1).countFor(500));
        // 3000 people over the 1000 a hall serves gives 3 halls.
        assertEquals(3, buildings.get(1).countFor(3000));

        // The shipped medieval data is loaded again so the two test buildings do not remain in the
        // static settlementData for later tests.
        CityDataGenerator.parseSettings(new LoadGeneratorData().getCityMedieval(), false);
        assertEquals(new Building("House", 5, 1), CityDataGenerator.settlementData.buildings.get(0));
    }

    @Test
    void refusedSpotsAreCountedByReasonAndResetAtEachRun() throws Exception {
        Worldographer app = program();
        // The first pass has coast and river with 3,000 people; the second has neither, with 300.
        for (boolean water : new boolean[]{true, false}) {
            MapDataSetup setup = setup(water ? 3000 : 300, water, false);
            onFx(() -> {
                app.getLogTextArea().clear();
                new StartNewCityDialog().startNewCityMap(setup, app);
                return null;
            });
            // Only the completion line of this run counts, which is why the log was cleared inside
            // the same FX call.
            waitFor(() -> app.getLogTextArea().getText().contains("City/town complete."));
            // The coast/river counter is non-zero only when the map has water; reading zero on the
            // dry pass shows it was reset after the first run.
            assertEquals(water, GenerateCityTask.buildingFailsCoastRiver > 0);
            assertTrue(GenerateCityTask.buildingFailsRoad > 0);
            assertTrue(GenerateCityTask.buildingFailsOtherBuilding > 0);
        }
    }

    @Test
    void freeModeCapsPopulationAndDontGenerateMakesEmptyMap() throws Exception {
        Worldographer app = program();
        MapDataSetup setup = setup(8000, true, true);
        // The press is arranged before startNewCityMap runs, because the Population Limit alert
        // appears during that call.
        CompletableFuture<String> ok = press("OK");
        onFx(() -> { new StartNewCityDialog().startNewCityMap(setup, app); return null; });
        assertEquals("Population Limit", answered(ok));
        // In free mode the population of 8,000 is cut to 5,000 in the setup itself.
        assertEquals(5000, setup.city.population);
        assertEquals(ViewLevel.SETTLEMENT, Worldographer.getMapUI().viewLevel);
        // With dontGenerate set, the map switches to settlement level but gets no objects.
        assertTrue(onFx(() -> Worldographer.getMapUI().getCurrentObjects().isEmpty()));
    }

    @Test
    void cancelButtonStopsRunningGeneration() throws Exception {
        Worldographer app = program();
        // Full mode lets the 30,000 population stand rather than the free-mode cap of 5,000 seen
        // above.
        UserPrefs.FULL = true;
        try {
            MapDataSetup setup = setup(30000, true, false);
            onFx(() -> {
                app.getLogTextArea().clear();
                new StartNewCityDialog().startNewCityMap(setup, app);
                return null;
            });
            // The cancel button is enabled only while generation runs, so this waits until the run
            // has started.
            waitFor(() -> !app.getCancelButton().isDisabled());
            onFx(() -> { app.getCancelButton().fire(); return null; });
            waitFor(() -> app.getCancelButton().isDisabled() && app.getLogTextArea().getText().contains("City/town generation cancelled.\n"));
            assertFalse(app.getLogTextArea().getText().contains("City/town complete."));
            // The pause gives any work still queued by the stopped task time to land before the
            // map is checked for objects.
            Thread.sleep(500);
            assertTrue(onFx(() -> Worldographer.getMapUI().getCurrentObjects().isEmpty()));
        } finally {
            UserPrefs.FULL = false;
        }
    }

    /**
     * A settlement map setup as SetupCityScreen makes it, with small tiles so that drawing keeps
     * the FX thread free (the cancel must come while the generation runs).
     */
    private static MapDataSetup setup(int population, boolean water, boolean dontGenerate) {
        MapDataSetup setup = new MapDataSetup();
        setup.tileWidth = setup.tileHeight = 4;
        setup.viewLevel = ViewLevel.SETTLEMENT;
        setup.orientation = HexOrientation.SQUARE;
        // The grid is square with at least 20 tiles a side: 3000 people give ceil(54.8) = 55, 300
        // give 18, which is raised to 20, and 30000 give 174.
        setup.columns = setup.rows = Math.max(20, (int) Math.ceil(Math.sqrt(population)));
        setup.fillTerrain = "Other Grassland";
        setup.city = new CitySetup();
        setup.city.population = population;
        // Populations over 5,000 get 50 streets, the rest 6.
        setup.city.numStreets = population > 5000 ? 50 : 6;
        setup.city.hasCoast = setup.city.hasRiver = water;
        setup.city.dontGenerate = dontGenerate;
        return setup;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 600 polls 100 ms apart, about a minute, stopping early once the condition holds.
        for (int i = 0; i < 600 && !onFx(condition); i++)
            Thread.sleep(100);
        // The condition is checked once more, so a timeout fails the test here rather than passing
        // silently.
        assertTrue(onFx(condition));
    }
}
