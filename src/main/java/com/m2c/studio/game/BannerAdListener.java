/*
 * Shows the banner's container layout once an ad has loaded, so the layout stays in whatever
 * visibility the screen layout gave it until then.
 */
package com.m2c.studio.game;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

//底部banner广告监听器
final class BannerAdListener extends AdListener {
	
	final MainActivity activity;
	final LinearLayout layout;
	
	@Override
	public void onAdLoaded() {		
		super.onAdLoaded();

		layout.setVisibility(LinearLayout.VISIBLE);
	}
	BannerAdListener(MainActivity activity, LinearLayout layout){
		this.activity = activity;
		this.layout = layout;
	}
}
