/*
 * Places one banner AdView in an AdsLayout overlay on an activity and shows, hides or reloads it,
 * posting every view change to the UI thread. Banner and container are found again by two fixed
 * view ids. A static weak reference keeps the last banner, so a new container can reuse it rather
 * than build another. putBanner(AdsLayout) does the build-or-reuse, the attach and the first ad
 * load.
 */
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
	/**
	 * Weak, so holding it does not keep the banner alive; searchForAdview falls back to it when
	 * the activity has no view with the banner id.
	 */
	static WeakReference<AdView> adsHolder;
	final static int bannerViewId = 1713033990;
	
	final static int bannerViewContainer = 1713033991;
	
	/**
	 * Zero keeps wrap_content, and any other value replaces that dimension. It applies only to
	 * banners attached after setMaxSize.
	 */
	private static int maxWidth=0;
	private static int maxHeight=0;
	
	public static void putBanner(final Activity activity){
		activity.runOnUiThread(new Runnable(){

			public void run() {
				AdsLayout adsLayout = activity.findViewById(bannerViewContainer);
				if(adsLayout==null){
					// With no container yet, a new one is overlaid on the existing content,
					// filling it.
					adsLayout = new AdsLayout(activity);
					activity.addContentView(adsLayout, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT));
					adsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				}
			}});
	}//putBanner

	public static void hideBanner(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				
				// An existing banner is reloaded before the container is hidden; with no banner,
				// only the hiding happens.
				AdView adBanner = searchForAdview(activity);
				
				if (adBanner != null) {
					requestAd(adBanner);
				}
				
				AdsLayout adsLayout = activity.findViewById(bannerViewContainer);
				if(adsLayout!=null){
					adsLayout.setVisibility(View.GONE);
				}//if exist

			}
		});
	}//hide  

	public static void setMaxSize(int width, int height) {
		maxWidth = width;
		maxHeight = height;
	}
	public static void showBanner(final Activity activity){
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AdsLayout adsLayout = activity.findViewById(bannerViewContainer);
				if(adsLayout!=null){
					adsLayout.setVisibility(View.VISIBLE);
				}//if exist
			}
		});
	}//showBanner
	
	public static void putBanner(final AdsLayout adsLayout) {
		// Throws ClassCastException unless the layout's context is an Activity.
		final Activity activity = (Activity)adsLayout.getContext();
		activity.runOnUiThread(new Runnable() {

			public void run() {
				AdView adBanner = searchForAdview(activity);
				
				if (adBanner == null) {
					adBanner = createBanner(activity);
				}
				addAdviewToRelativeLayout(adsLayout, adBanner);
				requestAd(adBanner);
			}
		});
	}//putBanner
	/**
	 * Prefers the banner in the activity's views and repoints the weak reference at it if it
	 * differs. Otherwise it returns the remembered banner, which is null if none was created or it
	 * was already collected.
	 */
	private static AdView searchForAdview(Activity activity) {
		AdView adBanner = activity.findViewById(bannerViewId);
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
	private static void addAdviewToRelativeLayout(AdsLayout adsLayout, AdView adBanner) {
		adsLayout.setId(bannerViewContainer);
		// A banner still in another parent is removed from it first, since a view can have only
		// one parent; if that parent is this layout, nothing changes.
		if(adBanner!=null && adBanner.getParent()!=null){
			if(adBanner.getParent() instanceof ViewGroup){
				if(adBanner.getParent().equals(adsLayout)){ 
					return;
				}
				
				((ViewGroup)adBanner.getParent()).removeView(adBanner);

			}
		}
		RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		if(maxWidth!=0){
			bannerParams.width = maxWidth;
		}
		if(maxHeight!=0){
			bannerParams.height = maxHeight;
		}
		
		adsLayout.addView(adBanner, bannerParams);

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
		adBanner.loadAd(new AdRequest());

	}
	public static void showPromote(Context ctx) {
		ctx.startActivity(new Intent(ctx, AdsPromote.class));
		
	}//showPromote
	
}
