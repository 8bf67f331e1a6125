package com.obvibex.ographer.task;

import com.obvibex.ographer.map.MapDataSetup;
import com.obvibex.ographer.ui.MapUI;
import com.obvibex.ographer.ui.Worldographer;

import javafx.concurrent.Task;

public class GenerateCityTask extends Task<Void> {
    public enum CITYGEN { ALL }

    public static int buildingFailsCoastRiver;
    public static int buildingFailsRoad;
    public static int buildingFailsOtherBuilding;

    public GenerateCityTask(MapDataSetup setup, Worldographer worldographer, CITYGEN what, MapUI mapUI) {
    }

    @Override
    protected Void call() {
        throw new UnsupportedOperationException("Map maker: start a new city or village map");
    }
}
