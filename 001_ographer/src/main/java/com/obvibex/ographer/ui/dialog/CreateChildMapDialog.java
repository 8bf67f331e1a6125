/*
 * Creates a new map level in the background while a modeless dialog stays open. createChildMap
 * builds a ChildMapTask from the current map UI, the old and new view levels, the status label,
 * the tile count and the terrain toolbox's shuffle setting, then runs it on a new thread. When the
 * task succeeds, the handler switches the view level using a conversion factor taken from the
 * destination map's view factors. It then updates the level combo, the overview label and the
 * stroke width spinner, and clears the ViewLevelBox dontRecalculateViewLevels flag.
 */
package com.obvibex.ographer.ui.dialog;

import com.obvibex.ographer.data.MapObject;
import com.obvibex.ographer.data.ViewLevel;
import com.obvibex.ographer.map.MapData;
import com.obvibex.ographer.model.mapobjects.MapShape;
import com.obvibex.ographer.task.ChildMapTask;
import com.obvibex.ographer.ui.Worldographer;
import com.obvibex.ographer.ui.toolbox.ViewLevelBox;
import com.obvibex.ographer.ui.widget.StyledDialog;

import javafx.concurrent.Task;
import javafx.concurrent.WorkerStateEvent;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;

public class CreateChildMapDialog
{
    private final Worldographer worldographer;

    public CreateChildMapDialog(Worldographer worldographer)
    {
        this.worldographer = worldographer;
    }


    public void createChildMap(ViewLevel oldValue, ViewLevel newValue, int numhexes, MapData destinationMapData)
    {

        Dialog<ButtonType> d = new StyledDialog<>(true, this.worldographer.getPrimaryStage(),
                "Worldographer New Level");
        d.setHeaderText("Creating New Map Level");
        Label statusLabel = new Label("Creating Map Level...                                 ");
        d.getDialogPane().setContent(statusLabel);
        ButtonType ok = new ButtonType("OK");
        d.getDialogPane().getButtonTypes().addAll(ok);
        // show() returns at once, so the task starts while the dialog is still open, and OK only
        // closes the dialog.
        d.show(); //show as a modeless dialog

        Task<MapData> task = new ChildMapTask(Worldographer.getMapUI(), oldValue, newValue, statusLabel, numhexes,
                this.worldographer.terrainToolbox.shuffleTerrainToggle.isSelected());
        // JavaFX runs a task's success handler on the application thread, so the UI controls can
        // be changed safely inside it.
        task.setOnSucceeded((WorkerStateEvent e) ->
                                    {
                                        // The factor relates the new and old levels through the
                                        // continent, kingdom and province factors of
                                        // destinationMapData's view.
                                        double factor = MapObject.getConversionFactor(
                                                newValue, oldValue,
                                                destinationMapData.getView().getContinentFactor(),
                                                destinationMapData.getView().getKingdomFactor(),
                                                destinationMapData.getView().getProvinceFactor()
                                        );
                                        // The right-click point is cleared only when the switch
                                        // reports true.
                                        if (this.worldographer.viewLevelBox.switchMapViewLevel(newValue, oldValue, factor, this.worldographer.rightClickModelPt))
                                            this.worldographer.rightClickModelPt = null;
                                        // Battlemat and settlement levels are never selected in
                                        // the level combo.
                                        if (newValue != ViewLevel.BATTLEMAT && newValue != ViewLevel.SETTLEMENT)
                                            this.worldographer.viewLevelBox.viewLevelCombo.getSelectionModel().select(newValue);
                                        this.worldographer.viewLevelBox.updateOverviewLabel(false);
                                        // The first MapShape among the current objects sets the
                                        // spinner; its stroke width is scaled by 100, so 0.05
                                        // shows as 5.
                                        if (Worldographer.getMapUI().getCurrentObjects() != null && Worldographer.getMapUI().getCurrentObjects().size() > 0)
                                            for (MapObject mo : Worldographer.getMapUI().getCurrentObjects())
                                                if (mo instanceof MapShape)
                                                {
                                                    this.worldographer.shapesToolbox.strokeWidthSpinner.getValueFactory().setValue(((MapShape) mo).getShape().getStrokeWidth() * 100);
                                                    break;
                                                }
                                        // Clears the static flag once the level switch and UI
                                        // updates are done.
                                        ViewLevelBox.dontRecalculateViewLevels = false;
                                    }
        );
        // A plain thread runs the task so the application thread stays free for the dialog.
        new Thread(task).start();
    }
}
