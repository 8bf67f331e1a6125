/*
 * Creates a new settlement map in a fixed order. It caps the population in free mode, lets
 * StartNewMapDialog build the base map, and makes sure a Vegetation layer follows the Features
 * layer. It loads the default medieval generator settings if none are loaded, then unless told not
 * to, runs GenerateCityTask on a background thread. The layer step reads map data created by
 * startNewMap, so it must come after that call.
 */
package com.obvibex.ographer.ui.dialog;

import com.obvibex.ographer.data.MapLayer;
import com.obvibex.ographer.generator.city.CityDataGenerator;
import com.obvibex.ographer.io.LoadGeneratorData;
import com.obvibex.ographer.io.UserPrefs;
import com.obvibex.ographer.map.MapDataSetup;
import com.obvibex.ographer.task.GenerateCityTask;
import com.obvibex.ographer.ui.Worldographer;
import com.obvibex.ographer.ui.toolbox.LayersToolbox;
import com.obvibex.ographer.ui.widget.StyledDialog;

import java.io.InputStream;
import java.util.List;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;

public class StartNewCityDialog {
    /**
     * Convenience overload that takes the layers toolbox from the main window object.
     */
    public void startNewCityMap(MapDataSetup setup, Worldographer worldographer) {
        startNewCityMap(setup,worldographer.layersToolbox,worldographer);
    }

    public void startNewCityMap(MapDataSetup setup, LayersToolbox layersToolbox, Worldographer worldographer) {

        Integer pop = setup.city.population;
        // Without full mode a larger population is cut down before generation: a request for 8000
        // becomes 5000, and a notice explains the limit. In full mode the value is kept.
        if (pop > 5000 && !UserPrefs.FULL) {
            setup.city.population = 5000;
            Dialog<ButtonType> d = new StyledDialog<>(true, worldographer.getPrimaryStage(),"Population Limit");
            d.setHeaderText("Population Limit - Using 5000 Instead");
            Label statusLabel = new Label("No license detected. Defaulting to the 'free' version.\n\n" +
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
            d.getDialogPane().setContent(statusLabel);

            ButtonType ok = new ButtonType("OK");
            d.getDialogPane().getButtonTypes().addAll(ok);

            d.showAndWait();
        }

        // Builds the new map data that the layer lookup below reads, so it must run first.
        new StartNewMapDialog().startNewMap(setup,worldographer);

        MapLayer vegLayer = Worldographer.getMapUI().getMapData().getMapLayer("Vegetation");
        if (vegLayer == null) {
            vegLayer = new MapLayer("Vegetation");
            List<MapLayer> layers = Worldographer.getMapUI().getMapData().getMapLayers();
            // Vegetation is inserted at the same index in both the map data list and the toolbox
            // table so they stay aligned; if no layer is named Features, Vegetation is not added
            // at all.
            for (int i=0;i<layers.size();i++) {
                if(layers.get(i).getName().equals("Features")) {
                    // Insert just after the Features layer
                    layers.add(i+1, vegLayer);
                    // Add to the layers toolbox
                    layersToolbox.layersTableView.getItems().add(i+1,vegLayer);
                    break;
                }
            }
        }

        // An empty building list means no generator settings are loaded yet; a parse failure is
        // printed and the method carries on.
        if(CityDataGenerator.settlementData.buildings.size()==0) {// Load the default medieval settings if none are loaded yet
            try {
                InputStream is = new LoadGeneratorData().getCityMedieval();
                CityDataGenerator.parseSettings(is, false);
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }

        // With dontGenerate set, the method stops here, leaving the new map with its layers but no
        // generated settlement.
        if (setup.city.dontGenerate)
            return;

        final GenerateCityTask generateCityTask = new GenerateCityTask(setup, worldographer, GenerateCityTask.CITYGEN.ALL, Worldographer.getMapUI());
        // Success handlers run on the JavaFX thread, so the button, the status text and the redraw
        // can be updated here. The fail counts are read from static fields on the task class.
        generateCityTask.setOnSucceeded((event)->{
            worldographer.getCancelButton().setDisable(true);
            worldographer.addStatus("City/town complete. Building placement fail reasons: coast/river:"+GenerateCityTask.buildingFailsCoastRiver+
                    " road:"+GenerateCityTask.buildingFailsRoad+
                    " other building:"+GenerateCityTask.buildingFailsOtherBuilding);

            Worldographer.getMapUI().draw();
        });

        worldographer.addStatus("Starting city generator task.");

        // A plain thread runs the task, so this method returns at once; results appear only
        // through the success handler.
        new Thread(generateCityTask).start();
    }
}
