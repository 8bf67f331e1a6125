package com.obvibex.ographer.io;

import java.io.InputStream;

/**
 * The data files the generators read, shipped with the program.
 */
public class LoadGeneratorData {

    /**
     * The medieval settlement data: one building a line, as name;people one serves;size in tiles.
     */
    public InputStream getCityMedieval() {
        return LoadGeneratorData.class.getResourceAsStream("city_medieval.txt");
    }
}
