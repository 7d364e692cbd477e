/*
 * Runs a side-scrolling runner: it applies gravity and forward acceleration, settles landings and
 * head bumps against nearby hazards, and tracks an integer state that draw() turns into sprites.
 * Each frame, updateMovement fetches nearby hazards from HazardGrid. It then runs checkCollisions,
 * which can stun by setting state 0, and finally moves position, bounds and three sensor boxes by
 * the same step. handleJumpInput changes state and vertical speed and reports jumps to GameEvents.
 * begin picks a random death variant and reports it through onDeath. updateVariant then animates
 * offsets, angle and charge until it sets state -1, which isDead reports.
 */
package com.dalnora.johnnydash.level;

import com.dalnora.johnnydash.GameAssets;
import com.dalnora.johnnydash.game.Actor;
import com.dalnora.johnnydash.game.SpriteBatch;
import com.dalnora.johnnydash.game.HazardGrid;
import com.dalnora.johnnydash.geometry.Box;
import com.dalnora.johnnydash.geometry.Collisions;
import com.dalnora.johnnydash.geometry.Vec2;

import java.util.List;
import java.util.Random;

public class Player extends Actor {

	/**
	 * Starts at 2, so the player begins airborne and the first landing on a mode-1 hazard switches
	 * it to 1.
	 */
	private int state = 2;

	/**
	 * Anchor for the dust sprite drawn in state 3; each double jump moves it to 0.1 left of and
	 * 0.8 below the player.
	 */
	private Vec2 effectPos = new Vec2(position.x - 0.1f, position.y - 0.8f);
	private float stateTime = 0f;
	/**
	 * Advances by delta plus a bonus for speed above 3.8; at velocity.x 13.8 that adds 0.005 per
	 * frame, so the legs animate faster.
	 */
	private float elapsed = 0f;
	private float distance = 0f;
	
	/**
	 * Oscillates between about -0.025 and 0.025; bobDirection 0 moves it down, 1 moves it up.
	 */
	private float bob = 0f;
	private int bobDirection = 0;

	private int skinIndex = 0;
	/**
	 * Stays -1 until begin picks 0 to 4; it selects the death animation in updateVariant and the
	 * draw helpers.
	 */
	private int variant = -1;

	private boolean jumping = false;
	/**
	 * Set by a bouncy hazard so that the landing code later in the same frame does not replace
	 * state 3 with 1.
	 */
	private boolean bounced = false;

	private float offsetY;
	private float offsetX;
	private float angle;
	
	/**
	 * Used only by variant 2: charge rises to 110, then peaked flips and charge falls back to 100.
	 */
	private boolean peaked;
	private float charge;

	/**
	 * Offsets are relative to bounds: the body strip covers the right half between heights 0.28
	 * and 1.12, and both sensors are 0.065 wide and centred in the 0.65 width (0.2925 + 0.0325 =
	 * 0.325), at the top and bottom 0.28.
	 */
	private Box bodyBox = new Box(bounds.position.x + 0.325f, bounds.position.y + 0.28f, 0.325f, 0.84000003f);
	private Box topSensor = new Box(bounds.position.x + 0.2925f, bounds.position.y + 1.12f, 0.065f, 0.28f);
	private Box bottomSensor = new Box(bounds.position.x + 0.2925f, bounds.position.y, 0.065f, 0.28f);

	public Player(float x, float y) {
		super(x, y, 0.65f, 1.4f);
		
		velocity.translate(3.8f, 0f);
	}

