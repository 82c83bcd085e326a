/*
 * Wraps a set of server endpoints as suspend functions that all go through one private post
 * helper. Each public function only fixes the path and the expected result type. post joins that
 * path to the host from IpManager and adds the app-token header when MMKVManager has a stored
 * user. It then runs the blocking OkHttp call on the IO dispatcher and parses the whole body with
 * Gson into the typed envelope. The client and Gson instances are shared by every call.
 */
package com.example.projecttest.net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.soltador.android.common.MMKVManager
import com.soltador.android.entity.Banner
import com.soltador.android.entity.CustomS
import com.soltador.android.entity.HomeOrder
import com.soltador.android.entity.ProductPermission
import com.soltador.android.entity.SeeId
import com.soltador.android.entity.UrlConfig
import com.soltador.android.net.ApiResponse
import com.soltador.android.ui.message.MessageViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * The app's JSON API: each call POSTs its body to the server and reads the ApiResponse envelope;
 * the logged-in user's token goes in the "app-token" header.
 */
object NetRepository {
    /**
     * One client serves every endpoint, so all calls share its connection pool.
     */
    val client = OkHttpClient()
    val gson = Gson()

    suspend fun getAdvertiseList(body: RequestBody): ApiResponse<List<Banner>> = post("/api/advertiseList", body)

    suspend fun getAccOrder(body: RequestBody): ApiResponse<List<HomeOrder>> = post("/api/accOrder", body)

    suspend fun getProduct(body: RequestBody): ApiResponse<ProductPermission> = post("/api/productPermission", body)

    suspend fun getUrlConfig(body: RequestBody): ApiResponse<UrlConfig> = post("/api/urlConfig", body)

    suspend fun getSessionId(body: RequestBody): ApiResponse<SeeId> = post("/api/sessionId", body)

    suspend fun messageList(body: RequestBody): ApiResponse<MessageViewModel.Page> = post("/api/messageList", body)

    suspend fun messageRead(body: RequestBody): ApiResponse<Any> = post("/api/messageRead", body)

    suspend fun getServerTel(body: RequestBody): ApiResponse<List<CustomS>> = post("/api/hotlines", body)

    /**
     * Inline and reified so that the TypeToken below captures each caller's concrete T, for
     * example List<Banner> for getAdvertiseList. Without reified, Gson would see only an erased
     * type and build untyped maps.
     */
    private suspend inline fun <reified T> post(path: String, body: RequestBody): ApiResponse<T> =
        withContext(Dispatchers.IO) {
            val request = Request.Builder().url(IpManager.getDataInteractiveIP() + path).post(body)
            // With no stored user the header is left off and the request goes out without a token.
            MMKVManager.getUserInfo()?.let { request.header("app-token", it.app_token) }
            client.newCall(request.build()).execute().use {
                // The body is read fully into a string before parsing, and the same parse runs
                // whatever the status code. The use block closes the response afterwards, and
                // body!! throws if the response has no body.
                gson.fromJson<ApiResponse<T>>(it.body!!.string(), object : TypeToken<ApiResponse<T>>() {}.type)
            }
        }
}
