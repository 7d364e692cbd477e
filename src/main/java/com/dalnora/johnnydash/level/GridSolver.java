/*
 * Generates a platformer level one 10-row by 16-column chunk at a time. solve fills a fresh int
 * grid of tile codes, indexed grid[row][column], and keeps whatever must survive between chunks in
 * the caller's float[] memory. Each call copies stamps into column 0 and finishes any flat run
 * owed from the previous chunk. Every third chunk it may switch between ground and air mode or
 * drop a fixed template, then lays platforms and gaps plus a bridge pass, or scatters air
 * features, or builds a chain pattern. The probability fields are static and are loaded only on a
 * call whose memory[0] is -100, so every caller shares them.
 */
package com.dalnora.johnnydash.level;

import java.util.Random;

/**
 * Holds no instance state: every method is static, and the only shared state is the block of
 * chance fields further down.
 */
public class GridSolver {

    // Builds the next 10x16 tile chunk; memory carries the generator state from one call to the next.
    public static int[][] solve(int[] stamps, int level, float speed, float[] memory) {
        int flag_flat = 0;
        int space = 0;
        int clear_left = 0;
        int air = 0;
        int floor = 0;
        int last_col = 0;
        // Ten rows by sixteen columns, so every grid[r][c] below needs r in 0..9 and c in 0..15.
        int[][] grid = new int[10][16];
        long time = System.currentTimeMillis();
        // Seeded from the wall clock, so two calls within the same millisecond draw the same
        // sequence of random values.
        Random rand = new Random(time);
        // After this row 0 holds tile 1 in every column and all other rows hold 0; later passes
        // test for 0 to find empty cells.
        clear(grid);
        // Must run before any chance field is read below; it only loads them while memory[0] is
        // still -100.
        initConstants(level, memory);
        // The jump value is worked out once, on the same first call that loads the constants, and
        // kept in memory[6].
        if (memory[0] == -100) {
            memory[6] = simulateJump(speed);
        }
        // Memory slots read here: [1] columns of tile 11 still owed on row 0, [2] flat-run columns
        // still owed (5 also means a trap column is due), [3] chunk counter, [4] ground flag, [5]
        // air flag, [7] the row of the last platform. last_col holds a row index despite its name.
        clear_left = (int)memory[1];
        flag_flat = (int)memory[2];
        space = (int)memory[3];
        floor = (int)memory[4];
        air = (int)memory[5];
        last_col = (int)memory[7];
        // Marks the state as initialised, so initConstants and simulateJump are skipped on every
        // later call.
        memory[0] = 1;
        // Grows by one every third chunk; a run still stops at the chunk's last column.
        int max_single_length = scaleLevel(space);
        // Worked with speed 10: minLow is 10, maxHigh is floor(0.874 * 10) - 1 = 7, max_gap is
        // round(1.25) + 2 = 3, and max_single_length_grass is floor(50 / 3.8) = 13.
        int minLow = baseHeight(speed);
        int maxHigh = computeRow(speed, 7.3F, -16.7F);
        int max_gap = gapSize(speed);
        int max_single_length_grass = maxRunLength(speed);
        float flip;
        boolean high = false;
        int col = 0;
        int currentSingleLength = 0;
        // A stamp of 9, 10 or 11 in row i is copied into column 0 of that row and moves generation
        // to start at column 1. If several rows match, the last one decides last_col, high and
        // currentSingleLength.
        for (int i = 0; i < 10; i++) {
            if (stamps[i] == 9 || stamps[i] == 10 || stamps[i] == 11) {
                col = 1;
                if (stamps[i] == 11) {
                    grid[i][0] = 11;
                    last_col = i;
                } else if (stamps[i] == 9) {
                    grid[i][0] = 9;
                    high = false;
                    // A stamped tile 9 counts as a run of length 2 and a tile 10 as minLow, which
                    // decides how soon the gap test below may end that run.
                    currentSingleLength = 2;
                    last_col = i;
                } else {
                    grid[i][0] = 10;
                    currentSingleLength = minLow;
                    high = true;
                    last_col = i;
                }
            }
        }

        boolean invalid = false;
        boolean freshStart;
        float ran_float;
        // Finishes a grass and flat stretch started in an earlier chunk before anything new is
        // placed. Each early return below saves what is still owed into memory[1] and memory[2]
        // and advances the chunk counter.
        if (clear_left > 0 || flag_flat > 0) {
            for (int skip = 0; skip < clear_left; skip++) {
                if (col >= 16) {
                    // The amount saved is max_single_length_grass minus the columns already drawn
                    // here, not clear_left minus them.
                    memory[1] = max_single_length_grass - skip;
                    memory[2] = 5;
                    memory[3] += 1;
                    return grid;
                }
                grid[0][col] = 11;
                col++;
            }
            memory[1] = 0;
            // The flat run that follows lies on row 8, so the next platform steps from there.
            last_col = 8;
            // memory[2] equal to 5 means the flat run has not begun yet, so its first column gets
            // the trap stack of tiles 5 and 14 on rows 1 to 4.
            boolean trap = memory[2] == 5;
            for (int skip = 0; skip < flag_flat; skip++) {
                if (col >= 16) {
                    // The counters are rewritten only when at least two flat columns remain
                    // undrawn; for example, flag_flat 5 cut off at skip 2 saves 3.
                    if (skip + 1 < flag_flat) {
                        memory[1] = 0;
                        memory[2] = flag_flat - skip;
                    }
                    memory[3] += 1;
                    return grid;
                }
                grid[0][col] = 11;
                if (trap) {
                    grid[1][col] = 5;
                    grid[2][col] = 14;
                    grid[3][col] = 5;
                    grid[4][col] = 14;
                    trap = false;
                }
                grid[8][col] = 9;
                currentSingleLength++;
                col++;
            }
            // After a complete flat run the next run already counts as five long and not raised,
            // so the gap test may end it at once.
            memory[2] = 0;
            currentSingleLength = 5;
            high = false;
        }
        // col is still 0 only when no stamp matched and nothing was carried over. The chunk then
        // opens with a gap of max_gap columns, drawn as tile 11 on row 0 only in pure ground mode.
        if (col == 0) {
            if (air == 0 && floor == 1) {
                for (; col < max_gap; col++) {
                    grid[0][col] = 11;
                }
            } else {
                col = max_gap;
            }
            // freshStart makes a mode switch below skip only 2 columns instead of a whole max_gap.
            freshStart = true;
        } else {
            freshStart = false;
        }
        // memory[3] counts finished chunks, so the mode can change only at counts 0, 3, 6 and so
        // on; other chunks keep the current mode.
        if (space % 3 == 0) {
            // After initialisation this is 0, 2, 3 or 4. A choice with no case in the matching
            // branch below, such as 0 while on the ground, changes nothing.
            int choice = pickAction(rand, floor, air, space);
            // Cases are split by the current mode flags: both set, air only, or air off.
            if ((air == 1) && (floor == 1)) {
                switch (choice) {
                    // Leaves ground mode for air mode by skipping a gap and resetting the platform
                    // row to 0; the air-mode clamp later lifts new runs to row 5 or more.
                    case 3:
                        floor = 0;
                        memory[4] = 0;
                        memory[5] = 1;
                        if (! freshStart) {
                            col += max_gap;
                        } else {
                            col += 2;
                        }
                        last_col = 0;
                        memory[7] = 0;
                        air = 1;
                        break;
                    // Enters ground mode with one run, chosen by a fair coin, either on row 2 with
                    // tile 9 or on row 1 with tile 2, cut off at column 15.
                    case 0:
                        memory[4] = 1;
                        memory[5] = 0;
                        if (! freshStart) {
                            col += max_gap;
                        } else {
                            col += 2;
                        }
                        memory[7] = 0;
                        ran_float = rand.nextFloat();
                        if (ran_float < 0.5F) {
                            last_col = 2;
                        } else {
                            last_col = 1;
                        }
                        for (int i = 0; i < max_single_length && col < 16; i++) {
                            if (last_col == 1) {
                                grid[last_col][col] = 2;
                            } else {
                                grid[last_col][col] = 9;
                            }
                            currentSingleLength++;
                            col++;
                        }
                        air = 0;
                        floor = 1;
                        break;
                }
            } else if (air == 1) {
                switch (choice) {
                    case 0:
                        floor = 1;
                        memory[4] = 1;
                        air = 0;
                        memory[5] = 0;
                        if (! freshStart) {
                            col += max_gap;
                        } else {
                            col += 2;
                        }
                        memory[7] = 0;
                        ran_float = rand.nextFloat();
                        if (ran_float < 0.5F) {
                            last_col = 2;
                        } else {
                            last_col = 1;
                        }
                        for (int i = 0; i < max_single_length && col < 16; i++) {
                            if (last_col == 1) {
                                grid[last_col][col] = 2;
                            } else {
                                grid[last_col][col] = 9;
                            }
                            currentSingleLength++;
                            col++;
                        }
                        invalid = false;
                        break;
                    // Fills the chunk with the fixed template and returns at once, saving both
                    // flags as set and the next platform row as 5.
                    case 2:
                        memory[4] = 1;
                        memory[5] = 1;
                        placeTemplate(grid, rand, false);
                        memory[7] = 5;
                        memory[3] += 1;
                        return grid;
                    // Reachable only from air-only mode on chunk 0, since pickAction returns 4
                    // only then. Draws a marker, a grass stretch of max_single_length_grass
                    // columns and a five-column flat run on row 8, saving the remainder if the
                    // chunk ends first.
                    case 4:
                        floor = 1;
                        memory[4] = 1;
                        air = 0;
                        memory[5] = 0;
                        if (! freshStart) {
                            col += max_gap;
                        } else {
                            col += 2;
                        }
                        // The marker is tile 12 on row 0 below level 2 and tile 13 on row 1
                        // otherwise; the row 0 fill after the platform pass searches for it.
                        if (level < 2) {
                            grid[0][col] = 12;
                        } else {
                            grid[1][col] = 13;
                        }
                        col++;
                        // Each grass column is tile 11 on row 0. If column 16 is reached, the rest
                        // is owed via memory[1], and memory[2] = 5 makes the next chunk draw the
                        // full flat run with its trap.
                        for (int skip = 0; skip < max_single_length_grass; skip++) {
                            if (col >= 16) {
                                memory[1] = max_single_length_grass - skip;
                                memory[2] = 5;
                                memory[3] += 1;
                                return grid;
                            }
                            grid[0][col] = 11;
                            col++;
                        }
                        // Saved before the flat run so that a return inside it leaves the next
                        // chunk stepping from row 8.
                        memory[7] = 8;
                        boolean trap = true;
                        for (int skip = 0; skip < 5; skip++) {
                            if (col >= 16) {
                                if (skip + 1 < 5) {
                                    memory[1] = 0;
                                    memory[2] = 5 - skip;
                                }
                                memory[3] += 1;
                                return grid;
                            }
                            grid[0][col] = 11;
                            if (trap) {
                                grid[1][col] = 5;
                                grid[2][col] = 14;
                                grid[3][col] = 5;
                                grid[4][col] = 14;
                                trap = false;
                            }
                            grid[8][col] = 9;
                            currentSingleLength++;
                            col++;
                        }
                        last_col = 8;
                        currentSingleLength = 5;
                        high = false;
                        // Tells the row 0 fill below to start past the marker instead of at column
                        // 0.
                        invalid = true;
                        break;
                }
            } else {
                switch (choice) {
                    case 3:
                        memory[4] = 0;
                        memory[5] = 1;
                        if (! freshStart) {
                            col += max_gap;
                        } else {
                            col += 2;
                        }
                        // On a bonusChance roll the switch to air also leaves a block near the old
                        // platform row and covers row 0 with tile 11 up to where the air section
                        // starts.
                        if (rand.nextFloat() < bonusChance) {
                            if (last_col < 6 && last_col > 2) {
                                int blockWidth = 3;
                                // Worked: with maxHigh 7 the block is 3 wide on columns 2 to 4,
                                // with maxHigh 2 it is 2 wide, and with maxHigh 0 or less nothing
                                // is drawn.
                                if (maxHigh <= 3) {
                                    blockWidth = maxHigh;
                                }
                                for (int skip = 0; skip < blockWidth; skip++) {
                                    grid[last_col-2][skip+2] = 5;
                                    grid[last_col-1][skip+2] = 14;
                                }
                                for (int skip = 0; skip < col; skip++) {
                                    grid[0][skip] = 11;
                                }
                            } else if (last_col >= 6) {
                                // For platform rows 6 and up the gap widens to max_gap + 4, and
                                // four tile 5 are drawn on row last_col + 1, ending at that
                                // column.
                                col = max_gap + 4;
                                for (int skip = 0; skip < 4; skip++) {
                                    grid[last_col+1][col - skip] = 5;
                                }
                                for (int skip = 0; skip <= col; skip++) {
                                    grid[0][skip] = 11;
                                }
                            }
                        }
                        memory[7] = 0;
                        air = 1;
                        floor = 0;
                        last_col = 0;
                        break;
                    case 2:
                        memory[4] = 1;
                        memory[5] = 1;
                        placeTemplate(grid, rand, true);
                        memory[7] = 5;
                        memory[3] += 1;
                        return grid;
                }
            }
        }

        // Ground pass: walks columns from col to 15, alternating platform runs with gaps;
        // currentSingleLength counts the open run and is 0 inside a gap.
        if (floor == 1) {
            boolean enemyOnLast = false;
            int currentGapSize = 0;
            int i = col;
            while (i < 16) {
                // leave a gap unless a run is forced, or the random roll says run and the run is still short
                if (!enemyOnLast && (!(rand.nextFloat() < gapChance)
                        || ((currentSingleLength >= 5 || high) && (currentSingleLength >= minLow || !high)))) {
                    // The branch above is taken when enemyOnLast is false and either the roll is
                    // at least gapChance or the run is long enough: at least 5 when not high, at
                    // least minLow when high. A run that has just ended jumps a whole max_gap;
                    // otherwise the gap grows one column at a time.
                    if (currentSingleLength > 0) {
                        i += max_gap;
                        currentSingleLength = 0;
                        currentGapSize = max_gap;
                    } else {
                        i++;
                        currentGapSize++;
                    }
                    // A gap wider than maxHigh forces the next column to be a platform through
                    // enemyOnLast. On pure ground, half the time the row also resets to 0;
                    // otherwise i steps back so the platform lands on the last gap column.
                    if (currentGapSize > maxHigh) {
                        if (rand.nextFloat() < 0.5F && air == 0) {
                            last_col = 0;
                            enemyOnLast = true;
                        } else {
                            i--;
                            enemyOnLast = true;
                        }
                    }
                } else {
                    enemyOnLast = false;
                    if (currentSingleLength == 0) {
                        // A new run first moves the row: step 0 adds 2 and step 1 adds 1 (both
                        // capped at 8), step 2 keeps it, and step 3 subtracts 1 to 4. Example: row
                        // 3 with step 3 drawing 4 gives -1, which the clamp below lifts to 1.
                        switch (air == 0 ? nextStep(rand, last_col) : nextStepHigh(rand,last_col)) {
                            case 0:
                                if (last_col + 2 > 8) {
                                    last_col = 8;
                                } else {
                                    last_col += 2;
                                }
                                break;
                            case 1:
                                if (last_col + 1 > 8) {
                                    last_col = 8;
                                } else {
                                    last_col++;
                                }
                                break;
                            case 2:
                                break;
                            case 3:
                                last_col = last_col - (rand.nextInt(4) + 1);
                                break;
                        }
                        if (last_col < 1) {
                            last_col = 1;
                        }
                        // Air mode keeps platform rows at 5 or more.
                        if (air == 1) {
                            if (last_col < 5) {
                                last_col = 5;
                            }
                        }
                        flip = rand.nextFloat();
                        if (flip < elevatedChance) {
                            high = true;
                        } else {
                            high = false;
                        }
                        // Lays a whole run of max_single_length tiles at once, stopping at column
                        // 15. Row 1 always gets tile 2; other rows get tile 10 when high and tile
                        // 9 otherwise.
                        for (int skip = 0; skip < max_single_length; skip++) {
                            if (last_col == 1) {
                                grid[last_col][i] = 2;
                            } else {
                                if (high) {
                                    grid[last_col][i] = 10;
                                } else {
                                    grid[last_col][i] = 9;
                                }
                            }
                            i++;
                            currentSingleLength++;
                            if (i >= 16) {
                                break;
                            }
                        }
                    } else {
                        // An open run is extended by one column, keeping its row and tile choice.
                        if (last_col == 1) {
                            grid[last_col][i] = 2;
                        } else {
                            if (high) {
                                grid[last_col][i] = 10;
                            } else {
                                grid[last_col][i] = 9;
                            }
                        }
                        currentSingleLength++;
                        i++;
                    }
                }
            }

            // On pure ground, row 0 becomes tile 11 from j onward wherever row 1 is not tile 2.
            // After the grass case j starts two columns past the marker, so a marker in column 4
            // starts the fill at column 6; the scan relies on that marker being present.
            if (air == 0) {
                int j = 0;
                if (invalid) {
                    while (invalid) {
                        if (grid[0][j] == 12 || grid[1][j] == 13) {
                            invalid = false;
                            j++;
                        }
                        j++;
                    }
                }
                for (; j < 16; j++) {
                    if (grid[1][j] != 2) {
                        grid[0][j] = 11;
                    }
                }
            }

        } else if (rand.nextFloat() < extraChance && level > 0) {
            placeChain(grid, rand, col);
            memory[3] += 1;
            return grid;
        }

        // Bridge pass over ground platforms. height is the row of the current run; when a later
        // column holds a platform again after empty cells, the pit between them may get tile 4
        // stepping stones.
        if (floor == 1) {
            int height = -1;
            int lastHeightPit = -1;
            int len_pit = -1;
            int runLength = -1;
            boolean lastPit = true;
            boolean encountered_spike = false;
            for (int i = col; i < 16; i++) {
                // height is the lowest-numbered row holding tile 9 or 10 in the first column that
                // has one.
                if (height == -1) {
                    for (int j = 0; j < 10; j++) {
                        if (grid[j][i] == 9 || grid[j][i] == 10) {
                            height = j;
                            break;
                        }
                    }
                    runLength = 0;
                    len_pit = 0;
                }
                if (height != -1) {
                    if ((grid[height][i] == 9 || grid[height][i] == 10) && lastPit) {
                        runLength++;
                    } else if (grid[height][i] == 0 || encountered_spike) {
                        if (!encountered_spike) {
                            encountered_spike = true;
                        }

                        boolean solidGround = false;
                        for (int j = 0; j < 10; j++) {
                            if (grid[j][i] == 9 || grid[j][i] == 10) {
                                solidGround = true;
                                lastHeightPit = j;
                                break;
                            }
                        }
                        if (solidGround) {
                            encountered_spike = false;
                            ran_float = rand.nextFloat();
                            // A bridge needs a bridgeChance roll, a landing row within two rows of
                            // height, and both rows above 2. It is drawn on the smaller of the two
                            // rows.
                            if (ran_float < bridgeChance &&
                                    lastHeightPit < (height + 3) && lastHeightPit > (height - 3) && height > 2 && lastHeightPit > 2) {
                                int minPit;
                                if (lastHeightPit <= height) {
                                    minPit = lastHeightPit;
                                } else {
                                    minPit = height;
                                }
                                // A two-column pit gets both columns filled; other pits get offset
                                // stones on every other column, starting at the pit's first
                                // column.
                                if (len_pit == 2) {
                                    grid[minPit][i - len_pit] = 4;
                                    grid[minPit][i + 1 - len_pit] = 4;
                                } else {
                                    int offset;
                                    if (len_pit < 5) {
                                        offset = 2;
                                    } else {
                                        // The division is done in integers before Math.ceil. So
                                        // len_pit 7 gives 2 + 3/2 = 3 stones at i-7, i-5 and i-3,
                                        // and len_pit 3 gives 2 stones at i-3 and i-1.
                                        offset = 2 + (int) Math.ceil((len_pit - 4) / 2);
                                    }
                                    for (int j = 0; j < offset * 2; j += 2) {
                                        grid[minPit][j + i - len_pit] = 4;
                                    }
                                }
                            }
                            // The landing column starts the next run, and its row becomes the new
                            // height.
                            runLength = 1;
                            lastPit = true;
                            len_pit = 0;
                            height = lastHeightPit;
                        } else {
                            len_pit++;
                            lastPit = false;
                        }
                    }
                }
            }
        }

        // Air pass: from column 3 at least, each column has featureChance to start a feature.
        // After a feature the scan skips max_gap + 2 more columns; otherwise it moves on by one.
        if (air == 1) {
            if (col < 3) {
                col = 3;
            }
            int cell = col;
            while (cell < 16) {
                if (rand.nextFloat() < featureChance) {
                    flip = rand.nextFloat();
                    // flip is compared with cumulative sums of the level's chances. With the
                    // loaded values each level's five chances add to 1.01, so a roll always picks
                    // some feature. Level 0 reaches only grass and spikes, and level 1 also rocks.
                    if (flip < grassChance) {
                        ran_float = rand.nextFloat();
                        // The wide variant needs four free columns and ground mode off: tile 11 on
                        // row 0 across them, with two tile 4 on row 4 in the middle columns.
                        if (ran_float < 0.15F && cell + 3 < 16 && floor == 0) {
                            grid[0][cell] = 11;
                            grid[0][cell + 1] = 11;
                            grid[0][cell + 2] = 11;
                            grid[0][cell + 3] = 11;
                            grid[4][cell + 1] = 4;
                            grid[4][cell + 2] = 4;
                            cell += 3;
                        } else {
                            ran_float = rand.nextFloat();
                            if (ran_float < 0.15F) {
                                grid[4][cell] = 4;
                                cell++;
                            }
                            // Otherwise an optional tile 4 on row 4, then one to three tile 4 on
                            // row 1, each clipped at column 15.
                            int grassSize = rand.nextInt(3) + 1;
                            for (int k = 0; k < grassSize; k++) {
                                if (cell < 16) {
                                    grid[1][cell] = 4;
                                    cell++;
                                }
                            }
                        }
                    } else {
                        if (flip < grassChance + spikeChance) {
                            // With seven columns of room, a row of tile 3 is drawn with a
                            // two-column opening at offsets 2-3 or 3-4; otherwise one to four tile
                            // 3 are drawn.
                            if (cell + 6 < 16 && rand.nextFloat() < 0.3F) {
                                grid[1][cell] = 3;
                                grid[1][cell + 1] = 3;
                                grid[1][cell + 2] = 3;
                                grid[1][cell + 3] = 3;
                                grid[1][cell + 4] = 3;
                                grid[1][cell + 5] = 3;
                                grid[1][cell + 6] = 3;
                                int offset = rand.nextInt(2);
                                grid[1][cell + 2 + offset] = 0;
                                grid[1][cell + 3 + offset] = 0;
                                cell += 6;
                            } else {
                                int spikeSize = rand.nextInt(4) + 1;
                                for (int k = 0; k < spikeSize; k++) {
                                    if (cell < 16) {
                                        grid[1][cell] = 3;
                                        cell++;
                                    }
                                }
                            }
                        } else {
                            if (flip < grassChance + spikeChance + rockChance) {
                                int rockSize = rand.nextInt(3) + 1;
                                for (int k = 0; k < rockSize; k++) {
                                    if (cell < 16) {
                                        grid[1][cell] = 7;
                                        cell++;
                                    }
                                }
                            } else {
                                if (flip < grassChance + spikeChance + rockChance + signChance) {
                                    if (cell + 3 < 16) {
                                        // The sign feature needs four columns. Its marker is tile
                                        // 12 on row 0 above level 2 and tile 13 on row 1
                                        // otherwise, with tile 4 on row 4 across the four columns.
                                        if (level > 2) {
                                            grid[0][cell] = 12;
                                        } else {
                                            grid[1][cell] = 13;
                                        }
                                        grid[4][cell] = 4;
                                        grid[4][cell + 1] = 4;
                                        grid[4][cell + 2] = 4;
                                        grid[4][cell + 3] = 4;
                                        cell += 3;
                                    }
                                } else {
                                    if (flip < grassChance + spikeChance + rockChance + signChance + lastChance) {
                                        // The last kind places one tile 6 in a random empty row
                                        // from 1 to 8. Its wide variant first lays tile 11 on row
                                        // 0 over five columns and puts tile 6 in the middle one.
                                        if (cell + 4 < 16 && rand.nextFloat() < 0.1F && floor == 0) {
                                            grid[0][cell] = 11;
                                            grid[0][cell + 1] = 11;
                                            grid[0][cell + 2] = 11;
                                            grid[0][cell + 3] = 11;
                                            grid[0][cell + 4] = 11;
                                            boolean clear = true;
                                            // retry random rows until an empty one is found
                                            while (clear) {
                                                int place = rand.nextInt(8) + 1;
                                                if (grid[place][cell + 2] == 0) {
                                                    grid[place][cell + 2] = 6;
                                                    clear = false;
                                                }
                                            }
                                            cell += 4;
                                        } else {
                                            // The same retry as above; it ends only once one of
                                            // rows 1 to 8 in this column is 0.
                                            boolean clear = true;
                                            while (clear) {
                                                int place = rand.nextInt(8) + 1;
                                                if (grid[place][cell] == 0) {
                                                    grid[place][cell] = 6;
                                                    clear = false;
                                                }
                                            }
                                            cell++;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // This spacing keeps consecutive features at least max_gap + 2 columns apart.
                    cell += max_gap + 2;
                } else {
                    cell++;
                }
            }
        }

        // Normal end of the call: the chunk counter advances and the last platform row is saved
        // for the next chunk.
        memory[3] += 1;
        memory[7] = last_col;
        return grid;

    }

    /**
     * Draws three fixed tile 9 platforms on rows 2, 4 and 5, then random extras. positive is true
     * when called from ground mode and only changes which extra layout the 80% branch can pick.
     */
    private static void placeTemplate(int[][] grid, Random rand, boolean positive) {
        grid[2][3] = 9;
        grid[2][4] = 9;
        grid[2][5] = 9;
        grid[4][8] = 9;
        grid[4][9] = 9;
        grid[4][10] = 9;
        grid[4][11] = 9;
        grid[5][14] = 9;
        grid[5][15] = 9;

        boolean spawnSpacial = false;
        float rand2 = rand.nextFloat();
        // Ten percent of templates use the tile 12 variant with stones on row 3; the rest go
        // through the branch below.
        if (rand2 < 0.1F) {
            grid[3][6] = 4;
            grid[3][7] = 4;
            grid[3][8] = 4;

            grid[0][6] = 12;
            rand2 = rand.nextFloat();
            if (rand2 < 0.6F) {
                grid[5][12] = 4;
                grid[5][13] = 4;
            }
            rand2 = rand.nextFloat();
            if (rand2 < 0.3F) {
                grid[1][12] = 3;
                grid[1][13] = 3;
            }
        } else {
            // With 80%: when positive is false, half the time the layout on row 5 is tried,
            // otherwise the one on row 3. If that extra was not placed, or on a 30% roll, a second
            // group near the right end is added.
            rand2 = rand.nextFloat();
            if (rand2 < 0.8F) {
                spawnSpacial = false;
                if (rand.nextFloat() < 0.5F && !positive) {
                    rand2 = rand.nextFloat();
                    if (rand2 < 0.5F) {
                        grid[5][3] = 4;
                        grid[5][4] = 4;
                        rand2 = rand.nextFloat();
                        if (rand2 < 0.15F) {
                            grid[3][6] = 4;
                            grid[3][7] = 4;
                        }
                        spawnSpacial = true;
                    }
                    if (!spawnSpacial || rand.nextFloat() < 0.3F) {
                        grid[8][12] = 4;
                        grid[8][13] = 4;
                        grid[8][14] = 4;
                    }
                } else {
                    rand2 = rand.nextFloat();
                    if (rand2 < 0.5F) {
                        grid[3][6] = 4;
                        grid[3][7] = 4;
                        spawnSpacial = true;
                    }
                    if (!spawnSpacial || rand.nextFloat() < 0.3F) {
                        grid[5][12] = 4;
                        grid[5][13] = 4;
                    }
                }
            }
            // Independent of the above, 65% adds tiles 14 and 5 in column 6, and 45% adds one to
            // three tile 3 on row 1 from column 12.
            rand2 = rand.nextFloat();
            if (rand2 < 0.65F) {
                grid[2][6] = 14;
                grid[1][6] = 5;
            }
            rand2 = rand.nextFloat();
            if (rand2 < 0.45F) {
                int grassSize = rand.nextInt(3) + 1;
                for (int offset = 0; offset < grassSize; offset++) {
                    grid[1][12 + offset] = 3;
                }
            }
        }
    }

    /**
     * Chain pattern for the rest of a chunk, starting two columns after col. Half the time it
     * builds platform segments whose row rises by 2 after each good_bonus segment and resets to 2
     * otherwise. The other half builds short tile 8 pieces on rows 1 and 4 with fixed spacing.
     */
    private static void placeChain(int[][] grid, Random rand, int col) {
        col += 2;
        float gen = rand.nextFloat();
        if (gen < 0.5F) {
            int cur_height = 2;
            while (col < 16) {
                boolean good_bonus = rand.nextFloat() < 0.5F ? true : false;
                boolean spikes_on = rand.nextFloat() < 0.3F ? true : false;

                // Segments are 3 or 4 columns and are cut short at column 15; the offsets below
                // assume the full length.
                int length = rand.nextInt(2) + 3;

                for (int k = 0; k < length; k++) {
                    if (col >= 16) {
                        break;
                    }

                    if (spikes_on) {
                        grid[cur_height][col] = 10;
                    } else {
                        grid[cur_height][col] = 9;
                    }
                    col++;
                }

                if (good_bonus) {
                    if (cur_height == 2) {
                        // On row 2, one tile 8 goes on row 1 in the segment's second column, and
                        // on a branchChance roll one goes on row 5 in its first column.
                        grid[cur_height - 1][col - (length - 1)] = 8;
                        if (rand.nextFloat() < branchChance) {
                            grid[cur_height + 3][col - length] = 8;
                        }
                    } else {
                        // On higher rows the extras need the last two columns to hold platform
                        // tiles. They are two tile 8 on row cur_height - 1 in the two columns
                        // before the segment, and on a branchChance roll two tile 5 on row
                        // cur_height + 3 in its first two columns.
                        if ((grid[cur_height][col - 1] == 9 || grid[cur_height][col - 1] == 10) &&
                                (grid[cur_height][col - 2] == 9 || grid[cur_height][col - 2] == 10)) {
                            grid[cur_height - 1][col - (length + 1)] = 8;
                            grid[cur_height - 1][col - (length + 2)] = 8;
                            if (rand.nextFloat() < branchChance) {
                                grid[cur_height + 3][col - length] = 5;
                                grid[cur_height + 3][col - (length - 1)] = 5;
                            }
                        }
                    }
                    // Example: three good_bonus segments in a row sit on rows 2, 4 and 6, each
                    // followed by a gap of 2 to 4 columns.
                    cur_height += 2;
                    col += rand.nextInt(3) + 2;
                } else {
                    // Otherwise three tile 8 go on row cur_height + 1 in the segment's second and
                    // first columns and the column before it, plus an optional tile 8 on row
                    // cur_height - 1 in the fourth column. The row then resets to 2 and a gap of 4
                    // or 5 columns follows.
                    grid[cur_height + 1][col - (length - 1)] = 8;
                    grid[cur_height + 1][col - (length)] = 8;
                    grid[cur_height + 1][col - (length + 1)] = 8;
                    if (rand.nextFloat() < branchChance && cur_height > 2 && col - (length - 3) < 16) {
                        grid[cur_height - 1][col - (length - 3)] = 8;
                    }
                    cur_height = 2;
                    col += rand.nextInt(2) + 4;
                }
            }
        } else {
            // Each step is either a run of 1 to 4 tile 8 on row 1 or a run of 1 to 2 tile 8 on row
            // 4.
            while (col < 16) {
                if (rand.nextFloat() < 0.5F) {
                    int length = rand.nextInt(4) + 1;
                    // Runs of 1 or 2 may get tile 4 on row 4 in every column. Otherwise runs
                    // shorter than four columns get tile 8 on row 2 with 40% per column.
                    boolean grasso = rand.nextFloat() < 0.4F && length < 3;
                    for (int k = 0; k < length; k++) {
                        if (col >= 16) {
                            break;
                        }
                        grid[1][col] = 8;

                        if (grasso) {
                            grid[4][col] = 4;
                        } else if (length < 4 && rand.nextFloat() < 0.4F) {
                            grid[2][col] = 8;
                        }
                        col++;
                    }

                } else {
                    int length = rand.nextInt(2) + 1;
                    // At most one of spikes and rocks is set, because rocks is only rolled when
                    // spikes is false; the result is tile 3 or tile 4 on row 1.
                    boolean spikes = rand.nextFloat() < branchChance ? true : false;
                    boolean rocks = false;
                    if (!spikes) {
                        rocks = rand.nextFloat() < branchChance ? true : false;
                    }
                    for (int k = 0; k < length; k++) {
                        if (col >= 16) {
                            break;
                        }
                        grid[4][col] = 8;

                        if (spikes) {
                            grid[1][col] = 3;
                        }
                        if (rocks) {
                            grid[1][col] = 4;
                        }

                        col++;
                    }
                }
                // nextInt(1) always returns 0, so every step is followed by exactly seven skipped
                // columns.
                col += rand.nextInt(1) + 7;
            }
        }
    }

    /**
     * Maps rolls to a mode action: 2 with chance 1 - subChance, 3 with subChance * (1 -
     * altChance), and otherwise 0, or 4 when the rareChance roll passes in air-only mode on chunk
     * 0. With the loaded values that is 35% for 2, 26% for 3, and 39% for 0 or 4.
     */
    private static int pickAction(Random rand, int floor, int air, int space) {
        int choice = 0;
        float flip = rand.nextFloat();
        // After initialisation specialChance is 1.1 and nextFloat is below 1, so this test always
        // passes; choice 1 comes back only while the fields are still 0.
        if (flip < specialChance) {
            flip = rand.nextFloat();
            if (!(flip < subChance)) {
                choice = 2;
            } else {
                float ranFloat = rand.nextFloat();
                if (ranFloat < altChance) {
                    ranFloat = rand.nextFloat();
                    if (ranFloat < rareChance && air == 1 && floor == 0 && space == 0) {
                        choice = 4;
                    }
                } else {
                    choice = 3;
                }
            }
        } else {
            choice = 1;
        }
        return choice;
    }

    /**
     * Loaded by initConstants and read by solve, placeChain and pickAction. Being static, they are
     * shared by every caller.
     */
    private static float gapChance;
    private static float elevatedChance;
    private static float specialChance;
    private static float subChance;
    private static float rareChance;
    private static float altChance;
    private static float bonusChance;
    private static float extraChance;
    private static float branchChance;
    private static float bridgeChance;
    private static float lastChance;
    private static float rockChance;
    private static float spikeChance;
    private static float grassChance;
    private static float featureChance;
    private static float signChance;

    /**
     * Sets the shared chances only when memory[0] is -100; later calls keep the values of
     * whichever level loaded them last. Only rareChance and the feature mix depend on level, and
     * every level above 2 uses the default set.
     */
    private static void initConstants(int level, float[] memory) {
        if (memory[0] == -100) {
            gapChance = 0.5F;
            elevatedChance = 0.3F;
            specialChance = 1.1F;
            subChance = 0.65F;
            altChance = 0.6F;
            bonusChance = 0.2F;
            extraChance = 0.2F;
            branchChance = 0.4F;
            bridgeChance = 0.8F;
            featureChance = 0.8F;
            switch (level) {
                case 0:
                    rareChance = 0.1F;
                    lastChance = 0.0F;
                    rockChance = 0.0F;
                    spikeChance = 0.56F;
                    grassChance = 0.45F;
                    signChance = 0.0F;
                    break;
                case 1:
                    rareChance = 0.2F;
                    lastChance = 0.0F;
                    rockChance = 0.15F;
                    spikeChance = 0.5F;
                    grassChance = 0.36F;
                    signChance = 0.0F;
                    break;
                case 2:
                    rareChance = 0.1F;
                    lastChance = 0.05F;
                    rockChance = 0.15F;
                    spikeChance = 0.5F;
                    grassChance = 0.21F;
                    signChance = 0.1F;
                    break;
                default:
                    rareChance = 0.0F;
                    lastChance = 0.15F;
                    rockChance = 0.2F;
                    spikeChance = 0.41F;
                    grassChance = 0.15F;
                    signChance = 0.1F;
                    break;
            }
        }
    }

    /**
     * Example: speed 3.8 gives floor(19 / 3.8) = 5 grass columns.
     */
    private static int maxRunLength(float speed) {
        return (int) Math.floor(5 * speed / 3.8F);
    }

    /**
     * Example: speed 2.9 gives 2. It serves as the minimum run for raised platforms and as the
     * starting run for a stamped tile 10.
     */
    private static int baseHeight(float speed) {
        return (int) Math.floor(speed);
    }

    /**
     * Example: speed 12 gives round(1.5) + 2 = 4, while any speed below 4 gives 2.
     */
    private static int gapSize(float speed) {
        return Math.round(speed / 8) + 2;
    }

    /**
     * Picks a ground-mode row step from a ten-way roll. For rows up to 2, step 0 takes 7 values
     * and step 1 takes 3. For rows 3 to 5, steps 0, 1, 2 and 3 take 3, 3, 2 and 2 values. For row
     * 6 and up they take 2, 2, 3 and 3.
     */
    private static int nextStep(Random rand, int col) {
        if (col <= 2) {
            switch (rand.nextInt(10)) {
                case 0:
                case 2:
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                    return 0;
                default:
                    return 1;
            }
        } else if (col < 6) {
            switch (rand.nextInt(10)) {
                case 0:
                case 1:
                case 9:
                    return 0;
                case 3:
                case 6:
                    return 2;
                case 5:
                case 7:
                case 8:
                    return 1;
                default:
                    return 3;
            }
        } else {
            switch (rand.nextInt(10)) {
                case 0:
                case 6:
                    return 0;
                case 2:
                case 7:
                    return 1;
                case 1:
                case 4:
                case 9:
                    return 2;
                default:
                    return 3;
            }
        }
    }

    /**
     * Air-mode row steps. For rows up to 5, the same 7/3 split of steps 0 and 1 applies. For row 8
     * and up, step 3 takes 7 values and step 2 takes 3. Rows 6 and 7 use nextStep's table for high
     * rows.
     */
    private static int nextStepHigh(Random rand, int col) {
        if (col <= 5) {
            switch (rand.nextInt(10)) {
                case 0:
                case 2:
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                    return 0;
                default:
                    return 1;
            }
        } else if (col >= 8) {
            switch (rand.nextInt(10)) {
                case 0:
                case 2:
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                    return 3;
                default:
                    return 2;
            }
        } else {
            switch (rand.nextInt(10)) {
                case 0:
                case 6:
                    return 0;
                case 2:
                case 7:
                    return 1;
                case 1:
                case 4:
                case 9:
                    return 2;
                default:
                    return 3;
            }
        }
    }

    private static void clear(int[][] grid) {
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 16; j++) {
                if (i == 0) {
                    grid[i][j] = 1;
                } else {
                    grid[i][j] = 0;
                }
            }
        }
    }

    /**
     * With top 7.3 and maxi -16.7 this is floor(0.874 * speed) - 1; for example, 7 for speed 10.
     */
    private static int computeRow(float speed, float top, float maxi) {
        return (int) Math.floor((-top / maxi) * 2 * (speed)) - 1;
    }

    /**
     * Steps a counter by speed against a limit that starts at 16 and drops by 6 per step until the
     * counter passes it. It then replays the last whole step in tenths to find the crossing, and
     * returns half of height * (speed + 6), rounded, where height is the last tenth before the
     * crossing.
     */
    private static int simulateJump(float speed) {
        float counter = 0;
        float jump = 0;
        float maxCounter = 16;

        while (true) {
            counter += speed;
            maxCounter -= 6;
            if (counter > maxCounter) {
                counter = speed * jump;
                maxCounter = 16 - 6 * jump;
                float height = jump;
                while (true) {
                    counter += speed * 0.1F;
                    maxCounter -= 0.6F;
                    if (counter > maxCounter) {
                        // Worked with speed 2: whole steps give 2 against 10, 4 against 4, then 6
                        // against -2, which crosses with jump 2. The fine loop restarts at 4
                        // against 4 and crosses on its first tenth with height still 2, so the
                        // result is round((4 + 12) / 2) = 8.
                        float jump_height = ((height) * speed) + (height * 6);
                        jump_height = jump_height / 2;
                        return Math.round(jump_height);
                    }
                    height += 0.1F;
                }
            }
            jump += 1;
        }
    }

    /**
     * Integer division happens before Math.floor, so a counter of 7 gives 7 / 3 + 3 = 5.
     */
    public static int scaleLevel(int currentLength) {
        return (int) Math.floor(currentLength / 3) + 3;
    }
}
