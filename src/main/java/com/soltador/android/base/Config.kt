/*
 * Fetches the H5 URL configuration on the app-wide view model's scope and, only for a "200" reply,
 * stores its result in MMKVManager.urlConfig; other replies are toasted and thrown errors logged.
 */
package com.soltador.android.base

import com.example.projecttest.net.NetRepository
import com.soltador.android.common.MMKVManager
import com.soltador.android.common.getRequestBody
import com.soltador.android.common.handlerRequest
import com.soltador.android.common.launch

object Config {

    /**
     * 加载 H5 地址配置，保存到 MMKVManager.urlConfig
     */
    @JvmStatic
    fun initConfig() {
        App.appViewModel.launch {
            val response = NetRepository.getUrlConfig(getRequestBody(mapOf()))
            handlerRequest(response) {
                MMKVManager.urlConfig = it.result
            }
        }
    }
}
