/*
 * Stand-in for the Google Mobile Ads SDK's banner view. No ad is fetched: a load reports
 * onAdLoaded later on the main thread, as the service does once an ad has come, unless the view
 * has been destroyed by then.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize size) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Every load succeeds in this stub; the SDK's view can report onAdFailedToLoad instead.
	 */
	public void loadAd(AdRequest request) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}

	// the stand-in's banner does not refresh, so there is nothing to pause or resume
	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
	}
}
