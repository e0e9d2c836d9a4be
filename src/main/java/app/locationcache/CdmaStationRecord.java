/*
 * Plain station record with public fields. StationCollector packs its areaCode and cellId into one
 * identity, and the encoder test expects mcc at slot 0 of its detail table.
 */
package app.locationcache;

public class CdmaStationRecord extends StationRecord {
    public int mcc;
    public int mnc;
    public int areaCode;
    public int cellId;
    public int signalStrength;
    public int physicalCellId;
    public int channel;
    public int bandwidth;
    public int signalQuality;

    public final int getMcc() {
        return mcc;
    }

    public final int getMnc() {
        return mnc;
    }
}
