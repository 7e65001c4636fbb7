/*
 * Shows a paged, pull-to-refresh list of the user's problem feedback, with entry points for adding
 * new feedback and opening an item's detail page. loadData fetches the first page and loadSuccess
 * replaces the list. It also sets pageIndex to 2 and stores totalPage. Each load-more trigger then
 * asks for pageIndex until the index passes totalPage, and loadMoreSuccess appends the items and
 * advances the index. showErrorMsg shows the error layout, which loadSuccess hides again.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.ProFeedbackPresenter
import com.belraren.modelmain.ui.adapter.ProFeedbackAdapter
import com.belraren.modelmain.ui.widget.SlideInBottomAnimation
import com.belraren.modelmain.view.ProFeedbackView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.ProFeedback
import com.syrira.shenhai.mvpbase.model.bean.ProFeedbackData
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.SystemFit

import kotlinx.android.synthetic.main.activity_pro_feedback.*

@Route(path = "/needLogin/proFeedback")
class ProFeedbackActivity : BaseActivity<ProFeedbackPresenter>(), ProFeedbackView {

    // The backing list handed to the adapter, and item clicks read feedId from it by position.
    private val list = ArrayList<ProFeedback>()

    private lateinit var proFeedAdapter: ProFeedbackAdapter

    // The next page to request, reset to 2 by loadSuccess and advanced only by loadMoreSuccess.
    private var pageIndex = 0

    private var totalPage = 0

    override fun initPresenter() {
        mPresenter = ProFeedbackPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pro_feedback
    }

    override fun initData() {
        tv_title.text = "问题反馈"
        iv_back.setOnClickListener {
            finish()
        }
        swipe_refresh.setColorSchemeResources(
            R.color.holo_blue_bright,
            R.color.holo_orange_light,
            R.color.holo_red_light,
            R.color.holo_green_light
        )
        // Pull to refresh goes back through loadData, so paging restarts in loadSuccess.
        swipe_refresh.setOnRefreshListener {
            mPresenter.loadData()
        }

        proFeedAdapter = ProFeedbackAdapter(list)
        proFeedAdapter.openLoadAnimation(SlideInBottomAnimation())
        // The adapter shows this when the list is empty, and its add button opens the same route
        // as dctv_add.
        val emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_pro, null)
        emptyView.findViewById<TextView>(R.id.tv_add).setOnClickListener {
            ARouterCenter.interceptActivity(this, "/needLogin/feedbackAdd")
        }
        proFeedAdapter.emptyView = emptyView

        dctv_add.setOnClickListener {
            ARouterCenter.interceptActivity(this, "/needLogin/feedbackAdd")
        }

        proFeedAdapter.setOnLoadMoreListener({
            // With totalPage 3, the pages requested are 2 and then 3, after which pageIndex 4 ends
            // loading. With totalPage 1, pageIndex 2 ends it at once.
            if (pageIndex > totalPage) {
                proFeedAdapter.loadMoreEnd()
            } else {
                mPresenter.loadMoreData(pageIndex)
            }
        }, rv_list)

        proFeedAdapter.setOnItemClickListener { _, _, position ->
            ARouterCenter.goWebActivity(
                ApiConfig.getH5Url(
                    mContext,
                    "proDetails?feedId=${list[position].feedId}"
                )
            )
        }
        rv_list.adapter = proFeedAdapter

        mPresenter.loadData()
    }

    override fun loadSuccess(data: ProFeedbackData) {
        rv_list.visibility = View.VISIBLE
        ll_error.visibility = View.GONE

        // The header add button appears only when a load returns items, because an empty result
        // shows the empty view with its own add button.
        if (data.fields.isNotEmpty()) {
            dctv_add.visibility = View.VISIBLE
        }

        swipe_refresh.isRefreshing = false

        totalPage = data.totalPage
        pageIndex = 2

        // The list is cleared first so a refresh replaces the items instead of appending to them.
        list.clear()
        list.addAll(data.fields)
        proFeedAdapter.setNewData(list)
    }

    override fun loadMoreSuccess(data: ProFeedbackData) {
        // The index moves only after a success, so a failed load-more asks for the same page on
        // the next trigger.
        pageIndex++
        proFeedAdapter.addData(data.fields)
        proFeedAdapter.loadMoreComplete()
    }

    override fun showErrorMsg(msg: String) {
        super.showErrorMsg(msg)
        ll_error.visibility = View.VISIBLE
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
