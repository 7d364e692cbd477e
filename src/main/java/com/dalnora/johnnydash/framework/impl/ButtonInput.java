/*
 * Collects key events that arrive on the UI thread into a locked list, which the game loop drains
 * once per frame through getEvents.
 */
package com.dalnora.johnnydash.framework.impl;

import android.view.KeyEvent;
import android.view.View;

import com.dalnora.johnnydash.framework.ButtonEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues the view's key presses as {@link ButtonEvent}: type is 0 for down and 1 for up,
 * keyCode the key code. The view is made focusable and focused, or keys would never reach it.
 * Only BACK is consumed; the volume and other keys keep their usual meaning.
 */
public class ButtonInput implements View.OnKeyListener {
    private final List<ButtonEvent> events = new ArrayList<ButtonEvent>();

    public ButtonInput(View view) {
        view.setOnKeyListener(this);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        int action = event.getAction();
        // Other actions, such as ACTION_MULTIPLE, are not queued.
        if (action == KeyEvent.ACTION_DOWN || action == KeyEvent.ACTION_UP) {
            ButtonEvent key = new ButtonEvent();
            key.type = action == KeyEvent.ACTION_DOWN ? 0 : 1;
            key.keyCode = keyCode;
            // onKey runs on the UI thread while getEvents runs on the GL thread, so both access
            // the list under its lock.
            synchronized (events) {
                events.add(key);
            }
        }
        // Returning true consumes BACK, which keeps the system from finishing the activity; the
        // event is still queued above for the screen.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * Returns the key events since the previous call, oldest first.
     */
    public List getEvents() {
        synchronized (events) {
            List<ButtonEvent> drained = new ArrayList<ButtonEvent>(events);
            events.clear();
            return drained;
        }
    }
}
