package com.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.lang.ref.WeakReference;

public class Ads {
	static WeakReference<AdView> adsHolder;
	final static int bannerViewId = 1713033990;
	
	final static int bannerViewContainer = 1713033991;
	
	private static int maxWidth=0;
	private static int maxHeight=0;
	
	public static void putBanner(final Activity activity){
		activity.runOnUiThread(new Runnable(){

			public void run() {
				AdsLayout ll = (AdsLayout) activity.findViewById(bannerViewContainer);
				if(ll==null){
					ll = new AdsLayout(activity);
					activity.addContentView(ll, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT));
					ll.setGravity(Gravity.CENTER_HORIZONTAL);
				}
			}});
	}//putBanner

	public static void hideBanner(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				
				AdView adBanner = searchForAdview(activity);
				
				if (adBanner != null) {
					requestAd(adBanner);
				}
				
				AdsLayout aesLayout = (AdsLayout)activity.findViewById(bannerViewContainer);
				if(aesLayout!=null){
					aesLayout.setVisibility(View.GONE);
				}//if exist

			}
		});
	}//hide  

	public static void setMaxSize(int width, int heght) {
		maxWidth = width;
		maxHeight = heght;
	}
	public static void showBanner(final Activity activity){
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AdsLayout aesLayout = (AdsLayout)activity.findViewById(bannerViewContainer);
				if(aesLayout!=null){
					aesLayout.setVisibility(View.VISIBLE);
				}//if exist
			}
		});
	}//showBanner
	
	public static void putBanner(final AdsLayout aesLayout) {
		final Activity activity = (Activity)aesLayout.getContext();
		activity.runOnUiThread(new Runnable() {

			public void run() {
				AdView adBanner = searchForAdview(activity);
				
				if (adBanner == null) {
					adBanner = createBanner(activity);
				}
				addAdviewToRelativeLayout(aesLayout, adBanner);
				requestAd(adBanner);
			}
		});
	}//putBanner
	private static AdView searchForAdview(Activity activity) {
		AdView adBanner = (AdView) activity.findViewById(bannerViewId);
		if(adBanner==null){
			if(adsHolder!=null)
				adBanner = adsHolder.get();
			
		}else{
			if(adsHolder==null){
				adsHolder = new WeakReference<AdView>(adBanner);
			}
			else if(!adBanner.equals(adsHolder.get())){
				adsHolder = new WeakReference<AdView>(adBanner);
			}
		}//else
		
		return adBanner;
	}//searchForAdview
	private static void addAdviewToRelativeLayout(AdsLayout aesLayout, AdView adBanner) {
		aesLayout.setId(bannerViewContainer);
		if(adBanner!=null && adBanner.getParent()!=null){
			if(adBanner.getParent() instanceof ViewGroup){
				if(adBanner.getParent().equals(aesLayout)){ 
					return;
				}
				
				((ViewGroup)adBanner.getParent()).removeView(adBanner);

			}
		}
		RelativeLayout.LayoutParams adsLayout = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		adsLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		adsLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		if(maxWidth!=0){
			adsLayout.width = maxWidth;
		}
		if(maxHeight!=0){
			adsLayout.height = maxHeight;
		}
		
		aesLayout.addView(adBanner, adsLayout);

		adBanner.setGravity(Gravity.CENTER_HORIZONTAL);

	}
	
	/**
	 * Crerate new AdView  and add it to Keeper
	 */
	private static AdView createBanner(Activity activity) {
		AdView adBanner = new AdView(activity, AdSize.BANNER,
				"YOUR_AD_UNIT_ID");
		adBanner.setId(bannerViewId);

		adsHolder = new WeakReference<AdView>(adBanner); //here we keep our banner.

		return adBanner;
	}//createBanner
	private static void requestAd(AdView adBanner) {
		AdRequest ar = new AdRequest();
		
		adBanner.loadAd(ar);

	}
	public static void showPromote(Context ctx) {
		Intent i = new Intent(ctx, AdsPromote.class);
		ctx.startActivity(i);
		
	}//showPromote
	
}
