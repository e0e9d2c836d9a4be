package app.locationcache;

import android.location.Location;

/**
 * One location fix as the caller fills it. Angles are in degrees, distances in metres.
 */
public class GpsLocation {
    public long sessionId;
    public long time;
    /**
     * The encoder sends degrees times 1e6 as an int, so 10.5 becomes 10500000.
     */
    public double latitude;
    public double longitude;
    public float altitude;
    public float speed;
    public float accuracy;
    public float bearing;
    /**
     * A byte holds counts up to 127 before it turns negative.
     */
    public byte satellites;

    /**
     * Distance in metres to another fix, as the host's Location computes it.
     */
    public final float distanceTo(GpsLocation other) {
        float[] results = new float[1];
        // distanceBetween writes the distance into results[0], and one slot is enough for it.
        Location.distanceBetween(latitude, longitude, other.latitude, other.longitude, results);
        return results[0];
    }
}