	public void updateMovement(float delta, HazardGrid world) {
		// State 7 freezes everything here, including stateTime.
		if (state == 7) {
			return;
		}
	
		stateTime += delta;

		elapsed += ((velocity.x - 3.8f) * 0.0005f) + delta;

		// Cleared every frame so that only a bounce from this frame protects state 3.
		bounced = false;

		List<Hazard> list = world.nearby(this);

		// checkCollisions may stun the player; the second isStunned check then skips movement in
		// the same frame.
		if (!isStunned()) {
			checkCollisions(list);
		}

		if (!isStunned()) {
			float dx, dy;

			int count = list.size();

			// Accelerates at 0.08 per second up to 16, so going from 3.8 to 16 takes about 152
			// seconds.
			if (state < 4 && velocity.x <= 16f) {
				velocity.x += 0.08f * delta;
			}

			// Gravity is applied only while falling slower than 16.7, which caps fall speed near
			// that value.
			if (velocity.y > -16.7f) {
				velocity.translate(0f, -16.7f * delta);
			}

			updateBob(delta);
			
			dx = velocity.x * delta;
			dy = velocity.y * delta;
			
			if (state != 7) {
				distance += dx;
			}

			// All five shapes move by the same step so that the sensors keep their offsets from
			// bounds.
			position.translate(dx, dy);
			bounds.position.translate(dx, dy);
			bottomSensor.position.translate(dx, dy);
			bodyBox.position.translate(dx, dy);
			topSensor.position.translate(dx, dy);

			boolean grounded = false;

			for (int i = 0; i < count; ++i) {
				Hazard e = list.get(i);				

				// Mode-1 hazards are solid blocks, tested with the two sensors. Any other
				// unfinished hazard except mode 2 acts when it touches the full bounds.
				if (e.mode == 1) {
					if (Collisions.intersects(e.bounds, bottomSensor)) {
						// While rising through a block there is no snap, but the frame still
						// counts as grounded, so state 1 is not dropped into a fall.
						if (velocity.y > 0f) {
							grounded = true;
							continue;
						}
						
						// Lift equals block top minus sensor bottom; with a top at 2.0 and the
						// sensor at 1.9, the player rises 0.1.
						float margin = (e.bounds.position.y + e.bounds.height)
								- bottomSensor.position.y;
						
						position.translate(0f, margin);
						bounds.position.translate(0f, margin);
						bottomSensor.position.translate(0f, margin);						
						bodyBox.position.translate(0f, margin);						
						topSensor.position.translate(0f, margin);

						if (!e.finished) {
							handleObstacle(e);
						}

						// A landing after a jump or double jump returns to 1 unless a bounce
						// happened this frame; state 5 lands back into 4.
						if ((state == 2 || state == 3) && !bounced) {
							state = 1;
						} else if (state == 5) {
							state = 4;
						}

						jumping = false;
						grounded = true;	
					}

					// On a head hit, upward speed is cancelled and the player is pushed down by
					// the overlap, which is sensor top minus block bottom.
					if (Collisions.intersects(e.bounds, topSensor)) {
						if (velocity.y > 0f) {
							velocity.y = 0f;
						}

						float margin = (topSensor.position.y + topSensor.height)
								- e.bounds.position.y;

						position.subtract(0f, margin);
						bounds.position.subtract(0f, margin);
						bottomSensor.position.subtract(0f, margin);						
						bodyBox.position.subtract(0f, margin);						
						topSensor.position.subtract(0f, margin);

						if (!e.finished) {
							handleObstacle(e);
						}

						grounded = true;
					}
				} else if (e.mode != 2 && !e.finished) {
					if (Collisions.intersects(e.bounds, bounds)) {
						handleObstacle(e);
					}
				}
			}

			// Running off an edge starts a fall as state 2, which still allows a double jump.
			// stateTime 10 already passes the 0.2 release check in handleJumpInput.
			if (!grounded && (state == 1)) {
				state = 2;
				stateTime = 10;
				
				velocity.y = -3.85f;
			}
		}
	}

	public void updateVariant(float delta) {
		if (state != -1) {

			// Runs the death animation picked by begin; each branch waits, moves the offsets and
			// sets state -1 when done, after which nothing here runs.
			stateTime += delta;

			switch (variant) {
			default:

				if (stateTime < 0.5f) {
					return;
				}

				// Variant 0 starts at vertical speed 8 after a 0.5 s wait. Gravity of 12 brings it
				// to a peak about 0.67 s later, and it ends once the sprite is below -2.
				if (position.y + offsetY > -2f) {
					offsetY += velocity.y * delta;
					velocity.y += (-12f * delta);
				} else {
					state = -1;
				}

				break;

			case 1:

				if (stateTime < 0.35f) {
					return;
				}

				// Ends only once it has drifted at least 2.3 left and 1 down; meanwhile it tilts
				// up to 40 degrees and drifts left at 1.5 per second.
				if (offsetX < -2.3f && offsetY < -1f) {
					state = -1;
				} else {
					if (angle < 40f) {
						angle += 20f * delta;
					}

					offsetY += velocity.y * delta;
					offsetX += -1.5f * delta;

					velocity.y += -1.5f * delta;
				}

				break;

			case 2:

				if (stateTime < 2f) {
					if (angle < 40f) {
						angle += 5f * 5 * delta;
					}

					offsetY += velocity.y * delta;
					offsetX += -0.5f * delta;

					velocity.y += -1.0f * delta;
				}

				// From 1.5 s on, charge climbs at 250 per second and reaches 110 after 0.44 s,
				// then drops to 100 within 0.04 s, ending near 1.98 s.
				if (stateTime > 1.5f) {
					if (peaked == false) {
						charge += 50f * 5 * delta;

						if (charge >= 110) {
							peaked = true;
						}
					} else {
						charge -= 50 * 5 * delta;

						if (charge <= 100) {
							charge = 100;
							state = -1;
						}
					}
				}

				break;

			case 3:

				// Both offsets grow at 7 per second, so the sparks spread to about 4.2 before the
				// 0.6 s end.
				offsetY += 7f * delta;
				offsetX = offsetY;

				if (stateTime > 0.6f) {
					state = -1;
				}

				break;

			case 4:

				if (stateTime > 1.0f) {
					state = -1;
				}

				break;
			}
		}
	}

