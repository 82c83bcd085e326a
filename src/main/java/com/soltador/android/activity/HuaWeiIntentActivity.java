/*
 * Turns a push-message launch into a stored user message and then closes straight away. All the
 * work happens inside getContentViewId. It reads the "msg" string extra as JSON and takes its
 * "message" string and its "extra" object. It wraps them in an OEMPushBean and hands that to
 * PushUtil.insertToUserMsgList. It then calls finish before returning the splash layout id, so the
 * screen only passes the payload on.
 */
package com.soltador.android.activity;

import android.os.Build;
import android.view.View;

import com.soltador.android.R;
import com.soltador.android.base.BaseActivity;
import com.soltador.android.bean.OEMPushBean;
import com.soltador.android.jpush.PushUtil;
import com.soltador.android.utils.LogUtil;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaWeiIntentActivity extends BaseActivity {
    @Override
    protected int getContentViewId() {
        // The white theme and the full-screen, light-status-bar flags are set only on API 21 and
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTheme(R.style.AppWhileTheme);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // The outer catch is for a Gson parse error, the inner one for org.json errors; a
        // malformed or missing payload is only logged, and the activity closes either way.
        try {
            String msg = getIntent().getStringExtra("msg");
            LogUtil.e("intent=华为=" + msg);
            try {
                // A null extra becomes an empty string, which JSONObject rejects with a
                // JSONException, so a launch without "msg" ends in the inner catch rather than a
                // NullPointerException.
                JSONObject jsonObject = new JSONObject(msg == null ? "" : msg);
                // getString and getJSONObject throw when the key is missing or has the wrong type,
                // so the payload must carry a "message" value and an object under "extra".
                String message = jsonObject.getString("message");
                JSONObject extra = jsonObject.getJSONObject("extra");
                OEMPushBean oemPushBean = new OEMPushBean(message, extra.toString());
                PushUtil.insertToUserMsgList(this,oemPushBean,true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // finish runs whether or not parsing worked, so the activity is already finishing when the
        // layout id is returned.
        finish();
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }
}
