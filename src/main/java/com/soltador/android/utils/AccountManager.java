/*
 * Keeps the signed-in user for the whole process in three places: the currentUser field, Gson JSON
 * in shared preferences under one key, and the token and session id in BaseApp.mUserSession.
 * getCurrentUser reads memory first and falls back to the stored JSON, which also restores the
 * session fields. login, userAutoLogin and loginOut write through updateUserDetailCache, so the
 * stored copy follows the memory copy. Auto-login contacts the server only when a user is already
 * known: reply code 200 replaces the user and code 100 logs out.
 */
package com.soltador.android.utils;

import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;

import com.soltador.android.base.BaseApp;
import com.soltador.android.bean.BaseBean;
import com.soltador.android.bean.UserInfo;
import com.soltador.android.http.APIService;
import com.soltador.android.http.IRequestListener;
import com.soltador.android.jpush.PushUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class AccountManager {
    /**
     * Created lazily in getInstance; s_lock guards only that first creation.
     */
    private static AccountManager accountManager;
    private static Object s_lock = new Object();
    private static final String KCACHEUSERINFO = "KCACHE_USERINFO";


    private volatile UserInfo currentUser;

    /**
     * The outer null test skips the lock once the instance exists. The inner test stops two
     * threads that both saw null from each building an instance.
     */
    public static AccountManager getInstance() {
        if (accountManager == null) {
            synchronized (s_lock) {
                if (accountManager == null) {
                    accountManager = new AccountManager();
                }
            }
        }
        return accountManager;
    }

    /**
     * Writes only for a user with a non-empty aid: it sets the session fields and stores the whole
     * object as JSON with a commit. A null user removes the stored key. A user with an empty aid
     * changes nothing and is only logged. The memory copy is never touched here, so callers set
     * currentUser themselves.
     */
    private void updateUserDetailCache(UserInfo userInfo, int isWhat) {
            if(userInfo != null && ! userInfo.getUser_info().getAid().isEmpty()) {
            String sessionid = userInfo.getSession_id();
            String appToken = userInfo.getApp_token();

            BaseApp.mUserSession.setAppToken(appToken);
            BaseApp.mUserSession.setAppSessionID(sessionid);

            String userCacheJson = new Gson().toJson(userInfo);
            SharedPreferenceUtil.putStringCommit(KCACHEUSERINFO, userCacheJson);
        }else{
            if(userInfo == null) {
                SharedPreferenceUtil.removeKey(KCACHEUSERINFO);
                Log.d("POST_API", ">>>>>>>updateUserDetailCache>>>>>>>>removeKey!!!");
            }else{
                Log.d("POST_API", ">>>>>>>updateUserDetailCache>>>>>>>>failed!!!");
            }
        }
    }


    /**
     * When memory is empty, for example after a process restart, the stored JSON is parsed. The
     * token and session id are copied back into BaseApp.mUserSession, and the result is kept in
     * memory so later calls skip Gson. Returns null when nothing is stored.
     */
    public UserInfo getCurrentUser() {
        if (currentUser != null)
            return currentUser;

        String userJsonStr = SharedPreferenceUtil.getString(KCACHEUSERINFO);
        if (!userJsonStr.isEmpty()) {
            Gson gson = new Gson();

            UserInfo u = gson.fromJson(userJsonStr, new TypeToken<UserInfo>() {}.getType());

            String sessionid = u.getSession_id();
            BaseApp.mUserSession.setAppToken(u.getApp_token());
            BaseApp.mUserSession.setAppSessionID(sessionid);


            Log.d("POST_API", ">>> getCurrentUser from cache");

            currentUser = u;
            return currentUser;
        } else {
            return null;
        }
    }

    /**
     * True when a user is in memory or in storage; it may load the stored user as a side effect.
     */
    public boolean getLoginStatus() {
        return getCurrentUser() != null;
    }

    public void login(UserInfo user, int loginAppType) {

        // Memory user, cache and session are written before Realm is initialised and before the
        // push token is sent.
        currentUser = user;
        updateUserDetailCache(user,1);

        BaseApp.initRealm();
        // 发送远程修改用户信息
        PushUtil.sendPushTokenToServer();
    }

    /**
     * Starts at 100 and goes up by one on each successful auto-login before it is passed to
     * updateUserDetailCache.
     */
    volatile int uCount = 100;

    // 用户自动登录
    public void userAutoLogin(){
        // Realm is initialised before the user check, so it is set up even when no user is stored.
        BaseApp.initRealm();
        if(getCurrentUser()!= null){
            // Token login. Code 200 replaces the memory user and the cache with the returned user,
            // then reinitialises Realm. Code 100 runs a full loginOut. A null reply or any other
            // code leaves everything unchanged.
            APIService.getInstance().requestLoginByToken(new IRequestListener<BaseBean<UserInfo>>() {
                @Override
                public void onSuccess(BaseBean<UserInfo> o) {
                    if(o!= null && o.code == 200) {
                        UserInfo objectUserInfo = o.data;
                        uCount++;
                        currentUser = objectUserInfo;
                        updateUserDetailCache(objectUserInfo, uCount);
                        BaseApp.initRealm();
                    }else{
                        if(o!= null && o.code == 100){
                            loginOut();
                        }
                    }
                }

                @Override
                public void onFail(Object o) {
                    try {
                        System.out.print(o);
                    }catch (Exception e){

                    }
                }
            });
        }
    }

    /**
     * Push is closed first. Then the session fields are blanked, memory is cleared, the stored
     * JSON is removed through the null path of updateUserDetailCache, and cookies are cleared
     * last.
     */
    public void loginOut() {
        PushUtil.closePush();
        Log.d("POST_API","loginOut!!!");

        BaseApp.mUserSession.setAppToken("");
        BaseApp.mUserSession.setAppSessionID("");
        currentUser = null;
        updateUserDetailCache(null,3);
        clearCookies();
    }

    /**
     * Cookies are removed only on API 21 and later. Below that the body is skipped and cookies
     * remain.
     */
    public static void clearCookies() {
        try {
            // Exceptions are only printed, so logout always finishes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();

            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static boolean DEBUG;
}
