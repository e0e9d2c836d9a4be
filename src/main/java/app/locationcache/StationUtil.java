package app.locationcache;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class StationUtil {

    /**
     * Packs two ids into one long, the first in the high half.
     */
    public static long pack(int high, int low) {
        // The mask keeps a negative low value from filling the high half with ones: pack(1, -1) is
        // 0x1FFFFFFFF.
        return ((long) high << 32) | (low & 0xFFFFFFFFL);
    }

    /**
     * Score stored for a packed id in WifiScoreCache, 0 when none.
     */
    public static synchronized short scoreOf(long packedId) {
        // This locks on the StationUtil class as well as on the cache's own lock.
        return WifiScoreCache.getInstance().lookupScore(packedId);
    }

    /**
     * Returns null when the algorithm is unknown.
     */
    static byte[] digest(byte[] data, String algorithm) {
        try {
            // getInstance returns a new digest on each call, so calls share no digest state.
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
