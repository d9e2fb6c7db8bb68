// Stand-in for xUtils' request parameters (org.xutils.http.RequestParams): a URL and its query.
package org.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestParams {
    private final StringBuilder uri;
    private boolean hasQuery;

    public RequestParams(String uri) {
        this.uri = new StringBuilder(uri);
        this.hasQuery = uri.contains("?");
    }

    /**
     * Appends name=value to the query, both URL-encoded; a null value is sent as "".
     */
    public void addQueryStringParameter(String name, String value) {
        try {
            uri.append(hasQuery ? '&' : '?').append(URLEncoder.encode(name, "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        hasQuery = true;
    }

    public String getUri() {
        return uri.toString();
    }
}
