package com.obvibex.ographer.model.mapobjects;

import com.obvibex.ographer.io.FileSaveLoad;
import com.obvibex.ographer.map.GenerateResources;
import com.obvibex.ographer.model.typesstyles.TerrainType;

import java.util.LinkedHashMap;
import java.util.Map;

import javafx.scene.paint.Color;

/**
 * The terrain of one tile: its type and the resources found there.
 */
public class Terrain {
    /**
     * The built-in terrain types, from terrain.txt, plus the user's terrain, by name. Both names
     * stand for the same map.
     */
    public static final Map<String, TerrainType> terrainTypes = new LinkedHashMap<>();
    public static final Map<String, TerrainType> DEFAULT_TERRAIN = terrainTypes;

    static {
        for (String[] row : FileSaveLoad.readDataFile("/com/obvibex/ographer/model/typesstyles/terrain.txt"))
            terrainTypes.put(row[0], new TerrainType(row[0], Color.web(row[1]), null));
    }

    private final String typeName;
    private final Map<String, Double> resources = new LinkedHashMap<>();

    /**
     * With generateResources the tile's resources are filled in for its type.
     */
    public Terrain(String typeName, boolean generateResources) {
        this.typeName = typeName;
        if (generateResources)
            GenerateResources.generateTerrainResources(this);
    }

    public String getTypeName() {
        return typeName;
    }

    public void setOneResource(String resource, double amount) {
        resources.put(resource, amount);
    }

    public Map<String, Double> getResources() {
        return resources;
    }
}
