package app.locationcache;

import java.util.Comparator;

final class ScanComparator implements Comparator {

    ScanComparator(ScanHistoryFilter filter) {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Orders by rssi descending, so the strongest signal sorts first.
        return ((WifiScanResult) obj2).rssi - ((WifiScanResult) obj).rssi;
    }
}
