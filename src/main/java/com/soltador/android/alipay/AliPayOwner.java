/*
 * Starts an Alipay payment from an order string and reports the result back as a JSON string
 * through a bridge callback. toPay stores the callback and runs the blocking PayTask call on a new
 * thread. That thread posts the result map to a Handler, which wraps it in AliPayResult and calls
 * the callback on the Handler's thread. A single instance exists per process, created by the
 * holder class on the first getInstance call.
 */
package com.soltador.android.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.soltador.android.bridge.WebViewJavascriptBridge;
import com.soltador.android.utils.ToastUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * alipay入口
 * @note 使用方式：AliPayOwner.getInstance().toPay(MainActivity.this, orderInfo, null);
 */
public class AliPayOwner {

    /**
     * ali支付结果
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * 回调句柄
     */
    private WebViewJavascriptBridge.ResponseCallback mcallback = null;
    /**
     * Created without an explicit Looper, so it binds to the thread that first calls getInstance.
     * That thread must have a Looper, normally the main thread, and it receives every callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    AliPayResult alipayResult = new AliPayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    if(mcallback != null) {
                        JSONObject json = new JSONObject();
                        // If a put fails, the exception is printed and the partly filled JSON is
                        // still sent.
                        try {
                            json.put("resultStatus", alipayResult.getResultStatus());
                            json.put("result", alipayResult.getResult());
                            json.put("memo", alipayResult.getMemo());
                        }catch (JSONException e1){
                            e1.printStackTrace();
                        }
                        System.out.print(">>>alipay result:"+json.toString());
                        mcallback.onCallback(json.toString());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    private AliPayOwner() {}

    public static AliPayOwner getInstance() {
        return VariableHolder.instance;
    }

    /**
     * 获取传过来的orderInfo，开始调用阿里支付页面，调取支付功能
     */
    public void toPay(final Activity activity, final String orderInfo,final WebViewJavascriptBridge.ResponseCallback callback) {
        // An empty or null order shows a toast and returns without storing or invoking the
        // callback.
        if(TextUtils.isEmpty(orderInfo)) {
            ToastUtil.showToast("orderInfo is empty.");
            return ;
        }
        // Shared field: a second toPay call before the first finishes replaces it, so both results
        // go to the newest callback.
        this.mcallback = callback;
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;

                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 初始化对象
     */
    private static class VariableHolder{
        private final static AliPayOwner instance = new AliPayOwner();
    }


}
