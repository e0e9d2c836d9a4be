/*
 * Walks a caller through the library, printing each result. A first encode sets the encoder's
 * remembered fix and stations, and a second encode about 70 m away yields a buffer with a
 * neighbour. A repeat about 3 m away prints null. It ends by building a log upload request and a
 * LocationInfo row.
 */
package app.locationcache;

import android.os.SystemClock;

import com.amap.api.location.AMapLocation;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How a caller uses the library. Run it with: mvn -q test -Dtest=UsageExample
 */
@RunWith(RobolectricTestRunner.class)
public class UsageExample {

    @Test
    public void run() {
        GsmStationRecord seenEarlier = new GsmStationRecord();
        seenEarlier.areaCode = 4100;
        seenEarlier.cellId = 17;
        // 12 s before now. This cell is absent from the second list, so it is expected to come
        // back as a neighbour aged 12.
        seenEarlier.updateTime = SystemClock.elapsedRealtime() - 12000L;
        LocationRequestEncoder encoder = LocationRequestEncoder.getInstance();
        LocationRequestEncoder.EncodeInput earlier = new LocationRequestEncoder.EncodeInput();
        earlier.location = location(31.2304, 121.4737);
        earlier.stations = Collections.singletonList(seenEarlier);
        earlier.sourceTag = "cells";
        // The result is not used; the call only sets the last fix and stations.
        encoder.encode(earlier);

        GsmStationRecord gsm = new GsmStationRecord();
        gsm.mcc = 460;
        gsm.areaCode = 4100;
        gsm.cellId = 18;
        gsm.signalStrength = -75;
        gsm.registered = true;
        WcdmaStationRecord wcdma = new WcdmaStationRecord();
        wcdma.mcc = 460;
        wcdma.mnc = 1;
        wcdma.areaCode = 4200;
        wcdma.cellId = 52;
        wcdma.scramblingCode = 301;
        WifiScanResult home = wifi(0x001122334455L, "home", -45);
        WifiScanResult cafe = wifi(0x66778899aabbL, "cafe", -70);
        WifiScanResult office = wifi(0x0a0b0c0d0e0fL, "office", -82);

        LocationRequestEncoder.EncodeInput input = new LocationRequestEncoder.EncodeInput();
        // About 70 m from the first fix, well beyond the 10 m within which a repeat yields null.
        input.location = location(31.2310, 121.4740);
        input.stations = Arrays.asList(gsm, wcdma);
        input.sourceTag = "cells";
        input.sessionId = 1L;
        input.moving = true;
        input.timeWindow = System.currentTimeMillis();
        input.wifiResults = Arrays.asList(home, cafe, office);
        // Marks the home network as the connected one.
        input.scanId = home.bssid;
        EncodedResult result = encoder.encode(input);
        System.out.println("encoded: code " + result.getCode() + ", " + result.getData().length + " bytes");
        // toHex gives two lower-case digits per byte, so this line is twice the printed byte
        // count.
        System.out.println(EncodingUtil.toHex(result.getData()));

        // Moves about 3 m north, within 10 m of the fix just encoded, so the print shows null.
        input.location = location(31.23103, 121.4740);
        System.out.println("within 10 m: " + encoder.encode(input));

        byte[] zippedLog = new byte[80];
        Arrays.fill(zippedLog, (byte) 'z');
        // The printed headers are the zip Content-Type and Content-Length 80, the size of this
        // body.
        LogUploadRequest upload = new LogUploadRequest(zippedLog, "sdk");
        System.out.println("upload headers: " + upload.getHeaders() + ", body " + upload.getBody().length + " bytes");
        System.out.println("upload url: " + upload.getUrl());

        LocationInfo info = new LocationInfo();
        info.setSource("gps");
        info.setTimestamp(1765540800000L);
        info.setProductKey("demo-key");
        info.setAmapLocation(new AMapLocation("gps"));
        System.out.println("cached: source " + info.getSource() + ", timestamp " + info.getTimestamp()
                + ", product key " + info.getProductKey() + ", provider " + info.getAmapLocation().getProvider());
    }

    private static GpsLocation location(double latitude, double longitude) {
        GpsLocation location = new GpsLocation();
        location.latitude = latitude;
        location.longitude = longitude;
        location.accuracy = 8f;
        location.satellites = 7;
        return location;
    }

    private static WifiScanResult wifi(long bssid, String ssid, int rssi) {
        WifiScanResult result = new WifiScanResult();
        result.bssid = bssid;
        result.ssid = ssid;
        result.rssi = rssi;
        result.frequency = 2437;
        return result;
    }
}
