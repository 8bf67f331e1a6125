/*
 * Groups city-generation settings as public, mutable fields with no methods, so callers fill and
 * read them directly. Object fields stay null and primitives stay false or 0.0 until assigned, so
 * readers must handle settings that were never set.
 */
package com.obvibex.ographer.map.generator;

import com.obvibex.ographer.model.typesstyles.TextureType;
import com.obvibex.ographer.ui.setup.SetupCityScreen;

import java.util.Map;

import javafx.scene.paint.Color;

public class CitySetup{
	public Integer population;
	public Integer deciduous;
	public Integer tropical;
	public Integer evergreen;
	
	//General variables
	public String bgType;
	public TextureType bgTexture;
	public boolean dontGenerate;
	
	public boolean hasCoast;
	public double coastStart;
	public double coastEnd;
	
	public boolean hasRiver;
	public double riverStart;
	public double riverEnd;
	
	public String roadtype;
	public TextureType roadtexture;
	public Color roadcolor;
	
	public Double windiness;
	public Boolean mainRoadsPerpendicular;
	/**
	 * The layout choice uses the LAYOUTS enum nested in SetupCityScreen.
	 */
	public SetupCityScreen.LAYOUTS streetLayout;
	public String mainRoad1Start;
	public String mainRoad2Start;
	public String mainRoad1End;
	public String mainRoad2End;
	
	public boolean dense;
	public Integer extraPushBack;
	public Integer skipChance;
	public Double streetDistance;
	public String buildingLabels;
	
	public Integer numStreets;
	public boolean hasWall;
	
	public Integer wallTowers;
	public Integer wallRadius;
	
	/**
	 * Both maps are keyed by String, and neither is created here, so each is null until a caller
	 * assigns one.
	 */
	public Map<String, Integer> buildingCounts;
	public Map<String, Boolean> buildingsOnRoads;
	
}
