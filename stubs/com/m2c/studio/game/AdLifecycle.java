/*
 * Stand-in for the ad service's own per-screen hook, called beside each banner's pause and
 * resume. The ad service is not rebuilt, so the hook has nothing to pause or resume.
 */
package com.m2c.studio.game;

import android.app.Activity;

public final class AdLifecycle {

	public static void pauseAds(Activity activity) {
	}

	public static void resumeAds(Activity activity) {
	}
}
