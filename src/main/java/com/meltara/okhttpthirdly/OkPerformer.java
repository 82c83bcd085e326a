/*
 * Fluent builder that turns a method tag, URL, params, headers and optional files into an
 * OkRequestCall ready to execute. The three static factories only choose the tag, and the setters
 * only collect state. buildCall is the step that reads all of it, so the builder must be filled
 * first and built last. For GET the params are encoded into the query and handed to OkGetRequest.
 * For both POST tags an anonymous OkRequestManager subclass chooses the body from the collected
 * state.
 */
package com.meltara.okhttpthirdly;

import com.meltara.okhttpthirdly.request.OkGetRequest;
import com.meltara.okhttpthirdly.request.OkRequestCall;
import com.meltara.okhttpthirdly.request.OkRequestManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Entry point of the request builders: okGet (params in the query), okPost (form, or multipart
 * when files are added) and okPostString (a raw string body).
 */
public class OkPerformer {

    public static Builder okGet() {
        return new Builder("GET");
    }

    public static Builder okPost() {
        return new Builder("POST");
    }

    /**
     * POST_STRING is an internal tag, not an HTTP verb; the request is still sent as POST, with
     * content as a JSON body.
     */
    public static Builder okPostString() {
        return new Builder("POST_STRING");
    }

    public static class Builder {
        private final String method;
        private String url;
        /**
         * Not final because params(...) replaces this map with the caller's own map instead of
         * copying it, so changes the caller makes before buildCall still show up.
         */
        private Map<String, String> params = new HashMap<>();
        private final Map<String, String> headers = new HashMap<>();
        /**
         * fileParts and files are parallel lists: entry i of fileParts holds the form key and file
         * name for files[i]. addFile is the only place that fills them, which keeps their lengths
         * equal.
         */
        private final List<String[]> fileParts = new ArrayList<>();
        private final List<File> files = new ArrayList<>();
        private String content = "";

        private Builder(String method) {
            this.method = method;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * A null map is ignored and the current params stay. A non-null map replaces them entirely
         * rather than merging, unlike headers(...).
         */
        public Builder params(Map<String, String> params) {
            if (params != null) {
                this.params = params;
            }
            return this;
        }

        /**
         * Merges into the existing headers, so a later value overwrites an earlier one with the
         * same name.
         */
        public Builder headers(Map<String, String> headers) {
            if (headers != null) {
                this.headers.putAll(headers);
            }
            return this;
        }

        public Builder addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public Builder addFile(String key, String fileName, File file) {
            fileParts.add(new String[]{key, fileName});
            files.add(file);
            return this;
        }

        /**
         * Every file gets the same key and file name; for example, three files under key "img"
         * become three parts that all carry fileName.
         */
        public Builder addFiles(String key, String fileName, List<File> fileList) {
            for (File file : fileList) {
                addFile(key, fileName, file);
            }
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public OkRequestCall buildCall() {
            if ("GET".equals(method)) {
                // HttpUrl.get throws on a URL it cannot parse, so an invalid url fails here at
                // build time rather than when the call executes.
                HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // addQueryParameter percent-encodes and appends after any query the url
                    // already has, so a url ending in a=1 plus params {b=2} ends in a=1&b=2.
                    query.addQueryParameter(param.getKey(), param.getValue());
                }
                return new OkGetRequest(query.build().toString(), url, params, headers).build();
            }
            // The url is passed twice: once as the address and once as the tag that
            // OkRequestManager.build sets on the request.
            return new OkRequestManager(url, url, params, headers) {
                @Override
                protected RequestBody buildRequestBody() {
                    if ("POST_STRING".equals(method)) {
                        return RequestBody.create(content, MediaType.get("application/json; charset=utf-8"));
                    }
                    // Without files the params are sent as a urlencoded form, and null values are
                    // sent as empty strings.
                    if (files.isEmpty()) {
                        FormBody.Builder form = new FormBody.Builder();
                        for (Map.Entry<String, String> param : params.entrySet()) {
                            form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
                        }
                        return form.build();
                    }
                    // With at least one file, the params move into a multipart form alongside the
                    // file parts.
                    MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        multipart.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
                    }
                    for (int i = 0; i < files.size(); i++) {
                        multipart.addFormDataPart(fileParts.get(i)[0], fileParts.get(i)[1],
                                RequestBody.create(files.get(i), MediaType.get("image/jpeg")));
                    }
                    return multipart.build();
                }

                @Override
                protected Request buildRequest(Request.Builder builder, RequestBody requestBody) {
                    // Both POST tags end in a POST here; only the body chosen above differs.
                    return builder.post(requestBody).build();
                }
            }.build();
        }
    }
}
