/*
 * Shows a modal dialog that collects four signed margin counts and, on OK, grows or trims the
 * terrain grids by adding or removing rows and columns at each edge. The constructor builds and
 * shows the dialog itself. expandMap then shifts shapes, labels and features by an offset derived
 * from the left and top margins, swaps in the resized grid, and redraws. On BATTLEMAT and
 * SETTLEMENT only the current level changes. Otherwise each larger level in a fixed list is
 * resized, with margins scaled by that level's factor.
 */
package com.obvibex.ographer.ui.dialog;

import com.obvibex.ographer.data.HexOrientation;
import com.obvibex.ographer.data.ViewLevel;
import com.obvibex.ographer.map.MapData;
import com.obvibex.ographer.map.MapLogic;
import com.obvibex.ographer.model.mapobjects.Terrain;
import com.obvibex.ographer.ui.MapUI;
import com.obvibex.ographer.ui.widget.FocusSpinner;
import com.obvibex.ographer.ui.widget.StyledDialog;

import java.util.Optional;

import javafx.geometry.Insets;
import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.Pair;

public class ExpandShrinkTilesDialog {
	final MapData mapData;
	final MapUI mapPanel;
	final Dialog<ButtonType> mainDialog;
	final String type; //Hexes, squares
	/**
	 * Each margin spinner allows -1000 to 1000 and starts at 0; negative values remove tiles from
	 * that edge.
	 */
	private final Spinner<Integer> topMargin = new FocusSpinner<>(-1000, 1000, 0);
	private final Spinner<Integer> bottomMargin = new FocusSpinner<>(-1000, 1000, 0);
	private final Spinner<Integer> leftMargin = new FocusSpinner<>(-1000, 1000, 0);
	private final Spinner<Integer> rightMargin = new FocusSpinner<>(-1000, 1000, 0);
	final ViewLevel viewLevel;
	final double oldwidth, oldheight;


	/**
	 * The constructor blocks in showAndWait, so the map is already changed by the time it returns
	 * when the user picks OK.
	 */
	public ExpandShrinkTilesDialog(Stage parentStage, MapUI map, String type) {
		viewLevel = map.getViewLevel();
		mapData = map.getMapData();
		oldwidth = mapData.getTileWidth();
		oldheight = mapData.getTileHeight();
		mapPanel = map;
		this.type = type;

		mainDialog = new StyledDialog<>(true, parentStage, "Worldographer Expand/Shrink Tiles");
		mainDialog.setWidth(900);

		VBox mainBox = new VBox();

		mainBox.setPadding(new Insets(5,5,5,5));

		// The warning text depends on tile orientation: left margin for COLUMNS, top margin for
		// ROWS, empty for any other orientation.
		Label instructionLabelLine3 = new Label(
				map.getMapData().getTileOrientation() == HexOrientation.COLUMNS ? "Because your map is set up so the columns line up, make sure you add/subtract an\n" +
		"even number of tiles on the left margin--otherwise some map objects/shapes may \n" +
		"seem to shift due to the staggered nature of hexes." :
			map.getMapData().getTileOrientation() == HexOrientation.ROWS ? "Because your map is set up so the rows line up, make sure you add/subtract an\n" +
		"even number of tiles on the top margin--otherwise some map objects/shapes may\n" +
		"seem to shift due to the staggered nature of hexes." : "" );

		mainBox.getChildren().add(new Label("Enter the number of rows and columns of " + type + " you wish to add to each side of the"));
		mainBox.getChildren().add(new Label("highest level (usually world) map. These changes cascade to the other map levels as"));
		mainBox.getChildren().add(new Label("needed. Use negative numbers if you wish to delete rows/columns."));
		mainBox.getChildren().add(instructionLabelLine3);

		BorderPane bp = new BorderPane();
		HBox topBox = new HBox(new Label("Top Margin:"), topMargin);
		topBox.setAlignment(Pos.CENTER);
		bp.setTop(topBox);
		topMargin.setMaxWidth(80);

		HBox bottomBox = new HBox(new HBox(new Label("Bottom Margin:"), bottomMargin));
		bottomBox.setAlignment(Pos.CENTER);
		bp.setBottom(bottomBox);
		bottomMargin.setMaxWidth(80);

		bp.setLeft(new VBox(new Label("Left Margin:"), leftMargin));
		leftMargin.setMaxWidth(80);

		bp.setRight(new VBox(new Label("Right Margin:"), rightMargin));
		rightMargin.setMaxWidth(80);

		mainBox.getChildren().add(bp);

		mainDialog.setHeaderText("Worldographer Expand/Shrink Tiles");
		mainDialog.getDialogPane().setContent(mainBox);
		mainDialog.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);

