package com.obvibex.ographer.data;

/**
 * COLUMNS: the columns line up and every other column is shifted half a tile down. ROWS: the rows
 * line up and every other row is shifted half a tile right. SQUARE: square tiles.
 */
public enum HexOrientation {
    COLUMNS, ROWS, SQUARE
}
