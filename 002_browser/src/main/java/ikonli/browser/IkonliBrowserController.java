/*
 * Builds a JavaFX icon browser for Ikonli icon enums. initialize registers one toggle button per
 * enum, and assembleView puts them in name order into one toggle group on the left toolbar.
 * Pressing a family button clears the flow pane and refills it with one button per enum constant,
 * each showing a 25-pixel FontIcon built from the constant's description. Clicking an icon button
 * copies that description to the system clipboard. Width listeners keep all family buttons, and
 * separately all icon buttons, at the widest preferred width among them.
 */
package ikonli.browser;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.ToolBar;
import javafx.scene.control.Tooltip;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.FlowPane;

import org.kordamp.ikonli.Ikon;
import org.kordamp.ikonli.dashicons.Dashicons;
import org.kordamp.ikonli.devicons.Devicons;
import org.kordamp.ikonli.elusive.Elusive;
import org.kordamp.ikonli.feather.Feather;
import org.kordamp.ikonli.fontawesome.FontAwesome;
import org.kordamp.ikonli.fontawesome5.FontAwesomeBrands;
import org.kordamp.ikonli.fontawesome5.FontAwesomeRegular;
import org.kordamp.ikonli.fontawesome5.FontAwesomeSolid;
import org.kordamp.ikonli.fontelico.Fontelico;
import org.kordamp.ikonli.foundation.Foundation;
import org.kordamp.ikonli.hawcons.HawconsFilled;
import org.kordamp.ikonli.icomoon.Icomoon;
import org.kordamp.ikonli.ionicons.Ionicons;
import org.kordamp.ikonli.ionicons4.Ionicons4IOS;
import org.kordamp.ikonli.ionicons4.Ionicons4Logo;
import org.kordamp.ikonli.ionicons4.Ionicons4Material;
import org.kordamp.ikonli.javafx.FontIcon;
import org.kordamp.ikonli.ligaturesymbols.LigatureSymbols;
import org.kordamp.ikonli.maki.Maki;
import org.kordamp.ikonli.mapicons.Mapicons;
import org.kordamp.ikonli.material.Material;
import org.kordamp.ikonli.materialdesign.MaterialDesign;
import org.kordamp.ikonli.metrizeicons.MetrizeIcons;
import org.kordamp.ikonli.octicons.Octicons;
import org.kordamp.ikonli.openiconic.Openiconic;
import org.kordamp.ikonli.runestroicons.Runestroicons;
import org.kordamp.ikonli.themify.Themify;
import org.kordamp.ikonli.typicons.Typicons;
import org.kordamp.ikonli.weathericons.WeatherIcons;
import org.kordamp.ikonli.websymbols.Websymbols;

public class IkonliBrowserController<T extends Enum<T> & Ikon> {
    /**
     * Keyed by enum simple name, so TreeMap iteration gives an alphabetical toolbar whatever the
     * registration order; a second enum with the same simple name would replace the earlier
     * button.
     */
    private final SortedMap<String, ToggleButton> familyButtons = new TreeMap<>();
    /**
     * Holds only the icon buttons of the family now shown; it is emptied and refilled on each
     * family switch and read by the width listeners made in getIconButton.
     */
    private final List<Button> iconButtons = new ArrayList<>();

    @FXML
    private FlowPane iconButtonsPane;

    @FXML
    private AnchorPane iconButtonsAnchorPane;

    @FXML
    private ToolBar toolBarLeft;

    @FXML
    private ToolBar toolBarRight;

    @FXML
    private ScrollPane scrollPane;

