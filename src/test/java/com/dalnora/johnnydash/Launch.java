/*
 * Runs a scripted session from the play system property: each semicolon-separated step is trimmed,
 * echoed and split on whitespace, its first word chooses one Host call, and its later words are
 * parsed in order as float arguments.
 */
package com.dalnora.johnnydash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the game here and plays what -Dplay says, e.g.
 * "wait 3; tap 512 320; hold 512 320 0.3; back; home; reopen" (taps in the game's 1024x640 coordinates).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class Launch {
    @Test
    public void play() {
        Host host = new Host();
        host.start();
        String play = System.getProperty("play", "");
        // An unset or blank property, or one still starting with "${" as an unfilled placeholder,
        // falls back to six seconds of waiting.
        if (play.isBlank() || play.startsWith("${")) play = "wait 6";
        for (String step : play.split(";")) {
            String[] word = step.trim().split("\\s+");
            System.out.println("> " + step.trim());
            switch (word[0]) {
                case "wait": host.waitSeconds(Float.parseFloat(word[1])); break;
                case "tap": host.tap(Float.parseFloat(word[1]), Float.parseFloat(word[2])); break;
                case "hold": host.hold(Float.parseFloat(word[1]), Float.parseFloat(word[2]), Float.parseFloat(word[3])); break;
                case "back": host.back(); break;
                case "home": host.home(); break;
                case "reopen": host.reopen(); break;
                // A trailing ";" yields an empty step, skipped here; a missing argument throws
                // ArrayIndexOutOfBoundsException, and a number that does not parse throws
                // NumberFormatException.
                case "": break;
                default: throw new IllegalArgumentException("unknown step: " + step);
            }
        }
    }
}
