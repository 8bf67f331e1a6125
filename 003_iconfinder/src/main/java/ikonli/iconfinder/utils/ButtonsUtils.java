/*
 * Measures the preferred width and height a button would have, optionally with bold text, without
 * laying out the button itself. A new Button copies the source's text, graphic, graphic gap, text
 * alignment, content display and font. It is measured in a throwaway scene, and the result is
 * rounded up to whole pixels and held in an immutable pair.
 */
package ikonli.iconfinder.utils;

import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;

public class ButtonsUtils {

    public static Dimmension calculateButtonPrefSize(ButtonBase button) {
        return calculateButtonPrefSize(button, false);
    }

    public static Dimmension calculateButtonPrefSize(ButtonBase button, boolean boldText) {
        // Only the copy gets the bold font, so the real button's font never changes.
        ButtonBase calculated = cloneButton(button, boldText);
        Group group = new Group(calculated);
        // The clone needs a scene so that CSS can be applied before measuring
        new Scene(group);
        calculated.applyCss();
        // The size is read while the copy still holds the graphic, so the graphic's size is
        // included.
        Dimmension dimmension = new ButtonDimmesion(calculated.prefWidth(0.0),
                calculated.prefHeight(0.0)
        );
        // The copy took the graphic, which can have one parent only; setting it again puts it back
        // in the button.
        Node graphic = button.getGraphic();
        button.setGraphic(null);
        button.setGraphic(graphic);
        return dimmension;
    }

    private static ButtonBase cloneButton(ButtonBase source, boolean boldText) {
        Button cloned = new Button(source.getText(), source.getGraphic());
        cloned.setGraphicTextGap(source.getGraphicTextGap());
        cloned.setTextAlignment(source.getTextAlignment());
        cloned.setContentDisplay(source.getContentDisplay());
        if (boldText) {
            cloned.setFont(Font.font(source.getFont().getFamily(), FontWeight.BOLD, source.getFont().getSize()));
        } else {
            cloned.setFont(source.getFont());
        }
        return cloned;
    }

    private ButtonsUtils() {
        // disable instantiation
    }

    private static class ButtonDimmesion implements Dimmension {

        private final double width;
        private final double height;

        private ButtonDimmesion(double width, double height) {
            // Rounding up, e.g. 57.2 to 58.0, keeps the stored size from ever being smaller than
            // the measured one.
            this.width = Math.ceil(width);
            this.height = Math.ceil(height);
        }

        @Override
        public double getWidth() {
            return width;
        }

        @Override
        public double getHeight() {
            return height;
        }

        @Override
        public String toString() {
            return new StringBuilder("W:").append(width).append(", H:").append(height).toString();
        }

    }
}
