/*
 * Tests the search and settings screen and supplies the shared helpers that LocationTest and
 * WVActivityTest import. Each test starts MainActivity under Robolectric and acts on its views. It
 * then checks checked states, the station field, toasts, started intents and values in the
 * "settings" preferences. search ties these together: it writes the field, presses the search
 * button and returns the activity intent the screen started, which WVActivityTest turns into a
 * board. Values that a test presets must be committed before start, because the screen reads them
 * back while it is being set up.
 */
package com.bravano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The search and settings screen; `mvn test -Dtest=MainActivityTest` starts the app in Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Toast expected whenever search is pressed without a name from the station list.
	 */
	static final String HINT = "Bitte wählen Sie einen Bahnhof aus der Liste oder warten Sie, bis ihr Standort verfügbar ist.";

	static SharedPreferences prefs() {
		// Mode 0 is Context.MODE_PRIVATE; every preset and every stored-value assert in these
		// tests goes through this one file.
		return RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
	}

	static MainActivity start() {
		// setup runs create, start, postCreate and resume, so the returned screen is visible and
		// has already restored stored settings.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static AutoCompleteTextView field(MainActivity a) {
		return a.findViewById(R.id.autoCompleteTextView1);
	}

	/**
	 * Works for check boxes and radio buttons alike, since both are CompoundButton.
	 */
	static boolean checked(MainActivity a, int id) {
		return ((CompoundButton) a.findViewById(id)).isChecked();
	}

	/** Types a station and presses search; returns the started intent or null. */
	static Intent search(MainActivity a, String station) {
		field(a).setText(station);
		a.findViewById(R.id.button2).performClick();
		// getNextStartedActivity also takes the intent off Robolectric's list, so a later call
		// sees only newer starts.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void startShowsDefaultsAndLoadsAdCheck() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.bravano");
		// Started with the package's launch intent, as a launcher would start it.
		MainActivity a = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		assertTrue(checked(a, R.id.alle) && checked(a, R.id.radioAbfahrt) && checked(a, R.id.radioStd));
		assertFalse(checked(a, R.id.radioBW) || checked(a, R.id.autostart) || checked(a, R.id.switch_location_on));
		assertTrue(checked(a, R.id.FULLSCREEN));
		// A history slot with nothing stored shows "-".
		assertEquals("-", ((TextView) a.findViewById(R.id.item1)).getText().toString());
		assertEquals("-", ((TextView) a.findViewById(R.id.item2)).getText().toString());
		assertEquals("", field(a).getText().toString());
		// The filter text stays disabled unless the free-text filter choice is selected.
		assertFalse(a.findViewById(R.id.FilterEditText1).isEnabled());
		assertEquals(View.GONE, a.findViewById(R.id.adView).getVisibility());
		WebView ad = a.findViewById(R.id.webView2);
		// The ad check page is loaded as soon as the screen starts, with the start counter in its
		// query at zero.
		assertEquals("https://ads.example/bt/ad.php?version=5&start=0", shadowOf(ad).getLastLoadedUrl());
	}

	@Test
	public void startRestoresStoredSettings() {
		// Each preset overturns a default checked in the test above: board style, board type "cd",
		// fullscreen off, the filter choice with its text, the station and both history entries.
		prefs().edit().putBoolean("type_2131165245", false).putString("typ", "cd").putBoolean("FS", false)
				.putBoolean("type_2131165246", true).putString("filter_text", "ICE").putString("bhnh_name", "Köln Hbf")
				.putString("history1", "Köln Hbf").putString("history2", "Berlin Hbf").commit();
		MainActivity a = start();
		assertTrue(checked(a, R.id.radioBW) && checked(a, R.id.radioCountdown) && checked(a, R.id.rb_filter));
		assertFalse(checked(a, R.id.radioStd) || checked(a, R.id.alle) || checked(a, R.id.FULLSCREEN));
		EditText filter = a.findViewById(R.id.FilterEditText1);
		assertTrue(filter.isEnabled());
		assertEquals("ICE", filter.getText().toString());
		assertEquals("Köln Hbf", field(a).getText().toString());
		assertEquals("Berlin Hbf", ((TextView) a.findViewById(R.id.item2)).getText().toString());
	}

	@Test
	public void firstEditAttachesStationNames() {
		// Only create runs, so no adapter is attached until the first text change.
		MainActivity a = Robolectric.buildActivity(MainActivity.class).create().get();
		assertNull(field(a).getAdapter());
		field(a).setText("Be");
		// Typing attaches the station list adapter.
		assertEquals("Berlin Hbf", field(a).getAdapter().getItem(0));
	}

	@Test
	public void searchStoresStationAndStartsBoard() {
		MainActivity a = start();
		((EditText) a.findViewById(R.id.FilterEditText1)).setText("ICE");
		// A listed name stores the station id, the name and the filter text, puts the name in
		// history1 and starts the board.
		Intent started = search(a, "Köln Hbf");
		assertEquals(WVActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("8000207", prefs().getString("city_id", null));
		assertEquals("Köln Hbf", prefs().getString("bhnh_name", null));
		assertEquals("ICE", prefs().getString("filter_text", null));
		assertEquals("Köln Hbf", prefs().getString("history1", null));
	}

	@Test
	public void searchWithoutListedNameShowsHint() {
		MainActivity a = start();
		// A partial name is not in the list, so nothing starts and the hint shows.
		assertNull(search(a, "Köln"));
		assertEquals(HINT, ShadowToast.getTextOfLatestToast());
		// Resetting makes the next assert see a new toast rather than the previous one.
		ShadowToast.reset();
		assertNull(search(a, ""));
		assertEquals(HINT, ShadowToast.getTextOfLatestToast());
		assertNull(prefs().getString("city_id", null));
	}

	@Test
	public void historyFillsSwapsAndRefillsField() {
		MainActivity a = start();
		TextView item1 = a.findViewById(R.id.item1);
		// An empty history slot leaves the field empty instead of copying its "-".
		item1.performClick();
		assertEquals("", field(a).getText().toString());
		search(a, "Köln Hbf");
		// The newest search goes to history1 and the previous one moves to history2.
		search(a, "Berlin Hbf");
		assertEquals("Berlin Hbf", prefs().getString("history1", null));
		assertEquals("Köln Hbf", prefs().getString("history2", null));
		search(a, "Köln Hbf");
		assertEquals("Köln Hbf", prefs().getString("history1", null));
		assertEquals("Berlin Hbf", prefs().getString("history2", null));
		// Repeating the name already in history1 does not push it into history2, so the other
		// station stays there.
		search(a, "Köln Hbf");
		assertEquals("Berlin Hbf", prefs().getString("history2", null));

		// A fresh screen restores both slots, and clicking one copies its name into the field.
		a = start();
		field(a).setText("");
		a.findViewById(R.id.item2).performClick();
		assertEquals("Berlin Hbf", field(a).getText().toString());
		a.findViewById(R.id.item1).performClick();
		assertEquals("Köln Hbf", field(a).getText().toString());
		// A disabled field, as in location mode, ignores history clicks.
		field(a).setEnabled(false);
		a.findViewById(R.id.item2).performClick();
		assertEquals("Köln Hbf", field(a).getText().toString());
	}

	@Test
	public void clearEmptiesFieldOutsideLocationMode() {
		MainActivity a = start();
		// The clear button is the second child of the field's parent.
		View clear = ((ViewGroup) field(a).getParent()).getChildAt(1);
		field(a).setText("Köln Hbf");
		((CheckBox) a.findViewById(R.id.switch_location_on)).setChecked(true);
		clear.performClick();
		// While the location box is checked, clear leaves the text alone.
		assertEquals("Köln Hbf", field(a).getText().toString());
		((CheckBox) a.findViewById(R.id.switch_location_on)).setChecked(false);
		clear.performClick();
		assertEquals("", field(a).getText().toString());
	}

	@Test
	public void trainFilterStaysExclusive() {
		MainActivity a = start();
		// The four train filter choices are exclusive: each click must leave only the clicked one
		// checked and stored true under "type_" plus its view id, with all others false.
		int[] ids = {R.id.fern, R.id.nahv, R.id.alle, R.id.rb_filter};
		for (int clicked : ids) {
			a.findViewById(clicked).performClick();
			for (int id : ids) {
				assertEquals(id == clicked, checked(a, id));
				assertEquals(id == clicked, prefs().getBoolean("type_" + id, false));
			}
			// The filter text is editable only while rb_filter is selected.
			assertEquals(clicked == R.id.rb_filter, a.findViewById(R.id.FilterEditText1).isEnabled());
		}
		assertTrue(prefs().getBoolean("type_2131165246", false));
	}

	@Test
	public void styleBoardTypeAndOptionsAreStored() {
		MainActivity a = start();
		// The two style choices are stored as two flags that always hold opposite values.
		a.findViewById(R.id.radioBW).performClick();
		assertTrue(prefs().getBoolean("type_2131165243", false));
		assertFalse(prefs().getBoolean("type_2131165245", true));
		a.findViewById(R.id.radioStd).performClick();
		assertTrue(prefs().getBoolean("type_2131165245", false));
		assertFalse(prefs().getBoolean("type_2131165243", true));

		// The board type is stored as a short code under "typ".
		a.findViewById(R.id.radioAnkunft).performClick();
		assertEquals("an", prefs().getString("typ", null));
		a.findViewById(R.id.radioCountdown).performClick();
		assertEquals("cd", prefs().getString("typ", null));
		a.findViewById(R.id.radioAbfahrt).performClick();
		assertEquals("ab", prefs().getString("typ", null));

		// Fullscreen starts on and autostart off, so one click on each flips both stored values.
		a.findViewById(R.id.FULLSCREEN).performClick();
		a.findViewById(R.id.autostart).performClick();
		assertFalse(prefs().getBoolean("FS", true));
		assertTrue(prefs().getBoolean("autostart", false));
	}

	@Test
	public void adCheckPageDecidesBannerAndLinks() {
		MainActivity a = start();
		WebView ad = a.findViewById(R.id.webView2);
		// Each step pushes a history entry and reports that page finished; the banner stays hidden
		// for "on" and shows for "admob".
		shadowOf(ad).pushEntryToHistory("on");
		shadowOf(ad).getWebViewClient().onPageFinished(ad, "on");
		assertEquals(View.GONE, a.findViewById(R.id.adView).getVisibility());
		shadowOf(ad).pushEntryToHistory("admob");
		shadowOf(ad).getWebViewClient().onPageFinished(ad, "admob");
		assertEquals(View.VISIBLE, a.findViewById(R.id.adView).getVisibility());

		// Links on the ad host load inside the same WebView and start nothing.
		assertTrue(shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "https://ads.example/bt/info.php"));
		assertEquals("https://ads.example/bt/info.php", shadowOf(ad).getLastLoadedUrl());
		assertNull(shadowOf(a).getNextStartedActivity());
		// A link to any other host opens outside through an ACTION_VIEW intent; both overrides
		// return true.
		assertTrue(shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "https://other.example/x"));
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://other.example/x", view.getDataString());
	}
}
