package com.m2c.studio.game;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

//结束广告监听器
final class BackAdListener extends AdListener {
	
	final MainActivity activity;
	
	//关闭返回广告后：重新加载插屏广告，再通知广告管理器
	@Override
	public void onAdClosed() {
		super.onAdClosed();
		// Reloading lets the next back press show a fresh ad. STATUS_BACK is the same message
		// onBackPressed sends when no ad is shown.
		AdRequest adRequest = new AdRequest.Builder().build();
		activity.backInterstitial.loadAd(adRequest);
		activity.adManager.handler.sendEmptyMessage(AdConfig.STATUS_BACK);
	}
	//只是继承，虽然不做处理
	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
	}
	BackAdListener(MainActivity activity){
		this.activity = activity;
	}
}
