/*
 * Shows one tab of the user's collected items, where type picks the tab title, the empty-state
 * route and the detail route. Paging works as follows: loadData fetches the first page,
 * loadSuccess records the page count and sets pageIndex to 2, and each scroll to the bottom
 * requests the next page of 10 until pageIndex passes totalPage. Pull-to-refresh reloads both the
 * header counts and the first page, and getHeadSuccess hands those counts to the hosting
 * MyCollectActivity. Any error stops the refresh spinner and marks load-more as failed.
 */
package com.belraren.modelmain.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.MyCollectPresenter
import com.belraren.modelmain.ui.activity.needlogin.MyCollectActivity
import com.belraren.modelmain.ui.adapter.MyCollectAdapter
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.MyCollectView
import com.syrira.shenhai.mvpbase.base.BaseFragment
import com.syrira.shenhai.mvpbase.model.bean.CollectCount
import com.syrira.shenhai.mvpbase.model.bean.MyCollect
import com.syrira.shenhai.mvpbase.model.bean.ParkActivity
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import kotlinx.android.synthetic.main.fragment_my_collect.*

class MyCollectFragment : BaseFragment<MyCollectPresenter>(), MyCollectView {

    // Holds the next page to request. It stays 0 until the first loadSuccess sets it to 2.
    private var pageIndex: Int = 0
    private var list: ArrayList<ParkActivity> = arrayListOf()
    private var type: Int = 0
    private var totalPage: Int = 0
    private lateinit var adapter: MyCollectAdapter
    // Indexed by type, so type must be 0, 1 or 2, or building the empty text throws.
    private val tabTitles = arrayListOf("资讯", "政策", "活动")

    companion object {
        private const val ARG_TID = "tid"

        fun newInstance(tid: Int) = MyCollectFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_TID, tid)
            }
        }
    }

    override fun initPresenter() {
        mPresenter = MyCollectPresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.fragment_my_collect

    @SuppressLint("SetTextI18n")
    override fun initData() {
        type = arguments!!.getInt(ARG_TID)

        swipe_refresh.setColorSchemeResources(
            R.color.holo_blue_bright, R.color.holo_orange_light,
            R.color.holo_red_light, R.color.holo_green_light
        )
        swipe_refresh.setOnRefreshListener {
            mPresenter.getHead()
            mPresenter.loadData(type)
        }

        adapter = MyCollectAdapter(list)
        // Tab 2 gets no header view.
        if (type != 2) {
            adapter.setHeaderView(ParkUtils.getWhiteHead(mContext))
        }
        var emptyView = LayoutInflater.from(context).inflate(com.belraren.modelmain.R.layout.empty_circle, null)
        var tv_add = emptyView.findViewById<TextView>(com.belraren.modelmain.R.id.tv_add)
        var tv_text = emptyView.findViewById<TextView>(com.belraren.modelmain.R.id.tv_text)
        var ivImg = emptyView.findViewById<ImageView>(com.belraren.modelmain.R.id.iv_img)
        tv_text.text = "暂时还没有收藏的" + tabTitles[type]
        ivImg.setImageResource(R.drawable.ic_empty)
        tv_add.text = "去看看"
        // A type outside 0 to 2 makes the button do nothing.
        tv_add.setOnClickListener {
            when (type) {
                0 -> {
                    ARouterCenter.goNewsActivity()
                }
                1 -> {
                    ARouterCenter.goBusinessActivity()
                }
                2 -> {
                    ARouterCenter.goActivityActivity()
                }
            }
        }
        adapter.setEmptyView(emptyView)
        adapter.setOnLoadMoreListener({
            // With pages = 3, page 2 is requested, then page 3, after which pageIndex is 4, which
            // exceeds 3, so loadMoreEnd stops further requests.
            if (pageIndex > totalPage) {
                adapter.loadMoreEnd()
            } else
                mPresenter.getMoreData(type, pageIndex, 10)
        }, rv_list)
        adapter.setOnItemClickListener { _, view, position ->
            when (type) {
                0 -> {
                    ARouterCenter.goNewsDetailActivity(
                        list[position].id.toString(),
                        ApiConfig.getH5Url(
                            mContext,
                            "newsDetail"
                        ) + "&id=" + list[position].id
                    )
                }
                1 -> {
                    ARouterCenter.goBusinessDetailActivity(
                        list[position].id,
                        ApiConfig.getH5Url(
                            mContext,
                            "newsDetail"
                        ) + "&policyId=" + list[position].id
                    )
                }
                2 -> {
                    // Passes the host activity and the tapped item's iv_img view along with the id
                    // and the detail URL.
                    ARouterCenter.goActivityDetailActivityWithAnimation(
                        mActivity,
                        view.findViewById<View>(R.id.iv_img),
                        list[position].id,
                        ApiConfig.getH5Url(
                            mContext,
                            "activityDetials"
                        ) + "&id=" + list[position].id
                    )
                }
            }
        }
        rv_list.adapter = adapter
        mPresenter.loadData(type)
    }

    override fun loadSuccess(data: MyCollect) {
        swipe_refresh.isRefreshing = false
        totalPage = data.pages
        // Set to 2 because page 1 has just been loaded, so the next load-more asks for page 2.
        pageIndex = 2
        list.clear()
        // Activity items get itemType 1 and news items get itemType 2, while policy items keep
        // whatever itemType they arrived with. loadMoreSuccess repeats the same tagging.
        if (type == 2)
            for (i in data.partList.indices) {
                data.partList[i].itemType = 1
            }
        if (type == 0)
            for (i in data.partList.indices) {
                data.partList[i].itemType = 2
            }
        list.addAll(data.partList)
        adapter.setNewData(list)
    }

    override fun loadMoreSuccess(data: MyCollect) {
        // Incremented before the page is added, so the next request moves one page further on.
        pageIndex++
        if (type == 2)
            for (i in data.partList.indices) {
                data.partList[i].itemType = 1
            }
        if (type == 0)
            for (i in data.partList.indices) {
                data.partList[i].itemType = 2
            }
        adapter.addData(data.partList)
        adapter.loadMoreComplete()
    }

    // Assumes the host is MyCollectActivity, and any other host throws a ClassCastException.
    override fun getHeadSuccess(data: CollectCount) {
        (activity as MyCollectActivity).changeHead(data)
    }

    // Shared by every request, so one failure both ends the refresh and marks the current
    // load-more as failed.
    override fun showErrorMsg(msg: String) {
        super.showErrorMsg(msg)
        swipe_refresh.isRefreshing = false
        adapter.loadMoreFail()
    }

}
