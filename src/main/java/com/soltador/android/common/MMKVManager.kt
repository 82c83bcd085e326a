/*
 * Login state and the current user are read live from AccountManager on every access; menu
 * permissions and the URL config are stored as Gson JSON in the default MMKV, and the notification
 * flag as an MMKV boolean defaulting to false. Assigning null to a JSON-backed property deletes
 * its key, so the next read returns null.
 */
package com.soltador.android.common

import com.google.gson.Gson
import com.soltador.android.bean.UserInfo
import com.soltador.android.entity.ProductPermission
import com.soltador.android.entity.UrlConfig
import com.soltador.android.utils.AccountManager
import com.tencent.mmkv.MMKV

/**
 * The logged-in user is the one AccountManager stores at login; the other values live in MMKV
 */
object MMKVManager {
    private const val KEY_MENU_INFO = "menu_info"
    private const val KEY_PERMISSION = "notification_permission"
    private const val KEY_URL_CONFIG = "url_config"
    private val gson = Gson()

    @JvmStatic
    fun isLoggedIn(): Boolean = AccountManager.getInstance().loginStatus

    @JvmStatic
    fun getUserInfo(): UserInfo? = AccountManager.getInstance().currentUser

    /**
     * The getter is renamed for Java so it does not clash on the JVM with the static
     * getUserInfo().
     */
    val userInfo: UserInfo?
        @JvmName("currentUserInfo") get() = getUserInfo()

    var menuInfo: ProductPermission?
        get() = read(KEY_MENU_INFO, ProductPermission::class.java)
        set(value) = write(KEY_MENU_INFO, value)

    var permission: Boolean
        get() = MMKV.defaultMMKV().decodeBool(KEY_PERMISSION, false)
        set(value) {
            MMKV.defaultMMKV().encode(KEY_PERMISSION, value)
        }

    var urlConfig: UrlConfig?
        get() = read(KEY_URL_CONFIG, UrlConfig::class.java)
        set(value) = write(KEY_URL_CONFIG, value)

    @JvmStatic
    fun clearLoginData() {
        AccountManager.getInstance().loginOut()
    }

    /**
     * Malformed stored JSON makes Gson throw instead of returning null.
     */
    private fun <T> read(key: String, type: Class<T>): T? =
        MMKV.defaultMMKV().decodeString(key)?.let { gson.fromJson(it, type) }

    private fun write(key: String, value: Any?) {
        if (value == null) MMKV.defaultMMKV().removeValueForKey(key) else MMKV.defaultMMKV().encode(key, gson.toJson(value))
    }
}
