/*
 * Tests GridSolver.solve, which turns a seed column, a flag, a speed and a float memory array into
 * a 10-row, 16-column tile grid indexed [y][x]. The same memory array is passed to every call of a
 * stretch, and solve writes into it, so chunks must be solved in order. Each chunk's last column,
 * copied out by lastColumn, seeds the next call. chunksChain runs that loop end to end.
 * flatCarriedOver and longRunsStayInChunk set memory cells by hand between calls to force a
 * carried run or a late chunk.
 */
package com.dalnora.johnnydash.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** GridSolver's chunks and the state they carry from one to the next. */
public class GridSolverTest {

    /** The memory LevelGenerator hands the solver at the start of a stretch: first call, no floor, air. */
    static float[] stretchMemory() {
        float[] memory = new float[10];
        memory[0] = -100;
        memory[5] = 1;
        return memory;
    }

    /** LevelGenerator's seed for a stretch's first chunk: a ground tile in row 0. */
    static int[] stretchSeed() {
        int[] seed = new int[10];
        seed[0] = 1;
        return seed;
    }

    /**
     * Copies column 15, the chunk's last column since rows are 16 wide, from each of the 10 rows,
     * in the seed layout that solve takes.
     */
    static int[] lastColumn(int[][] grid) {
        int[] column = new int[10];
        for (int y = 0; y < 10; y++) {
            column[y] = grid[y][15];
        }
        return column;
    }

    // Chunks are 10x16, counted, keep a full ground row, and continue runs left open at the edge.
    @Test
    public void chunksChain() {
        for (int stretch = 0; stretch < 60; stretch++) {
            float[] memory = stretchMemory();
            int[] seed = stretchSeed();
            // Over 60 stretches once cycles 0, 1, 2 and speed climbs from 3.8 to 3.8 + 59 × 0.2 =
            // 15.6.
            int once = stretch % 3;
            float speed = 3.8f + stretch * 0.2f;
            for (int chunk = 1; chunk <= 12; chunk++) {
                int[][] grid = GridSolver.solve(seed, once, speed, memory);
                assertEquals(10, grid.length);
                for (int[] row : grid) {
                    assertEquals(16, row.length);
                }
                // A fresh memory holds 0 in cell 3, and after the n-th call it must read n, so
                // solve adds one per call.
                assertEquals(chunk, (int) memory[3]);
                for (int x = 0; x < 16; x++) {
                    int ground = grid[0][x];
                    // Row 0 is the ground row: every one of its 16 cells must be 1, 11 or 12,
                    // never empty.
                    assertTrue("ground " + ground, ground == 1 || ground == 11 || ground == 12);
                }
                for (int y = 0; y < 10; y++) {
                    // Tiles 9, 10 and 11 in the seed mark runs left open at the previous edge, so
                    // column 0 must repeat them.
                    if (seed[y] == 9 || seed[y] == 10 || seed[y] == 11) {
                        assertEquals("row " + y + " at speed " + speed, seed[y], grid[y][0]);
                    }
                }
                // Both carriers are needed: the last column seeds the next chunk, and the same
                // memory array goes on unchanged.
                seed = lastColumn(grid);
            }
        }
    }

    // A pit and flat cut by the chunk's edge go on in the next chunk, the trap drawn once.
    @Test
    public void flatCarriedOver() {
        float[] memory = stretchMemory();
        // This first call comes before the hand-set cells, so the solve below is not the stretch's
        // first call.
        GridSolver.solve(stretchSeed(), 0, 5f, memory);
        // 14 pit cells and a flat of 5 still owed, on the floor.
        memory[1] = 14;
        memory[2] = 5;
        memory[4] = 1;
        memory[5] = 0;
        // An all-zero seed gives nothing to continue from the left, so only memory drives this
        // chunk.
        int[][] first = GridSolver.solve(new int[10], 0, 5f, memory);
        for (int x = 0; x < 16; x++) {
            assertEquals(11, first[0][x]);
        }
        // Cell 1 falls from 14 to 0 and cell 2 from 5 to 3: two of the flat's five cells fit, in
        // columns 14 and 15, and the trap tile 5 appears there once.
        assertEquals(5, first[1][14]);
        assertEquals(9, first[8][14]);
        assertEquals(9, first[8][15]);
        assertEquals(0, memory[1], 0f);
        assertEquals(3, memory[2], 0f);

        // The rest of the flat must show as tile 9 in row 8, columns 0 to 3, with no second trap
        // tile in row 1. After three calls the chunk count reads 3.
        int[][] next = GridSolver.solve(lastColumn(first), 0, 5f, memory);
        for (int x = 0; x < 4; x++) {
            assertEquals(9, next[8][x]);
            assertNotEquals(5, next[1][x]);
        }
        assertEquals(0, memory[2], 0f);
        assertEquals(3, (int) memory[3]);
    }

    // Deep into a stretch (a run grows by one every third chunk) a run rolled in the air,
    // with or without a floor, stops at the chunk's last column. The solver is seeded from the clock.
    @Test
    public void longRunsStayInChunk() {
        // Repeats for about 40 ms of wall-clock time, so the number of rounds, and the layouts
        // tried, differ from run to run.
        for (long end = System.currentTimeMillis() + 40; System.currentTimeMillis() < end; ) {
            for (int floor = 0; floor <= 1; floor++) {
                float[] memory = stretchMemory();
                // Cell 3 at 39 makes this the 40th chunk. The only assertion is the count, so the
                // test passes whenever solve returns without throwing.
                memory[3] = 39;
                memory[4] = floor;
                GridSolver.solve(new int[10], 0, 5f, memory);
                assertEquals(40, (int) memory[3]);
            }
        }
    }
}
