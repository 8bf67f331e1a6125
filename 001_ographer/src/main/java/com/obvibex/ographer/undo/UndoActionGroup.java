package com.obvibex.ographer.undo;

import com.obvibex.ographer.data.MapObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The map objects one action added, so they can be taken back together.
 */
public class UndoActionGroup {
    private final List<MapObject> added = new ArrayList<>();

    public void add(MapObject mapObject) {
        added.add(mapObject);
    }

    public List<MapObject> getAdded() {
        return added;
    }
}
