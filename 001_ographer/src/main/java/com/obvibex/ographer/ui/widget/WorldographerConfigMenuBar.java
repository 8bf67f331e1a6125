/*
 * Builds the main window's menu bar of File, Map, Configure, View (holding only a Theme submenu)
 * and Help, each entry wired to an action that mostly opens a dialog or screen on the shared
 * Worldographer. The Map entries that make or delete levels go through the toolbar's view level
 * box, so they share its level logic and its combo box is put back on the shown level. The static
 * loaders walk a folder and its subfolders, turn each image file into a terrain, feature or
 * texture type, and add it to the shared tables, passing a running count through the recursion so
 * the caller learns how many images were added.
 */
package com.obvibex.ographer.ui.widget;

import com.obvibex.ographer.data.HexOrientation;
import com.obvibex.ographer.data.ViewLevel;
import com.obvibex.ographer.io.FileSaveLoad;
import com.obvibex.ographer.io.UserPrefs;
import com.obvibex.ographer.map.mapping.ConvertTerrainMappings;
import com.obvibex.ographer.model.mapobjects.Feature;
import com.obvibex.ographer.model.mapobjects.Terrain;
import com.obvibex.ographer.model.typesstyles.FeatureType;
import com.obvibex.ographer.model.typesstyles.TerrainType;
import com.obvibex.ographer.model.typesstyles.TextureType;
import com.obvibex.ographer.ui.Worldographer;
import com.obvibex.ographer.ui.configure.ConfigureFeaturesScreen;
import com.obvibex.ographer.ui.configure.ConfigureTexturesScreen;
import com.obvibex.ographer.ui.dialog.ConvertUnderlayMapDialog;
import com.obvibex.ographer.ui.dialog.DPIDialog;
import com.obvibex.ographer.ui.dialog.ExpandShrinkTilesDialog;
import com.obvibex.ographer.ui.dialog.GenerateRiversDialog;
import com.obvibex.ographer.ui.dialog.LicenseDialog;
import com.obvibex.ographer.ui.dialog.LogDialog;
import com.obvibex.ographer.ui.dialog.MapLevelDialog;
import com.obvibex.ographer.ui.dialog.MemoryDialog;
import com.obvibex.ographer.ui.dialog.OtherDialog;
import com.obvibex.ographer.ui.setup.SetupCityScreen;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.function.BiConsumer;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.ToggleGroup;
import javafx.scene.image.Image;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

/**
 * The main window's menus, and the loaders that add the user's terrain, features and textures from
 * image files.
 */
public class WorldographerConfigMenuBar extends MenuBar {
    /**
     * The program whose primary stage, status bar, view level box and terrain toolbox the menu
     * actions use.
     */
    private final Worldographer worldographer;

