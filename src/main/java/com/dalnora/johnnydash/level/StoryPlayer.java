/*
 * Moves and draws the runner in the story levels. update applies gravity and a constant forward
 * speed, then pushes the player out of solid hazards. It uses thin sensor strips at the feet and
 * head around a body box, and checkPickups decides deaths first. onJumpInput starts single and
 * double jumps and cuts a jump short on release. updateDying sinks the ghost after a death, and
 * draw picks sprites by state. The timer field is shared: it drives animation frames, the minimum
 * hold before a release counts and the death delay, and update sets it to 10 when the player walks
 * off an edge.
 */
package com.dalnora.johnnydash.level;

import com.dalnora.johnnydash.GameAssets;
import com.dalnora.johnnydash.geometry.Box;
import com.dalnora.johnnydash.geometry.Collisions;
import com.dalnora.johnnydash.geometry.Vec2;
import com.dalnora.johnnydash.game.Actor;
import com.dalnora.johnnydash.game.SpriteBatch;

import java.util.List;

/**
 * States: 2 airborne (initial), 1 on ground, 3 second jump, 0 dying, -1 over.
 */
public class StoryPlayer extends Actor {
	/**
	 * How far the ghost has sunk while dying. It is added to position.y only when drawing, so
	 * position stays where the death happened.
	 */
	private float deathOffset;
	private int state = 2;
	/**
	 * Field initializers run after the super constructor, so these read the position and bounds it
	 * set.
	 */
	private Vec2 anchor = new Vec2(this.position.x - 0.1f, this.position.y - 0.8f);
	/**
	 * Seconds since the last jump, reset or construction; the shared clock described above.
	 */
	private float timer = 0;
	/**
	 * Set from a jump press until a late enough release or a landing. No new jump starts while it
	 * is set.
	 */
	private boolean jumpHeld = false;
	/**
	 * Heights 0.28 + 0.84 + 0.28 = 1.4, the full player height. The sensors sit at x + 0.2925 with
	 * width 0.065, centred on the 0.65-wide bounds.
	 */
	private Box bodyBox = new Box(this.bounds.position.x + 0.325f, this.bounds.position.y + 0.28f, 0.325f, 0.84000003f);
	/**
	 * Head strip from 1.12 to 1.4 above the bottom of bounds; it catches ceilings.
	 */
	private Box upperSensor = new Box(this.bounds.position.x + 0.2925f, this.bounds.position.y + 1.12f, 0.065f, 0.28f);
	/**
	 * Foot strip from 0 to 0.28 above the bottom of bounds; it catches floors.
	 */
	private Box lowerSensor = new Box(this.bounds.position.x + 0.2925f, this.bounds.position.y, 0.065f, 0.28f);

	public StoryPlayer(float x, float y) {
		super(x, y, 0.65f, 1.4f);
		// Forward speed of 4.5 units per second. In this class only reset changes it, setting it
		// to zero.
		this.velocity.translate(4.5f, 0);
	}

