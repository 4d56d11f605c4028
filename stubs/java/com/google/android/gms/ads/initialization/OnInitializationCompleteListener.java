/*
 * Stand-in for the ad SDK, an ad service that is not rebuilt here: only the members that the app
 * calls. No ad is ever served.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
	void onInitializationComplete(InitializationStatus initializationStatus);
}
