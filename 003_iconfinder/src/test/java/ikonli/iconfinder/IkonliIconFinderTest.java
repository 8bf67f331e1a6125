/*
 * Drives the icon finder on the FX thread through its whole life, in @Order: start-up, Show All,
 * the delayed filter, highlight only, zoom, copying an icon's code, family toggles and dialogs.
 * Unit checks of IkonliButton, ButtonsUtils and IconsDisplayManager follow, and closing comes
 * last. The tests share one stage and the icon count that the Show All test records, so they must
 * run in that order. Listeners added in test 2 record any disable or prefWidth change made off the
 * FX thread, and later tests assert that none was. Work the finder does in the background is
 * checked with `eventually`, which polls on the FX thread until a value matches.
 */
package ikonli.iconfinder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import ikonli.iconfinder.utils.ButtonsUtils;
import ikonli.iconfinder.utils.IconsDisplayManager;
import ikonli.iconfinder.utils.IkonliButton;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.property.ReadOnlyProperty;
import javafx.collections.FXCollections;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.Slider;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToolBar;
import javafx.scene.image.Image;
import javafx.scene.input.Clipboard;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.kordamp.ikonli.fontawesome.FontAwesome;
import org.kordamp.ikonli.fontawesome5.FontAwesomeSolid;
import org.kordamp.ikonli.javafx.FontIcon;

