/*
 * Builds a dialog for editing the shared texture registry TextureType.ALL_TEXTURES, then applies
 * the edits to it. createGrid lays out one row for each registered texture, and "Add Row" appends
 * more rows. createTextureRow stores each row's widgets in maps keyed by texture key, and new rows
 * get keys that start with "temp###". Edits stay in those widgets and maps until applyChanges
 * reads them back, creates, updates or removes textures in the registry, and refreshes the shapes
 * toolbox. The maps outlive each Apply, so applyChanges can run more than once over the same rows.
 */
package com.obvibex.ographer.ui.configure;

import com.obvibex.ographer.io.FileSaveLoad;
import com.obvibex.ographer.model.typesstyles.TextureType;
import com.obvibex.ographer.ui.Worldographer;
import com.obvibex.ographer.ui.widget.FocusSpinner;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Spinner;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.stage.FileChooser;

public class ConfigureTexturesScreen extends ConfigureScreen
{
    /**
     * Holds icons picked with "Choose File" or restored with "Reset", keyed by row key. Only keys
     * present here get their icon written, and a new row becomes a texture only if its key is
     * here.
     */
    final Map<String, Image> changedImagesMap = new HashMap<>();
    /**
     * Holds the Remove checkbox of every row, existing and new.
     */
    final Map<String, CheckBox> removeCBsMap = new HashMap<>();
    /**
     * Only new rows have an editable key field, because existing textures show their key as a
     * fixed label.
     */
    final Map<String, TextField> keyTFsMap = new HashMap<>();
    /**
     * Holds the width spinner of every row. Removing an existing texture drops its entry here, so
     * later applies skip it.
     */
    final Map<String, Spinner<Integer>> widthSpinners = new HashMap<>();
    /**
     * Holds the next free row index in the rows grid, which equals the number of rows created so
     * far.
     */
    int numTextureRows;


    public ConfigureTexturesScreen(Worldographer worldographer)
    {
        super(worldographer, 660, 400);
    }

    /**
     * Sets the inherited title and help text fields for this screen and leaves configureLabel
     * empty.
     */
    @Override
    public void setValues()
    {
        title = "Configure Textures";
        configureLabel = "";
        configureTitle = "Configure Textures Instructions";
        configureHeader = "Configure Textures Instructions";
        configureScreenHelpText = "<p>To configure many textures, use the Configure Textures dialog."
                + " Each row configures a different texture.</p>"
                + "<h3>Add</h3><p>Click the 'Add Row' button to add a new texture to the system. You may have"
                + " to scroll down to the new row.</p>\n"
                + "<h3>Configure</h3>\n<ul><li>Key: System name and usually the name of the texture shown"
                + " to the user in tooltips and such.</li>\n"
                + "<li>Icon: The current image for the texture is displayed here. Change it to another file"
                + " on your computer with the 'Choose File' button.</li>\n"
                + "<li>Width: The size of the image as a percentage of a tile's overall width</li>\n"
                + "<li>Reset: Reset the values to what they were when you opened this window.</li>\n"
                + "<li>Remove: Remove this texture from the system.</li></ul>\n"
                +  "<h3>Remove</h3><p>To remove any texture from the system, check the 'Remove' checkbox (last column)"
                + " for that row.  Then click 'Apply' on the bottom.</p>";
    }

