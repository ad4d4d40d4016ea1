/*
 * Drives MainActivity under Robolectric and checks the main screen: button labels and fonts, the
 * settings dialog that stores only on OK, the policy link, and how start and back wait for the
 * stub interstitial from the second launch on. launch(n) runs n-1 throwaway activities first so
 * AdPolicy's counter reaches n, and idle() runs the main looper so the stub ads' posted callbacks
 * and any queued messages take effect before the checks.
 */
package com.m2c.studio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.m2c.studio.holo.gram.hallowmas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	// a launch of the app; the launches before it are counted by AdPolicy as the user's earlier runs
	static ActivityController<MainActivity> launch(int launch) {
		// launch(3) builds and tears down two screens before the returned one, so three launches
		// are counted; launch(1) and launch(0) build none.
		for (int i = 1; i < launch; i++) {
			Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		}
		// setup takes the returned screen through create, start and resume.
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	static void idle() {
		// Runs every task due now without moving the clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String font(TextView view) {
		// The family name here is the font asset's file name, as the m.ttf and s.ttf checks show.
		return ((ShadowLegacyTypeface) Shadow.extract(view.getTypeface())).getFontDescription().getFamilyName();
	}

	@Test
	public void startShowsButtonsPolicyLinkAndLoadedBanner() {
		MainActivity main = launch(1).get();
		Button start = main.findViewById(R.id.btnStart);
		Button settings = main.findViewById(R.id.btnSetting);
		assertEquals("Start", start.getText().toString());
		assertEquals("Settings", settings.getText().toString());
		assertEquals("m.ttf", font(start));
		assertEquals("m.ttf", font(settings));
		main.findViewById(R.id.btnSetting).performClick();
		assertEquals("s.ttf", font(ShadowDialog.getLatestDialog().findViewById(R.id.tvSettingTitle)));
		assertTrue((((TextView) main.findViewById(R.id.policy)).getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
		// The banner shows right after setup, so the stub's posted load has already run by then.
		assertEquals(View.VISIBLE, main.findViewById(R.id.ad).getVisibility());
	}

	@Test
	public void settingsAreStoredByOkOnlyAndReadBack() {
		MainActivity main = launch(1).get();
		main.findViewById(R.id.btnSetting).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		CheckBox sound = dialog.findViewById(R.id.cbSettingSound);
		CheckBox vibrate = dialog.findViewById(R.id.cbSettingVibrate);
		assertTrue(dialog.isShowing());
		assertTrue(sound.isChecked() && vibrate.isChecked());

		// a tap outside drops the toggles
		sound.setChecked(false);
		dialog.findViewById(R.id.vDialog).performClick();
		assertFalse(dialog.isShowing());
		// The tap outside stored nothing, so the getter falls back to its default of true.
		assertTrue(GameSettings.isSoundOn());

		main.findViewById(R.id.btnSetting).performClick();
		// The same dialog object is shown again and its box is reset from the stored value, so the
		// box unchecked before reads checked again.
		assertTrue(sound.isChecked());
		sound.setChecked(false);
		// OK stores both boxes: sound off, vibrate left on.
		dialog.findViewById(R.id.btnSettingOK).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(GameSettings.isSoundOn());
		assertTrue(GameSettings.isVibrateOn());

		main.findViewById(R.id.btnSetting).performClick();
		// Reopening now shows the stored off.
		assertFalse(sound.isChecked());
		assertTrue(vibrate.isChecked());
	}

	@Test
	public void startOpensPickerAtOnceOnFirstLaunchAndAfterTheAdLater() {
		MainActivity main = launch(1).get();
		main.findViewById(R.id.btnStart).performClick();
		assertEquals(PickActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main = launch(2).get();
		// From the second launch AdPolicy allows ads, and the interstitial's load has already run
		// during setup.
		assertTrue(main.startInterstitial.isLoaded());
		main.findViewById(R.id.btnStart).performClick();
		// the ad shows first
		assertFalse(main.startInterstitial.isLoaded());
		assertNull(shadowOf(main).getNextStartedActivity());
		idle();
		assertEquals(PickActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// loaded is true again only after a new loadAd, so the screen requested another
		// interstitial once the first closed.
		assertTrue(main.startInterstitial.isLoaded());
	}

	private static void pressBack(MainActivity main) {
		// Both DOWN and UP are sent because Activity handles back on the key-up that follows a
		// tracked key-down.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backEndsMainScreenAtOnceOnFirstLaunchAndThroughTheAdLater() {
		MainActivity main = launch(1).get();
		pressBack(main);
		idle();
		assertTrue(main.isFinishing());

		main = launch(2).get();
		pressBack(main);
		// The back press used up the interstitial, and the screen stays open until its posted
		// onAdClosed runs in idle().
		assertFalse(main.backInterstitial.isLoaded());
		assertFalse(main.isFinishing());
		idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void policyLinkOpensPolicyPage() {
		MainActivity main = launch(1).get();
		main.findViewById(R.id.policy).performClick();
		// The looper is run before the check, so a page opened from a queued message is also seen.
		idle();
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// The expected URL is the policy_url string that AdConfig's STATUS_POLICY_SHOW case
		// parses.
		assertEquals(main.getString(R.string.policy_url), page.getDataString());
	}

	@Test
	public void pauseAndResumeReachTheAdManager() {
		ActivityController<MainActivity> controller = launch(1);
		controller.pause();
		assertTrue(controller.get().adManager.paused);
		controller.resume();
		assertFalse(controller.get().adManager.paused);
	}
}
