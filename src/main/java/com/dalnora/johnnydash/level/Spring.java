package com.dalnora.johnnydash.level;

import com.dalnora.johnnydash.geometry.Box;

public class Spring extends Hazard {

	public Spring(float x, int part) {
		// float x, float y, float w, float h
		super(x, 0.5f, 1, 1, 0);

		if (part == 2){
			type = 4;
			// Middle pieces get a 0.1 box at y -3, below the ground row, leaving contact to head
			// and end.
			bounds = new Box(x - 0.5f, -3, 0.1f, 0.1f);
		} else if (part == 1){
			type = 3;
			bounds = new Box(x - 0.5f, 0, 0.66f, 1.0f);
		} else {
			// else presume end
			type = 5;
			bounds = new Box(x - 0.1f, 0, 0.6f, 1.0f);
		}
	}

	/**
	 * @return true
	 */
	@Override
	public boolean isAlwaysDrawn(){
		return true;
	}
}
