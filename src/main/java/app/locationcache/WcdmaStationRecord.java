/*
 * Plain station record with public fields. Its areaCode and cellId form its StationCollector
 * identity, and the encoder test expects scramblingCode at slot 4 of its detail table.
 */
package app.locationcache;

public class WcdmaStationRecord extends StationRecord {
    public int mcc;
    public int mnc;
    public int areaCode;
    public int cellId;
    public int signalStrength;
    public int scramblingCode;
    public int channel;
    public int signalQuality;

    public final int getMcc() {
        return mcc;
    }

    public final int getMnc() {
        return mnc;
    }
}
