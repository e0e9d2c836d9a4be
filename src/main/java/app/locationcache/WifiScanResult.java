package app.locationcache;

/**
 * One network of a Wi-Fi scan. score is filled by the encoder from WifiScoreCache.
 */
public class WifiScanResult {
    public long bssid;
    public String ssid;
    public int rssi;
    public int frequency;
    /**
     * Stays 0 when WifiScoreCache holds nothing for the bssid.
     */
    public short score;
}
