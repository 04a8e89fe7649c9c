/*
 * Main screen of a station lookup app: the user picks a station by typing a name, tapping one of
 * two history entries, or letting the app find the nearest station from the device location. It
 * then starts WVActivity. All choices live in the private SharedPreferences file "settings", which
 * every handler reads and writes with synchronous commit(). Several keys are "type_" plus a
 * generated view id, so they match only while those ids stay the same. LoadPrefs rebuilds the
 * screen from these settings in both onCreate and onResume. The location path runs from permission
 * check to getPosition, then a fused-location fix, then findBahnhof, which fills the station field
 * and can fire onClickSearch when autostart is pending.
 */
package com.bravano;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Single activity holding the station field, option checkboxes, radio groups, history labels, an
 * ad banner and a WebView that decides whether the banner is shown.
 */
public class MainActivity extends Activity {
	/**
	 * Hidden in onCreate and made visible only when showAd's page finishes with the title "admob".
	 */
	AdView adView;
	/**
	 * Starts false and flips to true on the first text change, so the dropdown adapter is built
	 * and attached only once per activity instance.
	 */
	boolean change = false;
	String save_city = "";
	boolean ad_av = false;
	/**
	 * The four mutually exclusive train-type radio buttons; each has a boolean stored under
	 * "type_" plus its id, and rb_filter is the one that enables the filter text field.
	 */
	int radios[] =
			{
					R.id.fern, // Fernverkehr
					R.id.nahv,  // Nahverkehr
					R.id.alle,  // Alle
					R.id.rb_filter // Filter
			};
	boolean press;
	private FusedLocationProviderClient fusedLocationClient;
	/**
	 * Kept so updates can be removed in onStop and before getPosition registers a replacement;
	 * null until GPS mode has requested updates once.
	 */
	private LocationCallback locationCallback;
	private LocationRequest locationRequest;

	/**
	 * Pending request to search once a location fix arrives; set in onCreate and cleared by
	 * findBahnhof after it starts the search.
	 */
	public boolean autostart = false;

