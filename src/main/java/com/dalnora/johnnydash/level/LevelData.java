package com.dalnora.johnnydash.level;

import com.dalnora.johnnydash.game.HazardGrid;
import com.dalnora.johnnydash.geometry.Vec2;

import java.util.List;

public class LevelData {

	/**
	 * platforms holds Decoration, hazards holds Scenery and sprites holds Hazard.
	 */
	protected List platforms, hazards, sprites;

	protected HazardGrid world;

	protected Stage endPoint, startPoint;

	protected Vec2 checkpoint;

	protected LevelData() {
	}
}
