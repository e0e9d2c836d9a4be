/*
 * Turns one location fix plus nearby cell and Wi-Fi observations into a single FlatBuffers-style
 * byte payload, wrapped in an EncodedResult. encode first skips fixes too close to the last
 * anchor, then asks StationCollector for the cell section and ScanHistoryFilter for the Wi-Fi
 * section; if neither yields anything, nothing is built. The payload is built bottom-up in one
 * reused FlatBufferHolder: the location table, the cell records and their wrappers, the neighbor
 * entries, the Wi-Fi entries, and then the root table that points at them. One process-wide
 * instance from getInstance holds all this state, and encode is not synchronized, so every call
 * reads and overwrites the same fields.
 */
package app.locationcache;

import android.os.SystemClock;

import java.util.List;

public final class LocationRequestEncoder {

    /**
     * Caller-filled arguments for one encode call. location must be non-null: encode calls
     * distanceTo on it once an anchor exists, and copies its coordinates whenever it builds a
     * payload. timeWindow is compared as a millisecond timestamp against the current time. scanId
     * is matched against each Wi-Fi bssid to mark the connected network, and -1 never matches.
     */
    public static final class EncodeInput {
        public String sourceTag;
        public boolean forceCells;
        public byte flag;
        public List<StationRecord> stations;
        public List<WifiScanResult> wifiResults;
        public GpsLocation location;
        public boolean moving;
        public long timeWindow;
        public long sessionId;
        public long scanId;
    }

    private static Object instanceLock = new Object();
    /**
     * Declared volatile so that a thread reading a non-null instance outside the lock also sees
     * its fully constructed fields; instanceLock guards only the creation step in getInstance.
     */
    private static volatile LocationRequestEncoder instance = null;

    private StationCollector stationCollector;
    /**
     * Anchor for the movement check. It holds the caller's own GpsLocation object from the last
     * call that passed the distance test, stored by reference and not copied, and it is null until
     * the first such call.
     */
    private GpsLocation cachedLocation;
    /**
     * The same builder is used for every payload; it is reset at the start of each build so the
     * output holds only that call's tables.
     */
    private FlatBufferHolder bufferHolder;
    /**
     * Keeps the previous accepted Wi-Fi scan and its fix across calls, so filter can decide
     * whether a new scan is worth sending.
     */
    private ScanHistoryFilter scanHistory;
    /**
     * Scratch fix reused by every encode call; only its fields change between calls.
     */
    private GpsLocation currentLocation;