    @FXML
    void initialize() {
        createIconFamilyButton(Dashicons.class);
        createIconFamilyButton(Devicons.class);
        createIconFamilyButton(Elusive.class);
        createIconFamilyButton(Feather.class);
        createIconFamilyButton(FontAwesome.class);
        createIconFamilyButton(FontAwesomeBrands.class);
        createIconFamilyButton(FontAwesomeRegular.class);
        createIconFamilyButton(FontAwesomeSolid.class);
        createIconFamilyButton(Fontelico.class);
        createIconFamilyButton(Foundation.class);
        createIconFamilyButton(HawconsFilled.class);
        createIconFamilyButton(Icomoon.class);
        createIconFamilyButton(Ionicons.class);
        createIconFamilyButton(Ionicons4IOS.class);
        createIconFamilyButton(Ionicons4Logo.class);
        createIconFamilyButton(Ionicons4Material.class);
        createIconFamilyButton(LigatureSymbols.class);
        createIconFamilyButton(Maki.class);
        createIconFamilyButton(Mapicons.class);
        createIconFamilyButton(Material.class);
        createIconFamilyButton(MaterialDesign.class);
        createIconFamilyButton(MetrizeIcons.class);
        createIconFamilyButton(Octicons.class);
        createIconFamilyButton(Openiconic.class);
        createIconFamilyButton(Runestroicons.class);
        createIconFamilyButton(Themify.class);
        createIconFamilyButton(Typicons.class);
        createIconFamilyButton(WeatherIcons.class);
        createIconFamilyButton(Websymbols.class);

        assembleView();
    }

    private void assembleView() {
        // One ToggleGroup makes the family selection mutually exclusive across all toolbar
        // buttons.
        final ToggleGroup group = new ToggleGroup();
        for (ToggleButton button : familyButtons.values()) {
            button.setToggleGroup(group);
            toolBarLeft.getItems().add(button);
        }
    }

    private <U extends Enum<U> & Ikon> void createIconFamilyButton(Class<U> iconsClass) {
        final ToggleButton button = new ToggleButton();
        button.setText(iconsClass.getSimpleName());
        button.setAlignment(Pos.CENTER);
        button.setTooltip(new Tooltip(iconsClass.getSimpleName()));
        button.setPadding(new Insets(1.0, 3.0, 1.0, 3.0));
        button.setOnAction(event -> {
            // The pane and the list are both cleared first, so the pane and the width listeners
            // hold only icons of the newly chosen family.
            iconButtonsPane.getChildren().clear();
            iconButtons.clear();
            // getEnumConstants returns the constants in declaration order, so icons are shown in
            // that order.
            for (Ikon ikon : iconsClass.getEnumConstants()) {
                String description = ikon.getDescription();
                try {
                    Button iconButton = getIconButton(description);
                    iconButtons.add(iconButton);
                    iconButtonsPane.getChildren().add(iconButton);
                } catch (IllegalArgumentException iae) {
                    System.err.println("Icon Not Found: " + description);
                }
            }
        });

        // A width change on any family button sets every family button to the largest preferred
        // width. For example, preferred widths of 60, 85 and 72 make all three 85 wide.
        // Integer.MAX_VALUE is passed as the height, so no height limit is applied.
        button.widthProperty().addListener(observable -> {
            double size = 0.0;
            for (ToggleButton b : familyButtons.values()) {
                size = Math.max(size, b.prefWidth(Integer.MAX_VALUE));
            }
            for (ToggleButton b : familyButtons.values()) {
                b.setPrefWidth(size);
            }
        });

        // This only registers the button; assembleView attaches it to the toolbar later.
        familyButtons.put(iconsClass.getSimpleName(), button);
    }

    private Button getIconButton(String description) {
        final FontIcon fontIcon = new FontIcon(description);
        final Button button = new Button();
        // The icon size is set after construction, so every icon in the pane is drawn at 25
        // pixels.
        fontIcon.setIconSize(25);
        button.setGraphic(fontIcon);
        button.setTooltip(new Tooltip(description));
        // The lambda captures description, so each button copies its own icon's description string
        // and not the last one created.
        button.setOnAction(event -> {
            Clipboard clipboard = Clipboard.getSystemClipboard();
            ClipboardContent content = new ClipboardContent();
            content.putString(description);
            clipboard.setContent(content);
        });

        // This works like the family-button listener, but over iconButtons. It runs whenever any
        // icon button's width changes, so buttons added later in the same family are also brought
        // to the shared width.
        button.widthProperty().addListener(observable -> {
            double size = 0.0;
            for (Button b : iconButtons) {
                size = Math.max(size, b.prefWidth(Integer.MAX_VALUE));
            }
            for (Button b : iconButtons) {
                b.setPrefWidth(size);
            }
        });

        return button;
    }

    /**
     * Platform.exit shuts down the JavaFX runtime, which lets the application's stop method run.
     */
    public void closeApplication() {
        Platform.exit();
    }
}
