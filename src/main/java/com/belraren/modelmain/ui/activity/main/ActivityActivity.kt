/*
 * Shows a paged list of park activities, filtered by a label id. presenter.loadData(labelId)
 * fetches the first page, and loadSuccess replaces the list and sets the next page to 2. Scrolling
 * to the end calls getMoreList(labelId, pageIndex, 10), and getMoreSuccess appends that page and
 * advances the index. showErrorMsg stops the refresh spinner and marks load-more as failed. A
 * filter panel (cardView) opens from the choose icon; picking a radio option sets labelId,
 * reloads, and hides the panel, which a touch outside it or the back key also hides.
 */
package com.belraren.modelmain.ui.activity.main

import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.ActivityPresenter
import com.belraren.modelmain.ui.widget.SlideInBottomAnimation
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.ActivityView
import com.qs.modelmain.ui.adapter.ActivityAdapter2
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.ActivityBean
import com.syrira.shenhai.mvpbase.model.bean.ActivityData
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.SystemFit

@Route(path = "/main/activity")
class ActivityActivity : BaseActivity<ActivityPresenter>(),
        ActivityView, View.OnClickListener {

    private lateinit var adapter: ActivityAdapter2
    /**
     * This same list instance is given to the adapter and indexed by the item click, so it must
     * stay in step with the adapter's data.
     */
    private val list = ArrayList<ActivityBean>(10)
    private var totalPage = 0//总页数
    /**
     * This is the next page to request, not the page last shown.
     */
    private var pageIndex = 0//当前页数
    /**
     * The value 0 is the unfiltered choice, and it is sent with every load and load-more request.
     */
    private var labelId = 0//筛选

    override fun initPresenter() {
        mPresenter = ActivityPresenter(mContext)
    }

    override fun getLayoutId() = R.layout.activity_activity

    override fun initData() {
        findViewById<TextView>(R.id.tv_title).text = "园区活动"
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_orange_light, R.color.holo_red_light, R.color.holo_green_light)
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener {
            mPresenter.loadData(labelId)
        }
        findViewById<TextView>(R.id.tv_search).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_choose).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        adapter = ActivityAdapter2(list)
        adapter.setEmptyView(ParkUtils.getEmptyView(mContext, "暂时还没有活动信息哦~~"))
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // Example with pages = 3: after the first load pageIndex is 2, so pages 2 and 3 are
            // requested, which makes it 4; since 4 > 3, the list then reports that there is no
            // more to load.
            if (pageIndex > totalPage) {
                adapter.loadMoreEnd()
            } else {
                mPresenter.getMoreList(labelId, pageIndex, 10)
            }
        }, findViewById(R.id.rv_list))
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, view, i ->
            ARouterCenter.goActivityDetailActivityWithAnimation(this, view.findViewById(R.id.iv_img), list[i].parkActivityId, ApiConfig.getH5Url(mContext, "activityDetials") + "&id=" + list[i].parkActivityId)
        }
        adapter.openLoadAnimation(SlideInBottomAnimation())
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        // The spinner is set by hand because the refresh listener fires only on a user swipe, not
        // for this first load.
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = true
        mPresenter.loadData(labelId)
    }

    /**
     * 加载类表成功结果的回调
     * @param data ActivityData
     */
    override fun loadSuccess(data: ActivityData) {
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
        totalPage = data.pages
        // The first load already brought page 1, so the next load-more asks for page 2.
        pageIndex = 2
        list.clear()
        list.addAll(data.partList)
        adapter.setNewData(list)
    }

    /**
     * 加载类表成功结果的回调
     * @param data ActivityData
     */
    override fun getMoreSuccess(data: ActivityData) {
        // The index advances only on success, so a failed page is requested again with the same
        // number.
        pageIndex++
        adapter.addData(data.partList)
        adapter.loadMoreComplete()
    }

    //筛选
    private var mLimitView: View? = null
    private fun showPopupWindow() {
        if (mLimitView == null) {
            mLimitView = findViewById<View>(R.id.cardView)
        }
        // The listener is set again each time the panel opens, replacing the previous one.
        findViewById<RadioGroup>(R.id.rg_choose).setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.rb_all -> {
                    // The radio options map to label ids as follows: all → 0, ready → 1, sign → 2,
                    // hand → 3, finish → 4.
                    labelId = 0
                }
                R.id.rb_sign -> {
                    labelId = 2
                }
                R.id.rb_hand -> {
                    labelId = 3
                }
                R.id.rb_finish -> {
                    labelId = 4
                }
                R.id.rb_ready -> {
                    labelId = 1
                }
            }
            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = true
            mPresenter.loadData(labelId)
            // The panel is hidden 300 ms after the choice, through a new main-thread Handler.
            Handler().postDelayed({ mLimitView!!.setVisibility(View.GONE) }, 300L)
        }
        mLimitView!!.setVisibility(View.VISIBLE)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        try {
            if (ev!!.action == MotionEvent.ACTION_DOWN) {
                // A down touch inside the panel's bounds is passed on as normal. Outside them, a
                // visible panel is hidden and the touch is consumed, so views under it do not
                // receive that tap. Before the panel is first opened, mLimitView is null, the !!
                // throws, and the empty catch falls through to normal dispatch.
                if (ev.x > mLimitView!!.left && ev.x < mLimitView!!.right &&
                        ev.y > mLimitView!!.top && ev.y < mLimitView!!.bottom) {
                } else {
                    if (mLimitView!!.visibility == View.VISIBLE) {
                        mLimitView!!.setVisibility(View.GONE)
                        return true
                    }
                }
            }
        } catch (e: Exception) {
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 请求失败的回调
     */
    override fun showErrorMsg(msg: String) {
        super.showErrorMsg(msg)
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
        // Marking load-more as failed leaves pageIndex unchanged, so the next attempt asks for the
        // same page.
        adapter.loadMoreFail()
    }

    override fun onBackPressedSupport() {
        // The back key closes an open filter panel first, and only leaves the screen when the
        // panel is hidden.
        if (mLimitView != null && mLimitView!!.visibility == View.VISIBLE) {
            mLimitView!!.setVisibility(View.GONE)
        } else {
            super.onBackPressedSupport()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_search -> {
                ARouterCenter.goSearchActivity()
            }
            R.id.iv_choose -> {
                showPopupWindow()
            }
        }
    }

    /**
     * 状态栏适配
     */
    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
