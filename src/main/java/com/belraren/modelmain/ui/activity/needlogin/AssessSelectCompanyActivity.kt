/*
 * Lists companies from the presenter, filtered by the typed name on search, and returns the chosen
 * company's id and name to the caller as the activity result. The shared selectedCompanyPosition
 * is an index into list, where -1 means nothing is chosen. It is reset on start and before each
 * search, so an index from older results is never used.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.content.Intent

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.presenter.AssessSelectCompanyPresenter
import com.belraren.modelmain.ui.adapter.AssessComapnyAdapter
import com.belraren.modelmain.view.AssessSelectCompanyView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.extension.toast
import com.syrira.shenhai.mvpbase.model.bean.AssessCompanyData
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_assess_select_company.*

@Route(path = "/needLogin/assessSelectCompany")
class AssessSelectCompanyActivity : BaseActivity<AssessSelectCompanyPresenter>(), AssessSelectCompanyView {

    private lateinit var adapter: AssessComapnyAdapter
    private val list = ArrayList<AssessCompanyData>()

    companion object {
        // Static, so it lives beyond this activity and can be written from outside it, which is
        // why initData resets it.
        var selectedCompanyPosition = -1
    }

    override fun initPresenter() {
        mPresenter = AssessSelectCompanyPresenter(mContext)
    }

    override fun getLayoutId() = R.layout.activity_assess_select_company

    override fun initData() {
        selectedCompanyPosition = -1
        iv_back.setOnClickListener {
            finish()
        }
        adapter = AssessComapnyAdapter(list)
        rv_list.adapter = adapter
        tv_search.setOnClickListener {
            selectedCompanyPosition = -1
            // Clears the selection before the results change, because the old index may point at a
            // different company or lie past the end of the new list.
            mPresenter.loadData(et_name.text.toString())
        }
        tv_ack_select.setOnClickListener {
            // With nothing chosen, a toast asks the user to pick a company and the screen stays
            // open.
            if (selectedCompanyPosition == -1) {
                "请先选择企业".toast()
                return@setOnClickListener
            }
            val intent = Intent().apply {
                putExtra("companyId", list[selectedCompanyPosition].companyId)
                putExtra("companyName", list[selectedCompanyPosition].companyName)
            }
            // The caller receives RESULT_OK together with the "companyId" and "companyName"
            // extras.
            setResult(RESULT_OK, intent)
            finish()
        }
        // The first load passes no name, unlike a search.
        mPresenter.loadData()
    }

    override fun loadSuccess(data: List<AssessCompanyData>) {
        // Replaces the whole list, so positions refer only to the newest results.
        list.clear()
        list.addAll(data)
        adapter.setNewData(list)
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
