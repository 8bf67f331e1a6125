/*
 * Holds the user preference keys and the shared Preferences node, and decides at startup whether
 * the full mode is unlocked. load must run before freeModeAlert, since both read the static FULL
 * flag. load checks the stored preference value, keeps it mirrored in a text file in the
 * configuration folder, and then, only in full mode, loads user textures, terrain and features,
 * including any "default" subfolder. set and get read and write boolean settings under the same
 * node path as PREFS.
 */
package com.obvibex.ographer.io;

import com.obvibex.ographer.data.CheckUtils;
import com.obvibex.ographer.model.mapobjects.Feature;
import com.obvibex.ographer.model.mapobjects.Terrain;
import com.obvibex.ographer.model.typesstyles.FeatureType;
import com.obvibex.ographer.model.typesstyles.TerrainType;
import com.obvibex.ographer.model.typesstyles.TextureType;
import com.obvibex.ographer.ui.Worldographer;
import com.obvibex.ographer.ui.dialog.OtherDialog;
import com.obvibex.ographer.ui.widget.WorldographerConfigMenuBar;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Optional;
import java.util.prefs.Preferences;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class UserPrefs {

    //------------KEY STRINGS---------------
    public static final String AUTO_UPDATE_OTHER_LEVELS = "autoUpdateOtherLevels";
    public static final String SELECT_INSIDE_POLYGONS = "selectInsidePolygons";
    public static final String SELECT_FEATURE_WHEN_PLACED = "selectFeatureWhenPlaced";
    public static final String ADD_EDGES_TO_SHAPES = "addEdgesToShapes";
    public static final String USE_SIMILAR_NAMED_FEATURES = "useSimilarNamedFeaturesItem";
    public static final String SCROLL_WHEEL_ZOOM = "scrollWheelZoom";
    public static final String AUTO_SAVE = "autoSave";
    public static final String ADD_RANDOMNESS_TO_NEW_TERRAIN = "addRandomnessToNewTerrain";


    /**
     * The favourites and folder fields below are read once, when the class is initialised. Later
     * changes to the stored preferences are not seen by them until the next start.
     */
    public static final Preferences PREFS = Preferences.userRoot().node("com/obvibex/worldographer2025");
    public static String FAVORITE_FEATURES = PREFS.get("favorites features", "\t");
    /**
     * Defaults to a "worldographer" folder in the user's home directory when no folder has been
     * saved.
     */
    public static String CONFIG_FOLDER = PREFS.get("configfolder", System.getProperty("user.home") + File.separator + "worldographer");
    public static String FAVORITE_TERRAIN = PREFS.get("favorites terrain", "\t");
    /**
     * Stays false until load runs, so anything that checks it earlier sees the free mode.
     */
    public static boolean FULL = false;


    public static void load() {
        try {
            // The preference value is checked first. If it passes, it is copied to the file. If
            // not, the file is tried and, when valid, copied back into the preferences, so either
            // copy can restore the other.
            FULL = CheckUtils.check2025Dates(PREFS.get("lik2025", ""));
            //If there's a 2025 license, save a copy to the configuration folder.
            if (FULL) {
                String s = PREFS.get("lik2025", "");
                String saveFilePath = CONFIG_FOLDER;
                try {
                    Path parent = Paths.get(saveFilePath);
                    // The folder is created first because Files.writeString does not create
                    // missing parent directories.
                    if (!Files.exists(parent))
                        Files.createDirectories(parent);

                    Path f = Paths.get(saveFilePath + File.separator + "licenseWG25.txt");
                    Files.writeString(f, s);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                //Otherwise try the license file in the configuration folder
            } else {
                String saveFilePath = CONFIG_FOLDER;
                Path f = Paths.get(saveFilePath + File.separator + "licenseWG25.txt");
                try {
                    // A missing file throws here and is only logged, leaving FULL false from the
                    // first check.
                    String s = Files.readString(f);
                    FULL = CheckUtils.check2025Dates(s);
                    if (FULL) PREFS.put("lik2025", s); //main license not found, but file one found
                } catch (IOException e) {
                    e.printStackTrace(); //file not found
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (FULL) {
            // User textures load before terrain and features. Features are loaded into
            // DEFAULT_FEATURES and then copied into featureTypes in one step.
            TextureType.loadUserTextures(CONFIG_FOLDER);
            TerrainType.loadUserTerrain(Terrain.DEFAULT_TERRAIN, CONFIG_FOLDER);
            FeatureType.loadUserFeatures(Feature.DEFAULT_FEATURES, CONFIG_FOLDER);
            Feature.featureTypes.putAll(Feature.DEFAULT_FEATURES);
            File dir = new File(CONFIG_FOLDER);
            File[] files = dir.listFiles();

            for (File file : files) {
                // The folder name is matched without regard to case, so "Default" is also loaded
                // as a group.
                if (file.exists() && file.isDirectory() && file.getName().equalsIgnoreCase("default")) {
                    loadDefaultTerrainFeaturesTextures(CONFIG_FOLDER + File.separator + file.getName(), file.getName());
                }
            }
        }
        // The usage ping runs on every load, in both modes, with the stored preference value
        // placed in the request path.
        Worldographer.pingUsage("https://www.mapmaker.example/usage/lics_" + PREFS.get("lik2025","")+".txt");

    }

    /**
     * Walks the tree below path. Folders named terrain, textures or features, matched without
     * regard to case, go to the menu bar loaders along with a running count. Any other folder is
     * searched again, using its own name as the group. The counts are local to each call, so each
     * nested call starts again from zero. An exception ends the scan of the current folder and is
     * logged with the group and the folder.
     */
    private static void loadDefaultTerrainFeaturesTextures(String path, String group) {
        File dir = null;
        int featureCount = 0;
        int terrainCount = 0;
        int texturesCount = 0;
        try {

            dir = new File(path);
            if (dir.exists()) {
                File[] files = dir.listFiles();

                for (File file : files) {
                    if (file.isDirectory()) {

                        if (file.getName().equalsIgnoreCase("terrain")) {
                            terrainCount = WorldographerConfigMenuBar.loadTerrainRecurse(group, file, terrainCount);
                        } else if (file.getName().equalsIgnoreCase("textures")) {
                            texturesCount = WorldographerConfigMenuBar.loadTexturesRecurse(file, texturesCount);
                        } else if (file.getName().equalsIgnoreCase("features")) {
                            featureCount = WorldographerConfigMenuBar.loadFeaturesRecurse(group, file, featureCount);
                        } else {
                            loadDefaultTerrainFeaturesTextures(file.toString(), file.getName());
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("Error loading custom default terrain/features/textures: " + group + ":" + dir);
            e.printStackTrace();
        }

    }


    /**
     * If user doesn't have a full license, alert them
     */
    public static void freeModeAlert() {
        // Nothing is shown in full mode.
        if (!FULL) {

            Dialog d = new Dialog();
            d.setWidth(800);
            d.setHeight(640);
            d.setTitle("Free/Trial Version");
            d.setHeaderText("Free/Trial Version");
            d.getDialogPane().setContentText(
                    "No license detected. Defaulting to the 'free' version.\n\n"
                            + "You'll need a pro license to use the 'power-user' features such as:\n"
                            + "* World/Region Map levels: drill down to add detail.\n"
                            + "* Configuring terrain, features, textures, grid.\n"
                            + "* Expanding/Reducing columns & rows of terrain.\n"
                            + "* Add Notes to the map.\n"
                            + "* Generate coasts, rivers, and nations quickly.\n"
                            + "* Trace an under-laid image.\n"
                            + "* Terrain Wizard (fill in a partly blank map).\n"
                            + "* Generate settlement maps with over 5000 people.\n"
                            + "* Specialty battlemat maps for stores, taverns, etc.\n"
                            + "* A room generator for battlemats.\n"
                            + "\n"
                            + "And a license supports continued development.\n\n"
                            + "Get a license at https://store.mapshop.example.\n"
                            + "Then enter a license here or use the File menu's Check/Update License.\n");

            ButtonType yes = new ButtonType("Go To Our Store");
            ButtonType enterLicense = new ButtonType("Enter License");
            ButtonType cancel = new ButtonType("Use The Free Version");
            d.getDialogPane().getButtonTypes().addAll(yes, enterLicense, cancel);
            Optional<ButtonType> result = d.showAndWait();
            // Closing the dialog without a button gives an empty result and falls through to the
            // final branch, the same as choosing the free version.
            if (result.isPresent() && result.get() == yes) {
                //Open new web page for purchase.
                try {
                    URI u = new URI("https://store.mapshop.example/collections/software-icon-sets");
                    Desktop.getDesktop().browse(u);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                d.close();
            } else if (result.isPresent() && result.get() == enterLicense) {
                // Opens the entry dialog owned by the main window's primary stage.
                OtherDialog od = new OtherDialog();
                od.showOtherDialog(Worldographer.getWorldographer().getPrimaryStage());
            } else {
                d.close();
            }

        }
    }

    public static void set(String key, boolean value) {
        // Writes to the same node as PREFS, then calls FileSaveLoad.flushPrefs straight away.
        Preferences.userRoot().node("com/obvibex/worldographer2025").putBoolean(key, value);
        FileSaveLoad.flushPrefs();
    }

    public static Boolean get(String key, boolean defaultValue) {
        // The primitive from getBoolean is boxed, so the result is never null.
        return Preferences.userRoot().node("com/obvibex/worldographer2025").getBoolean(key, defaultValue);
    }
}
