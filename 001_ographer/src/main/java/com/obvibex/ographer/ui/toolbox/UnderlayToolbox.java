/*
 * Builds a floating "Trace Underlay" window whose controls read and write the current map's trace
 * settings: an image file, opacity, top-left position and size. setup creates the window from the
 * grid that createTraceUnderlayDrawer builds and ties its closing to a toggle button. Each
 * spinner's listener writes its value into the trace and redraws the map, so the file and stretch
 * buttons change the trace only by setting spinner values. The opacity, width and height spinners
 * show the stored value times 100, and their listeners divide by 100 when storing.
 */
package com.obvibex.ographer.ui.toolbox;

import com.obvibex.ographer.data.HexOrientation;
import com.obvibex.ographer.io.UserPrefs;
import com.obvibex.ographer.ui.Worldographer;
import com.obvibex.ographer.ui.dialog.StandardDialog;
import com.obvibex.ographer.ui.widget.FocusSpinner;

import java.io.File;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.control.TextArea;
import javafx.scene.control.ToggleButton;
import javafx.scene.image.Image;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.stage.FileChooser;
import javafx.stage.WindowEvent;

public class UnderlayToolbox extends Toolbox {

    /**
     * Kept as fields because the file and stretch handlers must set them. The two top-left
     * spinners are locals, since only their own listeners use them.
     */
    Spinner<Double> traceWidthTF, traceHeightTF, opacityTF;

    public UnderlayToolbox(Worldographer worldographer){
        super(worldographer);
    }

    /**
     * Shows the window right away and clears the given toggle when the user closes it, so the
     * toggle's state follows whether the window is open.
     */
    @Override
    public void setup(ToggleButton toggleButton) {
        this.createToolbox("Trace Underlay", "other_imgs/trace_24.png", createTraceUnderlayDrawer(), 400, 120, true);
        stage.show();
        stage.setOnCloseRequest((WindowEvent event) -> {
            toggleButton.setSelected(false);
        });
    }

