/*
 * Stand-in for the ad SDK, an ad service that is not rebuilt here: only the members that the app
 * calls. No ad is ever served.
 */
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;

/** A native ad template that inflates, shows nothing and takes no room. */
public class TemplateView extends View {
	public TemplateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(GONE);
	}

	public void setNativeAd(NativeAd nativeAd) {
	}
}