	/**
	 * Each frame runs in this order: timer, death check, gravity, move, then collision pushes
	 * against the position after this frame's step.
	 */
	public void update(float delta, List hazards) {
		this.timer += delta;

		// Deaths are checked before moving, and movement is skipped in the frame a death occurs.
		if (!this.isDying()) {
			this.checkPickups(hazards);
		}

		if (!this.isDying()) {
			int size = hazards.size();

			if (this.velocity.y > -16.7f) {
				// Can overshoot -16.7 by one step before stopping.
				this.velocity.translate(0, -16.7f * delta);
			}

			float dx = this.velocity.x * delta;
			float dy = this.velocity.y * delta;
			// All five boxes must move together, or the sensors drift from the body.
			this.position.translate(dx, dy);
			this.bounds.position.translate(dx, dy);
			this.lowerSensor.position.translate(dx, dy);
			this.bodyBox.position.translate(dx, dy);
			this.upperSensor.position.translate(dx, dy);

			// Set by any floor or ceiling contact. A head hit counts too, so bumping a ceiling in
			// state 1 doesn't start a fall.
			boolean grounded = false;
			for (int i = 0; i < size; i++) {
				Hazard hazard = (Hazard) hazards.get(i);

				// Mode 1 is solid. Mode 2 only kills, in checkPickups. Other modes are only
				// touched.
				if (hazard.mode == 1) {
					if (Collisions.intersects(hazard.bounds, this.lowerSensor)) {
						// Rising through a platform from below doesn't snap the player onto it.
						if (this.velocity.y > 0) {
							grounded = true;
							// continue also skips the head test against this hazard.
							continue;
						} else {
							// Lifts the player so the lower sensor's bottom rests on the hazard's
							// top.
							float overlap = ((hazard.bounds.position.y + hazard.bounds.height) - this.lowerSensor.position.y);
							// With the hazard top at 2.0 and the sensor bottom at 1.9, the overlap
							// is 0.1, and all five boxes rise by 0.1.
							this.position.translate(0, overlap);
							this.bounds.position.translate(0, overlap);
							this.lowerSensor.position.translate(0, overlap);
							this.bodyBox.position.translate(0, overlap);
							this.upperSensor.position.translate(0, overlap);

							if (!hazard.finished) {
								this.interact(hazard);
							}

							// Landing ends either jump state. Dying can't reach here, because this
							// block is skipped while dying.
							if (this.state == 2 || this.state == 3) {
								this.state = 1;
							}
							// Landing clears jumpHeld, so the next press can jump.
							this.jumpHeld = false;
							grounded = true;
						}
					}

					if (Collisions.intersects(hazard.bounds, this.upperSensor)) {
						if (this.velocity.y > 0) {
							this.velocity.y = 0;
						}

						// A head hit pushes down by the overlap and cancels upward speed.
						float overlap = this.upperSensor.position.y + this.upperSensor.height - hazard.bounds.position.y;
						// With the sensor top at 3.1 and the hazard bottom at 3.0, the overlap is
						// 0.1, and all five boxes drop by 0.1.
						this.position.subtract(0, overlap);
						this.bounds.position.subtract(0, overlap);
						this.lowerSensor.position.subtract(0, overlap);
						this.bodyBox.position.subtract(0, overlap);
						this.upperSensor.position.subtract(0, overlap);

						if (!hazard.finished) {
							this.interact(hazard);
						}

						grounded = true;
					}
				} else if (hazard.mode != 2) {
					if (!hazard.finished) {
						if (Collisions.intersects(hazard.bounds, this.bounds)) {
							this.interact(hazard);
						}
					}
				}
			}

			// Walked off an edge: start falling
			if (!grounded && this.state == 1) {
				this.state = 2;
				// A timer of 10 lets a release pass the 0.2 s test at once, and the small downward
				// speed starts the fall.
				this.timer = 10;
				this.velocity.y = -3.85f;
			}
		}
	}

	/**
	 * Waits 0.5 s, then sinks the ghost under -12 gravity until it drops below y -2, which ends in
	 * state -1.
	 */
	public void updateDying(float delta) {
		if (this.state != -1) {
			this.timer += delta;
			// timer is not reset at death, so this wait is skipped if more than 0.5 s had passed
			// since the last jump or reset.
			if (this.timer < 0.5f) {
				return;
			}

			if (this.position.y + this.deathOffset > -2) {
				// The offset moves by the current speed before gravity is added, so the ghost
				// first moves with the speed it had at death.
				this.deathOffset += (this.velocity.y * delta);
				this.velocity.y += (-12f * delta);
			} else {
				this.state = -1;
			}
		}
	}

