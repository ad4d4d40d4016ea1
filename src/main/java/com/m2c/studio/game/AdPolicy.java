/*
 * Keeps a launch counter and the rate flags in the private AdPolicy preferences file, and answers
 * from them whether ads and the rate prompt may show. Launches are counted only through init, and
 * isAllowed and shouldShowRate both turn true once the count reaches 2.
 */
package com.m2c.studio.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * The ad-disable policy: a new user's first run sees no interstitial and is not asked for a
 * rating; from the second launch on both are allowed. Its state, the launch count and the flags,
 * stays in the app's SharedPreferences.
 */
public final class AdPolicy {

	private static final String KEY_LAUNCHES = "launches";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("AdPolicy", Context.MODE_PRIVATE);
	}

	// counts a launch
	public static void init(Context context) {
		SharedPreferences preferences = preferences(context);
		// commit writes before it returns, so a read right after sees the new count; with nothing
		// stored, the first call writes 1.
		preferences.edit().putInt(KEY_LAUNCHES, preferences.getInt(KEY_LAUNCHES, 0) + 1).commit();
	}

	public static boolean isAllowed(Context context) {
		// Example: a count of 1 on the first run gives false, and a count of 2 on the next run
		// gives true, which stays true afterwards.
		return preferences(context).getInt(KEY_LAUNCHES, 0) >= 2;
	}

	public static void setFlag(Context context, String key, boolean value) {
		preferences(context).edit().putBoolean(key, value).commit();
	}

	// vote_donshow is set by either button of the rate dialog
	public static boolean isRateDone(Context context) {
		return preferences(context).getBoolean("vote_donshow", false);
	}

	// a rating is asked for from the second launch on, as the interstitials are allowed
	public static boolean shouldShowRate(Context context) {
		return isAllowed(context);
	}

	// this package's store page, the link that the share text builds
	public static void openRatePage(Activity activity) {
		Uri page = Uri.parse("https://play.google.com/store/apps/details?id="
				+ activity.getPackageName());
		activity.startActivity(new Intent(Intent.ACTION_VIEW, page));
	}
}
