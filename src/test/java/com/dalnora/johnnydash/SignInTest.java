/*
 * Checks signing in from the main menu and the sending of progress that waits for it. After each
 * tap, the activity's isSignedIn and the menu's signedIn field must agree. The second test marks
 * progress as unsent by clearing LevelState.visible. menu.needsRefresh then stays set while signed
 * out and clears once signing in lets a later poll send the progress.
 */
package com.dalnora.johnnydash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dalnora.johnnydash.level.LevelState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class SignInTest {

    // The sign-in link at the top left signs in and out through the stand-in, and the
    // menu shows the new state at once.
    @Test
    public void signInButtonToggles() {
        Host host = new Host();
        MainMenuScreen menu = host.startAtMenu();
        host.tap(menu.changelogBackButton);
        assertFalse(menu.signedIn);
        // backButton at the top left toggles sign-in, and the same menu stays on screen
        // throughout.
        host.tap(menu.backButton);
        assertTrue(host.activity.isSignedIn());
        assertTrue(menu.signedIn);
        host.tap(menu.backButton);
        assertFalse(host.activity.isSignedIn());
        assertFalse(menu.signedIn);
        assertSame(menu, host.activity.getScreen());
    }

    // Progress not yet sent waits, poll after poll, until the player signs in (here with
    // the panel's button); then the best distance and the achievements 2 to the level are sent
    // once and the panel's button shows the leaderboard with them.
    @Test
    public void leaderboardAndAchievements() {
        Host host = new Host();
        MainMenuScreen menu = host.startAtMenu();
        // Progress as a saved file would bring it: level 4, a distance not yet sent.
        LevelState level = host.activity.getProgress().level;
        // With level 4 and bonus 640, the expected toast lists 640 and the achievements 2 through
        // 4.
        level.level = 4;
        level.bonus = 640;
        level.locked = false;
        level.visible = false;
        host.tap(menu.changelogBackButton);
        host.tap(menu.musicToggleButton);
        // 1.2 s covers the panel slide and the polls that run while signed out, which must leave
        // the progress unsent.
        host.waitSeconds(1.2f);
        assertTrue(menu.needsRefresh);
        assertFalse(level.visible);

        host.tap(menu.signInButton);
        assertTrue(host.activity.isSignedIn());
        assertTrue(menu.signedIn);
        // A further 1.1 s lets the next poll send the progress, after which visible is set and
        // needsRefresh is cleared.
        host.waitSeconds(1.1f);
        assertFalse(menu.needsRefresh);
        assertTrue(level.visible);

        // A second tap while signed in shows the leaderboard as a toast instead of signing out.
        host.tap(menu.signInButton);
        assertEquals("Best: 640 M, achievements: [2, 3, 4]", ShadowToast.getTextOfLatestToast());
        assertTrue(host.activity.isSignedIn());
    }
}
