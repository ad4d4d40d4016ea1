/*
 * Recycles a bitmap at most once and ignores null.
 */
package com.m2c.studio.game;

import android.graphics.Bitmap;

public final class BitmapUtil {

	// recycles a bitmap that is there and not yet recycled
	public static void recycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
