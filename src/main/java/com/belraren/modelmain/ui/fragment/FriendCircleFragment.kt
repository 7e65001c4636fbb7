/*
 * Shows a paged list of circle posts, filtered by category tabs, with pull-to-refresh, load-more,
 * likes and sharing. When the fragment becomes visible or is pulled to refresh, the presenter
 * loads categories. loadSuccess then rebuilds the tabs if needed and requests the list for tagId.
 * getListSuccess replaces the first page, and the load-more listener fetches later pages until
 * pageIndex passes totalPage. A loading icon moves along a Bezier path through setFab until the
 * first list arrives, an error is shown or the view is destroyed.
 */
package com.belraren.modelmain.ui.fragment

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.support.constraint.ConstraintLayout
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView

import com.bumptech.glide.Glide
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.FriendCirclePresenter
import com.belraren.modelmain.ui.adapter.CircleAdapter
import com.belraren.modelmain.ui.widget.AnimatorPath
import com.belraren.modelmain.ui.widget.BezierEvaluator
import com.belraren.modelmain.ui.widget.PathPoint
import com.belraren.modelmain.view.FriendCircleView
import com.belraren.modelthird.utils.ShareUtil
import com.syrira.shenhai.mvpbase.base.BaseFragment
import com.syrira.shenhai.mvpbase.model.bean.CircleListBean
import com.syrira.shenhai.mvpbase.model.bean.CircleListData
import com.syrira.shenhai.mvpbase.model.bean.CircleTypeData
import com.syrira.shenhai.mvpbase.model.bean.Classify
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import kotlinx.android.synthetic.main.empty_circle.view.*
import kotlinx.android.synthetic.main.fragment_friend_circle.*

class FriendCircleFragment : BaseFragment<FriendCirclePresenter>() ,FriendCircleView{

    // Number of the next page to request. It is set to 2 after the first page arrives and goes up
    // by one after each load-more succeeds.
    private var pageIndex = 0
    // Page count from the server. Load-more stops once pageIndex exceeds it: with pages=3, pages 2
    // and 3 are fetched, then pageIndex 4 ends it.
    private var totalPage = 0
    // Used only to compare category counts, which decides whether the tabs are rebuilt.
    private var tagList= ArrayList<Classify>()
    private val list= ArrayList<CircleListBean>()
    // Category filter sent with list requests; 0 belongs to the first, all-categories tab.
    private var tagId = 0
    private var mChoosePosition=0
    // Post from the last like click, kept so dianZSuccess can find its row again even if positions
    // have changed.
    private var mChooseBean: CircleListBean? = null
    private lateinit var adapter:CircleAdapter
    private lateinit var animation: ValueAnimator
    private lateinit var path: AnimatorPath

    override fun initPresenter() {
        mPresenter=FriendCirclePresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_friend_circle
    }

