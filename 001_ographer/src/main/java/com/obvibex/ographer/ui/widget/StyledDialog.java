package com.obvibex.ographer.ui.widget;

import javafx.scene.control.Dialog;
import javafx.stage.Modality;
import javafx.stage.Window;

/**
 * A styled {@link Dialog} that simplifies setting the owner, title, and modality.
 * <p>
 * This class is a convenience subclass of the standard JavaFX {@code Dialog}. It provides
 * a more streamlined constructor for creating dialogs that are linked to a parent stage
 * and have a specific modality.
 *
 * @param <T> The type of the dialog's return value.
 */
public class StyledDialog<T> extends Dialog<T> {

    /**
     * Constructs a new StyledDialog.
     *
     * @param isModal Whether the dialog should be an application-modal window.
     * @param parent The owner of the dialog.
     * @param title The title of the dialog.
     */
    public StyledDialog(boolean isModal, Window parent, String title) {
        // Without isModal the dialog keeps Dialog's default window modality; modality can only be
        // set before the dialog is first shown.
        if(isModal) initModality(Modality.APPLICATION_MODAL);
        // The owner is the window the dialog is tied to and blocks when modal; a null parent
        // leaves it unowned.
        initOwner(parent);
        setTitle(title);
    }
}
