/*
 * GET variant of OkRequestManager that supplies no body and finishes the base-prepared builder as
 * a GET, with the same behaviour as OkGetFormRequest.
 */
package com.meltara.okhttpthirdly.request;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

public class OkGetRequest extends OkRequestManager {
    public OkGetRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        super(url, tag, params, headers);
    }

    @Override
    protected RequestBody buildRequestBody() {
        return null;
    }

    @Override
    protected Request buildRequest(Request.Builder builder, RequestBody requestBody) {
        // The requestBody argument, always null from buildRequestBody, is not used.
        return builder.get().build();
    }
}