    // Reloads the categories, and from them the list, each time this fragment becomes the visible
    // page.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser){
            mPresenter.loadData()
        }
    }

    override fun initData() {
        swipe_refresh.setColorSchemeResources(R.color.holo_blue_bright,R.color.holo_orange_light
                ,R.color.holo_red_light,R.color.holo_green_light)
        swipe_refresh.setOnRefreshListener {
            mPresenter.loadData()
        }
        iv_add.setOnClickListener {

            ARouterCenter.interceptActivity(mActivity,"/needLogin/check/circleAdd")
        }

        adapter= CircleAdapter(list)
        // Shown when the list is empty; its add button opens the same login-checked route as
        // iv_add.
        val empty = LayoutInflater.from(context).inflate(R.layout.empty_circle, null)
        empty.tv_add.setOnClickListener {
            ARouterCenter.interceptActivity(mActivity,"/needLogin/check/circleAdd")
        }
        adapter.setEmptyView(empty)
        // Each load-more request asks for pageIndex with a page size of 10, unless all pages are
        // already loaded.
        adapter.setOnLoadMoreListener({
            if (pageIndex > totalPage){
                adapter.loadMoreEnd()
            }else{
              mPresenter.getMoreList(tagId,pageIndex,10)
            }
        }, rv_list)

        adapter.setOnItemClickListener { _, _, position ->
            ARouterCenter.goCircleDetailActivity(list[position].interactionInfoId)
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            mChoosePosition=position
            when(view.id){
                R.id.ll_url->{
                    ARouterCenter.goWebActivity(list[position].interactionInfoLinkUrl)
                }
                R.id.cb_dianz->{
                    mChooseBean=list[position]
                    mPresenter.circleDianZ(list[position].interactionInfoId)
                }
                R.id.iv_share->{
                    ShareUtil.share(mActivity,
                            ApiConfig.getShareWebUrl("circle"),"一起来高新汇园区讨论吧！",
                            "园区互动","")

                }
            }
        }

        val changeAnim = rv_list.itemAnimator
        // A zero change duration makes notifyItemChanged after a like redraw the row at once,
        // without a cross-fade.
        changeAnim.changeDuration = 0

        rv_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Image loading is paused while the list scrolls and resumed when it settles.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //停止滑动，恢复加载图片
                    Glide.with(mContext).resumeRequests()
                } else {
                    //滑动中，暂停加载图片
                    Glide.with(mContext).pauseRequests()
                }
            }
        })
        rv_list.adapter=adapter

        rotateAnim(iv_loading)
    }

    override fun onDestroyView() {
        // The animation is only assigned in rotateAnim, so this check avoids touching an unset
        // lateinit.
        if (::animation.isInitialized) {
            animation.cancel()
        }
        super.onDestroyView()
    }

    private fun rotateAnim(view: View) {
        path = AnimatorPath()
        path.moveTo(0f, 0f)
        path.secondBesselCurveTo(50f,-50f,100f,0f)
        path.secondBesselCurveTo(50f, 50f, 0f, 0f)

        // ObjectAnimator drives the property "fab" by calling setFab with each value
        // BezierEvaluator computes from the first three path points.
        animation =ObjectAnimator.ofObject(this, "fab",
                BezierEvaluator(),path.points[0],path.points[1],path.points[2])

        animation.interpolator = LinearInterpolator()
        animation.duration =1500
        // A repeat count of 10 means 11 runs of 1500 ms, about 16.5 s, unless a response or
        // onDestroyView cancels it first.
        animation.repeatCount = 10
        animation.start()
    }

    // Must stay public and named setFab, because the animator finds it by the property name "fab".
    fun setFab(newLoc: PathPoint) {
        iv_loading.translationX = newLoc.mX
        iv_loading.translationY = newLoc.mY
    }

    //====================http Request=================


    override fun loadSuccess(data: CircleTypeData) {
     // Tabs are rebuilt only when the category count changes, so renamed categories with the same
     // count keep their old tabs.
     if (tagList.size!=data.classifyList.size){
         tagList = data.classifyList as ArrayList<Classify>
         tabLayout.removeAllTabs()
         var n=data.classifyList.size
         if (n>6){
             n=6
         }
         // The range 0..n is inclusive, giving n+1 tabs: tab 0 for all categories, then at most 6
         // categories. For example, 9 categories give n=6 and 7 tabs, and tab i shows
         // classifyList[i-1].
         for (i in 0..n){
             val tab = tabLayout.newTab()
             val tabTitle:View = LayoutInflater.from(mContext).inflate(R.layout.tab_circle, null)
             val tv_title = tabTitle.findViewById<TextView>(R.id.tv_title)
             if (i==0){
                 tv_title.text="全部类别"
                 val textPaint = tv_title.paint
                 textPaint.isFakeBoldText = true
             }else{
                 tv_title.text= data.classifyList[i-1].interactionClassifyName
                 // This one category name is shown under a different label.
                 if (data.classifyList[i - 1].interactionClassifyName == "园区新闻"){
                     tv_title.text = "园区动态"
                 }
             }

             tab.customView =tabTitle
             tabLayout.addTab(tab)
         }

         // Old listeners are removed so that only the listener holding the latest data reacts to
         // selection.
         tabLayout.clearOnTabSelectedListeners()
         tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
             override fun onTabReselected(p0: TabLayout.Tab?) {}

             override fun onTabUnselected(tab: TabLayout.Tab?) {
                 // Relies on the tab_circle layout having a ConstraintLayout root whose first
                 // child is the title TextView.
                 val customView = tab!!.getCustomView() as ConstraintLayout
                 val tv = customView.getChildAt(0) as TextView
                 tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,13f)
                 val textPaint = tv.paint
                 textPaint.isFakeBoldText = false
             }

             override fun onTabSelected(tab: TabLayout.Tab?) {
                 val customView = tab!!.getCustomView() as ConstraintLayout
                 val tv = customView.getChildAt(0) as TextView
                 tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15f)
                 val textPaint = tv.paint
                 textPaint.isFakeBoldText = true
                 //选中后
                 if (tab.position==0){
                     tagId=0
                 }else{
                     // Tab position p maps to classifyList[p-1], because tab 0 is the extra
                     // all-categories tab.
                     tagId=data.classifyList[tab.position-1].interactionClassifyId
                 }
                 swipe_refresh.isRefreshing=true
                 mPresenter.getCircleList(tagId)
             }
         })
     }
        // Runs whether or not the tabs were rebuilt, so the list always reloads for the current
        // tagId.
        mPresenter.getCircleList(tagId)
    }

    override fun refreshCircle() {
        // If another tab was selected, selecting tab 0 also fires onTabSelected, which sets tagId
        // to 0 and sends its own list request besides the one below.
        tabLayout.getTabAt(0)?.select()
        mPresenter.getCircleList(tagId)
    }
    override fun getListSuccess(data: CircleListData) {
        // The first list response ends the loading animation and hides its overlay.
        cl_loading.visibility=View.GONE
        animation.cancel()
        swipe_refresh.isRefreshing=false
        totalPage=data.pages
        // Page 1 has just been loaded, so the next load-more asks for page 2.
        pageIndex=2
        list.clear()
        list.addAll(data.partList)
        adapter.setNewData(list)
    }

    override fun loadMoreDataSuccess(data: CircleListData) {
        // pageIndex only advances on success, so after a failed load-more the same page is
        // requested again.
        pageIndex++
        adapter.addData(data.partList)
        adapter.loadMoreComplete()
    }

    // mChooseBean is set by the last like click. The like state is toggled locally without
    // reloading, on the row that still holds that item.
    override fun dianZSuccess() {
        val bean = mChooseBean ?: return
        // Searches by identity, so a post that was replaced by a reload in the meantime is ignored
        // by the return below.
        mChoosePosition = list.indexOfFirst { it === bean }
        if (mChoosePosition < 0) return
        // userZan 1 means already liked. The flag is flipped and zanCount moves by one, e.g. 5
        // liked becomes 4 unliked.
        if (list[mChoosePosition].userZan==1){
            //已经点赞
            list[mChoosePosition].userZan=0
            list[mChoosePosition].zanCount= list[mChoosePosition].zanCount-1
        }else{
            //未点赞
            list[mChoosePosition].userZan=1
            list[mChoosePosition].zanCount= list[mChoosePosition].zanCount+1
        }
        adapter.notifyItemChanged(mChoosePosition)
    }

    // Shared failure path for every request: it clears the loading overlay and the refresh
    // spinner, and marks load-more as failed.
    override fun showErrorMsg(msg: String) {
        super.showErrorMsg(msg)
        cl_loading.visibility=View.GONE
        animation.cancel()
        swipe_refresh.isRefreshing=false
        adapter.loadMoreFail()
    }

}
