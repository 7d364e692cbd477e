/*
 * Drives GameActivity under Robolectric from a test, and start must come first because it builds
 * the activity and controller that every other call uses. frames is the only clock: each frame
 * idles the paused main looper by FRAME_MS of host time and then calls onDrawFrame, so posted
 * messages, SystemClock and the game's frame time all advance together. waitSeconds, tap, hold and
 * back are built on frames, so input lands between frames as on a device. reopen and home walk the
 * ActivityController through the lifecycle and then give the renderer a surface again; each change
 * of screen is printed once.
 */
package com.dalnora.johnnydash;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.dalnora.johnnydash.framework.Screen;
import com.dalnora.johnnydash.framework.impl.GameActivity;
import com.dalnora.johnnydash.stubs.GlStub;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

/**
 * The host's part of running the game here: starts the launcher activity, feeds the renderer
 * frames with the GL10 stand-in on the host's clock, gives media a length, and delivers the
 * touches (in the game's 1024x640 screen coordinates) and keys a user gives it.
 */
public class Host {
    /**
     * One frame is 20 ms, so a second of game time is 50 frames; waitSeconds(1.8f) runs 90 of
     * them.
     */
    static final long FRAME_MS = 20;
    final GL10 gl = GlStub.create();
    /**
     * Set by start and replaced on each reopen; null until start runs.
     */
    ActivityController<GameActivity> controller;
    GameActivity activity;
    /**
     * Last screen printed by frames, compared by identity, so a new instance of the same class
     * prints again.
     */
    Screen shown;

    public Host() {
        // ACRA's handler would end the JVM on any background exception.
        Thread.setDefaultUncaughtExceptionHandler(null);
        // The audio loader leaves its asset descriptors open; their leak reports would drown the output.
        dalvik.system.CloseGuard.setEnabled(false);
        // Every track lasts 10 s (looping tracks slow the media shadow down more at each loop).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    public GameActivity start() {
        // setup() takes the new activity through create, start and resume, so its content view is
        // laid out before the surface is sized from it.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        createSurface();
        return activity;
    }

    /** Gives the renderer a new surface with the GL stand-in, as a device does for a new GL context, and draws a frame. */
    void createSurface() {
        activity.onSurfaceCreated(gl, null);
        // The surface takes the content view's laid-out size, that is the qualifiers' screen.
        activity.onSurfaceChanged(gl, view().getWidth(), view().getHeight());
        frames(1);
    }

    /** Closes the app the way the system does, then starts it again. */
    public GameActivity reopen() {
        // finish() before the teardown makes it a finishing activity, not a configuration change;
        // start() then builds a fresh controller and activity while gl and shown are kept.
        activity.finish();
        controller.pause().stop().destroy();
        return start();
    }

    /**
     * Leaves the app and comes back (home key, then the app again): the activity is paused, stopped,
     * restarted and resumed, and the GL context lost meanwhile is created anew, as on a device.
     */
    public void home() {
        controller.pause().stop().restart().resume();
        createSurface();
    }

    public View view() {
        return activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            // The looper is idled before drawing, so results posted since the last frame, such as
            // the level generator's, are there when the frame draws.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
            activity.onDrawFrame(gl);
            Screen now = activity.getScreen();
            if (now != shown) {
                shown = now;
                System.out.println("screen: " + now.getClass().getSimpleName());
            }
        }
    }

    public void waitSeconds(float seconds) {
        // Rounds to whole frames: 0.26 s is 13 frames, and anything under 0.01 s is none.
        frames(Math.round(seconds * 1000 / FRAME_MS));
    }

    /** A touch down and up at a point of the game's 1024x640 screen. */
    public void tap(float x, float y) {
        // 2 * 20 / 1000 = 0.04 s, so the touch is down for two frames.
        hold(x, y, 2 * FRAME_MS / 1000f);
    }

    /** A touch down at a point of the game's 1024x640 screen, kept for some seconds of game time with frames running, then up. */
    public void hold(float x, float y, float seconds) {
        // Touches go to the first child of the content view, which is taken to be the game's view.
        View target = ((android.view.ViewGroup) view()).getChildAt(0);
        // Scales from the 1024x640 game screen to the view's pixels; at mdpi with w1024dp-h640dp
        // the factors are 1.
        float viewX = x * target.getWidth() / 1024f, viewY = y * target.getHeight() / 640f;
        long time = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, viewX, viewY, 0));
        waitSeconds(seconds);
        // The up keeps the down's downTime, so both form one gesture; its event time is read after
        // the wait.
        target.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, viewX, viewY, 0));
        // Two more frames after the release, so the game handles the up before the next step.
        frames(2);
    }

    /** Taps the centre of a box of the game's 1024x640 world (origin bottom left, as Camera.screenToWorld maps). */
    public void tap(com.dalnora.johnnydash.geometry.Box box) {
        // Flips y from world (up) to screen (down): a 200x100 box at (100, 500) is tapped at (200,
        // 640 - 500 - 50) = (200, 90).
        tap(box.position.x + box.width / 2, 640 - box.position.y - box.height / 2);
    }

    /** Starts with the story marked seen (as StoryScreen does at its end) and waits out the splash and the menu's fade-in. */
    public MainMenuScreen startAtMenu() {
        start();
        // The progress is marked before the wait, so the splash is expected to lead to the menu,
        // which the cast below requires.
        activity.getProgress().storySeen(activity);
        waitSeconds(1.8f);
        return (MainMenuScreen) activity.getScreen();
    }

    public void back() {
        // Down and up are each followed by two frames, so the game sees them in separate frames.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frames(2);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(2);
    }
}