    public WorldographerConfigMenuBar(Worldographer worldographer) {
        this.worldographer = worldographer;

        Menu file = new Menu("File");
        file.getItems().addAll(
                item("New City/Village Map...", event -> new SetupCityScreen(worldographer).show()),
                item("Export Map as Image...", event -> exportMapAsImage()),
                item("Check/Update License...", event -> new OtherDialog().showOtherDialog(worldographer.getPrimaryStage())),
                item("Exit", event -> Worldographer.exit()));

        Menu map = new Menu("Map");
        map.getItems().addAll(
                item("(Re)Generate Map Level...", event -> regenerateMapLevel()),
                item("Delete Map Level...", event -> {
                    // A null answer deletes nothing; otherwise the view level box clears that
                    // level and, when it was the shown one, switches to the first remaining level.
                    ViewLevel level = new MapLevelDialog(worldographer).showDeleteMapLevelDialog();
                    if (level != null)
                        worldographer.viewLevelBox.deleteLevel(level);
                }),
                item("Expand/Shrink Tiles...", event -> {
                    // The dialog is handed "squares" for a square grid and "hexes" for either hex
                    // orientation.
                    boolean square = Worldographer.getMapUI().getMapData().getTileOrientation() == HexOrientation.SQUARE;
                    new ExpandShrinkTilesDialog(worldographer.getPrimaryStage(), Worldographer.getMapUI(), square ? "squares" : "hexes");
                    // The label reads the shown level's array again, so its column and row counts
                    // follow any change the dialog made.
                    worldographer.viewLevelBox.updateOverviewLabel(false);
                }),
                item("Convert Underlay Image to Terrain...", event -> new ConvertUnderlayMapDialog()
                        .convertUnderlayMap(worldographer, Worldographer.getMapUI(), worldographer.terrainToolbox)),
                item("Convert Terrain to Current Names", event -> convertTerrainNames(ConvertTerrainMappings.CONVERT_TERRAIN_MAPPINGS)),
                item("Convert Terrain to Classic Names", event -> convertTerrainNames(ConvertTerrainMappings.CONVERT_TERRAIN_MAPPINGS_TO_CLASSIC)),
                item("Generate Rivers...", event -> new GenerateRiversDialog(worldographer, Worldographer.getMapUI()).showGenerateRiversDialog()));

        Menu configure = new Menu("Configure");
        configure.getItems().addAll(
                item("Configure Textures...", event -> new ConfigureTexturesScreen(worldographer).start(new Stage())),
                item("Configure Features...", event -> new ConfigureFeaturesScreen(worldographer, "all features").start(new Stage())),
                item("Configure Classic Features...", event -> new ConfigureFeaturesScreen(worldographer, "classic").start(new Stage())));

        Menu theme = new Menu("Theme");
        ToggleGroup themeGroup = new ToggleGroup();
        // All three radio items share one toggle group, so one theme is checked at a time; the one
        // matching the stored "theme" preference starts checked, Cupertino Dark when nothing is
        // stored.
        for (String name : new String[]{"Cupertino Dark", "Cupertino Light", "Dracula"}) {
            RadioMenuItem themeItem = new RadioMenuItem(name);
            themeItem.setToggleGroup(themeGroup);
            themeItem.setSelected(name.equals(UserPrefs.PREFS.get("theme", "Cupertino Dark")));
            // Choosing a theme stores its name, flushes the preferences, then applies it to the
            // running program.
            themeItem.setOnAction(event -> {
                UserPrefs.PREFS.put("theme", name);
                FileSaveLoad.flushPrefs();
                worldographer.applyTheme(name);
            });
            theme.getItems().add(themeItem);
        }
        Menu view = new Menu("View");
        view.getItems().add(theme);

        Menu help = new Menu("Help");
        help.getItems().addAll(
                item("View License", event -> new LicenseDialog().viewLicense(worldographer.getPrimaryStage())),
                item("Log Console", event -> new LogDialog(worldographer, worldographer.getLogTextArea(), worldographer.getLogScrollCheckBox()).show()),
                item("Memory Usage", event -> new MemoryDialog().show(worldographer.getPrimaryStage())));

        // The menus appear left to right in this order.
        getMenus().addAll(file, map, configure, view, help);
    }

    /**
     * Every menu entry except the theme radio items is built here: a plain item that runs action
     * when chosen.
     */
    private static MenuItem item(String text, EventHandler<ActionEvent> action) {
        MenuItem item = new MenuItem(text);
        item.setOnAction(action);
        return item;
    }

    /**
     * Asks the DPI, then the file, and writes the shown map as a PNG carrying that DPI.
     */
    private void exportMapAsImage() {
        // A negative DPI from the dialog ends the export before any file is asked for.
        double dpi = new DPIDialog().promptForDPI(worldographer);
        if (dpi < 0)
            return;
        FileChooser fc = new FileChooser();
        fc.setTitle("Export Map as Image");
        fc.getExtensionFilters().add(new FileChooser.ExtensionFilter("Portable Network Graphics (*.png)", "*.png"));
        // A null file means the save dialog closed without a choice, so nothing is written.
        File f = fc.showSaveDialog(worldographer.getPrimaryStage());
        if (f == null)
            return;
        try {
            // The snapshot holds the canvas as it is drawn now; a write failure is reported in the
            // status bar instead of being thrown.
            FileSaveLoad.writePng(Worldographer.getMapUI().getCanvas().snapshot(null, null), dpi, f);
            worldographer.addStatus("Map exported to " + f.getAbsolutePath() + " at " + dpi + " dpi.");
        } catch (IOException e) {
            worldographer.addStatus("Could not export the map: " + e.getMessage());
        }
    }

