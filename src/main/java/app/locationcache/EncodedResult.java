/*
 * Pairs an integer result code with an encoded byte payload; both are set once in the constructor
 * and only read afterwards.
 */
package app.locationcache;

import androidx.annotation.NonNull;

public final class EncodedResult {

    private int code;
    private byte[] data;

    public EncodedResult(int code, @NonNull byte[] data) {
        this.code = code;
        this.data = data;
    }

    public final int getCode() {
        return code;
    }

    public final byte[] getData() {
        return data;
    }

}
