package app.common.util.outline;

import java.util.HashMap;

/**
 * Static helpers only; the class is final and holds no state.
 */
public final class Outlines {

    /**
     * A new HashMap holding the one pair.
     */
    public static <K, V> HashMap<K, V> hashMapOf(K key, V value) {
        // Each call returns a new mutable map, so callers may add further pairs.
        HashMap<K, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
