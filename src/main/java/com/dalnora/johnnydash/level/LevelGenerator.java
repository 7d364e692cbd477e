package com.dalnora.johnnydash.level;

import android.os.AsyncTask;

import com.dalnora.johnnydash.game.HazardGrid;
import com.dalnora.johnnydash.geometry.Vec2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.acra.ACRA;

/**
 *
 * Generate levels in the background from the parameters <br/>
 * of a {@link LevelPlayer}
 *
 */
public class LevelGenerator extends AsyncTask<LevelPlayer, Float, LevelData> {

	/**
	 * Set by generateLevel on the background thread and read later by applyLevel, so applyLevel
	 * only works after generateLevel has run.
	 */
	private LevelPlayer params;

	@Override
	protected LevelData doInBackground(LevelPlayer... params) {
		return generateLevel(params);
	}

	@Override
	protected void onPostExecute(LevelData data) {
		applyLevel(data);
	}

	// first player in params
	protected LevelData generateLevel(LevelPlayer... params){
		// Only the first player is used; an empty call throws ArrayIndexOutOfBoundsException.
		this.params = params[0];
		// maxJumps becomes the segment count free, and runCount becomes once, where 0 means this
		// level holds the start area.
		LevelData data = createLevel(
				this.params.maxJumps,
				this.params.runCount,
				this.params.sceneB,
				this.params.startJumps,
				this.params.hero.getDistance(),
				this.params.bestScore,
				this.params.hero.getSpeed());
		return data;
	}

	protected void applyLevel(LevelData data){
		super.onPostExecute(data);
		params.begin(data.sprites, data.world, data.decorations,
				data.scenery, data.startPoint, data.endPoint,
                data.checkpoint);
	}

	/**
	 * The level is 16 * (free + 4) units wide. For example, free = 3 gives 112 units.
	 */
	public static LevelData createLevel(int free, int once,
			Stage start, int startJumps,
			int distance, int bestScore, float speed) {

		LevelData data = new LevelData();

		// Seeded from the clock, so two levels built in the same millisecond come out identical.
		Random gen = new Random(System.currentTimeMillis());

		if (once > 0){
			data.startPoint = start;
		} else {
			data.startPoint = new Stage();
		}

		// Tiles meet without overlap. For free = 3: addGround covers x 0..31, the grid segments
		// cover 32..79, the closing tile sits at 80 and addSection covers 81..111.
		data.decorations = createDecorations(gen, free, once);
		data.scenery = createScenery(gen, free, once);

		List<Hazard> sprites = new ArrayList<Hazard>();

		addGround(gen, sprites, once);
		addGridObjects(gen, sprites, free, once, speed);
		addSection(gen, sprites, free);



		// finish line
		data.endPoint = new Stage(16 * (free + 4.3f), 33.6f, startJumps);

		// Width matches the tiled span. The finish line above sits at 16 * (free + 4.3), for
		// example 116.8 against a width of 112.
		HazardGrid world = new HazardGrid(
				16 * (free + 4), // 4 initial start segments
				10.0f, 3.0f);

		// iterate over all sprites
		for (Hazard sprite : sprites){
			// Crusher, Chaser and Elevator set active, so they are registered through addActive.
			if (sprite.active)
				world.addActive(sprite);
			else
				world.add(sprite);
		}

		data.sprites = sprites;
		data.world = world;


		// Place the checkpoint where the best score falls within this level.
		if (bestScore > distance && bestScore < distance + 16 * (4 + free)){
			int checkpointX = bestScore - distance;
			if (once == 0){
				// this level includes the start area
				data.checkpoint = new Vec2(
						(float)checkpointX + 2.5f, 0.6f);
			} else {
				data.checkpoint = new Vec2(
						(float)checkpointX + 1.5f, 0.6f);
			}
		} else {
			data.checkpoint = null;
		}

		return data;
	}


