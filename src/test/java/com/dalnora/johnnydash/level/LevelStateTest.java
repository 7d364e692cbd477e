/*
 * Plain JUnit tests of LevelState: building it from a Mission list, advancing levels, and update,
 * which folds one run's slot results into the profile. missions builds eleven semicolon-separated
 * Mission strings whose fields set each level's targets. advance walks a state through level 12.
 * update tries kinds 1 to 12 in groups of three across slots A, B and C.
 */
package com.dalnora.johnnydash.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalnora.johnnydash.Mission;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The profile's level and goal rules (LevelState) that the end tally and the missions screen rest on. */
public class LevelStateTest {

    /** Eleven levels, each with its own counts: level n asks for 100·n m, n jumps, and the best distance. */
    static List<Mission> missions() {
        List<Mission> list = new ArrayList<Mission>();
        for (int n = 1; n <= 11; n++) {
            // The expected targets show that field 4 (100·n) gives valueA and field 6 (n) gives
            // valueB. The third slot's kind 10 target reads −1 on level 1 and takes the setBonus
            // value on later levels.
            list.add(new Mission("costume " + n + ";text;1;" + (100 * n) + ";4;" + n + ";10;0"));
        }
        return list;
    }

    // Advancing needs all three goals, loads the next level's goals (kind 10: best distance), stops at 12.
    @Test
    public void advance() {
        List<Mission> missions = missions();
        LevelState state = new LevelState(missions);
        assertEquals(1, state.getLevel());
        assertEquals(100, state.valueA);
        assertEquals(1, state.valueB);
        assertEquals(-1, state.valueC);

        state.markedA = state.markedB = true;
        state.resultC = 30;
        // resultC alone does not count: markedC is still false, so the level stays at 1.
        assertFalse(state.advance(missions));
        assertEquals(1, state.getLevel());

        state.markedC = true;
        state.setBonus(640);
        assertTrue(state.advance(missions));
        assertEquals(2, state.getLevel());
        assertEquals(1, state.kindA);
        assertEquals(200, state.valueA);
        assertEquals(2, state.valueB);
        assertEquals(640, state.valueC);
        // Advancing clears the third slot's result along with all three marks.
        assertEquals(0, state.resultC);
        assertFalse(state.markedA || state.markedB || state.markedC);

        // Ten more advances take levels 2 through 11 to 12, where isComplete holds and advance
        // refuses.
        for (int level = 2; level <= 11; level++) {
            state.markedA = state.markedB = state.markedC = true;
            assertTrue(state.advance(missions));
        }
        assertEquals(12, state.getLevel());
        assertTrue(state.isComplete());
        assertFalse(state.advance(missions));
        assertEquals(12, state.getLevel());
    }

    // Only all-runs kinds keep progress; a reached goal stays marked; a completed game is left alone.
    @Test
    public void update() {
        LevelState state = new LevelState(3, false, 500, true, true);
        float[] progress = {7.9f, 7.9f, 7.9f};
        boolean[] open = new boolean[3];
        // The kinds go in groups (1, 2, 3), (4, 5, 6), (7, 8, 9), (10, 11, 12) over slots A, B, C.
        for (int kind = 1; kind <= 12; kind += 3) {
            state.kindA = kind;
            state.kindB = kind + 1;
            state.kindC = kind + 2;
            state.update(open, progress);
            int[] result = {state.resultA, state.resultB, state.resultC};
            for (int i = 0; i < 3; i++) {
                boolean overAllRuns = Arrays.asList(1, 3, 5, 7, 8, 11).contains(kind + i);
                // Kinds 1, 3, 5, 7, 8 and 11 keep 7.9 as the int 7; every other kind stores 0.
                assertEquals("kind " + (kind + i), overAllRuns ? 7 : 0, result[i]);
            }
        }

        state.kindA = 1;
        state.update(open, progress);
        // A true entry marks slot A, but resultA keeps 7 rather than taking the new 20.
        state.update(new boolean[]{true, false, false}, new float[]{20, 20, 20});
        assertTrue(state.markedA);
        assertEquals(7, state.resultA);
        // With no entry true, the mark stays set and 30 is not taken either.
        state.update(open, new float[]{30, 30, 30});
        assertTrue(state.markedA);
        assertEquals(7, state.resultA);
        assertFalse(state.markedB || state.markedC);

        // A state built at level 12 with the second argument true ignores update: no marks and no
        // result.
        LevelState done = new LevelState(12, true, 500, true, true);
        done.kindA = 1;
        done.update(new boolean[]{true, true, true}, new float[]{9, 9, 9});
        assertFalse(done.markedA || done.markedB || done.markedC);
        assertEquals(0, done.resultA);
    }
}
