package app.locationcache;

/**
 * Type code of the table that wraps a neighbour entry.
 */
final class NeighborEntryTags {
    static final int TYPE = 8;
}
