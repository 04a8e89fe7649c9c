/*
 * Builds a query string from saved preferences and shows the resulting server page full-screen in
 * a WebView. onCreate reads the "settings" preferences, appends style, train-type, city, type and
 * location parameters, then loads the URL with a launch counter that it increments and commits.
 * The menu reloads the page or goes back, and MyWebViewClient keeps every followed link inside the
 * same WebView.
 */
package com.bravano;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WVActivity extends Activity {
	final Handler handler = new Handler();
	WebView wv1;
	String start_url;
	int[] radios = { R.id.fern, R.id.nahv, R.id.alle, R.id.rb_filter };

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		SharedPreferences settings; // öffnen
		SharedPreferences.Editor editor; // schreiben
		settings = getSharedPreferences("settings", MODE_PRIVATE);
		editor = settings.edit();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Intent intent = getIntent();
		start_url = intent.getStringExtra("url");
		String city = settings.getString("city_id", "");
		String typ = settings.getString("typ", "ab");
		boolean fs = settings.getBoolean("FS", true);
		boolean location = settings.getBoolean("type_" + R.id.switch_location_on, false);
		boolean gpsenable = settings.getBoolean("type_" + R.id.switch_location_gps, false);

		// A null extra also enters this branch, because "unset".equals(null) is false; only the
		// exact value "unset" skips the page setup.
		if (!"unset".equals(start_url)) {
			if (fs) {
				getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				// Window features must be requested before setContentView, so this runs ahead of
				// the layout being set.
				requestWindowFeature(Window.FEATURE_NO_TITLE);
			}
			super.onCreate(savedInstanceState);
			// The incoming URL only chooses the branch; from here start_url holds just the query
			// suffix, starting with the style parameter.
			if (settings.getBoolean("type_" + R.id.radioStd, true)) { // black-white
																// oder color
				start_url = "&style=std";
			} else {
				start_url = "&style=bw";
			}
			// Type choices are read in order fern, nahv, filter, and a missing key counts as true.
			// With "alle" false and no other keys stored, fernv is chosen.
			if (!settings.getBoolean("type_" + R.id.alle, true)) // alle Züge
			{

				if (settings.getBoolean("type_" + R.id.fern, true)) // fernv
				{
					start_url += "&zugtyp=fernv";
				} else if (settings.getBoolean("type_" + R.id.nahv, true)) // nahv
				{
					start_url += "&zugtyp=nahv";
				} else if (settings.getBoolean("type_" + R.id.rb_filter, true)) // filter
				{
					// An empty filter text adds no zugtyp parameter at all.
					if (!settings.getString("filter_text", "").equals(""))
						start_url += "&zugtyp="
								+ settings.getString("filter_text", "");
				}
			}
			start_url += "&city=" + city + "&typ=" + typ;

			if (location) {
				if (gpsenable)
					start_url += "&location=true&gps=true";
				else
					start_url += "&location=true";

			}

			setContentView(R.layout.webview);

			// The edit is not visible until commit, so the later getInt still returns the old
			// count. A stored 3 loads with start=3 and is saved as 4.
			editor.putInt("start",
					settings.getInt("start", 0) + 1);

			wv1 = findViewById(R.id.webView1);
			wv1.getSettings().setSupportMultipleWindows(true);
			wv1.getSettings().setUseWideViewPort(true);
			wv1.getSettings().setLoadWithOverviewMode(true);
			wv1.loadUrl("https://tafel-server.example/bt/get.php?version=5"
					+ start_url
					+ "&start="
					+ settings.getInt("start", 0));
			wv1.setWebViewClient(new MyWebViewClient());
			wv1.getSettings().setJavaScriptEnabled(true);

		} else {
			super.onCreate(savedInstanceState);
		}
		// Commits synchronously. In the "unset" branch nothing was put, so nothing changes.
		editor.commit();

	}

	@Override
	public void onPause() {
		super.onPause();
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.wv, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection

		switch (item.getItemId()) {
		case R.id.action_reload:
			WebView wv = findViewById(R.id.webView1);
			wv.reload();
			return true;
		case R.id.action_settings:
			// Treats the settings item as a back press, returning to the previous screen.
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}

	public void onClickSetting() {

		Intent i = new Intent(getBaseContext(), MainActivity.class);
		startActivity(i);
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	/**
	 * Returning true after loading the URL in the same view keeps navigation out of external
	 * browsers.
	 */
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

	}

}
