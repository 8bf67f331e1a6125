package com.obvibex.ographer;

import com.obvibex.ographer.io.UserPrefs;
import com.obvibex.ographer.map.MapDataSetup;
import com.obvibex.ographer.ui.Worldographer;
import com.obvibex.ographer.ui.dialog.StartNewMapDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Labeled;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Starts the toolkit and the program once per test run, runs code on the FX thread and answers
 * the dialogs the program opens, as a user would, by pressing their buttons.
 */
public class FxTestSupport {
    private static Worldographer app;

    /**
     * The program as its start builds it (licence already accepted, free mode alert answered),
     * showing a new blank world map.
     */
    public static synchronized Worldographer program() throws Exception {
        if (app == null) {
            try {
                Platform.startup(() -> { });
            } catch (IllegalStateException alreadyStarted) {
                // started by another test class
            }
            Platform.setImplicitExit(false);
            UserPrefs.PREFS.putBoolean("useragreedyyyz", true);
            press("Use The Free Version");
            app = onFx(() -> {
                Worldographer w = new Worldographer();
                w.start(new Stage());
                return w;
            });
        }
        onFx(() -> {
            // A clean slate: no window of an earlier test is left to answer.
            for (Window w : new ArrayList<>(Window.getWindows()))
                if (w != Worldographer.primaryStage)
                    w.hide();
            new StartNewMapDialog().startNewMap(new MapDataSetup(), app);
            return null;
        });
        return app;
    }

    public static <T> T onFx(Callable<T> callable) throws Exception {
        if (Platform.isFxApplicationThread())
            return callable.call();
        FutureTask<T> task = new FutureTask<>(callable);
        Platform.runLater(task);
        return task.get(120, TimeUnit.SECONDS);
    }

    /**
     * Waits in the background for a window with a button of that text, presses it and completes
     * with the window's title.
     */
    public static CompletableFuture<String> press(String buttonText) {
        return press(buttonText, scene -> { });
    }

    /**
     * As press, after filling in the window's controls with fill.
     */
    public static CompletableFuture<String> press(String buttonText, Consumer<Scene> fill) {
        CompletableFuture<String> pressed = new CompletableFuture<>();
        Thread poller = new Thread(() -> {
            long end = System.currentTimeMillis() + 30_000;
            while (!pressed.isDone() && System.currentTimeMillis() < end) {
                Platform.runLater(() -> {
                    // The newest window first; disabled buttons (the status bar's Cancel) don't count.
                    List<Window> windows = new ArrayList<>(Window.getWindows());
                    Collections.reverse(windows);
                    for (Window w : windows) {
                        if (pressed.isDone() || !w.isShowing() || w.getScene() == null)
                            continue;
                        for (Node n : w.getScene().getRoot().lookupAll(".button")) {
                            if (n instanceof Button && !n.isDisabled() && buttonText.equals(((Button) n).getText())) {
                                fill.accept(w.getScene());
                                pressed.complete(w instanceof Stage ? ((Stage) w).getTitle() : "");
                                ((Button) n).fire();
                                return;
                            }
                        }
                    }
                });
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
            pressed.completeExceptionally(new AssertionError("no window with a button " + buttonText));
        });
        poller.setDaemon(true);
        poller.start();
        return pressed;
    }

    /**
     * Fires the main window's menu item with that text, later on the FX thread, so that a dialog
     * it opens can be answered.
     */
    public static void fireMenu(String text) throws Exception {
        MenuBar menuBar = onFx(() -> (MenuBar) Worldographer.primaryStage.getScene().getRoot().lookup(".menu-bar"));
        for (Menu menu : menuBar.getMenus())
            for (MenuItem item : menu.getItems())
                for (MenuItem found : item instanceof Menu ? ((Menu) item).getItems() : List.of(item))
                    if (text.equals(found.getText())) {
                        Platform.runLater(found::fire);
                        return;
                    }
        throw new AssertionError("no menu item " + text);
    }

    /**
     * The texts of the labels in the showing windows.
     */
    public static String shownText() throws Exception {
        return onFx(() -> {
            StringBuilder sb = new StringBuilder();
            for (Window w : Window.getWindows())
                if (w.isShowing() && w.getScene() != null)
                    for (Node n : w.getScene().getRoot().lookupAll(".label"))
                        sb.append(((Labeled) n).getText()).append('\n');
            return sb.toString();
        });
    }

    /**
     * The title of the dialog that was answered.
     */
    public static String answered(CompletableFuture<String> press) throws Exception {
        return press.get(40, TimeUnit.SECONDS);
    }
}
