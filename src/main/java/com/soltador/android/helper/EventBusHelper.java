package com.soltador.android.helper;

import android.os.Bundle;

/**
 *  Post EventBus message helper
 */

public class EventBusHelper {

    //当前 post 的标识
    private String mSign;
    //Bundle -> 需要传递的参数
    private Bundle mBundle;

    /**
     * @param sign post 的标识
     * @param bundle 需要传递的参数
     */
    private EventBusHelper(String sign, Bundle bundle){
        this.mSign = sign;
        this.mBundle = bundle;
    }

    /**
     * Each call creates a new object even though the method is named getInstance.
     */
    public static EventBusHelper getInstance(String sign, Bundle bundle) {
        return new EventBusHelper(sign, bundle);
    }

    /**
     * Bundle
     */
    public Bundle getBundle() {
        return this.mBundle;
    }

    /**
     *  post 的标识
     */
    public String getSign() {
        return this.mSign;
    }
}
