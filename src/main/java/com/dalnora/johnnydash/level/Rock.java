/*
 * A plain 0.7 by 0.5 hazard box in mode 2, with no behaviour of its own.
 */
package com.dalnora.johnnydash.level;

public class Rock extends Hazard {

	public Rock(float x, float y) {
		super(x, y, 0.7f, 0.5f, 12);
		mode = 2;
	}
}
