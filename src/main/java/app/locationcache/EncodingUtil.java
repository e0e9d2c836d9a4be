package app.locationcache;

import java.nio.charset.StandardCharsets;

/**
 * Text helpers of the requests. decode is a stand-in: the code hides its own text, and this
 * method leaves it hidden, returning the text as it is given.
 */
final class EncodingUtil {

    static final String DEFAULT_TEXT = "";

    static String decode(String text) {
        return text;
    }

    static byte[] toBytes(String text) {
        // UTF-8 is fixed, so the bytes do not depend on the device's default charset.
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Lower-case hex of the bytes.
     */
    static String toHex(byte[] bytes) {
        // Two hex digits per byte, so the length is known up front: {0x0a, 0xff} gives "0aff".
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // %02x pads to two digits and formats the signed byte as unsigned, so -1 gives "ff".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
