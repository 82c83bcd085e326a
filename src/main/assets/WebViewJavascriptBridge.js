// Page side of the bridge in bridge/WebViewJavascriptBridge.java.
// Page -> native: NativeJavascriptBridge.handleMessage(JSON string of a message).
// Native -> page: WebViewJavascriptBridge._handleMessageFromAndroid(JSON string of a message).
// A message is {handlerName, data, callbackId} (a call) or {responseId, responseData} (a reply).
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }

    var messageHandlers = {};
    var responseCallbacks = {};
    var uniqueId = 1;

    function send(message) {
        window.NativeJavascriptBridge.handleMessage(JSON.stringify(message));
    }

    function callHandler(handlerName, data, responseCallback) {
        var message = { handlerName: handlerName, data: data };
        if (responseCallback) {
            var callbackId = 'js_cb_' + (uniqueId++) + '_' + new Date().getTime();
            responseCallbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        send(message);
    }

    function registerHandler(handlerName, handler) {
        messageHandlers[handlerName] = handler;
    }

    function _handleMessageFromAndroid(messageJSON) {
        var message = JSON.parse(messageJSON);
        if (message.responseId) {
            var responseCallback = responseCallbacks[message.responseId];
            if (responseCallback) {
                delete responseCallbacks[message.responseId];
                responseCallback(message.responseData);
            }
            return;
        }
        var respond;
        if (message.callbackId) {
            var callbackId = message.callbackId;
            respond = function (responseData) {
                send({ responseId: callbackId, responseData: responseData });
            };
        }
        var handler = messageHandlers[message.handlerName];
        if (!handler) {
            return;
        }
        handler(message.data, respond);
    }

    window.WebViewJavascriptBridge = {
        callHandler: callHandler,
        registerHandler: registerHandler,
        _handleMessageFromAndroid: _handleMessageFromAndroid
    };

    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady');
    readyEvent.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(readyEvent);
})();