    /**
     * Works in three passes: icon changes (which include every new texture), then width-only
     * changes, then removals. A texture that is both edited and marked Remove therefore ends up
     * removed.
     */
    @Override
    protected void applyChanges(boolean userinitiated)
    {
        //add new textures and update changed icons
        for(String key: changedImagesMap.keySet())
        {
            // A new row reaches this branch only if an image was staged for it, so a new row with
            // no file chosen is never added.
            if(key.startsWith("temp###"))
            {
                CheckBox cb = removeCBsMap.get(key);
                // A new row marked Remove is skipped rather than created.
                if(!cb.isSelected())
                {
                    String name = keyTFsMap.get(key).getText();
                    if(name.trim().equals("")) //no name
                    {
                        // A blank name is replaced by one built from the key; substring(6) keeps
                        // the last '#' of the prefix, so key "temp###0.42" gives "No Name #0.42".
                        // The name is written back into the field so the user sees it.
                        name = "No Name " + key.substring(6);
                        keyTFsMap.get(key).setText(name);
                    }
                    Integer w = widthSpinners.get(key).getValue();
                    //Build TextureType
                    TextureType tt = new TextureType(name, changedImagesMap.get(key), false, w);
                    // put replaces any texture already registered under the same name.
                    TextureType.ALL_TEXTURES.put(name, tt);

                }
            }
            else
            {
                // An existing texture with a new icon also takes the row's current width here, so
                // the width pass below finds nothing left to change for it.
                TextureType tt = TextureType.ALL_TEXTURES.get(key);
                tt.setDefaultAndUnchanged(false);
                tt.setIcon(changedImagesMap.get(key));
                tt.setWidth(widthSpinners.get(key).getValue());
            }
        }

        //apply width changes
        for(String key: widthSpinners.keySet())
        {
            // New rows already took their width when they were created above, and they have no
            // registry entry to look up.
            if(!key.startsWith("temp###"))
            {
                TextureType tt = TextureType.ALL_TEXTURES.get(key);
                Integer newval = widthSpinners.get(key).getValue();
                // Only a real change clears the default-and-unchanged flag, so untouched textures
                // keep it.
                if(newval != tt.getWidth())
                {
                    tt.setWidth(newval);
                    tt.setDefaultAndUnchanged(false);
                }
            }
        }

        //apply removals of existing items
        for(String key: removeCBsMap.keySet())
        {
            if(!key.startsWith("temp###")) //ignore new textures
            {
                CheckBox cb = removeCBsMap.get(key);
                if(cb.isSelected())
                {
                    TextureType.ALL_TEXTURES.remove(key);
                    // The row stays on screen; a later Apply or OK must not look the texture up.
                    changedImagesMap.remove(key);
                    widthSpinners.remove(key);
                }
            }
        }

        // Refreshes the shapes toolbox after every apply so it reflects the registry changes.
        worldographer.shapesToolbox.updateTextures();
    }

    @Override
    protected Node createGrid()
    {
        // The header sits in its own grid at the top of the BorderPane, so it stays visible while
        // the rows scroll.
        GridPane headerGrid = new GridPane();
        headerGrid.setHgap(3);
        headerGrid.setVgap(3);
        //
        // Labels
        //
        Label l1 = new Label("Key");
        l1.setMinWidth(205);
        headerGrid.add(l1, 0, 0);

        Label l3 = new Label("Icon");
        l3.setMinWidth(160);
        headerGrid.add(l3, 1, 0);
        Label l4 = new Label("Width");
        l4.setMinWidth(80);
        headerGrid.add(l4, 2, 0);


        GridPane rowsGrid = new GridPane();
        rowsGrid.setHgap(3);
        rowsGrid.setVgap(3);
        int count = 0;
        //
        // Existing Textures
        //
        for (String key : TextureType.ALL_TEXTURES.keySet())
        {
            // Each call returns the next free row index, which becomes the row for the next
            // texture.
            count = createTextureRow(rowsGrid, count, key);
        }
        numTextureRows = count;

        ScrollPane scrollpane = new ScrollPane();
        scrollpane.setContent(rowsGrid);

        BorderPane bp = new BorderPane();
        bp.setTop(headerGrid);
        bp.setCenter(scrollpane);

        HBox bottombox = new HBox();
        Button addrowbutton = new Button("Add Row");
        addrowbutton.setOnAction((event) ->
        {
            // The random suffix after "temp###" gives the new row a key that is not in the
            // registry, so createTextureRow builds an editable key field for it. numTextureRows
            // then moves to the next free row.
            numTextureRows = createTextureRow(rowsGrid, numTextureRows, "temp###" + Math.random());
            // Scrolls to the bottom, where the new row was appended.
            scrollpane.setVvalue(1);
        });
        bottombox.getChildren().add(addrowbutton);

        bp.setBottom(bottombox);

        return bp;
    }