    /**
     * Renames the shown level's terrain by the table and redraws.
     */
    private void convertTerrainNames(Map<String, String> mapping) {
        Worldographer.getMapUI().getController().convertTerrainNames(mapping);
        // The redraw makes the renamed terrain show on the canvas.
        Worldographer.getMapUI().draw();
    }

    /**
     * Asks the base level, the level to make from it, and the tiles per parent tile.
     */
    private void regenerateMapLevel() {
        // One dialog is asked twice: first with null for the base level, then with that base for
        // the level to make from it; a null at either step stops. createLevel then asks the tiles
        // per parent tile, where 0 deletes the level below the shown one and Cancel changes
        // nothing.
        MapLevelDialog dialog = new MapLevelDialog(worldographer);
        ViewLevel base = dialog.showGenerateMapLevelDialog(null);
        if (base == null)
            return;
        ViewLevel level = dialog.showGenerateMapLevelDialog(base);
        if (level != null)
            worldographer.viewLevelBox.createLevel(base, level);
    }

    /**
     * Adds one terrain type per image in dir and its subfolders, keyed group/name.
     */
    public static int loadTerrainRecurse(String group, File dir, int count) {
        // The group is fixed for the whole walk and subfolder names are not added, so "forest.png"
        // in any subfolder under group "Mine" is keyed "Mine/forest".
        return loadImagesRecurse(dir, count,
                (name, image) -> Terrain.DEFAULT_TERRAIN.put(group + "/" + name, new TerrainType(group + "/" + name, image)));
    }

    /**
     * Adds one feature type per image in dir and its subfolders, keyed group/name.
     */
    public static int loadFeaturesRecurse(String group, File dir, int count) {
        // Each feature type goes into two tables, DEFAULT_FEATURES and featureTypes, under the
        // same group/name key.
        return loadImagesRecurse(dir, count, (name, image) -> {
            FeatureType ft = new FeatureType(group + "/" + name, image, true);
            Feature.DEFAULT_FEATURES.put(ft.getType(), ft);
            Feature.featureTypes.put(ft.getType(), ft);
        });
    }

    /**
     * Adds one texture per image in dir and its subfolders, keyed by name.
     */
    public static int loadTexturesRecurse(File dir, int count) {
        // Textures are keyed by the bare file name, with no group in front.
        return loadImagesRecurse(dir, count, (name, image) -> TextureType.ALL_TEXTURES.put(name, new TextureType(name, image, true, 300)));
    }

    /**
     * Hands each image file in dir and its subfolders to add, with its name without extension;
     * returns count plus the number of images.
     */
    public static int loadImagesRecurse(File dir, int count, BiConsumer<String, Image> add) {
        // listFiles gives null when dir is not a directory or can't be read; the count then comes
        // back unchanged.
        File[] files = dir.listFiles();
        if (files == null)
            return count;
        for (File f : files) {
            String name = f.getName();
            if (f.isDirectory()) {
                // A subfolder takes the running count and returns it raised by its own images, so
                // a folder with 2 images and a subfolder with 3 returns count + 5.
                count = loadImagesRecurse(f, count, add);
            } else if (name.matches("(?i).+\\.(png|jpe?g|gif|bmp)")) {
                // Only names matching the case-insensitive pattern get here: at least one
                // character, then .png, .jpg, .jpeg, .gif or .bmp, so "Map.PNG" counts but ".png"
                // alone does not. The name is cut at its last dot, so "old.map.png" is handed over
                // as "old.map".
                add.accept(name.substring(0, name.lastIndexOf('.')), new Image(f.toURI().toString()));
                count++;
            }
        }
        return count;
    }
}