	public void handleJumpInput(boolean jump, GameEvents events) {
		// Ignored in states 5 and above and while stunned; in state 3 a press does nothing, so
		// there is no third jump.
		if (state >= 5 || isStunned()) {
			return;
		}

		// A new press needs jumping to be false, which a landing or an honoured release clears.
		if (jump && jumping == false) {
			if (state == 3) {
				return;
			}
			
			jumping = true;
			stateTime = 0f;

			velocity.y = 7.3f;

			if (state == 1) {
				state = 2;
				events.onJump();
			} else if (state == 2) {
				state = 3;
				events.onDoubleJump();

				// The dust stays where the double jump began while the player moves on.
				effectPos = new Vec2(position.x - 0.1f, position.y - 0.8f);
			} else if (state == 4) {
				state = 5;
				events.onDoubleJump();
			}
		} else if (!jump && jumping && stateTime > 0.2f) {
			jumping = false;

			if (velocity.y > 0f) {
				velocity.y = 0f;
			}
		}
	}

	/**
	 * A bouncy hazard overrides the state chosen by the switch, and its bounce speed sets the jump
	 * speed.
	 * finish marks the hazard, and callers skip finished ones, so it acts only once.
	 */
	private void handleObstacle(Hazard e) {
		// Mode 3 leads to 4 from the ground and 5 otherwise; mode 4 sets the frozen state 7; mode
		// 5 forces the grounded state 1.
		switch (e.mode) {
		case 3:

			if (state == 1) {
				state = 4;
			} else {
				state = 5;
			}

			break;

		case 4:

			state = 7;

			break;

		case 5:

			state = 1;

			break;
		}

		e.finish();

		if (e.isBouncy()) {
			jumping = true;
			stateTime = 0f;

			velocity.y = e.getBounceSpeed();
			state = 3;
			bounced = true;
		}
	}

	// ------------------------------------------------------------------------
	// View
	// ------------------------------------------------------------------------

	private void updateBob(float delta) {
		// At 0.3 per second, one sweep across the 0.05 range takes about 0.17 s.
		switch (bobDirection) {
		case 0:

			if (bob < -0.025f) {

				bobDirection = 1;
				bob = -0.025f;

			} else {

				bob -= 0.3f * delta;

			}
			
			break;	
			
		case 1:

			if (bob > 0.025f) {

				bobDirection = 0;
				bob = 0.025f;

			} else {

				bob += 0.3f * delta;

			}
			
			break;
		}
	}