    /**
     * Adds one row at index count and returns count + 1. Whether the key is already registered
     * decides between a fixed label and an editable key field, and it also sets the starting icon
     * and width.
     */
    private int createTextureRow(GridPane rowsGrid, int count, String key)
    {
        TextureType textureType = TextureType.ALL_TEXTURES.get(key);
        if (textureType != null)
        {
            Label keylabel = new Label(key);
            keylabel.setMaxWidth(200);
            keylabel.setMinWidth(200);
            rowsGrid.add(keylabel, 0, count);
        }
        else
        {
            TextField tf = new TextField("");
            tf.setMaxWidth(200);
            tf.setMinWidth(200);
            rowsGrid.add(tf, 0, count);
            keyTFsMap.put(key, tf);
        }

        // A new row starts with no image until a file is chosen.
        ImageView iv = new ImageView(textureType == null ? null: textureType.getIcon());
        iv.setFitWidth(60);
        iv.setFitHeight(60);
        iv.setPreserveRatio(true);
        iv.setSmooth(true);
        iv.setCache(true);
        Label imagelabel = new Label("", iv);
        rowsGrid.add(imagelabel, 2, count);

        Button iconfilebutton = new Button("Choose File");
        iconfilebutton.setMaxWidth(100);
        iconfilebutton.setOnAction((event) ->
        {
            // The chooser opens in the last used directory when one is known, and the chosen
            // file's parent becomes the new last used directory.
            File d = FileSaveLoad.getLastUsedDir();
            FileChooser fc = new FileChooser();

            //Open new file dialog
            FileChooser.ExtensionFilter extFilter1 = new FileChooser.ExtensionFilter("Graphic Interchange Format (*.gif)", "*.gif");
            FileChooser.ExtensionFilter extFilter2 = new FileChooser.ExtensionFilter("JPeG Graphics (*.jpg)", "*.jpg");
            FileChooser.ExtensionFilter extFilter3 = new FileChooser.ExtensionFilter("Portable Network Graphics (*.png)", "*.png");

            fc.getExtensionFilters().add(extFilter3);
            fc.getExtensionFilters().add(extFilter2);
            fc.getExtensionFilters().add(extFilter1);

            if (d != null)
                fc.setInitialDirectory(d);
            fc.setTitle("Select Image");
            File f = fc.showOpenDialog(primaryStage);
            if (f != null)
            {
                // The path is turned into a "file:" URL for Image. Picking a file only stages the
                // image, and the registry changes on apply.
                Image image = new Image("file:" +  f.getAbsolutePath());
                iv.setImage(image);
                changedImagesMap.put(key, image);
                FileSaveLoad.updateLastUsedDir(f.getParentFile());
            }
        });
        rowsGrid.add(iconfilebutton, 3, count);

        // New rows start at a width of 300, and existing rows start at their current width.
        int wdefault = 300;
        if(textureType != null)
        {
            wdefault = textureType.getWidth();
        }

        // Width can be any value from 0 to Integer.MAX_VALUE.
        Spinner<Integer> widthspinner = new FocusSpinner<>(
                0, Integer.MAX_VALUE, wdefault);
        widthSpinners.put(key, widthspinner);
        widthspinner.setMaxWidth(80);
        widthspinner.setMinWidth(80);
        rowsGrid.add(widthspinner, 4, count);

        Button resetbutton = new Button("Reset");
        resetbutton.setOnAction((event) ->
        {
            // Reset restores only the stored icon and stages it as a change, leaving the width
            // spinner as it is. A new row has no stored texture, so nothing happens for it.
            TextureType tt = TextureType.ALL_TEXTURES.get(key);
            if (tt != null)
            {
                iv.setImage(tt.getIcon());
                changedImagesMap.put(key, tt.getIcon());
            }
        });
        rowsGrid.add(resetbutton, 5, count);

        CheckBox removeCB = new CheckBox("Remove");
        removeCBsMap.put(key, removeCB);
        rowsGrid.add(removeCB, 6, count);

        return ++count;
    }
}
