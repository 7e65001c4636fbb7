/*
 * Shows a paged, pull-to-refresh list of company service entries, with an empty-state view and a
 * button that opens the service application screen. The presenter's loadData runs on every resume
 * and on each pull, and its loadSuccess callback replaces the items, resets paging and stops the
 * spinner. Scrolling to the end asks for the next page through loadMoreData until pageIndex passes
 * totalPage.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.CompanyServiceCenterPresenter
import com.belraren.modelmain.ui.adapter.CompanyServiceCenterAdapter
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.CompanyServiceCenterView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.CompanyServiceCenter
import com.syrira.shenhai.mvpbase.model.bean.CompanyServiceCenterData
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_company_service_center.*

@Route(path = "/needLogin/companyServiceCenter")
class CompanyServiceCenterActivity : BaseActivity<CompanyServiceCenterPresenter>(), CompanyServiceCenterView {

    private var list = ArrayList<CompanyServiceCenter>()

    private lateinit var adapter: CompanyServiceCenterAdapter

    // Next page number to request; loadSuccess sets it to 2 because loadData already delivered the
    // first page.
    private var pageIndex = 0

    // Page count reported by the last full load; compared against pageIndex to decide when
    // load-more ends.
    private var totalPage = 0

    override fun initPresenter() {
        mPresenter = CompanyServiceCenterPresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.activity_company_service_center

    override fun initData() {
        toolbar.setBackgroundResource(R.drawable.order_toolbar_bg)
        tv_title.text = "企业服务中心"
        iv_back.setOnClickListener { finish() }

        swipe_refresh.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_orange_light,
            R.color.holo_red_light, R.color.holo_green_light)
        swipe_refresh.setOnRefreshListener {
            mPresenter.loadData()
        }
        adapter = CompanyServiceCenterAdapter(list)
        adapter.setEmptyView(ParkUtils.getEmptyView(mContext, "暂无企业服务信息，点击下方按钮快速申请", R.drawable.ic_empty_company_service))
        adapter.setOnLoadMoreListener({
            // Strictly greater, so the last page is still fetched. With Pages = 3, pages 2 and 3
            // load, pageIndex becomes 4 and loading ends.
            if (pageIndex > totalPage){
                adapter.loadMoreEnd()
            }else{
                mPresenter.loadMoreData(pageIndex)
            }
        },rv_list)

        // Both click handlers index the activity's own list by adapter position to get the entry's
        // odId.
        adapter.setOnItemClickListener { _, _, position ->
            ARouterCenter.goCompanyServiceDetailActivity(list[position].odId)
        }
        adapter.setOnItemChildClickListener { _, _, position ->
            ARouterCenter.goCompanyServiceCommentActivity(list[position].odId)
        }
        rv_list.adapter = adapter

        tv_apply.setOnClickListener {
            ARouter.getInstance().build("/needLogin/companyServiceType").navigation()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes the list whenever the screen returns to the foreground, and
        // resets paging to page 2.
        mPresenter.loadData()
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }

    override fun loadSuccess(data: CompanyServiceCenterData) {
        if (data.list.isNotEmpty()){
            // The rounded white background is kept only while the list is empty.
            cl_root.setBackgroundResource(0)
        }else{
            cl_root.setBackgroundResource(R.drawable.shape_white_8)
        }
        rv_list.visibility = View.VISIBLE
        swipe_refresh.isRefreshing = false
        totalPage = data.Pages
        pageIndex = 2
        list.clear()
        list.addAll(data.list)
        adapter.setNewData(list)
    }

    override fun loadMoreSuccess(data: CompanyServiceCenterData) {
        // Advances past the page just received.
        pageIndex ++
        adapter.addData(data.list)
        adapter.loadMoreComplete()
    }
}
