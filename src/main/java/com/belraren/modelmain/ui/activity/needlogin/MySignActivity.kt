/*
 * Lists the user's activity sign-ups with pull-to-refresh and paged load-more. initData wires the
 * views and triggers the first load. The presenter answers through loadSuccess, loadMoreSuccess or
 * showErrorMsg. The list field is shared with MySignAdapter, and pageIndex and totalPage decide
 * when load-more stops.
 */
package com.belraren.modelmain.ui.activity.needlogin

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belraren.modelmain.R
import com.belraren.modelmain.presenter.MySignPresenter
import com.belraren.modelmain.ui.adapter.MySignAdapter
import com.belraren.modelmain.ui.widget.SlideInBottomAnimation
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.MySignView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.EnterActivity
import com.syrira.shenhai.mvpbase.model.bean.MySign
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_my_sign.*

@Route(path = "/needLogin/sign")
class MySignActivity : BaseActivity<MySignPresenter>(), MySignView {
    // Next page to request: 2 after each full load, plus 1 per loadMoreSuccess.
    private var pageIndex = 0
    private var totalPage = 0
    // Shared with the adapter; the 10 is only the starting capacity, the same as the page size
    // requested below.
    private val list = ArrayList<EnterActivity>(10)
    private lateinit var activityAdapter: MySignAdapter
    override fun initPresenter() {
        mPresenter = MySignPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_sign
    }

    override fun initData() {
        tv_title.text = "我的报名"
        iv_back.setOnClickListener { finish() }

        swipe_refresh.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_orange_light, R.color.holo_red_light, R.color.holo_green_light)
        swipe_refresh.setOnRefreshListener {
            mPresenter.loadData()
        }

        activityAdapter = MySignAdapter(list)
        activityAdapter.openLoadAnimation(SlideInBottomAnimation())
        activityAdapter.setEmptyView(ParkUtils.getMySignEmptyView(mContext))
        activityAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // Example: with pages = 2, page 2 is requested once, pageIndex becomes 3, and 3 > 2
            // then ends load-more.
            if (pageIndex > totalPage) {
                activityAdapter.loadMoreEnd()
            } else {
                mPresenter.loadMoreData(pageIndex, 10)
            }
        }, rv_list)
        rv_list.adapter = activityAdapter
        mPresenter.loadData()
    }

    override fun loadSuccess(data: MySign) {
        swipe_refresh.isRefreshing = false
        totalPage = data.pages
        pageIndex = 2
        list.clear()
        list.addAll(data.partList)
        // Passes the same list back so the adapter keeps sharing it, which the addData in
        // loadMoreSuccess relies on.
        activityAdapter.setNewData(list)
    }

    override fun loadMoreSuccess(data: MySign) {
        pageIndex += 1
        // The adapter holds the same list instance, so addData appends to it as well
        activityAdapter.addData(data.partList)
        activityAdapter.loadMoreComplete()
    }

    override fun showErrorMsg(msg: String) {
        super.showErrorMsg(msg)
        // Clears both the refresh spinner and any pending load-more, since the error may come from
        // either request.
        swipe_refresh.isRefreshing = false
        activityAdapter.loadMoreFail()
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
