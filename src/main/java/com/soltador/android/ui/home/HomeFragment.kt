/*
 * Builds the home screen: a menu of travel services, a rotating banner, user and notice text, and
 * a list of recent orders. initData creates the adapters and the Room DAO first, shows cached menu
 * permissions and cached orders, and then asks the view model for ads, product permissions and
 * orders. The observers write fresh permissions back to MMKV and rebuild the menu through
 * setMenuList. They also pass fresh orders to setAccList, which rewrites the Room table and
 * reloads the list from it. Menu and order taps open web pages whose address is the IpManager base
 * address plus a token-appended path.
 */
package com.soltador.android.ui.home

import android.Manifest
import android.content.Context
import android.graphics.Outline
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.soltador.android.R
import com.soltador.android.base.BaseFragment
import com.soltador.android.common.MMKVManager
import com.soltador.android.common.appendToken
import com.soltador.android.common.showDialogSCNot
import com.soltador.android.common.startWeb
import com.soltador.android.common.startWeb2
import com.soltador.android.databinding.FragmentHomeBinding
import com.soltador.android.databinding.HomeMenuListItemBinding
import com.soltador.android.databinding.HomeOrderListItemBinding
import com.soltador.android.entity.Banner
import com.soltador.android.entity.HomeMenu
import com.soltador.android.entity.HomeOrder
import com.soltador.android.entity.HomeOrderDao
import com.soltador.android.entity.ProductPermission
import com.soltador.android.entity.TestModel
import com.soltador.android.room.AppDatabase
import com.soltador.android.utils.LiveDataBus
import com.soltador.android.web.bridge.LocationUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.projecttest.net.IpManager
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import kotlinx.coroutines.launch

/**
 * setMenuList and setAccList rely on the lateinit adapters and DAO that initData assigns, so
 * initData must run before either of them.
 */
class HomeFragment : BaseFragment<HomeViewModel, FragmentHomeBinding>() {
    /**
     * Only getLocation writes latitude and longitude; both stay 0.0 until it gets a fix.
     */
    var latitude: Double = 0.0  //纬度
    var longitude: Double = 0.0 //经度

    override fun onResume() {
        super.onResume()

    }

    /**
     * Fallback menu with all eight entries, used when no ProductPermission is cached. The labels
     * are also the keys that menuListClick matches on, so a renamed label needs the matching when
     * branch renamed too.
     */
    val menuList: MutableList<HomeMenu> = mutableListOf<HomeMenu>().apply {
        add(HomeMenu("机票", R.drawable.air))
        add(HomeMenu("酒店", R.drawable.hotel))
        add(HomeMenu("火车票", R.drawable.train))
        add(HomeMenu("用车", R.drawable.car))
        add(HomeMenu("出差申请", R.drawable.businesstripapplication))
        add(HomeMenu("差旅报销", R.drawable.reimbursement))
        add(HomeMenu("审批", R.drawable.examineandapprove))
        add(HomeMenu("订单", R.drawable.orderforgoods))
    }

    val homeOrderList: MutableList<TestModel> = mutableListOf()

