package app.locationcache;

/**
 * Type code of a WCDMA record.
 */
final class WcdmaStationTags {
    static final int TYPE = 4;
}
