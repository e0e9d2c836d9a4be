package app.locationcache;

import java.util.HashMap;

/**
 * Scores of stations and networks, keyed by a bssid or a packed station id.
 */
public final class WifiScoreCache {

    /**
     * An eager singleton, so every caller shares this one map.
     */
    private static final WifiScoreCache instance = new WifiScoreCache();

    /**
     * Guarded by this; only the synchronized methods touch it.
     */
    private final HashMap<Long, Short> scores = new HashMap<>();

    public static WifiScoreCache getInstance() {
        return instance;
    }

    public final synchronized void storeScore(long key, short score) {
        // A later store for the same key replaces the earlier score.
        scores.put(key, score);
    }

    /**
     * Returns the stored score, 0 when none is stored.
     */
    public final synchronized short lookupScore(long key) {
        return scores.getOrDefault(key, (short) 0);
    }
}
