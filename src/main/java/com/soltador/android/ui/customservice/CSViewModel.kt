/*
 * Loads the customer-service phone list with an empty parameter map and passes its result to the
 * callback only for a "200" reply; otherwise the server message is toasted and the callback never
 * runs.
 */
package com.soltador.android.ui.customservice

import com.example.projecttest.net.NetRepository
import com.soltador.android.base.BaseViewModel
import com.soltador.android.common.getRequestBody
import com.soltador.android.common.handlerRequest
import com.soltador.android.common.launch
import com.soltador.android.entity.CustomS

class CSViewModel : BaseViewModel() {

    override fun start() {

    }

    /**
     * 客服电话列表
     */
    fun getServerTel(onResult: (List<CustomS>) -> Unit) {
        val param = mutableMapOf<String, Any>()
        launch {
            val response = NetRepository.getServerTel(param.getRequestBody())
            handlerRequest(response) {
                onResult(it.result)
            }
        }
    }
}
