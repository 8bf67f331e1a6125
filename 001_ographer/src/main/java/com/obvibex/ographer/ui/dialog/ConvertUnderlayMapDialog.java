/*
 * Turns the map's underlay (trace) image into terrain through two modal dialogs. It stops with an
 * error alert when there is no underlay image, then asks for the classic or isometric terrain set
 * and gathers the matching types from Terrain.terrainTypes. A second dialog shows one toggle
 * button for each type, with common kinds pre-selected, plus an option to convert only blank
 * tiles. The selected terrains and that option go to the map controller's convertUnderlay, and the
 * map is redrawn afterwards.
 */
package com.obvibex.ographer.ui.dialog;

import com.obvibex.ographer.data.HexOrientation;
import com.obvibex.ographer.model.mapobjects.Terrain;
import com.obvibex.ographer.model.typesstyles.TerrainType;
import com.obvibex.ographer.ui.MapUI;
import com.obvibex.ographer.ui.Worldographer;
import com.obvibex.ographer.ui.toolbox.TerrainToolbox;
import com.obvibex.ographer.ui.widget.StyledDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ToggleButton;
import javafx.scene.layout.GridPane;

//Displays dialog with choice of terrains; converts the Underlay Image (trace layer) to at least that type of terrain
public class ConvertUnderlayMapDialog
{
    public void convertUnderlayMap(Worldographer worldographer, MapUI mapUI, TerrainToolbox terrainToolbox)
    {
        // Without an underlay image there is nothing to convert, so the method ends after the
        // alert.
        if (mapUI.getMapData().getTrace().getImage() == null)
        {
            Alert alert = new Alert(Alert.AlertType.ERROR);
            alert.setTitle("Underlay Image Needed");
            alert.setContentText("You must add an underlay image to use this feature."
                    + " (See the right sidebar near the bottom.)");
            alert.showAndWait();
            return;
        }

        Dialog<ButtonType> d1 = new StyledDialog<>(true, worldographer.getPrimaryStage(), "Convert Underlay Image");
        d1.setHeaderText("Convert Underlay Image: Select Terrain");

        ScrollPane sp = new ScrollPane();

        GridPane gp = new GridPane();

        Label l = new Label("Which terrain set do you wish to use?");
        gp.add(l, 0, 0, 10, 1);
        d1.getDialogPane().setContent(l);
        ButtonType classic = new ButtonType("Classic");
        ButtonType isometric = new ButtonType("Isometric");
        ButtonType cancel = new ButtonType("Cancel");
        d1.getDialogPane().getButtonTypes().addAll(classic, isometric, cancel);
        Optional<ButtonType> result = d1.showAndWait();
        if (result.isPresent() && result.get() == cancel)
            return;
        List<TerrainType> terrains = new ArrayList<>();
        if (result.isPresent() && result.get() == classic)
        {
            // The classic set is every terrain type whose key names neither isometric orientation.
            Set<String> keys = Terrain.terrainTypes.keySet();
            for (String k : keys)
                if (!k.contains("ISO Cols") && !k.contains("ISO Rows"))
                    terrains.add(Terrain.terrainTypes.get(k));
        }
        else if (result.isPresent() && result.get() == isometric)
        {
            // The isometric set follows the map's tile orientation: ROWS maps use "ISO Rows" keys,
            // and all other maps use "ISO Cols".
            String lookingfor = "ISO Cols";
            if (mapUI.getMapData().getTileOrientation() == HexOrientation.ROWS)
                lookingfor = "ISO Rows";

            Set<String> keys = Terrain.terrainTypes.keySet();
            // A key whose last space is second to last ends in a one-character suffix, and of
            // those only the " A" key is kept. So "... ISO Cols A" is listed, "... ISO Cols B" is
            // not, and keys without such a suffix are all kept.
            for (String k : keys)
                if (k.contains(lookingfor)
                        && (k.lastIndexOf(" ") != k.length() - 2 || k.endsWith(" A")))
                    terrains.add(Terrain.terrainTypes.get(k));
        }

        int count = 0;
        List<ToggleButton> togglebuttons = new ArrayList<>();
        for (TerrainType tt : terrains)
        {
            ToggleButton button = new ToggleButton();
            // The terrain toolbox builds each button at size 48 from a new Terrain of that type.
            // The later cast expects each button's user data to be a Terrain.
            terrainToolbox.createTerrainButton(new Terrain(tt.getType(), true), button, false, 48);
            togglebuttons.add(button);
            // Pre-selection is a substring match, so any type containing one of these words starts
            // on unless it also contains "Hex Fill".
            if ((tt.getType().contains("Farmland")
                    || tt.getType().contains("Hills")
                    || tt.getType().contains("Mountains")
                    || tt.getType().contains("Light Forest")
                    || tt.getType().contains("Heavy Forest")
                    || tt.getType().contains("Rocky Desert")
                    || tt.getType().contains("Sandy Desert")
                    || tt.getType().contains("Forested Hills")
                    || tt.getType().contains("Forested Mountains")
                    || tt.getType().contains("Sea")
                    || tt.getType().contains("Ocean")
                    || tt.getType().contains("Snow Fields"))
                    && !tt.getType().contains("Hex Fill")) //default to on for most types
                button.setSelected(true);
            // Places ten buttons per grid row, starting at row 1 below the label; for example,
            // button 23 goes to column 3, row 3.
            gp.add(button, count % 10, count / 10 + 1);
            count++;
        }

        CheckBox onlyBlanksCB = new CheckBox("Only convert tiles that currently have Blank Terrain.");
        onlyBlanksCB.setSelected(true);
        // Puts the checkbox row below the last button row; with 23 buttons, count / 10 + 2 is row
        // 4.
        gp.add(onlyBlanksCB, 0, count / 10 + 2, 10, 1);

        Dialog<ButtonType> d2 = new StyledDialog<>(true, worldographer.getPrimaryStage(), "Convert Underlay Image");
        d2.setResizable(true);
        d2.setWidth(680);
        d2.setHeight(600);
        d2.setHeaderText("Convert Underlay Image Select Terrain");
        sp.setContent(gp);
        d2.getDialogPane().setContent(sp);
        ButtonType convert = new ButtonType("Convert");
        ButtonType cancel2 = new ButtonType("Cancel");
        d2.getDialogPane().getButtonTypes().addAll(convert, cancel2);
        Optional<ButtonType> result2 = d2.showAndWait();
        // Only the explicit Cancel button ends the method here. Otherwise the selected buttons are
        // collected and converted.
        if (result2.isPresent() && result2.get() == cancel2)
            return;

        List<Terrain> selectedterrain = new ArrayList<>();
        for (ToggleButton hb : togglebuttons)
            if (hb.isSelected())
                selectedterrain.add((Terrain) hb.getUserData());

        // Passes the blanks-only choice and the selected terrains to the controller, then redraws
        // so the converted tiles appear.
        mapUI.getController().convertUnderlay(onlyBlanksCB.isSelected(), selectedterrain);

        mapUI.draw();
    }
}
