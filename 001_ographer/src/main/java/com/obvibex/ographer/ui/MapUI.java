/*
 * Shows one level of the map on a canvas and turns clicks on it back into model points.
 * recaclulateMapSize must run after setMapData and before draw, because draw sizes the canvas from
 * totalMapWidthBase and totalMapHeightBase. draw picks the pixels-per-unit scale and keeps it in
 * scaleX and scaleY. centerOn, mouseClicked and tileAt then use that scale to move between canvas
 * pixels and model points. The map, the level and the scale are shared fields, so a click reads
 * whatever the last drawing left.
 */
package com.obvibex.ographer.ui;

import com.obvibex.ographer.data.HexOrientation;
import com.obvibex.ographer.data.MapObject;
import com.obvibex.ographer.data.ViewLevel;
import com.obvibex.ographer.map.MapData;
import com.obvibex.ographer.model.mapobjects.Feature;
import com.obvibex.ographer.model.mapobjects.MapShape;
import com.obvibex.ographer.model.mapobjects.Terrain;
import com.obvibex.ographer.model.typesstyles.FeatureType;
import com.obvibex.ographer.model.typesstyles.TerrainType;

import java.util.List;
import java.util.Map;

import javafx.geometry.Point2D;
import javafx.geometry.Rectangle2D;
import javafx.scene.Node;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ToggleButton;
import javafx.scene.image.Image;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.paint.ImagePattern;
import javafx.scene.shape.Polygon;
import javafx.scene.shape.Shape;
import javafx.scene.shape.StrokeLineCap;
import javafx.scene.shape.StrokeLineJoin;
import javafx.scene.transform.Affine;
import javafx.util.Pair;

/**
 * Shows one level of the map on a canvas. The drawing is a plain renderer stand-in: tiles in their
 * terrain's colour or image, the trace image, shapes and features, drawn in model coordinates
 * (300 a tile) scaled to the map's tile size in pixels.
 */
public class MapUI {
    /**
     * Neither side of the canvas grows past this; larger levels are drawn smaller.
     */
    private static final double MAX_CANVAS_SIZE = 8192;

    private final Worldographer worldographer;
    /**
     * The controller is given this MapUI, so its conversions change the map and level shown here.
     */
    private final MapController controller = new MapController(this);
    private final Canvas canvas = new Canvas();
    private final ScrollPane scrollPane = new ScrollPane(canvas);
    /**
     * Stays null until setMapData; getCurrentObjects, draw and click handling all dereference it.
     */
    private MapData mapData;
    public ViewLevel viewLevel = ViewLevel.WORLD;
    /**
     * The model size of the shown level.
     */
    public double totalMapWidthBase;
    public double totalMapHeightBase;
    /**
     * Pixels per model unit in the last drawing.
     */
    private double scaleX = 1;
    /**
     * Both start at 1, so a click before the first drawing reads canvas pixels as model units.
     */
    private double scaleY = 1;

    public MapUI(Worldographer worldographer) {
        this.worldographer = worldographer;
        canvas.setOnMouseClicked(this::mouseClicked);
    }