	public void draw(SpriteBatch batch, GameAssets assets) {
		// State 0 draws the death variant while stunned; in state -1 only variant 2 still draws
		// anything.
		switch (state) {
		case 0:
			drawVariantIdle(batch, assets);
			break;

		case -1:
			drawVariantEffect(batch, assets);
			break;

		case 1:
		case 4: {
			// Only the wide sprite bobs; legs and feet follow elapsed, so their speed scales with
			// velocity.
			batch.draw(position.x - 0.45f, position.y + 0.13f + bob, 1.25f, 0.75f, assets.gameplay1Wide.get(skinIndex));

			batch.draw(position.x - 0.12f, position.y - 0.5f, 0.88f, 0.56f, assets.legsAnim.getFrame(elapsed, 1));
			batch.draw(position.x, position.y + 0.3f, 0.69f, 1.09f, assets.johnnyStand);
			batch.draw(position.x, position.y - 0.06f, 0.88f, 0.47f, assets.feetAnim.getFrame(elapsed, 1));

			batch.draw(position.x, position.y + 0.9f, 0.84f, 1.16f, assets.gameplay1Sprites.get(skinIndex));

			break;

		}

		case 2:
		case 5: {
			batch.draw(position.x - 0.45f, position.y + 0.05f, 1.25f, 0.75f, assets.gameplay1Wide.get(skinIndex));

			// jumpAnim is indexed by stateTime, which each jump resets to 0.
			batch.draw(position.x, position.y, 0.78125f, 1.5f, assets.jumpAnim.getFrame(stateTime, 0));
			batch.draw(position.x, position.y + 0.8f, 0.84f, 1.16f, assets.gameplay1Sprites.get(skinIndex));

			break;

		}

		case 3: {
			batch.draw(effectPos.x, effectPos.y, 0.9375f, 0.46875f, assets.dustAnim.getFrame(stateTime, 0));
			batch.draw(position.x - 0.45f, position.y + 0.05f, 1.25f, 0.75f, assets.gameplay1Wide.get(skinIndex));

			batch.draw(position.x, position.y, 0.781f, 1.5f, assets.jumpAnim.getFrame(stateTime, 0));
			batch.draw(position.x, position.y + 0.8f, 0.84f, 1.16f, assets.gameplay1Sprites.get(skinIndex));

			break;
		}

		// States 7 and 8, among others, show only the standing sprite.
		default: {
			batch.draw(position.x, position.y + 0.3f, 0.69f, 1.09f, assets.johnnyStand);
			break;

		}
		}
	}

	private void drawVariantEffect(SpriteBatch batch, GameAssets assets) {
		switch (variant) {
		case 2:

			batch.draw(position.x + offsetX, position.y + offsetY, 1.5f, 1.5f, angle, assets.spinRegion);
			// Trail size scales with charge; at 100 it is 3.1875 wide and 0.984375 high.
			batch.draw(position.x + 1.0f, position.y + 1.0f, charge * 0.031875f, charge * 0.00984375f, assets.trailRegion);
			
			break;
		}
	}

	private void drawVariantIdle(SpriteBatch batch, GameAssets assets) {
		switch (variant) {
		case 0:
			batch.draw(position.x, position.y + offsetY, 1.5f, 1.5f, assets.ghostRegion);
			break;

		case 1:
			if (stateTime < 0.35f) {
				batch.draw(position.x, position.y, 1.5f, 1.5f, assets.fireAnim.getFrame(stateTime, 0));
			} else {
				batch.draw(position.x + offsetX, position.y + offsetY, 1.5f, 1.5f, angle, assets.fireAnim.getFrame(stateTime, 0));
			}
			break;

		case 2:
			batch.draw(position.x + offsetX, position.y + offsetY, 1.5f, 1.5f, angle, assets.spinRegion);

			if (charge > 0) {
				batch.draw(position.x + 1f, position.y + 1f, charge * 0.031875f, charge * 0.00984375f, assets.trailRegion);
			}

			break;

		case 3:

			batch.draw(position.x, position.y, 1.5f, 1.5f, assets.smokeAnim.getFrame(stateTime, 0));

			// Eight sparks sit at plus and minus offsetX and offsetY along the axes and diagonals.
			batch.draw(position.x + offsetX, position.y, 0.625f, 0.625f, assets.sparkAnim.getFrame(stateTime, 1));
			batch.draw(position.x - offsetX, position.y, 0.625f, 0.625f, assets.sparkAnim.getFrame(stateTime, 1));

			batch.draw(position.x, position.y + offsetY, 0.625f, 0.625f, assets.sparkAnim.getFrame(stateTime, 1));
			batch.draw(position.x, position.y - offsetY, 0.625f, 0.625f, assets.sparkAnim.getFrame(stateTime, 1));

			batch.draw(position.x + offsetX, position.y + offsetY, 0.625f, 0.625f, assets.sparkAnim.getFrame(stateTime, 1));
			batch.draw(position.x - offsetX, position.y + offsetY, 0.625f, 0.625f, assets.sparkAnim.getFrame(stateTime, 1));

			batch.draw(position.x + offsetX, position.y - offsetY, 0.625f, 0.625f, assets.sparkAnim.getFrame(stateTime, 1));
			batch.draw(position.x - offsetX, position.y - offsetY, 0.625f, 0.625f, assets.sparkAnim.getFrame(stateTime, 1));

			break;

		case 4:

			batch.draw(position.x, position.y, 1.5f, 1.5f, assets.explosionAnim.getFrame(stateTime, 0));
			break;

		// Covers variant -1, the stun before begin runs, with the legs timed by stateTime.
		default:

			batch.draw(position.x - 0.12f, position.y - 0.5f, 0.88f, 0.56f, assets.legsAnim.getFrame(stateTime, 1));
			batch.draw(position.x, position.y + 0.3f, 0.69f, 1.09f, assets.johnnyStand);
			batch.draw(position.x, position.y - 0.06f, 0.88f, 0.47f, assets.feetAnim.getFrame(stateTime, 1));

			break;
		}
	}

