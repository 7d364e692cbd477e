/*
 * Runs one scrolling stage: a row of one-unit ground blocks and a run of random Sections inside a
 * themed, clock-seeded frame. Each update scrolls both lists left by speed × delta, drops pieces
 * left of a 16-unit view around focus, and appends at most one block and one section on the right.
 * After finish, update returns true once the last section clears the view and checkLanding has
 * grown the ground into the landing window. The no-arg stage has no ground; update skips it, and
 * draw paints it as sky with a spinner.
 */
package com.dalnora.johnnydash.level;

import com.dalnora.johnnydash.GameAssets;
import com.dalnora.johnnydash.geometry.Box;
import com.dalnora.johnnydash.geometry.Collisions;
import com.dalnora.johnnydash.game.RgbaColor;
import com.dalnora.johnnydash.game.Sprite;
import com.dalnora.johnnydash.game.ShapeBatch;
import com.dalnora.johnnydash.game.SpriteBatch;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class Stage extends Sprite {
	private List sections;
	/**
	 * 1 draws the full stage, 0 draws the sky and spinner.
	 */
	private int state = 1;
	private float elapsed = 0;
	private boolean finished = false;
	/**
	 * Null only in the no-arg stage; update returns before touching ground or sections.
	 */
	private List groundBlocks;
	private Random random;
	private int theme;
	private RgbaColor backdrop;

	/**
	 * Seeded from the clock, so each stage differs. theme is in [0, themeCount) and also indexes
	 * assets.gp3Tiles in draw.
	 */
	public Stage(float x, float width, int themeCount) {
		super(x, 6, 5 + width, 10);
		this.random = new Random(System.currentTimeMillis());
		// nextInt throws IllegalArgumentException unless themeCount is positive.
		this.theme = this.random.nextInt(themeCount);
		this.backdrop = this.createBackdrop(this.theme);

		this.buildGround();
		this.buildSections();
	}

	public Stage() {
		super(-1, 3.484375f, 16.96875f, 4.96875f);
		this.state = 0;
		this.elapsed = 0;
		this.finished = true;
		this.groundBlocks = null;
	}

	private void buildGround() {
		// The first block lands at bounds x + 3.4062 (2.5 - 1.0938 + 2).
		float x = bounds.position.x + 2.5f - 1.0938f;
		this.groundBlocks = new ArrayList();
		x += 2;
		for (int i = 0; i < 34; i++) {
			this.groundBlocks.add(new Sprite(x + i, 0.5f, 1, 1));
		}
	}

	private void buildSections() {
		this.sections = new ArrayList();

		float x = bounds.position.x + 3.5f;
		// Each step advances by that section's bounds width, so the last section may run past
		// limit.
		float limit = x + 5 + 16;
		while (x < limit) {
			Section section = new Section(this, x, this.random);
			x += section.bounds.width;
			this.sections.add(section);
		}
	}

	private RgbaColor createBackdrop(int theme) {
		switch (theme) {
			// Themes 1-11 get their own colour; any other value, 0 included, gets grey.
			case 1:
				return new RgbaColor("#dfbfd3", 1);

			case 2:
				return new RgbaColor("#d8d2c9", 1);

			case 3:
				return new RgbaColor("#e3d6d6", 1);

			case 4:
				return new RgbaColor("#b17540", 1);

			case 5:
				return new RgbaColor("#707358", 1);

			case 6:
				return new RgbaColor("#51586a", 1);

			case 7:
				return new RgbaColor("#4b3939", 1);

			case 8:
				return new RgbaColor("#6c4633", 1);

			case 9:
				return new RgbaColor("#cbba83", 1);

			case 10:
				return new RgbaColor("#7c698e", 1);

			case 11:
				return new RgbaColor("#85acaa", 1);

			default:
				return new RgbaColor("#3c3c3c", 1);
		}
	}

	public boolean update(float delta, float speed, float focus) {
		this.elapsed += delta;

		// elapsed still advances so the spinner animates in the no-arg stage.
		if (this.groundBlocks == null) {
			return false;
		}

		// For example, speed 4 and delta 0.5 move everything 2 units left. updateGround must run
		// first, because updateSections widens this same box by 1.
		float offset = speed * delta;
		Box bounds = new Box(focus - 8, -1, 16, 12);
		this.updateGround(offset, bounds);
		this.updateSections(offset, bounds);

		// Once finished, only report true after the last section has scrolled into view
		Section last = (Section) this.sections.get(this.sections.size() - 1);
		if (this.finished) {
			// checkLanding may add a ground block on calls that still return false.
			if (last.bounds.position.x + last.bounds.width < focus + 8) {
				if (this.checkLanding()) {
					return true;
				}
			}
		}

		return false;
	}

	private void updateGround(float offset, Box bounds) {
		int size = this.groundBlocks.size();
		for (int i = 0; i < size; i++) {
			Sprite sprite = (Sprite) this.groundBlocks.get(i);

			// i and size step back after a removal so the next block is not skipped.
			if (sprite.position.x + 1 < bounds.position.x) {
				this.groundBlocks.remove(i);
				i--;
				size--;
			} else {
				sprite.position.subtract(offset, 0);
				sprite.bounds.position.subtract(offset, 0);
			}
		}

		Sprite last = (Sprite) this.groundBlocks.get(this.groundBlocks.size() - 1);

		// The view is widened by one unit on the right; the appended block is not scrolled until
		// the next update.
		if (Collisions.intersects(new Box(bounds.position.x, bounds.position.y, bounds.width + 1, bounds.height), last.bounds)) {
			this.groundBlocks.add(new Sprite(last.position.x + 1, 0.5f, 1, 1));
		}
	}

	private void updateSections(float offset, Box bounds) {
		bounds.width += 1;

		int size = this.sections.size();
		for (int i = 0; i < size; i++) {
			Section section = (Section) this.sections.get(i);

			if (section.position.x + 2 < bounds.position.x) {
				this.sections.remove(i);
				i--;
				size--;
			} else {
				section.moveBack(offset);
				section.position.subtract(offset, 0);
				section.bounds.position.subtract(offset, 0);
			}
		}

		// After finish no section is appended, so the run ends and update's finished check can
		// pass.
		if (!this.finished) {
			Section last = (Section) this.sections.get(this.sections.size() - 1);
			if (Collisions.intersects(bounds, last.bounds)) {
				this.sections.add(new Section(this, last.position.x + last.bounds.width, this.random));
			}
		}
	}

	// Extends the ground until its end reaches the window between left and center
	private boolean checkLanding() {
		// left is right - 0.5. With bounds x 0 and width 25: right is 22.5, center 22.5782, left
		// 22.0; ground ending at 21.5 gains a block, ending at 22.3 returns true, and ending at
		// 22.0 or from 22.5782 on returns false.
		float right = (this.bounds.position.x + this.bounds.width) - 2.5f;
		float center = 0.0782f + right;
		float left = center - 0.5782f;

		Sprite last = (Sprite) this.groundBlocks.get(this.groundBlocks.size() - 1);
		float end = last.bounds.position.x + last.bounds.width;

		if (end < left) {
			this.groundBlocks.add(new Sprite(last.position.x + 1, 0.5f, 1, 1));
		} else if (end > left && end < center) {
			return true;
		}

		return false;
	}

	public void draw(GameAssets assets, GL10 gl, ShapeBatch batcher, SpriteBatch effectBatch) {
		if (this.state == 1) {
			// The backdrop is a flat colour, so texturing and blending are off; blending comes
			// back as premultiplied alpha.
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glDisable(GL10.GL_BLEND);
			batcher.clear();
			batcher.addColoredQuad(1, this.position.x - 0.15f, this.position.y, this.bounds.width - 5 - 0.7f, this.bounds.height, this.backdrop);
			batcher.flush();
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glEnable(GL10.GL_TEXTURE_2D);

			// Ground uses its own texture, so this batch ends before gameplay3Texture is bound.
			effectBatch.beginBatch(assets.gameplay1Texture);
			int size = this.groundBlocks.size();
			for (int i = 0; i < size; i++) {
				Sprite sprite = (Sprite) this.groundBlocks.get(i);
				effectBatch.draw(sprite.position.x, sprite.position.y, 1, 1, assets.groundTile);
			}
			effectBatch.endBatch();

			// Frame pieces mirror each other 2.5 units in from each end, and sections draw last so
			// they sit on top.
			effectBatch.beginBatch(assets.gameplay3Texture);

			for (int i = 0; i < size; i++) {
				Sprite sprite = (Sprite) this.groundBlocks.get(i);
				effectBatch.draw(sprite.position.x, 6, 10f, 1, 90, assets.gp3Ground);
			}

			effectBatch.draw(this.bounds.position.x + 2.5f + 0.15625f, 0.5f, 1f, 1f, assets.gp3Box);
			effectBatch.draw(this.bounds.position.x + this.bounds.width - 2.5f - 0.15625f, 0.5f, 1f, 1f, assets.gp3Box);

			effectBatch.draw(this.bounds.position.x + 2.5f - 1.0938f, 2.875f, 3.1875f, 3.75f, assets.gp3Tower);
			effectBatch.draw(this.bounds.position.x + this.bounds.width - 2.5f + 1.0938f, 2.875f, -3.1875f, 3.75f, assets.gp3Tower);

			effectBatch.draw(this.bounds.position.x + 2.5f - 0.0782f, 8.375f, 1.1563f, 7.25f, assets.gp3Pillar1);
			effectBatch.draw(this.bounds.position.x + this.bounds.width - 2.5f + 0.0782f, 8.375f, 1.1563f, 7.25f, assets.gp3Pillar2);

			// assets.gp3Tiles needs an entry for every theme.
			effectBatch.draw(this.bounds.position.x + 2.5f - 1.8f, 3, 1.96875f, 1f, assets.gp3Tiles.get(this.theme));
			effectBatch.draw(this.bounds.position.x + this.bounds.width - 2.5f + 1.8f, 3, 1.96875f, 1f, assets.gp3Tiles.get(this.theme));

			size = this.sections.size();
			for (int i = 0; i < size; i++) {
				((Section) this.sections.get(i)).draw(effectBatch, assets);
			}
			effectBatch.endBatch();

		} else if (this.state == 0) {
			effectBatch.beginBatch(assets.gameplay3Texture);
			effectBatch.draw(this.position.x, this.position.y, this.bounds.width - 5, this.bounds.height, assets.gp3Sky);
			effectBatch.draw(this.position.x + 3.8f, this.position.y + 0.71875f, 0.96875f, 0.96875f, assets.gp3Spin.getFrame(this.elapsed, 1));
			effectBatch.endBatch();
		}
	}

	/**
	 * velocity is old x minus new x, so blocks move with the stage: going from 10 to 12 gives -2,
	 * and each block gains 2. Sections move by offset instead.
	 */
	public void moveTo(float x, float offset) {
		float velocity = this.position.x - x;
		this.position.x = x;
		this.bounds.position.x = x - this.bounds.width / 2;

		for (int i = 0, size = this.groundBlocks.size(); i < size; i++) {
			((Sprite) this.groundBlocks.get(i)).position.x -= velocity;
			((Sprite) this.groundBlocks.get(i)).bounds.position.x -= velocity;
		}

		for (int i = 0, size = this.sections.size(); i < size; i++) {
			((Section) this.sections.get(i)).moveForward(offset);
			((Section) this.sections.get(i)).position.x += offset;
			((Section) this.sections.get(i)).bounds.position.x += offset;
		}
	}

	public int getTheme() {
		return this.theme;
	}

	/**
	 * Stops section spawning and enables the landing check in update.
	 */
	public void finish() {
		this.finished = true;
	}
}
