/*
 * Fills a Terrain with random amounts of seven named resources, chosen by searching its
 * lower-cased type name for terrain keywords in a fixed order. Only the first branch whose
 * keywords are found runs, and every branch sets all seven resources. Each value is either a fixed
 * 0.0 or Math.random() times a span plus an optional floor, giving a range such as [20, 40). A
 * name that matches no keyword leaves the terrain's resources as they were.
 */
package com.obvibex.ographer.map;

import com.obvibex.ographer.model.mapobjects.Terrain;

public class GenerateResources {
	/**
	 * getTypeName() is lower-cased again for each test, so matching ignores case. One name can
	 * contain several keywords, and the branch order alone decides which values it gets.
	 */
	public static void generateTerrainResources(Terrain t)
	{
		//Order matters: combined types are checked before their single parts
		if(t.getTypeName().toLowerCase().contains("mountain") && 
				t.getTypeName().toLowerCase().contains("forest"))
		{
			// Math.random() returns a value in [0, 1), so a span of 20 plus a floor of 20 gives
			// [20, 40); a draw of 0.25 yields 0.25 * 20 + 20 = 25.
			t.setOneResource("Animals", Math.random() * 20 + 20);
			t.setOneResource("Brick", Math.random() * 10);
			t.setOneResource("Crops", Math.random() * 10);
			t.setOneResource("Gems", Math.random() * 10);
			t.setOneResource("Lumber", Math.random() * 20 + 20);
			t.setOneResource("Metals", Math.random() * 20 + 10);
			t.setOneResource("Rock", Math.random() * 20 + 20);
		}		
		else if(t.getTypeName().toLowerCase().contains("hills") && 
				t.getTypeName().toLowerCase().contains("forest"))
		{
			// This branch is reached only when the name has no "mountain". A name like "Hills
			// Forest Mixed" lands here, while one that holds "mountain", "hills" and "forest"
			// takes the branch above.
			t.setOneResource("Animals", Math.random() * 30 + 20);
			t.setOneResource("Brick", Math.random() * 10 + 10);
			t.setOneResource("Crops", Math.random() * 10 + 10);
			t.setOneResource("Gems", 0.0);
			t.setOneResource("Lumber", Math.random() * 30 + 20);
			t.setOneResource("Metals", Math.random() * 10);
			t.setOneResource("Rock", Math.random() * 10 + 10);
		}
		else if(t.getTypeName().toLowerCase().contains("farmland"))
		{
			// Farmland gets the widest Animals and Crops ranges of the flat types, [30, 60) each.
			t.setOneResource("Animals", Math.random() * 30 + 30);
			t.setOneResource("Brick", Math.random() * 10);
			t.setOneResource("Crops", Math.random() * 30 + 30);
			t.setOneResource("Gems", 0.0);
			t.setOneResource("Lumber", Math.random() * 10);
			t.setOneResource("Metals", Math.random() * 10);
			t.setOneResource("Rock", Math.random() * 10);
			
		}
		else if(t.getTypeName().toLowerCase().contains("grassland") ||
				t.getTypeName().toLowerCase().contains("savanna"))
		{
			// "savanna" is a prefix of "savannah", so the converted name "Other Savannah" matches
			// this branch.
			t.setOneResource("Animals", Math.random() * 20 + 20);
			t.setOneResource("Brick", Math.random() * 10);
			t.setOneResource("Crops", Math.random() * 20 + 20);
			t.setOneResource("Gems", 0.0);
			t.setOneResource("Lumber", Math.random() * 10);
			t.setOneResource("Metals", Math.random() * 10);
			t.setOneResource("Rock", Math.random() * 10);
			
		}
		else if(t.getTypeName().toLowerCase().contains("grass"))
		{
			// This catches any "grass" name that is not "grassland", for example "Hills Grassy".
			// That name is tested here before the plain "hills" branch below, and its values equal
			// the grassland branch's.
			t.setOneResource("Animals", Math.random() * 20 + 20);
			t.setOneResource("Brick", Math.random() * 10);
			t.setOneResource("Crops", Math.random() * 20 + 20);
			t.setOneResource("Gems", 0.0);
			t.setOneResource("Lumber", Math.random() * 10);
			t.setOneResource("Metals", Math.random() * 10);
			t.setOneResource("Rock", Math.random() * 10);
		}
		else if(t.getTypeName().toLowerCase().contains("dead forest"))
		{
			// This test must come before the plain "forest" test. Otherwise that test would take
			// these names and give them Animals and Lumber in [30, 60) instead of [0, 10).
			t.setOneResource("Animals", Math.random() * 10);
			t.setOneResource("Brick", Math.random() * 10);
			t.setOneResource("Crops", Math.random() * 10);
			t.setOneResource("Gems", 0.0);
			t.setOneResource("Lumber", Math.random() * 10);
			t.setOneResource("Metals", Math.random() * 10);
			t.setOneResource("Rock", Math.random() * 10);
		}
		else if(t.getTypeName().toLowerCase().contains("forest"))
		{
			t.setOneResource("Animals", Math.random() * 30 + 30);
			t.setOneResource("Brick", Math.random() * 10);
			t.setOneResource("Crops", Math.random() * 10);
			t.setOneResource("Gems", 0.0);
			t.setOneResource("Lumber", Math.random() * 30 + 30);
			t.setOneResource("Metals", Math.random() * 10);
			t.setOneResource("Rock", Math.random() * 10);
			
		}		
		//Tropic
		else if(t.getTypeName().toLowerCase().contains("jungle"))
		{
			// Names that also contain "forest" were taken above, so names such as "Swamp Jungle"
			// reach this branch. Because this test comes first, they get jungle values, not swamp
			// values.
			t.setOneResource("Animals", Math.random() * 35 + 35);
			t.setOneResource("Brick", Math.random() * 10);
			t.setOneResource("Crops", Math.random() * 10);
			t.setOneResource("Gems", Math.random() * 10);
			t.setOneResource("Lumber", Math.random() * 30 + 30);
			t.setOneResource("Metals", Math.random() * 10);
			t.setOneResource("Rock", Math.random() * 10);
		}
		else if(t.getTypeName().toLowerCase().contains("hills"))
		{
			// Names such as "Hills Shrubland" arrive here, since they have no "forest" or "grass".
			t.setOneResource("Animals", Math.random() * 10 + 10);
			t.setOneResource("Brick", Math.random() * 10 + 10);
			t.setOneResource("Crops", Math.random() * 10);
			t.setOneResource("Gems", Math.random() * 10);
			t.setOneResource("Lumber", Math.random() * 10);
			t.setOneResource("Metals", Math.random() * 10  + 10);
			t.setOneResource("Rock", Math.random() * 10 + 10);
		}
		else if(t.getTypeName().toLowerCase().contains("swamp"))
		{
			// For swamps such as "Swamp Moor", Metals and Rock are fixed at 0.0.
			t.setOneResource("Animals", Math.random() * 35 + 35);
			t.setOneResource("Brick", Math.random() * 10);
			t.setOneResource("Crops", Math.random() * 10);
			t.setOneResource("Gems", 0.0);
			t.setOneResource("Lumber", Math.random() * 30 + 30);
			t.setOneResource("Metals", 0.0);
			t.setOneResource("Rock", 0.0);
		}
		else if(t.getTypeName().toLowerCase().contains("mountain"))
		{
			// "Mountain Base" and "Mountain Snowcapped" land here, with Metals and Rock both in
			// [30, 60).
			t.setOneResource("Animals", Math.random() * 10);
			t.setOneResource("Brick", Math.random() * 10 + 10);
			t.setOneResource("Crops", Math.random() * 10);
			t.setOneResource("Gems", Math.random() * 10);
			t.setOneResource("Lumber", Math.random() * 10);
			t.setOneResource("Metals", Math.random() * 30 + 30);
			t.setOneResource("Rock", Math.random() * 30 + 30);
		}
		else if(t.getTypeName().toLowerCase().contains("desert"))
		{
			t.setOneResource("Animals", Math.random() * 10);
			t.setOneResource("Brick", Math.random() * 20);
			t.setOneResource("Crops", 0.0);
			t.setOneResource("Gems", 0.0);
			t.setOneResource("Lumber", Math.random() * 10);
			t.setOneResource("Metals", Math.random() * 10);
			t.setOneResource("Rock", Math.random() * 10);
		}
		else if(t.getTypeName().toLowerCase().contains("badlands"))
		{
			t.setOneResource("Animals", Math.random() * 10);
			t.setOneResource("Brick", Math.random() * 30 + 30);
			t.setOneResource("Crops", 0.0);
			t.setOneResource("Gems", Math.random() * 10);
			t.setOneResource("Lumber", Math.random() * 10);
			t.setOneResource("Metals", Math.random() * 10 + 10);
			t.setOneResource("Rock", Math.random() * 10 + 10);
		}
		else if(t.getTypeName().toLowerCase().contains("water"))
		{
			// Only Animals is drawn at random; the other six resources are set to exactly 0.0.
			t.setOneResource("Animals", Math.random() * 30 + 30);
			t.setOneResource("Brick", 0.0);
			t.setOneResource("Crops", 0.0);
			t.setOneResource("Gems", 0.0);
			t.setOneResource("Lumber", 0.0);
			t.setOneResource("Metals", 0.0);
			t.setOneResource("Rock", 0.0);
		}
	}
}