	// ------------------------------------------------------------------------
	// Collisions
	// ------------------------------------------------------------------------

	public void checkCollisions(List<Hazard> list) {
		int count = list.size();

		for (int i = 0; i < count; ++i) {
			Hazard e = list.get(i);

			// Returns at the first hit. Mode 2 runs handleObstacle before stunning; mode 1 stuns
			// only when the body strip overlaps, so a landing that touches just the bottom sensor
			// is not fatal.
			if (Collisions.intersects(bounds, e.bounds)) {
				if (e.mode == 2) {
					handleObstacle(e);

					state = 0;
					variant = -1;

					return;
				} else if (e.mode == 1) {
					if (!Collisions.intersects(e.bounds, bodyBox)) {
						continue;
					}

					state = 0;
					variant = -1;

					return;
				}
			}
		}
	}

	// ------------------------------------------------------------------------
	// Accessors
	// ------------------------------------------------------------------------

	public boolean isStunned() {
		return state == 0;
	}

	public void setSkin(int skinIndex) {
		// Values outside 0 to 11 are ignored and the previous skin is kept.
		if (skinIndex < 0 || skinIndex >= 12) {
			return;
		}

		this.skinIndex = skinIndex;
	}

	public int getState() {
		return state;
	}

	public float getStateTime() {
		return stateTime;
	}

	// ------------------------------------------------------------------------
	// Mutators
	// ------------------------------------------------------------------------

	public float resetPosition() {
		// Returns the x shift; from x 25 it returns -24. The y values are unchanged, and the
		// sensors are rebuilt from bounds rather than moved.
		float dx = 1.0f - position.x;

		position.x = 1f;
		bounds.position.x = 1f - (bounds.width / 2);

		bodyBox = new Box(bounds.position.x + 0.325f, bounds.position.y + 0.28f, 0.325f, 0.84000003f);
		topSensor = new Box(bounds.position.x + 0.2925f, bounds.position.y + 1.12f, 0.065f, 0.28f);
		bottomSensor = new Box(bounds.position.x + 0.2925f, bounds.position.y, 0.065f, 0.28f);

		return dx;
	}

	public void finish() {
		// State 8 blocks jump input and forward acceleration, but the player keeps moving.
		state = 8;
		stateTime = 0f;
	}

	public boolean isDead() {
		return state == -1;
	}
	
	public void begin(GameEvents events) {
		// Picks one of 0 to 4 with a time-seeded Random.
		variant = new Random(System.currentTimeMillis()).nextInt(5);

		// below the ground the first variant is always used
		if (position.y < -1f) variant = 0;
		
		offsetX = 0; 
		offsetY = 0;
		
		stateTime = 0f;
		
		// Variant 0 launches upward at 8; variants 1 to 3 start at 1; variant 4 keeps the current
		// velocity, which its branch in updateVariant never reads.
		switch (variant) {
		default:
			velocity.set(0, 8);
			break;

		case 3:
			velocity.set(0f, 1f);
			break;

		case 2:

			angle = -25f;
			
			charge = 0f;
			peaked = false;

			velocity.set(0f, 1f);
			break;

		case 1:
			velocity.set(0f, 1f);
			break;

		case 4:
			break;
		}
		
		events.onDeath(variant);
	}

	public int getDistance() {
		// Truncates toward zero.
		return (int)(distance);
	}
	
	public float getSpeed() {
		return velocity.x;
	}
}