	/**
	 * Acts only on a fresh press; state 3 can't jump again. From the ground it enters state 2 and
	 * calls onJump, otherwise state 3 and onDoubleJump. A release within 0.2 s is ignored and jumpHeld
	 * stays set until landing clears it.
	 */
	public void onJumpInput(boolean down, GameListener listener) {
		if (!this.isDying()) {
			if (down && !this.jumpHeld) {
				if (this.state != 3) {
					this.jumpHeld = true;
					// Restarting timer makes the release test and the jump animation count from
					// this press.
					this.timer = 0;
					this.velocity.y = 7.3f;

					if (this.state == 1) {
						this.state = 2;
						listener.onJump();
					} else {
						this.state = 3;
						listener.onDoubleJump();
						// Only the second jump moves anchor, which is where the dust sprite stays
						// drawn while state 3 lasts.
						this.anchor = new Vec2(this.position.x - 0.1f, this.position.y - 0.8f);
					}
				}
			} else if (!down && this.jumpHeld) {
				// A release after 0.2 s zeroes any upward speed, which shortens the jump; a
				// downward speed is kept.
				if (this.timer > 0.2f) {
					this.jumpHeld = false;
					if (this.velocity.y > 0) {
						this.velocity.y = 0;
					}
				}
			}
		}
	}

	/**
	 * Every contact path goes through here, and all it does is call finish.
	 */
	private void interact(Hazard hazard) {
		hazard.finish();
	}

	public void draw(SpriteBatch batcher, GameAssets assets) {
		// Animation frames come from timer, so a state's animation restarts whenever timer is
		// reset.
		switch (this.state) {
			case -1:
				break;

			case 1:
				batcher.draw(this.position.x - 0.12f, this.position.y - 0.5f, 0.88f, 0.56f, assets.legsAnim.getFrame(this.timer, 1));
				batcher.draw(this.position.x, this.position.y + 0.3f, 0.69f, 1.09f, assets.johnnyStand);
				batcher.draw(this.position.x, this.position.y - 0.06f, 0.88f, 0.47f, assets.feetAnim.getFrame(this.timer, 1));
				batcher.draw(this.position.x, 0.9f + this.position.y, 0.84f, 1.16f, assets.gameplay1Sprites.get(0));
				break;

			case 2:
				batcher.draw(this.position.x, this.position.y, 0.78125f, 1.5f, assets.jumpAnim.getFrame(this.timer, 0));
				batcher.draw(this.position.x, 0.8f + this.position.y, 0.84f, 1.16f, assets.gameplay1Sprites.get(0));
				break;

			case 3:
				batcher.draw(this.anchor.x, this.anchor.y, 0.9375f, 0.46875f, assets.dustAnim.getFrame(this.timer, 0));
				batcher.draw(this.position.x, this.position.y, 0.781f, 1.5f, assets.jumpAnim.getFrame(this.timer, 0));
				batcher.draw(this.position.x, 0.8f + this.position.y, 0.84f, 1.16f, assets.gameplay1Sprites.get(0));
				break;

			case 0:
				float x = this.position.x;
				float y = this.position.y;
				batcher.draw(x, this.deathOffset + y, 1.5f, 1.5f, assets.ghostRegion);
				break;

			default:
				batcher.draw(this.position.x, this.position.y + 0.3f, 0.69f, 1.09f, assets.johnnyStand);
				break;
		}
	}

	/**
	 * Mode 2 kills on any overlap. Mode 1 kills only if it reaches bodyBox, past the sensor
	 * strips. Checking stops at the first kill.
	 */
	public void checkPickups(List hazards) {
		int size = hazards.size();
		for (int i = 0; i < size; i++) {
			Hazard hazard = (Hazard) hazards.get(i);

			// bodyBox lies inside bounds, so this bounds test also screens the mode 1 body test.
			if (Collisions.intersects(this.bounds, hazard.bounds)) {
				if (hazard.mode == 2) {
					this.interact(hazard);
					this.state = 0;
					break;
				}

				if (hazard.mode == 1) {
					if (Collisions.intersects(hazard.bounds, this.bodyBox)) {
						this.interact(hazard);
						this.state = 0;
						break;
					}
				}
			}
		}
	}

	public boolean isDying() {
		return this.state == 0;
	}

	public float getTimer() {
		return this.timer;
	}

	public boolean isOver() {
		return this.state == -1;
	}

	/**
	 * Leaves state and position unchanged.
	 */
	public void reset() {
		this.deathOffset = 0;
		this.timer = 0;
		// This also removes the forward speed of 4.5 set in the constructor.
		this.velocity.set(0, 0);
	}
}