    /**
     * The constructor is private, so instances come only from getInstance. cachedLocation starts
     * null, so the first encode always passes the distance check.
     */
    private LocationRequestEncoder() {
        this.currentLocation = new GpsLocation();
        this.stationCollector = new StationCollector();
        this.scanHistory = new ScanHistoryFilter();
        this.bufferHolder = new FlatBufferHolder();
    }

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating an instance.
     */
    public static LocationRequestEncoder getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new LocationRequestEncoder();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for null input, for a fix that fails the distance check, and when both the
     * collector and the filter return null. Otherwise it returns code 0 with the payload, whose
     * data is null if building threw.
     */
    public final EncodedResult encode(EncodeInput encodeInput) {
        EncodedResult encodedResult = null;
        if (encodeInput == null) {
            return null;
        }
        // One timestamp is taken per call. It serves both the Wi-Fi freshness test in the filter
        // and the time field of the location table.
        long currentTimeMillis = System.currentTimeMillis();
        // The anchor moves only when a fix passes the check below, so slow drift still adds up.
        // Fixes 4, 8 and 12 away from the anchor along a line are skipped, skipped, and then
        // encoded.
        GpsLocation previousLocation = this.cachedLocation;
        // Nothing is encoded while the location stays within 10 m of the last one
        if (previousLocation == null || encodeInput.location.distanceTo(previousLocation) >= 10.0d) {
            // Both sources are queried even if the first returns null. The payload is built if
            // either one yields something, and a missing section is left out of the root table.
            StationCollector.StationResult stationResult = this.stationCollector.collect(encodeInput.location, encodeInput.forceCells, encodeInput.flag, encodeInput.sourceTag, encodeInput.stations);
            List<WifiScanResult> scanResults = this.scanHistory.filter(encodeInput.location, encodeInput.wifiResults, encodeInput.moving, encodeInput.timeWindow, currentTimeMillis);
            if (stationResult != null || scanResults != null) {
                // One GpsLocation instance is reused on every call and overwritten field by field.
                GpsLocation gpsLocation = this.currentLocation;
                GpsLocation inputLocation = encodeInput.location;
                gpsLocation.sessionId = encodeInput.sessionId;
                // time is this call's clock reading, not a time carried by the input fix.
                gpsLocation.time = currentTimeMillis;
                gpsLocation.latitude = inputLocation.latitude;
                gpsLocation.longitude = inputLocation.longitude;
                gpsLocation.altitude = inputLocation.altitude;
                gpsLocation.speed = inputLocation.speed;
                gpsLocation.accuracy = inputLocation.accuracy;
                gpsLocation.bearing = inputLocation.bearing;
                gpsLocation.satellites = inputLocation.satellites;
                FlatBufferBase bufferHolder = this.bufferHolder;
                long scanId = encodeInput.scanId;
                // Clearing the holder here keeps tables from an earlier call out of this payload.
                bufferHolder.reset();
                byte[] bytes;
                try {
                    long sessionId = gpsLocation.sessionId;
                    long time = gpsLocation.time;
                    // Degrees are scaled by one million and truncated toward zero into an int. For
                    // example, 39.9087654 becomes 39908765 and -116.3974871 becomes -116397487.
                    // Altitude, speed and accuracy are truncated to int, and bearing to short.
                    int latitude = (int) (gpsLocation.latitude * 1000000.0d);
                    int longitude = (int) (gpsLocation.longitude * 1000000.0d);
                    int altitude = (int) gpsLocation.altitude;
                    int speed = (int) gpsLocation.speed;
                    int accuracy = (int) gpsLocation.accuracy;
                    short bearing = (short) gpsLocation.bearing;
                    byte satellites = gpsLocation.satellites;
                    FlatBufferWriter writer = bufferHolder.writer;
                    // The location table has ten slots, of which 0 to 8 are filled: time 0,
                    // sessionId 1, latitude 2, longitude 3, altitude 4, speed 5, accuracy 6,
                    // bearing 7 and satellites 8.
                    writer.startTable(10);
                    writer.addLong(1, sessionId);
                    writer.addLong(0, time);
                    writer.addInt(6, accuracy);
                    writer.addInt(5, speed);
                    writer.addInt(4, altitude);
                    writer.addInt(3, longitude);
                    writer.addInt(2, latitude);
                    writer.addShort(7, bearing);
                    writer.addByte(8, satellites);
                    // As everywhere in encode, each table is closed before the next object starts,
                    // and parents are built only after the children whose offsets they store.
                    int locationOffset = writer.endTable();

                    // -1 marks the cell section as absent; the root table links it only when the
                    // offset is positive.
                    int cellsOffset = -1;
                    // The section is attempted only for a non-empty station list.
                    // stationResult.neighbors is then read without a null check, so the collector
                    // must supply it whenever stations are present.
                    if (stationResult != null && stationResult.stations != null && stationResult.stations.size() > 0) {
                        List<StationRecord> records = stationResult.stations;
                        if (records != null && records.size() != 0) {
                            // First pass: each record of a known type gets a score from scoreOf on
                            // a packed pair. The pair is area code and cell id for the three cell
                            // types, and networkId and stationId for Wi-Fi records. The score is
                            // written onto the record object itself, and records of any other type
                            // keep whatever score they had.
                            for (StationRecord stationRecord : records) {
                                long packedId;
                                if (stationRecord instanceof CdmaStationRecord) {
                                    CdmaStationRecord cdmaStationRecord = (CdmaStationRecord) stationRecord;
                                    packedId = StationUtil.pack(cdmaStationRecord.areaCode, cdmaStationRecord.cellId);
                                } else if (stationRecord instanceof GsmStationRecord) {
                                    GsmStationRecord gsmStationRecord = (GsmStationRecord) stationRecord;
                                    packedId = StationUtil.pack(gsmStationRecord.areaCode, gsmStationRecord.cellId);
                                } else if (stationRecord instanceof WcdmaStationRecord) {
                                    WcdmaStationRecord wcdmaStationRecord = (WcdmaStationRecord) stationRecord;
                                    packedId = StationUtil.pack(wcdmaStationRecord.areaCode, wcdmaStationRecord.cellId);
                                } else {
                                    if (!(stationRecord instanceof WifiRecord)) {
                                        continue;
                                    }
                                    WifiRecord wifiRecord = (WifiRecord) stationRecord;
                                    packedId = StationUtil.pack(wifiRecord.networkId, wifiRecord.stationId);
                                }
                                stationRecord.score = StationUtil.scoreOf(packedId);
                            }
                        }
                        // Second pass: each station gets one record table and a wrapper table
                        // around it. Wrapper offsets are kept by index for the vector built
                        // afterwards.
                        int size = stationResult.stations.size();
                        int[] stationOffsets = new int[size];
                        // A station of unknown type drops the whole cell section
                        boolean allStationsKnown = true;
                        for (int i = 0; i < size; i++) {
                            StationRecord stationRecord = stationResult.stations.get(i);
                            int recordOffset;
                            int recordType;
                            // Type 1. An unregistered CDMA record stores only signal strength,
                            // cell id, area code and physical cell id, in slots 4, 3, 2 and 8. A
                            // registered one fills all nine slots 0 to 8, adding mcc, mnc,
                            // channel, bandwidth and signal quality.
                            if (stationRecord instanceof CdmaStationRecord) {
                                CdmaStationRecord cdmaStationRecord = (CdmaStationRecord) stationRecord;
                                if (!cdmaStationRecord.registered) {
                                    FlatBufferWriter recordWriter = bufferHolder.writer;
                                    int areaCode = cdmaStationRecord.areaCode;
                                    int cellId = cdmaStationRecord.cellId;
                                    int signalStrength = cdmaStationRecord.signalStrength;
                                    int physicalCellId = cdmaStationRecord.physicalCellId;
                                    recordWriter.startTable(9);
                                    recordWriter.addInt(4, signalStrength);
                                    recordWriter.addInt(3, cellId);
                                    recordWriter.addInt(2, areaCode);
                                    recordWriter.addInt(8, physicalCellId);
                                    recordOffset = recordWriter.endTable();
                                } else {
                                    FlatBufferWriter recordWriter = bufferHolder.writer;
                                    int mcc = cdmaStationRecord.getMcc();
                                    int mnc = cdmaStationRecord.getMnc();
                                    int areaCode = cdmaStationRecord.areaCode;
                                    int cellId = cdmaStationRecord.cellId;
                                    int signalStrength = cdmaStationRecord.signalStrength;
                                    int channel = cdmaStationRecord.channel;
                                    int bandwidth = cdmaStationRecord.bandwidth;
                                    int signalQuality = cdmaStationRecord.signalQuality;
                                    int physicalCellId = cdmaStationRecord.physicalCellId;
                                    recordWriter.startTable(9);
                                    recordWriter.addInt(8, physicalCellId);
                                    recordWriter.addInt(7, signalQuality);
                                    recordWriter.addInt(6, bandwidth);
                                    recordWriter.addInt(5, channel);
                                    recordWriter.addInt(4, signalStrength);
                                    recordWriter.addInt(3, cellId);
                                    recordWriter.addInt(2, areaCode);
                                    recordWriter.addInt(1, mnc);
                                    recordWriter.addInt(0, mcc);
                                    recordOffset = recordWriter.endTable();
                                }
                                recordType = 1;
                            } else if (stationRecord instanceof GsmStationRecord) {
                                GsmStationRecord gsmStationRecord = (GsmStationRecord) stationRecord;
                                FlatBufferWriter recordWriter = bufferHolder.writer;
                                int mcc = gsmStationRecord.getMcc();
                                int mnc = gsmStationRecord.getMnc();
                                int areaCode = gsmStationRecord.areaCode;
                                int cellId = gsmStationRecord.cellId;
                                int stationIdentity = gsmStationRecord.stationIdentity;
                                int signalStrength = gsmStationRecord.signalStrength;
                                int channel = gsmStationRecord.channel;
                                int signalQuality = gsmStationRecord.signalQuality;
                                recordWriter.startTable(8);
                                recordWriter.addInt(7, signalQuality);
                                recordWriter.addInt(6, channel);
                                recordWriter.addInt(5, signalStrength);
                                recordWriter.addInt(4, stationIdentity);
                                recordWriter.addInt(3, cellId);
                                recordWriter.addInt(2, areaCode);
                                recordWriter.addInt(1, mnc);
                                recordWriter.addInt(0, mcc);
                                recordOffset = recordWriter.endTable();
                                recordType = 3;
                            } else if (stationRecord instanceof WifiRecord) {
                                WifiRecord wifiRecord = (WifiRecord) stationRecord;
                                if (!wifiRecord.registered) {
                                    FlatBufferWriter recordWriter = bufferHolder.writer;
                                    int systemId = wifiRecord.systemId;
                                    int networkId = wifiRecord.networkId;
                                    int stationId = wifiRecord.stationId;
                                    int recordLongitude = wifiRecord.longitude;
                                    int recordLatitude = wifiRecord.latitude;
                                    int signalStrength = wifiRecord.signalStrength;
                                    recordWriter.startTable(7);
                                    recordWriter.addInt(5, signalStrength);
                                    recordWriter.addInt(4, recordLatitude);
                                    recordWriter.addInt(3, recordLongitude);
                                    recordWriter.addInt(2, stationId);
                                    recordWriter.addInt(1, networkId);
                                    recordWriter.addInt(0, systemId);
                                    recordOffset = recordWriter.endTable();
                                } else {
                                    FlatBufferWriter recordWriter = bufferHolder.writer;
                                    int systemId = wifiRecord.systemId;
                                    int networkId = wifiRecord.networkId;
                                    int stationId = wifiRecord.stationId;
                                    int recordLongitude = wifiRecord.longitude;
                                    int recordLatitude = wifiRecord.latitude;
                                    int signalStrength = wifiRecord.signalStrength;
                                    int signalQuality = wifiRecord.signalQuality;
                                    recordWriter.startTable(7);
                                    recordWriter.addInt(6, signalQuality);
                                    recordWriter.addInt(5, signalStrength);
                                    recordWriter.addInt(4, recordLatitude);
                                    recordWriter.addInt(3, recordLongitude);
                                    recordWriter.addInt(2, stationId);
                                    recordWriter.addInt(1, networkId);
                                    recordWriter.addInt(0, systemId);
                                    recordOffset = recordWriter.endTable();
                                }
                                recordType = 2;
                            } else if (stationRecord instanceof WcdmaStationRecord) {
                                WcdmaStationRecord wcdmaStationRecord = (WcdmaStationRecord) stationRecord;
                                FlatBufferWriter recordWriter = bufferHolder.writer;
                                int mcc = wcdmaStationRecord.getMcc();
                                int mnc = wcdmaStationRecord.getMnc();
                                int areaCode = wcdmaStationRecord.areaCode;
                                int cellId = wcdmaStationRecord.cellId;
                                int scramblingCode = wcdmaStationRecord.scramblingCode;
                                int signalStrength = wcdmaStationRecord.signalStrength;
                                int channel = wcdmaStationRecord.channel;
                                int signalQuality = wcdmaStationRecord.signalQuality;
                                recordWriter.startTable(8);
                                recordWriter.addInt(7, signalQuality);
                                recordWriter.addInt(6, channel);
                                recordWriter.addInt(5, signalStrength);
                                recordWriter.addInt(4, scramblingCode);
                                recordWriter.addInt(3, cellId);
                                recordWriter.addInt(2, areaCode);
                                recordWriter.addInt(1, mnc);
                                recordWriter.addInt(0, mcc);
                                recordOffset = recordWriter.endTable();
                                recordType = 4;
                            } else {
                                recordType = 0;
                                recordOffset = -1;
                            }
                            // break leaves the loop at the first unknown station, and cellsOffset
                            // stays -1. Tables already written for earlier stations stay in the
                            // buffer, but nothing references them.
                            if (recordOffset == -1) {
                                allStationsKnown = false;
                                break;
                            }
                            // Wrapper table per station: the record offset goes in slot 4, the
                            // score as a short in slot 2, and the type code in slot 3. registered
                            // and newApi go in slots 1 and 0 as 0/1 bytes.
                            byte newApi = (byte) (stationRecord.newApi ? 1 : 0);
                            byte registered = (byte) (stationRecord.registered ? 1 : 0);
                            FlatBufferWriter wrapperWriter = bufferHolder.writer;
                            short score = (short) stationRecord.score;
                            wrapperWriter.startTable(5);
                            wrapperWriter.addOffsetField(4, recordOffset);
                            wrapperWriter.addShort(2, score);
                            wrapperWriter.addByte(3, (byte) recordType);
                            wrapperWriter.addByte(1, registered);
                            wrapperWriter.addByte(0, newApi);
                            stationOffsets[i] = wrapperWriter.endTable();
                        }
                        if (allStationsKnown) {
                            // The key string is created before startVector, keeping to the order
                            // used throughout: every string, table or vector is finished before
                            // the next one begins.
                            int keyOffset = bufferHolder.writer.createString(stationResult.cellKey);
                            FlatBufferWriter stationListWriter = bufferHolder.writer;
                            // This is a vector of 4-byte offsets aligned to 4. Offsets are pushed
                            // from last to first, the FlatBuffers order that leaves
                            // stationOffsets[0] as element 0.
                            stationListWriter.startVector(4, size, 4);
                            for (int i = size - 1; i >= 0; i--) {
                                stationListWriter.addOffset(stationOffsets[i]);
                            }
                            int stationsVector = stationListWriter.endVector();
                            int neighborCount = stationResult.neighbors.size();
                            int[] neighborOffsets = new int[neighborCount];
                            for (int i = 0; i < neighborCount; i++) {
                                StationRecord neighbor = stationResult.neighbors.get(i);
                                // Age in seconds, capped to fit a short
                                long age = (SystemClock.elapsedRealtime() - neighbor.updateTime) / 1000L;
                                // A negative age (updateTime ahead of the clock) or one over 32767
                                // s is clamped to 32767. For example, an updateTime 40000 s back
                                // gives 32767, while 125 s back gives 125. This assumes updateTime
                                // is in elapsedRealtime milliseconds.
                                if (age > 32767L || age < 0L) {
                                    age = 32767L;
                                }
                                int entryType;
                                int entryOffset;
                                // CDMA, GSM and WCDMA neighbors all become entries from
                                // CellEntryUtil.createEntry with area code, cell id and age, and
                                // get wrapper type 1. Wi-Fi neighbors get an inline five-slot
                                // table: the byte 2 in slot 0, systemId 1, networkId 2, stationId
                                // 3 and age 4.
                                if (neighbor instanceof CdmaStationRecord) {
                                    CdmaStationRecord cdmaStationRecord = (CdmaStationRecord) neighbor;
                                    entryOffset = CellEntryUtil.createEntry(bufferHolder.writer, cdmaStationRecord.areaCode, cdmaStationRecord.cellId, (short) age);
                                    entryType = 1;
                                } else if (neighbor instanceof GsmStationRecord) {
                                    GsmStationRecord gsmStationRecord = (GsmStationRecord) neighbor;
                                    entryOffset = CellEntryUtil.createEntry(bufferHolder.writer, gsmStationRecord.areaCode, gsmStationRecord.cellId, (short) age);
                                    entryType = 1;
                                } else if (neighbor instanceof WifiRecord) {
                                    WifiRecord wifiRecord = (WifiRecord) neighbor;
                                    FlatBufferWriter entryWriter = bufferHolder.writer;
                                    int systemId = wifiRecord.systemId;
                                    int networkId = wifiRecord.networkId;
                                    int stationId = wifiRecord.stationId;
                                    entryWriter.startTable(5);
                                    entryWriter.addInt(3, stationId);
                                    entryWriter.addInt(2, networkId);
                                    entryWriter.addInt(1, systemId);
                                    entryWriter.addShort(4, (short) age);
                                    entryWriter.addByte(0, (byte) 2);
                                    entryOffset = entryWriter.endTable();
                                    entryType = 2;
                                } else if (!(neighbor instanceof WcdmaStationRecord)) {
                                    entryType = 0;
                                    entryOffset = 0;
                                } else {
                                    WcdmaStationRecord wcdmaStationRecord = (WcdmaStationRecord) neighbor;
                                    entryOffset = CellEntryUtil.createEntry(bufferHolder.writer, wcdmaStationRecord.areaCode, wcdmaStationRecord.cellId, (short) age);
                                    entryType = 1;
                                }
                                // Wrapper per neighbor: the type byte goes in slot 0 and the entry
                                // offset in slot 1.
                                FlatBufferWriter neighborWriter = bufferHolder.writer;
                                neighborWriter.startTable(2);
                                neighborWriter.addOffsetField(1, entryOffset);
                                neighborWriter.addByte(0, (byte) entryType);
                                neighborOffsets[i] = neighborWriter.endTable();
                            }
                            FlatBufferWriter neighborListWriter = bufferHolder.writer;
                            neighborListWriter.startVector(4, neighborCount, 4);
                            for (int i = neighborCount - 1; i >= 0; i--) {
                                neighborListWriter.addOffset(neighborOffsets[i]);
                            }
                            int neighborsVector = neighborListWriter.endVector();
                            FlatBufferWriter resultWriter = bufferHolder.writer;
                            byte flag = stationResult.flag;
                            // Cell section table: the key string goes in slot 0, the flag in slot
                            // 1, the stations vector in slot 2 and the neighbors vector in slot 3.
                            // An empty neighbor list still produces an empty vector.
                            resultWriter.startTable(4);
                            resultWriter.addOffsetField(3, neighborsVector);
                            resultWriter.addOffsetField(2, stationsVector);
                            resultWriter.addOffsetField(0, keyOffset);
                            resultWriter.addByte(1, flag);
                            cellsOffset = resultWriter.endTable();
                        }
                    }

                    int wifiOffset = -1;
                    if (scanResults != null && scanResults.size() > 0) {
                        // Scores are written onto the scan result objects themselves. These are
                        // the caller's own wifiResults elements, passed through the filter's list.
                        // Each lookup holds the StationUtil class lock.
                        for (WifiScanResult scanResult : scanResults) {
                            long bssid = scanResult.bssid;
                            short score;
                            synchronized (StationUtil.class) {
                                score = WifiScoreCache.getInstance().lookupScore(bssid);
                            }
                            scanResult.score = score;
                        }
                        int wifiCount = scanResults.size();
                        if (wifiCount > 0) {
                            int[] wifiOffsets = new int[wifiCount];
                            for (int i = 0; i < wifiCount; i++) {
                                WifiScanResult scanResult = scanResults.get(i);
                                // Each ssid string is created before its entry table is opened.
                                int ssidOffset = bufferHolder.writer.createString(scanResult.ssid);
                                long bssid = scanResult.bssid;
                                // connected is true only for the entry whose bssid equals scanId,
                                // and never when both are -1.
                                boolean connected = bssid == scanId && bssid != -1L;
                                FlatBufferWriter entryWriter = bufferHolder.writer;
                                short rssi = (short) scanResult.rssi;
                                short score = scanResult.score;
                                short frequency = (short) scanResult.frequency;
                                // Entry slots: connected 0, bssid 1, rssi 2, ssid 3, score 4 and
                                // frequency 5. rssi and frequency are narrowed to short, which
                                // holds values such as 5805 unchanged.
                                entryWriter.startTable(6);
                                entryWriter.addLong(1, bssid);
                                entryWriter.addOffsetField(3, ssidOffset);
                                entryWriter.addShort(5, frequency);
                                entryWriter.addShort(4, score);
                                entryWriter.addShort(2, rssi);
                                entryWriter.addBoolean(0, connected, false);
                                wifiOffsets[i] = entryWriter.endTable();
                            }
                            FlatBufferWriter wifiListWriter = bufferHolder.writer;
                            wifiListWriter.startVector(4, wifiCount, 4);
                            for (int i = wifiCount - 1; i >= 0; i--) {
                                wifiListWriter.addOffset(wifiOffsets[i]);
                            }
                            int wifiVector = wifiListWriter.endVector();
                            // The Wi-Fi section is a one-slot table wrapping the entry vector.
                            FlatBufferWriter wifiWriter = bufferHolder.writer;
                            wifiWriter.startTable(1);
                            wifiWriter.addOffsetField(0, wifiVector);
                            wifiOffset = wifiWriter.endTable();
                        }
                    }

                    // Root table: location goes in slot 0, the Wi-Fi section in slot 1 and the
                    // cell section in slot 2. The positive-offset tests leave out any section
                    // still at -1.
                    FlatBufferWriter rootWriter = bufferHolder.writer;
                    rootWriter.startTable(3);
                    bufferHolder.writer.addOffsetField(0, locationOffset);
                    if (cellsOffset > 0) {
                        bufferHolder.writer.addOffsetField(2, cellsOffset);
                    }
                    if (wifiOffset > 0) {
                        bufferHolder.writer.addOffsetField(1, wifiOffset);
                    }
                    int rootOffset = bufferHolder.writer.endTable();
                    // finish is called on the root offset only after every other object is closed,
                    // and the byte array is taken only after finish.
                    bufferHolder.writer.finish(rootOffset);
                    bytes = bufferHolder.writer.sizedByteArray();
                } catch (Throwable throwable) {
                    bytes = null;
                }
                encodedResult = new EncodedResult(0, bytes);
            }
            // This is set even when both sources returned null, so the next call measures distance
            // from this fix.
            this.cachedLocation = encodeInput.location;
        }
        return encodedResult;
    }
}