/**
 * The finder's jobs through the started application, in a person's order, then the rules they rest
 * on. Close ends the toolkit, so it runs last.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class IkonliIconFinderTest {
    /**
     * Set by the first test and used by every later lookup.
     */
    private static Stage stage;
    /**
     * Icon count with every family shown, taken in test 2; later tests compare to it after a
     * reset.
     */
    private static int allIcons;
    /**
     * The icon properties that the finder changed off the FX thread, by name.
     */
    private static final Set<String> changedOffFxThread = ConcurrentHashMap.newKeySet();

    @BeforeAll
    static void start() throws Exception {
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
        }
    }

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

    static void eventually(Object expected, Callable<Object> actual) throws Exception {
        // Polls up to 1800 times at 100 ms, about three minutes, then asserts once more, so a
        // timeout fails with the expected and last values.
        for (int i = 0; i < 1800 && !expected.equals(fx(actual)); i++) {
            Thread.sleep(100);
        }
        assertEquals(expected, fx(actual));
    }

    @SuppressWarnings("unchecked")
    static <T extends Node> T node(String id) {
        // The cast is unchecked, so a wrong node type fails only where the result is used.
        return (T) stage.getScene().lookup("#" + id);
    }

    static List<IkonliButton> icons() {
        // Every child of the pane is cast, so the pane must hold only IkonliButtons.
        return ((Pane) node("iconButtonsPane")).getChildren().stream().map(n -> (IkonliButton) n).toList();
    }

    static Set<String> shownFamilies() {
        return icons().stream().map(IkonliButton::getIkonFamily).collect(Collectors.toSet());
    }

    static long visibleFamilies() {
        // Skips the Show All toggle and the separator, so only family buttons are counted.
        return ((ToolBar) node("toolBarLeft")).getItems().stream().skip(2).filter(Node::isVisible).count();
    }

    static void run(Runnable work) throws Exception {
        fx(() -> {
            work.run();
            return null;
        });
    }

    static void fire(String id) throws Exception {
        run(() -> ((ButtonBase) node(id)).fire());
    }

    static void toggleFamily(String name) throws Exception {
        run(() -> ((ToolBar) node("toolBarLeft")).getItems().stream()
                .filter(n -> n instanceof ToggleButton b && b.getText().equals(name)).forEach(n -> ((ToggleButton) n).fire()));
    }

    static void filter(String text) throws Exception {
        run(() -> ((TextField) node("filterTextField")).setText(text));
    }

    static void menu(String text) throws Exception {
        run(() -> ((MenuBar) stage.getScene().lookup(".menu-bar")).getMenus().stream()
                .flatMap(m -> m.getItems().stream()).filter(i -> i.getText().equals(text)).forEach(MenuItem::fire));
    }

    static DialogPane dialog() {
        // Returns the first open window whose root is a DialogPane, or null when no such dialog is
        // open.
        return Window.getWindows().stream().map(w -> w.getScene().getRoot())
                .filter(r -> r instanceof DialogPane).map(r -> (DialogPane) r).findFirst().orElse(null);
    }

    @Test
    @Order(1)
    void opensMaximizedWithTheLogoAndCreatesTheIconsInTheBackground() throws Exception {
        // No family is ready while start runs, so no family button is visible yet.
        assertEquals(List.of(true, List.of(256.0, 128.0, 96.0, 64.0, 48.0, 32.0, 16.0), 0L), fx(() -> {
            stage = new Stage();
            // start runs on the FX thread inside the test, so the maximized state, icon widths and
            // family count are read before any background work can finish.
            new IkonliIconFinderApplication().start(stage);
            return List.of(stage.isMaximized(), stage.getIcons().stream().map(Image::getWidth).toList(), visibleFamilies());
        }));
        eventually(true, () -> node("showAllToggleButton").isVisible());
        // Once Show All is visible, the status, progress and 29 visible families show that all
        // icons were made.
        assertEquals(List.of("Icons Created", 1.0, 29L), fx(() -> List.of(((Label) node("statusLabel")).getText(),
                ((ProgressBar) node("progressBar")).getProgress(), visibleFamilies())));
    }

    @Test
    @Order(2)
    void showAllShowsEveryIconWithTheCount() throws Exception {
        fire("showAllToggleButton");
        eventually(29, () -> shownFamilies().size());
        allIcons = fx(() -> icons().size());
        // Each icon's disable and prefWidth listener runs on the thread that changes the property,
        // so it can spot a change made elsewhere.
        run(() -> icons().forEach(b -> List.of(b.disableProperty(), b.prefWidthProperty()).forEach(p -> p.addListener((o, was, is) -> {
            if (!Platform.isFxApplicationThread()) {
                changedOffFxThread.add(((ReadOnlyProperty<?>) o).getName());
            }
        }))));
        assertEquals("Displaying " + allIcons + " icons", fx(() -> ((Label) node("iconCountLabel")).getText()));
    }

    @Test
    @Order(3)
    void filterNarrowsHalfASecondAfterTheLastKeyAndResetClearsIt() throws Exception {
        filter("bolt");
        // After 200 ms the filter has not applied yet, so all icons are still shown.
        Thread.sleep(200);
        assertEquals(allIcons, fx(() -> icons().size()));
        eventually(true, () -> !icons().isEmpty() && icons().stream().allMatch(b -> b.getIkonName().contains("bolt")));
        fire("resetFilterButton");
        eventually(allIcons, () -> icons().size());
    }

    @Test
    @Order(4)
    void highlightOnlyKeepsAllIconsAndDisablesTheOthers() throws Exception {
        filter("bolt");
        fire("highlightOnlyCheckBox");
        // Highlight only keeps every icon and disables exactly those whose name lacks "bolt".
        eventually(List.of(allIcons, true), () -> List.of(icons().size(),
                icons().stream().allMatch(b -> b.isDisabled() != b.getIkonName().contains("bolt"))));
        fire("highlightOnlyCheckBox");
        fire("resetFilterButton");
        eventually(List.of(allIcons, false), () -> List.of(icons().size(), icons().get(0).isDisabled()));
        // No listened-to property changed off the FX thread during the filtering and highlighting.
        assertEquals(Set.of(), changedOffFxThread);
    }

    @Test
    @Order(5)
    void zoomSliderScalesTheIcons() throws Exception {
        double base = fx(() -> icons().get(0).getPrefWidth());
        // The zoom applies within the same FX call: the width is 1.5 times the earlier one and the
        // label shows two decimals.
        assertEquals(List.of(base * 1.5, "Zoom: 1.50"), fx(() -> {
            ((Slider) node("iconsZoomSlider")).setValue(1.5);
            return List.of(icons().get(0).getPrefWidth(), ((Label) node("zoomLabel")).getText());
        }));
    }

    @Test
    @Order(6)
    void clickingAnIconCopiesItsCode() throws Exception {
        // Index 1 is the second icon still shown after the earlier reset.
        IkonliButton icon = fx(() -> icons().get(1));
        assertEquals(icon.getIkonCode(), fx(() -> {
            icon.fire();
            return Clipboard.getSystemClipboard().getString();
        }));
    }

    @Test
    @Order(7)
    void familyButtonsShowAndHideTheirFamilies() throws Exception {
        // Show All and a separator come before the families: Dashicons, Devicons, Elusive, Feather.
        Runnable feather = () -> ((ButtonBase) ((ToolBar) node("toolBarLeft")).getItems().get(5)).fire();
        run(feather);
        eventually(List.of(false, Set.of("Feather")), () -> List.of(
                ((ToggleButton) node("showAllToggleButton")).isSelected(), shownFamilies()));
        run(feather);
        eventually(Set.of(), () -> shownFamilies());
        // The icons were given their base size on the FX thread.
        assertFalse(changedOffFxThread.contains("prefWidth"));
    }

    @Test
    @Order(8)
    void helpAndAboutOpenTheirDialogs() throws Exception {
        for (String item : List.of("Help", "About")) {
            menu(item);
            eventually(true, () -> dialog() != null);
            // The first label in each dialog's content tells Help from About; Close is pressed
            // inside the same FX call.
            assertEquals(item.equals("Help") ? "How to use the finder" : "Ikonli Icon Finder", fx(() -> {
                DialogPane pane = dialog();
                ((ButtonBase) pane.lookupButton(ButtonType.CLOSE)).fire();
                return ((Label) ((Pane) pane.getContent()).getChildren().get(0)).getText();
            }));
            // Each dialog must be closed before the next menu item, since dialog() returns the
            // first one found.
            eventually(true, () -> dialog() == null);
        }
    }

    @Test
    @Order(9)
    void aFamilyShownWhileFilteringTakesTheSharedSizeAndZooms() throws Exception {
        // Starts with no family shown, the state test 7 left.
        toggleFamily("Feather");
        filter("arrow");
        eventually(true, () -> !icons().isEmpty() && icons().stream().allMatch(b -> b.getIkonName().contains("arrow")));
        toggleFamily("Typicons");
        eventually(Set.of("Feather", "Typicons"), () -> shownFamilies());
        List<Double> base = fx(() -> List.of(icons().get(0).getPrefWidth(), icons().get(0).getPrefHeight()));
        run(() -> ((Slider) node("iconsZoomSlider")).setValue(1.5));
        fire("resetFilterButton");
        // Every icon, shown before the reset or not, has the zoomed shared size; none is 0x0.
        eventually(List.of(true, List.of(List.of(base.get(0) * 1.5, base.get(1) * 1.5))), () -> List.of(
                icons().stream().anyMatch(b -> !b.getIkonName().contains("arrow")),
                icons().stream().map(b -> List.of(b.getPrefWidth(), b.getPrefHeight())).distinct().toList()));
    }

    @Test
    @Order(10)
    void ikonliButtonIsNamedAfterItsCodeAndOrderedByFamilyThenName() throws Exception {
        // A TreeSet of buttons orders them by family, then by name, with the "fa-" prefix not part
        // of the name.
        assertEquals(List.of("FontAwesome:anchor", "FontAwesome:times-rectangle-o", "FontAwesomeSolid:bolt"), fx(() -> new TreeSet<>(List.of(
                new IkonliButton(FontAwesomeSolid.class, FontAwesomeSolid.BOLT),
                new IkonliButton(FontAwesome.class, FontAwesome.TIMES_RECTANGLE_O),
                new IkonliButton(FontAwesome.class, FontAwesome.ANCHOR)))
                .stream().map(b -> b.getIkonFamily() + ":" + b.getIkonName()).toList()));
    }

    /**
     * Order 13 runs after orders 11 and 12 below, whatever the source order.
     */
    @Test
    @Order(13)
    void measuringAButtonLeavesItsGraphicInIt() throws Exception {
        assertEquals(List.of(true, true), fx(() -> {
            FontIcon graphic = new FontIcon("fa-anchor");
            Button button = new Button("Anchor", graphic);
            new Scene(new Group(button)).getRoot().applyCss();
            // The measured width is greater than the graphic's own preferred width.
            double width = ButtonsUtils.calculateButtonPrefSize(button).getWidth();
            // The graphic must still be a child of the button after it is measured.
            return List.of(width > graphic.prefWidth(-1), button.getChildrenUnmodifiable().contains(graphic));
        }));
    }

    @Test
    @Order(11)
    void filterMatchesNamesCaseSensitivelyAndHighlightOnlyDisablesTheOthers() throws Exception {
        Pane pane = new FlowPane();
        IconsDisplayManager manager = fx(() -> {
            Set<IkonliButton> family = new TreeSet<>();
            for (FontAwesome ikon : List.of(FontAwesome.ANCHOR, FontAwesome.BOLT, FontAwesome.TIMES_RECTANGLE)) {
                family.add(new IkonliButton(FontAwesome.class, ikon).computeGraphics());
            }
            // One family of three icons, ordered by a TreeSet and each with graphics computed, is
            // shown at once.
            IconsDisplayManager m = new IconsDisplayManager(pane, FXCollections.observableMap(new TreeMap<>(Map.of("FontAwesome", family))), 1);
            m.showIconFamily("FontAwesome");
            return m;
        });
        Callable<Object> shown = () -> pane.getChildren().stream()
                .map(n -> ((IkonliButton) n).getIkonName() + (n.isDisabled() ? "(off)" : "")).collect(Collectors.joining(" "));
        // 'fa-times-rectangle:' cannot be resolved: a button with errors is never shown.
        eventually("anchor bolt", shown);
        // Cases in turn: case-sensitive, a substring of the name, the prefix is not part of the name.
        for (String[] filterAndShown : new String[][] {{"Bolt", ""}, {"ol", "bolt"}, {"fa", ""}}) {
            run(() -> manager.filterProperty().set(filterAndShown[0]));
            eventually(filterAndShown[1], shown);
        }
        run(() -> {
            manager.filterProperty().set("bolt");
            manager.highlightOnlyProperty().set(true);
        });
        // With highlight only, anchor stays in the pane but is disabled, and bolt stays enabled.
        eventually("anchor(off) bolt", shown);
    }

    @Test
    @Order(12)
    void zoomIsTruncatedToTwoDecimals() throws Exception {
        assertEquals(List.of(1.23, 1.16), fx(() -> {
            IconsDisplayManager manager = new IconsDisplayManager(new FlowPane(), FXCollections.observableHashMap(), 0);
            // 1.239 comes back as 1.23, below the 1.24 that rounding would give.
            manager.zoomProperty().set(1.239);
            double first = manager.zoomProperty().get();
            manager.zoomProperty().set(1.16);
            // 1.16, already at two decimals, comes back unchanged.
            return List.of(first, manager.zoomProperty().get());
        }));
    }

    @Test
    @Order(99)
    void closeEndsTheProgram() throws Exception {
        // Takes the FX thread itself, so the test can wait for it to end after Close.
        Thread fxThread = fx(() -> Thread.currentThread());
        menu("Close");
        fxThread.join(10_000);
        assertFalse(fxThread.isAlive());
    }
}
