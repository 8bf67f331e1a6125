package com.obvibex.ographer.ui.widget;

import atlantafx.base.theme.CupertinoDark;
import atlantafx.base.theme.CupertinoLight;
import atlantafx.base.theme.Dracula;

import com.obvibex.ographer.io.UserPrefs;
import com.obvibex.ographer.ui.Worldographer;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.control.ScrollPane;
import javafx.stage.Stage;

/**
 * An abstract base class for creating popup or modal stages in the application.
 * <p>
 * This class provides a common method for setting up and displaying a popup window,
 * ensuring that it inherits the correct theme from the main application window.
 */
public abstract class PopupStage extends Application {
    /**
     * Sets the location of the popup stage, applies the current theme, and shows it.
     * <p>
     * This method dynamically applies the correct CSS stylesheets based on the current theme
     * selected in the user preferences.
     *
     * @param scrollPane The root node of the popup's scene.
     * @param worldographer The main application instance, used to get the parent window's geometry.
     * @param popupStage The Stage to be configured and displayed.
     */
    public void setLocationAndPopup(ScrollPane scrollPane, Worldographer worldographer, Stage popupStage) {
        // Theme defaults to "Cupertino Dark" when unset; any name not matched below also falls
        // through to the dark branch.
        String theme = UserPrefs.PREFS.get("theme","Cupertino Dark");

        Scene popupScene = new Scene(scrollPane);

        Worldographer.getWorldographer().getPrimaryStage().getScene().getStylesheets().clear();
        if(theme.equals("Cupertino Light")) {
            // setUserAgentStylesheet is application-wide, so this restyles every open window, not
            // only the popup.
            Application.setUserAgentStylesheet(new CupertinoLight().getUserAgentStylesheet());
            popupScene.getStylesheets().add(new CupertinoLight().getUserAgentStylesheet());
            popupScene.getStylesheets().add(Worldographer.class.getResource("light-mode-toggle.css").toExternalForm());
        } else if(theme.equals("Dracula")) {
            Application.setUserAgentStylesheet(new Dracula().getUserAgentStylesheet());
            popupScene.getStylesheets().add(new Dracula().getUserAgentStylesheet());
            popupScene.getStylesheets().add(Worldographer.class.getResource("dracula-mode-toggle.css").toExternalForm());
        } else { //"Cupertino Dark"
            Application.setUserAgentStylesheet(new CupertinoDark().getUserAgentStylesheet());
            popupScene.getStylesheets().add(new CupertinoDark().getUserAgentStylesheet());
            popupScene.getStylesheets().add(Worldographer.class.getResource("dark-mode-toggle.css").toExternalForm());
        }
        // Added after the theme sheets for every theme, so at equal specificity its rules win over
        // them.
        popupScene.getStylesheets().add(Worldographer.class.getResource("restore-scrollbar.css").toExternalForm());

        popupStage.setScene(popupScene);
        // Sizing before show makes the first layout use the content's preferred size.
        popupStage.sizeToScene();

        double mainX = worldographer.getPrimaryStage().getX();
        double mainY = worldographer.getPrimaryStage().getY();
        double mainWidth = worldographer.getPrimaryStage().getWidth();
        double mainHeight = worldographer.getPrimaryStage().getHeight();

        // Width and height are read only after show, because an unshown stage without set size
        // reports NaN.
        popupStage.show();

        double stageWidth = popupStage.getWidth();
        double stageHeight = popupStage.getHeight();

        // Center based on the computed populated size
        double centerX = mainX + (mainWidth - stageWidth) / 2;
        // Example: main window at y=50, height 800, popup height 300 gives 50 + (800 - 300) / 2 =
        // 300.
        double centerY = mainY + (mainHeight - stageHeight) / 2;

        popupStage.setX(centerX);
        popupStage.setY(centerY);
    }
}
