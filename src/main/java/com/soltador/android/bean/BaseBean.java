/*
 * Generic response wrapper with code 0 and an empty message by default; its data field maps to the
 * JSON key result.
 */
package com.soltador.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseBean<T> implements Serializable {
    public int code = 0;
    public String message = "";
    @SerializedName("result")
    public T data;
}
