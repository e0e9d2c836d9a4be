package app.locationcache;

/**
 * Type code of the root table.
 */
final class RootTags {
    static final int TYPE = 11;
}
