package com.obvibex.ographer.task;

import com.obvibex.ographer.ui.MapUI;
import com.obvibex.ographer.ui.Worldographer;
import com.obvibex.ographer.undo.UndoActionGroup;

import java.util.List;
import java.util.Random;

import javafx.concurrent.Task;

public class GenerateEmpiresTask extends Task<Void> {

    public GenerateEmpiresTask(boolean empires, boolean rivers, boolean roads, boolean coasts, boolean names,
                               Worldographer worldographer, MapUI mapUI,
                               Object unused8, UndoActionGroup undoActionGroup, String unused10,
                               boolean unused11, int riversNumber, String riversType,
                               int unused14, Object unused15, boolean unused16, List<String> notes,
                               int unused18, Random random,
                               int unused20, int unused21, boolean unused22, boolean unused23, boolean unused24, boolean unused25,
                               Object unused26, Object unused27, int unused28) {
    }

    @Override
    protected Void call() {
        throw new UnsupportedOperationException("Map maker: generate rivers");
    }
}
