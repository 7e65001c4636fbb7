/*
 * Home screen fragment that shows the last saved home data at once, then asks IndexPresenter for
 * fresh data and an unread-message flag. onViewCreated reads the cached JSON, fills the section
 * lists, and builds the adapters, toolbar fade, banner and notice ticker; initData then starts
 * loadData and haveNews. The presenter answers through loadSuccess, haveNews or showErrorMsg.
 * loadSuccess rewrites the cache and refills each section list in place before handing it to its
 * adapter. The same list objects back the adapters and the click listeners, so a clicked position
 * indexes straight into them.
 */
package com.belraren.modelmain.ui.fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v4.widget.NestedScrollView
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.IndexPresenter
import com.belraren.modelmain.ui.activity.main.MainActivity
import com.belraren.modelmain.ui.adapter.ActivityAdapter
import com.belraren.modelmain.ui.adapter.IndexBusinessAdapter
import com.belraren.modelmain.ui.adapter.IndexNewsAdapter
import com.belraren.modelmain.ui.adapter.IndexTabAdapter
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.util.ParkUtils.dip2px
import com.belraren.modelmain.view.IndexView
import com.syrira.shenhai.mvpbase.base.BaseFragment
import com.syrira.shenhai.mvpbase.extension.sharedPref
import com.syrira.shenhai.mvpbase.model.bean.ActivityBean
import com.syrira.shenhai.mvpbase.model.bean.AppBanner
import com.syrira.shenhai.mvpbase.model.bean.AppEntrance
import com.syrira.shenhai.mvpbase.model.bean.BusinessBean
import com.syrira.shenhai.mvpbase.model.bean.IndexData
import com.syrira.shenhai.mvpbase.model.bean.IndexNews
import com.syrira.shenhai.mvpbase.model.bean.InformationPublish
import com.syrira.shenhai.mvpbase.model.bean.ParkNotice
import com.syrira.shenhai.mvpbase.model.bean.UseInfoBean
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.BaseUtils
import com.syrira.shenhai.mvpbase.utils.IndexImageLoader
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import com.youth.banner.Transformer
import kotlinx.android.synthetic.main.fragment_index.*

class IndexFragment: BaseFragment<IndexPresenter>(), IndexView, View.OnClickListener {

    // 首页数据
    private var indexData = IndexData()
    // 行业快讯
    private var businessList = ArrayList<BusinessBean>(6)
    // 园区新闻
    private var newsList = ArrayList<InformationPublish>()
    // 热门活动
    private var activityList = ArrayList<ActivityBean>()
    // 服务列表
    private var tabList = ArrayList<AppEntrance>()
    // 园区公告
    private var noticeList = ArrayList<ParkNotice>()
    // One dot view per banner image, rebuilt by getQuickList; onPageSelected indexes into it by
    // banner position.
    private val mPoints = ArrayList<ImageView>()
    // Index of the dot currently drawn white; reset to 0 whenever the dots are rebuilt.
    private var oldPosition = 0
    // The adapters are lateinit and created in onViewCreated, so loadSuccess and its helpers must
    // not run before that.
    private lateinit var newsAdapter: IndexNewsAdapter
    private lateinit var tabAdapter: IndexTabAdapter
    private lateinit var businessAdapter: IndexBusinessAdapter
    private lateinit var activityAdapter: ActivityAdapter

    override fun initPresenter() {
        mPresenter = IndexPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_index
    }

