package com.obvibex.ographer.generator.city;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The settlement data the city generator places buildings from.
 */
public class CityDataGenerator {
    public static final SettlementData settlementData = new SettlementData();

    /**
     * Replaces the buildings with those of the stream, one a line as name;people one serves;size
     * in tiles. A line that cannot be read is reported on System.err and skipped; userData tells
     * whose file it came from (false: the shipped defaults).
     */
    public static void parseSettings(InputStream in, boolean userData) throws IOException {
        settlementData.buildings.clear();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        int lineNumber = 0;
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            lineNumber++;
            if (line.isBlank())
                continue;
            String[] parts = line.split(";");
            try {
                Building b = new Building(parts[0].trim(), Integer.parseInt(parts[1].trim()), Double.parseDouble(parts[2].trim()));
                // A building serving no one would be counted without end; one of no size cannot stand.
                if (parts.length != 3 || b.peopleServed() <= 0 || b.size() <= 0)
                    throw new IllegalArgumentException();
                settlementData.buildings.add(b);
            } catch (RuntimeException e) {
                System.err.println("Skipped line " + lineNumber + " of the " + (userData ? "user's" : "shipped")
                        + " settlement data (name;people served;size): " + line);
            }
        }
    }

    public static class SettlementData {
        public final List<Building> buildings = new ArrayList<>();
    }

    /**
     * A kind of building: one stands for every peopleServed people; size is its side in tiles.
     */
    public record Building(String name, int peopleServed, double size) {
        /**
         * Population / people served, rounded: a building appears once the population reaches
         * half the people one serves.
         */
        public int countFor(int population) {
            return (int) Math.round((double) population / peopleServed);
        }
    }
}
