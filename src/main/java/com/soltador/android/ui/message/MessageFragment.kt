/*
 * Shows a paged list of messages in a pull-to-refresh list, first filling it from a local Room
 * table and then from the view model's network pages. The fragment keeps one page counter: the
 * first load, a refresh and the "APP_RESUME" bus event set it to 1, and load-more increments it.
 * The list observer reads that counter when a result arrives to decide between replacing the list
 * and appending to it. Tapping a row opens its detail page and reports that message as read, and
 * the clear button reports every message as read and then refreshes.
 */
package com.soltador.android.ui.message

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.soltador.android.R
import com.soltador.android.base.BaseFragment
import com.soltador.android.common.MMKVManager
import com.soltador.android.common.appendToken
import com.soltador.android.common.startWeb
import com.soltador.android.databinding.FragmentMessageBinding
import com.soltador.android.databinding.MessageListItemBinding
import com.soltador.android.entity.MessageList
import com.soltador.android.entity.MessageListDao
import com.soltador.android.room.MessageListDatabase
import com.soltador.android.utils.LiveDataBus
import com.soltador.android.utils.ToastHelper
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.projecttest.net.IpManager
import com.soltador.android.utils.LogUtil
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MessageFragment : BaseFragment<MessageViewModel, FragmentMessageBinding>() {
    companion object {
        fun newInstance() = MessageFragment()
    }
    lateinit var messageListDao: MessageListDao
    /**
     * The page of the latest request; the list observer reads it when a result is delivered, not
     * when the request was sent.
     */
    var page = 1
    var rvMessageAd : RvMessageListAdapter ?=null
    private lateinit var db :MessageListDatabase
    /**
     * Kept so the first network page can cancel the coroutine that shows cached rows.
     */
    private var cacheLoad: Job? = null

    override fun onResume() {
        super.onResume()
    }

    override fun initData() {
        setViewPadding(mBinding.cl)
        mViewModel.messageList(page)
        LogUtil.d(MMKVManager.getUserInfo().toString())

        // Reloads page 1 each time the "APP_RESUME" event is posted; observing with
        // viewLifecycleOwner stops delivery once the view is destroyed.
        LiveDataBus.get().with("APP_RESUME").observe(viewLifecycleOwner) {
            Log.d("TAGGGGGG", "收到消息并且请求")
            page=1
            mViewModel.messageList(page)
            // The refresh indicator stops after a fixed 200 ms, not when the response arrives; the
            // same holds for the refresh and load-more listeners below.
            mBinding.SR.finishRefresh(200)

        }


        mBinding.apply {
            SR.apply {
                setRefreshHeader(ClassicsHeader(requireContext()))
                setRefreshFooter(ClassicsFooter(requireContext()))
                setEnableRefresh(true)
                setEnableLoadMore(true)
                setOnRefreshListener {
                    page=1
                    mViewModel.messageList(page)
                    finishRefresh(200)
                }
                setOnLoadMoreListener {
                    // The counter is raised before the request, so with pages 1 and 2 shown the
                    // next swipe asks for page 3.
                    page++
                    mViewModel.messageList(page)
                    finishLoadMore(200)
                }
            }
            val adapter = RvMessageListAdapter().apply {
                // Opens the detail URL, built from the interactive host plus the URL passed
                // through appendToken, then reports this one id as read with mode 0; its callback
                // flags the row received and redraws only that position.
                setOnItemClickListener { _, _, position ->
                    startWeb(requireContext(),IpManager.getDataInteractiveIP()+appendToken(getItem(position)!!.detailUrl!!))

                    val list = mutableListOf<Long>()
                    list.add(getItem(position)!!.id)
                    mViewModel.messageRead(list,0){
                        getItem(position)!!.received=true
                        notifyItemChanged(position)
                    }

                }
                // When the adapter has no rows, it shows the message_list_empty layout instead.
                isEmptyViewEnable = true
                setEmptyViewLayout(requireContext(), R.layout.message_list_empty)
            }
            rvMessageAd = adapter
            rvMessage.adapter = rvMessageAd
            db = MessageListDatabase.getInstance(requireContext())
            messageListDao = db.messageListDao()
            // show the locally stored messages first
            cacheLoad = lifecycleScope.launch {
                // Shows the stored messages first, while the first network page is still loading
                // (a first page that arrives before them cancels this).
                rvMessageAd?.submitList(messageListDao.getAllMessages())
            }

            ivClear.setOnClickListener {
                // An empty id list with mode 1 is sent for the mark-all action; its callback
                // starts a refresh, so page 1 is fetched again.
                mViewModel.messageRead(mutableListOf(),1){
                    SR.autoRefresh(200)
                    ToastHelper.showToast(requireContext(),"消息列表全部已读成功")
                }
            }

        }

        // Observed with viewLifecycleOwner, like the bus observer above. Page 1 replaces both the
        // list and the local cache; any later page is only appended on screen and never stored,
        // so the cache holds the first page alone.
        mViewModel.messageListLiveData.observe(viewLifecycleOwner) {
            it?.let {
                if (page==1){
                    cacheLoad?.cancel()
                    // replace the stored messages with the first page
                    lifecycleScope.launch {
                        // Both calls suspend in order within this coroutine, so the insert starts
                        // only after the delete has finished.
                        messageListDao.deleteAll()
                        messageListDao.insertAll(it.items)
                    }

                    rvMessageAd?.submitList(it.items)
                }else{
                    rvMessageAd?.addAll(it.items)
                }
            }

        }
    }





    class RvMessageListAdapter: BaseQuickAdapter<MessageList, RvMessageListAdapter.VH>() {

        /**
         * Inflates the row from the parent's context without attaching it, because RecyclerView
         * adds the view itself.
         */
        class VH(
            parent: ViewGroup,
            val binding: MessageListItemBinding = MessageListItemBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        ) : RecyclerView.ViewHolder(binding.root)

        override fun onBindViewHolder(holder: VH, position: Int, item: MessageList?) {
            holder.binding.apply {
                tvDesc.text=item!!.msgContent
                tvTime.text=item.createTime
                // A null received value is handled like false, showing the unread dot and
                // theme-colored text; only true hides the dot and greys the text.
                if (item.received==null){
                    viewPoint.visibility = View.VISIBLE
                    tvQuery.setTextColor(ColorUtils.getColor(R.color.app_color_them))
                }else{
                    if (item.received==true){
                        viewPoint.visibility = View.GONE
                        tvQuery.setTextColor(ColorUtils.getColor(R.color.gray_74))
                    }else{
                        viewPoint.visibility = View.VISIBLE
                        tvQuery.setTextColor(ColorUtils.getColor(R.color.app_color_them))
                    }
                }
                // Each known msgType picks an icon and a title; any other value, including null,
                // falls to the last branch with the businesstripapplications icon.
                when(item.msgType){
                    "airplan"->{
                        ivTypeIc.load(R.drawable.air_order)
                        tvTitle.text="机票"
                    }
                    "interairplan"->{
                        ivTypeIc.load(R.drawable.air_order)
                        tvTitle.text="国际机票"
                    }
                    "hotel"->{
                        ivTypeIc.load(R.drawable.hotel_order)
                        tvTitle.text="酒店"
                    }
                    "car"->{
                        ivTypeIc.load(R.drawable.car_order)
                        tvTitle.text="用车"
                    }
                    "train"->{
                        ivTypeIc.load(R.drawable.train_order)
                        tvTitle.text="火车票"
                    }
                    else->{
                        ivTypeIc.load(R.drawable.businesstripapplications)
                        tvTitle.text="出差申请"
                    }
                }

            }

        }

        /**
         * viewType is ignored, so every row uses the same item layout.
         */
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int):  VH {
            return VH(parent)
        }
    }

}
