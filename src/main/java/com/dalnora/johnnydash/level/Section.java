/*
 * Builds one randomly chosen strip of scenery and draws it. Parts and types are parallel lists:
 * every builder adds exactly one type code for each position, and draw pairs them by index. Part
 * positions are absolute, so whoever shifts the section must call moveBack or moveForward and also
 * move its position and bounds.
 */
package com.dalnora.johnnydash.level;

import com.dalnora.johnnydash.GameAssets;
import com.dalnora.johnnydash.geometry.Vec2;
import com.dalnora.johnnydash.game.Sprite;
import com.dalnora.johnnydash.game.SpriteBatch;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Section extends Sprite {
	final Stage stage;

	// Positions and matching decoration type codes
	List parts = new ArrayList();
	List types = new ArrayList();

	public Section(Stage stage, float x, Random random) {
		super(x, 5, 1, 1);
		this.stage = stage;

		// Rolls 0-9: 0-4 (50%) give a crate and rows, 5 gives posts, 6-7 give a trail, and 8-9
		// match no case, leaving both lists empty so the section draws nothing.
		switch (random.nextInt(10)) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				if (random.nextFloat() > 0.7f) {
					this.addCrate(x, random);
				}
				if (random.nextFloat() > 0.4f) {
					this.addRow(1, x, random);
				}
				if (random.nextFloat() > 0.3f) {
					this.addRow(2, x, random);
				}
				// Only this layout widens the bounds, which lengthens the step Stage takes to
				// place the next section.
				this.bounds.position.x -= 0.7f;
				this.bounds.width += 1.2f;
				break;

			case 5:
				this.addFloor(x, random);
				break;

			case 6:
			case 7:
				this.addTrail(x, random);
				break;
		}
	}

	private void addCrate(float x, Random random) {
		// y is 1 + 1.46875 - 0.3 = 2.16875; nextInt(5) picks code 7 for 0, and 8, 9, 15 or 16 for
		// 1-4.
		this.parts.add(new Vec2(x + 1, (1 + 1.46875f - 0.3f)));
		switch (random.nextInt(5)) {
			case 1:
				this.types.add(new Byte((byte) 8));
				break;

			case 2:
				this.types.add(new Byte((byte) 9));
				break;

			case 3:
				this.types.add(new Byte((byte) 15));
				break;

			case 4:
				this.types.add(new Byte((byte) 16));
				break;

			default:
				this.types.add(new Byte((byte) 7));
				break;
		}
	}

	private void addRow(int position, float x, Random random) {
		x += 1;
		// Row 1 sits at y 5.0, row 2 at y 8.5.
		float y = 1 + position * 3.5f + 0.5f;
		switch (random.nextInt(10)) {
			case 0:
			case 1:
			case 2:
				y -= 0.78125f;
				y += 0.78125f / 1;
				this.parts.add(new Vec2(x, y));
				// Types 19-22 map to gp3Ramps indices 0, 2, 3, 1 in draw.
				this.types.add(new Byte((byte) (19 + random.nextInt(4))));
				break;

			default:
				// The door sits at the caller's x + 1.421875, since x was already raised by 1; a
				// plate (50%) goes 0.3875 lower, and a gear (20%) goes at the caller's x + 0.3.
				float mainX = x + 1f - 0.578125f;
				this.parts.add(new Vec2(mainX, y));
				this.types.add(new Byte((byte) 11));

				if (random.nextFloat() > 0.5f) {
					this.parts.add(new Vec2(mainX, y - 0.7f + 0.3125f));
					switch (random.nextInt(3)) {
						case 1:
							this.types.add(new Byte((byte) 13));
							break;

						case 2:
							this.types.add(new Byte((byte) 18));
							break;

						default:
							this.types.add(new Byte((byte) 14));
							break;
					}
				}

				if (random.nextFloat() > 0.8f) {
					this.parts.add(new Vec2(x - 0.7f, y));
					this.types.add(new Byte((byte) 12));
				}
				break;
		}
	}

	private void addFloor(float x, Random random) {
		int count = 0;
		x += 0.5f;
		float y = 1.5625f;

		// 8 / 0.9f is about 8.89, so nine posts run from y 1.5625 to 10.5225 in steps of 1.12,
		// then a cap dot at 11.6425.
		for (int i = 0; i < 8 / 0.9f; i++) {
			this.parts.add(new Vec2(x, y));
			if (random.nextFloat() > 0.8f) {
				if (random.nextFloat() > 0.5f) {
					this.types.add(new Byte((byte) 17));
				} else {
					this.types.add(new Byte((byte) 4));
				}
			} else {
				this.types.add(new Byte((byte) 3));
			}
			if (random.nextFloat() > 0.9f) {
				// y > 3 first holds at i = 2 (y 3.8025); count caps the small pieces at three,
				// each sharing its post's position.
				if (y > 3) {
					if (count < 3) {
						this.parts.add(new Vec2(x, y));
						if (random.nextInt(2) == 0) {
							this.types.add(new Byte((byte) 5));
						} else {
							this.types.add(new Byte((byte) 6));
						}
						count++;
					}
				}
			}

			y += 1.12f;
		}

		this.parts.add(new Vec2(x, y));
		this.types.add(new Byte((byte) 2));
	}

	private void addTrail(float x, Random random) {
		// With count 4, dots sit at 11, 10.688, 10.376 and 10.064, and the end dot at 9.752.
		int count = random.nextInt(25) + 4;
		x += 0.5f;
		float y = 11;

		for (int i = 0; i < count; i++) {
			this.parts.add(new Vec2(x, y));
			this.types.add(new Byte((byte) 1));

			y -= 0.312f;
		}

		this.parts.add(new Vec2(x, y));
		this.types.add(new Byte((byte) 2));
	}

	public void moveBack(float offset) {
		int size = this.parts.size();
		for (int i = 0; i < size; i++) {
			((Vec2) this.parts.get(i)).x -= offset;
		}
	}

	/**
	 * Codes without a case draw nothing; plates draw 0.1 lower and ramps 0.25 lower than their
	 * stored y, and code 6 reuses code 5's region with a negated width.
	 */
	public void draw(SpriteBatch batcher, GameAssets assets) {
		int size = this.parts.size();
		for (int i = 0; i < size; i++) {
			Vec2 pos = (Vec2) this.parts.get(i);
			switch (((Byte) this.types.get(i)).byteValue()) {
				case 3:
					batcher.draw(pos.x, pos.y, 0.625f, 1.125f, assets.gp3Post1);
					break;

				case 4:
					batcher.draw(pos.x, pos.y, 0.625f, 1.125f, assets.gp3Post2);
					break;

				case 7:
					batcher.draw(pos.x, pos.y, 2, 0.9375f, assets.gp3Bar1);
					break;

				case 8:
					batcher.draw(pos.x, pos.y, 2, 0.9375f, assets.gp3Bar2);
					break;

				case 9:
					batcher.draw(pos.x, pos.y, 2, 0.9375f, assets.gp3Bar3);
					break;

				case 11:
					batcher.draw(pos.x, pos.y, 1.15625f, 1.5625f, assets.gp3Door);
					break;

				case 12:
					batcher.draw(pos.x, pos.y, 0.84375f, 0.84375f, assets.gp3Gear);
					break;

				case 1:
					batcher.draw(pos.x, pos.y, 0.21875f, 0.3125f, assets.gp3Dot1);
					break;

				case 2:
					batcher.draw(pos.x, pos.y, 0.21875f, 0.3125f, assets.gp3Dot2);
					break;

				case 15:
					batcher.draw(pos.x, pos.y, 2, 0.9375f, assets.gp3Bar4);
					break;

				case 16:
					batcher.draw(pos.x, pos.y, 2, 0.9375f, assets.gp3Bar5);
					break;

				case 17:
					batcher.draw(pos.x, pos.y, 0.625f, 1.125f, assets.gp3Post3);
					break;

				case 13:
					batcher.draw(pos.x, pos.y - 0.1f, 1.125f, 0.625f, assets.gp3Plate1);
					break;

				case 14:
					batcher.draw(pos.x, pos.y - 0.1f, 1.125f, 0.625f, assets.gp3Plate2);
					break;

				case 5:
					batcher.draw(pos.x, pos.y, 0.46875f, 0.46875f, assets.gp3Small);
					break;

				case 6:
					batcher.draw(pos.x, pos.y, -0.46875f, 0.46875f, assets.gp3Small);
					break;

				case 18:
					batcher.draw(pos.x, pos.y - 0.1f, 1.125f, 0.625f, assets.gp3Plate3);
					break;

				case 19:
					batcher.draw(pos.x, pos.y - 0.25f, 1.96875f, 1.09375f, assets.gp3Ramps.get(0));
					break;

				case 20:
					batcher.draw(pos.x, pos.y - 0.25f, 1.96875f, 1.09375f, assets.gp3Ramps.get(2));
					break;

				case 21:
					batcher.draw(pos.x, pos.y - 0.25f, 1.96875f, 1.09375f, assets.gp3Ramps.get(3));
					break;

				case 22:
					batcher.draw(pos.x, pos.y - 0.25f, 1.96875f, 1.09375f, assets.gp3Ramps.get(1));
					break;

				default:
					break;
			}
		}
	}

	public void moveForward(float offset) {
		int size = this.parts.size();
		for (int i = 0; i < size; i++) {
			((Vec2) this.parts.get(i)).x += offset;
		}
	}
}
