package app.locationcache;

/**
 * Type code of the location table.
 */
final class LocationTags {
    static final int TYPE = 5;
}
