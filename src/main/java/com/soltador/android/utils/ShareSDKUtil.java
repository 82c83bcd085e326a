package com.soltador.android.utils;

import android.app.Activity;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * shareSdk分享
 */
public class ShareSDKUtil {

    private ShareSDKUtil() {

    }

    /**
     * Holder class: the instance is created on first getInstance call, with thread safety given by
     * class loading.
     */
    private static class VariableHolder {
        private static final ShareSDKUtil instance = new ShareSDKUtil();
    }

    public static ShareSDKUtil getInstance() {
        return ShareSDKUtil.VariableHolder.instance;
    }

    /**
     * shareSdk 获取 分享 列表
     *
     * @param act      上下文
     * @param platform 分享平台
     * @param title    分享标题
     * @param content  分享内容
     * @param icon     分享图标
     * @param url      分享网址
     */
    public void toShowShare(Activity act, String platform, String title, String content, String icon, String url) {

        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(title);
        oks.setText(content);
        oks.setImageUrl(icon);

        if (QQ.NAME.equals(platform)) {
            oks.setTitleUrl(url);
        } else if (Wechat.NAME.equals(platform)) {
            oks.setUrl(url);
        }

        oks.show(act);
    }

}
