/*
 * GET variant of OkRequestManager that builds no body and turns the prepared builder into a GET,
 * leaving params and headers to what the base class applies.
 */
package com.meltara.okhttpthirdly.request;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

public class OkGetFormRequest extends OkRequestManager {

    public OkGetFormRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        super(url, tag, params, headers);
    }
    @Override
    protected RequestBody buildRequestBody() {
        // A GET carries no body, so null is returned and buildRequest ignores it.
        return null;
    }

    @Override
    protected Request buildRequest(Request.Builder builder, RequestBody requestBody) {
        return builder.get().build();
    }
}
