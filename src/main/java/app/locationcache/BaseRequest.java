package app.locationcache;

import java.util.Map;

/**
 * What an HTTP client needs to send a request.
 */
public abstract class BaseRequest {

    public abstract byte[] getBody();

    public abstract Map<String, String> getHeaders();

    /**
     * May return null when a request has no query parameters, as the log upload does.
     */
    public abstract Map<String, String> getParams();

    public abstract String getUrl();
}
