/*
 * Each constructor opens the GameSettings preferences file into a static field that the static
 * getters read, so the getters throw NullPointerException until one instance has been built.
 */
package com.m2c.studio.game;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored game settings. MainActivity's settings dialog writes KeySound and KeyVibrate into
 * preferences; both are on until the user turns them off.
 */
public final class GameSettings {

	public static SharedPreferences preferences;

	public GameSettings(Context context) {
		preferences = context.getSharedPreferences("GameSettings", Context.MODE_PRIVATE);
	}

	public static boolean isSoundOn() {
		return preferences.getBoolean("KeySound", true);
	}

	public static boolean isVibrateOn() {
		return preferences.getBoolean("KeyVibrate", true);
	}
}
