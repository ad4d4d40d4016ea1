/*
 * Stand-in for the Google Mobile Ads SDK's ad request: it carries nothing, as the stand-in's ads
 * are the same for every request.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
