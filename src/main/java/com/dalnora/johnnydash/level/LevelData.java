package com.dalnora.johnnydash.level;

import com.dalnora.johnnydash.game.HazardGrid;
import com.dalnora.johnnydash.geometry.Vec2;

import java.util.List;

public class LevelData {

	/**
	 * decorations holds Decoration, scenery holds Scenery and sprites holds Hazard.
	 */
	protected List decorations, scenery, sprites;

	protected HazardGrid world;

	protected Stage endPoint, startPoint;

	protected Vec2 checkpoint;

	protected LevelData() {
	}
}
