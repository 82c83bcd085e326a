/*
 * Holds the home screen's remote data in three LiveData fields, each filled by its own request
 * method. Each method builds a parameter map, turns it into a request body, runs the repository
 * call inside launch, and publishes the result from the block handed to handlerRequest. The
 * methods share no state, so they can be called in any order.
 */
package com.soltador.android.ui.home

import androidx.lifecycle.MutableLiveData
import com.soltador.android.base.BaseViewModel
import com.soltador.android.common.getRequestBody
import com.soltador.android.common.handlerRequest
import com.soltador.android.common.launch
import com.soltador.android.entity.Banner
import com.soltador.android.entity.HomeOrder
import com.soltador.android.entity.ProductPermission
import com.soltador.android.utils.Utils
import com.example.projecttest.net.NetRepository

class HomeViewModel : BaseViewModel() {

    val bannerListLiveData = MutableLiveData<List<Banner>>()
    val homeListLiveData = MutableLiveData<List<HomeOrder>>()
    val permissionListLiveData = MutableLiveData<ProductPermission>()


    /**
     * Empty, so nothing loads until the screen calls the request methods itself.
     */
    override fun start() {

    }

    /**
     * 广告列表
     */
    fun getAdvertiseList() {
        // The map stays empty, so this request body carries no parameters.
        val param = mutableMapOf<String, Any>()
        launch {
            val response = NetRepository.getAdvertiseList(param.getRequestBody())
            handlerRequest(response) {
                bannerListLiveData.value = it.result
            }
        }
    }

    fun getAccOrder() {
        val param = mutableMapOf<String, Any>()
        // The only request that sends the app version.
        param["app-version"] = Utils.getAppVersionName()
        launch {
            val response = NetRepository.getAccOrder(param.getRequestBody())
            handlerRequest(response) {
                // Throws if the response has a null result.
                homeListLiveData.value = it.result!!
            }
        }
    }

    /**
     * 检查产品申请权限
     */
    fun getProductPermission(successResult: (ProductPermission) -> Unit = {}) {
        val param = mutableMapOf<String, Any>()
        launch {
            val response = NetRepository.getProduct(param.getRequestBody())
            handlerRequest(response) {
                permissionListLiveData.value = it.result!!
                // Runs after the LiveData is set, so the callback gets the same value observers
                // receive; by default it does nothing.
                successResult(it.result!!)
            }
        }
    }

}
