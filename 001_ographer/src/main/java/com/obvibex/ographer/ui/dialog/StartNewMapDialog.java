/*
 * Builds a MapData from a setup and installs it in the shared MapUI. It then refreshes the layer
 * table and the view-level box to match the new map.
 */
package com.obvibex.ographer.ui.dialog;

import com.obvibex.ographer.map.MapData;
import com.obvibex.ographer.map.MapDataSetup;
import com.obvibex.ographer.ui.MapUI;
import com.obvibex.ographer.ui.Worldographer;

public class StartNewMapDialog {

    /**
     * Replaces the shown map with a new one made from the setup.
     */
    public void startNewMap(MapDataSetup setup, Worldographer worldographer) {
        MapData mapData = new MapData(setup);
        MapUI mapUI = Worldographer.getMapUI();
        mapUI.setMapData(mapData);
        mapUI.viewLevel = setup.viewLevel;
        mapUI.recaclulateMapSize();
        // setAll drops the old map's layers from the table.
        worldographer.layersToolbox.layersTableView.getItems().setAll(mapData.getMapLayers());
        worldographer.viewLevelBox.selectShownLevel();
        worldographer.viewLevelBox.updateOverviewLabel(true);
    }
}
