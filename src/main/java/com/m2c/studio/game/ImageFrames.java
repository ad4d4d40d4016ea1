/*
 * Holds the drawable ids of the animation frames in display order; ImageRotator ends a pass after
 * this many frames.
 */
package com.m2c.studio.game;

import com.m2c.studio.holo.gram.hallowmas.R;

public final class ImageFrames {
	
	//帧图片id列表
	public static final int[] frameIds = {
		R.drawable.anim0,
		R.drawable.anim1,
        R.drawable.anim2,
        R.drawable.anim3,
        R.drawable.anim4,
        R.drawable.anim5
    };
}
