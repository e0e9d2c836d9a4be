package app.locationcache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Decides whether the stations differ from the last ones given out. It returns null when they
 * do not, unless cells are forced. Stations of the last result that are gone are handed on as
 * neighbors.
 */
final class StationCollector {

    static final class StationResult {
        List<StationRecord> stations;
        List<StationRecord> neighbors;
        String cellKey;
        byte flag;
    }

    private List<StationRecord> lastStations = new ArrayList<>();

    /**
     * Returns null for null or empty stations. The caller's list goes into result.stations as
     * given, and lastStations keeps a copy.
     */
    final StationResult collect(GpsLocation location, boolean forceCells, byte flag, String sourceTag, List<StationRecord> stations) {
        if (stations == null || stations.isEmpty()) {
            return null;
        }
        Set<Long> ids = identities(stations);
        // Order and duplicates are ignored, since only the sets of packed ids are compared. A
        // forced call always produces a result here.
        if (!forceCells && ids.equals(identities(lastStations))) {
            return null;
        }
        StationResult result = new StationResult();
        result.stations = stations;
        result.neighbors = new ArrayList<>();
        // A previous station whose id no longer appears becomes a neighbour, in its old order.
        for (StationRecord previous : lastStations) {
            if (!ids.contains(identity(previous))) {
                result.neighbors.add(previous);
            }
        }
        result.cellKey = sourceTag;
        result.flag = flag;
        // The copy keeps later changes to the caller's list from altering the next comparison.
        this.lastStations = new ArrayList<>(stations);
        return result;
    }

    private static Set<Long> identities(List<StationRecord> stations) {
        Set<Long> ids = new HashSet<>();
        for (StationRecord stationRecord : stations) {
            ids.add(identity(stationRecord));
        }
        return ids;
    }

    /**
     * The ids packed as the encoder packs them. A record of any other type has id 0.
     */
    private static long identity(StationRecord stationRecord) {
        // Each record type packs area or network first, so the ids match what the encoder sends.
        if (stationRecord instanceof CdmaStationRecord) {
            CdmaStationRecord cdmaStationRecord = (CdmaStationRecord) stationRecord;
            return StationUtil.pack(cdmaStationRecord.areaCode, cdmaStationRecord.cellId);
        } else if (stationRecord instanceof GsmStationRecord) {
            GsmStationRecord gsmStationRecord = (GsmStationRecord) stationRecord;
            return StationUtil.pack(gsmStationRecord.areaCode, gsmStationRecord.cellId);
        } else if (stationRecord instanceof WcdmaStationRecord) {
            WcdmaStationRecord wcdmaStationRecord = (WcdmaStationRecord) stationRecord;
            return StationUtil.pack(wcdmaStationRecord.areaCode, wcdmaStationRecord.cellId);
        } else if (stationRecord instanceof WifiRecord) {
            WifiRecord wifiRecord = (WifiRecord) stationRecord;
            return StationUtil.pack(wifiRecord.networkId, wifiRecord.stationId);
        }
        // Unknown types all share id 0, so two of them count as one station.
        return 0L;
    }
}
