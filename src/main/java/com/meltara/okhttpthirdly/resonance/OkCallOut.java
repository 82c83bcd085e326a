package com.meltara.okhttpthirdly.resonance;

/**
 * Receives results converted to type T, or the error or failure object when conversion or the
 * request fails.
 */
public interface OkCallOut<T> {
    /**
     * 回调数据
     * @param bean 对象
     */
    void outputSuccess(T bean);

    /**
     * 错误信息
     * @param error 错误
     */
    void outputError(Object error);

    void resFailure(Object failure);
}
