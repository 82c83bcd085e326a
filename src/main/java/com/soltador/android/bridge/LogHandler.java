/*
 * Fallback handler that logs an error and, when a callback was given, answers it with an Error
 * whose code is ERROR_NO_HANDLER. Call setMissedHandlerName before handleMessage runs; if no name
 * was set, the logged and returned text ends in "null".
 */
package com.soltador.android.bridge;

import android.util.Log;

/**
 * 如果有消息到到该Handler上来，则说明没有消息处理，
 * 给出警告提示
 */
class LogHandler extends WebViewJavascriptBridge.BaseHandler {
    private String mMissedHandlerName;

    public LogHandler(){
        this.name = "Default";
    }

    public void setMissedHandlerName(String handlerName) {
        mMissedHandlerName = handlerName;
    }

    @Override
    public void handleMessage(Object data, WebViewJavascriptBridge.ResponseCallback callback) {
        Log.e("MessageHandler", "no handler implementation for " + mMissedHandlerName);
        if(callback != null) {
            WebViewJavascriptBridge.Error err = new WebViewJavascriptBridge.Error();
            err.errCode = WebViewJavascriptBridge.Error.ERROR_NO_HANDLER;
            err.message = "no handler implementation for " + mMissedHandlerName;
            callback.onCallback(err);
        }
    }
}
