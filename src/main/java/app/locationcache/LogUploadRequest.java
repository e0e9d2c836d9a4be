/*
 * Describes an HTTP upload of a zip body with fixed Content-Type and Content-Length headers, no
 * params, and a URL built from a format string filled with five values. The last value is an
 * MD5-based sign over the start of the body. The constructor copies the body, and getUrl needs it
 * to be at least 50 bytes long.
 */
package app.locationcache;

import java.util.HashMap;
import java.util.Map;

public final class LogUploadRequest extends BaseRequest {
    private String product = "1";
    private byte[] body;

    public LogUploadRequest(byte[] body, String product) {
        // The body is copied, so later changes to the caller's array don't alter the body or its
        // sign.
        this.body = body.clone();
        this.product = product;
    }

    @Override
    public final byte[] getBody() {
        return body;
    }

    @Override
    public final Map<String, String> getHeaders() {
        HashMap<String, String> headers = app.common.util.outline.Outlines.hashMapOf("Content-Type", "application/zip");
        headers.put("Content-Length", String.valueOf(body.length));
        return headers;
    }

    @Override
    public final Map<String, String> getParams() {
        return null;
    }

    @Override
    public final String getUrl() {
        String urlFormat = EncodingUtil.decode("IaHR0cDovL2xvZ3MuYW1hcC5jb20vd3MvbG9nL3VwbG9hZD9wcm9kdWN0PSVzJnR5cGU9JXMmcGxhdGZvcm09JXMmY2hhbm5lbD0lcyZzaWduPSVz");
        Object[] formats = new Object[5];
        formats[0] = "1";
        formats[1] = product;
        formats[2] = "1";
        formats[3] = "open";
        byte[] salt = EncodingUtil.toBytes("SIGN_SALT_PLACEHOLDER");
        // Sign: MD5 over the first 50 body bytes followed by the salt
        byte[] allBytes = new byte[(salt.length + 50)];
        // Throws IndexOutOfBoundsException when the body is shorter than 50 bytes.
        System.arraycopy(body, 0, allBytes, 0, 50);
        System.arraycopy(salt, 0, allBytes, 50, salt.length);
        byte[] digest = StationUtil.digest(allBytes, "MD5");
        String result = EncodingUtil.DEFAULT_TEXT;

        try {
            result = EncodingUtil.toHex(digest);
        } catch (Throwable throwable) {
            ErrorReporter.report(throwable, "ut", "h2s");
            result = null;
        }
        formats[4] = result;
        return String.format(urlFormat, formats);
    }

}
