package com.obvibex.ographer.generator.city;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CityDataGenerator {
    public static final SettlementData settlementData = new SettlementData();

    public static void parseSettings(InputStream in, boolean userData) {
        throw new UnsupportedOperationException("Map maker: start a new city or village map");
    }

    public static class SettlementData {
        public final List<Object> buildings = new ArrayList<>();
    }
}
