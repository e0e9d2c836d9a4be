package app.locationcache;

/**
 * Type code of the table that wraps a station record.
 */
final class StationBufferTags {
    static final int TYPE = 6;
}
