package com.obvibex.ographer.task;

import com.obvibex.ographer.data.MapLayer;
import com.obvibex.ographer.data.MapObject;
import com.obvibex.ographer.data.ViewLevel;
import com.obvibex.ographer.generator.city.CityDataGenerator;
import com.obvibex.ographer.generator.city.CityDataGenerator.Building;
import com.obvibex.ographer.map.MapData;
import com.obvibex.ographer.map.MapDataSetup;
import com.obvibex.ographer.map.generator.CitySetup;
import com.obvibex.ographer.model.mapobjects.Feature;
import com.obvibex.ographer.model.mapobjects.MapShape;
import com.obvibex.ographer.model.mapobjects.Terrain;
import com.obvibex.ographer.ui.MapUI;
import com.obvibex.ographer.ui.Worldographer;
import com.obvibex.ographer.ui.setup.SetupCityScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.geometry.Point2D;
import javafx.scene.paint.Color;
import javafx.scene.shape.Polygon;
import javafx.scene.shape.Polyline;

/**
 * Generates a settlement on a new settlement map, whose fill is already the background terrain:
 * a coast strip along the bottom edge and a river from the top edge down where asked, streets by
 * the layout, buildings for the population along the streets, and trees. All is built on the
 * task's thread and handed to the map on the FX thread at the end, so a drawing never meets a
 * list being filled, and a cancelled run leaves the map empty.
 */
public class GenerateCityTask extends Task<Void> {
    public enum CITYGEN { ALL }

    /**
     * Spots refused to a building, counted by the first reason found: it would stand on coast or
     * river, on a road, or on another building. Reset at each run.
     */
    public static int buildingFailsCoastRiver;
    public static int buildingFailsRoad;
    public static int buildingFailsOtherBuilding;

    private static final double TILE = 300;
    /**
     * Widths in tiles, as MapShape strokes are.
     */
    private static final double ROAD_WIDTH = 0.5;
    private static final double RIVER_WIDTH = 1.5;
    /**
     * Rows of buildings behind one another on each side of a street.
     */
    private static final int ROWS = 3;
    private static final Color WATER = Color.web("#3f7cc4");
    private static final Color ROAD = Color.web("#9a7b55");
    private static final Color ROOF = Color.web("#a0522d");
    private static final Color WALL = Color.web("#3b2a1a");
    private static final String[] TREES = {"Battlemat Tree Deciduous", "Battlemat Tree Evergreen", "Battlemat Tree Tropical"};

    private final CitySetup city;
    private final Worldographer worldographer;
    private final MapData mapData;
    private final ViewLevel level;
    private final Terrain[][] terrain;
    private final Random random = new Random();

    /**
     * Ground taken, as convex quads x0,y0..x3,y3 in model coordinates.
     */
    private final List<double[]> water = new ArrayList<>();
    private final List<double[]> roads = new ArrayList<>();
    private final List<double[]> buildings = new ArrayList<>();
    private final List<MapObject> objects = new ArrayList<>();
    private double width;
    private double height;
    private double coastLeftY;
    private double coastRightY;

    public GenerateCityTask(MapDataSetup setup, Worldographer worldographer, CITYGEN what, MapUI mapUI) {
        this.city = setup.city;
        this.worldographer = worldographer;
        this.mapData = mapUI.getMapData();
        this.level = setup.viewLevel;
        this.terrain = mapData.getTerrain(level);
    }

    /**
     * The cancel button stops the run while it goes.
     */
    @Override
    protected void scheduled() {
        worldographer.getCancelButton().setOnAction(event -> cancel());
        worldographer.getCancelButton().setDisable(false);
    }

    @Override
    protected void cancelled() {
        worldographer.getCancelButton().setDisable(true);
        worldographer.addStatus("City/town generation cancelled.");
    }

    @Override
    protected void failed() {
        worldographer.getCancelButton().setDisable(true);
        worldographer.addStatus("City/town generation failed: " + getException());
    }