	/**
	 * Always lays 32 ground tiles at x 0..31. The start area uses fixed type 1; otherwise each
	 * tile is type 1 or 2 at random.
	 */
	private static void addGround(Random gen, List<Hazard> sprites, int once){
		// main ground
		if (once == 0){
			for (int i = 0; i < 32; i++) {
				sprites.add(new Hazard(i, 0.5f, 1, 1, 1));
			}
			sprites.add(new Hazard(2.0f, 3.7f, 2, 0.5f, 0));
			sprites.add(new Hazard(4.0f, 3.7f, 2, 0.5f, 0));
		} else {
			for (int i = 0; i < 32; i++) {
				sprites.add(new Hazard(i, 0.5f, 1, 1, gen.nextInt(2) + 1));
			}
			sprites.add(new Hazard(16, 2, 5));
			sprites.add(new Hazard(16, 4, 5));

			sprites.add(new Hazard(16.0f, 4.7f, 1, 0.5f, 0));
			sprites.add(new Hazard(17.0f, 4.7f, 2, 0.5f, 0));
			sprites.add(new Hazard(19.0f, 4.7f, 2, 0.5f, 0));

			sprites.add(new Hazard(20.25f, 4.7f, 0.5f, 0.5f, 0));

		}
	}


	private static void addSection(Random gen, List<Hazard> sprites, int free){
		// additional section
		// ground
		float offset = (free + 2) * 16;
		// Starts at 1 because x = offset already holds the closing tile or spring from
		// addGridObjects.
		for (int i = 1; i < 32; i++) {
			sprites.add(new Hazard(offset + i, 0.5f, 1, 1, gen.nextInt(2) + 1));
		}
		// add highest platform
		sprites.add(new Hazard(12.8f + offset, 2.0f, 3));
		sprites.add(new Hazard(12.8f + offset, 4.0f, 3));
		sprites.add(new Hazard(12.8f + offset, 6.0f, 3));
		sprites.add(new Hazard(12.8f + offset, 8.0f, 3));
		sprites.add(new Hazard(12.8f + offset, 10.0f, 3));

		sprites.add(new Hazard(27.2f + offset, 2.0f, 4));
		sprites.add(new Hazard(27.2f + offset, 4.0f, 4));

		// platforms leading to high obstacles
		sprites.add(new Hazard(offset + 16 + 2.3f, 4.5f, 2, 0.5f, 0));
		sprites.add(new Hazard(offset + 16 + 3.7f, 4.5f, 2, 0.5f, 0));

		sprites.add(new Hazard(offset + 16 + 5.7f, 4.5f, 2, 0.5f, 0));
		sprites.add(new Hazard(offset + 16 + 7.7f, 4.5f, 2, 0.5f, 0));
		sprites.add(new Hazard(offset + 16 + 9.7f, 4.5f, 2, 0.5f, 0));
		sprites.add(new Hazard(offset + 16 + 11.7f, 4.5f, 2, 0.5f, 0));

		// poles to hold high platforms
		sprites.add(new Hazard(offset + 16 + 4.6f, 5.7f, 1, 2, 0));
		sprites.add(new Hazard(offset + 16 + 4.6f, 7.7f, 1, 2, 0));
		sprites.add(new Hazard(offset + 16 + 4.6f, 9.7f, 1, 2, 0));
	}


	/**
	 *
	 * Add decorations forward to the level
	 *
	 */
	private static List<Decoration> createDecorations(final Random gen, int free, int once) {
		final List<Decoration> list = new ArrayList<Decoration>();
		// decorationCount is 8, one decoration every 2 units of a 16-unit segment.
		final int segmentDistance = 16, decorationCount = segmentDistance / 2;

		int current = 0;
		// The start area fills segment 0 with fixed decorations, so random ones begin at segment
		// 1.
		if (once == 0){
			// predefined decorations at level start
			list.add(new Decoration(1, 0, 3));
			list.add(new Decoration(1, 2, 3));
			list.add(new Decoration(10, 4, 3));
			list.add(new Decoration(7, 6, 3));
			list.add(new Decoration(6, 8, 3));
			list.add(new Decoration(1, 10, 3));
			list.add(new Decoration(6, 12, 3));
			list.add(new Decoration(4, 14, 3));

			// continue to add random segments
			current = 1;
		}

		for(int i = current; i < free + 4; i++){
			for (int j = 0; j < decorationCount; j++){
				// The first argument is 0..10. For example, i = 2 and j = 3 give x = 38.
				list.add(new Decoration(
						gen.nextInt(11),
						(i * segmentDistance) +
						(j * 2), 3));
			}
		}
		return list;
	}

