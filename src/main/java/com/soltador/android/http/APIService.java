/*
 * Builds H5 page URLs and sends the app's HTTP form posts through OkMachine. The URL builders join
 * the host from IpManager with paths held in BaseApp.mAPIMenuBean, which must already carry a
 * result. They then pass the URL through appendToken, which adds the session id when the user is
 * logged in. Each request method fills a parameter map and posts it to a ServiceConfig base plus
 * an APIType path. A Gson TypeToken sets the reply type, and CallOutT routes the OkMachine
 * callbacks to the caller's IRequestListener.
 */
package com.soltador.android.http;

import com.example.projecttest.net.IpManager;

import android.text.TextUtils;

import com.soltador.android.base.BaseApp;
import com.soltador.android.bean.APIMenuBean;
import com.soltador.android.bean.AppVersionBean;
import com.soltador.android.bean.BaseBean;
import com.soltador.android.bean.HomeADBean;
import com.soltador.android.bean.PushBean;
import com.soltador.android.bean.UserInfo;
import com.soltador.android.utils.AccountManager;
import com.soltador.android.utils.CommonUtil;
import com.soltador.android.utils.LogUtil;
import com.soltador.android.utils.PhoneInfo;
import com.soltador.android.utils.UserSession;
import com.soltador.android.view.cards.HomeOrderModel;
import com.meltara.okhttpthirdly.machine.OkMachine;
import com.meltara.okhttpthirdly.resonance.OkCallOut;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class APIService {
    //静态内部类单例模式
    private static class VariableHolder {
        /**
         * Created when getInstance() first loads the holder class; JVM class initialization makes
         * it one shared instance.
         */
        private final static APIService instance = new APIService();
    }

    public static APIService getInstance() {
        return VariableHolder.instance;
    }

    /**
     * The constructor is public, so callers can also build their own instances; the class holds no
     * fields, so these behave the same as the shared one.
     */
    public APIService() {
    }

    /**
     * Values passed as the type parameter of requestTheThirdLogin.
     */
    public interface LoginType {
        String QQ = "qq";
        String Wechat = "webchat";
    }

    /**
     * Maps a home menu index to a menu page URL: 0 and 5 both give the air menu, 1 travel, 2
     * approve, 3 expense, 4 order, 6 hotel, 7 train and 8 car. Any other index gives the host plus
     * "/". For example, index 6 with a hotel path "/hotel" yields host + "/hotel", and the session
     * id is added when logged in.
     */
    public String KHomeListWebUrl(int menuType) {
        // This line and the non-debug branch read the same IpManager host, so the DEBUG flag does
        // not change the result.
        String h5host = IpManager.getDataInteractiveIP();
        if (!AccountManager.DEBUG) {
            h5host = IpManager.getDataInteractiveIP();
        }
        String appendUrl;
        switch (menuType) {
            case 0:
                appendUrl = h5host + BaseApp.mAPIMenuBean.getResult().getAirMenu();
                break;
            case 1:
                appendUrl = h5host + BaseApp.mAPIMenuBean.getResult().getTravelMenu();
                break;
            case 2:
                appendUrl = h5host + BaseApp.mAPIMenuBean.getResult().getApproveMenu();
                break;
            case 3:
                appendUrl = h5host + BaseApp.mAPIMenuBean.getResult().getExpenseMenu();
                break;
            case 4:
                appendUrl = h5host + BaseApp.mAPIMenuBean.getResult().getOrderMenu();
                break;
            case 5:
                appendUrl = h5host + BaseApp.mAPIMenuBean.getResult().getAirMenu();
                break;
            case 6:
                appendUrl = h5host + BaseApp.mAPIMenuBean.getResult().getHotelMenu();
                break;
            case 7:
                appendUrl = h5host + BaseApp.mAPIMenuBean.getResult().getTrainMenu();
                break;
            case 8:
                appendUrl = h5host + BaseApp.mAPIMenuBean.getResult().getCarMenu();
                break;
            default:
                appendUrl = h5host.concat("/");

        }
        if (!appendUrl.equals("")) {
            return appendToken(appendUrl);
        }
        return appendUrl;
    }

    /**
     * Adds session_id from UserSession only when logged in. It uses & if the URL already has a
     * query and ? otherwise: "/a" becomes "/a?session_id=S" and "/a?x=1" becomes
     * "/a?x=1&session_id=S". When logged out, the URL comes back unchanged.
     */
    public static String appendToken(String h5Url) {
        String tokenStr = h5Url;
        if (AccountManager.getInstance().getLoginStatus()) {
            if (tokenStr.contains("?")) {
                tokenStr += "&";
            } else {
                tokenStr += "?";
            }
            tokenStr += "session_id=" + UserSession.getAppSessionID();
        }
        return tokenStr;
    }

    /**
     * When logged out, returns only the host. When logged in, type 1 to 7 picks the air, hotel,
     * train, travel, expenses, car or international air order path. Any other type leaves an empty
     * string, which is returned without the host or a token.
     */
    public String getOrderDetailUrl(HomeOrderModel.HomeOrderItem model) {
        String tokenStr = "";
        String h5host = IpManager.getDataInteractiveIP();
        if (AccountManager.getInstance().getLoginStatus()) {
            if (AccountManager.DEBUG) {
                h5host = IpManager.getDataInteractiveIP();
            }
            switch (model.type) {
                case 1:
                    tokenStr = h5host + BaseApp.mAPIMenuBean.getResult().getAirOrder();
                    break;
                case 2:
                    tokenStr = h5host + BaseApp.mAPIMenuBean.getResult().getHotelOrder();
                    break;
                case 3:
                    tokenStr = h5host + BaseApp.mAPIMenuBean.getResult().getTrainOrder();
                    break;
                case 4:
                    tokenStr = h5host + BaseApp.mAPIMenuBean.getResult().getTravelOrder();
                    break;
                case 5:
                    tokenStr = h5host + BaseApp.mAPIMenuBean.getResult().getExpensesOrder();
                    break;
                case 6:
                    tokenStr = h5host + BaseApp.mAPIMenuBean.getResult().getCarOrder();
                    break;
                case 7:
                    tokenStr = h5host + BaseApp.mAPIMenuBean.getResult().getInterAirOrder();
                    break;
            }
            if (!tokenStr.equals("")) {
                // Avoids a double slash: a path of "/hotel/" or "/hotel" with order_no 88 both
                // become "/hotel/88" before the token is added.
                if (tokenStr.endsWith("/")) {
                    tokenStr = tokenStr + model.order_no;
                } else {
                    tokenStr = tokenStr + "/" + model.order_no;
                }
                return appendToken(tokenStr);
            }
            return tokenStr;
        }
        return h5host;
    }

    /**
     * When logged out, returns an empty string before any menu lookup. Otherwise the push type
     * string picks a path, and isIsapprove() switches to that path's approval variant, such as the
     * pending-audit air order page for "airplan".
     */
    public String KPushMessageWebUrl(PushBean model) {
        if (!AccountManager.getInstance().getLoginStatus()) {
            return "";
        }
        String h5host = IpManager.getDataInteractiveIP();
        if (!AccountManager.DEBUG) {
            h5host = IpManager.getDataInteractiveIP();
        }

        String tokenStr = "";
        // Switching on a String throws NullPointerException if getType() is null; "other" and
        // unrecognised types leave tokenStr empty.
        switch (model.getType()) {
            case "airplan":
                tokenStr = h5host + (model.isIsapprove() ? BaseApp.mAPIMenuBean.getResult().getToPendingAuditOfAirOrder() : BaseApp.mAPIMenuBean.getResult().getAirOrder());
                break;
            case "hotel":
                tokenStr = h5host + (model.isIsapprove() ? BaseApp.mAPIMenuBean.getResult().getToPendingAuditOfHotelOrder() : BaseApp.mAPIMenuBean.getResult().getHotelOrder());
                break;
            case "train":
                tokenStr = h5host + (model.isIsapprove() ? BaseApp.mAPIMenuBean.getResult().getToPendingAuditOfTrainOrder() : BaseApp.mAPIMenuBean.getResult().getTrainOrder());
                break;
            case "travel":
                tokenStr = h5host + (model.isIsapprove() ? BaseApp.mAPIMenuBean.getResult().getToPendingAuditOfTravelOrder() : BaseApp.mAPIMenuBean.getResult().getTravelOrder());
                break;
            case "car":
                tokenStr = h5host + (model.isIsapprove() ? BaseApp.mAPIMenuBean.getResult().getToAlreadyApproveOfCarOrder() : BaseApp.mAPIMenuBean.getResult().getCarOrder());
                break;
            case "expenses":
                tokenStr = h5host + (model.isIsapprove() ? BaseApp.mAPIMenuBean.getResult().getToExpensesOrder() : BaseApp.mAPIMenuBean.getResult().getExpensesOrder());
                break;
            case "interairplan":
                tokenStr = h5host + (model.isIsapprove() ? BaseApp.mAPIMenuBean.getResult().getToAlreadyApproveOfAirOrder() : BaseApp.mAPIMenuBean.getResult().getInterAirOrder());
                break;
            case "other":
                break;

        }
        // Appends the order number only when a path was chosen, with the same slash handling as
        // getOrderDetailUrl; an empty result skips appendToken and is returned as "".
        if (!TextUtils.isEmpty(tokenStr) && !TextUtils.equals("other", model.getType())) {
            if (tokenStr.endsWith("/")) {
                tokenStr = tokenStr + model.getOrderNo();
            } else {
                tokenStr = tokenStr + "/" + model.getOrderNo();
            }
        }
        if (!tokenStr.equals("")) {
            return appendToken(tokenStr);
        }
        return tokenStr;
    }

    /**
     * 检查用户名是否被注册
     *
     * @param userName
     * @param callbackListener
     */
    public void checkUserName(final String userName, final IRequestListener<BaseBean<Boolean>> callbackListener) {
        Map<String, String> params = new HashMap<>();
        params.put("acctel", userName);
        params.put("sourceCode", "5");
        // The anonymous TypeToken subclass keeps the generic reply type at run time, so getPost
        // receives BaseBean<Boolean> in full; every request below follows the same getPost
        // pattern.
        OkMachine.getInstance().getPost(ServiceConfig.AppPassportAPI + ServiceConfig.APIType.CheckUsername, params, false, new TypeToken<BaseBean<Boolean>>() {
        }.getType(), null, new CallOutT<BaseBean<Boolean>>().getCallOut(callbackListener));
    }


    /**
     * 请求获取短信验证码
     *
     * @param userLoginId
     * @param dCid
     * @param callbackListener
     */
    public void sendSmsCode(final String userLoginId, final String dCid,
                            final IRequestListener<BaseBean<Object>> callbackListener) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", userLoginId);
        params.put("dCid", dCid);
        params.put("sourceCode", "5");
        OkMachine.getInstance().getPost(ServiceConfig.AppPassportAPI + ServiceConfig.APIType.SendSmsCode, params, false, new TypeToken<BaseBean<Object>>() {
        }.getType(), null, new CallOutT<BaseBean<Object>>().getCallOut(callbackListener));
    }


    /**
     * 发送验证码数据
     *
     * @param smsCode
     * @param userLoginId
     * @param pid
     * @param callbackListener
     */
    public void SmsCheck(final String smsCode, final String userLoginId, final String pid, final IRequestListener<BaseBean<UserInfo>> callbackListener) {
        // Posts to the same login path as requestLogin. It sends the SMS code under the cid key,
        // pid as password and loginType 1, plus the device IMEI as tempRand.
        Map<String, String> params = new HashMap<>();
        params.put("userLoginId", userLoginId);//电话号码
        params.put("password", pid);
        params.put("cid", smsCode);//分配的CID
        params.put("loginType", "1");//短信登陆
        params.put("sourceCode", "5");//接入状态码
        params.put("tempRand", PhoneInfo.getInstance().getIMEI(BaseApp.getContext()));
        OkMachine.getInstance().getPost(ServiceConfig.AppPassportAPI + ServiceConfig.APIType.SmsCheck, params, false, new TypeToken<BaseBean<UserInfo>>() {
        }.getType(), null, new CallOutT<BaseBean<UserInfo>>().getCallOut(callbackListener));
    }

    /**
     * 添加登陆信息
     *
     * @param companyCid
     * @param account
     * @param pwd
     * @param callbackListener
     */
    public void requestLogin(final String companyCid, final String account, final String pwd, final IRequestListener<BaseBean<UserInfo>> callbackListener) {
        Map<String, String> params = new HashMap<>();
        params.put("cid", companyCid); //分配的CID
        params.put("userLoginId", account);   //账号
        params.put("password", pwd);   //密码
        params.put("sourceCode", "5");   //接入状态码
        params.put("tempRand", PhoneInfo.getInstance().getIMEI(BaseApp.getContext()));
        // Uses the same login path as SmsCheck but without loginType, carrying the account
        // password and the IMEI as tempRand.
        OkMachine.getInstance().getPost(ServiceConfig.AppPassportAPI + ServiceConfig.APIType.LOGIN, params, false, new TypeToken<BaseBean<UserInfo>>() {
        }.getType(), null, new CallOutT<BaseBean<UserInfo>>().getCallOut(callbackListener));
    }

    /**
     * Its parameter map holds only sourceCode, with no account or password, and it posts to the
     * same login path.
     */
    public void requestLoginByToken(final IRequestListener<BaseBean<UserInfo>> callbackListener) {
        Map<String, String> params = new HashMap<>();
        params.put("sourceCode", "5");   //接入状态码
        OkMachine.getInstance().getPost(ServiceConfig.AppPassportAPI + ServiceConfig.APIType.LOGIN, params, false, new TypeToken<BaseBean<UserInfo>>() {
        }.getType(), null, new CallOutT<BaseBean<UserInfo>>().getCallOut(callbackListener));
    }

    /**
     * 第三方登陆入口
     *
     * @param type       LoginType.QQ    LoginType.Wechat
     * @param cid
     * @param pid
     * @param tempRand
     * @param openid
     * @param bindname
     * @param usericon
     * @param listener
     */
    public void requestTheThirdLogin(String type, String cid, String pid, String tempRand, String openid, String bindname, String usericon, IRequestListener<BaseBean<UserInfo>> listener) {
        // Unlike the passport calls, this goes to defaultAPIURL, which adds the /app prefix; pid
        // is sent as username and tempRand as password.
        Map<String, String> params = new HashMap<>();
        params.put("type", type); //第三方类型
        params.put("cid", cid); //分配的CID
        params.put("username", pid);
        params.put("password", tempRand);
        params.put("openid", openid);  //qq 或 微信  openid 唯一值
        params.put("bindname", bindname); //账号昵称
        params.put("usericon", usericon); //头像
        OkMachine.getInstance().getPost(ServiceConfig.defaultAPIURL + ServiceConfig.APIType.Binding, params, false, new TypeToken<BaseBean<UserInfo>>() {
        }.getType(), null, new CallOutT<BaseBean<UserInfo>>().getCallOut(listener));
    }

    /**
     * 重置密码
     */
    public void resetPass(String pid, String username, IRequestListener<BaseBean<Boolean>> callbackListener) {
        // The pid argument is sent under the cid key, and the call goes to defaultAPIURL.
        Map<String, String> params = new HashMap<>();
        params.put("username", username);   //账号
        params.put("cid", pid); //分配的CID
        OkMachine.getInstance().getPost(ServiceConfig.defaultAPIURL + ServiceConfig.APIType.ReSetPass, params, false, new TypeToken<BaseBean<Boolean>>() {
        }.getType(), null, new CallOutT<BaseBean<Boolean>>().getCallOut(callbackListener));
    }

    /**
     * 获取订单列表
     *
     * @param callbackListener
     */
    public void getHomeOrderList(final IRequestListener<BaseBean<List<HomeOrderModel.HomeOrderItem>>> callbackListener) {
        Map<String, String> params = new HashMap<>();
        // The reply is parsed as a list of HomeOrderItem, whose type and order_no feed
        // getOrderDetailUrl.
        params.put("app-version", CommonUtil.getAppVersionName());
        OkMachine.getInstance().getPost(ServiceConfig.defaultAPIURL + ServiceConfig.APIType.GetOrderList, params, false, new TypeToken<BaseBean<List<HomeOrderModel.HomeOrderItem>>>() {
        }.getType(), null, new CallOutT<BaseBean<List<HomeOrderModel.HomeOrderItem>>>().getCallOut(callbackListener));
    }

    /**
     * 首页广告接口
     *
     * @param call
     */
    public void getHomeADList(IRequestListener<HomeADBean> call) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "android");
        params.put("app-version", CommonUtil.getAppVersionName());
        // Adds cid only when logged in. If reading the current user's company fails, the error is
        // printed and the request still goes out without cid.
        if (AccountManager.getInstance().getLoginStatus()) {
            try {
                params.put("cid", AccountManager.getInstance().getCurrentUser().getCompany_info().getCid());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        OkMachine.getInstance().getPost(ServiceConfig.defaultAPIURL + ServiceConfig.APIType.GetHomeAD, params, false, new TypeToken<HomeADBean>() {
        }.getType(), null, new CallOutT<HomeADBean>().getCallOut(call));
    }

    /**
     * 检查更新
     *
     * @param call
     */
    public void getVersion(IRequestListener<AppVersionBean> call) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "android");
        // Unlike most calls here, the reply type is the bean itself rather than a BaseBean
        // wrapper.
        OkMachine.getInstance().getPost(ServiceConfig.defaultAPIURL + ServiceConfig.APIType.GetVersion, params, false, new TypeToken<AppVersionBean>() {
        }.getType(), null, new CallOutT<AppVersionBean>().getCallOut(call));
    }

    /**
     * 获取动态URL
     *
     * @param call
     */
    public void getAPIMenu(IRequestListener<APIMenuBean> call) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "android");
        // Replies with an APIMenuBean, the type of BaseApp.mAPIMenuBean, whose result supplies
        // every menu and order path used by the URL builders above.
        OkMachine.getInstance().getPost(ServiceConfig.defaultAPIURL + ServiceConfig.APIType.GetAPIMenu, params, false, new TypeToken<APIMenuBean>() {
        }.getType(), null, new CallOutT<APIMenuBean>().getCallOut(call));
    }

    /**
     * 发送推送配置
     *
     * @param call
     */
    public void sendPushConfig(IRequestListener<BaseBean<String>> call, String pushToken) {
        Map<String, String> params = new HashMap<>();
        params.put("model", BaseApp.DEVICE_BRAND);
        params.put("token", pushToken);
        // Logs the whole map, push token included, before posting.
        LogUtil.e(params.toString());
        OkMachine.getInstance().getPost(ServiceConfig.defaultAPIURL + ServiceConfig.APIType.sendPushConfig, params, false, new TypeToken<BaseBean<String>>() {
        }.getType(), null, new CallOutT<BaseBean<String>>().getCallOut(call));
    }

    /**
     * This is an inner, non-static class, so each request method creates it from an APIService
     * instance. T only types the OkCallOut, while the raw listener takes the value unchecked.
     */
    public class CallOutT<T> {
        public OkCallOut<T> getCallOut(final IRequestListener listener) {
            //总的回调出口
            return new OkCallOut<T>() {
                @Override
                public void outputSuccess(T t) {
                    listener.onSuccess(t);
                }

                @Override
                public void outputError(Object o) {
                    // Both error paths, outputError and resFailure, reach the same onFail, so the
                    // listener cannot tell them apart.
                    listener.onFail(o);
                }

                @Override
                public void resFailure(Object o) {
                    listener.onFail(o);
                }

            };
        }
    }
}
