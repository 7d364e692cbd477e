/*
 * A 0.75 square hazard whose type becomes 23 when placed above height 2.
 */
package com.dalnora.johnnydash.level;

public class Spike extends Hazard {

	public Spike(float x, float y) {
		super(x, y, 0.75f, 0.75f, 22);
		if (y > 2){
			type = 23;
		}

		mode = 2;
	}
}
