/*
 * Unit checks of Mission: parsing of semicolon-separated entries, the icon index for each goal
 * kind, and the texts built per goal kind and per slot. Tests that need string resources start a
 * GameActivity through Host for its context and the progress's loaded missions.
 */
package com.dalnora.johnnydash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalnora.johnnydash.framework.impl.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class MissionTest {

    // Entries parse into name, description and three goals, the numbers read from the end.
    @Test
    public void parse() {
        GameActivity activity = new Host().start();
        List<Mission> missions = activity.getProgress().getMissions();
        // Eleven entries are loaded into the progress.
        assertEquals(11, missions.size());
        Mission first = missions.get(0);
        assertEquals("Track Suit", first.name);
        assertEquals("Light and fast, made for running.", first.description);
        // The six numbers are kind then count for the easy, medium and hard goals.
        assertEquals(Arrays.asList(1, 350, 4, 20, 7, 2), Arrays.asList(first.easyGoal, first.easyCount,
                first.mediumGoal, first.mediumCount, first.hardGoal, first.hardCount));

        // The last six fields are the numbers, trimmed ("  350" is read as 350, "0 " as 0), the
        // first field is the name, and everything between, semicolons and spaces kept, is the
        // description.
        Mission odd = new Mission("Cape;Flies;  far;1; 350;4;20;10;0 ");
        assertEquals("Flies;  far", odd.description);
        assertEquals(350, odd.easyCount);
        assertEquals(10, odd.hardGoal);
        assertEquals(0, odd.hardCount);
    }

    // Each goal kind gets its icon of the seven (unknown kinds the distance icon).
    @Test
    public void tier() {
        // Indexed by kind 0 to 13; kind 13 gets icon 0 like kind 0.
        int[] expected = {0, 0, 0, 1, 1, 2, 2, 3, 4, 4, 5, 6, 6, 0};
        for (int kind = 0; kind < expected.length; kind++)
            assertEquals("kind " + kind, expected[kind], Mission.getMissionIcon(kind));
    }

    // Every kind has its own text with the count; only the kinds LevelState does not
    // keep from run to run say "single run"; kind 10 drops a best distance of -1 or 0; slots 1-3 map to easy, medium, hard.
    @Test
    public void texts() {
        GameActivity activity = new Host().start();
        // The kinds whose text must say "single run".
        Set<Integer> perRun = new HashSet<>(Arrays.asList(2, 4, 6, 9, 12));
        Set<String> texts = new HashSet<>();
        for (int kind = 1; kind <= 12; kind++) {
            String text = Mission.buildMissionText(kind, 37, activity);
            assertTrue(text, text.contains("37"));
            assertEquals(text, perRun.contains(kind), text.contains("single run"));
            texts.add(text);
        }
        // Twelve distinct texts mean no two kinds share a text.
        assertEquals(12, texts.size());
        assertEquals("Beat your best distance", Mission.buildMissionText(10, -1, activity));
        assertEquals("Beat your best distance", Mission.buildMissionText(10, 0, activity));
        assertEquals("Unknown goal", Mission.buildMissionText(13, 5, activity));

        // Slot 1 takes the easy goal (kind 2, 750), slot 2 the medium (kind 1, 4800) and slot 3
        // the hard (kind 9, 4).
        Mission mission = new Mission("A;B;2;750;1;4800;9;4");
        assertEquals("Run 750 m in a single run", mission.describeMission(1, activity));
        assertEquals("Run 4800 m in total", mission.describeMission(2, activity));
        assertEquals("Reach 4 new stretches in a single run", mission.describeMission(3, activity));
    }
}
