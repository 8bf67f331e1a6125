/*
 * Builds two static lookup tables between "Classic/"-prefixed terrain names and current terrain
 * names. The forward map is filled first, and the reverse map is then derived from its entries.
 * Several classic names share one current name, for example "Classic/Mountain" and
 * "Classic/Mountains" both map to "Mountain Base". Many classic names map to the empty string. As
 * a result, the reverse map has fewer entries and gives only one classic name per current name.
 * Both tables are public HashMaps that callers can change.
 */
package com.obvibex.ographer.map.mapping;

import java.util.HashMap;
import java.util.Map;

public class ConvertTerrainMappings
{

	//Classic terrain names to current terrain names

	public static final Map<String, String> CONVERT_TERRAIN_MAPPINGS;
	/**
	 * Java runs static initializers in textual order. This block therefore fills the forward map
	 * before the block below reads it, and moving that block above this one would iterate a null
	 * field.
	 */
	static
	{
		// A HashMap keeps no insertion order, which affects the reverse map built below.
		CONVERT_TERRAIN_MAPPINGS = new HashMap<String, String>();
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Flat Beach", "");

		// Current names often reorder the words and add a density suffix, as here, where "Dead
		// Forest" becomes "Forest Dead Light".
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Flat Dead Forest", "Forest Dead Light");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Flat Dead Forest Wetlands", "");

		CONVERT_TERRAIN_MAPPINGS.put("Classic/Flat Desert Cactus", "Desert Cactus Light");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Flat Desert Cactus Heavy", "Desert Cactus Heavy");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Flat Desert Coastal", "");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Flat Desert Cold", "");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Flat Desert Dunes", "");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Flat Desert Rocky", "Desert Rocky");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Flat Desert Sandy", "Desert Sandy");

		CONVERT_TERRAIN_MAPPINGS.put("Classic/Flat Farmland", "Other Farmland");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Flat Farmland Cultivated", "Other Farmland Cultivated");

		CONVERT_TERRAIN_MAPPINGS.put("Classic/Flat Forest Deciduous", "Forest Deciduous Light");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Flat Forest Deciduous Heavy", "Forest Deciduous Heavy");

		CONVERT_TERRAIN_MAPPINGS.put("Classic/Flat Forest Evergreen", "Forest Evergreen Light");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Flat Forest Evergreen Heavy", "Forest Evergreen Heavy");

		CONVERT_TERRAIN_MAPPINGS.put("Classic/Flat Forest Mixed", "Forest Mixed Light");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Flat Forest Mixed Heavy", "Forest Mixed Heavy");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Flat Forest Wetlands", "");

		CONVERT_TERRAIN_MAPPINGS.put("Classic/Flat Grassland", "Other Grassland");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Flat Grassland Poor", "");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Flat Grazing Land", "");

		CONVERT_TERRAIN_MAPPINGS.put("Classic/Flat Forest Jungle", "Forest Jungle Light");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Flat Forest Jungle Heavy", "Forest Jungle Heavy");

		CONVERT_TERRAIN_MAPPINGS.put("Classic/Flat Marsh", "Swamp No Trees");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Flat Moor", "Swamp Moor");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Flat Moss", "");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Flat Mud", "");
		// The value is spelled "Savannah" although the key says "Savanna".
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Flat Savanna", "Other Savannah");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Flat Shrubland", "Other Shrubland");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Flat Snowfields", "Other Snowfield");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Flat Steppe", "");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Flat Swamp", "Swamp");
		// This shares "Swamp Moor" with "Classic/Flat Moor", so only one of the two survives in
		// the reverse map.
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Flat Wetlands Evergreen", "Swamp Moor");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Flat Wetlands Jungle", "Swamp Jungle");

		//Hills 
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Hills", "Hills");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Hills Dead Forest", "Hills Dead Forest");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Hills Forest Deciduous", "Hills Deciduous Forest");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Hills Forest Evergreen", "Hills Evergreen Forest");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Hills Forest Mixed", "Hills Forest Mixed");

		CONVERT_TERRAIN_MAPPINGS.put("Classic/Hills Grassy", "Hills Grassy");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Hills Forest Jungle", "Hills Jungle Forest");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Hills Shrubland", "Hills Shrubland");

		//Mountains
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Mountain", "Mountain Base");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Mountain Dead Forest", "Mountain Dead Forest");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Mountain Forest Deciduous", "Mountain Deciduous Forest");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Mountain Forest Evergreen", "Mountain Evergreen Forest");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Mountain Forest Mixed", "Mountain Mixed Forest");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Mountain Forest Jungle", "Mountain Jungle Forest");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Mountain Snowcapped", "Mountain Snowcapped");

		CONVERT_TERRAIN_MAPPINGS.put("Classic/Mountain Volcano", "Other Volcano");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Mountain Volcano Dormant", "Other Volcano Dormant");
		// The plural "Classic/Mountains" names repeat the singular ones and map to the same
		// current names.
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Mountains", "Mountain Base");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Mountains Dead Forest", "Mountain Dead Forest");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Mountains Forest Deciduous", "Mountain Deciduous Forest");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Mountains Forest Evergreen", "Mountain Evergreen Forest");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Mountains Forest Mixed", "Mountain Mixed Forest");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Mountains Glacier", "Other Glacier");

		CONVERT_TERRAIN_MAPPINGS.put("Classic/Mountains Forest Jungle", "Mountain Jungle Forest");
		// This maps to "Mountain Base" rather than "Mountain Snowcapped", so "Mountain Base" has
		// three classic sources.
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Mountains Snowcapped", "Mountain Base");

		//Other 
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Other Badlands", "Other Badlands");

		//Water 
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Water Ocean", "Water Ocean");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Water Ocean Deep", "Water Ocean Deep");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Water Kelp", "Water Kelp Forest Light");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Water Kelp Heavy", "Water Kelp Forest Heavy");
		CONVERT_TERRAIN_MAPPINGS.put("Classic/Water Sea", "Water Sea");

	}

	/**
	 * Maps a current name back to a classic name. get returns null for a name that is not a value
	 * of the forward map.
	 */
	public static final Map<String, String> CONVERT_TERRAIN_MAPPINGS_TO_CLASSIC;
	static {
		CONVERT_TERRAIN_MAPPINGS_TO_CLASSIC = new HashMap<>();

		//Reverse lookup; where several classic names share a value, the last one iterated wins
		for(String key : CONVERT_TERRAIN_MAPPINGS.keySet()){
			String val = CONVERT_TERRAIN_MAPPINGS.get(key);
			// put overwrites any earlier entry with the same key. Every shared value, including
			// the empty string, therefore keeps just one classic name, chosen by the HashMap's
			// iteration order.
			CONVERT_TERRAIN_MAPPINGS_TO_CLASSIC.put(val, key);
		}
	}
	
}
