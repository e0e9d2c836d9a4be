package app.locationcache;

/**
 * Type code of a Wi-Fi scan entry.
 */
final class ScanEntryTags {
    static final int TYPE = 9;
}
