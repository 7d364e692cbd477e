package com.dalnora.johnnydash.level;

public class Slope extends Hazard {

	/**
	 * @param part the part of the slope (1 head, 2 middle, otherwise tail)
	 */
	public Slope(float x, float y, int part) {
		// The type 0 passed here is always replaced below.
		super(x, y, 1.0f, 0.5f, 0);

		if (part == 1){
			type = 6;
		} else if (part == 2){
			type = 7;
		} else {
			type = 8;
		}
	}
}
