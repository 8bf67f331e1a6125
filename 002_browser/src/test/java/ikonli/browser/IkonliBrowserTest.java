/*
 * Drives the started browser on the FX thread and checks its four jobs in a fixed order. It checks
 * that families are listed by name, that one family at a time fills the pane with equal-width
 * buttons, that a click copies an icon's description, and that Close ends the FX thread. The stage
 * from `start` is shared by all tests, and test 3 relies on the pane that test 2 filled.
 */
package ikonli.browser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToolBar;
import javafx.scene.input.Clipboard;
import javafx.scene.layout.FlowPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.kordamp.ikonli.fontawesome.FontAwesome;

/**
 * The browser's jobs through the started application. Close ends the toolkit, so it runs last.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class IkonliBrowserTest {
    private static Stage stage;

    @BeforeAll
    static void start() throws Exception {
        try {
            // startup throws IllegalStateException when the toolkit is already running, which is
            // ignored so the tests can run in one JVM with others.
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
        }
        stage = fx(() -> {
            Stage s = new Stage();
            new IkonliBrowserApplication().start(s);
            return s;
        });
    }

    /**
     * Runs the work on the FX thread and waits up to 30 seconds; an exception thrown there is
     * rethrown from get, wrapped, so the test fails.
     */
    static <T> T fx(Callable<T> work) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                result.complete(work.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        return result.get(30, TimeUnit.SECONDS);
    }

    static List<Node> items(String toolBar) {
        // Looks the tool bar up by its id and returns its items, the family toggles for
        // toolBarLeft.
        return ((ToolBar) stage.getScene().lookup("#" + toolBar)).getItems();
    }

    @Test
    @Order(1)
    void familiesAreListedByName() throws Exception {
        List<String> names = fx(() -> items("toolBarLeft").stream().map(n -> ((ToggleButton) n).getText()).toList());
        assertEquals(29, names.size());
        // Sorting the names must leave the list unchanged, so the bar is already in name order.
        assertEquals(names.stream().sorted().toList(), names);
    }

    @Test
    @Order(2)
    void choosingAFamilyFillsThePaneWithEqualWidthButtons() throws Exception {
        FlowPane pane = (FlowPane) stage.getScene().lookup("#iconButtonsPane");
        List<Object> state = fx(() -> {
            ToggleButton feather = (ToggleButton) items("toolBarLeft").get(3);
            ToggleButton fontAwesome = (ToggleButton) items("toolBarLeft").get(4);
            // Firing FontAwesome after Feather must leave Feather unselected, so only one family
            // is chosen at a time.
            feather.fire();
            fontAwesome.fire();
            // CSS and layout are applied first, so the preferred widths are set when they are
            // read.
            stage.getScene().getRoot().applyCss();
            stage.getScene().getRoot().layout();
            // distinct() of one width means every button in the pane has the same preferred width.
            List<Double> widths = pane.getChildren().stream().map(b -> ((ButtonBase) b).getPrefWidth()).distinct().toList();
            return List.of(feather.isSelected(), fontAwesome.getText(), pane.getChildren().size(), widths.size(), widths.get(0) > 0);
        });
        // 'fa-times-rectangle:' cannot be resolved, so it is logged and skipped.
        assertEquals(List.of(false, "FontAwesome", FontAwesome.values().length - 1, 1, true), state);
    }

    @Test
    @Order(3)
    void clickingAnIconCopiesItsDescription() throws Exception {
        String copied = fx(() -> {
            ((ButtonBase) ((FlowPane) stage.getScene().lookup("#iconButtonsPane")).getChildren().get(0)).fire();
            return Clipboard.getSystemClipboard().getString();
        });
        assertEquals(FontAwesome.values()[0].getDescription(), copied);
    }

    @Test
    @Order(4)
    void closeEndsTheProgram() throws Exception {
        Thread fxThread = fx(() -> {
            ((ButtonBase) items("toolBarRight").get(0)).fire();
            return Thread.currentThread();
        });
        // Waits up to 10 seconds for the FX thread to end after Close.
        fxThread.join(10_000);
        assertFalse(fxThread.isAlive());
    }
}
