/*
 * Connects a WebView page with native code by exposing this object to page JavaScript as
 * "NativeJavascriptBridge", but only while the URL being loaded has the configured server host or
 * one of its subdomains. Once the page finishes loading, the bridge script is injected from
 * assets. Native code sends messages through callHandler or sendData. Each message becomes a JSON
 * Message that waits in a startup queue until the first enabled onPageFinished, and is evaluated
 * in the page directly after that. Page messages arrive through handleMessage on a background
 * thread and are posted to the WebView's thread. There they either answer a stored native callback
 * by responseId or go to a handler registered by name, with callbackIds linking requests to
 * replies in both directions.
 */
package com.soltador.android.bridge;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.example.projecttest.net.IpManager;
import com.google.gson.Gson;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

public class WebViewJavascriptBridge {
    private static final String TAG = "JSBridge";
    /**
     * Parsed once when the class loads, and only the host part of the server address is kept for
     * matching.
     */
    private static final String INJECT_HOST = Uri.parse(IpManager.getDataInteractiveIP()).getHost();
    private static final String BRIDGE_INTERFACE_NAME = "NativeJavascriptBridge";
    private static final Gson GSON = new Gson();

    /**
     * Exposes this object to page JavaScript and enables handleMessage only for a matching host.
     * Any other host disables the bridge and removes the interface, so moving from an allowed page
     * to a foreign one withdraws access. Returns whether the bridge was enabled.
     */
    public boolean determineInjectJavascriptBridge(WebView webView, String url){
        boolean injected = false;
        if(checkIsInjectedHost(url)){
            injected = true;
            mBridgeEnable = true;
            mWebView.addJavascriptInterface(this, BRIDGE_INTERFACE_NAME);
        }else{
            mBridgeEnable = false;
            mWebView.removeJavascriptInterface(BRIDGE_INTERFACE_NAME);
        }
        return injected;
    }

    /**
     * Matches the host of the app's server setting exactly or by a "." suffix, so for "soltador.com"
     * "x.soltador.com" passes while "evilbaoku.com" fails; a null URL or one with no host returns false.
     */
    public static final boolean checkIsInjectedHost(String strUrl){
        if(strUrl != null) {
            Uri url = Uri.parse(strUrl);
            // only the host itself or its subdomains
            return url != null && url.getHost() != null
                    && (url.getHost().equals(INJECT_HOST) || url.getHost().endsWith("." + INJECT_HOST));
        }
        return false;
    }


    /**
     * Holds messages sent before the first enabled onPageFinished. It is set to null after that
     * flush, and from then on a null queue means messages are sent at once.
     */
    private Queue<Message> mStartupMessageQueue = new LinkedList<>();
    /**
     * Native requests awaiting a page reply, keyed by "cb_N" ids and removed when the reply with
     * that responseId arrives.
     */
    private HashMap<String, ResponseCallback> mResponseCallbacks = new HashMap<>();
    /**
     * Page-callable handlers by name; registering the same name again replaces the earlier
     * handler.
     */
    private HashMap<String, MessageHandler> mMessageHandlers = new HashMap<>();
    private WebView mWebView;
    /**
     * Pre-incremented before use, so the first callback id is "cb_1".
     */
    private long mUniqueId = 0;
    /**
     * Fallback for messages with no handler name or no registered handler.
     */
    private MessageHandler mHandler;
    private Context mContext;
    /**
     * Written by determineInjectJavascriptBridge, and read by onPageFinished and handleMessage.
     */
    private boolean mBridgeEnable = false;

    public WebViewJavascriptBridge(WebView webView){
        this(webView, null);
    }

    public WebViewJavascriptBridge(WebView webView, MessageHandler handler){
        mWebView = webView;
        mHandler = new LogHandler();
        // The WebView's Context is kept so the bridge script can later be read from assets.
        mContext = webView.getContext();
    }

    /**
     * Returns the live map, so changes made by the caller affect routing.
     */
    HashMap<String, MessageHandler> getAllHandlers(){
        return mMessageHandlers;
    }

    public void onPageStarted(WebView view){

    }
    public void onReceiveError(WebView view){

    }

