/*
 * Stand-in for the Huawei HMS push SDK (not served): the service base class an app extends to
 * receive push tokens and messages. Without HMS Core nothing calls it; a test delivers a token or a
 * message by calling onNewToken / onMessageReceived on the service it created.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onTokenError(Exception e) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onMessageSent(String msgId) {
    }
}
