/*
 * Runs its own single test through JUnitCore and exits with status 0 when it passes and 1
 * otherwise. The test prints each button's label in brackets, then the policy text, so the console
 * shows what the main screen came up with.
 */
package com.m2c.studio.game;

import android.widget.Button;
import android.widget.TextView;

import com.m2c.studio.holo.gram.hallowmas.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app with Robolectric as the host: MainActivity goes through create, start and resume,
 * and what its screen shows is printed. Run it with mvn -q test-compile exec:exec.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(Launcher.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
		System.out.println("[" + ((Button) main.findViewById(R.id.btnStart)).getText() + "]");
		System.out.println("[" + ((Button) main.findViewById(R.id.btnSetting)).getText() + "]");
		System.out.println(((TextView) main.findViewById(R.id.policy)).getText());
	}
}
