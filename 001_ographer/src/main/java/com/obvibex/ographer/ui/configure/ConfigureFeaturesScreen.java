/*
 * Builds a bulk-edit dialog for feature types and writes the edits into the shared
 * Feature.featureTypes map. createGrid lists one row for each matching feature type through
 * createFeatureRow, and the Add Row button appends blank rows keyed by a "tempfeature###" string.
 * Each row registers its widgets and any chosen images in the per-key maps held by this screen.
 * Nothing in featureTypes changes until applyChanges runs. applyChanges then creates new types,
 * copies icons, sizes, heights and offsets onto existing ones, deletes rows ticked for removal,
 * and finally rebuilds the features toolbox buttons.
 */
package com.obvibex.ographer.ui.configure;

import com.obvibex.ographer.io.FileSaveLoad;
import com.obvibex.ographer.model.mapobjects.Feature;
import com.obvibex.ographer.model.typesstyles.FeatureType;
import com.obvibex.ographer.ui.Worldographer;
import com.obvibex.ographer.ui.widget.FocusSpinner;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Spinner;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.stage.FileChooser;

/**
 * Extends ConfigureScreen and overrides setValues, applyChanges and createGrid. All per-row state
 * lives in the maps below, keyed either by a feature-type key or by a temporary "tempfeature###"
 * key.
 */
public class ConfigureFeaturesScreen extends ConfigureScreen {

    /**
     * Icons picked, reset or restored for each row. Only rows whose icon was set have an entry, so
     * the first loop in applyChanges creates or updates exactly those rows.
     */
    final Map<String, Image> changedImagesMap = new HashMap<>();
    /**
     * Alternate icons, keyed the same way. applyChanges drops a new row's entry once it has
     * created that row, so the second loop does not create the row again.
     */
    final Map<String, Image> changedAltImagesMap = new HashMap<>();
    /**
     * Every row registers its spinner here. Values are percentages and are divided by 100 before
     * they reach a FeatureType, so 85 becomes 0.85.
     */
    final Map<String, Spinner<Double>> sizeSpinnersMap = new HashMap<>();
    final Map<String, Spinner<Double>> heightSpinnersMap = new HashMap<>();
    final Map<String, Spinner<Double>> offsetXSpinnersMap = new HashMap<>();
    final Map<String, Spinner<Double>> offsetYSpinnersMap = new HashMap<>();
    /**
     * One checkbox per row. applyChanges also reads it to skip creating new rows that are ticked
     * for removal.
     */
    final Map<String, CheckBox> removeCBsMap = new HashMap<>();
    /**
     * Only new rows have an entry, because only rows without an existing FeatureType get an
     * editable key field.
     */
    final Map<String, TextField> keyTFsMap = new HashMap<>();
    /**
     * Stored in lower case so that createGrid can compare it with lower-cased keys regardless of
     * case.
     */
    final String filter;
    /**
     * Next free row index in the rows grid. createGrid sets it after building the initial rows,
     * and each Add Row click advances it.
     */
    int numFeatureRows;

    public ConfigureFeaturesScreen(final Worldographer worldographer, final String filter) {
        super(worldographer, 1060, 400);
        // Calling toLowerCase here means filter must not be null.
        this.filter = filter.toLowerCase();
    }

    @Override
    public void setValues() {
        title = "Configure Features";
        configureLabel = "";
        configureTitle = "Configure Features Instructions";
        configureHeader = "Bulk Edit Feature Data/Settings.";
        configureScreenHelpText
                = "<p>To configure many features, use the Configure Features dialog. Each row configures a different feature.</p>\n"
                + "<h3>Add</h3><p>Click the 'Add Row' button to add a new feature type to the system. You may have to scroll down to the new row.</p>\n"
                + "<h3>Configure</h3>\n"
                + "<ul><li>Key: System name and usually the name of the feature shown to the user in tooltips and such.</li>\n"
                + "<li>Icon: The current icon for the feature is displayed here. Change it to another file on your computer with the 'Choose File' button.</li>\n"
                + "<li>Width: The size of the icon as a percentage of a tile's overall width</li>\n"
                + "<li>Height: The height of an icon as a percentage of a tile's height. If this value is negative, Worldographer will keep the icon's height proportional to the icon's width.</li>\n"
                + "<li>Alternate Icon: When showing a Batttlemat, Worldographer's Tools menu has an option to show the map in a 'Simplistic' style. These are typically line art icons.    Use the 'Choose File' button here to set/change the icon used in that simplistic style. (The same menu allows you to change the icons back to the 'Realistic' style.)</li>\n"
                + "<li>Reset: Reset the values to what they were when you opened this window.</li>\n"
                + "<li>Reset To Original: If the feature was part of Worldographer's built in icons, this button allows you to restore it to the default settings.</li></ul>\n"
                + "<h3>Remove</h3>\n"
                + "<p>Use the 'Remove' checkbox to remove that row's feature from Worldographer once you also click 'Apply'.  (Note: Default/built-in features will come back when Worldographer is re-launched.)</p>";
    }

