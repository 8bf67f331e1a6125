package com.obvibex.ographer.data;

/**
 * STAND-IN for the licence key check. The key scheme is not part of these sources, so this
 * stand-in refuses every key: the program always runs in free mode. Nothing passes it.
 */
public class CheckUtils {

    public static boolean check2025Dates(String key) {
        return false;
    }
}
