// Stand-in for the AdMob SDK (old com.google.ads API), written for this game: no network.
package com.google.ads;

public class AdRequest {
	public AdRequest() {
	}
}
