/*
 * Stand-in for the Google Mobile Ads SDK's interstitial. No ad is fetched: a load reports
 * onAdLoaded later on the main thread and isLoaded() is true from then on; show() uses the ad up,
 * and the stand-in's ad is closed at once, so onAdClosed follows on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	/**
	 * The id is ignored in this stub; the SDK's interstitial throws on loadAd if none was set.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdClosed();
				}
			}
		});
	}
}
