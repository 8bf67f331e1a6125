package com.obvibex.ographer.ui.widget;

import javafx.scene.control.TextInputDialog;

/**
 * A {@link TextInputDialog} for the application.
 * <p>
 * The constructor currently accesses the dialog pane but does not apply any
 * additional custom styling.
 */
public class StyledTextInputDialog extends TextInputDialog {

    /**
     * Constructs a new StyledTextInputDialog.
     */
    public StyledTextInputDialog(){
        getDialogPane();
    }
}
