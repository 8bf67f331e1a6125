/*
 * Shows a dialog for adding rivers to the map, but only when World-level terrain exists; otherwise
 * it shows an error alert and stops. The chosen river density and style are saved to user
 * preferences. They are then passed to a GenerateEmpiresTask that runs on a new background thread.
 * When that task succeeds, its undo group is pushed and the map is redrawn on the JavaFX thread.
 */
package com.obvibex.ographer.ui.dialog;

import com.obvibex.ographer.data.ViewLevel;
import com.obvibex.ographer.io.UserPrefs;
import com.obvibex.ographer.task.GenerateEmpiresTask;
import com.obvibex.ographer.ui.MapUI;
import com.obvibex.ographer.ui.Worldographer;
import com.obvibex.ographer.ui.widget.FocusSpinner;
import com.obvibex.ographer.ui.widget.StyledDialog;
import com.obvibex.ographer.undo.UndoActionGroup;

import java.util.Optional;
import java.util.Random;

import javafx.collections.FXCollections;
import javafx.geometry.Insets;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.GridPane;

public class GenerateRiversDialog {

	private final MapUI mapUI;
	private final Worldographer worldographer;
	
    public GenerateRiversDialog(Worldographer worldographer, MapUI mapUI) {
    	this.worldographer = worldographer;
    	this.mapUI = mapUI;
    }
	
	public void showGenerateRiversDialog() {
		// The generator reads World-level terrain, so the method returns after the alert without
		// building the dialog.
		if (mapUI.getMapData().getTerrain(ViewLevel.WORLD) == null) {
			Alert alert = new Alert(Alert.AlertType.ERROR);
			alert.setTitle("World View Level Needed");
			alert.setContentText("The river generator needs uses data from the World view level.  Your map must create that first.");

			alert.showAndWait();


			return;
		}
		
		Dialog<ButtonType> d = new StyledDialog<>(true, worldographer.getPrimaryStage(), "Generate Rivers");
		
		d.setHeaderText("Enter the number of rivers to add.");


		GridPane grid = new GridPane();
		grid.setHgap(10);
		grid.setVgap(10);
		grid.setPadding(new Insets(10, 10, 10, 10));

		grid.add(new Label("Rivers #/10000 tiles:"), 0, 0);
		// Density ranges from 1 to 400 per 10000 tiles and defaults to the last saved value, or 10
		// the first time.
		Spinner<Integer> riversSpinner = new FocusSpinner<Integer>(1, 400, UserPrefs.PREFS.getInt("riversNumber", 10));
		riversSpinner.setEditable(true);
		grid.add(riversSpinner, 1, 0);

		Label shapeFeatureLabel = new Label("Use Shapes or Features?");
		shapeFeatureLabel.setTooltip(new Tooltip("Features are prettier, shapes are more flexible/dynamic."));
		grid.add(shapeFeatureLabel, 0, 1);
		// The selected string is passed to the task as is, so these labels must match what the
		// task expects.
		String[] riverTypes = {"Features","Shapes - Classic","Shapes - Textured"};
		ComboBox<String> riverTypeCombo = new ComboBox(FXCollections.observableArrayList(riverTypes));
		riverTypeCombo.getSelectionModel().select(UserPrefs.PREFS.get("riversType", "Shapes - Classic"));
		grid.add(riverTypeCombo, 1, 1);
		
		
		d.getDialogPane().setContent(grid);

		ButtonType yes = new ButtonType("OK");
		ButtonType cancel = new ButtonType("Cancel");
		d.getDialogPane().getButtonTypes().addAll(yes, cancel);


		Optional<ButtonType> result = d.showAndWait();
		if (result.isPresent() && result.get() == yes) {

			// Preferences are written only on OK, so a cancelled dialog keeps the previous
			// defaults.
			UserPrefs.PREFS.putInt("riversNumber", riversSpinner.getValue());
			UserPrefs.PREFS.put("riversType", riverTypeCombo.getValue());
			
			// A failed flush is ignored; the river generation still proceeds.
			try { UserPrefs.PREFS.flush();} catch (Exception e){}
			
			// The task records its changes into this group, so one undo reverts the whole
			// generation.
			UndoActionGroup uag = new UndoActionGroup();

			GenerateEmpiresTask task = new GenerateEmpiresTask(
					false, true, false, false, false,
					worldographer, mapUI,
					null, uag, "",
					false, riversSpinner.getValue(), riverTypeCombo.getValue(),
					0, null, false, mapUI.getMapData().getNotes(),
					0, new Random(),
					0, 0, false, false, false, false,
					null, null, 0);

			// The undo push waits for success; a failed task leaves the undo history unchanged.
			task.setOnSucceeded(event -> {
				mapUI.getController().getUndoRedoHandler().push( uag );
				mapUI.draw();
			});
			// The task runs on its own thread and this method returns at once, without waiting for
			// it.
			new Thread(task).start();
		}
	}
	
}
