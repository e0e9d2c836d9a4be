package com.amap.api.location;

import android.location.Location;

/**
 * A location fix, as the library hands it to its callers.
 */
public class AMapLocation extends Location {

    public AMapLocation(String provider) {
        // Location keeps the provider string, and getProvider() returns it.
        super(provider);
    }
}
