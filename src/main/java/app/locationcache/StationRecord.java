package app.locationcache;

/**
 * Base of the station records. updateTime is in ms of SystemClock.elapsedRealtime().
 */
public class StationRecord {
    public int score;
    public boolean newApi;
    public boolean registered;
    /**
     * Neighbour age is in whole seconds, so 7000 ms before the call is sent as 7.
     */
    public long updateTime;
}
