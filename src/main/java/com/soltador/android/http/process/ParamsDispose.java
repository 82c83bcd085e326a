/*
 * Singleton reached through getInstance and created by the JVM when the nested holder class first
 * loads; getReqHeader returns a new empty mutable map on each call.
 */
package com.soltador.android.http.process;

import java.util.HashMap;
import java.util.Map;

public class ParamsDispose {

    private ParamsDispose() {
    }

    private static class VariableHolder {
        private final static ParamsDispose instance = new ParamsDispose();
    }

    public static ParamsDispose getInstance() {
        return VariableHolder.instance;
    }

    /**
     * 请求头信息
     */
    public final Map<String, String> getReqHeader(Map<String, String> headParams) {
        return new HashMap<>();
    }
}