    @Override
    protected Void call() {
        buildingFailsCoastRiver = 0;
        buildingFailsRoad = 0;
        buildingFailsOtherBuilding = 0;
        width = terrain.length * TILE;
        height = terrain[0].length * TILE;
        MapLayer shapes = mapData.getMapLayer("Shapes");

        coastLeftY = coastRightY = height;
        if (city.hasRiver) {
            // From the top edge to the bottom in four bends, each at most an eighth of the width
            // aside, kept off the side edges.
            double[] river = new double[10];
            for (int i = 0; i < 5; i++) {
                river[2 * i] = i == 0 ? width * (0.3 + 0.4 * random.nextDouble())
                        : Math.max(width * 0.1, Math.min(width * 0.9, river[2 * i - 2] + width * (random.nextDouble() - 0.5) / 4));
                river[2 * i + 1] = height * i / 4;
            }
            addLine(river, WATER, RIVER_WIDTH, shapes, water);
        }
        if (city.hasCoast) {
            // The sea takes an eighth to a quarter of the height, its edge slanting between the ends.
            coastLeftY = height * (0.75 + 0.125 * random.nextDouble());
            coastRightY = height * (0.75 + 0.125 * random.nextDouble());
            double[] coast = {0, coastLeftY, width, coastRightY, width, height, 0, height};
            Polygon polygon = new Polygon(coast);
            polygon.setFill(WATER);
            objects.add(new MapShape(polygon, shapes));
            water.add(coast);
        }

        status("Laying " + city.numStreets + " streets, " + city.streetLayout + ".");
        List<Slot> slots = new ArrayList<>();
        for (double[] street : streets())
            slots.addAll(addLine(street, city.roadcolor != null ? city.roadcolor : ROAD, ROAD_WIDTH, shapes, roads));
        slots.sort(Comparator.comparingDouble(Slot::key));

        List<Building> toPlace = new ArrayList<>();
        for (Building b : CityDataGenerator.settlementData.buildings)
            for (int i = b.countFor(city.population); i > 0; i--)
                toPlace.add(b);
        // The large ones first, so they take the spots nearest the middle; alike ones in any order.
        Collections.shuffle(toPlace, random);
        toPlace.sort(Comparator.comparingDouble(Building::size).reversed());
        status("Placing " + toPlace.size() + " buildings for " + city.population + " people.");
        int placed = 0;
        int next = 0;
        double size = 0;
        for (Building b : toPlace) {
            // Buildings of one size try the free spots in turn, each refused spot once; a smaller
            // size starts over, as a spot too small for a larger one may hold it.
            if (b.size() != size) {
                size = b.size();
                next = 0;
            }
            while (next < slots.size()) {
                if (isCancelled())
                    return null;
                Slot s = slots.get(next);
                double half = size * TILE / 2;
                double[] quad = quad(s.x + s.nx * (s.offset + half), s.y + s.ny * (s.offset + half), s.ux, s.uy, half, half);
                if (onMap(quad)) {
                    if (overlapsAny(quad, water)) {
                        buildingFailsCoastRiver++;
                    } else if (overlapsAny(quad, roads)) {
                        buildingFailsRoad++;
                    } else if (overlapsAny(quad, buildings)) {
                        buildingFailsOtherBuilding++;
                    } else {
                        slots.remove(next);
                        Polygon polygon = new Polygon(quad);
                        polygon.setFill(ROOF);
                        polygon.setStroke(WALL);
                        polygon.setStrokeWidth(0.04);
                        objects.add(new MapShape(polygon, shapes));
                        buildings.add(quad);
                        placed++;
                        break;
                    }
                }
                next++;
            }
        }
        status("Placed " + placed + " of " + toPlace.size() + " buildings.");

        MapLayer vegetation = mapData.getMapLayer("Vegetation");
        int[] treeCounts = {nonNull(city.deciduous), nonNull(city.evergreen), nonNull(city.tropical)};
        int planted = 0;
        for (int type = 0; type < TREES.length; type++) {
            for (int i = 0; i < treeCounts[type]; i++) {
                // A few tries each for open ground; a tree with none is left out.
                for (int attempt = 0; attempt < 20; attempt++) {
                    if (isCancelled())
                        return null;
                    double x = TILE * 0.3 + random.nextDouble() * (width - TILE * 0.6);
                    double y = TILE * 0.3 + random.nextDouble() * (height - TILE * 0.6);
                    double[] quad = quad(x, y, 1, 0, TILE * 0.3, TILE * 0.3);
                    if (!overlapsAny(quad, water) && !overlapsAny(quad, roads) && !overlapsAny(quad, buildings)) {
                        objects.add(new Feature(TREES[type], new Point2D(x, y), vegetation));
                        planted++;
                        break;
                    }
                }
            }
        }
        status("Planted " + planted + " trees.");

        Platform.runLater(() -> {
            if (!isCancelled())
                mapData.getObjects(level).addAll(objects);
        });
        return null;
    }

