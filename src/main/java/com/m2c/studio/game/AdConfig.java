/*
 * Turns status codes into actions on the main thread: sendADMessage queues a message on a
 * main-looper handler. The handler finishes the activity for STATUS_BACK, opens the policy_url
 * string in a viewer for STATUS_POLICY_SHOW and drops any other code. Each constructor stores
 * itself in a static that pause() marks as paused and release() clears.
 */
package com.m2c.studio.game;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.m2c.studio.holo.gram.hallowmas.R;

/**
 * The ad manager of the main screen. Statuses reach it as handler messages; MainActivity removes
 * every code it takes when the screen is destroyed.
 */
public class AdConfig {

	public static String appId;
	// the publisher part that every ad unit id starts with
	public static String adUnitPrefix = "ca-app-pub-YOUR_PUBLISHER_ID";

	// back pressed: ends the main screen
	public static final int STATUS_BACK = 1;
	public static final int STATUS_POLICY_SHOW = 5;

	private static AdConfig current;

	final Activity activity;
	public Handler handler;
	public boolean paused;

	public AdConfig(Activity activity) {
		this.activity = activity;
		current = this;
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case STATUS_BACK:
					AdConfig.this.activity.finish();
					break;
				case STATUS_POLICY_SHOW:
					Uri page = Uri.parse(AdConfig.this.activity.getString(R.string.policy_url));
					AdConfig.this.activity.startActivity(new Intent(Intent.ACTION_VIEW, page));
					break;
				default:
					break;
				}
			}
		};
	}

	public void sendADMessage(int status, int arg) {
		// Queuing rather than calling defers the action to a later main-loop pass, even when
		// called on the main thread; arg travels as arg1, which no case reads.
		handler.sendMessage(handler.obtainMessage(status, arg, 0));
	}

	public static void pause() {
		if (current != null) {
			current.paused = true;
		}
	}

	public static void release() {
		current = null;
	}
}