    public Node getNode() {
        return scrollPane;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public MapData getMapData() {
        return mapData;
    }

    public void setMapData(MapData mapData) {
        this.mapData = mapData;
    }

    public ViewLevel getViewLevel() {
        return viewLevel;
    }

    public MapController getController() {
        return controller;
    }

    public List<MapObject> getCurrentObjects() {
        return mapData.getObjects(viewLevel);
    }

    /**
     * Sets the model size of the shown level from its terrain.
     */
    public void recaclulateMapSize() {
        // Reading t[0] needs at least one column.
        Terrain[][] t = mapData.getTerrain(viewLevel);
        int cols = t.length;
        int rows = t[0].length;
        if (mapData.getTileOrientation() == HexOrientation.COLUMNS) {
            // Column hexes overlap, so each column adds 225 and the last adds its 75-unit point;
            // odd columns sit 150 lower. For example, 4 columns by 3 rows gives 975 by 1050.
            totalMapWidthBase = cols * 225 + 75;
            totalMapHeightBase = rows * 300 + (cols > 1 ? 150 : 0);
        } else if (mapData.getTileOrientation() == HexOrientation.ROWS) {
            // The same rule turned sideways: rows step 225 apart and odd rows shift 150 right.
            totalMapWidthBase = cols * 300 + (rows > 1 ? 150 : 0);
            totalMapHeightBase = rows * 225 + 75;
        } else {
            totalMapWidthBase = cols * 300;
            totalMapHeightBase = rows * 300;
        }
    }

    public void draw() {
        Terrain[][] t = mapData.getTerrain(viewLevel);
        // Shrinks only when the larger side would pass 8192 pixels. For example, 60-pixel tiles on
        // 200 square columns give 12000 pixels, so shrink is about 0.683 and scaleX about 0.137.
        double shrink = Math.min(1, MAX_CANVAS_SIZE / Math.max(totalMapWidthBase * mapData.getTileWidth() / 300,
                totalMapHeightBase * mapData.getTileHeight() / 300));
        scaleX = mapData.getTileWidth() / 300 * shrink;
        scaleY = mapData.getTileHeight() / 300 * shrink;
        canvas.setWidth(Math.ceil(totalMapWidthBase * scaleX));
        canvas.setHeight(Math.ceil(totalMapHeightBase * scaleY));
        GraphicsContext gc = canvas.getGraphicsContext2D();
        // The transform is set back to identity first, so clearRect wipes the whole canvas in
        // pixels rather than in model units.
        gc.setTransform(new Affine());
        gc.clearRect(0, 0, canvas.getWidth(), canvas.getHeight());
        // From here on, every drawing call is in model units.
        gc.setTransform(scaleX, 0, 0, scaleY, 0, 0);

        // Vertex offsets from a tile's top-left model point: a 300 square by default, or a hex
        // inside that box.
        double[] xs = {0, 300, 300, 0};
        double[] ys = {0, 0, 300, 300};
        if (mapData.getTileOrientation() == HexOrientation.COLUMNS) {
            xs = new double[]{0, 75, 225, 300, 225, 75};
            ys = new double[]{150, 0, 0, 150, 300, 300};
        } else if (mapData.getTileOrientation() == HexOrientation.ROWS) {
            xs = new double[]{150, 300, 300, 150, 0, 0};
            ys = new double[]{0, 75, 225, 300, 225, 75};
        }
        // These two arrays are reused for every tile, filled with that tile's vertices.
        double[] px = new double[xs.length];
        double[] py = new double[ys.length];
        gc.setStroke(Color.gray(0.5, 0.6));
        // The width is in model units, so grid lines thin out along with the scale.
        gc.setLineWidth(6);
        for (int col = 0; col < t.length; col++) {
            for (int row = 0; row < t[col].length; row++) {
                Pair<Double, Double> pt = mapData.getModelPtFromTerrain(col, row);
                for (int i = 0; i < xs.length; i++) {
                    px[i] = pt.getKey() + xs[i];
                    py[i] = pt.getValue() + ys[i];
                }
                TerrainType tt = Terrain.terrainTypes.get(t[col][row].getTypeName());
                // A type name missing from terrainTypes is filled magenta rather than skipped.
                if (tt == null)
                    gc.setFill(Color.MAGENTA);
                else if (tt.getImage() != null)
                    gc.setFill(new ImagePattern(tt.getImage(), pt.getKey(), pt.getValue(), 300, 300, false));
                else
                    gc.setFill(tt.getColor());
                gc.fillPolygon(px, py, px.length);
                gc.strokePolygon(px, py, px.length);
            }
        }

        MapData.Trace trace = mapData.getTrace();
        if (trace.getImage() != null) {
            Rectangle2D area = mapData.getTraceArea();
            // Alpha goes back to 1 afterwards so shapes and features draw opaque.
            gc.setGlobalAlpha(trace.getOpacity());
            gc.drawImage(trace.getImage(), area.getMinX(), area.getMinY(), area.getWidth(), area.getHeight());
            gc.setGlobalAlpha(1);
        }

        gc.setLineCap(StrokeLineCap.ROUND);
        gc.setLineJoin(StrokeLineJoin.ROUND);
        // Objects are drawn in list order, so later ones cover earlier ones; objects of other
        // kinds are not drawn.
        for (MapObject mo : getCurrentObjects()) {
            if (mo instanceof MapShape)
                drawShape(gc, (MapShape) mo);
            else if (mo instanceof Feature)
                drawFeature(gc, (Feature) mo);
        }
    }

    private void drawShape(GraphicsContext gc, MapShape mapShape) {
        Shape shape = mapShape.getShape();
        List<Double> points = mapShape.getPoints();
        // Points alternate x and y; with an odd count the last value is dropped.
        double[] px = new double[points.size() / 2];
        double[] py = new double[points.size() / 2];
        for (int i = 0; i < px.length; i++) {
            px[i] = points.get(2 * i);
            py[i] = points.get(2 * i + 1);
        }
        // Stroke widths are held in tiles, as the generator tasks set them, so multiplying by 300
        // gives model units.
        gc.setLineWidth(shape.getStrokeWidth() * 300);
        gc.setStroke(shape.getStroke());
        if (shape instanceof Polygon) {
            // Only a Polygon is filled; any other shape gets just its stroke as an open line.
            if (shape.getFill() != null) {
                gc.setFill(shape.getFill());
                gc.fillPolygon(px, py, px.length);
            }
            if (shape.getStroke() != null)
                gc.strokePolygon(px, py, px.length);
        } else if (shape.getStroke() != null) {
            gc.strokePolyline(px, py, px.length);
        }
    }

    /**
     * The feature's icon, sized and offset as its type says, or a dark mark where it has none.
     */
    private void drawFeature(GraphicsContext gc, Feature feature) {
        FeatureType ft = Feature.featureTypes.get(feature.getType());
        Point2D p = feature.getPosition();
        if (ft == null || ft.getIcon() == null) {
            gc.setFill(Color.DARKSLATEGRAY);
            gc.fillOval(p.getX() - 50, p.getY() - 50, 100, 100);
            return;
        }
        Image icon = ft.getIcon();
        double w = ft.getIconSize() * 300;
        // A negative icon height keeps the icon's aspect ratio. For example, size 0.5 gives w 150,
        // and a 200 by 100 icon then gets h 75.
        double h = ft.getIconHeight() < 0 ? w * icon.getHeight() / icon.getWidth() : ft.getIconHeight() * 300;
        // The icon is centred on the position, then shifted by the type's offsets, which are also
        // given in tiles.
        gc.drawImage(icon, p.getX() - w / 2 + ft.getOffsetX() * 300, p.getY() - h / 2 + ft.getOffsetY() * 300, w, h);
    }

    /**
     * Scrolls so that the model point is in the middle of the view, as far as the map allows.
     */
    public void centerOn(Point2D modelPt) {
        double viewW = scrollPane.getViewportBounds().getWidth();
        double viewH = scrollPane.getViewportBounds().getHeight();
        // Scrolls only when the canvas is larger than the viewport. For example, a canvas 2000
        // wide, a viewport 500 wide and a point at pixel 1000 give (1000 - 250) / 1500 = 0.5 on
        // the pane's 0-to-1 range.
        if (canvas.getWidth() > viewW)
            scrollPane.setHvalue(Math.max(0, Math.min(1, (modelPt.getX() * scaleX - viewW / 2) / (canvas.getWidth() - viewW))));
        if (canvas.getHeight() > viewH)
            scrollPane.setVvalue(Math.max(0, Math.min(1, (modelPt.getY() * scaleY - viewH / 2) / (canvas.getHeight() - viewH))));
    }

    private void mouseClicked(MouseEvent event) {
        // Event coordinates are canvas pixels; dividing by the last drawing's scale gives model
        // units.
        Point2D modelPt = new Point2D(event.getX() / scaleX, event.getY() / scaleY);
        if (event.getButton() == MouseButton.SECONDARY) {
            // A right click only records the point and does nothing else.
            worldographer.rightClickModelPt = modelPt;
            return;
        }
        ToggleButton selector = worldographer.shapesToolbox.shapeColorPicker.getSelectorButton();
        if (selector.isSelected()) {
            // The colour is taken from a snapshot of the canvas at the clicked pixel, so it is the
            // drawn colour with any trace or shape on top.
            Color color = canvas.snapshot(null, null).getPixelReader().getColor((int) event.getX(), (int) event.getY());
            worldographer.shapesToolbox.shapeColorPicker.getColorPicker().setValue(color);
            // Firing the selected button deselects it, and its action restores the cursor.
            selector.fire();
            return;
        }
        Terrain[][] t = mapData.getTerrain(viewLevel);
        int[] tile = tileAt(t, modelPt);
        if (tile != null) {
            Terrain terrain = t[tile[0]][tile[1]];
            StringBuilder sb = new StringBuilder("Tile " + tile[0] + "," + tile[1] + ": " + terrain.getTypeName());
            for (Map.Entry<String, Double> resource : terrain.getResources().entrySet())
                sb.append(String.format("  %s %.0f", resource.getKey(), resource.getValue()));
            worldographer.addStatus(sb.toString());
        }
    }

    /**
     * The column and row of the tile whose centre is nearest the model point, or null off the map.
     */
    private int[] tileAt(Terrain[][] t, Point2D modelPt) {
        // A first guess at the column and row from the tile spacing; the search then checks the 3
        // by 3 block around it.
        int col0 = (int) (modelPt.getX() / (mapData.getTileOrientation() == HexOrientation.COLUMNS ? 225 : 300));
        int row0 = (int) (modelPt.getY() / (mapData.getTileOrientation() == HexOrientation.ROWS ? 225 : 300));
        int[] best = null;
        // The limit 150 * 150 * 2 = 45000 is the squared distance from a square tile's centre to
        // its corner; a point farther than that from every centre in the block gives null. Because
        // the test uses <=, a tie goes to the tile checked later.
        double bestDistance = 150 * 150 * 2;
        for (int col = col0 - 1; col <= col0 + 1; col++) {
            for (int row = row0 - 1; row <= row0 + 1; row++) {
                // The row count is taken from column 0, as in recaclulateMapSize.
                if (col < 0 || row < 0 || col >= t.length || row >= t[0].length)
                    continue;
                Pair<Double, Double> pt = mapData.getModelPtFromTerrain(col, row);
                // The model point of a tile is its top-left corner, so adding 150 gives its
                // centre.
                double distance = new Point2D(pt.getKey() + 150, pt.getValue() + 150).distance(modelPt);
                if (distance * distance <= bestDistance) {
                    bestDistance = distance * distance;
                    best = new int[]{col, row};
                }
            }
        }
        return best;
    }
}
