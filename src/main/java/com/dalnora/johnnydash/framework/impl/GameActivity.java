/*
 * Sets up a landscape, fullscreen GL view with input, audio, storage, assets and progress, then
 * runs the game loop on the GL thread. onSurfaceCreated chooses the splash, onDrawFrame steps the
 * current screen by the real time since the last frame, and onResume and onPause toggle the
 * running flag. These methods and setScreen share one lock, so the screen never changes halfway
 * through a frame. The remaining methods forward game-service, ad, link and share requests, and
 * the ones that start activities are moved onto the UI thread.
 */
package com.dalnora.johnnydash.framework.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.WindowManager;

import com.dalnora.johnnydash.Progress;
import com.dalnora.johnnydash.GameAssets;
import com.dalnora.johnnydash.SplashScreen;
import com.dalnora.johnnydash.framework.AppContext;
import com.dalnora.johnnydash.framework.AudioLoader;
import com.dalnora.johnnydash.framework.FileStorage;
import com.dalnora.johnnydash.framework.InputSource;
import com.dalnora.johnnydash.framework.Screen;
import com.dalnora.johnnydash.stubs.AdStub;
import com.dalnora.johnnydash.stubs.GameServicesStub;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The launcher activity. It drives the current screen from the GL thread (update, then render,
 * every frame) and hands the screens input, audio, graphics, assets and progress. Sign-in,
 * leaderboard, achievements and ads go through the stand-ins in stubs/.
 */
