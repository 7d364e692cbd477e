/*
 * Drives MissionScreen through taps and the back key and compares its text fields with the string
 * resources and the progress's missions. Slot k stands for level k, and for levels 1 and up it
 * shows missions.get(k - 1): slot 0 is the base costume, the current level shows goals with
 * counts, earlier ones complete and later ones locked. The first two tests reach the screen from
 * the menu or by setScreen after changing LevelState; the third checks the paging offsets and
 * arrows.
 */
package com.dalnora.johnnydash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalnora.johnnydash.framework.impl.GameActivity;
import com.dalnora.johnnydash.geometry.Box;
import com.dalnora.johnnydash.level.LevelState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class MissionScreenTest {

    private static MissionScreen missions(Host host) {
        // The cast fails the test with ClassCastException when another screen shows.
        return (MissionScreen) host.activity.getScreen();
    }

    // The panel's play button opens the missions; a tapped slot shows its costume, the
    // current level its three goals with progress, a later one the locked text; back returns.
    @Test
    public void fromPlayButtonAndBack() {
        Host host = new Host();
        MainMenuScreen menu = host.startAtMenu();
        GameActivity game = host.activity;
        host.tap(menu.changelogBackButton);
        host.tap(menu.musicToggleButton);
        host.waitSeconds(1);
        host.tap(menu.playButton);
        host.waitSeconds(1.2f);
        MissionScreen screen = missions(host);
        assertTrue(game.getGameAssets().missionMusic.isPlaying());
        // With no slot tapped yet the name is the unknown-mission text.
        assertEquals(game.getString(R.string.mission_unknown), screen.missionName);

        host.tap((Box) screen.slotRects.get(0));
        assertEquals(game.getString(R.string.mission_costumebase_nome), screen.missionName);
        // Slot 0 reads as level 1 joined by a space.
        assertEquals(game.getString(R.string.mission_level) + " 1", screen.levelLabel);

        host.tap((Box) screen.slotRects.get(1));
        Mission first = game.getProgress().getMissions().get(0);
        assertEquals(first.name, screen.missionName);
        assertEquals(game.getString(R.string.mission_currentTier_desc), screen.missionDesc);
        assertEquals(first.describeMission(1, game), screen.missionLine1);
        assertEquals(first.describeMission(3, game), screen.missionLine3);
        String of = " " + game.getString(R.string.mission_connector) + " ";
        // Each current goal reads "( 0 <connector> <count> )" with no progress made yet.
        assertEquals("( 0" + of + first.easyCount + " )", screen.status1);
        assertEquals("( 0" + of + first.mediumCount + " )", screen.status2);
        assertEquals("( 0" + of + first.hardCount + " )", screen.status3);

        host.tap((Box) screen.slotRects.get(2));
        // Slot 2 is past the current level 1, so it shows the locked text.
        assertEquals(game.getString(R.string.mission_lockedcostume), screen.missionName);

        // centerRect leaves for the menu and stops the mission music.
        host.tap(screen.centerRect);
        host.waitSeconds(0.6f);
        assertTrue(game.getScreen() instanceof MainMenuScreen);
        assertFalse(game.getGameAssets().missionMusic.isPlaying());
    }

    // Goals of earlier levels show as complete, and a goal marked at the current level
    // too; the back key leaves like the back button.
    @Test
    public void goalStatusAndBackKey() {
        Host host = new Host();
        host.startAtMenu();
        GameActivity game = host.activity;
        // Progress of a player at level 3 with its second goal done and 120 towards the first.
        LevelState level = game.getProgress().level;
        // Each pass marks all three goals and advances, so two passes leave the player at level 3
        // with slot 2 a finished level.
        for (int i = 0; i < 2; i++) {
            level.markedA = level.markedB = level.markedC = true;
            level.advance(game.getProgress().getMissions());
        }
        level.markedB = true;
        level.resultA = 120;
        game.setScreen(new MissionScreen(game));
        host.waitSeconds(0.6f);
        MissionScreen screen = missions(host);
        String complete = game.getString(R.string.mission_complete);

        host.tap((Box) screen.slotRects.get(2));
        assertEquals(game.getProgress().getMissions().get(1).name, screen.missionName);
        assertEquals(game.getProgress().getMissions().get(1).description, screen.missionDesc);
        assertEquals(complete, screen.status1);
        assertEquals(complete, screen.status3);

        host.tap((Box) screen.slotRects.get(3));
        // resultA 120 shows against the first goal's count; markedB shows the second as complete.
        assertEquals("( 120 " + game.getString(R.string.mission_connector) + " 1350 )", screen.status1);
        assertEquals(complete, screen.status2);
        // markedC was not set after the last advance, so the third goal shows no completion.
        assertFalse(complete.equals(screen.status3));

        host.back();
        host.waitSeconds(0.6f);
        assertTrue(game.getScreen() instanceof MainMenuScreen);
    }

    // Unit rule: MissionScreen's paging. The first page ends at the player's level (offset at
    // most 6); the arrows move by up to a page within levels 0 to 11 and the selection follows
    // its level.
    @Test
    public void paging() {
        Host host = new Host();
        host.startAtMenu();
        GameActivity game = host.activity;
        int[] levels = {1, 9, 12};
        // A six-slot page ending at the level starts at level - 5, clamped to 0..6: 1 gives 0, 9
        // gives 4, 12 gives 6.
        int[] offsets = {0, 4, 6};
        for (int i = 0; i < levels.length; i++) {
            game.getProgress().level.level = levels[i];
            game.setScreen(new MissionScreen(game));
            host.waitSeconds(0.6f);
            MissionScreen screen = missions(host);
            assertEquals(offsets[i], screen.tierOffset);
            assertEquals(offsets[i] > 0, screen.leftArrowActive);
            assertEquals(offsets[i] < 6, screen.rightArrowActive);
            host.tap((Box) screen.slotRects.get(4));
            // Slot 4 is level offset + 4.
            assertEquals(offsets[i] + 4, screen.currentLevel);

            host.tap(screen.rightArrowRect);
            assertEquals(6, screen.tierOffset);
            // The selection keeps its level: level offset + 4 at offset 6 is slot offset - 2,
            // which is -2 when the offset was 0 and stays 4 when it was already 6.
            assertEquals(offsets[i] - 2, screen.selectedSlot);
            assertFalse(screen.rightArrowActive);
            assertTrue(screen.leftArrowActive);
            host.tap(screen.leftArrowRect);
            assertEquals(0, screen.tierOffset);
            // Back at offset 0 the same level sits at slot offset + 4, for example 8 when the
            // offset was 4.
            assertEquals(offsets[i] + 4, screen.selectedSlot);
            assertFalse(screen.leftArrowActive);
            assertTrue(screen.rightArrowActive);
            // A left tap at offset 0 keeps it at 0.
            host.tap(screen.leftArrowRect);
            assertEquals(0, screen.tierOffset);
            host.tap((Box) screen.slotRects.get(0));
            assertEquals(0, screen.currentLevel);
        }
    }
}
