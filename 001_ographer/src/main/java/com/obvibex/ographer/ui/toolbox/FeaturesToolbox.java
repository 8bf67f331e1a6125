/*
 * Shows one icon toggle button per entry in Feature.featureTypes. All buttons share one
 * ToggleGroup, so at most one feature type is selected at a time. The buttons are built once in
 * the constructor and reused each time setup opens the toolbox.
 */
package com.obvibex.ographer.ui.toolbox;

import com.obvibex.ographer.model.mapobjects.Feature;
import com.obvibex.ographer.model.typesstyles.FeatureType;
import com.obvibex.ographer.ui.Worldographer;

import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.layout.FlowPane;

/**
 * One button per feature type.
 */
public class FeaturesToolbox extends Toolbox {
    final FlowPane featureButtons = new FlowPane();
    final ToggleGroup featureGroup = new ToggleGroup();

    public FeaturesToolbox(Worldographer worldographer) {
        super(worldographer);
        // Filled at construction, so the buttons exist before the toolbox is first opened.
        updateFeatureButtons();
    }

    @Override
    public void setup(ToggleButton toggleButton) {
        createToolbox("Features", "other_imgs/features_24.png", featureButtons, 300, 300, true);
        show(toggleButton);
    }

    /**
     * updateFeatureButtons only appends, so a refresh needs this call first or every button
     * appears twice.
     */
    public void clearFeatureButtons() {
        featureButtons.getChildren().clear();
    }

    public void updateFeatureButtons() {
        for (FeatureType ft : Feature.featureTypes.values()) {
            ImageView iv = new ImageView(ft.getIcon());
            iv.setFitWidth(32);
            iv.setFitHeight(32);
            // Keeps each icon inside 32 by 32 without stretching it.
            iv.setPreserveRatio(true);
            ToggleButton button = new ToggleButton("", iv);
            button.setTooltip(new Tooltip(ft.getType()));
            button.setToggleGroup(featureGroup);
            featureButtons.getChildren().add(button);
        }
    }
}
