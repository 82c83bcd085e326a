/*
 * Fills BaseApp.mAPIMenuBean with the menu last saved in SharedPreferences as JSON. It then asks
 * APIService for a fresh menu and, when one arrives with a result, replaces the field and rewrites
 * the cache. Reading the cache first gives callers a value before the network answers.
 */
package com.soltador.android.utils;

import com.soltador.android.base.BaseApp;
import com.soltador.android.bean.APIMenuBean;
import com.soltador.android.http.APIService;
import com.soltador.android.http.IRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 *
 * 菜单数据缓存
 */
public class MenuCacheUtil {

  private final static String KCACHEMENUS = "KCACHEMENUS";

  public static void initAPIMenu() {

    String cache = SharedPreferenceUtil.getString(KCACHEMENUS, "");

    if (!cache.isEmpty()) {  // 先取缓存再更新

      try {
        // Bad JSON is logged and leaves the field as it was.
        BaseApp.mAPIMenuBean = new Gson().fromJson(cache, new TypeToken<APIMenuBean>() {
        }.getType());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }


    try {
      APIService.getInstance().getAPIMenu(new IRequestListener<APIMenuBean>() {
        @Override
        public void onSuccess(APIMenuBean mAPIMenuBean) {

          // A missing body or result keeps the current menu and cache.
          if (null == mAPIMenuBean || null == mAPIMenuBean.getResult()) {
            return;
          }

          BaseApp.mAPIMenuBean = mAPIMenuBean;
          SharedPreferenceUtil.putString(KCACHEMENUS, new Gson().toJson(BaseApp.mAPIMenuBean));
        }

        @Override
        public void onFail(Object e) {
          // On failure only a message is printed, and the cached menu stays in use.
          System.out.print("ERR initApiMenu>>>" + e.toString());

        }
      });
    } catch (Exception e) {

    }


  }


}
