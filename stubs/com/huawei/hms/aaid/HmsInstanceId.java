/*
 * Stand-in for the Huawei HMS push SDK (not served): there is no HMS Core here, so getToken answers
 * only a token that a test set with setTestToken, and otherwise throws ApiException as a device
 * without HMS would. deleteToken forgets the token.
 */
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {

    private static volatile String testToken;

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        String token = testToken;
        if (token == null) {
            throw new ApiException("HMS push service not available");
        }
        return token;
    }

    public void deleteToken(String appId, String scope) throws ApiException {
        testToken = null;
    }

    /** For tests: the token getToken answers from now on; null makes it fail again. */
    public static void setTestToken(String token) {
        testToken = token;
    }
}
