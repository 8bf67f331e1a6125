/*
 * Shows a modal dialog that collects the city generator's inputs and returns with no effect unless
 * OK is pressed. On OK it copies each control's value into a CitySetup. It then builds a square
 * settlement-level MapDataSetup sized from the population and carrying that CitySetup. Finally it
 * passes the setup to StartNewCityDialog, which makes the map.
 */
package com.obvibex.ographer.ui.setup;

import com.obvibex.ographer.data.HexOrientation;
import com.obvibex.ographer.data.ViewLevel;
import com.obvibex.ographer.map.MapDataSetup;
import com.obvibex.ographer.map.generator.CitySetup;
import com.obvibex.ographer.model.mapobjects.Terrain;
import com.obvibex.ographer.ui.Worldographer;
import com.obvibex.ographer.ui.dialog.StartNewCityDialog;
import com.obvibex.ographer.ui.widget.FocusSpinner;
import com.obvibex.ographer.ui.widget.StyledDialog;

import java.util.Optional;

import javafx.collections.FXCollections;
import javafx.geometry.Insets;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.layout.GridPane;

/**
 * The start of a new city or village map: asks what the city generator reads, then makes the
 * settlement map through StartNewCityDialog.
 */
public class SetupCityScreen {
    /**
     * GRID: straight streets across the map, half of them each way. RADIAL: streets from the
     * middle out to the edges, and a ring road around the middle.
     */
    public enum LAYOUTS { GRID, RADIAL }

    private final Worldographer worldographer;

    public SetupCityScreen(Worldographer worldographer) {
        this.worldographer = worldographer;
    }

    /**
     * Blocks in showAndWait until the dialog closes; the map is made only after that, on the same
     * thread.
     */
    public void show() {
        Dialog<ButtonType> d = new StyledDialog<>(true, worldographer.getPrimaryStage(), "New City/Village Map");
        d.setHeaderText("Who lives there, how its streets run, its water and trees.");

        GridPane grid = new GridPane();
        grid.setHgap(10);
        grid.setVgap(10);
        grid.setPadding(new Insets(10, 10, 10, 10));

        // Uses the minimum, maximum and initial value: 10 to 100000 people, starting at 3000.
        Spinner<Integer> population = new FocusSpinner<>(10, 100000, 3000);
        ComboBox<LAYOUTS> layout = new ComboBox<>(FXCollections.observableArrayList(LAYOUTS.values()));
        layout.getSelectionModel().select(LAYOUTS.GRID);
        Spinner<Integer> streets = new FocusSpinner<>(1, 50, 6);
        CheckBox coast = new CheckBox("Coast");
        coast.setSelected(true);
        CheckBox river = new CheckBox("River");
        river.setSelected(true);
        // Each tree count runs from 0 to 5000, so a kind of tree can be switched off with 0.
        Spinner<Integer> deciduous = new FocusSpinner<>(0, 5000, 40);
        Spinner<Integer> evergreen = new FocusSpinner<>(0, 5000, 20);
        Spinner<Integer> tropical = new FocusSpinner<>(0, 5000, 0);
        // Offers every key of Terrain.terrainTypes as a background.
        ComboBox<String> background = new ComboBox<>(FXCollections.observableArrayList(Terrain.terrainTypes.keySet()));
        background.getSelectionModel().select("Other Grassland");
        CheckBox dontGenerate = new CheckBox("Don't generate (empty settlement map)");

        grid.addRow(0, new Label("Population:"), population);
        grid.addRow(1, new Label("Street layout:"), layout);
        grid.addRow(2, new Label("Number of streets:"), streets);
        grid.addRow(3, coast, river);
        grid.addRow(4, new Label("Deciduous trees:"), deciduous);
        grid.addRow(5, new Label("Evergreen trees:"), evergreen);
        grid.addRow(6, new Label("Tropical trees:"), tropical);
        grid.addRow(7, new Label("Background terrain:"), background);
        // Spans both grid columns, since the checkbox has no label beside it.
        grid.add(dontGenerate, 0, 8, 2, 1);
        d.getDialogPane().setContent(grid);

        ButtonType ok = new ButtonType("OK");
        ButtonType cancel = new ButtonType("Cancel");
        d.getDialogPane().getButtonTypes().addAll(ok, cancel);

        Optional<ButtonType> result = d.showAndWait();
        // Compared by identity with this dialog's own OK type, so Cancel, closing the window or
        // any other result leaves without making a map.
        if (result.isEmpty() || result.get() != ok)
            return;

        // The controls keep their values after the dialog closes, so they are read here.
        CitySetup city = new CitySetup();
        city.population = population.getValue();
        city.streetLayout = layout.getValue();
        city.numStreets = streets.getValue();
        city.hasCoast = coast.isSelected();
        city.hasRiver = river.isSelected();
        city.deciduous = deciduous.getValue();
        city.evergreen = evergreen.getValue();
        city.tropical = tropical.getValue();
        city.bgType = background.getValue();
        city.dontGenerate = dontGenerate.isSelected();

        MapDataSetup setup = new MapDataSetup();
        setup.viewLevel = ViewLevel.SETTLEMENT;
        setup.orientation = HexOrientation.SQUARE;
        // A side of the square root of the people in tiles (at least 20) gives a tile of ground
        // a person: room for the houses (a fifth of a tile a person), streets, water and trees.
        setup.columns = setup.rows = Math.max(20, (int) Math.ceil(Math.sqrt(city.population)));
        // With 55 columns, the map is 55 × 40 = 2200 wide.
        setup.tileWidth = setup.tileHeight = 40;
        setup.fillTerrain = city.bgType;
        // The setup carries the CitySetup, including dontGenerate, on to StartNewCityDialog.
        setup.city = city;
        new StartNewCityDialog().startNewCityMap(setup, worldographer);
    }
}
