/*
 * Builds the main window and acts as the shared hub the rest of the interface reaches through
 * static getters. JavaFX calls start once on its own thread, and start sets the static stage and
 * instance first. It then creates the map view and the toolboxes, lays out the menu bar, toolbar,
 * map and status bar, and shows a fresh map before the window opens. The toolbar's toggle buttons
 * open and close the toolboxes. addStatus feeds both the status line and the log area. applyTheme
 * swaps the application-wide theme and the scene's extra stylesheets.
 */
package com.obvibex.ographer.ui;

import atlantafx.base.theme.CupertinoDark;
import atlantafx.base.theme.CupertinoLight;
import atlantafx.base.theme.Dracula;
import atlantafx.base.theme.Theme;

import com.obvibex.ographer.io.UserPrefs;
import com.obvibex.ographer.map.MapDataSetup;
import com.obvibex.ographer.ui.dialog.LicenseDialog;
import com.obvibex.ographer.ui.dialog.StartNewMapDialog;
import com.obvibex.ographer.ui.toolbox.FeaturesToolbox;
import com.obvibex.ographer.ui.toolbox.LayersToolbox;
import com.obvibex.ographer.ui.toolbox.ShapesToolbox;
import com.obvibex.ographer.ui.toolbox.TerrainToolbox;
import com.obvibex.ographer.ui.toolbox.Toolbox;
import com.obvibex.ographer.ui.toolbox.UnderlayToolbox;
import com.obvibex.ographer.ui.toolbox.ViewLevelBox;
import com.obvibex.ographer.ui.widget.WorldographerConfigMenuBar;

import java.io.InputStream;
import java.net.URL;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

/**
 * The map maker's main window: menu bar, toolbar, the map and a status line.
 */
public class Worldographer extends Application {
    /**
     * Static and set in start, so it is null until JavaFX has called start.
     */
    public static Stage primaryStage;
    private static Worldographer worldographer;
    private static MapUI mapUI;

    public LayersToolbox layersToolbox;
    public TerrainToolbox terrainToolbox;
    public ViewLevelBox viewLevelBox;
    public ShapesToolbox shapesToolbox;
    public FeaturesToolbox featuresToolbox;
    public UnderlayToolbox underlayToolbox;
    /**
     * The model point of the last right click on the map, until a level switch uses it.
     */
    public Point2D rightClickModelPt;

    /**
     * Holds the latest addStatus line, while logTextArea keeps every line.
     */
    private final Label statusLabel = new Label();
    private final Button cancelButton = new Button("Cancel");
    private final TextArea logTextArea = new TextArea();
    private final CheckBox logScrollCheckBox = new CheckBox("Scroll to the newest line");

    public static void main(String[] args) {
        // AWT loads the provider named here through META-INF/services.
        System.setProperty("javax.accessibility.assistive_technologies", "NoOpAccessibilityProvider");
        // Creates an instance of this class and calls start on the JavaFX application thread.
        launch(args);
    }

    @Override
    public void start(Stage stage) {
        // These statics are assigned before anything else, so the constructors below and any
        // static getter can already reach the stage and this instance.
        primaryStage = stage;
        worldographer = this;
        // The scene does not exist yet, so this first call only sets the user-agent stylesheet,
        // and the scene stylesheets wait for the second call.
        applyTheme(UserPrefs.PREFS.get("theme", "Cupertino Dark"));
        new LicenseDialog().showLicenseDialog(null);
        UserPrefs.load();

        // The map view and all toolboxes must exist before startNewMap, which reads getMapUI,
        // layersToolbox and viewLevelBox.
        mapUI = new MapUI(this);
        layersToolbox = new LayersToolbox(this);
        terrainToolbox = new TerrainToolbox(this);
        viewLevelBox = new ViewLevelBox(this);
        shapesToolbox = new ShapesToolbox(this);
        featuresToolbox = new FeaturesToolbox(this);
        underlayToolbox = new UnderlayToolbox(this);

        ToolBar toolBar = new ToolBar(viewLevelBox,
                toolboxButton(terrainToolbox, "Terrain", "mdi2t-terrain"),
                toolboxButton(featuresToolbox, "Features", "mdi2m-map-marker"),
                toolboxButton(shapesToolbox, "Shapes", "mdi2s-shape"),
                toolboxButton(layersToolbox, "Layers", "mdi2l-layers"),
                toolboxButton(underlayToolbox, "Underlay", "mdi2i-image"));
        // Starts disabled and is handed out through getCancelButton.
        cancelButton.setDisable(true);
        logTextArea.setEditable(false);
        // Defaults to following the log, so addStatus scrolls to each new line.
        logScrollCheckBox.setSelected(true);
        HBox statusBar = new HBox(10, statusLabel, cancelButton);
        HBox.setHgrow(statusLabel, Priority.ALWAYS);
        // A Label's maximum width defaults to its preferred width, so without this the grow
        // priority could not widen it or push the cancel button to the right edge.
        statusLabel.setMaxWidth(Double.MAX_VALUE);
        statusBar.setAlignment(Pos.CENTER_LEFT);
        statusBar.setPadding(new Insets(3));

        // In the centre, the map takes all space left over by the top and bottom bars.
        BorderPane root = new BorderPane(mapUI.getNode());
        root.setTop(new VBox(new WorldographerConfigMenuBar(this), toolBar));
        root.setBottom(statusBar);
        stage.setScene(new Scene(root, 1200, 800));
        // Applied again now that a scene exists, so the toggle and scrollbar stylesheets get
        // attached.
        applyTheme(UserPrefs.PREFS.get("theme", "Cupertino Dark"));
        stage.setTitle("Worldographer");
        // Closing the window ends the whole process through exit.
        stage.setOnCloseRequest(event -> exit());

        // Runs before show, so the window first appears with a map already in place.
        new StartNewMapDialog().startNewMap(new MapDataSetup(), this);
        stage.show();
        addStatus("Ready.");
        UserPrefs.freeModeAlert();
    }

