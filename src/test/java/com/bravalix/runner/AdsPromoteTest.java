/*
 * Robolectric test of the WebViewClient that AdsPromote puts on its webview. Each link is handed
 * to shouldOverrideUrlLoading, and the intent the activity then starts is taken from its shadow's
 * queue of started activities, which every check drains in order. The fields build and set up the
 * activity, reach its private webview field by reflection and fetch the client set on it.
 */
package com.bravalix.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ads.AdsPromote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Where the promotion page's links go. */
@RunWith(RobolectricTestRunner.class)
public class AdsPromoteTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets a fresh activity and an empty
	 * intent queue.
	 */
	private AdsPromote promote = Robolectric.buildActivity(AdsPromote.class).setup().get();
	private WebView web = ReflectionHelpers.getField(promote, "webview");
	private WebViewClient client = shadowOf(web).getWebViewClient();
	private ShadowActivity shadow = shadowOf(promote);

	@Test
	public void webLinksStayOnGoogleAndOpenOutsideElsewhereAndAFailedPageFallsBack() {
		// False means the webview loads the page itself; the null on the next line shows that no
		// intent went out.
		assertFalse(client.shouldOverrideUrlLoading(web, "https://google.com/search?q=x"));
		assertNull(shadow.getNextStartedActivity());
		assertTrue(client.shouldOverrideUrlLoading(web, "https://other.example/page"));
		Intent view = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://other.example/page", view.getDataString());
		assertTrue(client.shouldOverrideUrlLoading(web, "mailto:team@example.com")); // a link with no host
		assertEquals("mailto:team@example.com", shadow.getNextStartedActivity().getDataString());
		// Whatever the error, the client is expected to load the developer's store page in place
		// of the failed one.
		client.onReceivedError(web, -2, "offline", "https://promo-site.example/promo/index.html");
		assertEquals("https://play.google.com/store/apps/developer?id=sample-developer", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void storeLinksGoToTheStoreAppAndStartLinksLaunchAnInstalledAppOrViewTheLink() {
		assertTrue(client.shouldOverrideUrlLoading(web, "https://play.google.com/store/apps/details?id=a.b"));
		Intent store = shadow.getNextStartedActivity();
		assertEquals("com.android.vending", store.getPackage());
		// An exact match, so any extra flag on the store intent fails the check.
		assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET, store.getFlags());

		// The id names the game's own package, installed under Robolectric, so its launch intent
		// is started and resolves to RunnerActivity.
		assertTrue(client.shouldOverrideUrlLoading(web, "https://start.app/?id=com.welverix.wombiee"));
		Intent launch = shadow.getNextStartedActivity();
		assertEquals(RunnerActivity.class.getName(), launch.getComponent().getClassName());
		assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));

		// An id with no installed package falls back to viewing the link itself.
		assertTrue(client.shouldOverrideUrlLoading(web, "https://start.app/?id=com.example.absent"));
		Intent link = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://start.app/?id=com.example.absent", link.getDataString());
	}
}
