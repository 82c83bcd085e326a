/*
 * Shows a list of customer-service contacts. It first fills the list from the Room cache. When the
 * view model delivers the server list, it cancels any pending cache read, rewrites the cache with
 * that list and shows it. RvCustomSListAdapter binds each entry either as a single name-and-phone
 * card or, when the entry carries a proxyItem, as up to five category lists built by setList.
 * Those lists use RvCustomSListChildAdapter, whose label string fills every row and picks its
 * icon. Tapping a number opens the phone dialer.
 */
package com.soltador.android.ui.customservice

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.soltador.android.R
import com.soltador.android.base.App
import com.soltador.android.base.BaseFragment
import com.soltador.android.databinding.CustomSListChildItemBinding
import com.soltador.android.databinding.CustomSListItemBinding
import com.soltador.android.databinding.FragmentCustomSBinding
import com.soltador.android.entity.CustomS
import com.soltador.android.entity.CustomSDao
import com.soltador.android.room.CustomSDatabase
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.coroutines.launch

@SuppressLint("NotifyDataSetChanged")
class CustomSFragment :
    BaseFragment<CSViewModel, FragmentCustomSBinding>() {


    private lateinit var rvCustomSListAdapter: RvCustomSListAdapter
    private lateinit var db: CustomSDatabase
    /**
     * Assigned only in initData, so reading it before initData has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var customSDao: CustomSDao
    override fun initData() {
        mBinding.sr.setViewPadding()
        // This layout manager reports that it cannot scroll vertically, so the RecyclerView never
        // scrolls its rows on its own. The same pattern is reused for every nested list in
        // setList.
        val lm = object : LinearLayoutManager(requireContext()) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        mBinding.rvCustomS.layoutManager = lm
        rvCustomSListAdapter = RvCustomSListAdapter()
        mBinding.rvCustomS.adapter = rvCustomSListAdapter
        // The DAO comes from the shared database instance and is used by both the cache read and
        // the cache rewrite below.
        db = CustomSDatabase.getInstance(requireContext())
        customSDao = db.customSDao()
        // Show the locally cached entries first
        val cacheRead = lifecycleScope.launch {
            // getAll runs inside the launched coroutine, so the cached rows reach the adapter only
            // after the database read finishes.
            rvCustomSListAdapter.submitList(customSDao.getAll())
        }
        mViewModel.getServerTel { list ->
            // A cache read still pending (a slow first open of the database) is dropped, so it
            // cannot cover the server list below.
            cacheRead.cancel()
            // Replace the cached entries with the server list
            lifecycleScope.launch {
                // Both calls run in one coroutine, one after the other, so the old rows are
                // deleted before the server rows are inserted. The cache then holds exactly the
                // server list, with no leftover entries.
                customSDao.deleteAll()
                customSDao.insertAll(list)
            }
            // The adapter is updated right away, outside the coroutine, so the screen does not
            // wait for the database write to finish.
            rvCustomSListAdapter.submitList(list)
            // Only an empty server list changes visibility: the card is shown and the list
            // container is hidden. A non-empty list leaves both as they are.
            if (list.size==0){
                mBinding.lcard.visibility=View.VISIBLE
                mBinding.rl.visibility=View.GONE
            }
        }

    }

    companion object {
        fun newInstance() = CustomSFragment()
    }

    /**
     * Binds each CustomS into one of two layouts. A null proxyItem gives the plain name and tel
     * card. A non-null proxyItem gives the notice card with five category lists.
     */
    class RvCustomSListAdapter :
        BaseQuickAdapter<CustomS, RvCustomSListAdapter.VH>() {
        class VH(
            parent: ViewGroup,
            val binding: CustomSListItemBinding = CustomSListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
        ) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
            return VH(parent)
        }

        @SuppressLint("NotifyDataSetChanged", "QueryPermissionsNeeded")
        override fun onBindViewHolder(holder: VH, position: Int, item: CustomS?) {
            with(holder.binding) {
                if (item != null) {
                    tvTitle.text = item.name
                    // The two cards are always toggled as a pair. A recycled holder could
                    // otherwise still show the card left over from the item it bound before.
                    if (item.proxyItem == null) {
                        card2.visibility = View.VISIBLE
                        cardNotice.visibility = View.GONE
                        tvTitle2.text = item.name
                        tvName2.text = item.tel
                    } else {
                        card2.visibility = View.GONE
                        cardNotice.visibility = View.VISIBLE
                        // A null category counts as an empty one, so its list is hidden.
                        item.proxyItem!!.all.orEmpty().let {
                            setList(
                                rvAll,
                                it,
                                "总客服热线",
                                context
                            )

                        }
                        item.proxyItem!!.air.orEmpty().let {
                            setList(
                                rvAir,
                                it,
                                "机票",
                                context
                            )

                        }
                        item.proxyItem!!.hotel.orEmpty().let {
                            setList(
                                rvHotel,
                                it,
                                "酒店",
                                context
                            )

                        }
                        item.proxyItem!!.train.orEmpty().let {
                            setList(
                                rvTrain,
                                it,
                                "火车票",
                                context
                            )

                        }
                        item.proxyItem!!.car.orEmpty().let {
                            setList(
                                rvCar,
                                it,
                                "用车",
                                context
                            )

                        }

                    }
                }
            }
        }

        /**
         * Fills a non-scrolling list of phone numbers; tapping one opens the dialer.
         */
        fun setList(
            rvList: RecyclerView,
            list: List<String>,
            name: String,
            context: Context
        ) {
            // An empty list hides its RecyclerView. Because holders are recycled, this also clears
            // a list that a previous item had shown in the same holder. Each bind builds a fresh
            // layout manager and adapter.
            if (list.size > 0) {
                rvList.visibility = View.VISIBLE
                rvList.layoutManager = object : LinearLayoutManager(context) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
                val adapter = RvCustomSListChildAdapter(name)
                adapter.submitList(list)
                adapter.setOnItemClickListener { _, _, position ->
                    val intent = Intent(Intent.ACTION_DIAL)
                    // The tapped number becomes a tel URI, so "12345" becomes "tel:12345".
                    // ACTION_DIAL only opens the dialer with the number filled in and does not
                    // place the call.
                    intent.data = Uri.parse("tel:${adapter.getItem(position)}")
                    // The activity is started from the application context rather than an
                    // Activity, so Android requires FLAG_ACTIVITY_NEW_TASK.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    App.appContext.startActivity(intent)
                }
                rvList.adapter = adapter
            } else {
                rvList.visibility = View.GONE
            }
        }
    }

    /**
     * One instance serves one category. Its type string is shown next to every phone number in
     * that list.
     */
    class RvCustomSListChildAdapter(
        private val type: String
    ) :
        BaseQuickAdapter<String, RvCustomSListChildAdapter.VH>() {
        class VH(
            parent: ViewGroup,
            val binding: CustomSListChildItemBinding = CustomSListChildItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
        ) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
            return VH(parent)
        }

        @SuppressLint("NotifyDataSetChanged", "QueryPermissionsNeeded")
        override fun onBindViewHolder(holder: VH, position: Int, item: String?) {
            with(holder.binding) {
                if (item != null) {
                    // The same type label and icon are written for every row, because they come
                    // from the adapter and not from the item.
                    tvPhone.text = item
                    tvName.text = type
                    // Each label must match, character for character, one of the strings passed to
                    // setList by RvCustomSListAdapter. Any other label matches no branch, so no
                    // icon is loaded.
                    when (type) {
                        "总客服热线" -> {
                             ivType.load(R.drawable.serviceall)
                        }

                        "机票" -> {
                             ivType.load(R.drawable.serviceair)
                        }

                        "酒店" -> {
                             ivType.load(R.drawable.servicehotel)
                        }

                        "火车票" -> {
                             ivType.load(R.drawable.servicetrain)
                        }

                        "用车" -> {
                             ivType.load(R.drawable.servicecar)
                        }
                    }
                }
            }
        }


    }
}
