/*
 * Builds three input sources from the game's context and view: an accelerometer listener, touch
 * input, and button input scaled by scaleX and scaleY. Touch and key events are forwarded from the
 * latter two, while the accelerometer is registered on creation but none of its readings are
 * exposed here.
 */
package com.dalnora.johnnydash.framework.impl;

import android.content.Context;
import android.view.View;

import com.dalnora.johnnydash.framework.InputSource;

import java.util.List;

/**
 * Composite class.
 */
public class AndroidInputs implements InputSource {
	AccelerometerListener accelerometer;
	TouchInput touch;
	ButtonInput buttons;

    public AndroidInputs(Context gameContext, View gameView, float scaleX, float scaleY) {
        accelerometer = new AccelerometerListener(gameContext);
        touch = new TouchInput(gameView);
        buttons = new ScaledButtonInput(gameView, scaleX, scaleY);
    }

	@Override
	public List getTouchEvents() {
		return touch.getEvents();
	}

	@Override
	public List getKeyEvents() {
		return buttons.getEvents();
	}
}
