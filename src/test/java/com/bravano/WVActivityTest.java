/*
 * Tests the board screen that a search starts, mostly by reading the URL its WebView last loaded.
 * board covers the whole path: it starts the search screen, clicks choices, searches Köln Hbf and
 * opens WVActivity with the intent that search returned. The URL therefore reflects the settings
 * that the clicks and the search stored. The expected URLs fix the order of the query parameters.
 * They also fix the stored start counter, which goes up by one for each board opened, also across
 * board calls in one test.
 */
package com.bravano;

import static com.bravano.MainActivityTest.prefs;
import static com.bravano.MainActivityTest.search;
import static com.bravano.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.WindowManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The board that the search screen opens. */
@RunWith(RobolectricTestRunner.class)
public class WVActivityTest {
	/**
	 * The base of every expected board URL; the tests append style, train type, city, board type
	 * and start in that order.
	 */
	static final String BOARD = "https://tafel-server.example/bt/get.php?version=5";

	/** Clicks the given views on the search screen, searches Köln Hbf and opens the board it starts. */
	static WVActivity board(int... clicks) {
		MainActivity a = start();
		for (int id : clicks) {
			a.findViewById(id).performClick();
		}
		return Robolectric.buildActivity(WVActivity.class, search(a, "Köln Hbf")).setup().get();
	}

	static String url(WVActivity b) {
		return shadowOf((WebView) b.findViewById(R.id.webView1)).getLastLoadedUrl();
	}

	@Test
	public void boardLoadsUrlFromSettingsAndCountsStarts() {
		// The preset counter 4 appears in the URL, and opening the board stores 5.
		prefs().edit().putInt("start", 4).commit();
		WVActivity b = board();
		assertEquals(BOARD + "&style=std&city=8000207&typ=ab&start=4", url(b));
		assertEquals(5, prefs().getInt("start", 0));
		assertTrue((b.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		WebView wv = b.findViewById(R.id.webView1);
		// Links opened on the board load in the same WebView, and the override returns true.
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://other.example/"));
		assertEquals("https://other.example/", shadowOf(wv).getLastLoadedUrl());
		// The system refuses an activity whose onCreate skips super.onCreate.
		WVActivity unset = Robolectric.buildActivity(WVActivity.class, new Intent().putExtra("url", "unset")).create().get();
		assertTrue(ReflectionHelpers.<Boolean>getField(unset, "mCalled"));
		assertNull(unset.findViewById(R.id.webView1));
		assertEquals(5, prefs().getInt("start", 0));
	}

	@Test
	public void boardUrlFollowsChoicesOnSearchScreen() {
		// Each board call here adds one to the counter, so start reads 0, 1, 2 across these
		// asserts; nahv and fern map to "nahv" and "fernv".
		assertEquals(BOARD + "&style=bw&zugtyp=nahv&city=8000207&typ=an&start=0",
				url(board(R.id.radioBW, R.id.nahv, R.id.radioAnkunft)));
		assertEquals(BOARD + "&style=std&zugtyp=fernv&city=8000207&typ=cd&start=1",
				url(board(R.id.radioStd, R.id.fern, R.id.radioCountdown)));
		// Settings carry over between calls, so typ stays "cd"; rb_filter with no stored text adds
		// no zugtyp.
		assertEquals(BOARD + "&style=std&city=8000207&typ=cd&start=2", url(board(R.id.rb_filter)));
		prefs().edit().putString("filter_text", "ICE").commit();
		// Stored filter text becomes the zugtyp value, while the "all trains" choice adds none.
		assertTrue(url(board(R.id.rb_filter)).contains("&zugtyp=ICE&"));
		assertFalse(url(board(R.id.alle)).contains("zugtyp"));
		prefs().edit().putBoolean("type_2131165254", true).putBoolean("type_2131165253", true).commit();
		// Opened with no intent; with both location flags stored, the URL carries the location and
		// gps parameters.
		WVActivity b = Robolectric.buildActivity(WVActivity.class).setup().get();
		assertTrue(url(b).contains("&location=true&gps=true"));
	}

	@Test
	public void noFullScreenWhenSwitchedOff() {
		// Clicking the default-on fullscreen box turns it off before the board opens.
		WVActivity b = board(R.id.FULLSCREEN);
		assertEquals(0, b.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Test
	public void menuReloadsAndGoesBackToSettings() {
		WVActivity b = board();
		// Reload reloads the WebView once and keeps the board open; settings finishes it.
		shadowOf(b).clickMenuItem(R.id.action_reload);
		assertEquals(1, shadowOf((WebView) b.findViewById(R.id.webView1)).getReloadInvocations());
		assertFalse(b.isFinishing());
		shadowOf(b).clickMenuItem(R.id.action_settings);
		assertTrue(b.isFinishing());
	}
}
