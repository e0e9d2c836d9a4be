package app.locationcache;

/**
 * Type code of a Wi-Fi record.
 */
final class WifiTags {
    static final int TYPE = 2;
}
