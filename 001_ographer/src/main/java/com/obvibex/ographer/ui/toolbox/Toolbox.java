package com.obvibex.ographer.ui.toolbox;

import com.obvibex.ographer.io.LoadImage;
import com.obvibex.ographer.ui.MapUI;
import com.obvibex.ographer.ui.Worldographer;

import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

import org.kordamp.ikonli.javafx.FontIcon;

/**
 * A small window beside the map, opened from the toolbar with a toggle button.
 */
public abstract class Toolbox {
    protected final Worldographer worldographer;
    public Stage stage;

    public Toolbox(Worldographer worldographer) {
        this.worldographer = worldographer;
    }

    protected MapUI mapUI() {
        return Worldographer.getMapUI();
    }

    /**
     * Builds the window and shows it; closing it deselects the toggle button.
     */
    public abstract void setup(ToggleButton toggleButton);

    /**
     * Makes the toolbox's window, owned by the main window, with the icon at iconPath (beside the
     * main class). The window is width wide and at least 450 high; its content scrolls.
     */
    public void createToolbox(String title, String iconPath, Node content, double width, double height, boolean resizable) {
        stage = new Stage();
        stage.initOwner(worldographer.getPrimaryStage());
        stage.setTitle(title);
        stage.getIcons().add(LoadImage.image(iconPath));
        ScrollPane scrollPane = new ScrollPane(content);
        scrollPane.setFitToWidth(true);
        // The scroll pane is not the root, so the root takes the theme's background.
        stage.setScene(new Scene(new BorderPane(scrollPane), width, Math.max(height, 450)));
        stage.setResizable(resizable);
    }

    /**
     * Shows the window made by createToolbox; closing it deselects the toggle button.
     */
    protected void show(ToggleButton toggleButton) {
        stage.show();
        stage.setOnCloseRequest(event -> toggleButton.setSelected(false));
    }

    public Button makeButtonWithStyleIcon(String text, String iconCode, int iconSize, String style, String tooltip, double width, double height) {
        return styleButton(new Button(), text, iconCode, iconSize, style, tooltip, width, height);
    }

    public static ToggleButton makeToggleButtonWithStyleIcon(String text, String iconCode, int iconSize, String style, String tooltip, ToggleGroup group, double width, double height) {
        ToggleButton button = styleButton(new ToggleButton(), text, iconCode, iconSize, style, tooltip, width, height);
        button.setToggleGroup(group);
        return button;
    }

    /**
     * Text under an ikonli (materialdesign2) icon, with a tooltip, in a fixed size.
     */
    private static <B extends ButtonBase> B styleButton(B button, String text, String iconCode, int iconSize, String style, String tooltip, double width, double height) {
        FontIcon icon = new FontIcon(iconCode);
        icon.setIconSize(iconSize);
        button.setGraphic(icon);
        button.setText(text);
        button.setContentDisplay(ContentDisplay.TOP);
        button.setStyle(style);
        button.setTooltip(new Tooltip(tooltip));
        button.setMinSize(width, height);
        button.setMaxSize(width, height);
        return button;
    }
}
