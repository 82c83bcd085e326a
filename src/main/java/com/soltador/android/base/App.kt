/*
 * Sets up app-wide state at startup: onCreate stores the application context and the shared
 * AppViewModel, starts MMKV, then runs initialize() unless AppSPCommonUtil reports a first open.
 * initialize configures logging, crash handlers, config, the menu cache and the JPush alias.
 */
package com.soltador.android.base

import android.content.Context
import cn.jpush.android.api.JPushInterface
import com.soltador.android.common.MMKVManager
import com.soltador.android.utils.AppSPCommonUtil
import com.soltador.android.utils.CrashHandler
import com.soltador.android.utils.LogUtil
import com.soltador.android.utils.MenuCacheUtil
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import kotlin.properties.Delegates

/**
 * Application
 */
class App : BaseApp() {

    companion object {

        @JvmStatic
        var appContext: Context by Delegates.notNull()

        lateinit var appViewModel: AppViewModel

    }

    override fun onCreate() {
        super.onCreate()
        appContext = this.applicationContext
        appViewModel = getAppViewModelProvider().get(AppViewModel::class.java)
        MMKV.initialize(this)

        if (!AppSPCommonUtil.isFirstOpenApp()) {
            initialize()
        }

    }

    /**
     * On a first open onCreate skips this, so it only runs when called from elsewhere.
     */
    fun initialize() {
        /* 添加自定义日志打印器 */
        Logger.addLogAdapter(AndroidLogAdapter())
        CrashHandler.getInstance().init(applicationContext)
        LogUtil.isDebug(false)
        Config.initConfig()
        MenuCacheUtil.initAPIMenu()
        setJpushAlias()

        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false);
    }

    fun setJpushAlias() {
        // Without a login there is no stored aid to use as alias.
        if (MMKVManager.isLoggedIn()) {
            try {
                // A null user info makes !! throw; the catch below only prints it.
                var aid = MMKVManager.getUserInfo()!!.user_info.aid
                JPushInterface.setAlias(appContext, 0, aid);
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
