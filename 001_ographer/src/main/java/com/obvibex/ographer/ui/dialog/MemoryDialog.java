/*
 * Opens a non-modal window that reports JVM heap use as a progress bar and a text line, both
 * refreshed by a background thread. The bar shows used heap (total minus free) as a fraction of
 * the maximum the JVM may allocate. The thread is started inside show and interrupted when the
 * dialog is hidden, so it lives only as long as the window.
 */
package com.obvibex.ographer.ui.dialog;

import com.obvibex.ographer.ui.widget.StyledDialog;

import javafx.application.Platform;
import javafx.geometry.Pos;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.GridPane;
import javafx.stage.Modality;
import javafx.stage.Stage;

/**
 * Show Memory Usage
 *
 */
public class MemoryDialog {

    public void show(Stage parentStage) {
        Dialog<ButtonType> dialog = new StyledDialog<>(true, parentStage, "Worldographer Memory Usage");
        dialog.setHeaderText("Memory Usage");

        final DialogPane dialogPane = new DialogPane();
        final GridPane memoryBox = new GridPane();
        memoryBox.setAlignment(Pos.CENTER);

        final Label memLabel = new Label("Memory Usage:");
        memLabel.setTooltip(new Tooltip("Memory free is how much of the memory Worldographer has allocated is still free;\n" +
                "Total is how much has Worldographer allocated;\n" +
                "Max is how much memory is Worldographer allowed to allocate."));
        memoryBox.add(memLabel,0,0);

        // Multiplying by 1d makes the division floating point; with long arithmetic the fraction
        // would truncate to 0. Example: total 512 MiB, free 128 MiB, max 2048 MiB gives 384 / 2048
        // = 0.1875.
        final ProgressBar memBar = new ProgressBar((Runtime.getRuntime().totalMemory() * 1d - Runtime.getRuntime().freeMemory()) / Runtime.getRuntime().maxMemory());
        memoryBox.add(memBar,1,0);
        memBar.setTooltip(new Tooltip("Memory free is how much of the memory Worldographer has allocated is still free;\n" +
                "Total is how much has Worldographer allocated;\n" +
                "Max is how much memory is Worldographer allowed to allocate."));
        // Each figure is divided by 1024 twice, giving whole mebibytes with the remainder dropped.
        Label memInfoLabel = new Label("Mem Free:" + Runtime.getRuntime().freeMemory()/1024/1024 + " Total:" + Runtime.getRuntime().totalMemory()/1024/1024
                + " Max:" + Runtime.getRuntime().maxMemory()/1024/1024);
        memInfoLabel.setMinWidth(150);
        memInfoLabel.setTooltip(new Tooltip("Memory free is how much of the memory Worldographer has allocated is still free;\n" +
                "Total is how much has Worldographer allocated;\n" +
                "Max is how much memory is Worldographer allowed to allocate."));
        memInfoLabel.setStyle("-fx-font-size: 11px");
        memoryBox.add(memInfoLabel,0,1,2,1);
        // Refresh the memory figures every 10 seconds, until the dialog closes; as a daemon the
        // loop does not keep the program alive.
        Thread t = new Thread(()-> {
            while (true) {
                try {
                    // The sleep comes first, so the first refresh happens ten seconds after
                    // opening; an interrupt during the sleep ends the loop.
                    Thread.sleep(10*1000);
                    // Controls may only be changed on the JavaFX application thread, so the update
                    // is queued there instead of run on this worker.
                    Platform.runLater(()-> {
                        memInfoLabel.setText("Mem Free:" + Runtime.getRuntime().freeMemory() / 1024 / 1024 + " Total:" + Runtime.getRuntime().totalMemory() / 1024 / 1024
                                + " Max:" + Runtime.getRuntime().maxMemory() / 1024 / 1024);

                        double mem = (Runtime.getRuntime().totalMemory() * 1d - Runtime.getRuntime().freeMemory()) / Runtime.getRuntime().maxMemory();
                        memBar.setProgress(mem);
                    });
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        t.setDaemon(true);
        t.start();
        // If the interrupt arrives while the thread is awake, the interrupt flag stays set and the
        // next sleep throws at once, so the loop still ends.
        dialog.setOnHidden(e -> t.interrupt());

        dialogPane.setContent(memoryBox);
        dialog.setDialogPane(dialogPane);
        // With no modality, the main window stays usable, and show below returns immediately
        // instead of blocking.
        dialog.initModality(Modality.NONE);

        ButtonType closeButton = new ButtonType("Close");
        dialog.getDialogPane().getButtonTypes().addAll(closeButton);

        dialog.show();
    }

}