    /**
     * Callbacks for any other WebView are ignored. When the bridge is enabled, the script is
     * injected first, so the queued messages find _handleMessageFromAndroid defined, and they are
     * then flushed in send order.
     */
    public void onPageFinished(WebView view){
        if(view != mWebView){
            return;
        }

        if(mBridgeEnable){
            injectWebViewJavascriptBridge();

            // The queue is flushed only once, so later page loads only re-inject the script.
            if (mStartupMessageQueue != null) {
                for (Message message : mStartupMessageQueue) {
                    dispatchMessage(message);
                }
                mStartupMessageQueue = null;
            }
        }
    }

    public interface ResponseCallback {
        void onCallback(Object data);
    }

    public interface MessageHandler {
        String TAG = "MessageHandler";

        void handleMessage(Object data, ResponseCallback callback);
    }

    public static abstract class BaseHandler implements MessageHandler {
        public String name;

        /**
         * Returns whatever was assigned to name, or null if nothing was.
         */
        public final String uniqueName() {
            return name;
        }

        /**
         * Wraps a status string such as Status.STATUS_SUCCESS so the page receives
         * {"status":"success"}. Nothing is sent when the page asked for no reply.
         */
        protected void notifyStatus(ResponseCallback cb, String status){
            if(cb != null){
                Status result = new Status();
                result.status = status;
                cb.onCallback(result);
            }
        }
    }

    public void callHandler(String handlerName) {
        callHandler(handlerName, null, null);
    }

    public void callHandler(String handlerName, Object data) {
        callHandler(handlerName, data, null);
    }

    /**
     * The optional callback later receives the page's responseData for this request.
     */
    public void callHandler(String handlerName, Object data, ResponseCallback callback) {
        sendData(data, callback, handlerName);
    }

    public void sendData(Object data) {
        sendData(data, null, null);
    }

    public void sendData(Object data, ResponseCallback callback) {
        sendData(data, callback, null);
    }

    public void registerHandler(String handlerName, MessageHandler handler) {
        mMessageHandlers.put(handlerName, handler);
    }

    /**
     * Fills only the given fields, and Gson omits null fields by default. For example,
     * sendData("hi") serializes to {"data":"hi"}, and adding a callback on the first call also
     * adds callbackId "cb_1".
     */
    private void sendData(Object data, ResponseCallback callback, String handlerName) {
        Message m = new Message();
        if (data != null) {
            m.data = data;
        }
        if (callback != null) {
            // The entry stays in the map until a reply with the same responseId arrives.
            String callbackId = "cb_" + (++mUniqueId);
            mResponseCallbacks.put(callbackId, callback);
            m.callbackId = callbackId;
        }
        if (handlerName != null) {
            m.handlerName = handlerName;
        }
        queueMessage(m);
    }

    private void queueMessage(Message m) {
        if (mStartupMessageQueue != null) {
            mStartupMessageQueue.offer(m);
        } else {
            dispatchMessage(m);
        }
    }

    /**
     * Embeds the JSON as a single-quoted string argument of _handleMessageFromAndroid. Backslashes
     * are doubled first, so the escapes added afterwards are not doubled again. For example,
     * {"a":"x"} becomes '{\"a\":\"x\"}'.
     */
    private void dispatchMessage(Message m) {
        String messageJSON = GSON.toJson(m);
        String javascriptCommand = String.format("WebViewJavascriptBridge._handleMessageFromAndroid('%s');",
                messageJSON
                        .replace("\\", "\\\\")
                        .replace("\"", "\\\"")
                        .replace("'", "\\'")
                        .replace("\n'", "\\\n'")
                        .replace("\r'", "\\\r'")
                        .replace("\f'", "\\\f'")
                        .replace("\u2028'", "\\u2028'")
                        .replace("\u2029'", "\\u2029'"));
        Log.d(TAG, "dispatchMessage executing:" + javascriptCommand);
        executeJsOnWebView(mWebView, javascriptCommand);
    }

