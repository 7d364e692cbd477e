/*
 * Translates each MotionEvent into one TouchEvent for the acting pointer and queues it under a
 * lock until getEvents drains it once per frame.
 */
package com.dalnora.johnnydash.framework.impl;

import android.view.MotionEvent;
import android.view.View;

import com.dalnora.johnnydash.framework.TouchEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues the view's touches as {@link TouchEvent}: type is 0 down, 1 up or 2 dragged, x and y
 * the position in view pixels, which are the framebuffer pixels Camera.screenToWorld expects.
 * Touches arrive on the UI thread and are drained on the GL thread, hence the locking.
 */
public class TouchInput implements View.OnTouchListener {
    private final List<TouchEvent> events = new ArrayList<TouchEvent>();

    public TouchInput(View view) {
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int type;
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
        // A second finger going down counts as a fresh down, so the queue can hold several downs
        // before any up.
        case MotionEvent.ACTION_POINTER_DOWN:
            type = 0;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            type = 1;
            break;
        // For a move, getActionIndex is 0, so only the first pointer's position is recorded and
        // other fingers' movement is not queued.
        case MotionEvent.ACTION_MOVE:
            type = 2;
            break;
        default:
            // A cancelled gesture is dropped, so it can press no button.
            return true;
        }
        int index = event.getActionIndex();
        TouchEvent touch = new TouchEvent();
        touch.type = type;
        // Coordinates are truncated toward zero, so 12.9 becomes 12.
        touch.x = (int) event.getX(index);
        touch.y = (int) event.getY(index);
        synchronized (events) {
            events.add(touch);
        }
        // Returning true claims the gesture, so the view keeps receiving its later events.
        return true;
    }

    /**
     * Returns the touches since the previous call, oldest first.
     */
    public List getEvents() {
        synchronized (events) {
            List<TouchEvent> drained = new ArrayList<TouchEvent>(events);
            events.clear();
            return drained;
        }
    }
}
