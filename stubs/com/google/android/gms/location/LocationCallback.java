// Stand-in for the callback of Google's fused location client (see LocationServices).
package com.google.android.gms.location;

public abstract class LocationCallback {
	public abstract void onLocationResult(LocationResult result);
}
