/*
 * Checks that LogUploadRequest keeps its own copy of the body and sends it as a zip with exactly
 * two headers, no params and a URL.
 */
package app.locationcache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogUploadRequestTest {

    @Test
    public void buildsZipUploadFromACopyOfTheBody() {
        byte[] body = new byte[64];
        body[0] = 1;
        LogUploadRequest request = new LogUploadRequest(body, "7");
        // Changing the caller's array after construction must not reach the request's body.
        body[0] = 2;

        assertEquals(1, request.getBody()[0]);
        Map<String, String> headers = request.getHeaders();
        assertEquals("application/zip", headers.get("Content-Type"));
        // Content-Length is the body length as decimal text, 64 here.
        assertEquals("64", headers.get("Content-Length"));
        assertEquals(2, headers.size());
        assertNull(request.getParams());
        assertNotNull(request.getUrl());
    }
}
