/*
 * Lists company service types and opens the add-service screen for the tapped one. initData binds
 * the adapter to the list field, sets the click route and asks the presenter to load once.
 * loadSuccess then replaces the list contents and hands that same list back to the adapter.
 */
package com.belraren.modelmain.ui.activity.needlogin

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.CompanyServiceTypePresenter
import com.belraren.modelmain.ui.adapter.CompanyServiceTypeAdapter
import com.belraren.modelmain.view.CompanyServiceTypeView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.CompanyServiceTypeData
import com.syrira.shenhai.mvpbase.utils.SystemFit

import kotlinx.android.synthetic.main.activity_company_service_type.*

@Route(path = "/needLogin/companyServiceType")
class CompanyServiceTypeActivity : BaseActivity<CompanyServiceTypePresenter>(), CompanyServiceTypeView {

    /**
     * 适配器
     */
    private lateinit var adapter: CompanyServiceTypeAdapter
    /**
     * 列表数据
     */
    private var list = arrayListOf<CompanyServiceTypeData>()

    override fun initPresenter() {
        mPresenter = CompanyServiceTypePresenter(this.getMContext())
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_company_service_type
    }

    override fun initData() {
        toolbar.setBackgroundResource(R.drawable.order_toolbar_bg)
        tv_title.text = "选择服务类型"
        iv_back.setOnClickListener { finish() }

        adapter = CompanyServiceTypeAdapter(list)
        // The click indexes the activity's own list by position; this is the list passed to the
        // adapter at construction and again in setNewData, so positions line up.
        adapter.setOnItemClickListener { _, _, position ->
            ARouterCenter.goAddCompanyServiceActivity(list[position].orderTypeId)
        }
        rv_list.adapter = adapter
        mPresenter.loadData()
    }

    override fun loadSuccess(data: List<CompanyServiceTypeData>) {
        // Replaces the contents in place rather than assigning a new list, so the click handler
        // keeps indexing what is displayed.
        list.clear()
        list.addAll(data)
        adapter.setNewData(list)
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }

}