    private lateinit var rvHomeMenuList: RvHomeMenuList
    private lateinit var rvOrderListAdapter: RvOrderListAdapter

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }
    /**
     * The Room order table acts as a local cache, so recent orders can be shown before the network
     * answers.
     */
    private lateinit var db: AppDatabase
    private lateinit var homeOrderDao: HomeOrderDao

    /**
     * Adapters and the DAO are created before the view model requests and observers are set up,
     * because the observer callbacks call setMenuList and setAccList, which use them.
     */
    override fun initData() {
        setViewPadding(mBinding.sr)


        // Each APP_RESUME message seen while the view is alive fetches orders again; the result
        // comes back through homeListLiveData.
        LiveDataBus.get().with("APP_RESUME").observe(viewLifecycleOwner){
            Log.d("TAGGGGGG","收到消息并且请求")
            mViewModel.getAccOrder()
        }

        // A tapped order opens its directionalUrl with appendToken applied, prefixed by the data
        // interaction base address; an empty list shows the home_list_empty layout instead.
        rvOrderListAdapter = RvOrderListAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                requireContext().startWeb(IpManager.getDataInteractiveIP()+getItem(position)!!.directionalUrl!!.appendToken())
            }
            isEmptyViewEnable = true
            setEmptyViewLayout(requireContext(), R.layout.home_list_empty)
        }
        // Because the manager refuses vertical scrolling, the list cannot scroll its own rows, so
        // any scrolling has to come from the layout around it.
        mBinding.rvRecentItinerary.layoutManager = object : LinearLayoutManager(requireContext()) {
            override fun canScrollVertically(): Boolean {
                // 返回 false 来禁用垂直滚动
                return false
            }
        }
        mBinding.rvRecentItinerary.adapter = rvOrderListAdapter
        // 初始化Room数据库
        db = AppDatabase.getInstance(requireContext())
        homeOrderDao = db.homeOrderDao()

        // 初始化数据加载
        lifecycleScope.launch {
            // This first submit shows whatever the last run cached; it and setAccList both submit,
            // and whichever runs last decides what is shown.
            var list = homeOrderDao.getAllOrders()
            rvOrderListAdapter.submitList(list)
        }

        // A menu tap forwards only the item's label; menuListClick picks the destination from that
        // text.
        rvHomeMenuList = RvHomeMenuList().apply {
            setOnItemClickListener { adapter, view, position ->
                menuListClick(getItem(position)!!.name)
            }
        }
        mBinding.rvMenu.adapter = rvHomeMenuList



        // A cached ProductPermission filters the menu right away; without one all eight defaults
        // show until permissionListLiveData delivers.
        var menuInfo = MMKVManager.menuInfo
        if (menuInfo!=null){
            setMenuList(menuInfo)
        }else{
            rvHomeMenuList.submitList(menuList)
        }


        // The three requests answer through bannerListLiveData, permissionListLiveData and
        // homeListLiveData, observed below; LiveData hands an observer its latest value when it
        // starts observing, so registering after the requests loses nothing.
        mViewModel.getAdvertiseList();
        mViewModel.getProductPermission()
        mViewModel.getAccOrder()

        // Each new banner list replaces the whole banner adapter and reapplies the indicator, loop
        // time and rounding.
        mViewModel.bannerListLiveData.observe(viewLifecycleOwner){bannerList->
            mBinding.banner.setAdapter(object : BannerImageAdapter<Banner>(bannerList) {
                override fun onBindView(holder: BannerImageHolder, data: Banner, position: Int, size: Int) {
                    // transformations() with no arguments applies no Coil transformation; the
                    // rounded corners come from the outline clipping set next.
                    holder.imageView.load(data.imgUrl) {
                        transformations()
                    }
                    // The outline is a rounded rect over the full view with a 12 dp radius
                    // converted to pixels, for example 36 px on a density-3.0 screen, and
                    // clipToOutline cuts the image to it.
                    holder.imageView.clipToOutline = true
                    holder.imageView.outlineProvider = object : ViewOutlineProvider() {
                        override fun getOutline(view: View?, outline: Outline?) {
                            val cornerRadius = SizeUtils.dp2px(12f)
                            outline!!.setRoundRect(0, 0, view!!.width, view.height, cornerRadius.toFloat()) // 这里的 12f 是圆角半径，可以根据需要调整
                        }
                    }
                    // Match-parent size plus CENTER_CROP fills the banner slot without distortion,
                    // cropping any overflow.
                    holder.imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    // A tapped banner opens its url and passes its title to startWeb2.
                    holder.imageView.setOnClickListener {
                        requireContext().startWeb2(data.url,data.title)
                    }
                }
            })
                .addBannerLifecycleObserver(viewLifecycleOwner)
                .setIndicator(CircleIndicator(requireContext()))
                .setIndicatorMargins(IndicatorConfig.Margins(30))
                .setIndicatorSpace(5) //设置小圆点的间距
                .setLoopTime(5000)//播放的时间
            mBinding.banner.indicator
            // The same 12 dp rounding is applied to the banner container, so the indicator area is
            // clipped too.
            mBinding.banner.clipToOutline = true
            mBinding.banner.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline?) {
                    val cornerRadius = SizeUtils.dp2px(12f)
                    outline!!.setRoundRect(
                        0,
                        0,
                        view!!.width,
                        view.height,
                        cornerRadius.toFloat()
                    )
                }
            }
        }
        // A non-null permission is saved to MMKV before the menu is rebuilt, so the next initData
        // can build the menu from the cache.
        mViewModel.permissionListLiveData.observe(viewLifecycleOwner){permission->
            if (permission!=null){
                MMKVManager.menuInfo=permission
                setMenuList(permission)
            }
        }
        // A null order list is ignored, so the list keeps the orders it already shows.
        mViewModel.homeListLiveData.observe(viewLifecycleOwner){
            if (it!=null)
                setAccList(it)
        }
        // home_user_news must have at least two entries: index 1 drives the notice text and link,
        // and index 0 drives the travel standard link.
        var userInfo = MMKVManager.userInfo
        if (userInfo!=null){
            mBinding.tvName.text=userInfo.user_info.name
            mBinding.tvBelong.text=userInfo.company_info.cname
            if (!TextUtils.isEmpty(userInfo.home_user_news[1].des)){
                mBinding.tvNoticeTx.text=userInfo.home_user_news[1].des
                var url = userInfo.home_user_news[1].url
                mBinding.tvNoticeTx.setOnClickListener {
                    requireContext().startWeb(url)
                }
            }else{
                mBinding.tvNoticeTx.text="暂无公告"
            }
            // A non-empty des at index 0 only attaches the link; the label keeps its layout text
            // and is overwritten only in the empty case.
            if (!TextUtils.isEmpty(userInfo.home_user_news[0].des)){
                var url = userInfo.home_user_news[0].url
                mBinding.tvCardDStandardTx.setOnClickListener {
                    requireContext().startWeb(url)
                }
            }else{
                mBinding.tvCardDStandardTx.text="我的差标"
            }


        }