		Optional<ButtonType> result = mainDialog.showAndWait();
		if (result.isPresent() && result.get() == ButtonType.OK) {
			expandMap();
		}
	}


	public void expandMap() {
		// Both totals are zeroed before recaclulateMapSize at the end of this method runs.
		mapPanel.totalMapWidthBase = 0;
		mapPanel.totalMapHeightBase = 0;
		if( viewLevel == ViewLevel.BATTLEMAT || viewLevel == ViewLevel.SETTLEMENT) { //Just expand current level
			Terrain[][] t = mapData.getTerrain(viewLevel);
			int top = topMargin.getValue();
			int bottom = bottomMargin.getValue();
			int left = leftMargin.getValue();
			int right = rightMargin.getValue();

			if (t != null) {
				// Example: left = 2 and top = -1 give diff (600, -300), regardless of orientation
				// on these levels.
				Point2D diff = new Point2D( left * 300 , top * 300 );

				//These contain the widths and heights of the model.
				Pair<Double,Double> wh = mapData.getModelPtFromTerrain( t.length+left+right, t[0].length+top+bottom);
				MapLogic.adjustShapesLabelsFeatures(mapData, mapPanel.viewLevel, diff,
						viewLevel, wh.getKey()-1, wh.getValue()-1);

				// Terrain is replaced only after the adjustment call, which reads the map data
				// while it still holds the old grid.
				mapData.setTerrain(expandTerrainOneLevel( t, top, bottom, left, right  ),viewLevel );
			}

		} else {
			int top = topMargin.getValue();
			int bottom = bottomMargin.getValue();
			int left = leftMargin.getValue();
			int right = rightMargin.getValue();

			// WORLD and COSMIC get no factor; levels whose terrain is null are skipped.
			ViewLevel[] vls = new ViewLevel[] { ViewLevel.WORLD, ViewLevel.COSMIC, ViewLevel.CONTINENT, ViewLevel.KINGDOM, ViewLevel.PROVINCE };
			for (ViewLevel vl : vls) {
				Terrain[][] t = mapData.getTerrain(vl);
				if (t != null) {
					int factor = 0;
					if( vl == ViewLevel.CONTINENT ) {
						factor = mapData.getView().getContinentFactor();
					} else if( vl == ViewLevel.KINGDOM ) {
						factor = mapData.getView().getKingdomFactor();
					} else if( vl == ViewLevel.PROVINCE ) {
						factor = mapData.getView().getProvinceFactor();
					}

					// The scaled margins are stored back into the same variables, so later levels
					// in the array multiply the already-scaled values. For example, top 1 with
					// continent factor 4 and kingdom factor 2 gives 4 on CONTINENT and 8 on
					// KINGDOM.
					if( factor > 0 ) {
						top *= factor;
						bottom *= factor;
						left *= factor;
						right *= factor;
					}

					// The default case applies 3/4 to the vertical offset. For example, left 2 and
					// top 2 give (600, 450); COLUMNS moves the 3/4 to the horizontal term, giving
					// (450, 600), and SQUARE uses neither, giving (600, 600).
					Point2D diff = new Point2D(left * 300, 
							top * 300 * 3 / 4.0);
					if( mapData.getTileOrientation()==HexOrientation.COLUMNS ) {
						diff = new Point2D(left * 300 * 3 / 4.0,
								top * 300 );
					} else if( mapData.getTileOrientation()==HexOrientation.SQUARE ) {
						diff = new Point2D(left * 300,
								top * 300 );
					}
					//These contain the widths and heights of the model.
					Pair<Double,Double> wh = mapData.getModelPtFromTerrain( t.length+left+right, t[0].length+top+bottom);
					MapLogic.adjustShapesLabelsFeatures(mapData, mapPanel.viewLevel, diff, 
							vl, wh.getKey()-1, wh.getValue()-1);

					mapData.setTerrain( expandTerrainOneLevel( t, top, bottom, left, right  ), vl );
				}
			}
		}
		mapPanel.recaclulateMapSize();
		mapPanel.draw();
	}
	
	/**
	 * Builds a new grid of (left + width + right) by (top + height + bottom). Cells outside the
	 * old area are new blank Terrain objects, and cells inside it reuse the old Terrain
	 * references, shifted by left and top. Negative margins shrink the grid: with left = -1, new
	 * column 0 reads old column 1. A total size below zero makes the allocation throw.
	 */
	private Terrain[][] expandTerrainOneLevel( Terrain[][] t, int top, int bottom, int left, int right ) {

		Terrain[][] t2 = new Terrain[left+t.length+right][top+t[0].length+bottom];

		for( int x = 0; x < t2.length; x++ ) {
			for( int y = 0; y < t2[0].length; y++ ) {
				// The right and left edge columns are tested first, so corner cells are filled
				// blank by the column checks.
				if( x >=  t.length + left ) {
					t2[x][y] = new Terrain("Blank", true);
				} else if (x < left) {
					t2[x][y] = new Terrain("Blank", true);
				} else if( y < top ) {
					t2[x][y] = new Terrain("Blank", true);
				} else if( y >= t[0].length + top ) {
					t2[x][y] = new Terrain("Blank", true);
				} else { 
					t2[x][y] = t[x-left][y-top];
				}
			}
		}
		
		return t2;
	}
}
