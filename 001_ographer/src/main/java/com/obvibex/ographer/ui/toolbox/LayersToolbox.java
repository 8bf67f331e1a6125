/*
 * Lists the map's layers by name in a one-column table. StartNewMapDialog fills the rows, and
 * setup puts the table into the toolbox window.
 */
package com.obvibex.ographer.ui.toolbox;

import com.obvibex.ographer.data.MapLayer;
import com.obvibex.ographer.ui.Worldographer;

import javafx.beans.property.SimpleStringProperty;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.ToggleButton;

/**
 * The map's layers, top one first.
 */
public class LayersToolbox extends Toolbox {
    public final TableView<MapLayer> layersTableView = new TableView<>();

    public LayersToolbox(Worldographer worldographer) {
        super(worldographer);
        TableColumn<MapLayer, String> nameColumn = new TableColumn<>("Layer");
        // Each cell gets a new property holding the name at that moment, so a later rename shows
        // only after the table refreshes.
        nameColumn.setCellValueFactory(cell -> new SimpleStringProperty(cell.getValue().getName()));
        nameColumn.setPrefWidth(200);
        layersTableView.getColumns().add(nameColumn);
    }

    @Override
    public void setup(ToggleButton toggleButton) {
        createToolbox("Layers", "other_imgs/layers_24.png", layersTableView, 220, 250, true);
        show(toggleButton);
    }
}
