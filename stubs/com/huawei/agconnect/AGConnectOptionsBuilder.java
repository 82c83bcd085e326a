/* Stand-in for Huawei AppGallery Connect (not served): builds the AGConnectOptions of an app. */
package com.huawei.agconnect;

import android.content.Context;

public class AGConnectOptionsBuilder {

    public AGConnectOptionsBuilder() {
    }

    public AGConnectOptions build(Context context) {
        return new AGConnectOptions(context);
    }
}