    // Each time the tab becomes visible, asks the presenter again for the unread flag, but only
    // once newsList holds items from the cache or a load; while it is empty nothing is requested.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser){
            if (newsList.isNotEmpty()){
                mPresenter.haveNews()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reuses the JSON that loadSuccess stored, so every section below is filled from the last
        // successful load before the network answers; with nothing stored, the default IndexData
        // is used.
        if (mContext.sharedPref.indexData != ""){
            indexData = Gson().fromJson<IndexData>(mContext.sharedPref.indexData,IndexData::class.java)
        }
        swipe_refresh.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_orange_light,
                R.color.holo_red_light, R.color.holo_green_light)
        // Pull to refresh repeats both requests; the spinner is stopped in loadSuccess or
        // showErrorMsg.
        swipe_refresh.setOnRefreshListener {
            mPresenter.loadData()
            mPresenter.haveNews()
        }
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _,_,scrollY,_,_ ->
            val height = frame_layout.bottom
            val toolbarHeight = toolbar.bottom
            //设置toolbar渐变色
            if (scrollY>=height-toolbarHeight){
                toolbar.setBackgroundResource(R.drawable.shape_toolbar)
            }else{
                toolbar.setBackgroundColor(mContext.resources.getColor(R.color.color_00))
            }
        })
        // app快捷轮播
        banner.setOffscreenPageLimit(3)
        // The banner keeps three pages offscreen and autoplays with a zoom-out slide; its position
        // dots are the mPoints views in ll_circle, updated by the listener below.
        banner.setBannerStyle(0)
        banner.setImageLoader(IndexImageLoader())
        banner.setBannerAnimation(Transformer.ZoomOutSlide)
        banner.isAutoPlay(true)
        banner.setOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Moves the highlight: with oldPosition 0 and position 2, dot 0 turns gray, dot 2
            // turns white, and oldPosition becomes 2. The position must stay within mPoints, which
            // getQuickList sizes to the image count.
            override fun onPageSelected(position: Int) {
                mPoints[oldPosition].setBackgroundResource(R.drawable.point_shape_gray)
                mPoints[position].setBackgroundResource(R.drawable.point_shape_white)
                oldPosition = position
            }

        })
        // 快捷服务入口
        tabList.addAll(indexData.appEntranceList)
        // Five equal columns of service entries. Cached entries go in unfiltered here; the entries
        // named 园区新闻 and 行业快讯 are removed only in getTabList after a fresh load.
        rv_list.layoutManager = StaggeredGridLayoutManager(5,StaggeredGridLayoutManager.VERTICAL)
        tabAdapter = IndexTabAdapter(tabList)
        tabAdapter.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { _, _, position ->
                    val mainAct = mActivity as MainActivity
                    // needAuth is 1 only for type 4 with subtype 1, or type 2 with subtype 6. For
                    // example, type 2 with subtype 6 gives 1, while type 2 with subtype 1 gives 0.
                    // It is passed to goTargetActivity at the end.
                    val type = tabList[position].appEntranChooseType
                    val oneType = tabList[position].appEntranChooseTypeType
                    // 判断是否需要实名认证
                    val needAuth = if (oneType == 1 && type == 4){
                        1
                    }else if (type == 2 && oneType == 6){
                        1
                    }else {
                        0
                    }
                    // 1-项目新闻
                    if (tabList[position].appEntranChooseType == 1){
                        // Type 1 opens the news list for the entry's subtype and skips every later
                        // check.
                        ARouterCenter.goNewsActivity(tabList[position].appEntranChooseTypeType)
                        return@OnItemClickListener
                    }
                    // 通行服务先判断认证状态
                    if (tabList[position].appEntranChooseType == 4 && tabList[position].appEntranChooseTypeType == 4){
                        // Type 4 subtype 4 reads the stored user JSON; a confirm state other than
                        // 3 shows the check dialog with 0 rather than the actual state.
                        val userData = Gson().fromJson<UseInfoBean>(mContext.sharedPref.userInfo,UseInfoBean::class.java)
                        if (userData.user.userConfirmState != 3){
                            mainAct.showCheckDialog(0)
                            return@OnItemClickListener
                        }else{
                            // Position states 1 and 2 need a company and a guard state other than
                            // 1; states 3 and 4 need only a company. Any other position state
                            // leaves the when and falls through to the general route lookup below.
                            when (userData.user.userPostionState) {
                            // 企业管理员
                                1,2 -> {
                                    if (!userData.havaCompany){
                                        ToastUtil.shortShow("请联系园区管理人员为您的企业添加位置")
                                    }else{
                                        if (userData.user.userGuardState == 1){
                                            ToastUtil.shortShow("请联系园区管理人员为您开启该服务")
                                        }else{
                                            ARouterCenter.goDoorCheckActivity()
                                        }
                                    }
                                    return@OnItemClickListener
                                }
                            // 司机、员工
                                3,4 -> {
                                    if (!userData.havaCompany){
                                        ToastUtil.shortShow("请联系园区管理人员为您添加通行区域")
                                    }else{
                                        ARouterCenter.goDoorCheckActivity()
                                    }
                                    return@OnItemClickListener
                                }
                            }
                        }
                    }
                    // Type 5 checks the confirm state kept directly in shared preferences and
                    // passes that state to the dialog; subtype 1 is further limited to users whose
                    // stored userType equals the 企业管理员 label.
                    if (tabList[position].appEntranChooseType == 5){
                        val userType = mContext.sharedPref.userConfirmState
                        if (userType != 3){
                            mainAct.showCheckDialog(userType)
                            return@OnItemClickListener
                        }
                        if (tabList[position].appEntranChooseTypeType == 1){
                            if (mContext.sharedPref.userType != "企业管理员"){
                                ToastUtil.shortShow("该服务仅面向企业管理员用户")
                                return@OnItemClickListener
                            }
                        }
                    }
                    // 获取跳转路径
                    val needLogin = ParkUtils.indexTabChoose(mContext,tabList[position])
                    if (needLogin.isEmpty()){
                        ToastUtil.shortShow("当前版本暂不支持该服务,请升级到最新版本后重试")
                    }else {
                        ARouterCenter.goTargetActivity(mActivity,needLogin,needAuth)
                    }

                }
        rv_list.adapter = tabAdapter
        // With nested scrolling off, the outer NestedScrollView scrolls the whole page instead of
        // the grid.
        rv_list.isNestedScrollingEnabled = false
        // 园区公告
        val contentList = ArrayList<String>()
        // Unlike getNoticeList, this path does not cap the cached notices at six.
        noticeList.addAll(indexData.parkNoticeList)
        for (i in 0 until noticeList.size){
            contentList.add(noticeList[i].parkNoticeTitle)
        }
        // A placeholder line keeps the ticker non-empty when there are no notices.
        if (contentList.size == 0){
            contentList.add("暂无公告")
        }
        // The first call starts the ticker; when the ticker already holds notices, its list is
        // only swapped.
        if (tv_notice.notices.size == 0){
            tv_notice.startWithList(contentList)
        }else{
            tv_notice.setNotices(contentList)
        }
        tv_notice.setOnItemClickListener{ position, _ ->
            if (noticeList.isNotEmpty()){
                // The guard above makes a tap on the placeholder line do nothing, because
                // noticeList is empty in that case.
                ARouterCenter.goWebActivity(ApiConfig.getH5Url(mContext,"noticeDetail") + "&parkNoticeId=${noticeList[position].parkNoticeId}")
            }
        }
        // 园区新闻
        newsList.addAll(indexData.informationPublishList)
        val newsLayoutManager = LinearLayoutManager(mContext)
        newsLayoutManager.orientation = LinearLayoutManager.VERTICAL
        newsAdapter = IndexNewsAdapter(newsList)
        // News taps pass both the id and a detail URL built from the newsDetail H5 base plus the
        // id.
        newsAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener{_,_,position ->
            ARouterCenter.goNewsDetailActivity(newsList[position].informationPublishId.toString(),ApiConfig.getH5Url(mContext,"newsDetail") + "&id=${newsList[position].informationPublishId}")
        }
        rv_news.layoutManager = newsLayoutManager
        // Adds 12 dp above every news item, including the first.
        rv_news.addItemDecoration(object : RecyclerView.ItemDecoration(){
            override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {
                super.getItemOffsets(outRect, view, parent, state)
                val context = this@IndexFragment.context
                if (context != null && outRect != null) {
                    outRect.set(0,dip2px(context,12f),0,0)
                }
            }
        })
        rv_news.adapter = newsAdapter
        // 热门活动
        activityList.addAll(indexData.activityList)
        val hotLayoutManager = LinearLayoutManager(mContext)
        hotLayoutManager.orientation = LinearLayoutManager.VERTICAL
        activityAdapter = ActivityAdapter(activityList)
        activityAdapter.setOnItemClickListener { _, _, position ->
            ARouterCenter.goActivityDetailActivity(activityList[position].parkActivityId,ApiConfig.getH5Url(mContext,"activityDetials") + "&id=${activityList[position].parkActivityId}")
        }
        rv_hot.layoutManager = hotLayoutManager
        // Same 12 dp top gap for each hot activity item.
        rv_hot.addItemDecoration(object : RecyclerView.ItemDecoration(){
            override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {
                super.getItemOffsets(outRect, view, parent, state)
                val context = this@IndexFragment.context
                if (context != null && outRect != null) {
                    outRect.set(0,dip2px(context,12f),0,0)
                }
            }
        })
        rv_hot.adapter = activityAdapter
        rv_hot.isNestedScrollingEnabled = false
        // 行业快讯
        businessList.addAll(indexData.policyList)
        val businessManager = StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL)
        rv_business.layoutManager = businessManager
        // Splits the gaps of the three-column grid so the columns stay equal. Each item gives up
        // 20/3 dp of width in total: 20/3 on the right, 10/3 on both sides, or 20/3 on the left.
        // Neighbouring columns end up 20/3 + 10/3 = 10 dp apart, matching the 10 dp top gap.
        rv_business.addItemDecoration(object: RecyclerView.ItemDecoration(){
            override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView, state: RecyclerView.State?) {
                super.getItemOffsets(outRect, view, parent, state)
                val context = this@IndexFragment.context
                if (context != null){
                    val position = parent.getChildAdapterPosition(view)
                    if (position % 3 == 0 && outRect != null){
                        outRect.set(0,dip2px(context,10f),dip2px(context,20f / 3),0)
                    }
                    if (position % 3 == 1 && outRect != null){
                        outRect.set(dip2px(context,10f / 3),dip2px(context,10f),dip2px(context,10f / 3),0)
                    }
                    if (position % 3 == 2 && outRect != null){
                        outRect.set(dip2px(context,20f / 3),dip2px(context,10f),0,0)
                    }

                }
            }
        })
        businessAdapter = IndexBusinessAdapter(businessList)
        // Business items use the same newsDetail base as news but with a policyId parameter.
        businessAdapter.setOnItemClickListener { _, _, position ->
            ARouterCenter.goBusinessDetailActivity(businessList[position].policyId,ApiConfig.getH5Url(mContext,"newsDetail") + "&policyId=${businessList[position].policyId}")
        }
        rv_business.isFocusable = false
        rv_business.adapter = businessAdapter
        rv_business.isNestedScrollingEnabled = false
    }

    // Wires the header clicks, then starts the home data and unread requests whose answers arrive
    // in loadSuccess and haveNews.
    override fun initData() {
        initListener()
        mPresenter.loadData()
        mPresenter.haveNews()
    }

    private fun initListener(){
        tv_search.setOnClickListener(this)
        tv_notice_more.setOnClickListener(this)
        tv_news_more.setOnClickListener(this)
        tv_hot_more.setOnClickListener(this)
        tv_business_more.setOnClickListener(this)
        iv_msg.setOnClickListener(this)
    }

    // Shows the unread dot only when isUnread is exactly 1; any other value hides it.
    override fun haveNews(data: IndexNews) {
        if (data.isUnread == 1){
            v_have_unread.visibility = View.VISIBLE
        }else{
            v_have_unread.visibility = View.GONE
        }
    }

    // Stops the refresh spinner and stores the whole response as JSON for the next onViewCreated.
    // It then refreshes each section from the response.
    override fun loadSuccess(data: IndexData) {
        swipe_refresh.isRefreshing = false
        mContext.sharedPref.indexData = Gson().toJson(data,IndexData::class.java)
        // 获取园区公告
        getNoticeList(data.parkNoticeList)
        // 获取轮播图
        getQuickList(data.appBannerList)
        // 获取热点活动
        getActivityList(data.activityList)
        // 获取行业快讯
        getBusinessList(data.policyList)
        // 获取园区新闻
        getNewsList(data.informationPublishList)
        // 获取服务列表list
        getTabList(data.appEntranceList)
    }

    // Rebuilds the dots and banner images together so their counts match: one 6 dp dot per banner,
    // the first white with no left margin, the rest gray and spaced 6 dp apart. oldPosition
    // returns to 0 to match the white first dot.
    private fun getQuickList(data: List<AppBanner>){
        val imgList = ArrayList<String>()
        mPoints.clear()
        ll_circle.removeAllViews()
        oldPosition = 0
        for (i in 0 until data.size){
            val newIv = ImageView(mContext)
            newIv.scaleType = ImageView.ScaleType.CENTER_CROP
            val dotParams = dip2px(mContext, 6f)
            val layoutParams = LinearLayout.LayoutParams(dotParams, dotParams)
            if (i == 0) {
                layoutParams.leftMargin = 0
                newIv.setBackgroundResource(R.drawable.point_shape_white)
            } else {
                layoutParams.leftMargin = dotParams
                newIv.setBackgroundResource(R.drawable.point_shape_gray)
            }
            mPoints.add(newIv)
            ll_circle.addView(newIv, layoutParams)
            imgList.add(data[i].appBannerPic)
        }
        banner.setImages(imgList)
        banner.start()
    }

    // Keeps at most six notices; for example, ten incoming notices keep indices 0 to 5. Always
    // restarts the ticker, using the placeholder line when the list is empty.
    private fun getNoticeList(data: List<ParkNotice>){
        val noticeStr = ArrayList<String>()
        noticeList.clear()
        if (data.size > 6){
            for (i in 0..5){
                noticeList.add(data[i])
            }
        }else{
            noticeList.addAll(data)
        }
        for (i in 0 until noticeList.size){
            noticeStr.add(noticeList[i].parkNoticeTitle)
        }
        if (noticeStr.size == 0){
            noticeStr.add("暂无公告")
        }
        tv_notice.startWithList(noticeStr)
    }

    // Keeps at most the first two activities; two or fewer are taken as they are.
    private fun getActivityList(data: List<ActivityBean>){
        val dataSize = data.size
        activityList.clear()
        if (dataSize > 2){
            for (i in 0..1){
                activityList.add(data[i])
            }
        }else{
            activityList.addAll(data)
        }
        activityAdapter.setNewData(activityList)
    }

    // Makes the business header, its more link and the grid visible, then fills the grid with
    // every item received, with no cap.
    private fun getBusinessList(data: List<BusinessBean>){
        tv_business_more.visibility = View.VISIBLE
        textView4.visibility = View.VISIBLE
        rv_business.visibility = View.VISIBLE
        businessList.clear()
        businessList.addAll(data)
        businessAdapter.setNewData(businessList)
    }

    // Refills the news list in place, so the click listener reads the same items the adapter
    // shows.
    private fun getNewsList(data: List<InformationPublish>){
        newsList.clear()
        newsList.addAll(data)
        newsAdapter.setNewData(newsList)
    }

    // Drops the entries named 园区新闻 and 行业快讯 through the iterator, which allows removal while
    // walking the list. An entry can match only one of the two names, so remove runs at most once
    // per step.
    private fun getTabList(data: List<AppEntrance>){
        tabList.clear()
        tabList.addAll(data)
        val it = tabList.iterator()
        while (it.hasNext()){
            val s = it.next()
            if (s.appEntranChooseName == "园区新闻"){
                it.remove()
            }
            if (s.appEntranChooseName == "行业快讯"){
                it.remove()
            }
        }
        println("shouye导航的个数${tabList.size}")
        tabAdapter.setNewData(tabList)
    }

    // Asks for confirmation before BaseUtils.Call dials the hotline. The dialog cannot be
    // dismissed by back or outside taps, so the user must choose one of the two buttons.
    @SuppressLint("SetTextI18n")
    private fun showToastDialog(){
        val dialog = AlertDialog.Builder(mContext)
        dialog.setMessage("确定拨打客服热线：0000-55550100")
                .setPositiveButton("确定", DialogInterface.OnClickListener { _, _ ->
                    BaseUtils.Call("0000-55550100",mContext)
                }).setNegativeButton("取消",null).setCancelable(false).create()
        dialog.show()

    }

    // Stops the spinner on failure as well, so a failed pull to refresh does not keep spinning.
    override fun showErrorMsg(msg: String) {
        super.showErrorMsg(msg)
        swipe_refresh.isRefreshing = false
    }

    // Routes header taps by view id. The message icon goes through interceptActivity with a path
    // rather than a direct go call, and unknown ids do nothing.
    override fun onClick(v: View?) {
        when (v?.id){
            R.id.tv_search ->{ ARouterCenter.goSearchActivity() }
            R.id.tv_notice_more -> { ARouterCenter.goNoticeActivity() }
            R.id.tv_hot_more -> { ARouterCenter.goActivityActivity() }
            R.id.tv_news_more -> { ARouterCenter.goNewsActivity() }
            R.id.iv_msg -> { ARouterCenter.interceptActivity(mActivity, "/needLogin/myMsg")}
            R.id.tv_business_more -> { ARouterCenter.goBusinessActivity() }
        }
    }

}
