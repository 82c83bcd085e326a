/* Stand-in for the Huawei HMS SDK (not served): the checked exception HMS calls throw when the service cannot answer. */
package com.huawei.hms.common;

public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
