/*
 * Station record whose StationCollector identity packs networkId into the high half and stationId
 * into the low half.
 */
package app.locationcache;

public class WifiRecord extends StationRecord {
    public int systemId;
    public int networkId;
    public int stationId;
    public int longitude;
    public int latitude;
    public int signalStrength;
    public int signalQuality;
}
