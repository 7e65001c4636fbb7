/*
 * Shows a paged news list for one category, loaded through NewsPresenter and displayed by
 * InfoNewsAdapter with pull-to-refresh and load-more. initData wires the listeners, starts a
 * looping loading animation and requests the first page. The presenter then reports back through
 * loadNewsSuccess, loadMoreNewsSuccess or showErrorMsg. pageIndex and totalPage are shared between
 * the load-more listener and those callbacks. The animation must be started before any callback
 * arrives, because the callbacks cancel it without checking.
 */
package com.belraren.modelmain.ui.fragment

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator

import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.NewsPresenter
import com.belraren.modelmain.ui.adapter.InfoNewsAdapter
import com.belraren.modelmain.ui.widget.AnimatorPath
import com.belraren.modelmain.ui.widget.Banner
import com.belraren.modelmain.ui.widget.BezierEvaluator
import com.belraren.modelmain.ui.widget.PathPoint
import com.belraren.modelmain.ui.widget.SlideInBottomAnimation
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.NewsView
import com.syrira.shenhai.mvpbase.base.BaseFragment
import com.syrira.shenhai.mvpbase.model.bean.InfoNewsBean
import com.syrira.shenhai.mvpbase.model.bean.InfoNewsData
import com.syrira.shenhai.mvpbase.model.bean.ParkInfoClassify
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader
import com.youth.banner.Transformer
import kotlinx.android.synthetic.main.fragment_news.*

/**
 * 资讯 list的fragment
 */
class NewsFragment : BaseFragment<NewsPresenter>(), NewsView {

    private var typeId : String = ""
    private var typeName: String = ""

    private val list : ArrayList<InfoNewsBean> = ArrayList()
    private lateinit var adapter : InfoNewsAdapter
    // Next page for load-more to request; loadNewsSuccess sets it to 2 and each
    // loadMoreNewsSuccess adds one.
    private var pageIndex = 0
    private var totalPage = 0
    private lateinit var path: AnimatorPath
    // Assigned only in rotateAnim; loadNewsSuccess and showErrorMsg call cancel on it without an
    // isInitialized check, unlike onDestroyView.
    private lateinit var animation: ValueAnimator

    override fun initPresenter() {
        mPresenter = NewsPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_news
    }

    override fun initData() {
        // The "tid" argument fills typeName, used only in the empty-view text, while "id" fills
        // typeId, which goes to the presenter.
        typeName = arguments!!.getString(ARG_TID)
        typeId = arguments!!.getString("id")
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setColorSchemeResources(
            R.color.holo_blue_bright, R.color.holo_orange_light,
            R.color.holo_red_light, R.color.holo_green_light
        )
        // A refresh re-requests the first page; loadNewsSuccess then resets paging and replaces
        // the list contents.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener {
            mPresenter.getNewsList(typeId)
        }
        // The adapter gets this same list instance, so the clear and addAll in loadNewsSuccess act
        // on the data it holds.
        adapter = InfoNewsAdapter(list)
        adapter.headerView = ParkUtils.getWhiteHead(mContext)
        adapter.emptyView = ParkUtils.getEmptyView(mContext, "暂时还没有" + typeName + "内容哦~~")
        // The item id is put into the route and also appended to the "newsDetail" H5 URL after
        // "&id=".
        adapter.setOnItemClickListener { _, _, position ->

            ARouterCenter.goNewsDetailActivity(list[position].informationPublishId.toString(),ApiConfig.getH5Url(mContext,"newsDetail")+"&id="+list[position].informationPublishId)
        }
        adapter.openLoadAnimation(SlideInBottomAnimation())
        // Paging ends once pageIndex passes totalPage. With pages = 3 it requests pages 2 and 3,
        // pageIndex becomes 4, and the next trigger calls loadMoreEnd.
        adapter.setOnLoadMoreListener({
            if (pageIndex>totalPage){
                adapter.loadMoreEnd()
            }else{
                mPresenter.getMoreNewsList(typeId,pageIndex,10)
            }
        }, rv_list)
        rv_list.adapter = adapter
        rotateAnim(iv_loading)

