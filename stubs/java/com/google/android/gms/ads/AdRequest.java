/*
 * Stand-in for the ad SDK, an ad service that is not rebuilt here: only the members that the app
 * calls. No ad is ever served.
 */
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
