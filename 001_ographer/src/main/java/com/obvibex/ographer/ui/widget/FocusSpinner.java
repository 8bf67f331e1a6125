package com.obvibex.ographer.ui.widget;

import javafx.scene.control.Spinner;

/**
 * A custom {@link Spinner} that automatically commits its value when it loses focus.
 * <p>
 * By default, a JavaFX {@code Spinner} only commits user-entered values when the "Enter" key
 * is pressed. This class adds a focus listener to the spinner, ensuring that
 * any edits are committed as soon as the user clicks away, providing a better user experience.
 *
 * @param <T> The type of the value in the spinner.
 */
public class FocusSpinner<T> extends Spinner<T>  {

    /**
     * Constructs a new FocusSpinner for {@code double} values.
     *
     * @param min          The minimum value.
     * @param max          The maximum value.
     * @param initialValue The initial value.
     */
    public FocusSpinner(double min, double max, double initialValue) {
        super(min, max, initialValue);
        // Without editing the user could not type a value, and the focus listener below would have
        // nothing to commit.
        setEditable(true);

        // The listener fires on both focus gain and loss; only loss (newValue false) commits, so
        // entering the field never alters typed text.
        focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (!newValue) {
                increment(0); // won't change value, but will commit editor
            }
        });
    }

    /**
     * Constructs a new FocusSpinner for {@code int} values.
     *
     * @param min          The minimum value.
     * @param max          The maximum value.
     * @param initialValue The initial value.
     */
    public FocusSpinner(int min, int max, int initialValue) {
        // Java picks this overload only when all arguments are int, giving an integer value
        // factory; one double argument selects the double constructor instead.
        super(min, max, initialValue);
        setEditable(true);

        focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (!newValue) {
                increment(0); // won't change value, but will commit editor
            }
        });
    }

    /**
     * Constructs a new FocusSpinner for {@code double} values.
     *
     * @param min          The minimum value.
     * @param max          The maximum value.
     * @param initialValue The initial value.
     * @param amountToStepBy The amount to increment or decrement by.
     */
    public FocusSpinner(double min, double max, double initialValue, double amountToStepBy) {
        // The step size applies to arrow buttons and keys; the value factory keeps results within
        // min and max.
        super(min, max, initialValue, amountToStepBy);
        setEditable(true);

        focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (!newValue) {
                increment(0); // won't change value, but will commit editor
            }
        });
    }

    /**
     * Constructs a new FocusSpinner for {@code int} values.
     *
     * @param min          The minimum value.
     * @param max          The maximum value.
     * @param initialValue The initial value.
     * @param amountToStepBy The amount to increment or decrement by.
     */
    public FocusSpinner(int min, int max, int initialValue,int amountToStepBy) {
        super(min, max, initialValue,amountToStepBy);
        setEditable(true);

        focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (!newValue) {
                increment(0); // won't change value, but will commit editor
            }
        });
    }
}
