/*
 * Builds a decorative prop from flat quads in one pale color, with an integer style choosing the
 * shapes. renderDetails emits the shapes as offsets from position in level units, while renderBase
 * emits shapes for some of the styles with every coordinate and size multiplied by 64. Only styles
 * 1, 4, 6 and 7 produce a base; any other style adds nothing in renderBase. Both methods only read
 * style and position, so they can be called in either order and any number of times.
 */
package com.dalnora.johnnydash.level;

import com.dalnora.johnnydash.geometry.Box;
import com.dalnora.johnnydash.geometry.Vec2;
import com.dalnora.johnnydash.game.RgbaColor;
import com.dalnora.johnnydash.game.ShapeBatch;

public class Decoration {
	int style;
	Vec2 position;
	Box bounds;
	
	public Decoration (int id, float x, float y) {
		style = id;
		position = new Vec2(x, y);
		// The box is built from x - 1.5 with a width of 3.0 and a height of 10.0 from y, so for a
		// prop at (4, 2) the arguments are (2.5, 2, 3, 10).
		bounds = new Box(x - 1.5f, y, 3.0f, 10.0f);
	}
	
	
	public void renderDetails(ShapeBatch batch) {
		// A new color is built on each call, and every quad of every style uses this same RGBA
		// value, so styles differ only in shape.
		RgbaColor color = new RgbaColor(195, 211, 218, 255);
		
		switch(style) {
		case 1:
			//Tubular Structure left
			batch.addColoredQuad(1, position.x, position.y+2.0f, 0.4f, 1.0f, color);
			batch.addColoredQuad(1, position.x +0.5f, position.y - 1.0f, 2.0f, 5.0f, color);
			batch.addColoredQuad(1, position.x, position.y - 1.0f, 1.0f, 4.5f, color);
			batch.addColoredQuad(1, position.x, position.y + 1.5f, 0.2f, 1.5f, color);
			batch.addColoredQuad(1, position.x, position.y + 2.3f, 0.4f, 0.4f, color);
			
			//Tubular Structure right
			batch.addColoredQuad(1, position.x + 1.0f, position.y - 1.0f, 1.0f, 4.5f, color);
			batch.addColoredQuad(1, position.x + 1.0f, position.y + 1.5f, 0.2f, 1.5f, color);
			batch.addColoredQuad(1, position.x + 1.0f, position.y + 2.3f, 0.4f, 0.4f, color);
			break;
		case 2:
			//Tubular Structure down
			batch.addColoredQuad(1, position.x, position.y, 1.0f, 6.0f, color);
			batch.addColoredQuad(1, position.x + 1.0f, position.y - 1.0f, 1.0f, 5.0f, color);
			batch.addRotatedQuad(1, position.x + 0.8f, position.y + 2.0f, 0.5f, 1.7f, 35.0f, color);
			break;
		case 3:
			//Tubular Structure up
			batch.addColoredQuad(1, position.x + 0.5f, position.y - 1.0f, 2.0f, 5.0f, color);
			batch.addColoredQuad(1, position.x + 0.5f, position.y + 1.5f, 0.2f, 0.8f, color);
			batch.addColoredQuad(1, position.x + 0.5f, position.y + 2.0f, 1.0f, 0.3f, color);
			break;
		case 4:
			// Structure
			batch.addColoredQuad(1, position.x + 0.5f, position.y - 1.0f, 2.0f, 5.0f, color);
			batch.addRotatedQuad(1, position.x + 0.5f, position.y + 1.5f, 1.5f, 1.5f, 45.0f, color);
			break;
		case 5:
			//Tubular Structure
			batch.addColoredQuad(1, position.x, position.y - 1.0f, 1.0f, 4.5f, color);
			batch.addColoredQuad(1, position.x, position.y + 1.5f, 0.2f, 1.5f, color);
			batch.addColoredQuad(1, position.x, position.y + 2.3f, 0.4f, 0.4f, color);
			
			batch.addColoredQuad(1, position.x + 1.0f, position.y - 1.0f, 1.0f, 4.5f, color);
			batch.addColoredQuad(1, position.x + 1.0f, position.y + 1.5f, 0.2f, 1.5f, color);
			batch.addColoredQuad(1, position.x + 1.0f, position.y + 2.3f, 0.4f, 0.4f, color);
			break;
		case 6:
			// Broken Tree
			batch.addColoredQuad(1, position.x, position.y - 2.5f, 1.0f, 3.5f, color);
			batch.addColoredQuad(1, position.x + 1.0f, position.y - 2.0f, 1.0f, 4.0f, color);
			break;
		case 7:
			// Electric Bars
			batch.addColoredQuad(1, position.x - 0.3f, position.y - 1.5f, 0.3f, 5.5f, color);
			batch.addColoredQuad(1, position.x + 1.3f, position.y - 1.5f, 0.3f, 5.5f, color);
			batch.addColoredQuad(1, position.x + 0.5f, position.y + 1.5f, 2.0f, 0.5f, color);
			break;
		case 8:
			// Structure
			batch.addColoredQuad(1, position.x + 0.5f, position.y - 1.0f, 2.0f, 5.0f, color);
			batch.addColoredQuad(1, position.x + 0.5f, position.y + 1.7f, 1.5f, 0.5f, color);
			batch.addColoredQuad(1, position.x + 0.5f, position.y + 2.2f, 1.0f, 0.5f, color);
			batch.addColoredQuad(1, position.x + 0.5f, position.y + 2.7f, 0.5f, 0.5f, color);
			break;
		// Style 9 is a single 1 x 7 column half a unit right of position, with a 0.4 square turned
		// 45 placed four units above position.
		case 9:
			batch.addColoredQuad(1, position.x + 0.5f, position.y, 1.0f, 7.0f, color);
			batch.addRotatedQuad(1, position.x+0.5f, position.y+4.0f, 0.4f, 0.4f, 45.0f, color);
			break;
		case 10:
			// Nothing is drawn for this style.
			break;
		// Reached by any style outside 1 to 10, including 0 and negative values, so an unknown
		// style still draws two columns rather than nothing.
		default:
			//Tubular Structure center
			batch.addColoredQuad(1, position.x, position.y, 1.0f, 6.0f, color);
			batch.addColoredQuad(1, position.x + 1.0f, position.y - 0.5f, 1.0f, 5.5f, color);
			break;
		}
	}
	