    /**
     * A toolbar button that opens the toolbox while selected.
     */
    private ToggleButton toolboxButton(Toolbox toolbox, String text, String iconCode) {
        ToggleButton button = Toolbox.makeToggleButtonWithStyleIcon(text, iconCode, 20, "-fx-font-size: 9px",
                "Open the " + text + " toolbox.", null, 72, 48);
        // Selecting the button builds and shows the toolbox through setup, and deselecting it
        // closes that toolbox's stage.
        button.setOnAction(event -> {
            if (button.isSelected())
                toolbox.setup(button);
            else
                toolbox.stage.close();
        });
        return button;
    }

    /**
     * Applies one of the three themes PopupStage knows; any other name is Cupertino Dark.
     */
    public void applyTheme(String theme) {
        // These defaults cover any name other than the two checked below; for example, "Dracula"
        // ends with the Dracula theme and dracula-mode-toggle.css.
        Theme atlantaTheme = new CupertinoDark();
        String toggleCss = "dark-mode-toggle.css";
        if (theme.equals("Cupertino Light")) {
            atlantaTheme = new CupertinoLight();
            toggleCss = "light-mode-toggle.css";
        } else if (theme.equals("Dracula")) {
            atlantaTheme = new Dracula();
            toggleCss = "dracula-mode-toggle.css";
        }
        // The user-agent stylesheet is application-wide, so it restyles every open window, not
        // just the main one.
        Application.setUserAgentStylesheet(atlantaTheme.getUserAgentStylesheet());
        // setAll replaces the previous theme's toggle sheet instead of stacking a second one; both
        // files are looked up next to this class.
        if (primaryStage.getScene() != null)
            primaryStage.getScene().getStylesheets().setAll(Worldographer.class.getResource(toggleCss).toExternalForm(),
                    Worldographer.class.getResource("restore-scrollbar.css").toExternalForm());
    }

    public static void exit() {
        // Platform.exit stops the JavaFX toolkit, and System.exit then ends the JVM even if
        // non-daemon threads are still running.
        Platform.exit();
        System.exit(0);
    }

    public Stage getPrimaryStage() {
        return primaryStage;
    }

    public static Worldographer getWorldographer() {
        return worldographer;
    }

    public static MapUI getMapUI() {
        return mapUI;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public TextArea getLogTextArea() {
        return logTextArea;
    }

    public CheckBox getLogScrollCheckBox() {
        return logScrollCheckBox;
    }

    /**
     * Shows the line on the status line and adds it to the log.
     */
    public void addStatus(String status) {
        // This touches live controls, so callers must be on the JavaFX application thread.
        statusLabel.setText(status);
        logTextArea.appendText(status + "\n");
        if (logScrollCheckBox.isSelected())
            logTextArea.setScrollTop(Double.MAX_VALUE);
    }

    /**
     * Asks the URL in a background thread; any failure is ignored.
     */
    public static void pingUsage(String url) {
        Thread thread = new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                // The response body is read in full and thrown away, since only the request itself
                // counts.
                in.readAllBytes();
            } catch (Exception e) {
                // Usage counts are best effort.
            }
        });
        // As a daemon, the thread never keeps the JVM alive after the window closes.
        thread.setDaemon(true);
        thread.start();
    }
}
