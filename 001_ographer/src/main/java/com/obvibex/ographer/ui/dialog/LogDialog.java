/*
 * Shows a non-modal log window owned by the application's primary stage, holding a text area and
 * check box that the caller supplies. Both controls sit in one border pane built per instance, so
 * each call to show reuses the same controls and their contents.
 */
package com.obvibex.ographer.ui.dialog;

import com.obvibex.ographer.ui.Worldographer;
import com.obvibex.ographer.ui.widget.StyledDialog;

import javafx.scene.Scene;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Dialog;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TextArea;
import javafx.scene.layout.BorderPane;
import javafx.stage.Modality;

public class LogDialog {
    /**
     * The owner stage is read from this object on every call to show.
     */
    final Worldographer worldographer;
    final TextArea textArea;
    final CheckBox checkBox;

    /**
     * Created once and reused across openings, so the shared controls keep their state between
     * dialogs.
     */
    protected final BorderPane border = new BorderPane();

    public LogDialog(Worldographer worldographer, TextArea textArea, CheckBox checkBox) {
        this.worldographer = worldographer;
        this.textArea = textArea;
        this.checkBox = checkBox;
    }

    public void show() {
        Dialog<ButtonType> dialog = new StyledDialog<>(true, worldographer.getPrimaryStage(), "Worldographer Log Console");
        dialog.setHeaderText("Worldographer Log Console");


        DialogPane dialogPane = new DialogPane();

        border.setTop(checkBox);
        border.setCenter(textArea);
        // attaches the border pane to a 400x400 scene; shown again, it is still in the earlier
        // dialog, and setContent moves it from there
        if (border.getParent() == null)
            new Scene(border, 400, 400);
        dialogPane.setContent(border);
        dialog.setDialogPane(dialogPane);
        // NONE keeps the main window usable while the log stays open, and show returns at once.
        dialog.initModality(Modality.NONE); //make it non-modal
        // Add buttons and show
        ButtonType closeButton = new ButtonType("Close");
        dialog.getDialogPane().getButtonTypes().addAll(closeButton);
        dialog.show();
        
    }
}
