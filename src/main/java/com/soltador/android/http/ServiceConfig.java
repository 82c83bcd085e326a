package com.soltador.android.http;

import com.example.projecttest.net.IpManager;

public interface ServiceConfig {

    String AppAgreementH5 = IpManager.getDataInteractiveIP() + "/h5-html/#/agreement";
    String AppPrivacyH5 = IpManager.getDataInteractiveIP() + "/h5-html/#/privacy";
    /**
     * This constant reads AppAgreementH5 and AppPrivacyH5. They are set at run time, so they are
     * declared above it. The agreement URL is linked under the 用户协议 label and the privacy URL
     * under 隐私政策.
     */
    String UserDesStr = "<p>登陆即表示同意<a href=\"" + ServiceConfig.AppAgreementH5 + "\">《用户协议》</a>和<a href=\""+ServiceConfig.AppPrivacyH5 + "\">《隐私政策》</a> </p>";

    /**
     * Paths in APIType starting with "/openapi" belong on AppPassportAPI. The others are appended
     * to defaultAPIURL.
     */
    String defaultAPIURL = IpManager.getDataInteractiveIP() + "/app";

    String AppAPI = IpManager.getDataInteractiveIP();
    String AppPassportAPI = IpManager.getDataInteractiveIP();

    interface APIType{
        String Binding = "/binding";//第三方登录
        String CheckUsername = "/openapi/accountLogin/findUserLogin";
        String SendSmsCode = "/openapi/accountLogin/sendSmsPass";
        /**
         * Same path as LOGIN. The two are told apart only by their parameters, for example
         * loginType.
         */
        String SmsCheck = "/openapi/accountLogin/login";//短信登陆验证码
        String LOGIN = "/openapi/accountLogin/login";
        String ReSetPass = "/reSetPass";//忘记密码
        String GetOrderList = "/getOrderList";//获取订单列表
        String GetHomeAD = "/getAdvertiseList";//获取首页广告信息
        String GetVersion = "/getVersion";//获取版本号
        String GetAPIMenu = "/getUrl";//获取动态URL
        String sendPushConfig ="/bindModel";//发送推送信息
    }
}
