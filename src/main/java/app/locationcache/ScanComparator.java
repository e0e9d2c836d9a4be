/*
 * Orders scan results strongest first by rssi, so -40 sorts before -70.
 */
package app.locationcache;

import java.util.Comparator;

final class ScanComparator implements Comparator<WifiScanResult> {

    ScanComparator(ScanHistoryFilter filter) {
    }

    @Override
    public final int compare(WifiScanResult first, WifiScanResult second) {
        return second.rssi - first.rssi;
    }
}
