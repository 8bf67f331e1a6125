/*
 * Controls the main window. At startup it builds one toggle button per icon family and hands the
 * icon map to a display manager. It then ties the toolbar, filter field, zoom slider and status
 * bar to the observable state of the creator and the display manager. After that it starts icon
 * creation on the next pulse. Status text and the progress bar follow the creator's and the
 * manager's progress flags. The family buttons and the show-all toggle choose which icons the
 * manager places in the flow pane. Help and About open modal dialogs loaded from FXML.
 */
package ikonli.iconfinder.ui.main;

import ikonli.iconfinder.utils.ButtonsUtils;
import ikonli.iconfinder.utils.IconsButtonCreator;
import ikonli.iconfinder.utils.IconsDisplayManager;
import ikonli.iconfinder.utils.IkonliButton;

import java.io.IOException;
import java.net.URL;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.value.ObservableValue;
import javafx.collections.MapChangeListener;
import javafx.collections.ObservableList;
import javafx.collections.ObservableMap;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.Slider;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToolBar;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;

public class MainViewController implements Initializable
{
    private static final String HELP_VIEW_FXML_FILE =
            "/ikonli/iconfinder/ui/help/HelpView.fxml";

    private static final String ABOUT_VIEW_FXML_FILE =
            "/ikonli/iconfinder/ui/about/AboutView.fxml";

    @FXML private VBox mainView;

    @FXML private FlowPane iconButtonsPane;

    @FXML private ToolBar toolBarLeft;

    @FXML private ToolBar toolBarRight;

    @FXML private TextField filterTextField;
    @FXML private Button resetFilterButton;
    @FXML private Label iconCountLabel;
    @FXML private Label statusLabel;
    @FXML private Label zoomLabel;
    @FXML private Label filterIconLabel;

    @FXML private Slider iconsZoomSlider;
    @FXML private ProgressBar progressBar;
    @FXML private CheckBox highlightOnlyCheckBox;
    @FXML private ToggleButton showAllToggleButton;

    /**
     * This is created in the constructor, before the FXML fields are injected, so initialize can
     * read its families and icon map at once.
     */
    private final IconsButtonCreator iconsCreator;
    /**
     * This can only be built in initialize, because it needs the injected flow pane.
     */
    private IconsDisplayManager iconsDisplayManager;

    public MainViewController() {
        iconsCreator = new IconsButtonCreator();
    }

    @Override
    public void initialize( URL url, ResourceBundle rb ) {

        // The family buttons are added before any icons exist. They stay hidden until their
        // family's icons arrive in the map.
        addFamilyButtons( iconsCreator.getIconFamilies(), iconsCreator.getIcons() );

        iconsDisplayManager = new IconsDisplayManager(
                iconButtonsPane, iconsCreator.getIcons(),
                iconsCreator.totalIconFamiliesProperty().get() );

        setViewBindings();
        setListeners();

        // Creation is deferred so that it starts only after initialize returns, once every binding
        // and listener below is in place to observe its progress.
        Platform.runLater( () -> iconsCreator.startIconsCreation() );
    }

    private void setViewBindings() {

        ObservableList<Node> displayedIcons = iconButtonsPane.getChildren();

        // The binding is true once the flow pane holds at least one icon node. It drives the
        // visibility and enabled state of the filter, zoom and highlight controls.
        BooleanBinding iconsDisplayedBinding = Bindings.createBooleanBinding(
                () -> ! displayedIcons.isEmpty(), displayedIcons );

        // Bind elements visibility:
        iconCountLabel.visibleProperty().bind( iconsDisplayedBinding );

        // Bind elements enabled/disabled property:
        filterTextField.disableProperty().bind( iconsDisplayedBinding.not() );
        // The binding is two-way, so typing changes the manager's filter, and clearing the filter
        // property also empties the field.
        filterTextField.textProperty().bindBidirectional( iconsDisplayManager.filterProperty() );
        filterIconLabel.disableProperty().bind( iconsDisplayedBinding.not() );
        // A null text counts as empty here, so setting the text to null in resetFilterOnAction
        // disables this button.
        resetFilterButton.disableProperty().bind( filterTextField.textProperty().isEmpty() );
        iconsZoomSlider.visibleProperty().bind( iconsDisplayedBinding );
        iconsZoomSlider.valueProperty().bindBidirectional( iconsDisplayManager.zoomProperty() );

        zoomLabel.visibleProperty().bind( iconsDisplayedBinding );
        // The label shows the zoom with two decimals, for example "Zoom: 1.50".
        zoomLabel.textProperty().bind(
                Bindings.concat( "Zoom: ",
                        Bindings.format( "%.2f", iconsDisplayManager.zoomProperty() ) ) );

        this.highlightOnlyCheckBox.selectedProperty().bindBidirectional(
                iconsDisplayManager.highlightOnlyProperty() );
        this.highlightOnlyCheckBox.disableProperty().bind( iconsDisplayedBinding.not() );

        // The show-all toggle stays hidden and disabled until creation has finished.
        showAllToggleButton.visibleProperty().bind( iconsCreator.iconsCreatedProperty() );
        showAllToggleButton.disableProperty().bind( iconsCreator.iconsCreatedProperty().not() );
    }

