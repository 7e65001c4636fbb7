/*
 * Shows a paged list of park tickets for the category passed in the "tid" argument. The first load
 * and each swipe-to-refresh call loadData, and loadSuccess replaces the list, stores the page
 * count and sets the next page to 2. Scrolling to the end requests further pages of 10 until
 * pageIndex passes totalPage. Any error stops the refresh spinner and marks the load-more footer
 * as failed.
 */
package com.belraren.modelmain.ui.fragment

import android.os.Bundle
import com.belraren.modelmain.R
import com.belraren.modelmain.presenter.TicketPresenter
import com.belraren.modelmain.ui.adapter.TicketAdapter
import com.belraren.modelmain.ui.widget.SlideInBottomAnimation
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.TicketView
import com.syrira.shenhai.mvpbase.base.BaseFragment
import com.syrira.shenhai.mvpbase.model.bean.ParkTicket
import com.syrira.shenhai.mvpbase.model.bean.ParkTicketData
import kotlinx.android.synthetic.main.fragment_ticket.*

/**
 * 园区券
 */
class TicketFragment : BaseFragment<TicketPresenter>(), TicketView {

    private lateinit var adapter: TicketAdapter

    companion object {
        private const val ARG_TID = "tid"

        /**
         * initData reads arguments with !!, so the fragment must be created with arguments, as
         * this factory does.
         */
        fun newInstance(tid: Int): TicketFragment {
            val fragment = TicketFragment()
            val args = Bundle()
            args.putInt(ARG_TID, tid)
            fragment.arguments = args
            return fragment
        }
    }

    // The next page to request; loadSuccess sets it to 2 and each loadMoreSuccess advances it.
    private var pageIndex = 0
    private var totalPage = 0
    private var type = 0
    private var list = arrayListOf<ParkTicket>()
    override fun initPresenter() {
        mPresenter = TicketPresenter(mContext!!)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ticket
    }

    override fun initData() {
        // A missing tid falls back to 0, which is also passed to the adapter and every presenter
        // request.
        type = arguments!!.getInt(ARG_TID, 0)
        swipe_refresh.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_orange_light, R.color.holo_red_light, R.color.holo_green_light)
        swipe_refresh.setOnRefreshListener {
            mPresenter.loadData(type)
        }
        adapter = TicketAdapter(list, type)
        adapter.addHeaderView(ParkUtils.getWhiteHead(mContext!!))
        adapter.openLoadAnimation(SlideInBottomAnimation())
        adapter.setEmptyView(ParkUtils.getEmptyView(mContext!!, "好像还没有园区券哦~", R.drawable.bg_ticket_empty))
        adapter.setOnLoadMoreListener({
            // With 3 pages, pages 2 and 3 are requested; after that pageIndex is 4, which exceeds
            // 3, so the list ends. With 1 page, pageIndex 2 already exceeds it.
            if (pageIndex > totalPage) {
                adapter.loadMoreEnd()
            } else {
                mPresenter.loadMoreData(type, pageIndex, 10)
            }
        }, rv_list)
        rv_list.adapter = adapter
        mPresenter.loadData(type)
    }

    override fun loadSuccess(data: ParkTicketData) {
        swipe_refresh.isRefreshing = false
        totalPage = data.pages
        pageIndex = 2
        list.clear()
        list.addAll(data.partList)
        adapter.setNewData(list)
    }

    override fun loadMoreSuccess(data: ParkTicketData) {
        pageIndex++
        // The adapter holds this same list, so addData alone appends the page
        adapter.addData(data.partList)
        adapter.loadMoreComplete()
    }

    // The same error path serves refresh and load-more, so it resets both the spinner and the
    // footer.
    override fun showErrorMsg(msg: String) {
        super.showErrorMsg(msg)
        swipe_refresh.isRefreshing = false
        adapter.loadMoreFail()
    }
}