    /**
     * The streets as polylines: GRID, half across and half down, evenly spaced over the land;
     * RADIAL, from the middle of the land to the edges at even angles, with a ring road. A
     * street stops at the coast.
     */
    private List<double[]> streets() {
        List<double[]> streets = new ArrayList<>();
        double land = Math.min(coastLeftY, coastRightY);
        int n = city.numStreets;
        if (city.streetLayout == SetupCityScreen.LAYOUTS.RADIAL) {
            double cx = width / 2;
            double cy = land / 2;
            double turn = random.nextDouble() * 2 * Math.PI;
            for (int i = 0; i < n; i++) {
                double a = turn + 2 * Math.PI * i / n;
                double dx = Math.cos(a);
                double dy = Math.sin(a);
                // As far as the nearest edge the direction meets.
                double t = Math.min(dx > 0 ? (width - cx) / dx : dx < 0 ? -cx / dx : Double.MAX_VALUE,
                        dy > 0 ? (height - cy) / dy : dy < 0 ? -cy / dy : Double.MAX_VALUE);
                streets.add(toCoast(cx, cy, cx + dx * t, cy + dy * t));
            }
            double r = Math.min(width, land) / 4;
            double[] ring = new double[50];
            for (int i = 0; i < 25; i++) {
                ring[2 * i] = cx + r * Math.cos(2 * Math.PI * i / 24);
                ring[2 * i + 1] = cy + r * Math.sin(2 * Math.PI * i / 24);
            }
            streets.add(ring);
        } else {
            int across = (n + 1) / 2;
            int down = n / 2;
            for (int i = 1; i <= across; i++)
                streets.add(new double[]{0, land * i / (across + 1), width, land * i / (across + 1)});
            for (int i = 1; i <= down; i++)
                streets.add(toCoast(width * i / (down + 1), 0, width * i / (down + 1), height));
        }
        return streets;
    }

    /**
     * The street from x1,y1 on land to x2,y2, ending where it meets the coast.
     */
    private double[] toCoast(double x1, double y1, double x2, double y2) {
        double land = 0;
        double sea = 1;
        if (y2 <= coastY(x2))
            land = 1;
        for (int i = 0; i < 30 && land < 1; i++) {
            double t = (land + sea) / 2;
            if (y1 + (y2 - y1) * t < coastY(x1 + (x2 - x1) * t))
                land = t;
            else
                sea = t;
        }
        return new double[]{x1, y1, x1 + (x2 - x1) * land, y1 + (y2 - y1) * land};
    }

    private double coastY(double x) {
        return coastLeftY + (coastRightY - coastLeftY) * x / width;
    }

