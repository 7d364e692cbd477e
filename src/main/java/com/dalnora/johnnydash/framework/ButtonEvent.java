/*
 * Plain data holder for one queued key event, filled by ButtonInput.
 */
package com.dalnora.johnnydash.framework;

/**
 * One key press or release, as ButtonInput queues it: type is 0 for down and 1 for up.
 */
public class ButtonEvent {
    public int type;
    public int keyCode;
          
}
