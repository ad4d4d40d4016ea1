/*
 * Shows nine hologram choices and opens CameraActivity with the chosen index, while hosting a
 * banner ad whose container appears once an ad loads. All nine image views share one click
 * listener, which reads the index from the tapped view's tag.
 */
package com.m2c.studio.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.m2c.studio.holo.gram.hallowmas.R;

public class PickActivity extends Activity {

	private ImageView holoButton0, holoButton1, holoButton2, holoButton3,
			holoButton4, holoButton5, holoButton6, holoButton7, holoButton8;

	// ad banner
	private AdView mAdView;
	
	/**
	 * The tapped view's tag must hold an integer string; CameraActivity maps 0 to 8 to its holo
	 * images and any other value to holo0.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {				
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();

			intent.setClass(PickActivity.this, CameraActivity.class);
			intent.putExtra("ExtraWhich", Integer.parseInt(v.getTag().toString()));
			startActivity(intent);
		}
	};
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick);

		holoButton0 = (ImageView) findViewById(R.id.ivHolo0);
		holoButton0.setOnClickListener(clickListener);
		
		holoButton1 = (ImageView) findViewById(R.id.ivHolo1);
		holoButton1.setOnClickListener(clickListener);
		
		holoButton2 = (ImageView) findViewById(R.id.ivHolo2);
		holoButton2.setOnClickListener(clickListener);
		
		holoButton3 = (ImageView) findViewById(R.id.ivHolo3);
		holoButton3.setOnClickListener(clickListener);
		
		holoButton4 = (ImageView) findViewById(R.id.ivHolo4);
		holoButton4.setOnClickListener(clickListener);
		
		holoButton5 = (ImageView) findViewById(R.id.ivHolo5);
		holoButton5.setOnClickListener(clickListener);
		
		holoButton6 = (ImageView) findViewById(R.id.ivHolo6);
		holoButton6.setOnClickListener(clickListener);
		
		holoButton7 = (ImageView) findViewById(R.id.ivHolo7);
		holoButton7.setOnClickListener(clickListener);
		
		holoButton8 = (ImageView) findViewById(R.id.ivHolo8);
		holoButton8.setOnClickListener(clickListener);

		// The ad container is made visible only after an ad loads.
		final LinearLayout ad_l = (LinearLayout) findViewById(R.id.ad);

		// Create the adView.
		mAdView = new AdView(this);
		mAdView.setAdUnitId(AdConfig.adUnitPrefix + "/YOUR_AD_UNIT_ID");
		mAdView.setAdSize(AdSize.BANNER);
		ad_l.addView(mAdView);
		mAdView.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				ad_l.setVisibility(View.VISIBLE);
				
			}
		});

		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		mAdView.loadAd(adRequest);
	}

	/**
	 * Frees the banner before the activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		mAdView.destroy();

		super.onDestroy();
	}

	/**
	 * Pauses the banner before the superclass call, while onResume resumes it after
	 * super.onResume.
	 */
	@Override
	protected void onPause() {
		mAdView.pause();

		AdLifecycle.pauseAds(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// adView
		mAdView.resume();

		AdLifecycle.resumeAds(this);
	}
}
