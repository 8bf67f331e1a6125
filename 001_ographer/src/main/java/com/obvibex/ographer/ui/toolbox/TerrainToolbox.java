package com.obvibex.ographer.ui.toolbox;

import com.obvibex.ographer.model.mapobjects.Terrain;
import com.obvibex.ographer.model.typesstyles.TerrainType;
import com.obvibex.ographer.ui.Worldographer;

import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Rectangle;

/**
 * The terrain types, one button each, and the shuffle toggle that new map levels read.
 */
public class TerrainToolbox extends Toolbox {
    /**
     * When selected, a new child map level breaks up the square edges between parent tiles.
     */
    public final ToggleButton shuffleTerrainToggle = makeToggleButtonWithStyleIcon("Shuffle", "mdi2s-shuffle-variant", 20,
            "-fx-font-size: 9px", "Shuffle the edges between terrain when making a new map level.", null, 64, 48);

    public TerrainToolbox(Worldographer worldographer) {
        super(worldographer);
    }

    @Override
    public void setup(ToggleButton toggleButton) {
        FlowPane buttons = new FlowPane();
        ToggleGroup group = new ToggleGroup();
        for (String type : Terrain.terrainTypes.keySet()) {
            ToggleButton button = new ToggleButton();
            createTerrainButton(new Terrain(type, false), button, false, 32);
            button.setToggleGroup(group);
            buttons.getChildren().add(button);
        }
        createToolbox("Terrain", "other_imgs/terrain_24.png", new VBox(shuffleTerrainToggle, buttons), 300, 300, true);
        show(toggleButton);
    }

    /**
     * Shows the terrain's image, or a swatch of its colour, at the given size, with its type as
     * tooltip and, when showName, as text. The Terrain is the button's user data.
     */
    public void createTerrainButton(Terrain terrain, ToggleButton button, boolean showName, int size) {
        TerrainType tt = Terrain.terrainTypes.get(terrain.getTypeName());
        if (tt.getImage() != null) {
            ImageView iv = new ImageView(tt.getImage());
            iv.setFitWidth(size);
            iv.setFitHeight(size);
            button.setGraphic(iv);
        } else {
            button.setGraphic(new Rectangle(size, size, tt.getColor()));
        }
        button.setTooltip(new Tooltip(terrain.getTypeName()));
        if (showName)
            button.setText(terrain.getTypeName());
        button.setUserData(terrain);
    }
}
