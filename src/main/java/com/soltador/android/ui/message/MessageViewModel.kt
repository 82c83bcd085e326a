/*
 * Sends message-list page requests and read reports to the server; a page reply is published
 * through messageListLiveData and a read reply triggers the caller's onSuccess, each only when the
 * reply code is "200", so failures leave the LiveData and callback untouched.
 */
package com.soltador.android.ui.message

import androidx.lifecycle.MutableLiveData
import com.example.projecttest.net.NetRepository
import com.soltador.android.base.BaseViewModel
import com.soltador.android.common.getRequestBody
import com.soltador.android.common.handlerRequest
import com.soltador.android.common.launch
import com.soltador.android.entity.MessageList

class MessageViewModel : BaseViewModel() {

    /**
     * One page of the message list
     */
    data class Page(val items: List<MessageList>)

    val messageListLiveData = MutableLiveData<Page?>()

    override fun start() {

    }

    fun messageList(page: Int) {
        val param = mutableMapOf<String, Any>()
        param["page"] = page
        launch {
            val response = NetRepository.messageList(param.getRequestBody())
            handlerRequest(response) {
                // Setting value directly works because viewModelScope resumes on the main thread;
                // the result may be null, which the Page? type allows.
                messageListLiveData.value = it.result
            }
        }
    }

    /**
     * type 0: the listed ids; type 1: all messages (ids empty)
     */
    fun messageRead(ids: MutableList<Long>, type: Int, onSuccess: () -> Unit) {
        val param = mutableMapOf<String, Any>()
        param["ids"] = ids
        param["type"] = type
        launch {
            val response = NetRepository.messageRead(param.getRequestBody())
            handlerRequest(response) {
                onSuccess()
            }
        }
    }
}
