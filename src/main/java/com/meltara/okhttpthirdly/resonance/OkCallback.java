/*
 * Receives a request's string outcome through separate success, error and failure callbacks, plus
 * upload progress.
 */
package com.meltara.okhttpthirdly.resonance;

public interface OkCallback {
    void onCodeSuccess(String success);

    void onCodeError(String error);

    void onReqFailure(String failure);

    void uploadProgress(float progress);
}
