/*
 * Relative layout that hands itself to Ads.putBanner from its constructor, so building it is the
 * whole setup.
 */
package com.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Container of the banner. Building it puts the banner in it: Ads.putBanner(AdsLayout) gives it its id, creates
 * the AdView and requests an ad.
 */
public class AdsLayout extends RelativeLayout {

	public AdsLayout(final Activity pActivity) {
		super(pActivity);
		Ads.putBanner(this);
	}
}
