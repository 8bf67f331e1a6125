package com.obvibex.ographer.ui.setup;

public class SetupCityScreen {
    public enum LAYOUTS { GRID }
}