    /**
     * Adds the line as a shape and its ground to taken; returns the spots for buildings along
     * both sides of it, a tile apart, in rows behind one another.
     */
    private List<Slot> addLine(double[] points, Color color, double lineWidth, MapLayer layer, List<double[]> taken) {
        Polyline polyline = new Polyline(points);
        polyline.setStroke(color);
        polyline.setStrokeWidth(lineWidth);
        objects.add(new MapShape(polyline, layer));
        List<Slot> slots = new ArrayList<>();
        double half = lineWidth * TILE / 2;
        for (int i = 0; i + 3 < points.length; i += 2) {
            double length = Math.hypot(points[i + 2] - points[i], points[i + 3] - points[i + 1]);
            if (length == 0)
                continue;
            double ux = (points[i + 2] - points[i]) / length;
            double uy = (points[i + 3] - points[i + 1]) / length;
            taken.add(quad((points[i] + points[i + 2]) / 2, (points[i + 1] + points[i + 3]) / 2, ux, uy, length / 2 + half, half));
            for (int side = -1; side <= 1; side += 2) {
                for (int row = 0; row < ROWS; row++) {
                    double offset = half + TILE * (0.1 + row);
                    for (double t = TILE / 2; t < length; t += TILE) {
                        double x = points[i] + ux * t;
                        double y = points[i + 1] + uy * t;
                        // Nearest the middle of the land first, a little shuffled.
                        double key = Math.hypot(x - uy * side * offset - width / 2, y + ux * side * offset - Math.min(coastLeftY, coastRightY) / 2)
                                + random.nextDouble() * TILE;
                        slots.add(new Slot(x, y, ux, uy, -uy * side, ux * side, offset, key));
                    }
                }
            }
        }
        return slots;
    }

    /**
     * A spot on a street: where along it, its direction, the side facing away from it, and how
     * far from its middle a building's front stands.
     */
    private record Slot(double x, double y, double ux, double uy, double nx, double ny, double offset, double key) {
    }

    /**
     * The rectangle centred at x,y with half sides halfU along ux,uy and halfN across it.
     */
    private static double[] quad(double x, double y, double ux, double uy, double halfU, double halfN) {
        return new double[]{
                x - ux * halfU + uy * halfN, y - uy * halfU - ux * halfN,
                x + ux * halfU + uy * halfN, y + uy * halfU - ux * halfN,
                x + ux * halfU - uy * halfN, y + uy * halfU + ux * halfN,
                x - ux * halfU - uy * halfN, y - uy * halfU + ux * halfN};
    }

    private boolean onMap(double[] quad) {
        for (int i = 0; i < 8; i += 2)
            if (quad[i] < 0 || quad[i] > width || quad[i + 1] < 0 || quad[i + 1] > height)
                return false;
        return true;
    }

    private static boolean overlapsAny(double[] quad, List<double[]> others) {
        for (double[] other : others)
            if (!separated(quad, other) && !separated(other, quad))
                return true;
        return false;
    }

    /**
     * Whether an edge of a parts the convex quads a and b; quads that only touch are parted.
     */
    private static boolean separated(double[] a, double[] b) {
        for (int i = 0; i < 8; i += 2) {
            double nx = a[(i + 3) % 8] - a[i + 1];
            double ny = a[i] - a[(i + 2) % 8];
            double length = Math.hypot(nx, ny);
            double minA = Double.MAX_VALUE, maxA = -Double.MAX_VALUE, minB = Double.MAX_VALUE, maxB = -Double.MAX_VALUE;
            for (int j = 0; j < 8; j += 2) {
                double pa = (a[j] * nx + a[j + 1] * ny) / length;
                double pb = (b[j] * nx + b[j + 1] * ny) / length;
                minA = Math.min(minA, pa);
                maxA = Math.max(maxA, pa);
                minB = Math.min(minB, pb);
                maxB = Math.max(maxB, pb);
            }
            if (maxA <= minB + 1 || maxB <= minA + 1)
                return true;
        }
        return false;
    }

    private static int nonNull(Integer count) {
        return count == null ? 0 : count;
    }

    private void status(String text) {
        Platform.runLater(() -> worldographer.addStatus(text));
    }
}
