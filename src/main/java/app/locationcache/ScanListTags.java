package app.locationcache;

/**
 * Type code of the Wi-Fi scan vector.
 */
final class ScanListTags {
    static final int TYPE = 10;
}
