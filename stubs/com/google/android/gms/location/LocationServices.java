// Stand-in for Google's fused location service, which needs Google Play services on a device: the
// client hands on to the platform's LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
	public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
		return new FusedLocationProviderClient(context);
	}
}
