/*
 * Stand-in for the ad SDK, an ad service that is not rebuilt here: only the members that the app
 * calls. No ad is ever served.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A banner that inflates, shows nothing and takes no room. */
public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(GONE);
	}

	public void loadAd(AdRequest adRequest) {
	}
}