	private static List<Scenery> createScenery(final Random gen, int free, int once) {

		final List<Scenery> list = new ArrayList<Scenery>();

		// evenly spaced row, 5.53125 units apart
		int start = 0;
		int xOffset;
		float offset = 5.53125f / 2;
		float distance = 5.53125f;
		// The int width is divided by a float, so nothing is truncated. For example, free = 3
		// gives 112 / 5.53125 ≈ 20.25, so slots 0..20 are filled.
		float iterate = ((free + 4) * 16) / distance;

		// The start area fixes slots 0..4, so the random row resumes at slot 5.
		if (once == 0){
			list.add(new Scenery(0, offset + 0 * distance, 2.9f));
			list.add(new Scenery(1, offset + 1 * distance, 2.9f));

			list.add(new Scenery(0, offset + 2 * distance, 2.9f));
			list.add(new Scenery(2, offset + 3 * distance, 2.9f));

			list.add(new Scenery(0, offset + 4 * distance, 2.9f));

			list.add(new Scenery(4, 3, 9.5f));
			list.add(new Scenery(5, 7, 8.5f));
			list.add(new Scenery(6, 9, 9));

			// continue to add random segments
			start = 5;
			// Shifts the scattered items below one segment right in start-area levels.
			xOffset = 16;
		} else {
			xOffset = 0;
			start = 0;
		}

		for (int i = start; i < iterate; i++) {
			list.add(new Scenery(gen.nextInt(3),
					offset + i * distance, 2.9f));
		}

		int width = 16 * (free + 4);
		// Adds 10..free+13 items of kind 3..8 at y in (8, 10]. nextInt needs free + 4 > 0 or it
		// throws.
		for(int i = 0, count = gen.nextInt(free + 4) + 10; i < count; i++){
			list.add(new Scenery(3 + gen.nextInt(6),
					gen.nextInt(width) + xOffset,
					10 - (gen.nextFloat() + gen.nextFloat())));
		}

		if (once == 0){
			list.add(new Scenery(9, 4.46875f, 2));
			list.add(new Scenery(11, 6.46875f, 1.9f));

			list.add(new Scenery(14, 12.5f + 0.78125f, 2.265625f));
			list.add(new Scenery(12, 11+ 0.28125f, 1.78125f));
		}

		return list;
	}


