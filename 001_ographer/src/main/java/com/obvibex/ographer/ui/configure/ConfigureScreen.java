/*
 * Serves as the base for settings windows. start first calls setValues, which must fill title and
 * the label, header and help fields, because start reads them straight after. start then wraps the
 * subclass's createGrid node with a label and Help, Apply, OK and Cancel buttons inside a scroll
 * pane and hands it to setLocationAndPopup. Apply keeps the window open and OK applies then
 * closes. Cancel only closes, so changes made by an earlier Apply stay.
 */
package com.obvibex.ographer.ui.configure;

import com.obvibex.ographer.ui.Worldographer;
import com.obvibex.ographer.ui.widget.PopupStage;
import com.obvibex.ographer.ui.widget.StyledDialog;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.web.WebView;
import javafx.stage.Stage;

/**
 * A window that edits one kind of the program's settings: the subclass fills in its texts, its
 * grid and what Apply does; this class adds Help, Apply, OK and Cancel.
 */
public abstract class ConfigureScreen extends PopupStage {
    /**
     * Passed to setLocationAndPopup to place this window relative to the main one.
     */
    protected final Worldographer worldographer;
    /**
     * The screen's own window, set by start.
     */
    protected Stage primaryStage;
    protected String title;
    protected String configureLabel;
    protected String configureTitle;
    protected String configureHeader;
    /**
     * HTML shown by the Help button.
     */
    protected String configureScreenHelpText;
    /**
     * These set the scroll pane's preferred size, not the window's, and content larger than this
     * scrolls.
     */
    private final double width;
    private final double height;

    public ConfigureScreen(Worldographer worldographer, double width, double height) {
        this.worldographer = worldographer;
        this.width = width;
        this.height = height;
    }

    /**
     * Called first in start, before any of the text fields are read.
     */
    public abstract void setValues();

    /**
     * Every call in this class passes true.
     */
    protected abstract void applyChanges(boolean userinitiated);

    /**
     * Called once per start, after setValues, so the grid can use the values it loaded.
     */
    protected abstract Node createGrid();

    @Override
    public void start(Stage stage) {
        primaryStage = stage;
        setValues();
        stage.setTitle(title);

        Button help = new Button("Help");
        help.setOnAction(event -> {
            // The help dialog is owned by this screen's stage, not the main window.
            Dialog<ButtonType> d = new StyledDialog<>(true, stage, configureTitle);
            d.setHeaderText(configureHeader);
            WebView view = new WebView();
            view.setPrefSize(600, 400);
            view.getEngine().loadContent(configureScreenHelpText);
            d.getDialogPane().setContent(view);
            d.getDialogPane().getButtonTypes().add(ButtonType.OK);
            d.showAndWait();
        });
        Button apply = new Button("Apply");
        apply.setOnAction(event -> applyChanges(true));
        Button ok = new Button("OK");
        ok.setOnAction(event -> {
            applyChanges(true);
            stage.close();
        });
        Button cancel = new Button("Cancel");
        // Closes without calling applyChanges.
        cancel.setOnAction(event -> stage.close());

        BorderPane borderPane = new BorderPane(createGrid());
        borderPane.setTop(new Label(configureLabel));
        borderPane.setBottom(new HBox(5, help, apply, ok, cancel));
        borderPane.setPadding(new Insets(5));
        ScrollPane scrollPane = new ScrollPane(borderPane);
        scrollPane.setPrefSize(width, height);
        // The scroll pane is the scene's root: it paints the theme's background itself.
        scrollPane.setStyle("-fx-background-color: -color-bg-default");
        setLocationAndPopup(scrollPane, worldographer, stage);
    }
}
