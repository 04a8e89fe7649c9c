// Stand-in for Google's fused location client (see LocationServices): it asks the platform's
// LocationManager for the last known position and for updates.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
	private final LocationManager manager;
	// One position service per device: a callback can be removed through any client.
	private static final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

	FusedLocationProviderClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** The newest position any provider knows, or null when there is none. */
	public Task<Location> getLastLocation() {
		Location last = null;
		for (String provider : manager.getProviders(true)) {
			Location l = manager.getLastKnownLocation(provider);
			if (l != null && (last == null || l.getTime() > last.getTime())) {
				last = l;
			}
		}
		return Tasks.forResult(last);
	}

	public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
		LocationListener listener = location -> callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
		listeners.put(callback, listener);
		String provider = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
				? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		manager.requestLocationUpdates(provider, request.interval, 0, listener, looper);
	}

	public void removeLocationUpdates(LocationCallback callback) {
		LocationListener listener = listeners.remove(callback);
		if (listener != null) {
			manager.removeUpdates(listener);
		}
	}
}
