/*
 * Tests the main window and its menus: startup in free mode with a blank world map, the licence
 * and free-mode dialogs, the licence, memory and log console dialogs, theme preferences, PNG
 * export with a DPI, the toolbar toggle buttons and clicking a map tile. Each dialog is answered
 * through a press arranged before or after the call that opens it, and answered gives back the
 * title that is asserted. State shared across tests lives in the static UserPrefs, PREFS and FULL,
 * which the licence tests read and write.
 */
package com.obvibex.ographer.ui;

import static com.obvibex.ographer.FxTestSupport.answered;
import static com.obvibex.ographer.FxTestSupport.fireMenu;
import static com.obvibex.ographer.FxTestSupport.onFx;
import static com.obvibex.ographer.FxTestSupport.press;
import static com.obvibex.ographer.FxTestSupport.program;
import static com.obvibex.ographer.FxTestSupport.shownText;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvibex.ographer.data.ViewLevel;
import com.obvibex.ographer.io.FileSaveLoad;
import com.obvibex.ographer.io.UserPrefs;
import com.obvibex.ographer.model.mapobjects.Terrain;
import com.obvibex.ographer.ui.dialog.DPIDialog;
import com.obvibex.ographer.ui.dialog.LicenseDialog;
import com.obvibex.ographer.ui.dialog.LogDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ServiceLoader;
import java.util.concurrent.CompletableFuture;

import javax.accessibility.AccessibilityProvider;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;

import javafx.application.Platform;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.ToggleButton;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import org.junit.jupiter.api.Test;

class WorldographerTest {

    @Test
    void startRegistersProviderAndShowsBlankWorldMapInFreeMode() throws Exception {
        Worldographer app = program();
        // The no-op accessibility provider has to be found through ServiceLoader.
        assertTrue(ServiceLoader.load(AccessibilityProvider.class).stream()
                .anyMatch(p -> p.get().getName().equals("NoOpAccessibilityProvider")));
        // The program starts in free mode.
        assertFalse(UserPrefs.FULL);
        assertEquals(ViewLevel.WORLD, app.viewLevelBox.viewLevelCombo.getValue());
        // Every world tile starts Blank.
        for (Terrain[] column : Worldographer.getMapUI().getMapData().getTerrain(ViewLevel.WORLD))
            for (Terrain t : column)
                assertEquals("Blank", t.getTypeName());
        assertTrue(Worldographer.getMapUI().getCanvas().getWidth() > 0);
    }

    @Test
    void licenceGateAsksOnceAndRemembersYes() throws Exception {
        program();
        // The agreement preference is reset so that the licence dialog shows.
        UserPrefs.PREFS.putBoolean("useragreedyyyz", false);
        // The press is arranged before the call, since the dialog appears while showLicenseDialog
        // runs.
        CompletableFuture<String> yes = press("Yes");
        onFx(() -> {
            new LicenseDialog().showLicenseDialog(null);
            return null;
        });
        assertEquals("Worldographer Confirm End User License", answered(yes));
        // Answering Yes stores the agreement in the preferences.
        assertTrue(UserPrefs.PREFS.getBoolean("useragreedyyyz", false));
        // Accepted: the gate returns without a dialog.
        onFx(() -> {
            new LicenseDialog().showLicenseDialog(null);
            return null;
        });
    }

    @Test
    void freeModeAlertEnterLicenseOpensOtherDialog() throws Exception {
        program();
        // The alert is queued on the FX thread so that this thread stays free to answer it.
        Platform.runLater(UserPrefs::freeModeAlert);
        // Enter License leads to the Key/Code dialog, and declining it there ends in the
        // Free/Trial Mode alert.
        answered(press("Enter License"));
        assertEquals("Worldographer 2025 Key/Code", answered(press("No (Free/Trial Mode)")));
        assertEquals("Free/Trial Mode", answered(press("OK")));
        assertFalse(UserPrefs.FULL);
    }

    @Test
    void checkLicenseRefusesKeyWithRetryTextThenFreeMode() throws Exception {
        program();
        fireMenu("Check/Update License...");
        answered(press("OK"));
        // Pressing OK on the key dialog as shown brings back retry text instead of full mode.
        assertTrue(shownText().contains("Your license key didn't work."));
        answered(press("No (Free/Trial Mode)"));
        assertTrue(shownText().contains("No license detected. Defaulting to the 'free' version."));
        answered(press("OK"));
        assertFalse(UserPrefs.FULL);
    }

