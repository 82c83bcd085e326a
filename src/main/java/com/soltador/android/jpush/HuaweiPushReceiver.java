/*
 * HMS messaging callbacks: new tokens are logged and stored through PushUtil.savePushToken, token
 * errors and sent messages are only logged, and each data message is parsed as JSON and passed to
 * PushUtil.insertToUserMsgList with openApp false, so no screen is opened.
 */
package com.soltador.android.jpush;

import com.soltador.android.bean.OEMPushBean;
import com.soltador.android.utils.LogUtil;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import org.json.JSONObject;

/**
 * 华为新获取Token是走该回调
 */
public class HuaweiPushReceiver extends HmsMessageService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        LogUtil.e("Haiwei token ==" + token);
        // An empty token is not stored by savePushToken.
        PushUtil.savePushToken(token);
    }

    @Override
    public void onTokenError(Exception e) {
        super.onTokenError(e);
        LogUtil.e("Haiwei onTokenError ==" + e.toString());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        LogUtil.e("Haiwei onMessageReceived Data==" + remoteMessage.getData() + "---From==" + remoteMessage.getFrom() +
                "----Map===" + remoteMessage.getDataOfMap().toString());
        try {
            // The data string must be a JSON object with a string field message and an object
            // field extra; if either is missing or parsing fails, the exception is caught, the
            // stack trace printed and the message dropped.
            JSONObject payload = new JSONObject(remoteMessage.getData());
            String content = payload.getString("message");
            String extraStr = payload.getJSONObject("extra").toString();
            PushUtil.insertToUserMsgList(this, new OEMPushBean(content, extraStr), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
        LogUtil.e(" Haiwei  onMessageSent==" + s);
    }
}
