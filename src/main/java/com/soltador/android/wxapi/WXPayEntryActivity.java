/*
 * Screen that receives WeChat payment results. On creation, and for any later intent delivered to
 * the running instance, the intent is handed to the WeChat SDK, which calls back onResp. onResp
 * posts the result code and text as a WxPayMessageEvent on the default EventBus and closes the
 * screen. Requests coming from WeChat are ignored.
 */
package com.soltador.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.soltador.android.databinding.PayResultBinding;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付结果回调页（包名与类名由微信 SDK 规定）：把支付结果通过 EventBus 交给 bridge/OrderPayHandler 后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    //微信开放平台的 AppID
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PayResultBinding.inflate(getLayoutInflater()).getRoot());
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest intent rather than the one that started
        // the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * errCode: 0 成功, -1 错误, -2 用户取消
     */
    @Override
    public void onResp(BaseResp resp) {
        // The event is posted before finish, so subscribers get the result even though this screen
        // closes at once.
        EventBus.getDefault().post(new WxPayMessageEvent(resp.errCode, resp.errStr));
        finish();
    }

    /**
     * 微信支付结果消息；toString() 是回给网页的 JSON
     */
    public static class WxPayMessageEvent {
        public final int errCode;
        public final String errStr;

        public WxPayMessageEvent(int errCode, String errStr) {
            this.errCode = errCode;
            this.errStr = errStr;
        }

        @Override
        public String toString() {
            JSONObject json = new JSONObject();
            try {
                json.put("errCode", errCode);
                // A null message becomes an empty string, so the JSON always carries both keys.
                json.put("errStr", errStr == null ? "" : errStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }
    }
}