	public void renderBase(ShapeBatch batch) {
		// Uses the same color as renderDetails, and each base is the detail shapes of the same
		// style scaled up, not new geometry.
		RgbaColor color = new RgbaColor(195, 211, 218, 255);
		
		switch(style) {
		case 1:
			//Tubular Structure left
			batch.addColoredQuad(1, 64.0f * position.x, 64.0f * (position.y + 2.0f), 0.4f * 64.0f, 1.0f * 64.0f, color);
			batch.addColoredQuad(1, 64.0f * (position.x + 0.5f), 64.0f * (position.y - 1.0f), 2.0f * 64.0f, 5.0f * 64.0f, color);
			batch.addColoredQuad(1, 64.0f * position.x, 64.0f * (position.y - 1.0f), 1.0f * 64.0f, 4.5f * 64.0f, color);
			batch.addColoredQuad(1, 64.0f * position.x, 64.0f * (position.y + 1.5f), 0.2f * 64.0f, 1.5f * 64.0f, color);
			batch.addColoredQuad(1, 64.0f * position.x, 64.0f * (position.y + 2.3f), 0.4f * 64.0f, 0.4f * 64.0f, color);
			
			//Tubular Structure right
			batch.addColoredQuad(1, 64.0f * (position.x + 1.0f), 64.0f * (position.y - 1.0f), 1.0f * 64.0f, 4.5f * 64.0f, color);
			batch.addColoredQuad(1, 64.0f * (position.x + 1.0f), 64.0f * (position.y + 1.5f), 0.2f * 64.0f, 1.5f * 64.0f, color);
			batch.addColoredQuad(1, 64.0f * (position.x + 1.0f), 64.0f * (position.y + 2.3f), 0.4f * 64.0f, 0.4f * 64.0f, color);
			break;
		case 4:
			batch.addColoredQuad(1, 64.0f * (position.x + 0.5f), 64.0f * (position.y - 1.0f), 2.0f * 64.0f, 5.0f * 64.0f, color);
			// Here the scale is applied after the offset, (position + 0.5) * 64, which gives the
			// same result as the 64 * (position + 0.5) form used above.
			batch.addRotatedQuad(1, (position.x+0.5f) * 64.0f, (position.y+1.5f) * 64.0f, 1.5f * 64.0f, 1.5f * 64.0f, 45.0f, color);
			break;
		case 6:
			// Broken Tree
			batch.addColoredQuad(1, 64.0f * position.x, 64.0f * (position.y - 2.5f), 1.0f * 64.0f, 3.5f * 64.0f, color);
			batch.addColoredQuad(1, 64.0f * (position.x + 1.0f), 64.0f * (position.y - 2.0f), 1.0f * 64.0f, 4.0f * 64.0f, color);
			break;
		case 7:
			// Electric Bars
			batch.addColoredQuad(1, 64.0f * (position.x - 0.3f), 64.0f * (position.y - 1.5f), 0.3f * 64.0f, 5.5f * 64.0f, color);
			batch.addColoredQuad(1, 64.0f * (position.x + 1.3f), 64.0f * (position.y - 1.5f), 0.3f * 64.0f, 5.5f * 64.0f, color);
			batch.addColoredQuad(1, 64.0f * (position.x + 0.5f), 64.0f * (position.y + 1.5f), 2.0f * 64.0f, 0.5f * 64.0f, color);
			break;
		default:
			// Other styles have no base
			break;
		}
	}
}
