/*
 * Once the start interstitial closes, a fresh ad is requested for the next tap and then the picker
 * screen opens, finishing the start flow.
 */
package com.m2c.studio.game;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

//开始广告监听器
final class StartAdListener extends AdListener {
	
	final MainActivity activity;
	
	//关闭开始广告后：重新加载插屏广告，再打开选图界面
	@Override
	public void onAdClosed() {
		super.onAdClosed();
		AdRequest adRequest = new AdRequest.Builder().build();
		// The reload is requested before the picker opens, so the next start tap can find an ad
		// ready.
		activity.startInterstitial.loadAd(adRequest);
		activity.openPicker();
	}
	//只是继承，虽然不做处理
	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
	}
	StartAdListener(MainActivity activity){
		this.activity = activity;
	}
}
