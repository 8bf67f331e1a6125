/*
 * Decides whether a valid license key is present and records the answer in the global
 * UserPrefs.FULL flag. The key is read from preferences first and from a file in the config folder
 * if preferences hold none, then checked by CheckUtils. While the key is invalid, a prompt repeats
 * until the user enters a key that passes or chooses free mode. An accepted key is stored in both
 * preferences and the file. User textures, terrain and features are loaded only when the result is
 * full mode.
 */
package com.obvibex.ographer.ui.dialog;

import com.obvibex.ographer.data.CheckUtils;
import com.obvibex.ographer.io.FileSaveLoad;
import com.obvibex.ographer.io.UserPrefs;
import com.obvibex.ographer.model.mapobjects.Feature;
import com.obvibex.ographer.model.mapobjects.Terrain;
import com.obvibex.ographer.model.typesstyles.FeatureType;
import com.obvibex.ographer.model.typesstyles.TerrainType;
import com.obvibex.ographer.model.typesstyles.TextureType;
import com.obvibex.ographer.ui.widget.StyledDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Optional;

import javafx.geometry.Pos;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class OtherDialog {


    public void showOtherDialog(Stage parentStage) {

        // An empty default marks that no key is stored in preferences, which sends the lookup to
        // the key file; if reading the file fails, the error is printed and the key keeps its
        // previous value.
        String licenseKey = UserPrefs.PREFS.get("lik2025", "");
        if ("".equals(licenseKey)) {
            String saveFilePath = UserPrefs.CONFIG_FOLDER;

            Path f = Paths.get(saveFilePath + "licenseWG25.txt");
            try {
                licenseKey = Files.readString(f);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // This result decides whether the prompt loop below runs at all.
        boolean valid = CheckUtils.check2025Dates(licenseKey);

        boolean haderror = false;
        // Each failed entry sets haderror, so the next pass shows the retry hint. The loop ends
        // only when a key passes or the user leaves via the break below.
        while (!valid) {

            Dialog<ButtonType> d = new StyledDialog<>(true, parentStage,"Generate Roads");
            d.setTitle("Worldographer 2025 Key/Code");
            d.setHeaderText("Do you have a license key/code?");

            VBox vbox = new VBox();
            if (haderror) {
                vbox.getChildren().add(new Label("Your license key didn't work.  Double check 1's vs. L's and 0's vs O's.\n"));
            }
            vbox.getChildren().add(new Label("Worldographer 2025 has many new features, behind-the-scenes changes, and UI\n" +
                    "improvements. So the pro version does require a new key license key. \n" +
                    "However, it is one key for making any type of map (world/region maps, battlemats,\n" +
                    "cosmic/star maps, and city/village maps.\n "));

            final TextField tf = new TextField("");
            final HBox hbox = new HBox(new Label("Enter key/code: "), tf);
            hbox.setAlignment(Pos.CENTER);
            vbox.getChildren().add(hbox);

            d.getDialogPane().setContent(vbox);

            ButtonType yes = new ButtonType("OK");
            ButtonType no = new ButtonType("No (Free/Trial Mode)", ButtonBar.ButtonData.CANCEL_CLOSE);
            d.getDialogPane().getButtonTypes().addAll(yes, no);

            Optional<ButtonType> result = d.showAndWait();
            // Any outcome other than OK, including closing the window, takes the free-mode branch.
            if (result.isPresent() && result.get() == yes) {

                // Surrounding whitespace, as often comes with a pasted key, is trimmed before
                // checking.
                licenseKey = tf.getText().trim();
                valid = CheckUtils.check2025Dates(licenseKey);
                if (valid) {
                    // Flushing writes the preference out immediately; the key is also saved to the
                    // file read at startup, so either source can restore it later.
                    UserPrefs.PREFS.put("lik2025", licenseKey);
                    FileSaveLoad.flushPrefs();

                    String saveFilePath = UserPrefs.CONFIG_FOLDER;
                    System.out.println("saveFilePath:" + saveFilePath);

                    try {
                        Path parent = Paths.get(saveFilePath);
                        // The config folder may not exist on first use, so it is created before
                        // the write.
                        if(!Files.exists(parent)) {
                            Files.createDirectories(parent);
                        }

                        Path f = Paths.get(saveFilePath + File.separator + "licenseWG25.txt");

                        Files.writeString(f, licenseKey);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Alert alert = new Alert(Alert.AlertType.INFORMATION);
                    alert.setTitle("License Accepted");
                    alert.setContentText("Your license key was accepted.\n\n" +
                            "Thank you for supporting the many hours\n" +
                            "of development behind Worldographer!\n");
                    alert.showAndWait();
                } else {
                    haderror = true;
                }

            } else {
                Alert alert = new Alert(Alert.AlertType.INFORMATION);
                alert.setTitle("Free/Trial Mode");
                alert.setContentText("No license detected. Defaulting to the 'free' version.\n\n" +
                        "You'll need a pro license to use the 'power-user' features such as:\n" +
                        "* World/Region Map levels: drill down to add detail.\n" +
                        "* Configuring terrain, features, textures, grid.\n" +
                        "* Expanding/Reducing columns & rows of terrain.\n" +
                        "* Add Notes to the map.\n" +
                        "* Generate coasts, rivers, and nations quickly.\n" +
                        "* Trace an under-laid image.\n" +
                        "* Terrain Wizard (fill in a partly blank map).\n" +
                        "* Generate settlement maps with over 5000 people.\n" +
                        "* Specialty battlemat maps for stores, taverns, etc.\n" +
                        "* A room generator for battlemats.\n" +
                        "\n" +
                        "And a license supports continued development.\n" +
                        "\n" +
                        "Get a license at https://store.mapshop.example.\n" +
                        "Then enter a license here or use the File menu's Check/Update License.\n");

                alert.showAndWait();

                // Leaves the loop with valid still false, so full mode is off.
                break;
            }
        }

        // Request the World-Con file for this key; the response is not read
        if (valid) {
            try {
                URL propsURL = new URL("https://www.mapshop.example/world-con/" + licenseKey + ".txt");
                BufferedReader in = new BufferedReader(new InputStreamReader(propsURL.openStream()));
            } catch (Exception e) {
            }
        }

        // This static flag is read elsewhere, for example by the settlement dialog's population
        // cap.
        UserPrefs.FULL = valid;

        if (UserPrefs.FULL) {
            // Customisations from the config folder are loaded only in full mode; otherwise the
            // built-in types stay as they are.
            TextureType.loadUserTextures(UserPrefs.CONFIG_FOLDER);
        }
        if (UserPrefs.FULL) {
            TerrainType.loadUserTerrain(Terrain.DEFAULT_TERRAIN, UserPrefs.CONFIG_FOLDER);
        }
        if (UserPrefs.FULL) {
            FeatureType.loadUserFeatures(Feature.DEFAULT_FEATURES, UserPrefs.CONFIG_FOLDER);
            // Features are first loaded into DEFAULT_FEATURES and then merged into the active
            // featureTypes map, so the merge must follow the load.
            Feature.featureTypes.putAll(Feature.DEFAULT_FEATURES);
        }

    }
}
