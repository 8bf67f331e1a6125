/*
 * Holds the colour, stroke width and texture controls for drawing shapes, as public fields that
 * other code reads. The controls are made once, so the chosen values survive closing and reopening
 * the toolbox. Each setup places them into a new layout and shows it. updateTextures rebuilds the
 * texture buttons from TextureType.ALL_TEXTURES, and all of them share one ToggleGroup.
 */
package com.obvibex.ographer.ui.toolbox;

import com.obvibex.ographer.model.typesstyles.TextureType;
import com.obvibex.ographer.ui.Worldographer;
import com.obvibex.ographer.ui.widget.ColorPickerWithSelector;
import com.obvibex.ographer.ui.widget.FocusSpinner;

import javafx.scene.control.ColorPicker;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

/**
 * The colour, width and textures new shapes are drawn with.
 */
public class ShapesToolbox extends Toolbox {
    /**
     * New shapes start in this blue until the user picks another colour.
     */
    public final ColorPickerWithSelector shapeColorPicker = new ColorPickerWithSelector(new ColorPicker(Color.web("#2a5db0")));
    /**
     * The stroke width in tiles times 100: 5 is a twentieth of a tile.
     */
    public final Spinner<Double> strokeWidthSpinner = new FocusSpinner<>(0d, 1000d, 5d);
    final FlowPane textureButtons = new FlowPane();
    /**
     * One group for all texture buttons, so at most one texture is selected.
     */
    final ToggleGroup textureGroup = new ToggleGroup();

    public ShapesToolbox(Worldographer worldographer) {
        super(worldographer);
        // Keeps the spinner narrow inside the toolbox's row layout.
        strokeWidthSpinner.setMaxWidth(80);
        updateTextures();
    }

    @Override
    public void setup(ToggleButton toggleButton) {
        // A new VBox each time; adding the same controls to it moves them out of the previous
        // layout.
        VBox box = new VBox(5, shapeColorPicker.getNode(), new HBox(5, new Label("Width:"), strokeWidthSpinner),
                new Label("Textures:"), textureButtons);
        createToolbox("Shapes", "other_imgs/shapes_24.png", box, 260, 250, true);
        show(toggleButton);
    }

    /**
     * Rebuilds the texture buttons from TextureType.ALL_TEXTURES.
     */
    public void updateTextures() {
        // Clearing first makes repeated calls replace the buttons instead of adding duplicates.
        textureButtons.getChildren().clear();
        for (TextureType tt : TextureType.ALL_TEXTURES.values()) {
            ImageView iv = new ImageView(tt.getIcon());
            iv.setFitWidth(32);
            // preserveRatio is left off, so a non-square icon is stretched to fill 32 by 32.
            iv.setFitHeight(32);
            ToggleButton button = new ToggleButton("", iv);
            button.setTooltip(new Tooltip(tt.getType()));
            button.setToggleGroup(textureGroup);
            textureButtons.getChildren().add(button);
        }
    }
}
