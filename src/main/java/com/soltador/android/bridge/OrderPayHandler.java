/*
 * Starts an order payment requested by the page, either WeChat Pay with server-signed parameters
 * or Alipay by order number. For Alipay, the callback goes straight to AliPayOwner. For WeChat,
 * handleMessage keeps the callback in a field, and onEvent uses that field to reply once EventBus
 * delivers a WxPayMessageEvent. WeChat results arrive only while this instance is registered with
 * EventBus, which LogicHandlers.install does.
 */
package com.soltador.android.bridge;

import android.app.Activity;

import com.soltador.android.alipay.AliPayOwner;
import com.soltador.android.bean.WeChatPayModel;
import com.soltador.android.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单支付(微信支付/支付宝)
 */
public class OrderPayHandler extends WebViewJavascriptBridge.BaseHandler {
    private Activity activity;
    public static final String NAME = "orderPay";

    private IWXAPI iwxapi;

    /**
     * Each handleMessage replaces this field, so a WeChat result goes to whichever pay request
     * came last.
     */
    private WebViewJavascriptBridge.ResponseCallback mcallback = null;

    public OrderPayHandler(Activity activity) {
        this.name = NAME;
        this.activity = activity;
    }

    @Override
    public void handleMessage(Object data, WebViewJavascriptBridge.ResponseCallback mcallback) {
        if (data == null) {
            return;
        }
        try {
            //记录下该回调函数引用
            this.mcallback = mcallback;

            System.out.print(">>22>> " + data.toString());
            JSONObject jsonObject = new JSONObject(data.toString());
            JSONObject inData = jsonObject.optJSONObject("data");
            if (inData == null)
                return;
            // optString gives an empty string when type is absent, so equals never runs on null,
            // and a missing or unknown type does nothing.
            String type = inData.optString("type");
            //类型: wxpay 或 alipay
            if (type.equals("wxpay")) {
                // Example payload:
                // {"data":{"type":"wxpay","pay_info":{"appid":...,"package":...}}}. Each field is
                // copied by name, except that the key package is stored as packageValue.
                JSONObject pay_info = inData.optJSONObject("pay_info");
                if (pay_info == null)
                    return;
                WeChatPayModel model =  new WeChatPayModel();
                model.setAppid(pay_info.optString("appid"));
                model.setPartnerid(pay_info.optString("partnerid"));
                model.setPrepayid(pay_info.optString("prepayid"));
                model.setPackageValue(pay_info.optString("package"));
                model.setNoncestr(pay_info.optString("noncestr"));
                model.setSign(pay_info.optString("sign"));
                model.setTimestamp(pay_info.optString("timestamp"));
                toWXPayNotSign(model);
            } else if (type.equals("alipay")) {
                String orderSn = inData.optString("orderSn");
                AliPayOwner.getInstance().toPay(activity,orderSn, mcallback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //使用服务端已签名的参数调起微信支付
    private void toWXPayNotSign(final WeChatPayModel weChatPayModel) {
        // The PayReq is built and sent on a new thread, and iwxapi is created again for every
        // payment using the appid from the payload.
        new Thread(new Runnable() {
            @Override
            public void run() {
                iwxapi = WXAPIFactory.createWXAPI(activity, weChatPayModel.getAppid());
                PayReq req = new PayReq();
                req.appId = weChatPayModel.getAppid();
                req.partnerId = weChatPayModel.getPartnerid();
                req.prepayId = weChatPayModel.getPrepayid();
                req.packageValue = weChatPayModel.getPackageValue();
                req.nonceStr = weChatPayModel.getNoncestr();
                req.timeStamp = weChatPayModel.getTimestamp();
                req.sign = weChatPayModel.getSign();
                iwxapi.sendReq(req);
            }
        }).start();
    }

    //----------------微信支付结果消息-------------------------------------

    //声明订阅者响应方法
    @Subscribe
    public void onEvent(WXPayEntryActivity.WxPayMessageEvent message) {
        // A result that arrives before any pay request has stored a callback is dropped; otherwise
        // the event's toString text is sent to the page.
        if (mcallback != null) {
            String text = message.toString();
            System.out.print(">>> wxpay result:" + text);
            mcallback.onCallback(text);
        }
    }

}
