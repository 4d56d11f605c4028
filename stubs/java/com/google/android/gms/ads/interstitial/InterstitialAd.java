/*
 * Stand-in for the ad SDK, an ad service that is not rebuilt here: only the members that the app
 * calls. No ad is ever served.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
	public abstract void show(Activity activity);

	/** Reports through the failure callback that no ad was served. */
	public static void load(Context context, String adUnitId, AdRequest adRequest,
			InterstitialAdLoadCallback callback) {
		callback.onAdFailedToLoad(new LoadAdError());
	}
}
