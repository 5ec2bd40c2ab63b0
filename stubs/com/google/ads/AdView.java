// Stand-in for the AdMob SDK (old com.google.ads API), written for this game: an empty banner-sized layout, no network.
package com.google.ads;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
	private final ArrayList<AdRequest> mAdRequests = new ArrayList<AdRequest>();

	public AdView(final Activity pActivity, final AdSize pAdSize, final String pAdUnitId) {
		super(pActivity);
		final float density = pActivity.getResources().getDisplayMetrics().density;
		this.setMinimumWidth(Math.round(pAdSize.mWidth * density));
		this.setMinimumHeight(Math.round(pAdSize.mHeight * density));
	}

	/** Records the request; nothing is loaded. */
	public void loadAd(final AdRequest pAdRequest) {
		// The real AdView fetches and shows an ad; here the request is only kept.
		this.mAdRequests.add(pAdRequest);
	}

	/** The requests given to loadAd, oldest first (for tests). */
	public List<AdRequest> getAdRequests() {
		return this.mAdRequests;
	}
}