    /**
     * Builds a four-column grid and wires every handler. The handlers only run after this method
     * returns, so traceWidthTF, traceHeightTF and opacityTF are already assigned by the time any
     * handler refers to them.
     */
    public GridPane createTraceUnderlayDrawer() {

        GridPane grid = new GridPane();
        grid.setAlignment(Pos.CENTER);
        grid.setHgap(5);
        grid.setVgap(5);
        grid.setPadding(new Insets(3, 3, 3, 3));

        HBox box = new HBox();
        Button filebutton = new Button("Select File");
        filebutton.setMinWidth(90);
        filebutton.setMaxWidth(90);
        filebutton.setOnAction((event) -> {
            // Without UserPrefs.FULL the button only shows the dialog and returns, leaving the
            // trace unchanged and skipping the redraw.
            if ( !UserPrefs.FULL ){
                StandardDialog.showDialog( worldographer.getPrimaryStage(),
                        "Pro Feature",
                        "Tracing an image is only available if using a Pro version license.",
                        "Sorry, some features are reserved for our Pro/paid version. \n"
                                + "If you find the software useful, considering unlocking these special features and supporting \n"
                                + "the many hours of work to create Worldographer with a Pro license. \n"
                                + "See www.mapsoftware.example for details.\n", null, "" );
                return;
            }
            FileChooser fc = new FileChooser();
            // A null owner gives the dialog no parent window. Cancelling returns null, which goes
            // to the else branch and clears any image already loaded.
            File f = fc.showOpenDialog(null);
            if (f != null) {
                mapUI().getMapData().getTrace().setImage(new Image(f.toURI().toString()));
                mapUI().getMapData().getTrace().setImageFileName(f.getAbsolutePath());
                filebutton.setText(f.getName());
                //set default height/width
                mapUI().getMapData().getTrace().setHeight(.1);
                // These stored defaults match the spinner values set below: 0.1 stored appears as
                // 10 in the scaled spinners.
                mapUI().getMapData().getTrace().setWidth(.1);
                // Setting the spinners also fires their listeners, so the trace is written again
                // and redrawn. A spinner already at that value fires no listener, but the direct
                // setters above have already stored the default.
                traceWidthTF.getValueFactory().setValue(10d);
                traceHeightTF.getValueFactory().setValue(10d);
                opacityTF.getValueFactory().setValue(50d);
            } else {
                // Clears the trace image and file name, the same way the Remove button does.
                mapUI().getMapData().getTrace().setImage(null);
                mapUI().getMapData().getTrace().setImageFileName(null);
                filebutton.setText("Select File");
            }
            mapUI().draw();
        });
        box.getChildren().add(filebutton);

        Button removeButton = new Button("Remove");
        removeButton.setMinWidth(80);
        removeButton.setMaxWidth(80);
        box.getChildren().add(removeButton);

        removeButton.setOnAction((event) -> {
            // Clears the image and name but leaves opacity, position and size as they were, so a
            // newly chosen file starts from the defaults set in the file handler.
            mapUI().getMapData().getTrace().setImage(null);
            mapUI().getMapData().getTrace().setImageFileName(null);
            filebutton.setText("Select File");
            mapUI().draw();
        });

        grid.add(box, 0, 0, 2, 1);

        Label opacitylabel = new Label("   Opacity (%)");
        grid.add(opacitylabel, 2, 0);
        // The stored opacity is a fraction from 0 to 1, shown here as 0 to 100: a stored 0.5
        // appears as 50.
        opacityTF = new FocusSpinner<>(0d, 100d, mapUI().getMapData().getTrace().getOpacity() * 100); //initial value
        opacityTF.setMaxWidth(80);
        opacityTF.setMinWidth(80);
        grid.add(opacityTF, 3, 0);
        opacityTF.setEditable(true);
        opacityTF.valueProperty().addListener( (observable, oldValue, newValue) -> {
            // Divides by 100d to turn the percentage back into a fraction before storing it. For
            // example, 50 becomes 0.5.
            mapUI().getMapData().getTrace().setOpacity(opacityTF.getValue() / 100d);
            mapUI().draw();
        });

        Label leftlabel = new Label("Top Left X (tiles)");
        grid.add(leftlabel, 0, 1);
        // Position values are stored without scaling, and the lower bound allows negative offsets.
        Spinner<Double> traceTopLeftXTF = new FocusSpinner<>(-10_000_000d, Double.MAX_VALUE, mapUI().getMapData().getTrace().getTopLeftX()); //initial value
        traceTopLeftXTF.setMaxWidth(80);
        traceTopLeftXTF.setMinWidth(80);
        grid.add(traceTopLeftXTF, 1, 1);
        traceTopLeftXTF.setEditable(true);
        traceTopLeftXTF.valueProperty().addListener((observable, oldValue, newValue) -> {
            mapUI().getMapData().getTrace().setTopLeftX( traceTopLeftXTF.getValue() );
            mapUI().draw();
        });

        Label toplabel = new Label("   Top Left Y (tiles)");
        grid.add(toplabel, 2, 1);
        Spinner<Double> traceTopLeftYTF = new FocusSpinner<>(-10_000_000d, Double.MAX_VALUE, mapUI().getMapData().getTrace().getTopLeftY()); //initial value
        traceTopLeftYTF.setMaxWidth(80);
        grid.add(traceTopLeftYTF, 3, 1);
        traceTopLeftYTF.setEditable(true);
        traceTopLeftYTF.valueProperty().addListener( (observable, oldValue, newValue) -> {
            mapUI().getMapData().getTrace().setTopLeftY( traceTopLeftYTF.getValue() );
            mapUI().draw();
        });

        Label wlabel = new Label("Image Width (# tiles)");
        grid.add(wlabel, 0, 2);
        // The spinner shows the stored width times 100, and the listener divides by 100 when
        // storing. For example, a spinner value of 40.5 is stored as 0.405.
        traceWidthTF = new FocusSpinner<>(0d, Double.MAX_VALUE, mapUI().getMapData().getTrace().getWidth() * 100); //initial value
        traceWidthTF.setMaxWidth(80);
        grid.add(traceWidthTF, 1, 2);
        traceWidthTF.setEditable(true);
        traceWidthTF.valueProperty().addListener( (observable, oldValue, newValue) -> {
            mapUI().getMapData().getTrace().setWidth(traceWidthTF.getValue() / 100);
            mapUI().draw();
        });

        Label hlabel = new Label("   Image Height (# tiles)");
        grid.add(hlabel, 2, 2);
        // Uses the same times-100 scaling as the width spinner.
        traceHeightTF = new FocusSpinner<>(0d, Double.MAX_VALUE, mapUI().getMapData().getTrace().getHeight() * 100); //initial value
        traceHeightTF.setMaxWidth(80);
        grid.add(traceHeightTF, 3, 2);
        traceHeightTF.setEditable(true);
        traceHeightTF.valueProperty().addListener( (observable, oldValue, newValue) -> {
            mapUI().getMapData().getTrace().setHeight(traceHeightTF.getValue() / 100);
            mapUI().draw();
        });


        Button stretchXAndY = makeButtonWithStyleIcon("Stretch X&Y", "mdi2a-arrow-expand-all", 28, "-fx-font-size: 8px",
                "Stretch X & Y\nSets the image to use the full width and height.", 67, 56);
        stretchXAndY.setOnAction((event) -> {
            // The terrain array's first index counts columns, giving the width, and each column's
            // length counts rows, giving the height. The terrain must have at least one column, or
            // [0] throws.
            double ht = mapUI().getMapData().getTerrain(mapUI().getViewLevel())[0].length;
            double wd = mapUI().getMapData().getTerrain(mapUI().getViewLevel()).length;
            // Adds the extra fraction that the staggered hex layout needs. For ROWS that is 0.25
            // on height and 0.5 on width; for COLUMNS the two are swapped. Any other orientation
            // keeps the plain tile counts.
            if (mapUI().getMapData().getTileOrientation() == HexOrientation.ROWS) {
                ht += .25;
                wd += .5;
            } else if (mapUI().getMapData().getTileOrientation() == HexOrientation.COLUMNS) {
                ht += .5;
                wd += .25;
            }
            // The handler only sets the spinners. Their listeners then store the scaled values and
            // redraw the map.
            traceHeightTF.getValueFactory().setValue(ht);
            traceWidthTF.getValueFactory().setValue(wd);
        });

        Button stretchX = makeButtonWithStyleIcon("Stretch X", "mdi2a-arrow-expand-horizontal", 28, "-fx-font-size: 8px",
                "Stretch X\nSets the image to use the full width.", 67, 56);
        stretchX.setOnAction((event) -> {
            // Returns early without an image, since the aspect ratio needs the image's size.
            if (mapUI().getMapData().getTrace().getImage() == null) return;
            double ht = mapUI().getMapData().getTerrain(mapUI().getViewLevel())[0].length;
            double wd = mapUI().getMapData().getTerrain(mapUI().getViewLevel()).length;
            if (mapUI().getMapData().getTileOrientation() == HexOrientation.ROWS) {
                wd += .5;
                // Keeps the image's aspect ratio while fitting the map's width. For example, with
                // 40 columns in ROWS, wd becomes 40.5. An 800x600 image has a ratio of 0.75, so ht
                // becomes 30.375.
                double ratio = mapUI().getMapData().getTrace().getImage().getHeight() / mapUI().getMapData().getTrace().getImage().getWidth();
                ht = wd * ratio;
            } else if (mapUI().getMapData().getTileOrientation() == HexOrientation.COLUMNS) {
                wd += .25;
                double ratio = mapUI().getMapData().getTrace().getImage().getHeight() / mapUI().getMapData().getTrace().getImage().getWidth();
                ht = wd * ratio;
            }
            // For an orientation other than ROWS or COLUMNS, neither branch runs. The spinners
            // then get the raw row and column counts, without the aspect ratio.
            traceHeightTF.getValueFactory().setValue(ht);
            traceWidthTF.getValueFactory().setValue(wd);
        });

        Button stretchY = makeButtonWithStyleIcon("Stretch Y", "mdi2a-arrow-expand-vertical", 28, "-fx-font-size: 8px",
                "Stretch Y\nSets the image to use the full height.", 67, 56);
        stretchY.setOnAction((event) -> {
            // Returns early without an image, for the same reason as Stretch X.
            if (mapUI().getMapData().getTrace().getImage() == null) return;
            double ht = mapUI().getMapData().getTerrain(mapUI().getViewLevel())[0].length;
            double wd = mapUI().getMapData().getTerrain(mapUI().getViewLevel()).length;
            if (mapUI().getMapData().getTileOrientation() == HexOrientation.ROWS) {
                ht += .25;
                // Mirrors Stretch X by fitting the height and deriving the width. For example,
                // with 30 rows in COLUMNS, ht becomes 30.5. An 800x600 image has a width/height
                // ratio of about 1.333, so wd becomes about 40.67.
                double ratio = mapUI().getMapData().getTrace().getImage().getWidth() / mapUI().getMapData().getTrace().getImage().getHeight();
                wd = ht * ratio;
            } else if (mapUI().getMapData().getTileOrientation() == HexOrientation.COLUMNS) {
                ht += .5;
                double ratio = mapUI().getMapData().getTrace().getImage().getWidth() / mapUI().getMapData().getTrace().getImage().getHeight();
                wd = ht * ratio;
            }
            traceHeightTF.getValueFactory().setValue(ht);
            traceWidthTF.getValueFactory().setValue(wd);
        });

        // The three stretch buttons share row 4 across the first two columns. Row 3 is left empty.
        HBox stretchBox = new HBox(stretchXAndY, stretchX, stretchY);
        grid.add(stretchBox, 0, 4, 2, 1);

        Label instructionslabel = new Label("Instructions:");
        grid.add(instructionslabel, 0, 5, 2, 1);
        TextArea instructionsTA = new TextArea("Setting up an underlay to match a grid in the map you're tracing is all about taking a best guess and then some trial and error.\n"
                + "\n"
                + "If you're not trying to line up your new map to a grid in the image underneath, use the Stretch X & Y button to set the image to match the full width and height of the map. Or use the other stretch buttons to match the X (width) or Y (height) and preserve the aspect ratio.\n"
                + "\n"
                + "Best Guess: If you are trying to match a grid on the image you're tracing, count the number of hexes high and wide. Of course make sure they are oriented in the same direction--otherwise create a new map. And you'll want to include an extra .25 and .5 to the height and width to account for the staggered nature of hexes. (For columns that line up, use .5 extra for height and .25 extra for width. For rows, use the inverse.) Don't forget to add a bit extra if the image has a border, too.\n"
                + "\n"
                + "Trial and Error: Now you should have something close to the map you're tracing.\n"
                + "Try to line up that top left corner first. Adjust the Top Left X and Top Left Y values until that upper left hex's top left area lines up--it very likely will require decimal numbers to get it exact. Then adjust the Image Width and Height values. If your bottom row of hexes is too far, reduce the height. If it doesn't reach far enough, make it bigger. And likewise for the right column and the width. Note if you had to adjust the width and height you may need to go back to the upper left X & Y settings, then back to the width & height.");
        // The text area is read-only and spans all four columns. It wraps its text and asks for a
        // height of 10 rows.
        instructionsTA.setEditable(false);
        instructionsTA.setWrapText(true);
        instructionsTA.setPrefRowCount(10);
        grid.add(instructionsTA, 0, 6, 4, 1);

        return grid;
    }
}
