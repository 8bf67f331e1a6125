package com.obvibex.ographer.ui.widget;

import com.obvibex.ographer.ui.Worldographer;
import com.obvibex.ographer.ui.toolbox.Toolbox;

import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.ToggleButton;
import javafx.scene.layout.HBox;

/**
 * Compound Widget to combine a ColorPicker and a ToggleButton to select
 * the ColorPicker Node and then use that Node to select a color.
 * <p>
 * This class enhances the functionality of a standard JavaFX {@link ColorPicker}
 * by adding a toggle button with an eyedropper icon. When the button is enabled,
 * the cursor changes to a crosshair, allowing the user to pick a color from the map.
 */
public class ColorPickerWithSelector {
    /**
     * The ColorPicker to be used for color selection.
     */
    final ColorPicker colorPicker;

    /**
     * The ToggleButton to activate the color selection mode.
     */
    final ToggleButton selectorButton;

    /**
     * The HBox layout to contain the ColorPicker and the ToggleButton.
     */
    HBox hBox = new HBox();


    /**
     * Constructs a new ColorPickerWithSelector.
     *
     * @param colorPicker The ColorPicker to be used for color selection.
     */
    public ColorPickerWithSelector(ColorPicker colorPicker) {
        this.colorPicker = colorPicker;
        this.selectorButton = Toolbox.makeToggleButtonWithStyleIcon("",
            "mdi2e-eyedropper",
                24,
                "-fx-font-size: 9px",
                """
                        Select this button then click on the map to match the
                        color picker's color to the color where you clicked.""",
                null,32,32);
        // Code holding only the button can reach the picker it belongs to through getUserData, so
        // a map click handler needs no other reference.
        this.selectorButton.setUserData(colorPicker);
        // The cursor is set on the primary stage's scene, so the crosshair covers the whole main
        // window and stays until the button is toggled off again.
        this.selectorButton.setOnAction(event -> {
            System.out.println("ColorPickerWithSelector:" + this.selectorButton.isSelected());
            if(this.selectorButton.isSelected()){
                Worldographer.primaryStage.getScene().setCursor(Cursor.CROSSHAIR);
            } else {
                // Deselecting always restores the default cursor, whatever cursor the scene had
                // before selection.
                Worldographer.primaryStage.getScene().setCursor(Cursor.DEFAULT);
            }
        });
        hBox.setAlignment(Pos.CENTER);
        // Order of addition sets layout order: picker on the left, eyedropper button on the right.
        hBox.getChildren().addAll(colorPicker, selectorButton);
    }

    /**
     * Sets the maximum width of the HBox containing the ColorPicker and ToggleButton.
     *
     * @param value The maximum width.
     */
    public void setMaxWidth(double value){
        hBox.setMaxWidth(value);
    }

    /**
     * Returns the Node containing the ColorPickerWithSelector, for use in adding to
     * another layout or container, such as a ToolBar or Shelf.
     *
     * @return The Node containing the ColorPickerWithSelector.
     */
    public Node getNode(){
        return hBox;
    }

    /**
     * Gets the ToggleButton used for selection.
     *
     * @return The ToggleButton used for selection.
     */
    public ToggleButton getSelectorButton() {
        return selectorButton;
    }

    /**
     * Gets the ColorPicker.
     *
     * @return The ColorPicker.
     */
    public ColorPicker getColorPicker() {
        return colorPicker;
    }
}
