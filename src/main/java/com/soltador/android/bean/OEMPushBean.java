/*
 * Holds a push message and its extra string, both public and set together.
 */
package com.soltador.android.bean;

public class OEMPushBean {
    public String message;
    public String extra;

    public OEMPushBean(String message, String extra){
        this.message = message;
        this.extra =extra;
    }
}
