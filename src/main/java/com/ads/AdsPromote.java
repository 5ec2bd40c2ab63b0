/*
 * Shows a full-screen portrait WebView with a promotion page and gives that page a JavaScript
 * bridge named Android. Through the bridge the page can ask whether a package is installed and
 * learn this app's package name. Link clicks are routed by host: the HOST host loads in place,
 * store links open in the store app, start.app links launch an installed app, and anything else
 * goes to an outside viewer. A load error on the promotion page swaps in a store listing instead.
 */
package com.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AdsPromote extends Activity {
	private static String BASEURL = "https://promo-site.example/promo/index.html";
	private static String HOST = "google.com";
	WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Remove title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The title bar request above must come before setContentView, because Android only
		// accepts window features before content is set.
		webview = new WebView(this);
		setContentView(webview);
		webview.setWebViewClient(new MyWebViewClient());
		
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setBuiltInZoomControls(false);
		webview.getSettings().setSupportZoom(false);
		
		webview.addJavascriptInterface(new JavaScriptInterface(), "Android");
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		
		int shortSide = Math.min(screenWidth, screenHeight);
		// Scales the page so 1028 page pixels span the screen's short side. A 720 by 1280 screen
		// gives 720*100/1028 = 70 percent, with integer division dropping the fraction.
		webview.setInitialScale(shortSide*100/1028);
		
		webview.clearCache(true);
		webview.loadUrl(BASEURL);
	}

	public class JavaScriptInterface {
		
		/**
		 * Answers with the strings installed or notinstalled; a lookup that throws
		 * NameNotFoundException counts as not installed.
		 */
		@JavascriptInterface
		public String isinstalled(String namespace){
			final PackageManager pm = getPackageManager();
			boolean app_installed = false;
			try {
			    pm.getPackageInfo(namespace, PackageManager.GET_ACTIVITIES);
			    app_installed = true;
			} catch (PackageManager.NameNotFoundException e) {
			    app_installed = false;
			}
			
			return app_installed ? "installed" : "notinstalled" ;
		}//isinstalled	
		@JavascriptInterface
		public String namespace(){
			return getApplicationContext().getPackageName();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}
	
	

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Returning true stops the WebView from loading the URL itself, so only the HOST
			// branch loads in place. A URL with no host gets a null host, matches no named branch
			// and goes to the ACTION_VIEW fallback.
			boolean ret = true;
			Uri uri = Uri.parse(url);
			String host = uri.getHost();

			if (HOST.equals(host)) {
				ret = false;
			}else if ("play.google.com".equals(host)) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				browserIntent.setPackage("com.android.vending");
				browserIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				startActivity(browserIntent);
				view.stopLoading();
			}else if ("start.app".equals(host)){
				// The id query parameter names the package. If that package has no launch intent,
				// the URL itself is offered to other apps, and a missing handler is ignored.
				String namespace = Uri.parse(url).getQueryParameter("id");
				Intent launchIntent = getPackageManager().getLaunchIntentForPackage(namespace);
				if (launchIntent != null) {
					launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					startActivity(launchIntent);
					view.stopLoading();
				}else
				{
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try{
						startActivity(i);
					}catch(ActivityNotFoundException ae){
						
					}
				}
				
			} else {
				final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try{ startActivity(intent);
				}catch(ActivityNotFoundException ae){ }
				
			}
				
			
			return ret;
		}

		
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Only failures whose URL contains the promotion domain load the store page; all
			// others get the default handling.
			if(failingUrl.contains("promo-site.example")){
				view.loadUrl("https://play.google.com/store/apps/developer?id=sample-developer");
			}else{
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		}
	}//client

}//_Promote
