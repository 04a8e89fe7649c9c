/*
 * Drives the search screen's location switches under Robolectric and checks what ends up in the
 * stored settings, the station field, toasts and started intents. The helpers grant permissions to
 * the application and feed positions through the shadowed LocationManager. They also click views
 * and then drain the main looper, so posted work has run before the asserts. Tests reuse start,
 * prefs and field from MainActivityTest, so every screen here works on the same "settings"
 * preferences. Order matters in each test: permissions and last known positions are set before the
 * click or result callback that should see them.
 */
package com.bravano;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static com.bravano.MainActivityTest.field;
import static com.bravano.MainActivityTest.prefs;
import static com.bravano.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** Location mode, the permission answer and autostart; the host plays the dialog and the position source. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
	/**
	 * Tests use this to set last known positions, inspect registered update requests and push new
	 * fixes.
	 */
	static ShadowLocationManager positions() {
		return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
	}

	/**
	 * Stamped with the current time so it counts as the newest fix when
	 * FusedLocationProviderClient.getLastLocation compares times across providers.
	 */
	static Location at(String provider, double lat, double lon) {
		Location l = new Location(provider);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	/**
	 * Granted on the application, so screens started before or after the call see the same
	 * permissions.
	 */
	static void grant(String... permissions) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
	}

	/**
	 * Idling after the click lets work the click posts, such as a last-location result, run before
	 * the caller asserts.
	 */
	static void click(MainActivity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void locationModeAsksForPermissionAndStartsWhenGranted() {
		MainActivity a = start();
		click(a, R.id.switch_location_on);
		// Without a granted permission the click only requests it: the box stays unchecked and the
		// stored flag stays false.
		assertEquals(112, shadowOf(a).getLastRequestedPermission().requestCode);
		assertFalse(((CheckBox) a.findViewById(R.id.switch_location_on)).isChecked());
		assertFalse(prefs().getBoolean("type_2131165254", true));

		// Only coarse is granted, matching the result below where fine is denied; that one granted
		// entry is enough to turn the mode on.
		grant(ACCESS_COARSE_LOCATION);
		// Seeded before the result arrives, so the lookup it triggers finds a position near Berlin
		// Hbf.
		positions().setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, at(LocationManager.PASSIVE_PROVIDER, 52.52, 13.37));
		a.onRequestPermissionsResult(112, new String[] {ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION},
				new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((CheckBox) a.findViewById(R.id.switch_location_on)).isChecked());
		assertTrue(prefs().getBoolean("type_2131165254", false));
		// In location mode the field is filled from the position and locked against editing.
		assertFalse(field(a).isEnabled());
		assertEquals("Berlin Hbf", field(a).getText().toString());
	}

	@Test
	public void lastKnownPositionPicksNearestStation() {
		// Both permissions are granted before start, so the click turns location mode on at once
		// without asking.
		grant(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
		positions().setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, at(LocationManager.PASSIVE_PROVIDER, 50.95, 6.96));
		MainActivity a = start();
		click(a, R.id.switch_location_on);
		assertEquals("Köln Hbf", field(a).getText().toString());
		// The toast names the station and its distance and marks that the position did not come
		// from GPS.
		assertEquals("Bahnhof Köln Hbf in 0.78 km Entfernung gefunden. ( Ohne GPS )", ShadowToast.getTextOfLatestToast());
		assertFalse(field(a).isEnabled());

		// A second click leaves location mode: the field is editable again and the stored flag is
		// cleared.
		click(a, R.id.switch_location_on);
		assertTrue(field(a).isEnabled());
		assertFalse(prefs().getBoolean("type_2131165254", true));
	}

	@Test
	public void gpsFixPicksNearestStationAndNoPositionSaysSo() {
		grant(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
		// Built through a controller so the test can drive pause, stop, restart and resume below.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = c.get();
		// No position is seeded, so the field shows the not-found message instead of a station.
		click(a, R.id.switch_location_on);
		assertEquals("Position konnte nicht gefunden werden.", field(a).getText().toString());
		click(a, R.id.switch_location_gps);
		assertTrue(prefs().getBoolean("type_2131165253", false));
		// With GPS mode on, resume registers exactly one GPS update request and stop removes it.
		c.pause().resume();
		assertEquals(1, positions().getLocationRequests(LocationManager.GPS_PROVIDER).size());
		c.pause().stop();
		assertEquals(0, positions().getLocationRequests(LocationManager.GPS_PROVIDER).size());
		// Restart and resume register the request again, so the simulated fix reaches the screen's
		// callback.
		c.restart().resume();
		positions().simulateLocation(at(LocationManager.GPS_PROVIDER, 53.55, 10.0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Hamburg Hbf", field(a).getText().toString());
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("( GPS )"));
	}

	@Test
	public void autostartOpensBoardAtOnceOrAfterFirstPosition() {
		// With autostart and a stored station name but location mode off, start opens the board at
		// once.
		prefs().edit().putBoolean("autostart", true).putString("bhnh_name", "Köln Hbf").commit();
		MainActivity a = start();
		assertEquals(WVActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		grant(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
		// With both location flags stored, autostart waits: nothing starts until the first fix
		// arrives, which stores the nearest station's id and then opens the board.
		prefs().edit().putBoolean("type_2131165254", true).putBoolean("type_2131165253", true).commit();
		a = start();
		assertNull(shadowOf(a).getNextStartedActivity());
		positions().simulateLocation(at(LocationManager.GPS_PROVIDER, 53.55, 10.0));
		shadowOf(Looper.getMainLooper()).idle();
		Intent board = shadowOf(a).getNextStartedActivity();
		assertEquals(WVActivity.class.getName(), board.getComponent().getClassName());
		assertEquals("8002549", prefs().getString("city_id", null));
	}
}
