package com.m2c.studio.game;

/**
 * Frame resource ids. The array length also decides when ImageRotator ends its loop.
 */
public final class ImageFrames {
	
	//帧图片id列表
	public static final int[] frameIds = {
		2130837587,
		2130837588,
        2130837589,
        2130837590,
        2130837591,
        2130837592
    };
}
