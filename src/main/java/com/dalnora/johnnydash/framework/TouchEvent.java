/*
 * Plain data holder for one queued touch, filled by TouchInput and read by the screens.
 */
package com.dalnora.johnnydash.framework;

/**
 * One touch, as TouchInput queues it: type is 0 down, 1 up or 2 dragged; x and y are view pixels.
 */
public class TouchEvent {
    public int type;
    public int x;
    public int y;
}
