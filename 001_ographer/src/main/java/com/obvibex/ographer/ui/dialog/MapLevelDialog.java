/*
 * Shows two modal dialogs that each return the view level the user picks, or null. The creating or
 * deleting is left to the caller. Both dialogs build their choices from the levels whose terrain
 * exists in the shared map data, checked in the fixed order WORLD, CONTINENT, KINGDOM, PROVINCE.
 * The generate dialog lists existing levels as possible bases when given no base level. When given
 * a base, it lists only the levels one step above or below it.
 */
package com.obvibex.ographer.ui.dialog;

import com.obvibex.ographer.data.ViewLevel;
import com.obvibex.ographer.ui.MapUI;
import com.obvibex.ographer.ui.Worldographer;
import com.obvibex.ographer.ui.widget.StyledDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javafx.collections.FXCollections;
import javafx.geometry.Insets;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

/**
 * Show dialogs for creating or deleting view levels
 *
 **/
public class MapLevelDialog {
    /**
     * Captured once in the constructor from the static accessor; both dialogs read the current
     * map's terrain through this reference.
     */
    private final MapUI mapUI;
    private final Worldographer worldographer;

    public MapLevelDialog(Worldographer worldographer) {
        this.worldographer = worldographer;
        this.mapUI = Worldographer.getMapUI();
    }

    /**
     * Show Generate Map Level Dialog
     */
    public ViewLevel showGenerateMapLevelDialog(ViewLevel basevl) {
        Dialog<ButtonType> d = new StyledDialog<>(true, worldographer.getPrimaryStage(),"(Re)Generate Map Level");
        d.setHeaderText("Create a map level based on another map level.");

        final GridPane grid = new GridPane();
        grid.setHgap(10);
        grid.setVgap(10);
        grid.setPadding(new Insets(10, 10, 10, 10));

        // What this list holds depends on basevl: with null it holds the existing levels to build
        // from, otherwise the new levels to create. For example, base KINGDOM offers CONTINENT and
        // PROVINCE.
        List<ViewLevel> levels = new ArrayList<>();
        if(basevl == null) {
            grid.add(new Label("Create the new map level based on the existing level:"),0,0);

            // A level is offered as a base only when getTerrain returns non-null for it, meaning
            // that level already holds terrain.
            if(mapUI.getMapData().getTerrain(ViewLevel.WORLD)!=null) {
                levels.add(ViewLevel.WORLD);
            }
            if(mapUI.getMapData().getTerrain(ViewLevel.CONTINENT)!=null) {
                levels.add(ViewLevel.CONTINENT);
            }
            if(mapUI.getMapData().getTerrain(ViewLevel.KINGDOM)!=null) {
                levels.add(ViewLevel.KINGDOM);
            }
            if(mapUI.getMapData().getTerrain(ViewLevel.PROVINCE)!=null) {
                levels.add(ViewLevel.PROVINCE);
            }
        } else {
            grid.add(new Label("Create which new level:"),0,0);
            // Only the neighbours of the base are offered; any other base value leaves the list
            // empty.
            if(basevl == ViewLevel.WORLD) {
                levels.add(ViewLevel.CONTINENT);
            } else if(basevl == ViewLevel.CONTINENT) {
                levels.add(ViewLevel.WORLD);
                levels.add(ViewLevel.KINGDOM);
            } else if(basevl == ViewLevel.KINGDOM) {
                levels.add(ViewLevel.CONTINENT);
                levels.add(ViewLevel.PROVINCE);
            } else if(basevl == ViewLevel.PROVINCE) {
                levels.add(ViewLevel.KINGDOM);
            }
        }

        // No item is preselected, so pressing OK without choosing returns null from getValue, the
        // same result as Cancel.
        final ComboBox<ViewLevel> vlCombo = new ComboBox<ViewLevel>(FXCollections.observableArrayList(
                levels
        ));
        grid.add(vlCombo,1,0);

        d.getDialogPane().setContent(grid);

        ButtonType yes = new ButtonType("OK");
        ButtonType cancel = new ButtonType("Cancel");
        d.getDialogPane().getButtonTypes().addAll(yes,cancel);

        // showAndWait blocks until the dialog closes; closing the window without a button gives an
        // empty result and so null.
        Optional<ButtonType> result = d.showAndWait();
        if (result.isPresent() && result.get() == yes) {
            return vlCombo.getValue();
        }
        return null;
    }

    /**
     * Show Delete Map Level Dialog
     */
    public ViewLevel showDeleteMapLevelDialog() {
        Dialog<ButtonType> d = new StyledDialog<>(true, worldographer.getPrimaryStage(),"Delete Map Level");
        d.setHeaderText("Delete a map level.  Warning: This can not be undone!");

        final GridPane grid = new GridPane();
        grid.setHgap(10);
        grid.setVgap(10);
        grid.setPadding(new Insets(10, 10, 10, 10));
        List<ViewLevel> levels = new ArrayList<>();

        grid.add(new Label("Delete which level:"),0,0);

        // Uses the same existence test as the generate dialog, so only levels that currently hold
        // terrain can be chosen for deletion.
        if(mapUI.getMapData().getTerrain(ViewLevel.WORLD)!=null) {
            levels.add(ViewLevel.WORLD);
        }
        if(mapUI.getMapData().getTerrain(ViewLevel.CONTINENT)!=null) {
            levels.add(ViewLevel.CONTINENT);
        }
        if(mapUI.getMapData().getTerrain(ViewLevel.KINGDOM)!=null) {
            levels.add(ViewLevel.KINGDOM);
        }
        if(mapUI.getMapData().getTerrain(ViewLevel.PROVINCE)!=null) {
            levels.add(ViewLevel.PROVINCE);
        }

        // With zero or one existing level the chooser is never shown and null is returned, so a
        // deletion can never remove the last level.
        if(levels.size()<2) {
            Alert alert = new Alert(Alert.AlertType.WARNING);
            alert.setTitle("Must Have 2+ View Levels");
            alert.setContentText("You must have 2 or more view levels to delete one.\n" +
                    "If you wish to delete the only view level, start a new map.");

            alert.showAndWait();
            return null;
        }

        final ComboBox<ViewLevel> vlCombo = new ComboBox<ViewLevel>(FXCollections.observableArrayList(levels));
        grid.add(vlCombo,1,0);

        d.getDialogPane().setContent(grid);

        ButtonType yes = new ButtonType("OK");
        ButtonType cancel = new ButtonType("Cancel");
        d.getDialogPane().getButtonTypes().addAll(yes,cancel);

        Optional<ButtonType> result = d.showAndWait();
        if (result.isPresent() && result.get() == yes) {
            // The chosen level is only returned here; removing it is up to the caller.
            return vlCombo.getValue();
        }
        return null;
    }



}
