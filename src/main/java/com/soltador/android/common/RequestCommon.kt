package com.soltador.android.common

import com.soltador.android.base.App
import com.soltador.android.base.BaseViewModel
import com.soltador.android.net.ApiResponse
import com.soltador.android.utils.LogUtil
import com.soltador.android.utils.ToastHelper
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs a request on the view model's scope; a failed call is logged instead of crashing
 */
fun BaseViewModel.launch(block: suspend CoroutineScope.() -> Unit) {
    viewModelScope.launch {
        // CancellationException is an Exception too, so a cancelled block also ends up here and is
        // only logged.
        try {
            block()
        } catch (e: Exception) {
            LogUtil.e("request", e.toString())
        }
    }
}

/**
 * Code "200" hands the response on; anything else shows the server's message
 */
fun <T> handlerRequest(response: ApiResponse<T>, onSuccess: (ApiResponse<T>) -> Unit) {
    // Only the exact text "200" counts as success. For any other code, onSuccess never runs.
    if (response.code == "200") {
        onSuccess(response)
    } else {
        // The application context keeps the toast working after the calling screen is gone.
        ToastHelper.showToast(App.appContext, response.message)
    }
}