    /**
     * The order matters. The first two loops create new rows, and the spinner loops after them
     * skip temp keys. Removal runs last, so entries for removed keys are cleared only after every
     * update. A new row becomes a feature only if an icon or an alternate icon was chosen for it;
     * a row with just a typed name and spinner values is never added.
     */
    @Override
    protected void applyChanges(boolean userinitiated) {
        //Add and Change/Update
        for (String key : changedImagesMap.keySet()) {
            // Temp keys come from Add Row and have no entry in featureTypes yet.
            if (key.startsWith("tempfeature###")) {  //Add
                //was flagged for removal, so don't create it!
                final CheckBox cb = removeCBsMap.get(key);
                // The Remove loop below skips temp keys, so this check is what keeps a new row
                // that is ticked Remove from being created.
                if (!cb.isSelected()) {
                    String name = keyTFsMap.get(key).getText();

                    if (name.trim().equals("")) {
                        // substring(14) drops the 14-character "tempfeature###" prefix, so key
                        // "tempfeature###0.42" gives "No Name 0.42". Writing the name back into
                        // the field shows the row under the name it was saved with.
                        name = "No Name " + key.substring(14);
                        keyTFsMap.get(key).setText(name);
                    }

                    //Add
                    FeatureType ft = new FeatureType(name, changedImagesMap.get(key), false);
                    // Spinners hold percentages, so a width of 85 on screen is stored as 0.85.
                    ft.setIconSize(sizeSpinnersMap.get(key).getValue() / 100);
                    ft.setIconHeight(heightSpinnersMap.get(key).getValue() / 100);
                    ft.setOffsetX(offsetXSpinnersMap.get(key).getValue() / 100);
                    ft.setOffsetY(offsetYSpinnersMap.get(key).getValue() / 100);
                    if (changedAltImagesMap.get(key) != null) {
                        // remove() both reads and drops the entry, so the alternate-icon loop
                        // below will not build a second FeatureType for this row.
                        ft.setAlternateIcon(changedAltImagesMap.remove(key));
                    }

                    // put replaces any existing type that has the same name.
                    Feature.featureTypes.put(name, ft);
                }
            } else {
                //Change
                FeatureType ft = Feature.featureTypes.get(key);
                ft.setIcon(changedImagesMap.get(key));
                // Clearing this flag records that the type now differs from its built-in settings.
                ft.setDefaultAndUnchanged(false);
            }
        }

        //setAlternateIcons
        for (String key : changedAltImagesMap.keySet()) {
            //was flagged for removal, so don't create it!
            final CheckBox cb = removeCBsMap.get(key);
            // This loop also handles new rows that received only an alternate icon. Any new row
            // that had a main icon already lost its entry here in the first loop.
            if (!cb.isSelected()) {
                if (!key.startsWith("tempfeature###")) {
                    FeatureType ft = Feature.featureTypes.get(key);
                    ft.setAlternateIcon(changedAltImagesMap.get(key));
                    ft.setDefaultAndUnchanged(false);
                } else {
                    // The name is taken exactly as typed, and the type is created with no main
                    // icon, only the alternate one.
                    String name = keyTFsMap.get(key).getText();
                    final FeatureType ft = new FeatureType(name, (Image) null, false);
                    ft.setIconSize(sizeSpinnersMap.get(key).getValue() / 100);
                    ft.setIconHeight(heightSpinnersMap.get(key).getValue() / 100);
                    ft.setOffsetX(offsetXSpinnersMap.get(key).getValue() / 100);
                    ft.setOffsetY(offsetYSpinnersMap.get(key).getValue() / 100);
                    ft.setAlternateIcon(changedAltImagesMap.get(key));
                    Feature.featureTypes.put(name, ft);
                }

            }
        }

        //setIconSizes
        for (String key : sizeSpinnersMap.keySet()) {
            // Temp keys are not in featureTypes, so get() would return null. A new row's size,
            // height and offsets were already applied when it was created above.
            if (!key.startsWith("tempfeature###")) {
                FeatureType ft = Feature.featureTypes.get(key);

                // Only a value that differs counts as an edit, so rows left untouched keep their
                // default-and-unchanged flag.
                if (ft.getIconSize() != (sizeSpinnersMap.get(key).getValue() / 100)) {
                    ft.setDefaultAndUnchanged(false);
                    ft.setIconSize(sizeSpinnersMap.get(key).getValue() / 100);
                }
            }
        }

        //setIconHeights
        for (String key : heightSpinnersMap.keySet()) {
            if (!key.startsWith("tempfeature###")) {

                FeatureType ft = Feature.featureTypes.get(key);

                // Any negative height means proportional height. A stored -0.01 and a spinner at
                // -50 therefore count as the same setting, and the stored value is kept.
                if ((ft.getIconHeight() < 0) && (heightSpinnersMap.get(key).getValue() < 0)) {
                    continue; //No change
                } else if (ft.getIconHeight() != (heightSpinnersMap.get(key).getValue() / 100)) {
                    ft.setDefaultAndUnchanged(false);
                    ft.setIconHeight(heightSpinnersMap.get(key).getValue() / 100);
                }
            }
        }

        //setOffset X
        for (String key : offsetXSpinnersMap.keySet()) {
            if (!key.startsWith("tempfeature###")) {
                FeatureType ft = Feature.featureTypes.get(key);

                // Same rule as width: a differing value is written and the type is flagged as
                // edited.
                if (ft.getOffsetX() != (offsetXSpinnersMap.get(key).getValue() / 100)) {
                    ft.setDefaultAndUnchanged(false);
                    ft.setOffsetX(offsetXSpinnersMap.get(key).getValue() / 100);
                }
            }
        }
        //setOffset Y
        for (String key : offsetYSpinnersMap.keySet()) {
            if (!key.startsWith("tempfeature###")) {
                FeatureType ft = Feature.featureTypes.get(key);

                if (ft.getOffsetY() != (offsetYSpinnersMap.get(key).getValue() / 100)) {
                    ft.setDefaultAndUnchanged(false);
                    ft.setOffsetY(offsetYSpinnersMap.get(key).getValue() / 100);
                }
            }
        }

        //Remove
        for (String key : removeCBsMap.keySet()) {
            // Temp rows never reach featureTypes through this loop; their checkbox was already
            // used to skip creating them.
            if (!key.startsWith("temp###")
                    && !key.startsWith("tempfeature###")
                    && !key.startsWith("temptext###")) {  //Remove only existing items in hash
                final CheckBox cb = removeCBsMap.get(key);

                if (cb.isSelected()) {
                    Feature.featureTypes.remove(key);
                    // The row stays on screen; a later Apply or OK must not look the feature up.
                    changedImagesMap.remove(key);
                    changedAltImagesMap.remove(key);
                    sizeSpinnersMap.remove(key);
                    heightSpinnersMap.remove(key);
                    offsetXSpinnersMap.remove(key);
                    offsetYSpinnersMap.remove(key);
                }
            }
        }

        // Clearing and then updating makes the toolbox reflect additions, removals and new icons.
        worldographer.featuresToolbox.clearFeatureButtons();
        worldographer.featuresToolbox.updateFeatureButtons();
    }

