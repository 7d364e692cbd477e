/*
 * Helpers the level tests share on top of Host. menu takes a fresh Host through a first start to
 * the story, saves progress as the story's end would, reopens and waits at the main menu; level
 * then taps into a level. until runs frames one at a time until a condition holds and fails the
 * test otherwise. The instance menu returns logs every Sound of that activity's GameAssets through
 * wrappers, so tests count sounds by field name.
 */
package com.dalnora.johnnydash;

import static org.junit.Assert.assertTrue;

import com.dalnora.johnnydash.framework.Sound;
import com.dalnora.johnnydash.geometry.Box;
import com.dalnora.johnnydash.level.LevelState;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * What the level tests share: reaching the main menu and a level the way a player does, a log of
 * the sounds played, and LevelScreen's button boxes as taps.
 */
final class LevelPlay {
    /** Names of the GameAssets sounds played, in order ("jumpSound", "deathSounds[2]"). */
    final List<String> played = Collections.synchronizedList(new ArrayList<String>());

    private LevelPlay() {
    }

    /** Runs frames until the condition holds; fails after the given seconds of game time. */
    static void until(Host host, float seconds, BooleanSupplier condition) {
        // The condition is checked before each frame, so one that already holds runs no frames; 5
        // s allows 250 frames.
        for (int i = Math.round(seconds * 1000 / Host.FRAME_MS); i > 0 && !condition.getAsBoolean(); i--)
            host.frames(1);
        // Checked once more after the loop, so a condition reached on the last frame still passes.
        assertTrue("not reached in " + seconds + " s", condition.getAsBoolean());
    }

    /**
     * Starts the app, marks the story seen the way the story does at its end, starts again and
     * waits for the menu (atMenu). Returns the sound log of the menu's assets.
     */
    static LevelPlay menu(Host host) {
        return menu(host, progress -> { });
    }

    /**
     * As menu(host), with the level progress changed and saved before the second start, as if
     * earlier runs had left it so.
     */
    static LevelPlay menu(Host host, Consumer<LevelState> progress) {
        // The level generator's AsyncTask runs inline: its result still arrives through the main
        // looper (the next frame), but not at a moment that depends on real time.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        host.start();
        // A first start must reach StoryScreen before the progress is marked and saved.
        until(host, 5, () -> host.activity.getScreen() instanceof StoryScreen);
        host.activity.getProgress().storySeen(host.activity);
        progress.accept(host.activity.getProgress().level);
        host.activity.getProgress().save(host.activity);
        // The second start stands for a later launch that reads the saved progress.
        host.reopen();
        atMenu(host);
        // The wrappers go on only once the menu shows, so sounds played before then are not
        // logged.
        return new LevelPlay().record(host.activity.getGameAssets());
    }

    /** Waits for the main menu to take input and closes its changelog if it shows. */
    static void atMenu(Host host) {
        until(host, 5, () -> host.activity.getScreen() instanceof MainMenuScreen);
        // The menu takes input once its 0.5 s fade-in is over.
        host.waitSeconds(0.6f);
        // An open changelog is closed with the back key before the menu is used.
        if (((MainMenuScreen) host.activity.getScreen()).changelogOpen)
            host.back();
    }

    /** From the main menu, a tap on empty space; returns once the level screen shows. */
    static LevelScreen level(Host host) {
        host.tap(400, 300);
        until(host, 2, () -> host.activity.getScreen() instanceof LevelScreen);
        return (LevelScreen) host.activity.getScreen();
    }

    /** Taps the centre of a LevelScreen box (world 16x10, y up) in the 1024x640 screen. */
    static void tap(Host host, Box box) {
        float x = box.position.x + box.width / 2, y = box.position.y + box.height / 2;
        // World 16x10 to screen 1024x640 with y flipped: a 2x1 box at (7, 4) has its centre at (8,
        // 4.5) and is tapped at (512, (10 - 4.5) * 64) = (512, 352).
        host.tap(x * 1024 / 16, (10 - y) * 640 / 10);
    }

    int count(String name) {
        synchronized (played) {
            return Collections.frequency(played, name);
        }
    }

    /** Puts a recording wrapper around every sound of the assets. */
    private LevelPlay record(GameAssets assets) {
        try {
            // getFields returns public fields only, inherited ones included; each element is
            // replaced in place, so the lists must support set.
            for (Field field : GameAssets.class.getFields()) {
                Object value = field.get(assets);
                if (value instanceof Sound) {
                    field.set(assets, wrap(field.getName(), (Sound) value));
                } else if (value instanceof List && field.getName().endsWith("Sounds")) {
                    @SuppressWarnings("unchecked")
                    List<Sound> list = (List<Sound>) value;
                    // List elements are logged as name and index, such as "deathSounds[2]".
                    for (int i = 0; i < list.size(); i++)
                        list.set(i, wrap(field.getName() + "[" + i + "]", list.get(i)));
                }
            }
        } catch (IllegalAccessException e) {
            // A field that cannot be read or written fails the test instead of being skipped.
            throw new AssertionError(e);
        }
        return this;
    }

    private Sound wrap(String name, Sound sound) {
        return new Sound() {
            @Override
            public void play(float volume) {
                // The name is logged before the wrapped play runs, so the entry is there even if
                // play throws.
                played.add(name);
                sound.play(volume);
            }

            @Override
            public void dispose() {
                sound.dispose();
            }
        };
    }
}