    /**
     *
     * Use random generation to obtain patterns from the {@link GridSolver}
     * and populate the level using {@link LevelPlayer}'s parameters
     *
     *
     * @param gen any random instance with some time-based seed
     * @param sprites the list of sprites to fill
     * @param free number of segments to generate
     * @param once 0 when this level contains the start area
     * @param speed the player's current speed
     */
	private static void addGridObjects(final Random gen, final List<Hazard> sprites,
			int free, int once, float speed) {

		// settings passed to the grid solver
		final float[] memory = new float[10];
		// Only indices 0, 3, 4, 5 and 7 are set here; the rest stay 0.0.
		memory[0] = -100;

		memory[3] = 0.0f;
		memory[4] = 0.0f;

		memory[5] = 1.0f;
		memory[7] = 0.0f;

		int initialSeed[] = new int[10];
		// The first segment is seeded as if the previous column held only a row-0 tile of value 1.
		initialSeed[0] = 1;
		initialSeed[1] = 0;
		initialSeed[2] = 0;
		initialSeed[3] = 0;
		initialSeed[4] = 0;
		initialSeed[5] = 0;
		initialSeed[6] = 0;
		initialSeed[7] = 0;
		initialSeed[8] = 0;
		initialSeed[9] = 0;

		// decide which part of spring or slope is being shown
		int springState = 1, slopeState = 1;
		// row where the current slope started
		int slopeStartY = 0;

		// decide which part of key is being shown
		int keyState = 1, keyIndex = 0, keyY = 0;

		int firstSolution[][] = null;
		// Generates free segments, i = 2..free+1. For example, free = 3 fills x 32..79.
		int endSeed = 2, count = free + endSeed;
		for (int i = endSeed; i < count; i++){
			boolean error = true;
			// solve the grid pattern
			while (error){
				// Retries until solve succeeds and reports each failure silently; a solver that
				// always throws loops forever.
				try {
					firstSolution = GridSolver.solve(initialSeed,
							once, speed, memory);

					// copy pre-solved last column as seed to next iteration
					initialSeed = lastColumn(firstSolution);
					error = false;
				} catch (Exception e){
					RuntimeException rE = new RuntimeException("LG-GN -> ", e);
					ACRA.getErrorReporter().handleSilentException(rE);
					error = true;
				}
			}

			// The solution is indexed [y][x], 10 rows by 16 columns. Each kind keeps one piece
			// state shared across rows that carries into the next segment.
			for (int x = 0; x < 16; x++){
				for(int y = 0; y < 10; y++) {
					switch (firstSolution[y][x]) {
					// put solid top
					case 1:
						sprites.add(new Hazard(16 * i + x, y + 0.5f, 1, 1, gen.nextInt(2) + 1));
						break;

					case 2:
						sprites.add(new Hazard(16 * i + x, y + 0.5f, 1, 1));
						break;

					case 3:
						sprites.add(new Rock(16 * i + x, y + 0.25f));
						break;

					case 4:
						sprites.add(new Spike(16 * i + x, y + 0.5f));
						break;

					// hovering jet
					case 5:
						sprites.add(new Jet(16 * i + x, y + 1.0f));
						break;

					case 6:
						sprites.add(new Elevator(16 * i + x, y + 0.5f));
						break;

					case 7:
						sprites.add(new Crusher(16 * i + x, y + 0.593f));
						break;

					case 8:
						sprites.add(new Chaser(16 * i + x + memory[6], y + 0.5f));
						break;

					case 9:
						// slopes
						if (slopeState == 1){
							// Looks two cells ahead. If x > 13, the run is assumed to continue
							// past column 15.
							sprites.add(new Slope(16 * i + x, y + 0.75f, 1));
							slopeStartY = y;

							// x is a local offset (off 1 slope object)
							if ( x + 1 > 15 || x + 2 > 15 ){
								// define half
								slopeState = 2;
							} else {

								if (firstSolution[y][x + 2] == 9){
									// define half
									slopeState = 2;
								} else {
									// define end
									slopeState = 3;
								}

							}

						} else if (slopeState == 3) {
							sprites.add(new Slope(16 * i + x, y + 0.75f, 3));
							slopeState = 1;
						} else {
							if (x + 1 > 15){
								// define 'middle' of slope
								sprites.add(new Slope(16 * i + x, y + 0.75f, 2));
							} else {
								if (firstSolution[y][x + 1] != 9){
									// define tail
									sprites.add(new Slope(16 * i + x, y + 0.75f, 3));
									slopeState = 1;
								} else {
									// define 'middle' of slope
									sprites.add(new Slope(16 * i + x, y + 0.75f, 2));
								}
							}
						}

						break;

					// keys!
					case 10:
						if (keyState == 1){
							// keyIndex groups one head-to-tail run; keyY keeps the head row for
							// closing a run left open.
							sprites.add(new Gem(16 * i + x, y + 0.75f, 1, keyIndex, gen));

							if (x + 1 <= 15 && x + 2 <= 15){
								// test for next key
								if (firstSolution[y][x + 2] == 10){
									// specify index and set state to middle
									keyState = 2;
									keyY = y;
								} else {
									// specify index and set state to end
									keyState = 3;
									keyY = y;
								}
							} else {
								// specify index and set state to middle
								keyState = 2;
								keyY = y;
							}
						} else if (keyState == 3) {
							sprites.add(new Gem(16 * i + x, y + 0.75f, 3, keyIndex, gen));
							keyState = 1;
							keyIndex += 1;
						} else {
							if (x + 1 > 15){
								// define 'middle' of key
								sprites.add(new Gem(16 * i + x, y + 0.75f, 2, keyIndex, gen));
							} else {
								if (firstSolution[y][x + 1] != 10){
									// define tail
									sprites.add(new Gem(16 * i + x, y + 0.75f, 3, keyIndex, gen));

									keyState = 1;
									keyIndex += 1;
								} else {
									// define 'middle' of key
									sprites.add(new Gem(16 * i + x, y + 0.75f, 2, keyIndex, gen));
								}
							}
						}
						break;

					// springs!
					case 11:
						if (springState == 1){
							// Spring ignores the grid row and always sits at y 0.5.
							sprites.add(new Spring(16 * i + x, 1));

							if (x + 1 <= 15 && x + 2 <= 15){
								// test for next spring
								if (firstSolution[y][x + 2] == 11){
									// specify spring and set state to middle
									springState = 2;
								} else {
									// specify spring and set state to end
									springState = 3;
								}
							} else {
								springState = 2;
							}
						} else if (springState == 3) {
							sprites.add(new Spring(16 * i + x, 3));
							springState = 1;
						} else {
							if (x + 1 > 15){
								// define 'middle' of spring
								sprites.add(new Spring(16 * i + x, 2));
							} else {
								if (firstSolution[y][x + 1] != 11){
									// define tail spring
									sprites.add(new Spring(16 * i + x, 3));

									springState = 1;
								} else {
									// define 'middle' of spring
									sprites.add(new Spring(16 * i + x, 2));
								}
							}
						}
						break;
					case 12:
						// Coin ignores the grid row and always sits at y 0.5.
						sprites.add(new Coin(16 * i + x));
						break;

					case 13:
						sprites.add(new Lever(16 * i + x, y + 0.5f));
					}
				}
			}
		}

		// close the generated segments: a spring end or a ground tile
		if (initialSeed[0] == 11){
			// initialSeed now holds the last column of the final segment. A spring open in row 0
			// gets its end piece at x = 16 * (free + 2).
			sprites.add(new Spring(16 * (free + 2), 3));
		} else {
			sprites.add(new Hazard(16 * (free + 2), 0.5f, 1, 1, gen.nextInt(2) + 1));
		}

		// finish slopes and keys left open in the last column
		for (int y = 1; y < 10; y ++){
			// Row 0 is handled above. Slope and key runs still open are closed with a tail on
			// their recorded row.
			if (initialSeed[y] == 9 || initialSeed[y] == 10){
				if (initialSeed[y] == 9){
					sprites.add(new Slope(16 * (free + 2), slopeStartY + 0.75f, 3));
				} else {
					sprites.add(new Gem(16 * (free + 2), keyY + 0.75f, 3, keyIndex, gen));
				}
			}
		}
	}


	/**
	 * 1D-fy 2D segment: the last column of the solution
	 */
	private static int[] lastColumn(int[][] solution){
		// Needs at least 10 rows and 16 columns, or indexing throws.
		int[] lastColumn = new int[]{
				solution[0][15], solution[1][15], solution[2][15], solution[3][15],
				solution[4][15], solution[5][15], solution[6][15], solution[7][15],
				solution[8][15], solution[9][15]
		};
		return lastColumn;
	}
}
