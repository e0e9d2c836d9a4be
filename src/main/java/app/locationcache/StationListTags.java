package app.locationcache;

/**
 * Type code of the station vector.
 */
final class StationListTags {
    static final int TYPE = 7;
}
