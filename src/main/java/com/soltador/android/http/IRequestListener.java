/*
 * Callback pair that CallOutT forwards each request's success or failure to.
 */
package com.soltador.android.http;

public interface IRequestListener<T> {
    void onSuccess(T data);
    void onFail(Object errorCode);
}