    private void setListeners() {

        // The filtering and view-updating flags each switch the progress bar between indeterminate
        // while true and full when false.
        iconsDisplayManager.filteringProperty().addListener( 
                ( ObservableValue<? extends Boolean> observable,
                Boolean oldValue, Boolean newValue ) -> {
                    if ( newValue ) {
                        statusLabel.setText( "Filtering..." );
                        progressBar.setProgress( ProgressIndicator.INDETERMINATE_PROGRESS );
                    } else {
                        statusLabel.setText( "View Filtered" );
                        progressBar.setProgress( 1 );
                    }
                } );

        iconsDisplayManager.updatingViewProperty().addListener( 
                ( ObservableValue<? extends Boolean> observable,
                Boolean oldValue, Boolean newValue ) -> {
                    if ( newValue ) {
                        statusLabel.setText( "Populating View..." );
                        progressBar.setProgress( ProgressIndicator.INDETERMINATE_PROGRESS );
                    } else {
                        statusLabel.setText( "View Populated" );
                        progressBar.setProgress( 1 );
                    }
                } );

        // Each change to the displayed count rewrites the label, for example "Displaying 42
        // icons".
        iconsDisplayManager.displayedIconCountProperty().addListener( 
                ( ObservableValue<? extends Number> observable,
                Number oldValue, Number newValue ) -> informIconCount( newValue ) );

        // No value test is made here, so any change of the created flag sets the status to "Icons
        // Created".
        iconsCreator.iconsCreatedProperty().addListener( 
                ( ObservableValue<? extends Boolean> observable,
                Boolean oldValue, Boolean newValue ) -> {
                    statusLabel.setText( "Icons Created" );
                    filterTextField.requestFocus();
                } );

        iconsCreator.creatingIconsProperty().addListener( 
                ( ObservableValue<? extends Boolean> observable,
                Boolean oldValue, Boolean newValue ) -> {
                    if ( newValue ) {
                        statusLabel.setText( "Creating Icons..." );
                    }
                } );

        // The bar shows the fraction of families processed, for example 3 of 12 families gives
        // 0.25.
        iconsCreator.familiesProcessedProperty().addListener( 
                ( ObservableValue<? extends Number> observable,
                Number oldValue, Number newValue ) -> {
                    progressBar.setProgress(
                            newValue.doubleValue()
                            / iconsCreator.
                            totalIconFamiliesProperty().doubleValue() );
                } );

        showAllToggleButton.selectedProperty().addListener( 
                ( ObservableValue<? extends Boolean> observable,
                Boolean oldValue, Boolean newValue ) -> {
                    if( newValue ) {
                        iconsDisplayManager.showAllIcons();
                    } else {
                        iconsDisplayManager.clearIcons();
                    }
                    filterTextField.requestFocus();
                } );

        // When the field becomes enabled, focus is requested on the next pulse rather than during
        // this property change.
        filterTextField.disabledProperty().addListener( 
                ( ObservableValue<? extends Boolean> observable,
                Boolean oldValue, Boolean newValue ) -> {
                    if( ! newValue ) {
                        Platform.runLater( () -> filterTextField.requestFocus() );
                    }
                } );
    }

    /**
     * The text property is bound two-way to the manager's filter, so setting it to null also
     * clears the filter.
     */
    public void resetFilterOnAction() {
        filterTextField.textProperty().set( null );

        filterTextField.requestFocus();
    }

    /**
     * showAndWait blocks until the dialog closes, and focus then returns to the filter field.
     */
    public void helpMenuItemOnAction() {
        Platform.runLater( () -> {
            Dialog<Void> helpDialog = getNewDialogFor( HELP_VIEW_FXML_FILE );

            helpDialog.showAndWait();

            filterTextField.requestFocus();
        } );
    }

    public void aboutMenuItemOnAction() {
        Platform.runLater( () -> {
            Dialog<Void> aboutDialog = getNewDialogFor( ABOUT_VIEW_FXML_FILE );

            aboutDialog.showAndWait();

            filterTextField.requestFocus();
        } );
    }