	/**
	 * Gates every Log call in the class, plus the lookup block in onClickSearch, which only feeds
	 * a log line.
	 */
	boolean debug = false;
	/**
	 * Setup order matters: the layout must be set before LoadPrefs looks up views, and the watcher
	 * is added after LoadPrefs. LoadPrefs' own setText therefore does not reach it here, although
	 * the second LoadPrefs run in onResume does.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		SharedPreferences saved_values1 = getSharedPreferences("settings", MODE_PRIVATE);
		// Keeps the display on for as long as this window is visible.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		adView = findViewById(R.id.adView);
		adView.setVisibility(View.GONE);

		LoadPrefs();
		AutoCompleteTextView acTextView = findViewById(R.id.autoCompleteTextView1);
		acTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// the station list is attached on the first edit only
				if(!change){
					// Fires on any change, including the programmatic setText calls made by
					// LoadPrefs and setBhnText, not only on user typing.
					setDropDown();
					change = true;

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {


			}
		});
		// With autostart on and location mode stored, the search waits for findBahnhof to supply a
		// station; without location mode it runs now on the restored station name.
		if(saved_values1.getBoolean("autostart", false)){
			if(saved_values1.getBoolean("type_"+R.id.switch_location_on, false)){
				Log.d("autostart", "set autostart:  "+autostart);
				autostart=true;
			}else{
				// The view argument is not used by onClickSearch; it searches on whatever text the
				// field holds.
				onClickSearch(findViewById(R.id.button2));
			}
		}

	}
	/**
	 * Each call, made from every onResume, loads a hidden page whose URL carries the stored
	 * "start" value (0 when absent). The page title then decides the banner: "admob" shows the
	 * Google Mobile Ads view and requests an ad, while "on" or any other title leaves it hidden.
	 */
	private void showAd(){
		WebView wv = findViewById(R.id.webView2);
		wv.setVisibility(View.GONE);
		SharedPreferences saved_values = getSharedPreferences("settings", MODE_PRIVATE);
		wv.getSettings().setJavaScriptEnabled(true);

		wv.loadUrl("https://ads.example/bt/ad.php?version=5&start="+saved_values.getInt("start", 0));

		wv.setWebViewClient(new WebViewClient(){
			// Title value that means no banner; it is handled the same way as any unrecognised
			// title.
			String state = "on";

			public void onPageFinished(WebView view, String url){
				if(debug)Log.d("title", view.getTitle());
				if(state.equals(view.getTitle())){
				}else if("admob".equals(view.getTitle())){
					adView.setVisibility(View.VISIBLE);
					if(debug)Log.d("title", "show ad: ");
					AdRequest adRequest = new AdRequest.Builder().build();
					adView.loadAd(adRequest);
				}
			}
			// Returning true stops the WebView's default navigation in both branches. Matching
			// URLs (case-insensitive) are loaded explicitly into the same WebView; every other URL
			// is handed to whichever app handles ACTION_VIEW for it.
			@Override public boolean shouldOverrideUrlLoading (final WebView view, final String url) {
				if (url.matches("(?i)https://ads.example/bt/.*"))
				{
					// own web site: let the WebView load the page
					view.loadUrl(url);

				}
				else
				{
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW,uri);

					startActivity(intent);
					// Otherwise, the link is not for a page on the own site, so launch another Activity that handles URLs
				}
				return true;
			}
		});

	}
	/**
	 * Suggestions come from the bhnh_name array, the same array that onClickSearch and findBahnhof
	 * index. A typed name is only accepted if it equals one of these entries exactly.
	 */
	public void setDropDown(){
		AutoCompleteTextView  acTextView = findViewById(R.id.autoCompleteTextView1);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>
				(this,android.R.layout.simple_dropdown_item_1line,getResources().getStringArray(R.array.bhnh_name));
		acTextView.setAdapter(adapter);
	}

	/**
	 * "-" is the placeholder LoadPrefs shows when no history exists, so tapping an empty slot does
	 * nothing. The copy is also skipped while the field is disabled, which happens in location
	 * mode.
	 */
	public void HistoryClick1(View v){
		TextView s = findViewById(v.getId());
		if(!s.getText().toString().equals("-")){
			AutoCompleteTextView acText = findViewById(R.id.autoCompleteTextView1);
			if(acText.isEnabled()){
				acText.setText(((TextView) findViewById(R.id.item1)).getText());
			}
		}


	}
	/**
	 * Same as HistoryClick1, but copies from the second history label.
	 */
	public void HistoryClick2(View v){

		TextView s = findViewById(v.getId());
		if(!s.getText().toString().equals("-")){
			AutoCompleteTextView acText = findViewById(R.id.autoCompleteTextView1);
			if(acText.isEnabled()){
				acText.setText(((TextView) findViewById(R.id.item2)).getText());
			}
		}
	}

	/**
	 * Ignored while location mode is checked, so the located station or the status text stays in
	 * place.
	 */
	public void onClickClear(View v) {
		if(!((CheckBox)findViewById(R.id.switch_location_on)).isChecked()) {
			AutoCompleteTextView acTextView = findViewById(R.id.autoCompleteTextView1);
			acTextView.setText("");
		}
	}
	/**
	 * Also used for status messages. Those never equal a station name, so onClickSearch rejects a
	 * search started while one is showing.
	 */
	private void setBhnText(String value) {
		AutoCompleteTextView acTextView = findViewById(R.id.autoCompleteTextView1);

		acTextView.setText(value);
	}
	/**
	 * Chooses the source from the stored GPS flag, not from the checkbox, so callers must commit
	 * that flag first. Without GPS it asks once for the last known location. With GPS it registers
	 * a high-accuracy request every 30 seconds and first removes any earlier callback, so only one
	 * stays registered.
	 */
	private void getPosition() {
		SharedPreferences saved_values = getSharedPreferences("settings", MODE_PRIVATE);
		fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
		setBhnText("Warten auf Postion...");
		if(!saved_values.getBoolean("type_"+R.id.switch_location_gps,false)) {
			fetchLastLocation();
		}else {
			locationRequest = LocationRequest.create();
			locationRequest.setInterval(30000);
			// Sets the fastest rate for active location updates.
			locationRequest.setFastestInterval(30000);
			locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
			if (locationCallback != null) fusedLocationClient.removeLocationUpdates(locationCallback);
			locationCallback = new LocationCallback() {
				@Override
				public void onLocationResult(LocationResult locationResult) {
					if (locationResult == null) {
						return;
					}
					// A batch can hold several locations; each one runs findBahnhof, so the last
					// one decides the field text. The callback unregisters itself after the first
					// fix.
					for (Location location : locationResult.getLocations()) {

						double lat = location.getLatitude();
						double lon = location.getLongitude();
						if (debug) Log.d("position exact", "lat: " + lat + " lon: " + lon);

						findBahnhof(location.getLatitude(), location.getLongitude(),"GPS");
						fusedLocationClient.removeLocationUpdates(this);
					}

				}
			};
			// Delivery on the main looper lets findBahnhof update views and show a Toast directly.
			fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
		}
	}
	/**
	 * Linear scan over three parallel arrays (names, latitudes, longitudes) that must have the
	 * same length. It uses a flat-earth approximation that is adequate for short distances.
	 * Example: a position at 52.52/13.40 against a station at 52.50/13.37 gives 0.02*111.3 = 2.226
	 * km north-south and cos(52.5°)*111.3*0.03 ≈ 2.033 km east-west. The distance is
	 * sqrt(4.955+4.133) ≈ 3.01 km. A malformed coordinate string makes parseDouble throw
	 * NumberFormatException.
	 */
	private void findBahnhof(double lat, double lon, String source){
		if(debug)Log.d("position: lat", "lat: "+lat+" lon: "+lon);
		setBhnText("Suche Bahnhof in der Nähe...");
		String[] cit = getResources().getStringArray(R.array.bhnh_name);
		String[] bhnorig = getResources().getStringArray(R.array.bhnh_breite);
		String[] blnorig = getResources().getStringArray(R.array.bhnh_laenge);
		double distanz;
		String best_match="";

		//conversion factor
		double km_pro_grad = 111.3;

		// Sentinel above any real distance, so the first station always becomes the initial best
		// match; with an empty array the name stays "".
		double distanz_min = 1000000000000000.;

		double breite_km;
		double laenge_km;

		double bhn;
		double bln;


		for(int i=0; i<cit.length; i++){
			// get bahnhof breite und laenge
			bhn = Double.parseDouble(bhnorig[i]);
			bln = Double.parseDouble(blnorig[i]);

			// calc differenz in km!
			breite_km = (lat - bhn) * km_pro_grad;
			// A degree of longitude shrinks with the cosine of latitude; here the station's
			// latitude is used for that factor.
			laenge_km = Math.cos(Math.toRadians(bhn)) * km_pro_grad * (lon - bln);
			distanz = Math.sqrt((laenge_km*laenge_km)+(breite_km * breite_km));
			if(debug)Log.d("Distanz", "onSuccess: "+cit[i]+" : "+distanz);
			// Strict less-than keeps the earlier station when two are equally close.
			if(distanz<distanz_min){
				// min finden
				distanz_min = distanz;
				best_match = cit[i];
			}
		}
		setBhnText(best_match);
		// Rounds to two decimals, for example 3.0153 km becomes round(301.53)/100. = 3.02.
		Toast.makeText(getApplicationContext(),"Bahnhof " +best_match+" in "+ Math.round(distanz_min*100)/100. +" km Entfernung gefunden. ( "+source+" )", Toast.LENGTH_SHORT).show();
		// onclisten suche simulieren
		if(debug)Log.d("autostart", "onSuccess: "+autostart);
		// Cleared right after the search, so later fixes from GPS updates or a fresh resume only
		// refresh the field and do not start WVActivity again.
		if(autostart==true) {
			onClickSearch(findViewById(R.id.button2));
			autostart=false;
		}

	}

	private void fetchLastLocation() {
		// Registering with the activity scopes the listener to it. If the task fails, no callback
		// arrives and the waiting text stays in the field.
		fusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
			@Override
			public void onSuccess(Location l) {
				// The last location is null when the device has no cached fix, for example right
				// after location was switched on.
				if (l != null) {

					findBahnhof(l.getLatitude(), l.getLongitude(),"Ohne GPS");
				} else {
					// Handle case where the location is null
					setBhnText("Position konnte nicht gefunden werden.");
				}
			}
		});
	}

	/**
	 * Needs an exact, case-sensitive match against the station names; with duplicate names the
	 * last index wins. On a match it saves the filter text, rotates the two-entry history and
	 * stores the station id and name. It then starts WVActivity. Otherwise it shows a hint and
	 * changes nothing.
	 */
	public void onClickSearch(View v) {
		int foundat = -1;
		boolean found = false;
		AutoCompleteTextView acTextView = findViewById(R.id.autoCompleteTextView1);
		String[] cit = getResources().getStringArray(R.array.bhnh_name);
		String[] ids = getResources().getStringArray(R.array.bhnh_id);
		String[] bhnorig = getResources().getStringArray(R.array.bhnh_breite);
		String[] blnorig = getResources().getStringArray(R.array.bhnh_laenge);
		for(int i=0; i<cit.length; i++){
			if(acTextView.getText().toString().equals(cit[i])){
				found=true;
				foundat = i;
			}
		}
		String id_ = null;
		String name = null;
		float bln = 0;
		float bhn = 0;
		if(found && debug) {
			id_ = ids[foundat];
			name = cit[foundat];
			bhn = Float.parseFloat(bhnorig[foundat]);
			bln = Float.parseFloat(blnorig[foundat]);

			Log.d("treffer", "id_: "+id_+" name: "+name+" b: "+bhn+" l:"+bln);
		}
		if(acTextView.length()>0 && found ==true) {
			SharedPreferences saved_values = getSharedPreferences("settings", MODE_PRIVATE);
			SharedPreferences.Editor editor = saved_values.edit();
			Intent intent = new Intent(getBaseContext(), WVActivity.class);

			editor.putString("filter_text", ((EditText)findViewById(R.id.FilterEditText1)).getText().toString());
			// History example: with history1=A and history2=B, searching C gives history1=C and
			// history2=A. Searching B swaps them to history1=B and history2=A. Searching A,
			// already first, leaves both unchanged.
			if(!saved_values.getString("history1", "-").equals(acTextView.getText().toString()) &&
					!saved_values.getString("history2", "-").equals(acTextView.getText().toString())) {
				editor.putString("history2", saved_values.getString("history1", "-"));
				editor.putString("history1", acTextView.getText().toString());
			}else if(saved_values.getString("history2", "-").equals(acTextView.getText().toString())){
				// history 2 mit history 1 tauschen
				String s_tmp = saved_values.getString("history2","-");
				editor.putString("history2", saved_values.getString("history1", "-"));
				editor.putString("history1",s_tmp);
			}
			editor.putString("city_id", ids[foundat]);
			editor.putString("bhnh_name", cit[foundat]);
			// commit() writes synchronously, so the station id and name are stored before the next
			// activity starts.
			editor.commit();
			press = true;
			startActivity(intent);
		}else {
			Toast.makeText(getApplicationContext(),"Bitte wählen Sie einen Bahnhof aus der Liste oder warten Sie, bis ihr Standort verfügbar ist.", Toast.LENGTH_LONG).show();
		}
	}



	private void SavePrefs()
	{
		SharedPreferences saved_values = getSharedPreferences("settings", MODE_PRIVATE);
		saved_values.edit().commit();
	}
	/**
	 * The two view-mode flags are kept mutually exclusive; any view other than radioBW selects the
	 * standard mode.
	 */
	public void vm(View v){
		SharedPreferences saved_values = getSharedPreferences("settings", MODE_PRIVATE);
		SharedPreferences.Editor editor = saved_values.edit();
		if(v.getId()== R.id.radioBW) {
			editor.putBoolean("type_"+v.getId(), true);
			editor.putBoolean("type_"+R.id.radioStd, false);
		}else {
			editor.putBoolean("type_"+R.id.radioStd, true);
			editor.putBoolean("type_"+R.id.radioBW, false);
		}
		editor.commit();
	}
	/**
	 * Reads both checkboxes whatever view was clicked, so one handler can serve both and each call
	 * stores their current state.
	 */
	public void ansicht(View v){
		SharedPreferences saved_values = getSharedPreferences("settings", MODE_PRIVATE);
		SharedPreferences.Editor editor = saved_values.edit();
		if(debug)Log.d("ansicht", "ansicht: "+v.getId());

		if(((CheckBox)findViewById(R.id.autostart)).isChecked()) {
			editor.putBoolean("autostart", true);
		}else{
			editor.putBoolean("autostart", false);
		}
		if(((CheckBox)findViewById(R.id.FULLSCREEN)).isChecked()) {
			editor.putBoolean("FS", true);
		}else{
			editor.putBoolean("FS", false);
		}
		editor.commit();
	}

	/**
	 * Returns only 1 or 2. 1 means neither location permission is held and a request with code 112
	 * was just issued; its outcome arrives later in onRequestPermissionsResult. 2 means fine or
	 * coarse access is already granted.
	 */
	private int pos_permission() {
		String[] permFine = new String[]{
				android.Manifest.permission.ACCESS_COARSE_LOCATION,
				android.Manifest.permission.ACCESS_FINE_LOCATION
		};

		int permission = 2;
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(getApplicationContext(),
						Manifest.permission.ACCESS_COARSE_LOCATION)
						!= PackageManager.PERMISSION_GRANTED) {

			if(debug)Log.d("Location_ask", "standort: nicht veruegbar");


			ActivityCompat.requestPermissions(this, permFine, 112);
			permission = 1;
			if(debug)Log.d("Location_ask", "versuche zu fragen");
		}else{
			if(debug)Log.d("Location_ask", "standort: "+" verfügbar :)))");
			permission=2;
		}

		return permission;
	}

	/**
	 * Maps the three display-type radios to "ab", "an" and "cd". If the view is none of them or is
	 * not checked, the commit writes nothing new.
	 */
	public void changeTyp(View v) {
		SharedPreferences saved_values = getSharedPreferences("settings", MODE_PRIVATE);
		SharedPreferences.Editor editor = saved_values.edit();
		if (v.getId() == R.id.radioAbfahrt && ((RadioButton) findViewById(v.getId())).isChecked()) {
			editor.putString("typ", "ab");
		} else if (v.getId() == R.id.radioAnkunft && ((RadioButton) findViewById(v.getId())).isChecked()) {
			editor.putString("typ", "an");
		} else if (v.getId() == R.id.radioCountdown && ((RadioButton) findViewById(v.getId())).isChecked()) {
			editor.putString("typ", "cd");
		}
		editor.commit();
	}

	/**
	 * Handles both location checkboxes. Turning location on with permission locks manual entry and
	 * the history labels and starts a lookup. Without permission it reverts the box and restores
	 * the last searched station name. Toggling the GPS box stores its flag before getPosition
	 * reads it.
	 */
	public void standort_alt(View v){
		SharedPreferences saved_values = getSharedPreferences("settings", MODE_PRIVATE);
		SharedPreferences.Editor editor = saved_values.edit();
		int perm = pos_permission();
		// perm is computed before the branch, so even a click on the GPS box can trigger a
		// permission request.
		if(v.getId()==R.id.switch_location_on && ((CheckBox)findViewById(v.getId())).isChecked()){
			if(perm==2){ // ist erlaubt
				((CheckBox)findViewById(v.getId())).setChecked(true);
				editor.putBoolean("type_"+R.id.switch_location_on,true);
				((CheckBox)findViewById(R.id.switch_location_gps)).setEnabled(true);
				((AutoCompleteTextView)findViewById(R.id.autoCompleteTextView1)).setEnabled(false);
				((TextView)findViewById(R.id.item1)).setEnabled(false);
				((TextView)findViewById(R.id.item2)).setEnabled(false);
				getPosition();
			}else if(perm!=0) { // nein
				((CheckBox) findViewById(v.getId())).setChecked(false);
				((CheckBox)findViewById(R.id.switch_location_gps)).setEnabled(false);
				Context con = getApplicationContext();
				((AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1)).setEnabled(true);
				((TextView) findViewById(R.id.item1)).setEnabled(true);
				((TextView) findViewById(R.id.item2)).setEnabled(true);

				setBhnText(saved_values.getString("bhnh_name","-"));
				Toast.makeText(con, "Standortberechtigung nicht erteilt. Bitte öffnen Sie die Android-App Einstellungen und erlauben Sie den Zugriff auf den Standort oder installieren Sie diese App erneut", Toast.LENGTH_LONG).show();
			}
			}else if(v.getId()==R.id.switch_location_on){
			((CheckBox)findViewById(R.id.switch_location_gps)).setEnabled(false);
			((AutoCompleteTextView)findViewById(R.id.autoCompleteTextView1)).setEnabled(true);
			((TextView)findViewById(R.id.item1)).setEnabled(true);
			((TextView)findViewById(R.id.item2)).setEnabled(true);
			((CheckBox)findViewById(v.getId())).setChecked(false);
			setBhnText(saved_values.getString("bhnh_name","-"));
			editor.putBoolean("type_"+R.id.switch_location_on,false);
		}

		if(v.getId()==R.id.switch_location_gps && ((CheckBox)findViewById(v.getId())).isChecked()) {
			if(((CheckBox)findViewById(R.id.switch_location_on)).isChecked()){

				editor.putBoolean("type_"+R.id.switch_location_gps,true);
				editor.commit();
				getPosition();
			}
		}else if(v.getId()==R.id.switch_location_gps && !((CheckBox)findViewById(v.getId())).isChecked()){
			editor.putBoolean("type_"+R.id.switch_location_gps,false);
			editor.commit();
			getPosition();
		}



		editor.commit();
	}
	/**
	 * Handles both location checkboxes: it stores the GPS flag first, then applies the location-on
	 * state. When permission is missing, location mode is turned off and the system dialog is
	 * shown; a grant then re-enables it through onRequestPermissionsResult.
	 */
	public void standort(View v) {
		SharedPreferences saved_values = getSharedPreferences("settings", MODE_PRIVATE);
		SharedPreferences.Editor editor = saved_values.edit();
		int perm = 2;
		if(v.getId()==R.id.switch_location_gps) {
			if(((CheckBox)findViewById(R.id.switch_location_gps)).isChecked()) {
				editor.putBoolean("type_"+R.id.switch_location_gps,true);
			}else{
				editor.putBoolean("type_"+R.id.switch_location_gps,false);
			}
		}
		// This commit must come before getPosition, which reads the GPS flag from the stored
		// settings.
		editor.commit();
		if(((CheckBox)findViewById(R.id.switch_location_on)).isChecked()) {
			//- Modus: automatisch
			perm = pos_permission();
			if(pos_permission()==1) { // nein
				editor.putBoolean("type_"+R.id.switch_location_on,false);
				((CheckBox)findViewById(R.id.switch_location_on)).setChecked(false);
				((CheckBox)findViewById(R.id.switch_location_gps)).setEnabled(false);
			}else if(perm==2){ // ist erlaubt
				editor.putBoolean("type_"+R.id.switch_location_on,true);
				((CheckBox)findViewById(R.id.switch_location_on)).setChecked(true);
				((CheckBox)findViewById(R.id.switch_location_gps)).setEnabled(true);
				((AutoCompleteTextView)findViewById(R.id.autoCompleteTextView1)).setEnabled(false);
				getPosition();
			}
		}else if(!((CheckBox)findViewById(R.id.switch_location_on)).isChecked()){
			editor.putBoolean("type_"+R.id.switch_location_on,false);
			((CheckBox)findViewById(R.id.switch_location_gps)).setEnabled(false);
			((AutoCompleteTextView)findViewById(R.id.autoCompleteTextView1)).setEnabled(true);
		}
		editor.commit();
	}
	/**
	 * Makes the clicked button the only checked one of the four and stores one flag per button, so
	 * exactly one is true when the view is among them. The filter field is editable only for the
	 * filter choice.
	 */
	public void typelistener(View v) {
		SharedPreferences saved_values = getSharedPreferences("settings", MODE_PRIVATE);
		SharedPreferences.Editor editor = saved_values.edit();
		RadioGroup rg = findViewById(R.id.rg1);
		rg.clearCheck();
		if(v.getId()==findViewById(R.id.rb_filter).getId()){
			((EditText) findViewById(R.id.FilterEditText1)).setEnabled(true);
		}else{
			((EditText) findViewById(R.id.FilterEditText1)).setEnabled(false);
		}
		for(int i=0; i<radios.length; i++){
			if(v.getId()==findViewById(radios[i]).getId()){
				editor.putBoolean("type_"+findViewById(radios[i]).getId(), true);
				((RadioButton) findViewById(radios[i])).setChecked(true);
				if(debug)Log.d("tl", "typelistener: checked "+v.getId());
			}else{
				editor.putBoolean("type_"+findViewById(radios[i]).getId(), false);
				((RadioButton) findViewById(radios[i])).setChecked(false);
				if(debug)Log.d("tl", "typelistener: unchecked"+findViewById(radios[i]).getId());
			}
		}
		editor.commit();
	}
	/**
	 * Rebuilds the whole screen from "settings" and runs on both create and resume. When location
	 * mode is stored and permission is held, it also starts a new location lookup each time. If
	 * permission is missing, pos_permission may show the permission dialog from here.
	 */
	private void LoadPrefs(){
		SharedPreferences saved_values = getSharedPreferences("settings", MODE_PRIVATE);
		if(saved_values.getBoolean("type_"+R.id.radioStd, true)){
			((RadioButton)(findViewById(R.id.radioStd))).setChecked(true);
			((RadioButton)(findViewById(R.id.radioBW))).setChecked(false);
		}else{
			((RadioButton)(findViewById(R.id.radioStd))).setChecked(false);
			((RadioButton)(findViewById(R.id.radioBW))).setChecked(true);
		}
		((TextView)findViewById(R.id.item1)).setText(saved_values.getString("history1", "-"));
		((TextView)findViewById(R.id.item2)).setText(saved_values.getString("history2", "-"));
		// A missing FS key counts as true, so on a fresh install the fullscreen box comes up
		// checked.
		if(saved_values.getBoolean("FS", true)){
			((CheckBox)findViewById(R.id.FULLSCREEN)).setChecked(true);
		}
		if(saved_values.getBoolean("autostart", false)){
			((CheckBox)findViewById(R.id.autostart)).setChecked(true);
		}

		if(saved_values.getBoolean("type_"+findViewById(R.id.rb_filter).getId(), false)){
			((EditText) findViewById(R.id.FilterEditText1)).setEnabled(true);
		}else{
			((EditText) findViewById(R.id.FilterEditText1)).setEnabled(false);
		}
		((EditText) findViewById(R.id.FilterEditText1)).setText(saved_values.getString("filter_text", ""));

		// Counts stored train-type flags; none stored, as on a fresh install, falls back to
		// "alle".
		int checked = 0;

		for(int i=0; i<radios.length; i++){
			if(saved_values.getBoolean("type_"+findViewById(radios[i]).getId(), false)){
				((RadioButton) findViewById(radios[i])).setChecked(true);
				checked++;
			}
		}
		if(checked==0){
			((RadioButton) findViewById(R.id.alle)).setChecked(true);
		}


		save_city = saved_values.getString("bhnh_name","");

		AutoCompleteTextView acText = findViewById(R.id.autoCompleteTextView1);
		// After onCreate's first pass this setText reaches the watcher, which attaches the
		// dropdown on resume.
		acText.setText(saved_values.getString("bhnh_name",""));
		if(saved_values.getBoolean("type_"+R.id.switch_location_gps,false)){
			((CheckBox)findViewById(R.id.switch_location_gps)).setChecked(true);
		}

		// A missing "typ" key counts as "ab", so departures are selected by default.
		if(saved_values.getString("typ", "ab").equals("ab")){
			((RadioButton)findViewById(R.id.radioAbfahrt)).setChecked(true);

		}else if(saved_values.getString("typ","ab").equals("an")){
			((RadioButton)findViewById(R.id.radioAnkunft)).setChecked(true);
		}else if(saved_values.getString("typ", "ab").equals("cd")){
			((RadioButton)findViewById(R.id.radioCountdown)).setChecked(true);
		}


		if(saved_values.getBoolean("type_"+R.id.switch_location_on,false) && (pos_permission()==2)){
			if(debug)Log.d("position", "LoadPrefs: start");
			getPosition();
			if(debug)Log.d("position", "LoadPrefs: ende");
			((CheckBox)findViewById(R.id.switch_location_on)).setChecked(true);
			((AutoCompleteTextView)findViewById(R.id.autoCompleteTextView1)).setEnabled(false);

		}else{
			((CheckBox)findViewById(R.id.switch_location_gps)).setEnabled(false);
			if(debug)Log.d("position", "LoadPrefs: no_location");
			((CheckBox)findViewById(R.id.switch_location_on)).setChecked(false);
			((AutoCompleteTextView)findViewById(R.id.autoCompleteTextView1)).setEnabled(true);
			// Persisting false here also stops onCreate from deferring an autostart search to a
			// location fix that never comes.
			SharedPreferences.Editor editor = saved_values.edit();
			editor.putBoolean("type_"+R.id.switch_location_on,false);
			editor.commit();
		}



	}

	public void onStart() {
		super.onStart();

	}

	/**
	 * The search button takes focus so the station field does not, matching the hidden keyboard
	 * set in onCreate.
	 */
	public void onResume() {
		super.onResume();
		Button search = findViewById(R.id.button2);
		search.requestFocus();
		if(debug)Log.d("autostart", "onResume: autostart off");
		// Reapplies settings that may have changed while another activity was in front, and
		// restarts the location lookup if location mode is on.
		LoadPrefs();
		showAd();
	}

	public void onStop() {
		super.onStop();
		// LoadPrefs asks for updates again in onResume.
		if (locationCallback != null) fusedLocationClient.removeLocationUpdates(locationCallback);

	}

	/**
	 * Only request code 112, issued by pos_permission, is handled. Only the first result is
	 * checked; in permFine that entry is coarse location.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		if(debug)Log.d("requestc", "onRequestPermissionsResult: "+requestCode+" "+grantResults.length);
		for(int i = 0; i<grantResults.length; i++) {
			if(debug)Log.d("requestc", "onRequestPermissionsResult: "+requestCode+" "+grantResults[i]);
		}

		switch (requestCode) {
			case 112: {
				// If request is cancelled, the result arrays are empty.
				if ((grantResults.length > 0) &&
						grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					if(debug)Log.d("requestc", "onRequestPermissionsResult: running your code");
					SharedPreferences saved_values = getSharedPreferences("settings", MODE_PRIVATE);
					SharedPreferences.Editor editor = saved_values.edit();
					((CheckBox)findViewById(R.id.switch_location_on)).setChecked(true);
					((CheckBox)findViewById(R.id.switch_location_gps)).setEnabled(true);
					editor.putBoolean("type_"+R.id.switch_location_on, true);
					((AutoCompleteTextView)findViewById(R.id.autoCompleteTextView1)).setEnabled(false);
					editor.commit();
					getPosition();



				} else {

					if(debug)Log.d("requestc", "onRequestPermissionsResult: permission denied");
				}
				return;
			}
		}
	}

}
