package com.obvibex.ographer.data;

/**
 * The map levels a map can hold, from the whole world down to a province, plus the levels of the
 * other map kinds.
 */
public enum ViewLevel {
    WORLD, CONTINENT, KINGDOM, PROVINCE, COSMIC, BATTLEMAT, SETTLEMENT
}