    @Test
    void viewLicenseMemoryAndLogConsoleOpenTheirDialogs() throws Exception {
        Worldographer app = program();
        fireMenu("View License");
        assertEquals("Worldographer End User License", answered(press("OK")));

        fireMenu("Memory Usage");
        assertTrue(shownText().contains("Mem Free:"));
        assertEquals("Worldographer Memory Usage", answered(press("Close")));
        // Its refresh loop ends when it closes.
        for (int i = 0; i < 50 && Thread.getAllStackTraces().values().stream()
                .anyMatch(trace -> Arrays.toString(trace).contains("MemoryDialog")); i++)
            Thread.sleep(100);
        assertTrue(Thread.getAllStackTraces().values().stream()
                .noneMatch(trace -> Arrays.toString(trace).contains("MemoryDialog")));

        onFx(() -> {
            // A status line is added so the log console has known text in it.
            app.addStatus("a status line");
            return null;
        });
        fireMenu("Log Console");
        CompletableFuture<String> closeLog = press("Close");
        assertEquals("Worldographer Log Console", answered(closeLog));
        assertTrue(app.getLogTextArea().getText().contains("a status line\n"));
        // The same console shown again, after it was closed.
        LogDialog log = new LogDialog(app, app.getLogTextArea(), app.getLogScrollCheckBox());
        for (int i = 0; i < 2; i++) {
            closeLog = press("Close");
            onFx(() -> {
                log.show();
                return null;
            });
            assertEquals("Worldographer Log Console", answered(closeLog));
        }
    }

    @Test
    void themeIsStoredAndApplied() throws Exception {
        program();
        fireMenu("Dracula");
        // An empty FX call lets the theme change finish before the preference and stylesheet are
        // read.
        onFx(() -> null);
        assertEquals("Dracula", UserPrefs.PREFS.get("theme", ""));
        // The chosen theme is the first stylesheet of the main scene.
        assertTrue(onFx(() -> Worldographer.primaryStage.getScene().getStylesheets().get(0)).endsWith("dracula-mode-toggle.css"));
        fireMenu("Cupertino Dark");
        onFx(() -> null);
        assertEquals("Cupertino Dark", UserPrefs.PREFS.get("theme", ""));
    }

    @Test
    void exportWritesPngCarryingTheChosenDpi() throws Exception {
        Worldographer app = program();
        CompletableFuture<String> ok = press("OK");
        // promptForDPI returns the value chosen when OK is pressed on its dialog.
        double dpi = onFx(() -> new DPIDialog().promptForDPI(app));
        assertEquals("Select Image DPI", answered(ok));
        File f = Files.createTempFile("map", ".png").toFile();
        onFx(() -> {
            FileSaveLoad.writePng(Worldographer.getMapUI().getCanvas().snapshot(null, null), dpi, f);
            return null;
        });
        ImageReader reader = ImageIO.getImageReadersByFormatName("png").next();
        reader.setInput(ImageIO.createImageInputStream(f));
        IIOMetadataNode root = (IIOMetadataNode) reader.getImageMetadata(0).getAsTree("javax_imageio_png_1.0");
        IIOMetadataNode phys = (IIOMetadataNode) root.getElementsByTagName("pHYs").item(0);
        // pHYs holds pixels per metre, and 72 dpi × 39.37 inches a metre rounds to 2835.
        assertEquals("2835", phys.getAttribute("pixelsPerUnitXAxis"));
        // The DPI only changes the metadata, so the image keeps the canvas width.
        assertEquals((int) Worldographer.getMapUI().getCanvas().getWidth(), reader.getWidth(0));
    }

    @Test
    void toolbarButtonsOpenToolboxesAndClosingDeselects() throws Exception {
        program();
        List<ToggleButton> buttons = onFx(() -> {
            List<ToggleButton> list = new ArrayList<>();
            for (Node n : Worldographer.primaryStage.getScene().getRoot().lookupAll(".toggle-button"))
                list.add((ToggleButton) n);
            return list;
        });
        // The toolbar has exactly five toggle buttons.
        assertEquals(5, buttons.size());
        for (ToggleButton button : buttons) {
            Stage toolbox = onFx(() -> {
                button.fire();
                for (Window w : Window.getWindows())
                    if (w.isShowing() && ((Stage) w).getOwner() == Worldographer.primaryStage)
                        return (Stage) w;
                return null;
            });
            assertTrue(button.isSelected());
            onFx(() -> {
                // Stage.close does not fire a close request, so the event is fired first to run
                // the handler that deselects the button.
                toolbox.fireEvent(new WindowEvent(toolbox, WindowEvent.WINDOW_CLOSE_REQUEST));
                toolbox.close();
                return null;
            });
            assertFalse(button.isSelected());
        }
    }

    @Test
    void clickingATileShowsItsTerrainAndResources() throws Exception {
        Worldographer app = program();
        Worldographer.getMapUI().getMapData().getTerrain(ViewLevel.WORLD)[2][3] = new Terrain("Hills", true);
        onFx(() -> {
            // Tile 2,3 of the columns map: its centre is at model (2 * 225 + 150, 3 * 300 + 150).
            Point2D p = Worldographer.getMapUI().getCanvas().localToScene(600 * 46 / 300.0, 1050 * 40 / 300.0);
            Worldographer.getMapUI().getCanvas().fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, p.getX(), p.getY(), 0, 0,
                    MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, false, false, false, null));
            return null;
        });
        String log = app.getLogTextArea().getText();
        // Only the first 25 characters of the last Tile line are compared.
        assertEquals("Tile 2,3: Hills  Animals ", log.substring(log.lastIndexOf("Tile")).substring(0, 25));
    }
}
