package app.locationcache;

/**
 * Type code of a GSM record.
 */
final class GsmStationTags {
    static final int TYPE = 3;
}
