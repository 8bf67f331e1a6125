package com.obvibex.ographer.undo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the action groups in the order they were pushed.
 */
public class UndoRedoHandler {
    private final List<UndoActionGroup> undoGroups = new ArrayList<>();

    public void push(UndoActionGroup group) {
        undoGroups.add(group);
    }
}