public class GameActivity extends Activity implements AppContext, GLSurfaceView.Renderer {
    GLSurfaceView glView;
    GLGraphics graphics;
    InputSource input;
    AudioLoader audio;
    FileStorage storage;
    GameAssets assets;
    Progress progress;
    Screen screen;
    /**
     * Set only between onResume and onPause; onDrawFrame does nothing while it is false.
     */
    boolean running;
    /**
     * The elapsedRealtimeNanos timestamp taken at the start of the previous frame.
     */
    long lastFrame;
    final GameServicesStub services = new GameServicesStub();
    final AdStub ads = new AdStub();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        glView = new GLSurfaceView(this);
        // The GL thread calls this activity's renderer methods, and onDrawFrame returns at once
        // until onResume has set running.
        glView.setRenderer(this);
        setContentView(glView);
        graphics = new GLGraphics(glView);
        // The framebuffer is the view itself, so view pixels need no scaling.
        input = new AndroidInputs(this, glView, 1, 1);
        audio = new AndroidAudioLoader(this);
        storage = new AndroidFileStorage(getAssets());
        assets = new GameAssets();
        // Progress reads the preferences and the saved file through this activity, so it is
        // created last, after storage exists.
        progress = new Progress(this);
    }

    /**
     * The first context starts the splash. A later one means the old context and its textures
     * are gone: a splash reloads every asset and then returns to the current screen.
     */
    @Override
    public synchronized void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // This must be set before anything draws, because GLGraphics.getGL hands out this field.
        graphics.gl = gl;
        // The splash draws the loading sheet from its first frame.
        assets.loadLoading(this);
        Screen current = screen;
        if (current == null) {
            setScreen(new SplashScreen(this));
        } else {
            setScreen(new SplashScreen(this, (GLScreen) current));
            // The reload makes new tracks and sounds; the old ones (paused by now) are freed.
            try {
                assets.releaseMusic();
                assets.releaseSounds();
            } catch (RuntimeException e) {
                // not loaded yet
            }
        }
        // Restarting the clock here keeps the time spent on setup and reload out of the first
        // frame's delta.
        lastFrame = SystemClock.elapsedRealtimeNanos();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The framebuffer size is read from the view whenever it is needed.
    }

    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        if (!running || screen == null) return;
        long now = SystemClock.elapsedRealtimeNanos();
        // For example, frames 16,666,667 ns apart give a delta of about 0.0167 s.
        float deltaTime = (now - lastFrame) / 1000000000f;
        lastFrame = now;
        screen.update(deltaTime);
        // update may have switched screens; the new one is rendered.
        screen.render(deltaTime);
    }

    @Override
    protected void onResume() {
        super.onResume();
        glView.onResume();
        ((AndroidInputs) input).accelerometer.setActive(this, true);
        synchronized (this) {
            if (screen != null) screen.show();
            // Resetting the clock keeps the time spent paused out of the first delta after resume.
            lastFrame = SystemClock.elapsedRealtimeNanos();
            running = true;
        }
    }

    @Override
    protected void onPause() {
        ((AndroidInputs) input).accelerometer.setActive(this, false);
        synchronized (this) {
            // Clearing running under the lock lets a frame already in progress finish first, and
            // no later frame steps the screen after the pause.
            running = false;
            if (screen != null) screen.pause();
            // Assets are released only when the activity is going away for good, not on an
            // ordinary pause.
            if (isFinishing()) {
                try {
                    assets.releaseAll();
                } catch (RuntimeException e) {
                    // releaseAll stops early when a load phase never ran
                }
            }
        }
        // Outside the lock: this waits for the GL thread, which may be waiting for the lock.
        glView.onPause();
        super.onPause();
    }

    /**
     * Pauses and disposes the current screen, then shows the new one and updates it once with 0.
     */
    @Override
    public synchronized void setScreen(Screen newScreen) {
        if (newScreen == null) throw new IllegalArgumentException("Screen must not be null");
        Screen old = screen;
        // The field is switched before old.pause and dispose run, so getScreen already returns the
        // new screen while the old one shuts down.
        screen = newScreen;
        if (old != null) {
            old.pause();
            old.dispose();
        }
        newScreen.show();
        // A zero-length update runs before the first render, so the new screen handles its pending
        // input without advancing time; StoryScreen, for instance, drains input in every update.
        newScreen.update(0);
    }

    @Override
    public Screen getScreen() {
        return screen;
    }

    public InputSource getInput() {
        return input;
    }

    public AudioLoader getAudio() {
        return audio;
    }

    public GLGraphics getGraphics() {
        return graphics;
    }

    /** The app-private files (and bundled assets) the progress is saved in. */
    public FileStorage getStorage() {
        return storage;
    }

    @Override
    public GameAssets getGameAssets() {
        return assets;
    }

    @Override
    public Progress getProgress() {
        return progress;
    }

    public boolean isSignedIn() {
        return services.isSignedIn();
    }

    public void toggleSignIn() {
        services.toggleSignIn();
    }

    public void submitScore(int score) {
        services.submitScore(score);
    }

    public void unlockAchievement(int id) {
        services.unlockAchievement(id);
    }

    public void showLeaderboard() {
        // Posted to the UI thread, because screens call this from the GL thread.
        runOnUiThread(() -> services.showLeaderboard(this));
    }

    /**
     * Submits a new best distance at once when signed in. True means it was sent, so the main
     * menu need not send it again (LevelState.locked).
     */
    public boolean checkScore(int score) {
        return services.submitScore(score);
    }

    /**
     * Reaching level 2 to 12 earns the achievement of that number. True means it was sent, or
     * there is none, so the main menu need not send it (LevelState.visible).
     */
    public boolean checkCostume(int level) {
        // Because of short-circuiting, levels below 2 and above 12 return true without calling the
        // services, while level 5 returns whatever unlockAchievement(5) reports.
        return level < 2 || level > 12 || services.unlockAchievement(level);
    }

    /** 1 shows the menu's ad banner, 0 hides it. */
    public void setAdState(int state) {
        ads.setAdState(state);
    }

    /** 1 while a level shows an overlay (ads allowed), 0 while it runs. */
    public void setUiMode(int mode) {
        ads.setUiMode(mode);
    }

    public void openUrl(String url) {
        // The Intent is built here and started on the UI thread, and the case of no matching
        // activity is ignored.
        final Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        runOnUiThread(() -> {
            try {
                startActivity(view);
            } catch (ActivityNotFoundException e) {
                // no browser
            }
        });
    }

    /**
     * Shares the distance as text: service 1 through the Facebook app, 2 through the Twitter app
     * (the order of the links dialog), or through the system chooser when that app is missing.
     */
    public void postScore(int service, int distance) {
        final Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, "I ran " + distance + " M in "
                + getApplicationInfo().loadLabel(getPackageManager()) + "!");
        // Any service value other than 1 selects the second app.
        send.setPackage(service == 1 ? "com.facebook.katana" : "com.twitter.android");
        runOnUiThread(() -> {
            // A null from resolveActivity means the chosen app is not installed; clearing the
            // package lets the chooser offer every app that handles the share.
            if (getPackageManager().resolveActivity(send, 0) == null) {
                startActivity(Intent.createChooser(send.setPackage(null), null));
            } else {
                startActivity(send);
            }
        });
    }
}