//        通知栏
        if (MMKVManager.permission==false&&!XXPermissions.isGranted(requireContext(), "android.permission.POST_NOTIFICATIONS")){
            // The prompt shows only while MMKVManager.permission is false and notifications are
            // not granted. Skip sets the flag to true and stops later prompts, but enable leaves
            // it false, so a denial brings the prompt back on a later run.
            showDialogSCNot("是否允许“出差宝库”发送通知？包括横幅、锁屏、铃声等。","温馨提示","去开启",{
                requestNotificationPermission()
            },"跳过",{
                MMKVManager.permission=true
            })
        }

    }
    /**
     * Coarse, fine and background location permissions, held as a plain array.
     */
    var needPermissions: Array<String> = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_BACKGROUND_LOCATION,


    )
    /**
     * Takes one reading from LocationUtils and stores its coordinates when it is non-null,
     * otherwise keeping the previous values; remove() is called on the instance either way.
     */
    fun getLocation() {
            val locationUtils = LocationUtils.getInstance(activity);
            val location = locationUtils.showLocation()
            if (location != null) {
                val address = "纬度："+location.getLatitude()+"" + "经度："+location.getLongitude()+""
                Log.d("FLY.LocationUtils", address)
                latitude = location.latitude
                longitude = location.longitude
                Log.d("FLY.LocationUtils", latitude.toString() + "     " + longitude)

            } else {
                Log.i("FLY.LocationUtils", "address")
            }
                LocationUtils.getInstance(activity).remove()
    }
    /**
     * Rebuilds the menu in the same order as the defaults. Approval and orders are always added;
     * every other entry depends on flags. Example: only hotel and train true and
     * groupPermissonString null gives 酒店, 火车票, 审批, 订单.
     */
    fun setMenuList(productPermission:ProductPermission){
        var list = ArrayList<HomeMenu>()
        if (productPermission.domesticAir||productPermission.internationalAir||productPermission.outDomesticAir){
            list.add(HomeMenu("机票", R.drawable.air))
        }
        if (productPermission.hotel||productPermission.outHotel){
            list.add(HomeMenu("酒店", R.drawable.hotel))
        }
        if (productPermission.train){
            list.add(HomeMenu("火车票", R.drawable.train))
        }

            if (productPermission.car){
                list.add(HomeMenu("用车", R.drawable.car))
            }

        // The null check runs first so contains is never called on null; contains does a substring
        // match, so "1,4" and "14" both pass.
        if (productPermission.groupPermissonString!=null&&productPermission.travel&&productPermission.groupPermissonString.contains("4")){
            list.add(HomeMenu("出差申请", R.drawable.businesstripapplication))
        }
        if (productPermission.expense){
            list.add(HomeMenu("差旅报销", R.drawable.reimbursement))
        }
        list.add(HomeMenu("审批", R.drawable.examineandapprove))
        list.add(HomeMenu("订单", R.drawable.orderforgoods))
        if (rvHomeMenuList!=null){
            rvHomeMenuList.submitList(list)
        }
    }
    /**
     * Delete, insert and read run one after another in a single coroutine, so the list always
     * shows what Room returns after the rewrite. Row order therefore follows getAllOrders rather
     * than the order of listOrder.
     */
    fun setAccList(listOrder: List<HomeOrder>){
        lifecycleScope.launch {
            // 清空数据库中的所有订单数据
            homeOrderDao.deleteAllOrders()
            // 向数据库中插入新的订单数据
            homeOrderDao.insertAll(listOrder)
            // 从数据库中获取所有订单数据
            var list = homeOrderDao.getAllOrders()
            // 提交数据到 RecyclerView 的适配器
            rvOrderListAdapter.submitList(list)
        }
    }
    /**
     * Both callbacks are empty, so the result is neither stored in MMKV nor shown; a denial leaves
     * the prompt condition unchanged.
     */
    fun requestNotificationPermission() {
        XXPermissions.with(this)
            .permission(Permission.POST_NOTIFICATIONS)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {}
            })
    }

    /**
     * Does nothing when urlConfig is null or the label matches no branch. Example: 酒店 opens the
     * base address plus urlConfig.menuHotel with appendToken applied.
     */
    fun menuListClick(name:String){
        if (MMKVManager.urlConfig!=null){
            when(name){
                "机票" ->{
                    requireContext().startWeb(IpManager.getDataInteractiveIP()+MMKVManager.urlConfig!!.menuAir.appendToken())
                }
                "酒店" ->{
                    requireContext().startWeb(IpManager.getDataInteractiveIP()+MMKVManager.urlConfig!!.menuHotel.appendToken())
                }
                "火车票" ->{
                    requireContext().startWeb(IpManager.getDataInteractiveIP()+MMKVManager.urlConfig!!.menuTrain.appendToken())
                }
                "用车" ->{
                    requireContext().startWeb(IpManager.getDataInteractiveIP()+MMKVManager.urlConfig!!.menuCar.appendToken())
                }
                "审批" ->{
                    requireContext().startWeb(IpManager.getDataInteractiveIP()+MMKVManager.urlConfig!!.menuApproval.appendToken())
                }
                "出差申请" ->{
                    requireContext().startWeb(IpManager.getDataInteractiveIP()+MMKVManager.urlConfig!!.menuTravel.appendToken())
                }
                "差旅报销" ->{
                    requireContext().startWeb(IpManager.getDataInteractiveIP()+MMKVManager.urlConfig!!.menuExpense.appendToken())
                }
                "订单" ->{
                    requireContext().startWeb(IpManager.getDataInteractiveIP()+MMKVManager.urlConfig!!.menuOrder.appendToken())
                }
                else ->{

                }
            }
        }
    }

    /**
     * Binds each HomeMenu's drawable id through Coil and shows its label.
     */
    class RvHomeMenuList : BaseQuickAdapter<HomeMenu, RvHomeMenuList.VH>() {
        override fun onBindViewHolder(holder: VH, position: Int, item: HomeMenu?) {
            holder.binding.iv.load(item!!.picId)
            holder.binding.tv.text=item.name
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
            return VH(parent)
        }

        /**
         * The binding is inflated in a default argument from the parent's context, so
         * onCreateViewHolder only has to pass the parent.
         */
        class VH(parent: ViewGroup, val binding: HomeMenuListItemBinding = HomeMenuListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)) : RecyclerView.ViewHolder(binding.root)
    }

    /**
     * Fills one order row; item.type picks both the visible block and the text layout.
     */
    class RvOrderListAdapter : BaseQuickAdapter<HomeOrder, RvOrderListAdapter.VH>() {
        override fun onBindViewHolder(holder: VH, position: Int, item: HomeOrder?) {

            with(holder.binding){
                if (item!=null){
                    tvStateTX.text=item.statusDesc
                    tvTitle.text=item.goSegment
                    // Joins the names with commas and no trailing comma: ["A","B","C"] becomes
                    // "A,B,C", and an empty list gives "".
                    var str = ""
                    var sindex = 0
                    for(name in item.names){
                        sindex++
                        if (sindex==item.names.size){
                            str=str+name
                        }else{
                            str=str+name+","
                        }
                    }
                    tvNames.text=str
                    // Type 6 shows the cl block and hides the subtitle and bottom line; every
                    // other type does the reverse.
                    if (item.type==6){
                        cl.visibility=View.VISIBLE
                        tvSTitle.visibility=View.GONE
                        tvBtmTx.visibility=View.GONE
                    }else{
                        cl.visibility=View.GONE
                        tvSTitle.visibility=View.VISIBLE
                        tvBtmTx.visibility=View.VISIBLE
                    }

                    // Types 0 and 1 bind the same way, and so do 4 and 5. Type 2 shows a date
                    // range and builds a subtitle from tripTime and segmentTime, for example "X 1间
                    // 2晚 ". Type 3 adds level before the seat. Types outside 0 to 6 set no icon or
                    // time, so a recycled row keeps what it showed before.
                    when(item.type){
                        0 ->{
                            ivTypeIc.load(R.drawable.air_order)
                            tvTime.text=item.segmentDate+" "+item.segmentWeek+" "+item.segmentTime
                            tvSTitle.text=item.segmentStationInfo
                            tvBtmTx.text = item.segmentInfo+" "+item.seatNo
                        }
                        1 ->{
                            ivTypeIc.load(R.drawable.air_order)
                            tvTime.text=item.segmentDate+" "+item.segmentWeek+" "+item.segmentTime
                            tvSTitle.text=item.segmentStationInfo
                            tvBtmTx.text = item.segmentInfo+" "+item.seatNo
                        }
                        2 ->{
                            ivTypeIc.load(R.drawable.hotel_order)
                            tvTime.text=item.segmentDate+"-"+item.arriveDate
                            tvSTitle.text=item.goSegment+" "+item.tripTime+"间 "+item.segmentTime+"晚 "
                            tvBtmTx.text = item.segmentInfo+" "+item.seatNo
                        }
                        3 ->{
                            ivTypeIc.load(R.drawable.train_order)
                            tvTime.text=item.segmentDate+" "+item.segmentWeek+" "+item.segmentTime
                            tvSTitle.text=item.goSegment
                            tvBtmTx.text = item.segmentInfo+" "+item.level+" "+item.seatNo
                        }
                        4 ->{
                            ivTypeIc.load(R.drawable.air_order)
                            tvTime.text=item.segmentDate
                            tvSTitle.text=item.goSegment
                            tvBtmTx.text = item.segmentInfo+" "+item.seatNo
                        }

                        5 ->{
                            ivTypeIc.load(R.drawable.air_order)
                            tvTime.text=item.segmentDate
                            tvSTitle.text=item.goSegment
                            tvBtmTx.text = item.segmentInfo+" "+item.seatNo
                        }
                        6 ->{
                            ivTypeIc.load(R.drawable.car_order)
                            // For type 6 the title set earlier from goSegment is replaced by
                            // segmentInfo, and goSegment moves to tvSmNameU.
                            tvTitle.text=item.segmentInfo
                            tvTime.text=item.segmentDate
                            tvSmNameU.text=item.goSegment
                            tvSettypeU.text=item.backSegment
                        }
                    }
                }
            }
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
            return VH(parent)
        }

        class VH(parent: ViewGroup, val binding: HomeOrderListItemBinding = HomeOrderListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)) : RecyclerView.ViewHolder(binding.root)
    }
}
