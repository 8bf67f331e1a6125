package com.obvibex.ographer.ui;

import com.obvibex.ographer.model.mapobjects.Terrain;
import com.obvibex.ographer.undo.UndoRedoHandler;

import java.util.List;

/**
 * The changes made to the map shown in a MapUI.
 */
public class MapController {
    private final MapUI mapUI;
    private final UndoRedoHandler undoRedoHandler = new UndoRedoHandler();

    public MapController(MapUI mapUI) {
        this.mapUI = mapUI;
    }

    public UndoRedoHandler getUndoRedoHandler() {
        return undoRedoHandler;
    }

    public void convertUnderlay(boolean onlyBlanks, List<Terrain> terrains) {
        throw new UnsupportedOperationException("Map maker: turn the underlay image into terrain, and convert classic terrain names");
    }
}
