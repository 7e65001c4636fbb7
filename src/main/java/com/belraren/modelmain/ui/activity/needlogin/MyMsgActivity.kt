/*
 * Shows the signed-in user's messages with pull-to-refresh, paged load-more, clear-all and
 * tap-to-open detail. initData wires the views and starts the first load through the presenter.
 * The presenter answers through loadSuccess, getMoreSuccess, cleanSuccess or showErrorMsg. The
 * activity and MyMsgAdapter share the one list field, so each callback changes that list and then
 * tells the adapter. Each full load resets pageIndex and totalPage, which decide when load-more
 * stops.
 */
package com.belraren.modelmain.ui.activity.needlogin

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.MyMsgPresenter
import com.belraren.modelmain.ui.adapter.MyMsgAdapter
import com.belraren.modelmain.ui.widget.SlideInBottomAnimation
import com.belraren.modelmain.util.DateUtils
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.MyMsgView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.MessageBean
import com.syrira.shenhai.mvpbase.model.bean.MyMsgData
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_my_msg.*

@Route(path = "/needLogin/myMsg")
class MyMsgActivity : BaseActivity<MyMsgPresenter>(), MyMsgView {

    // Next page to request: loadSuccess sets it to 2 and each getMoreSuccess adds 1.
    private var pageIndex = 0
    // Page count from the last full load; load-more ends once pageIndex passes it.
    private var totalPage = 0
    // Backing list handed to the adapter; it is never replaced, only cleared and refilled.
    private val list = ArrayList<MessageBean>()
    private lateinit var adapter: MyMsgAdapter

    override fun initPresenter() {
        mPresenter = MyMsgPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_msg
    }

    override fun initData() {
        tv_title.text = "我的消息"
        tv_right.text = "清空"
        iv_back.setOnClickListener { finish() }
        tv_right.setOnClickListener {
            // An empty list gets a toast instead of a clear request to the presenter.
            if (list.isEmpty()) {
                ToastUtil.shortShow("没有消息")
            } else mPresenter.cleanList()
        }
        swipe_refresh.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_orange_light, R.color.holo_red_light, R.color.holo_green_light)
        swipe_refresh.setOnRefreshListener { mPresenter.loadData() }

        adapter = MyMsgAdapter(list)
        adapter.setHeaderView(ParkUtils.getWhiteHead(mContext))
        adapter.setEmptyView(ParkUtils.getEmptyView(mContext, "暂时还没有消息哦~~", R.drawable.ic_empty_msg))
        adapter.openLoadAnimation(SlideInBottomAnimation())
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // With pages = 3: after loadSuccess pageIndex is 2, pages 2 and 3 are requested,
            // pageIndex reaches 4 and 4 > 3 ends load-more; with pages = 1 it ends at once.
            if (pageIndex > totalPage) {
                adapter.loadMoreEnd()
            } else {
                mPresenter.getMoreList(pageIndex, 10)
            }
        }, rv_list)
        // Marks the item read locally before opening the detail page, then redraws the list so the
        // read state shows.
        adapter.setOnItemClickListener { _, _, i ->
            list[i].messageReadState = 1
            ARouterCenter.goMsgDetailActivity(list[i].messageId, list[i].messageContent, DateUtils.getDetailDay(list[i].messageCreatedTime))
            adapter.notifyDataSetChanged()
        }
        rv_list.adapter = adapter
        mPresenter.loadData()
    }

    override fun loadSuccess(data: MyMsgData) {
        swipe_refresh.isRefreshing = false
        totalPage = data.pages
        // The full load stands as the first page, so the next load-more asks for page 2.
        pageIndex = 2
        list.clear()
        list.addAll(data.partList)
        // Passes the same list back so the adapter keeps sharing it, which the addData in
        // getMoreSuccess relies on.
        adapter.setNewData(list)
    }

    override fun getMoreSuccess(data: MyMsgData) {
        pageIndex += 1
        // The adapter holds the same list instance, so addData appends to it as well
        adapter.addData(data.partList)
        adapter.loadMoreComplete()
    }

    override fun cleanSuccess() {
        ToastUtil.shortShow("清空消息成功")
        // Clears locally only after the presenter reports success, so a failed clear leaves the
        // list as it was.
        list.clear()
        adapter.setNewData(list)
    }

    override fun showErrorMsg(msg: String) {
        super.showErrorMsg(msg)
        swipe_refresh.isRefreshing = false
        // Stops the refresh spinner and fails any pending load-more, since the error may come from
        // either request.
        adapter.loadMoreFail()
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
