package com.dalnora.johnnydash.framework.impl;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Registers for the first accelerometer, if the device has one, and keeps the
 * latest readings.
 */
public class AccelerometerListener implements SensorEventListener {
	private float accelX;
	private float accelY;
	private float accelZ;

	public AccelerometerListener(Context ctx) {
		SensorManager manager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
		// Without an accelerometer nothing is registered and the readings stay 0.
		if (manager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() != 0) {
			Sensor accelerometer = manager.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0);
			manager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/** Stops the readings while the game is paused (active false) and starts them again on resume. */
	public void setActive(Context ctx, boolean active) {
		SensorManager manager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
		if (!active) {
			manager.unregisterListener(this);
		} else if (manager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() != 0) {
			Sensor accelerometer = manager.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0);
			manager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void onSensorChanged(SensorEvent event) {
		// Android reports acceleration along the device's x, y and z axes in values 0 to 2.
		accelX = event.values[0];
		accelY = event.values[1];
		accelZ = event.values[2];
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// nothing to do here
	}

}
