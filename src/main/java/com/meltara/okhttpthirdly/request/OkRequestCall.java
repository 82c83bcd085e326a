/*
 * Executes one prebuilt OkHttp request asynchronously on a client shared by all instances and
 * delivers the outcome to an OkCallback. OkHttp runs its callback on a background thread, so each
 * branch posts to a main-looper Handler before calling back.
 */
package com.meltara.okhttpthirdly.request;

import android.os.Handler;
import android.os.Looper;

import com.meltara.okhttpthirdly.resonance.OkCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs a request and reports the answer on the main thread: a 2xx body as success, any other
 * status as error, a failed connection as failure.
 */
public class OkRequestCall {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Request request;

    public OkRequestCall(Request request) {
        this.request = request;
    }

    public void execute(final OkCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null exception message into the text "null" instead of
                // passing null on.
                mainHandler.post(() -> callback.onReqFailure(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and the response closed on the background thread, before the
                // post. This keeps network reads off the main thread, and the captured string
                // stays usable after close.
                String body = response.body() == null ? "" : response.body().string();
                boolean ok = response.isSuccessful();
                response.close();
                mainHandler.post(() -> {
                    if (ok) {
                        callback.onCodeSuccess(body);
                    } else {
                        callback.onCodeError(body);
                    }
                });
            }
        });
    }
}
