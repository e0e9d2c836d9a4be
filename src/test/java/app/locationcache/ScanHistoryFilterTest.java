/*
 * Checks ScanHistoryFilter.filter, which takes a fix, the scans, a flag that must be true for any
 * result, the scan time and now. It returns the kept scans, or null. The first test covers the
 * reasons for null; the second covers de-duplication by bssid, ordering by strength and the cap.
 */
package app.locationcache;

import static app.locationcache.LocationRequestEncoderTest.fix;
import static app.locationcache.LocationRequestEncoderTest.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanHistoryFilterTest {

    /**
     * A fixed clock, so the staleness cases differ only by the scan-time argument.
     */
    private static final long NOW = 1_000_000L;

    private final ScanHistoryFilter filter = new ScanHistoryFilter();

    @Test
    public void dropsUnmovedStaleAndSimilarScans() {
        List<WifiScanResult> scans = Arrays.asList(scan(1, -40), scan(2, -50), scan(3, -60), scan(4, -70));
        GpsLocation precise = fix(40, 40);
        assertNull(filter.filter(precise, scans, false, NOW, NOW));
        // A scan 2.5 s old is dropped for a 5 m fix but kept for a 15 m one, so the age limit
        // depends on accuracy.
        assertNull(filter.filter(precise, scans, true, NOW - 2500, NOW));
        GpsLocation loose = fix(40, 40);
        loose.accuracy = 15f;
        assertNotNull(filter.filter(loose, scans, true, NOW - 2500, NOW));

        // 30 m away is within the 50 m that a 5 m fix allows, and 2 shared of 6 bssids is similar
        GpsLocation near = fix(40.00027, 40);
        assertNull(filter.filter(near, Arrays.asList(scan(1, -40), scan(2, -50)), true, NOW, NOW));
        // Bssids 5 and 6 share none with the scans kept before, so the same spot passes.
        assertNotNull(filter.filter(near, Arrays.asList(scan(5, -40), scan(6, -50)), true, NOW, NOW));
        // Same bssids as the previous call, but a degree of latitude away, about 111 km, so the
        // distance alone lets it through.
        assertNotNull(filter.filter(fix(41, 40), Arrays.asList(scan(5, -40), scan(6, -50)), true, NOW, NOW));
    }

    @Test
    public void keepsOneResultPerNetworkAndTheStrongest40() {
        List<WifiScanResult> scans = new ArrayList<>();
        for (int i = 0; i < 45; i++) {
            scans.add(scan(i, -100 + i));
        }
        // A second network at -56 ties bssid 44's reading, and a repeat of bssid 0 comes in much
        // stronger at -10.
        scans.add(scan(100, -56));
        scans.add(scan(0, -10));

        List<WifiScanResult> kept = filter.filter(fix(42, 42), scans, true, NOW, NOW);

        assertEquals(40, kept.size());
        // Bssid 0 keeps one entry, and it sorts first, so the -10 reading won over -100.
        assertEquals(0L, kept.get(0).bssid);
        assertEquals(2, kept.stream().filter(result -> result.rssi == -56).count());
        // After de-duplication 46 remain. The top 40 are -10, the two -56 readings, then -57 down
        // to -93, which cuts -94 to -99.
        assertEquals(-93, kept.get(39).rssi);
    }
}
