/*
 * Follows a cold start through the splash. After two seconds every asset group must be loaded, and
 * the story or the main menu must follow depending on whether the story was already seen.
 * GraphicsMode NATIVE makes Robolectric use real Android graphics, so the fonts measure real text
 * widths, which the width ordering depends on.
 */
package com.dalnora.johnnydash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalnora.johnnydash.framework.impl.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class StartTest {

    // The splash loads every asset stage, then the story on the first start and the menu on a later one.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void firstStartStoryThenMenu() {
        Host host = new Host();
        GameActivity activity = host.start();
        assertEquals(SplashScreen.class, activity.getScreen().getClass());
        host.waitSeconds(2);
        assertEquals(StoryScreen.class, activity.getScreen().getClass());
        GameAssets assets = activity.getGameAssets();
        // One asset of each kind (texture, music, sound, font) is checked as loaded.
        assertNotNull(assets.gameplay4Texture);
        assertNotNull(assets.mainThemeMusic);
        assertNotNull(assets.jumpSound);
        assertNotNull(assets.smallFont);
        // Real text: the large font is the widest, the small one the narrowest.
        assertTrue(assets.largeFont.getTextWidth("M", false) > assets.mediumFont.getTextWidth("M", false));
        assertTrue(assets.mediumFont.getTextWidth("M", false) > assets.smallFont.getTextWidth("M", false));
        // The story starts the ambient music.
        assertTrue(assets.ambientMusic.isPlaying());

        // Saving storySeen and reopening sends the splash to the menu instead.
        activity.getProgress().storySeen(activity);
        activity = host.reopen();
        assertEquals(SplashScreen.class, activity.getScreen().getClass());
        host.waitSeconds(2);
        assertEquals(MainMenuScreen.class, activity.getScreen().getClass());
    }
}
