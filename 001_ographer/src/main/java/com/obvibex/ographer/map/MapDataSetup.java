package com.obvibex.ographer.map;

import com.obvibex.ographer.data.HexOrientation;
import com.obvibex.ographer.data.ViewLevel;
import com.obvibex.ographer.map.generator.CitySetup;

/**
 * What a new map is made from. The defaults give a blank world map.
 */
public class MapDataSetup {
    public ViewLevel viewLevel = ViewLevel.WORLD;
    public int columns = 50;
    public int rows = 40;
    public HexOrientation orientation = HexOrientation.COLUMNS;
    public String fillTerrain = "Blank";
    public double tileWidth = 46;
    public double tileHeight = 40;
    public CitySetup city;
}
