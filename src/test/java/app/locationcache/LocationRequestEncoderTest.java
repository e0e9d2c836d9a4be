/*
 * Drives the LocationRequestEncoder singleton end to end and reads its output back with FlatTable.
 * The tests check field slots, scaling, type codes, scores, neighbours and the Wi-Fi order, then
 * the cases that return null or drop the cell section. The fix, gsm, input and scan helpers build
 * minimal inputs and are shared with ScanHistoryFilterTest.
 */
package app.locationcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The encoder is a singleton that keeps its last fix, so each test works far from the others.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationRequestEncoderTest {

    private final LocationRequestEncoder encoder = LocationRequestEncoder.getInstance();

    /**
     * ScanHistoryFilterTest's staleness and radius cases depend on this 5 m accuracy.
     */
    static GpsLocation fix(double latitude, double longitude) {
        GpsLocation location = new GpsLocation();
        location.latitude = latitude;
        location.longitude = longitude;
        location.accuracy = 5f;
        return location;
    }

    static GsmStationRecord gsm(int areaCode, int cellId) {
        GsmStationRecord gsm = new GsmStationRecord();
        gsm.areaCode = areaCode;
        gsm.cellId = cellId;
        return gsm;
    }

    static LocationRequestEncoder.EncodeInput input(GpsLocation location, List<StationRecord> stations, boolean forceCells) {
        LocationRequestEncoder.EncodeInput input = new LocationRequestEncoder.EncodeInput();
        input.location = location;
        input.stations = stations;
        input.forceCells = forceCells;
        // Every input carries the tag "tag", which the cell section echoes back at slot 0.
        input.sourceTag = "tag";
        return input;
    }

    static WifiScanResult scan(long bssid, int rssi) {
        WifiScanResult result = new WifiScanResult();
        result.bssid = bssid;
        // The ssid comes from the bssid, so bssid 555 gives "net555", which a Wi-Fi assertion
        // checks.
        result.ssid = "net" + bssid;
        result.rssi = rssi;
        return result;
    }

    @Test
    public void encodesLocationCellsNeighborsAndWifi() {
        GsmStationRecord earlier = gsm(100, 9);
        // This is 7000 ms before now, so the neighbour entry later expects age 7 in whole seconds.
        earlier.updateTime = SystemClock.elapsedRealtime() - 7000L;
        // Primes the collector's last stations. The next list lacks this cell, so it is handed on
        // as the one neighbour.
        assertNotNull(encoder.encode(input(fix(10, 10), new ArrayList<>(Collections.singletonList(earlier)), false)));

        CdmaStationRecord cdma = new CdmaStationRecord();
        cdma.areaCode = 101;
        cdma.cellId = 1;
        cdma.registered = true;
        cdma.mcc = 460;
        GsmStationRecord gsm = gsm(102, 2);
        WcdmaStationRecord wcdma = new WcdmaStationRecord();
        wcdma.areaCode = 103;
        wcdma.cellId = 3;
        wcdma.scramblingCode = 33;
        WifiRecord wifi = new WifiRecord();
        wifi.networkId = 104;
        wifi.stationId = 4;
        wifi.signalStrength = -70;
        // Scores are keyed by packed id: the first and fourth stations get 11 and 44, while GSM
        // and WCDMA have none and read as 0. Key 555 is the connected scan's bssid, scored 5.
        WifiScoreCache.getInstance().storeScore(StationUtil.pack(101, 1), (short) 11);
        WifiScoreCache.getInstance().storeScore(StationUtil.pack(104, 4), (short) 44);
        WifiScoreCache.getInstance().storeScore(555L, (short) 5);

        GpsLocation location = fix(10.5, 10.25);
        // The test expects 90 back, so the fraction of the bearing is dropped.
        location.bearing = 90.7f;
        location.satellites = 9;
        LocationRequestEncoder.EncodeInput input = input(location, Arrays.asList(cdma, gsm, wcdma, wifi), false);
        input.sessionId = 77L;
        input.flag = 3;
        input.moving = true;
        // Moving and timed at now, so the scans are not dropped as unmoved or stale, the cases
        // ScanHistoryFilterTest covers.
        input.timeWindow = System.currentTimeMillis();
        input.wifiResults = Arrays.asList(scan(555L, -50), scan(666L, -40));
        // scanId marks the connected network. Only the 555 entry is expected to set slot 0 (to 1)
        // and to carry its ssid; the other entry leaves slot 0 out.
        input.scanId = 555L;
        EncodedResult result = encoder.encode(input);

        assertEquals(0, result.getCode());
        FlatTable root = FlatTable.root(result.getData());
        FlatTable fix = root.table(0);
        assertEquals(77L, fix.getLong(1));
        // Degrees are stored as ints scaled by one million: 10.5 gives 10500000 and 10.25 gives
        // 10250000.
        assertEquals(10500000, fix.getInt(2));
        assertEquals(10250000, fix.getInt(3));
        assertEquals(90, fix.getShort(7));
        assertEquals(9, fix.getByte(8));

        FlatTable cells = root.table(2);
        assertEquals("tag", cells.getString(0));
        assertEquals(3, cells.getByte(1));
        assertEquals(4, cells.length(2));
        // Type codes follow list order: CDMA 1, GSM 3, WCDMA 4, Wi-Fi 2. Scores come from the
        // cache, and are 0 where none was stored.
        int[] types = {1, 3, 4, 2};
        short[] scores = {11, 0, 0, 44};
        for (int i = 0; i < 4; i++) {
            assertEquals(types[i], cells.element(2, i).getByte(3));
            assertEquals(scores[i], cells.element(2, i).getShort(2));
        }
        assertEquals(460, cells.element(2, 0).table(4).getInt(0));
        assertEquals(33, cells.element(2, 2).table(4).getInt(4));
        assertEquals(-70, cells.element(2, 3).table(4).getInt(5));
        assertEquals(1, cells.length(3));
        FlatTable neighbor = cells.element(3, 0);
        assertEquals(1, neighbor.getByte(0));
        // The nested entry uses CellEntryUtil's layout: slot 1 holds cell id 9, and slot 2 holds
        // age 7 from the 7000 ms elapsed.
        assertEquals(9, neighbor.table(1).getInt(1));
        assertEquals(7, neighbor.table(1).getShort(2));

        FlatTable wifiList = root.table(1);
        assertEquals(2, wifiList.length(0));
        // Wi-Fi entries are ordered strongest first, so 666 at -40 comes before 555 at -50.
        FlatTable strongest = wifiList.element(0, 0);
        FlatTable connected = wifiList.element(0, 1);
        assertEquals(666L, strongest.getLong(1));
        assertFalse(strongest.has(0));
        assertEquals(555L, connected.getLong(1));
        assertEquals("net555", connected.getString(3));
        assertEquals(1, connected.getByte(0));
        // Slot 4 carries the cache score 5 for bssid 555, and slot 2 carries the rssi.
        assertEquals(5, connected.getShort(4));
        assertEquals(-50, connected.getShort(2));
    }

    @Test
    public void skipsNullNearbyFixesAndUnchangedStations() {
        // A null input yields null.
        assertNull(encoder.encode(null));
        List<StationRecord> stations = Collections.singletonList(gsm(200, 1));
        // Sets the last fix at 20,20. The next call moves 0.00005 degrees of latitude, about 5.6
        // m.
        assertNotNull(encoder.encode(input(fix(20, 20), stations, false)));
        // within 10 m, even forced
        assertNull(encoder.encode(input(fix(20.00005, 20), stations, true)));
        // moved, but the same stations and no Wi-Fi
        assertNull(encoder.encode(input(fix(20.1, 20), stations, false)));
        // Forcing cells at a fix about 22 km away gives a result even with unchanged stations, as
        // StationCollector's forceCells rule allows.
        assertNotNull(encoder.encode(input(fix(20.2, 20), stations, true)));
        // A new cell id changes the packed identity, so a result comes out without forcing.
        assertNotNull(encoder.encode(input(fix(20.3, 20), Collections.singletonList(gsm(200, 2)), false)));
    }

    @Test
    public void unknownStationTypeDropsCellSection() {
        // The plain StationRecord matches no known type. With cells forced, the test expects the
        // fix section (slot 0) kept and the whole cell section (slot 2) left out.
        EncodedResult result = encoder.encode(input(fix(30, 30), Arrays.asList(gsm(300, 1), new StationRecord()), true));

        FlatTable root = FlatTable.root(result.getData());
        assertTrue(root.has(0));
        assertFalse(root.has(2));
    }
}