    /**
     * The dialog is owned by the main window and blocks the whole application while open. It gets
     * the theme stylesheet and a Close button.
     */
    private Dialog<Void> getNewDialogFor( String fxmlContent ) {
        FXMLLoader loader = new FXMLLoader();
        Dialog<Void> dialog = new Dialog<>();
        Parent dialogContent = null;

        loader.setLocation( getClass().getResource( fxmlContent ) );

        try {
            dialogContent = loader.load();
            dialogContent.getStylesheets().add( getClass().getResource( "/theme.css" ).toExternalForm() );

        } catch ( IOException e ) {
            e.printStackTrace();
        }

        // CSS and layout are applied here, before showing, so the pane's size is computed from the
        // loaded content.
        dialog.getDialogPane().setContent( dialogContent );
        dialog.getDialogPane().applyCss();
        dialog.getDialogPane().layout();

        // This needs the flow pane to be attached to a shown window, so it can only run after
        // start has displayed the scene.
        dialog.initOwner( iconButtonsPane.getScene().getWindow() );
        dialog.initModality( Modality.APPLICATION_MODAL );
        // A Dialog closes only through a button type, so the Close button is what lets the user
        // dismiss it.
        dialog.getDialogPane().getButtonTypes().add( ButtonType.CLOSE );

        return dialog;
    }

    /**
     * Builds one toggle per family and keeps them in a TreeMap, so they appear in the toolbar in
     * alphabetical order of family name. Clicking a toggle shows or hides that family's icons.
     */
    private void addFamilyButtons( Set<String> families, ObservableMap<String, Set<IkonliButton>> allIcons ) {
        Map<String, ToggleButton> buttons = new TreeMap<>();
        int buttonPaddingSides = 5;

        families.stream().forEach( family -> {
            ToggleButton button = new ToggleButton();

            button.setText( family );
            button.setAlignment( Pos.CENTER );
            button.setTooltip( new Tooltip( family ) );
            button.setPadding( new Insets( 2, buttonPaddingSides, 1, buttonPaddingSides ) );
            // Family toggles are clickable only after all icons have been created.
            button.disableProperty().bind( iconsCreator.iconsCreatedProperty().not() );
            button.setVisible( false );
            button.setOnAction( e -> {
                // Deselecting show-all first makes its listener clear the all-icons view. Then
                // only the chosen family is shown, or hidden if the click deselected the toggle.
                this.showAllToggleButton.setSelected( false );
                if( button.isSelected() ) {
                    iconsDisplayManager.showIconFamily( family );
                } else {
                    iconsDisplayManager.hideIconFamily( family );
                }
            } );

            buttons.put( family, button );
        } );

        // All family toggles get the same width: the largest preferred width among them and the
        // show-all toggle. For example, if the widest family needs 80 and show-all needs 95, every
        // toggle is 95 wide.
        double expectedMaxWidth = Math.max( buttons.values().stream().
                mapToDouble( b -> ButtonsUtils.calculateButtonPrefSize( b, true ).getWidth() ).max().
                orElse( 0 ),
                ButtonsUtils.calculateButtonPrefSize( showAllToggleButton, true ).getWidth() );

        buttons.values().stream().forEach( b -> {
            // Equal min and pref widths stop the toolbar from shrinking the toggles, while the
            // unlimited max lets them stretch.
            b.setMinWidth( expectedMaxWidth );
            b.setPrefWidth( expectedMaxWidth );
            b.setMaxWidth( Double.MAX_VALUE );

            toolBarLeft.getItems().add( b );
        } );

        // A family toggle becomes visible when its set of icons is added to the icon map under the
        // same family name.
        allIcons.addListener( ( MapChangeListener.Change<? extends String, ? extends Set<IkonliButton>> change ) -> {
            if ( change.wasAdded() ) {
                buttons.get( change.getKey() ).setVisible( true );
            }
        } );

        // Selecting show-all deselects every family toggle before showing all icons. Deselecting
        // it clears the pane.
        this.showAllToggleButton.selectedProperty().addListener( 
                ( ObservableValue<? extends Boolean> observable,
                Boolean oldValue, Boolean newValue ) -> {

                    if( newValue ) {
                        buttons.values().forEach( b -> b.setSelected( false ) );
                        iconsDisplayManager.showAllIcons();
                    } else {
                        iconsDisplayManager.clearIcons();
                    }
                    filterTextField.requestFocus();
                } );
    }

    /**
     * Platform.exit ends the JavaFX runtime and the application.
     */
    public void closeApplication() {
        Platform.exit();
    }

    private void informIconCount( Number count ) {
        iconCountLabel.setText( new StringBuilder()
                .append( "Displaying " )
                .append( count )
                .append( " icons" )
                .toString() );
    }

}
