package app.locationcache;

/**
 * Type code of a Wi-Fi neighbour entry.
 */
final class WifiEntryTags {
    static final int TYPE = 2;
}
