/*
 * Tests the configure screens for textures and features and the loaders that add user images as
 * types. Each screen is started on a new Stage by start, buttons are fired by their text through
 * click, and toolboxKeys reads the tooltips of a toolbox's buttons to see which types it offers.
 * The tests change the static type maps of TextureType, Feature and Terrain, so each copies or
 * removes what it added at the end, the configure tests in a finally block. Row edits are made by
 * setting the screen's maps of text fields, spinners, images and remove checkboxes, then firing
 * Apply, OK or Cancel.
 */
package com.obvibex.ographer.ui.configure;

import static com.obvibex.ographer.FxTestSupport.fireMenu;
import static com.obvibex.ographer.FxTestSupport.onFx;
import static com.obvibex.ographer.FxTestSupport.program;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvibex.ographer.io.FileSaveLoad;
import com.obvibex.ographer.model.mapobjects.Feature;
import com.obvibex.ographer.model.mapobjects.Terrain;
import com.obvibex.ographer.model.typesstyles.FeatureType;
import com.obvibex.ographer.model.typesstyles.TerrainType;
import com.obvibex.ographer.model.typesstyles.TextureType;
import com.obvibex.ographer.ui.Worldographer;
import com.obvibex.ographer.ui.toolbox.Toolbox;
import com.obvibex.ographer.ui.widget.WorldographerConfigMenuBar;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.TreeSet;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Labeled;
import javafx.scene.control.ToggleButton;
import javafx.scene.image.Image;
import javafx.scene.image.WritableImage;
import javafx.stage.Stage;
import javafx.stage.Window;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class ConfigureScreensTest {
    /**
     * The screen started as its menu item starts it.
     */
    private static <S extends ConfigureScreen> S start(S screen) throws Exception {
        return onFx(() -> {
            // A new Stage is passed in, as the menu does, so the screen never shares the main
            // window.
            screen.start(new Stage());
            return screen;
        });
    }

    private static void click(ConfigureScreen screen, String text) throws Exception {
        onFx(() -> {
            // Only nodes with the button style class are searched, matched by exact text.
            for (Node n : screen.primaryStage.getScene().getRoot().lookupAll(".button"))
                if (text.equals(((Button) n).getText())) {
                    ((Button) n).fire();
                    return null;
                }
            // A missing button fails the test with its text as the message.
            throw new AssertionError(text);
        });
    }

    /**
     * The tooltips of the toolbox's buttons, as the user sees them.
     */
    private static Set<String> toolboxKeys(Toolbox toolbox) throws Exception {
        return onFx(() -> {
            // A spare toggle button lets setup build the toolbox's stage, which is closed once
            // read.
            toolbox.setup(new ToggleButton());
            Set<String> keys = new TreeSet<>();
            for (Node n : toolbox.stage.getScene().getRoot().lookupAll(".toggle-button"))
                keys.add(((ToggleButton) n).getTooltip().getText());
            toolbox.stage.close();
            return keys;
        });
    }

    @Test
    void texturesAreAddedChangedAndRemovedAndShownInTheShapesToolbox() throws Exception {
        Worldographer app = program();
        Image image = new WritableImage(4, 4);
        // A copy of the textures is kept to compare against after Cancel and to restore at the
        // end.
        LinkedHashMap<String, TextureType> before = new LinkedHashMap<>(TextureType.ALL_TEXTURES);
        fireMenu("Configure Textures...");
        // The menu opens a window titled Configure Textures.
        assertTrue(onFx(() -> Window.getWindows().stream().anyMatch(w -> w.isShowing() && "Configure Textures".equals(((Stage) w).getTitle()))));

        ConfigureTexturesScreen cancelled = start(new ConfigureTexturesScreen(app));
        cancelled.removeCBsMap.get("Grass Texture").setSelected(true);
        // Cancel discards the selected removal, so the textures equal the copy.
        click(cancelled, "Cancel");
        assertEquals(before, TextureType.ALL_TEXTURES);

        ConfigureTexturesScreen screen = start(new ConfigureTexturesScreen(app));
        click(screen, "Add Row");
        click(screen, "Add Row");
        // The two new rows are keyed by temporary names; the first is renamed Lava and the second
        // left unnamed.
        String[] temp = screen.keyTFsMap.keySet().toArray(new String[0]);
        screen.keyTFsMap.get(temp[0]).setText("Lava");
        for (String key : temp)
            screen.changedImagesMap.put(key, image);
        screen.widthSpinners.get(temp[0]).getValueFactory().setValue(150);
        screen.changedImagesMap.put("Grass Texture", image);
        screen.widthSpinners.get("Grass Texture").getValueFactory().setValue(120);
        // Road Dirt is both changed and marked for removal, and the asserts show the removal wins.
        screen.widthSpinners.get("Road Dirt Texture").getValueFactory().setValue(10);
        screen.removeCBsMap.get("Road Dirt Texture").setSelected(true);
        click(screen, "Apply");
        click(screen, "OK");
        try {
            assertEquals(150, TextureType.ALL_TEXTURES.get("Lava").getWidth());
            assertSame(image, TextureType.ALL_TEXTURES.get("Grass Texture").getIcon());
            assertEquals(120, TextureType.ALL_TEXTURES.get("Grass Texture").getWidth());
            assertFalse(TextureType.ALL_TEXTURES.containsKey("Road Dirt Texture"));
            // An unnamed row is saved as No Name followed by its temporary key from index 6 on.
            assertTrue(TextureType.ALL_TEXTURES.containsKey("No Name " + temp[1].substring(6)));
            // No temporary key may remain after Apply and OK.
            assertTrue(TextureType.ALL_TEXTURES.keySet().stream().noneMatch(k -> k.startsWith("temp")));
            assertTrue(toolboxKeys(app.shapesToolbox).containsAll(TextureType.ALL_TEXTURES.keySet()));
            assertFalse(toolboxKeys(app.shapesToolbox).contains("Road Dirt Texture"));
        } finally {
            // The textures are restored even if an assert fails.
            TextureType.ALL_TEXTURES.clear();
            TextureType.ALL_TEXTURES.putAll(before);
        }
    }

    @Test
    void featuresFollowTheirRulesResetAndShowInTheFeaturesToolbox() throws Exception {
        Worldographer app = program();
        Image image = new WritableImage(4, 4);
        LinkedHashMap<String, FeatureType> before = new LinkedHashMap<>(Feature.featureTypes);
        ConfigureFeaturesScreen classic = start(new ConfigureFeaturesScreen(app, "classic"));
        // The classic filter shows only the three river rows.
        assertEquals(Set.of("River Source", "River", "River Mouth"), classic.sizeSpinnersMap.keySet());
        click(classic, "Cancel");

        ConfigureFeaturesScreen screen = start(new ConfigureFeaturesScreen(app, "all features"));
        click(screen, "Add Row");
        String temp = screen.keyTFsMap.keySet().iterator().next();
        screen.keyTFsMap.get(temp).setText("Castle");
        screen.changedImagesMap.put(temp, image);
        // Spinners take percentages and store fractions: 50 gives 0.5, 60 gives 0.6 and 5 gives
        // 0.05.
        screen.sizeSpinnersMap.get(temp).getValueFactory().setValue(50d);
        screen.heightSpinnersMap.get(temp).getValueFactory().setValue(60d);
        screen.offsetYSpinnersMap.get(temp).getValueFactory().setValue(5d);
        screen.changedAltImagesMap.put("River", image);
        // A negative height is stored as -1, as the assert on River shows.
        screen.heightSpinnersMap.get("River").getValueFactory().setValue(-50d);
        screen.heightSpinnersMap.get("River Source").getValueFactory().setValue(120d);
        screen.offsetXSpinnersMap.get("River Source").getValueFactory().setValue(10d);
        // Changed and removed: removal runs last, after the changes.
        screen.sizeSpinnersMap.get("River Mouth").getValueFactory().setValue(40d);
        screen.removeCBsMap.get("River Mouth").setSelected(true);
        click(screen, "Apply");
        try {
            assertEquals(0.5, Feature.featureTypes.get("Castle").getIconSize(), 1e-9);
            assertEquals(0.6, Feature.featureTypes.get("Castle").getIconHeight(), 1e-9);
            assertEquals(0.05, Feature.featureTypes.get("Castle").getOffsetY(), 1e-9);
            assertSame(image, Feature.featureTypes.get("River").getAlternateIcon());
            assertEquals(-1, Feature.featureTypes.get("River").getIconHeight(), 1e-9);
            assertEquals(1.2, Feature.featureTypes.get("River Source").getIconHeight(), 1e-9);
            assertEquals(0.1, Feature.featureTypes.get("River Source").getOffsetX(), 1e-9);
            assertFalse(Feature.featureTypes.containsKey("River Mouth"));
            assertTrue(Feature.featureTypes.keySet().stream().noneMatch(k -> k.startsWith("temp")));
            // The features toolbox offers exactly the feature types.
            assertEquals(new TreeSet<>(Feature.featureTypes.keySet()), toolboxKeys(app.featuresToolbox));

            // A second Apply after a removal, as OK would run it.
            screen.sizeSpinnersMap.get("River Source").getValueFactory().setValue(70d);
            click(screen, "Apply");
            assertEquals(0.7, Feature.featureTypes.get("River Source").getIconSize(), 1e-9);
            onFx(() -> {
                // Reset To Original on the River Source row puts the shipped type back.
                ((Button) screen.primaryStage.getScene().getRoot().lookupAll(".button").stream()
                        .filter(n -> ((Labeled) n).getText().startsWith("Reset To")).findFirst().get()).fire();
                return null;
            });
            // The shipped River Source size of 0.3 is back, as the same object as in
            // DEFAULT_FEATURES.
            assertEquals(0.3, Feature.featureTypes.get("River Source").getIconSize(), 1e-9);
            assertSame(Feature.featureTypes.get("River Source"), Feature.DEFAULT_FEATURES.get("River Source"));
            // A type added by the user has no default, so restoring it returns null.
            assertNull(Feature.restoreOneDefault("Castle"));
            click(screen, "Cancel");
        } finally {
            // The feature types are restored even if an assert fails.
            Feature.featureTypes.clear();
            Feature.featureTypes.putAll(before);
        }
    }

    @Test
    void loadersAddOneTypePerImageKeyedByGroupAndName() throws Exception {
        program();
        Path config = Files.createTempDirectory("config");
        // Images are laid out by kind, with a nested folder under features and group folders under
        // default.
        for (String f : new String[]{"terrain/Lava.png", "features/more/Tower.png", "textures/Mud.png",
                "default/Desert/terrain/Dune.png", "default/Desert/terrain/sub/Oasis.gif"}) {
            Files.createDirectories(config.resolve(f).getParent());
            ImageIO.write(SwingFXUtils.fromFXImage(new WritableImage(2, 2), null), "png", config.resolve(f).toFile());
        }
        // A text file sits among the terrain images.
        Files.writeString(config.resolve("terrain/notes.txt"), "not an image");
        onFx(() -> {
            // The loaders key each type by the file's plain name, without folders or extension.
            TextureType.loadUserTextures(config.toString());
            TerrainType.loadUserTerrain(Terrain.DEFAULT_TERRAIN, config.toString());
            FeatureType.loadUserFeatures(Feature.DEFAULT_FEATURES, config.toString());
            return null;
        });
        assertTrue(TextureType.ALL_TEXTURES.containsKey("Mud"));
        assertTrue(Terrain.terrainTypes.containsKey("Lava"));
        assertTrue(Feature.DEFAULT_FEATURES.containsKey("Tower"));
        File desert = config.resolve("default/Desert/terrain").toFile();
        // The count passed in is added to: 3 plus Dune and Oasis gives 5, and the sub folder is
        // searched too.
        assertEquals(5, (int) onFx(() -> WorldographerConfigMenuBar.loadTerrainRecurse("Desert", desert, 3)));
        // Keys are the group and the file name, without the sub folder.
        assertTrue(Terrain.terrainTypes.keySet().containsAll(Set.of("Desert/Dune", "Desert/Oasis")));
        // 0 plus the one Tower in features/more gives 1, keyed Pack/Tower.
        assertEquals(1, (int) onFx(() -> WorldographerConfigMenuBar.loadFeaturesRecurse("Pack", config.resolve("features").toFile(), 0)));
        assertTrue(Feature.featureTypes.containsKey("Pack/Tower"));
        // The added keys are removed so that later tests see only the shipped types.
        for (String key : new String[]{"Lava", "Desert/Dune", "Desert/Oasis"})
            Terrain.terrainTypes.remove(key);
        TextureType.ALL_TEXTURES.remove("Mud");
        Feature.DEFAULT_FEATURES.remove("Tower");
        Feature.DEFAULT_FEATURES.remove("Pack/Tower");
        Feature.featureTypes.remove("Pack/Tower");

        FileSaveLoad.updateLastUsedDir(desert);
        // The stored directory is returned as an absolute file.
        assertEquals(desert.getAbsoluteFile(), FileSaveLoad.getLastUsedDir());
    }
}
