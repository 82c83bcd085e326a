/*
 * Helpers for views, JSON request bodies and opening pages in WebViewDetailActivity. The URL
 * helpers add a session_id query parameter only when MMKVManager reports a login, putting "?" or
 * "&" before it depending on whether the URL already has a query. startWeb, startWeb2 and
 * appendSessionIdPush all build the same intent; when logged in they start it inside the callback
 * of App.appViewModel.getSessionId, and otherwise they start it at once with the plain URL. The
 * extension forms delegate to the top-level functions. clearRoom empties three Room tables from a
 * fragment.
 */
package com.soltador.android.common

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.soltador.android.base.App
import com.soltador.android.room.AppDatabase
import com.soltador.android.room.CustomSDatabase
import com.soltador.android.room.MessageListDatabase
import com.soltador.android.web.WebViewDetailActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

//去除BottomNavigationView长按的toast提醒
fun BottomNavigationView.clearLongClickToast(ids: List<Int>) {
    // The first child is taken as the menu view holding one item per tab, in order; ids[i] must
    // match the i-th item, or a missing child makes the call throw.
    val bottomNavigationMenuView = this.getChildAt(0) as ViewGroup
    for (i in ids.indices) {
        // Returning true consumes the long press, so the default tooltip never appears.
        bottomNavigationMenuView.getChildAt(i).findViewById<View>(ids[i])
            .setOnLongClickListener { true }
    }
}

/**
 * Gson turns the map into a JSON object, for example mapOf("page" to 1) becomes {"page":1}.
 */
fun getRequestBody(dataMap: Map<String, Any>): RequestBody {
    val gson = Gson()
    val json = gson.toJson(dataMap)
    return json.toRequestBody("application/json".toMediaType())
}

@JvmName("requestBodyOf")
fun Map<String, Any>.getRequestBody(): RequestBody = getRequestBody(this)

/**
 * Same reason as above: the extension and appendToken(String) would otherwise share one JVM
 * signature.
 */
@JvmName("appendTokenTo")
fun String.appendToken(): String = appendToken(this)

/**
 * Uses the stored user info. For example, "a/b?x=1" becomes "a/b?x=1&session_id=ID" and "a/b"
 * becomes "a/b?session_id=ID".
 */
fun appendToken(url: String): String {
    if (!MMKVManager.isLoggedIn()) {
        return url
    }
    val suffix = if (url.contains("?")) "&" else "?"
    val sessionUrl = url + suffix
    // A logged-in state is assumed to have stored user info; a null here throws.
    val userInfo = MMKVManager.getUserInfo()!!
    return sessionUrl + "session_id=" + userInfo.session_id
}

@JvmName("startWebFrom")
fun Context.startWeb(url: String) = startWeb(this, url)

@JvmName("startWeb2From")
fun Context.startWeb2(url: String, title: String) = startWeb2(this, url, title)

/**
 * When logged in, the page opens only when getSessionId invokes its callback. The title is empty
 * and isPermission is "YesPermission".
 */
fun startWeb(context: Context, url: String) {
    if (MMKVManager.isLoggedIn()) {
        App.appViewModel.getSessionId {
            val intent = Intent(context, WebViewDetailActivity::class.java)
            intent.putExtra("url", appendSessionId(url, it))
            intent.putExtra("title", "")
            intent.putExtra("isPermission", "YesPermission")
            context.startActivity(intent)
        }
    } else {
        val intent = Intent(context, WebViewDetailActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", "")
        intent.putExtra("isPermission", "YesPermission")
        context.startActivity(intent)
    }

}
/**
 * Behaves the same as startWeb but passes the caller's title through.
 */
fun startWeb2(context: Context, url: String,title:String) {
    if (MMKVManager.isLoggedIn()) {
        App.appViewModel.getSessionId {
            val intent = Intent(context, WebViewDetailActivity::class.java)
            intent.putExtra("url", appendSessionId(url, it))
            intent.putExtra("title", title)
            intent.putExtra("isPermission", "YesPermission")
            context.startActivity(intent)
        }
    } else {
        val intent = Intent(context, WebViewDetailActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        intent.putExtra("isPermission", "YesPermission")
        context.startActivity(intent)
    }

}

/**
 * The caller supplies the id, but a logged-out state still returns the URL unchanged, whatever
 * ssid is.
 */
fun appendSessionId(url: String, ssid: String): String {
    if (!MMKVManager.isLoggedIn()) {
        return url
    }
    val suffix = if (url.contains("?")) "&" else "?"
    val sessionUrl = url + suffix
    return sessionUrl + "session_id=" + ssid
}

fun appendSessionIdPush(url: String, context: Context) {
    var sessionUrl = url
    if (MMKVManager.isLoggedIn()) {
        val suffix = if (sessionUrl.contains("?")) "&" else "?"
        // The separator is added before the id arrives; the callback appends to this same captured
        // variable.
        sessionUrl += suffix
        App.appViewModel.getSessionId { session_id ->
            sessionUrl += "session_id=$session_id"
            val intent = Intent(context, WebViewDetailActivity::class.java)
            intent.putExtra("url", sessionUrl)
            intent.putExtra("title", "")
            intent.putExtra("isPermission", "YesPermission")
            // NEW_TASK lets a non-activity context start the page.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    } else {
        val intent = Intent(context, WebViewDetailActivity::class.java)
        intent.putExtra("url", sessionUrl)
        intent.putExtra("title", "")
        intent.putExtra("isPermission", "YesPermission")
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}

/**
 * requireContext throws if the fragment is not attached, so the DAOs are fetched before the
 * coroutine starts.
 */
fun Fragment.clearRoom() {

    val homeDao = AppDatabase.getInstance(requireContext()).homeOrderDao()
    val csDao = CustomSDatabase.getInstance(requireContext()).customSDao()
    val messageDao = MessageListDatabase.getInstance(requireContext()).messageListDao()
    // The three deletes run in sequence on the fragment's lifecycleScope and can be cancelled if
    // that lifecycle ends first.
    lifecycleScope.launch {
        homeDao.deleteAllOrders()
        csDao.deleteAll()
        messageDao.deleteAll()
    }
}
