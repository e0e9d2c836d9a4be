package app.locationcache;

/**
 * Type code of a CDMA record.
 */
final class CdmaNeighborTags {
    static final int TYPE = 1;
}