    /**
     * WebView calls this from a background thread, so only parsing happens here. All access to the
     * callback and handler maps is posted to the WebView's thread.
     */
    @JavascriptInterface
    public void handleMessage(final String messageJSON) {
        if(!mBridgeEnable){
            return;
        }
        final Message m = GSON.fromJson(messageJSON, Message.class);
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // "Console.Log" messages are written to logcat and then still go through the
                // routing below.
                if (m.handlerName != null) {
                    if (m.handlerName.equals("Console.Log")) {
                        //输出Javascript log
                        String text = String.valueOf(m.data);
                        showLog(text);
                    }
                }
                // A responseId marks the page's reply to an earlier native request. Its callback
                // runs once and is then removed, and unknown ids are ignored.
                if (!TextUtils.isEmpty(m.responseId)) {
                    ResponseCallback responseCallback = mResponseCallbacks.get(m.responseId);
                    if (responseCallback != null) {
                        responseCallback.onCallback(m.responseData);
                    }
                    mResponseCallbacks.remove(m.responseId);
                } else {
                    final String handlerName = m.handlerName;
                    MessageHandler handler = mHandler;
                    // A named message with no registered handler is logged and goes to the
                    // LogHandler, which answers the page with a "no handler" error.
                    if (!TextUtils.isEmpty(handlerName)) {
                        handler = mMessageHandlers.get(handlerName);
                    }
                    if (null == handler) {
                        Log.e(TAG, "no available handler for name: " + handlerName);
                        ((LogHandler) mHandler).setMissedHandlerName(handlerName);
                        handler = mHandler;
                    }
                    // When the page sent a callbackId, the handler's reply goes back with that id
                    // as responseId so the page can match it. Before the startup flush, that reply
                    // also waits in the queue.
                    final String callbackId = m.callbackId;
                    ResponseCallback responseCallback = null;
                    if (!TextUtils.isEmpty(callbackId)) {
                        responseCallback = new ResponseCallback() {
                            public void onCallback(Object responseData) {
                                Message responseMsg = new Message();
                                responseMsg.responseId = callbackId;
                                responseMsg.responseData = responseData;
                                queueMessage(responseMsg);
                            }
                        };
                    }
                    try {
                        // Handlers receive the raw JSON string rather than m.data, so each one
                        // parses its own fields. A thrown exception is only logged, and the page
                        // then gets no reply.
                        handler.handleMessage(messageJSON, responseCallback);
                    } catch (Exception exception) {
                        Log.d(TAG, "handler exception:" + exception.toString());
                    }
                }
            }
        });
    }

    /**
     * evaluateJavascript is called directly on the main looper and posted from other threads. Its
     * result callback is null, so script return values are discarded.
     */
    public static void executeJsOnWebView(final WebView webView, final String js) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(js, null);
        } else {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(js, null);
                }
            });
        }
    }

    /**
     * Base64 without line wrapping keeps the whole script in one quoted JS string, which the page
     * decodes with atob and appends as a script element in head. Any failure, such as a missing
     * asset, is only logged.
     */
    private void injectWebViewJavascriptBridge() {
        try {
            InputStream is = mContext.getAssets().open("WebViewJavascriptBridge.js");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // android.util.Base64
            String js = "(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var script = document.createElement('script');" +
                    "script.type = 'text/javascript';" +
                    // Tell the browser to BASE64-decode the string into your script !!!
                    "script.innerHTML = window.atob('" + Base64.encodeToString(buffer, Base64.NO_WRAP) + "');" +
                    "parent.appendChild(script)" +
                    "})()";
            executeJsOnWebView(mWebView, js);
        } catch (Exception e) {
            Log.e(TAG, "inject WebViewJavascriptBridge error!");
        }
    }

    @JavascriptInterface
    public void showLog(String text){
        Log.d(TAG, text);
    }

    /**
     * Re-checks the host on every navigation and returns false so the WebView loads the URL
     * itself.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        determineInjectJavascriptBridge(view, url);
        return false;
    }

    /**
     * The JSON format shared with the injected script: requests carry handlerName, data and an
     * optional callbackId, and replies carry responseId and responseData.
     */
    private static class Message {
        public String callbackId;
        public String responseId;
        public Object responseData;
        public Object data;
        public String handlerName;
    }

    static class Error {
        static final int ERROR_NO_HANDLER = 1;
        static final int ERROR_INVALID_PARAM = 2;

        public int errCode;
        public String message;
    }

    /**
     * Payload built by notifyStatus, where status holds one of the three constants.
     */
    static class Status {
        public static final String STATUS_SUCCESS = "success";
        public static final String STATUS_FAILURE = "failure";
        public static final String STATUS_CANCEL = "cancel";

        public String status;
    }

}