        mPresenter.getNewsList(typeId)
    }

    override fun onDestroyView() {
        if (::animation.isInitialized) {
            animation.cancel()
        }
        super.onDestroyView()
    }

    // Builds a path and feeds its first three recorded points to an ObjectAnimator on property
    // "fab", which drives setFab. Each pass lasts 1500 ms with linear timing, and repeatCount 10
    // gives 11 passes.
    private fun rotateAnim(view: View) {
        path = AnimatorPath()
        path.apply {
            moveTo(0f, 0f)
            secondBesselCurveTo(50f, -50f, 100f, 0f)
            secondBesselCurveTo(50f, 50f, 0f, 0f)
        }
        val anim = ObjectAnimator.ofObject(this, "fab",
                BezierEvaluator(),
                path.points[0], path.points[1],path.points[2])
        animation = anim
        anim.interpolator = LinearInterpolator()
        anim.duration = 1500
        anim.repeatCount = 10
        anim.start()
    }

    /** This is called by the animator, so that we can get the mX and mY
     * coordinates and update the view's position */
    fun setFab(newLoc: PathPoint) {
        iv_loading.translationX = newLoc.mX
        iv_loading.translationY = newLoc.mY
    }

    // Builds an auto-playing banner header from the thumbnails of at most the first four items: 7
    // items give 4 images, 2 items give 2.
    private fun addHeadView(data: List<InfoNewsBean>) {
        var mImages: MutableList<Any> = ArrayList(5)
        var size = data.size
        if (size>4){
            size = 4
        }
        for (count in 0 until size){
            mImages.add(data[count].informationPublishThumbnail)
            println("fdgggggggggggggggggd"+data[count].informationPublishRecommendImage)
        }

        val view = LayoutInflater.from(context).inflate(R.layout.head_banner, null)
        val banner = view.findViewById<Banner>(R.id.banner)!!
        banner.setBannerStyle(1)
        banner.setImageLoader(GlideImageLoader())
        banner.setImages(mImages)
        println("fdgggggggggggggggggd"+mImages.size)
        banner.setBannerAnimation(Transformer.DepthPage)
        banner.isAutoPlay(true)
        // Each banner page is shown for 4000 ms before the next one.
        banner.setDelayTime(4000)
        banner.setIndicatorGravity(6)
        banner.start()
        adapter.setHeaderView(view)
    }

    override fun loadNewsSuccess(data: InfoNewsData) {
        // Ends both the pull-to-refresh spinner and the first-load overlay, since this callback
        // serves the initial load and later refreshes alike.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
        view!!.findViewById<ConstraintLayout>(R.id.cl_loading).visibility = View.GONE
        animation.cancel()
        totalPage = data.pages
        // The page just received counts as page 1, so the next load-more asks for page 2.
        pageIndex = 2
        // Only the "-1" category gets the banner, and it is rebuilt on every refresh.
        if (typeId == "-1"){
            addHeadView(data.partList)
        }
        list.clear()
        list.addAll(data.partList)
        adapter.setNewData(list)
    }

    override fun loadMoreNewsSuccess(data: InfoNewsData) {
        // Advances pageIndex only on success, so a failed page is requested again on the next
        // trigger.
        pageIndex++
        adapter.addData(data.partList)
        adapter.loadMoreComplete()
    }

    // A single error path serves the first load, refreshes and load-more, so it resets the
    // overlay, the animation, the spinner and the load-more footer together.
    override fun showErrorMsg(msg: String) {
        super.showErrorMsg(msg)
        view!!.findViewById<ConstraintLayout>(R.id.cl_loading).visibility = View.GONE
        animation.cancel()
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
        adapter.loadMoreFail()
    }

    override fun loadSuccess(data: ParkInfoClassify) {
    }

    companion object {
        private val ARG_TID = "tid"

        /**
         * The keys written here are the ones initData reads back.
         */
        fun newInstance(tid: String, id : String): NewsFragment {
            val fragment = NewsFragment()
            val args = Bundle()
            args.putString(ARG_TID, tid)
            args.putString("id", id)
            fragment.arguments = args
            return fragment
        }
    }

}
