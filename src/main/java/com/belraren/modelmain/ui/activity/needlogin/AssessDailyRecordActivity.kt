/*
 * Shows two tabbed, pull-to-refresh lists: assessment daily records and assessment messages, each
 * with its own list, adapter, next-page index and total page count. A refresh or first load goes
 * through the presenter. loadDataSuccess or loadMessageSuccess then replaces the list and sets the
 * next page to 2, and each load-more success appends a page and advances the index. Tab switches
 * only change which list is visible, and they load a list only when it is still empty. onResume
 * reloads the records every time the screen returns to the front.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.util.TypedValue
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.AssessDailyRecordPresenter
import com.belraren.modelmain.ui.adapter.AssessMessageAdapter
import com.belraren.modelmain.ui.adapter.AssessRecordAdapter
import com.belraren.modelmain.view.AssessDailyRecordView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.AssessDailyRecord
import com.syrira.shenhai.mvpbase.model.bean.AssessDailyRecordData
import com.syrira.shenhai.mvpbase.model.bean.AssessMessage
import com.syrira.shenhai.mvpbase.model.bean.AssessMessageData
import com.syrira.shenhai.mvpbase.model.bean.AssessMessageIsReadData
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_assess_daily_record.*

@Route(path = "/needLogin/assessDailyRecord")
class AssessDailyRecordActivity : BaseActivity<AssessDailyRecordPresenter>(),
        AssessDailyRecordView {

    // Next page to request for records. It is 2 after a refresh because the refresh supplies page
    // 1.
    private var pageIndex = 0
    // Next page to request for messages, kept the same way as pageIndex.
    private var pageIndex1 = 0
    private var totalPage = 0
    private var totalPage1 = 0
    private val list = ArrayList<AssessDailyRecord>()
    private val list1 = ArrayList<AssessMessage>()
    private lateinit var adapter: AssessRecordAdapter
    private lateinit var adapter1: AssessMessageAdapter
    // True while the records tab is selected. loadDataSuccess checks it so that a record reload
    // does not switch the view away from the messages tab.
    private var isRecordTab = true

    override fun initPresenter() {
        mPresenter = AssessDailyRecordPresenter(mContext)
    }

    override fun getLayoutId() = R.layout.activity_assess_daily_record

    override fun initData() {
        swipe_refresh.setColorSchemeResources(
                R.color.holo_blue_bright, R.color.holo_orange_light, R.color.holo_red_light, R.color.holo_green_light)
        // Pulling down on the records list reloads it from the first page.
        swipe_refresh.setOnRefreshListener {
            mPresenter.loadData()
        }
        swipe_refresh1.setColorSchemeResources(
                R.color.holo_blue_bright, R.color.holo_orange_light, R.color.holo_red_light, R.color.holo_green_light)
        // Pulling down on the messages list reloads it from the first page.
        swipe_refresh1.setOnRefreshListener {
            mPresenter.assessMessageList()
        }
        tv_daily_record.setOnClickListener { selectTab(true) }
        tv_notice.setOnClickListener { selectTab(false) }
        adapter = AssessRecordAdapter(list)
        // Requests the next page only while pageIndex is at most totalPage. With Pages = 3,
        // requests go out for pages 2 and 3, pageIndex then becomes 4, and the next scroll ends
        // loading.
        adapter.setOnLoadMoreListener({
            if (pageIndex > totalPage) {
                adapter.loadMoreEnd();
            } else
                mPresenter.loadMoreData(pageIndex)
        }, rv_list)
        rv_list.adapter = adapter
        adapter1 = AssessMessageAdapter(list1)
        rv_list1.adapter = adapter1
        // Same paging rule as the records list, applied to pageIndex1 and totalPage1.
        adapter1.setOnLoadMoreListener({
            if (pageIndex1 > totalPage1) {
                adapter1.loadMoreEnd();
            } else
                mPresenter.moreAssessMessageList(pageIndex1)
        }, rv_list1)
        tv_add_assess.setOnClickListener { ARouterCenter.interceptActivity(this, "/needLogin/addAssessRecord") }
        // Asks for the unread message count once at start. notReadSuccess uses the answer to show
        // the badge.
        mPresenter.notRead()
    }

    override fun onResume() {
        super.onResume()
        // Runs on first show and again after returning from the add-record screen, so new records
        // appear.
        mPresenter.loadData()
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }

    override fun notReadSuccess(data: AssessMessageIsReadData) {
        // Shows the badge only when the count is nonzero. It is hidden again only when the notice
        // tab is selected.
        if (data.notRead != 0) {
            iv_notice_have.visibility = View.VISIBLE
        }
    }

    override fun loadDataSuccess(data: AssessDailyRecordData) {
        if (isRecordTab) {
            swipe_refresh.visibility = View.VISIBLE
            swipe_refresh1.visibility = View.INVISIBLE
        }
        swipe_refresh.isRefreshing = false
        totalPage = data.Pages;
        // The response holds page 1, so the next load-more asks for page 2.
        pageIndex = 2;
        list.clear()
        // data.list must be non-null, or the !! throws.
        list.addAll(data.list!!)
        adapter.setNewData(list)
    }

    override fun loadMoreSuccess(data: AssessDailyRecordData) {
        // Advances only after a page arrives, so a load-more that never succeeds retries the same
        // page.
        pageIndex++;
        adapter.run {
            addData(data.list!!)
            // Tells the adapter that this page is done so it can trigger the next load-more.
            loadMoreComplete()
        }
    }

    override fun loadMessageSuccess(data: AssessMessageData) {
        // Unlike loadDataSuccess, this always makes the messages list the visible one.
        swipe_refresh.visibility = View.INVISIBLE
        swipe_refresh1.visibility = View.VISIBLE
        swipe_refresh1.isRefreshing = false
        totalPage1 = data.pages;
        pageIndex1 = 2;
        list1.clear()
        list1.addAll(data.list!!)
        adapter1.setNewData(list1)
    }

    override fun loadMoreMessageSuccess(data: AssessMessageData) {
        pageIndex1++;
        adapter1.run {
            addData(data.list!!)
            loadMoreComplete()
        }
    }

    // Switches tabs. The selected tab gets 16sp text and a visible underline, and the other gets
    // 15sp. A list is fetched only if it is empty, so switching back keeps loaded pages. The add
    // button shows only on the records tab.
    private fun selectTab(isRecord: Boolean) {
        isRecordTab = isRecord
        if (isRecord) {
            tv_daily_record.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
            v_1.visibility = View.VISIBLE
            tv_notice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F)
            v_2.visibility = View.INVISIBLE
            swipe_refresh.visibility = View.VISIBLE
            swipe_refresh1.visibility = View.INVISIBLE
            if (list.isEmpty()) {
                mPresenter.loadData()
            }
            tv_add_assess.visibility = View.VISIBLE
        } else {
            // Opening the notice tab clears the unread badge.
            iv_notice_have.visibility = View.INVISIBLE
            tv_daily_record.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F)
            v_1.visibility = View.INVISIBLE
            tv_notice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
            v_2.visibility = View.VISIBLE
            swipe_refresh.visibility = View.INVISIBLE
            swipe_refresh1.visibility = View.VISIBLE
            if (list1.isEmpty()) {
                mPresenter.assessMessageList()
            }
            tv_add_assess.visibility = View.INVISIBLE
        }
    }

}
