/*
 * Template for building an OkRequestCall. build() creates the Request.Builder with the url and tag
 * and copies the headers. It then asks the subclass for a body and lets the subclass finish the
 * request with the right method. Subclasses supply only those two hooks, and params are kept here
 * for them to read.
 */
package com.meltara.okhttpthirdly.request;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Base of a request: url, tag and headers go on the builder; the subclass gives the body and the
 * method.
 */
public abstract class OkRequestManager {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;

    public OkRequestManager(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
    }

    protected abstract RequestBody buildRequestBody();

    protected abstract Request buildRequest(Request.Builder builder, RequestBody requestBody);

    public OkRequestCall build() {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // header() replaces any earlier value for the same name, and a null value is sent
                // as an empty string.
                builder.header(header.getKey(), header.getValue() == null ? "" : header.getValue());
            }
        }
        // buildRequestBody runs before buildRequest, so the body is ready when the subclass sets
        // the method.
        return new OkRequestCall(buildRequest(builder, buildRequestBody()));
    }
}