    @Override
    protected Node createGrid() {
        // The header sits in its own grid above the ScrollPane, so it stays visible while the rows
        // scroll. Its column indexes match the ones used by createFeatureRow.
        final GridPane headerGrid = new GridPane();
        headerGrid.setHgap(3);
        headerGrid.setVgap(3);

        Label l0 = new Label("Key");
        l0.setMinWidth(170);
        headerGrid.add(l0, 0, 0);

        Label l1 = new Label("Icon");
        l1.setMinWidth(160);
        // Spans columns 2 and 3, over the icon preview and its Choose File button. Column 1 is
        // left empty in both grids.
        headerGrid.add(l1, 2, 0, 2, 1);

        Label l3 = new Label("Width");
        l3.setMinWidth(80);
        headerGrid.add(l3, 4, 0);

        Label l4 = new Label("Height");
        l4.setMinWidth(80);
        headerGrid.add(l4, 5, 0);

        Label l4b = new Label("Offset X");
        l4b.setMinWidth(80);
        headerGrid.add(l4b, 6, 0);

        Label l4c = new Label("Offset Y");
        l4c.setMinWidth(80);
        headerGrid.add(l4c, 7, 0);

        Label l5 = new Label("Alternate Icon");
        l5.setMinWidth(140);
        // Spans columns 8 and 9, over the alternate preview and its button. Reset, Reset To
        // Original and Remove sit in columns 10 to 12 and have no header.
        headerGrid.add(l5, 8, 0, 2, 1);

        //end HEADERS

        final GridPane rowsGrid = new GridPane();
        rowsGrid.setHgap(3);
        rowsGrid.setVgap(3);
        int count = 0;

        for (String key : Feature.featureTypes.keySet()) {
            // A key is listed when the filter is "all features", when the key contains the filter
            // text, or when the filter is "classic" and the key contains none of the listed words.
            // For example, with the filter "classic", a key "oak tree" is listed and "battlemat
            // oak" is skipped.
            if (!filter.equals("all features")
                    && !key.toLowerCase().contains(filter)
                    && (!filter.equals("classic")
                    || key.toLowerCase().contains("battlemat")
                    || key.toLowerCase().contains("cosmic")
                    || key.toLowerCase().contains("creature")
                    || key.toLowerCase().contains("resource")
                    || key.toLowerCase().contains("lineart")
                    || key.toLowerCase().contains("structure")
                    || key.toLowerCase().contains("token")
                    || key.toLowerCase().contains("isometric")
                    || key.toLowerCase().contains("perspective"))) {
                continue;
            }
            // createFeatureRow returns the next free row index, which is threaded through the
            // loop.
            count = createFeatureRow(rowsGrid, count, key);
        }

        // Add Row continues numbering from here, so new rows land below the listed ones.
        numFeatureRows = count;

        ScrollPane scrollPane = new ScrollPane();
        scrollPane.setContent(rowsGrid);

        final BorderPane borderPane = new BorderPane();
        borderPane.setTop(headerGrid);
        borderPane.setCenter(scrollPane);

        final HBox bottomBox = new HBox();
        Button addRowButton = new Button("Add Row");
        addRowButton.setOnAction(e -> {
            // The random suffix gives each new row a distinct key, so its widgets get their own
            // map entries. The key has no entry in featureTypes, so the row is built in its
            // editable form.
            numFeatureRows = createFeatureRow(rowsGrid, numFeatureRows, "tempfeature###" + Math.random());
            // Scrolls to the bottom, where the new row was added.
            scrollPane.setVvalue(1.0);
        });
        bottomBox.getChildren().add(addRowButton);
        borderPane.setBottom(bottomBox);

        return borderPane;
    }

