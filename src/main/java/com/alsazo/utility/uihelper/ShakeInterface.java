/*
 * Turns accelerometer readings into shake events: start registers this object for the default
 * accelerometer, and stop unregisters it. Each reading's magnitude minus standard gravity is
 * compared with the threshold. The first reading beyond it sets the recoding flag and notifies
 * every registered listener, and later shakes are ignored until setRecoding(false) clears the
 * flag.
 */
package com.alsazo.utility.uihelper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 摇一摇：加速度超过阈值时通知监听者。通知后进入处理中状态，不再通知，直到监听者
 * setRecoding(false)。
 */
public class ShakeInterface implements SensorEventListener {

	public interface OnShakeListener {
		void onShake();
	}

	/** 去掉重力后的加速度阈值(m/s²) */
	private static final float SHAKE_THRESHOLD = 13f;

	private SensorManager sensorManager;
	private final List<OnShakeListener> listeners = new ArrayList<OnShakeListener>();
	private boolean recoding = false;

	public ShakeInterface(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void registerOnShakeListener(OnShakeListener listener) {
		// Null and duplicate listeners are skipped, so each listener is notified at most once per
		// shake.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregisterOnShakeListener(OnShakeListener listener) {
		listeners.remove(listener);
	}

	public void setRecoding(boolean recoding) {
		this.recoding = recoding;
	}

	public void start() {
		if (sensorManager != null) {
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (sensor != null) {
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// A device at rest, reading (0, 0, 9.8), gives about 0, well under 13; a jolt of magnitude
		// 25 gives about 15.2 and fires.
		double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
		if (!recoding && Math.abs(force) > SHAKE_THRESHOLD) {
			recoding = true;
			// Iterates a copy so a listener may unregister itself inside onShake without a
			// ConcurrentModificationException.
			for (OnShakeListener listener : new ArrayList<OnShakeListener>(listeners)) {
				listener.onShake();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
