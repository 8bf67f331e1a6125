package com.obvibex.ographer.ui.toolbox;

import com.obvibex.ographer.data.MapObject;
import com.obvibex.ographer.data.ViewLevel;
import com.obvibex.ographer.map.MapData;
import com.obvibex.ographer.model.mapobjects.Terrain;
import com.obvibex.ographer.ui.LongText;
import com.obvibex.ographer.ui.MapUI;
import com.obvibex.ographer.ui.Worldographer;
import com.obvibex.ographer.ui.dialog.CreateChildMapDialog;
import com.obvibex.ographer.ui.widget.FocusSpinner;
import com.obvibex.ographer.ui.widget.StyledDialog;

import java.util.Optional;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

/**
 * The toolbar's view level box: the level shown, a choice of the four map levels, and a label
 * with the shown level's size. Choosing a level that does not exist makes it from its neighbour.
 */
public class ViewLevelBox extends HBox {
    /**
     * While set, a selection in the combo box is the program's own and starts nothing.
     */
    public static boolean dontRecalculateViewLevels = false;
    public final ComboBox<ViewLevel> viewLevelCombo = new ComboBox<>(FXCollections.observableArrayList(
            ViewLevel.WORLD, ViewLevel.CONTINENT, ViewLevel.KINGDOM, ViewLevel.PROVINCE));
    final Label overviewLabel = new Label();
    private final Worldographer worldographer;

    public ViewLevelBox(Worldographer worldographer) {
        super(5);
        this.worldographer = worldographer;
        setAlignment(Pos.CENTER_LEFT);
        getChildren().addAll(new Label("View Level:"), viewLevelCombo, overviewLabel);
        viewLevelCombo.valueProperty().addListener((observable, oldValue, newValue) -> {
            MapUI mapUI = Worldographer.getMapUI();
            if (dontRecalculateViewLevels || newValue == null || newValue == mapUI.viewLevel)
                return;
            MapData mapData = mapUI.getMapData();
            if (mapData.getTerrain(newValue) != null) {
                double factor = MapObject.getConversionFactor(newValue, mapUI.viewLevel, mapData.getView().getContinentFactor(),
                        mapData.getView().getKingdomFactor(), mapData.getView().getProvinceFactor());
                if (switchMapViewLevel(newValue, mapUI.viewLevel, factor, worldographer.rightClickModelPt))
                    worldographer.rightClickModelPt = null;
                updateOverviewLabel(false);
                return;
            }
            // A new level is made from the existing level above it, else the one below it, once
            // the combo box's list has closed.
            ViewLevel above = newValue == ViewLevel.WORLD ? null : ViewLevel.values()[newValue.ordinal() - 1];
            ViewLevel below = newValue == ViewLevel.PROVINCE ? null : ViewLevel.values()[newValue.ordinal() + 1];
            Platform.runLater(() -> {
                if (above != null && mapData.getTerrain(above) != null) {
                    createLevel(above, newValue);
                } else if (below != null && mapData.getTerrain(below) != null) {
                    createLevel(below, newValue);
                } else {
                    worldographer.addStatus("A " + newValue + " level is made from the level above or below it; make that one first.");
                    selectShownLevel();
                }
            });
        });
    }

    /**
     * Asks how many tiles each parent tile becomes and makes the level from the base level. 0
     * deletes the level below the shown one instead. Cancel changes nothing.
     */
    public void createLevel(ViewLevel base, ViewLevel level) {
        Dialog<ButtonType> d = new StyledDialog<>(true, worldographer.getPrimaryStage(), "Map Level");
        d.setHeaderText("Tiles per parent tile");
        Spinner<Integer> numhexes = new FocusSpinner<>(0, 100, 6);
        HBox hbox = new HBox(new Label("Child tiles across per parent tile: "), numhexes);
        hbox.setAlignment(Pos.CENTER);
        d.getDialogPane().setContent(new VBox(10, new Label(LongText.FEATURE_MEMORY_WARNING), hbox));
        ButtonType ok = new ButtonType("OK");
        ButtonType cancel = new ButtonType("Cancel");
        d.getDialogPane().getButtonTypes().addAll(ok, cancel);
        Optional<ButtonType> result = d.showAndWait();
        MapUI mapUI = Worldographer.getMapUI();
        if (result.isPresent() && result.get() == ok && numhexes.getValue() > 0) {
            dontRecalculateViewLevels = true;
            new CreateChildMapDialog(worldographer).createChildMap(base, level, numhexes.getValue(), mapUI.getMapData());
            return;
        }
        if (result.isPresent() && result.get() == ok && mapUI.viewLevel.ordinal() < ViewLevel.PROVINCE.ordinal())
            deleteLevel(ViewLevel.values()[mapUI.viewLevel.ordinal() + 1]);
        selectShownLevel();
    }

    /**
     * Deletes the level; when it was shown, the first remaining level is shown instead.
     */
    public void deleteLevel(ViewLevel level) {
        MapUI mapUI = Worldographer.getMapUI();
        mapUI.getMapData().setTerrain(null, level);
        if (mapUI.viewLevel == level) {
            for (ViewLevel vl : viewLevelCombo.getItems()) {
                if (mapUI.getMapData().getTerrain(vl) != null) {
                    switchMapViewLevel(vl, level, 1, null);
                    break;
                }
            }
        }
        selectShownLevel();
        updateOverviewLabel(false);
    }

    /**
     * Shows the new level, centred on the given old-level point times the factor when there is
     * one; returns whether it used the point.
     */
    public boolean switchMapViewLevel(ViewLevel newLevel, ViewLevel oldLevel, double factor, Point2D modelPt) {
        MapUI mapUI = Worldographer.getMapUI();
        mapUI.viewLevel = newLevel;
        mapUI.recaclulateMapSize();
        mapUI.draw();
        if (modelPt == null)
            return false;
        mapUI.centerOn(modelPt.multiply(factor));
        return true;
    }

    /**
     * Tells the shown level and its size in tiles; redraws the map when asked.
     */
    public void updateOverviewLabel(boolean redrawMap) {
        MapUI mapUI = Worldographer.getMapUI();
        Terrain[][] t = mapUI.getMapData().getTerrain(mapUI.viewLevel);
        overviewLabel.setText(mapUI.viewLevel + ": " + t.length + " x " + t[0].length + " tiles");
        if (redrawMap)
            mapUI.draw();
    }

    /**
     * Puts the combo box back on the shown level without starting anything.
     */
    public void selectShownLevel() {
        dontRecalculateViewLevels = true;
        ViewLevel shown = Worldographer.getMapUI().viewLevel;
        viewLevelCombo.getSelectionModel().select(viewLevelCombo.getItems().contains(shown) ? shown : null);
        dontRecalculateViewLevels = false;
    }
}
