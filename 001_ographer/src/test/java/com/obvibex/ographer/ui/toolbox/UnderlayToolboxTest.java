/*
 * Checks the underlay toolbox. Its opacity and width spinners write to the map's trace as
 * fractions, Stretch X&Y changes the trace width, and Remove clears the trace image. A second test
 * checks that Select File in free mode only shows a "Pro Feature" message and sets no image.
 * `setup` must run before any button is looked up, because `button` searches the toolbox stage's
 * scene.
 */
package com.obvibex.ographer.ui.toolbox;

import static com.obvibex.ographer.FxTestSupport.answered;
import static com.obvibex.ographer.FxTestSupport.onFx;
import static com.obvibex.ographer.FxTestSupport.press;
import static com.obvibex.ographer.FxTestSupport.program;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.obvibex.ographer.map.MapData;
import com.obvibex.ographer.ui.Worldographer;

import java.util.concurrent.CompletableFuture;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ToggleButton;
import javafx.scene.image.WritableImage;

import org.junit.jupiter.api.Test;

class UnderlayToolboxTest {

    @Test
    void spinnersWriteTheTraceScaledAndStretchFillsTheMap() throws Exception {
        Worldographer app = program();
        MapData.Trace trace = Worldographer.getMapUI().getMapData().getTrace();
        UnderlayToolbox toolbox = app.underlayToolbox;
        onFx(() -> {
            toolbox.setup(new ToggleButton());
            // Spinner values are percentages: 75 becomes opacity 0.75 and 40.5 becomes width
            // 0.405.
            toolbox.opacityTF.getValueFactory().setValue(75d);
            toolbox.traceWidthTF.getValueFactory().setValue(40.5);
            return null;
        });
        assertEquals(0.75, trace.getOpacity(), 1e-9);
        assertEquals(0.405, trace.getWidth(), 1e-9);

        onFx(() -> {
            button(toolbox, "Stretch X&Y").fire();
            return null;
        });
        // 50 x 40 columns map: the stagger adds a quarter tile across and half a tile down.
        assertEquals(0.5025, trace.getWidth(), 1e-9);
        // Stretching changes only the width, so the height stays at 0.405.
        assertEquals(0.405, trace.getHeight(), 1e-9);

        trace.setImage(new WritableImage(10, 10));
        onFx(() -> {
            button(toolbox, "Remove").fire();
            toolbox.stage.close();
            return null;
        });
        assertNull(trace.getImage());
    }

    @Test
    void selectFileInFreeModeShowsTheProFeatureDialog() throws Exception {
        Worldographer app = program();
        // The OK press is set up before Select File is fired, and its result is read only after
        // the FX work returns.
        CompletableFuture<String> ok = press("OK");
        onFx(() -> {
            app.underlayToolbox.setup(new ToggleButton());
            button(app.underlayToolbox, "Select File").fire();
            app.underlayToolbox.stage.close();
            return null;
        });
        assertEquals("Pro Feature", answered(ok));
        assertNull(Worldographer.getMapUI().getMapData().getTrace().getImage());
    }

    private static Button button(Toolbox toolbox, String text) {
        for (Node n : toolbox.stage.getScene().getRoot().lookupAll(".button"))
            if (text.equals(((Button) n).getText()))
                return (Button) n;
        // The error carries the missing button text, so a renamed button fails with its name.
        throw new AssertionError(text);
    }
}
