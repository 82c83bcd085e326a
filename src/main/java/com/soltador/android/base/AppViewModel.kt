/*
 * App-wide view model whose one action fetches a new session id. It launches a coroutine, posts an
 * empty body to the session endpoint through NetRepository, and passes the id to onResult once
 * handlerRequest accepts the response.
 */
package com.soltador.android.base

import com.example.projecttest.net.NetRepository
import com.soltador.android.common.getRequestBody
import com.soltador.android.common.handlerRequest
import com.soltador.android.common.launch

/**
 * App-wide view model (one instance, from App's provider)
 */
class AppViewModel : BaseViewModel() {

    override fun start() {

    }

    /**
     * 获取新的 session id，成功后回调
     */
    fun getSessionId(onResult: (String) -> Unit) {
        launch {
            val response = NetRepository.getSessionId(getRequestBody(mapOf()))
            handlerRequest(response) {
                onResult(it.result.session_id)
            }
        }
    }
}