    /**
     * Creates a row of GUI elements to display for configuring a feature
     *
     * @param rowsGrid GridPane to add the row to
     * @param count row number (ordered) for this new row
     * @param key feature type key, or a "tempfeature###" key for a new row
     * @return int number of rows in rowsGrid gridpane
     */
    private int createFeatureRow(final GridPane rowsGrid, int count, final String key) {
        // null for a temp key, which selects the new-row layout used below.
        final FeatureType ft = Feature.featureTypes.get(key);

        if (ft != null) {
            Label keyLabel = new Label(key);
            keyLabel.setMaxWidth(170);
            keyLabel.setMinWidth(170);
            rowsGrid.add(keyLabel, 0, count);
        } else {
            // The key field starts empty; applyChanges fills in a "No Name" key if it is still
            // blank when a main icon is applied.
            TextField keyField = new TextField("");
            keyField.setMaxWidth(170);
            keyField.setMinWidth(170);
            rowsGrid.add(keyField, 0, count);
            keyTFsMap.put(key, keyField);
        }

        // New rows start with an empty preview until a file is chosen.
        final ImageView iconIV = new ImageView(ft == null ? null : ft.getIcon());
        iconIV.setFitWidth(60);
        iconIV.setFitHeight(60);
        // The image is scaled into a 60 by 60 box with its proportions kept, so a 120x60 image
        // shows as 60x30.
        iconIV.setPreserveRatio(true);
        iconIV.setSmooth(true);
        iconIV.setCache(true);
        final Label iconLabel = new Label("", iconIV);
        rowsGrid.add(iconLabel, 2, count);

        Button iconFileButton = new Button("Choose File");
        iconFileButton.setMaxWidth(100);
        iconFileButton.setOnAction(e -> {
            //Open a FileChooser to pick the icon image
            final File lastDir = FileSaveLoad.getLastUsedDir();

            FileChooser chooser = new FileChooser();
            final FileChooser.ExtensionFilter extFilter1 = new FileChooser.ExtensionFilter("Graphic Interchange Format (*.gif)", "*.gif");
            final FileChooser.ExtensionFilter extFilter2 = new FileChooser.ExtensionFilter("JPeG Graphics (*.jpg)", "*.jpg");
            final FileChooser.ExtensionFilter extFilter3 = new FileChooser.ExtensionFilter("Portable Network Graphics (*.png)", "*.png");
            chooser.getExtensionFilters().add(extFilter3);
            chooser.getExtensionFilters().add(extFilter2);
            chooser.getExtensionFilters().add(extFilter1);

            if (lastDir != null) {
                chooser.setInitialDirectory(lastDir);
            }
            chooser.setTitle("Select Image");

            // Show open file dialog
            File chosenFile = chooser.showOpenDialog(primaryStage);
            if (chosenFile != null) {
                // The Image is loaded from a file: URL built from the absolute path. Only the
                // preview and changedImagesMap change here; featureTypes is updated when
                // applyChanges runs.
                final Image image = new Image("file:" + chosenFile.getAbsolutePath());
                iconIV.setImage(image);

                changedImagesMap.put(key, image);
                // The next chooser opens in this folder.
                FileSaveLoad.updateLastUsedDir(chosenFile.getParentFile());
            }
        });

        rowsGrid.add(iconFileButton, 3, count);

        // The range is -100 to 1000 percent. A new row starts at 85, and an existing size of 0.85
        // shows as 85.
        final Spinner<Double> sizeSpinner = new FocusSpinner<>(-100, 1000, ft == null ? 85 : ft.getIconSize() * 100);
        sizeSpinner.setMaxWidth(80);
        rowsGrid.add(sizeSpinner, 4, count);
        sizeSpinner.setEditable(true);
        sizeSpinnersMap.put(key, sizeSpinner);

        // Negative values select proportional height, which applyChanges treats as a single
        // setting.
        final Spinner<Double> heightSpinner = new FocusSpinner<>(-100, 1000, ft == null ? 85 : ft.getIconHeight() * 100);
        heightSpinner.setMaxWidth(80);
        rowsGrid.add(heightSpinner, 5, count);
        heightSpinner.setEditable(true);
        heightSpinnersMap.put(key, heightSpinner);

        // Offsets accept -1000 to 1000 percent and start at 0 for new rows.
        final Spinner<Double> offsetXSpinner = new Spinner<>(-1000, 1000, ft == null ? 0 : ft.getOffsetX() * 100);
        offsetXSpinner.setEditable(true);
        offsetXSpinner.setMaxWidth(70);
        rowsGrid.add(offsetXSpinner, 6, count);
        offsetXSpinnersMap.put(key, offsetXSpinner);
        final Spinner<Double> offsetYSpinner = new Spinner<>(-1000, 1000, ft == null ? 0 : ft.getOffsetY() * 100);
        offsetYSpinner.setEditable(true);
        offsetYSpinner.setMaxWidth(70);
        rowsGrid.add(offsetYSpinner, 7, count);
        offsetYSpinnersMap.put(key, offsetYSpinner);

        final ImageView altIconIV = new ImageView(ft == null ? null : ft.getAlternateIcon());
        altIconIV.setFitWidth(60);
        altIconIV.setFitHeight(60);
        altIconIV.setPreserveRatio(true);
        altIconIV.setSmooth(true);
        altIconIV.setCache(true);
        final Label altIconLabel = new Label("", altIconIV);
        rowsGrid.add(altIconLabel, 8, count);

        Button altIconFileButton = new Button("Choose File");
        altIconFileButton.setMaxWidth(100);
        altIconFileButton.setOnAction(e -> {
            //Open a FileChooser to pick the alternate icon image
            final File lastDir = FileSaveLoad.getLastUsedDir();

            FileChooser chooser = new FileChooser();
            final FileChooser.ExtensionFilter extFilter1 = new FileChooser.ExtensionFilter("Graphic Interchange Format (*.gif)", "*.gif");
            final FileChooser.ExtensionFilter extFilter2 = new FileChooser.ExtensionFilter("JPeG Graphics (*.jpg)", "*.jpg");
            final FileChooser.ExtensionFilter extFilter3 = new FileChooser.ExtensionFilter("Portable Network Graphics (*.png)", "*.png");
            chooser.getExtensionFilters().add(extFilter3);
            chooser.getExtensionFilters().add(extFilter2);
            chooser.getExtensionFilters().add(extFilter1);

            if (lastDir != null) {
                chooser.setInitialDirectory(lastDir);
            }
            chooser.setTitle("Select Image");

            // Show open file dialog
            File chosenFile = chooser.showOpenDialog(primaryStage);
            if (chosenFile != null) {
                final Image image = new Image("file:" + chosenFile.getAbsolutePath());
                altIconIV.setImage(image);

                // For a new row with no main icon, applyChanges builds the type from this entry
                // alone.
                changedAltImagesMap.put(key, image);
                FileSaveLoad.updateLastUsedDir(chosenFile.getParentFile());
            }
        });

        rowsGrid.add(altIconFileButton, 9, count);

        Button resetButton = new Button("Reset");
        resetButton.setOnAction(e -> {
            //Revert to the values held in DEFAULT_FEATURES
            final FeatureType defaultFt = Feature.DEFAULT_FEATURES.get(key);

            if (defaultFt != null) {
                iconIV.setImage(defaultFt.getIcon());
                // Putting the values into the change maps makes the next Apply write them back to
                // the type.
                changedImagesMap.put(key, defaultFt.getIcon());

                altIconIV.setImage(defaultFt.getAlternateIcon());
                changedAltImagesMap.put(key, defaultFt.getAlternateIcon());

                sizeSpinner.getValueFactory().setValue(defaultFt.getIconSize() * 100);
            }
        });
        rowsGrid.add(resetButton, 10, count);

        Button restoreButton = new Button("Reset To\nOriginal");
        restoreButton.setStyle("-fx-alignment: center ;");
        restoreButton.setOnAction(e -> {
            //Restore original (for supplied default features)
            final FeatureType restoredFt = Feature.restoreOneDefault(key);

            if (restoredFt != null) {
                iconIV.setImage(restoredFt.getIcon());
                changedImagesMap.put(key, restoredFt.getIcon());

                altIconIV.setImage(restoredFt.getAlternateIcon());
                changedAltImagesMap.put(key, restoredFt.getAlternateIcon());

                sizeSpinner.getValueFactory().setValue(restoredFt.getIconSize() * 100);
            }
        });
        rowsGrid.add(restoreButton, 11, count);

        CheckBox removeCB = new CheckBox("Remove");
        // Only applyChanges reads these checkboxes; ticking one changes nothing until then.
        removeCBsMap.put(key, removeCB);
        rowsGrid.add(removeCB, 12, count);

        // Pre-increment returns the index after this row, so a call with 0 returns 1.
        return ++count;
    }

}
