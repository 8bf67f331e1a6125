/*
 * Checks where MapData puts a tile's model point on a 4 x 4 map in each grid orientation, pairing
 * an odd and an even column or row so the half-tile shift of odd ones shows.
 */
package com.obvibex.ographer.map;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.obvibex.ographer.data.HexOrientation;

import javafx.util.Pair;

import org.junit.jupiter.api.Test;

class MapDataTest {

    @Test
    void modelPointOfATileFollowsTheOrientation() {
        // Odd column 3 sits 150 lower than its row alone gives, 750 against 600 for even column 2.
        assertEquals(new Pair<>(675.0, 750.0), modelPt(HexOrientation.COLUMNS, 3, 2));
        assertEquals(new Pair<>(450.0, 600.0), modelPt(HexOrientation.COLUMNS, 2, 2));
        assertEquals(new Pair<>(1050.0, 675.0), modelPt(HexOrientation.ROWS, 3, 3));
        assertEquals(new Pair<>(900.0, 450.0), modelPt(HexOrientation.ROWS, 3, 2));
        assertEquals(new Pair<>(900.0, 600.0), modelPt(HexOrientation.SQUARE, 3, 2));
    }

    private static Pair<Double, Double> modelPt(HexOrientation orientation, int col, int row) {
        MapDataSetup setup = new MapDataSetup();
        setup.orientation = orientation;
        setup.columns = 4;
        setup.rows = 4;
        return new MapData(setup).getModelPtFromTerrain(col, row);
    }
}
