package com.obvibex.ographer.ui.dialog;

import com.obvibex.ographer.ui.widget.StyledDialog;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.stage.Window;

/**
 * A modal message with an OK button.
 */
public class StandardDialog {

    /**
     * Shows the content under the header and waits for OK. The image, when given, stands beside
     * the header; the style is applied to the content.
     */
    public static void showDialog(Window owner, String title, String header, String content, Image image, String style) {
        Dialog<ButtonType> d = new StyledDialog<>(true, owner, title);
        d.setHeaderText(header);
        if (image != null)
            d.setGraphic(new ImageView(image));
        Label label = new Label(content);
        label.setStyle(style);
        d.getDialogPane().setContent(label);
        d.getDialogPane().getButtonTypes().add(ButtonType.OK);
        d.showAndWait();
    }
}
