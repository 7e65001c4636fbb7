/*
 * Picker that lists companies from VisitorCompanyChoosePresenter and returns the one tapped to the
 * caller. initData builds the adapter over the full list, attaches a text watcher and then asks
 * the presenter for data. getListSuccess refills that list. Typing switches the adapter to a
 * filtered copy, and clearing the field switches it back. A tap reads the item from whichever list
 * is on screen, puts its id, virtual id, name and park flag into the result intent with RESULT_OK,
 * and closes the screen.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.app.Activity
import android.content.Intent
import android.text.Editable

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.presenter.VisitorCompanyChoosePresenter
import com.belraren.modelmain.ui.adapter.VisitorCompanyChooseAdapter
import com.belraren.modelmain.view.VisitorCompanyChooseView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.VisitorCompany
import com.syrira.shenhai.mvpbase.model.bean.VisitorCompanyData
import com.syrira.shenhai.mvpbase.model.helper.AbstractTextChangeWatcher
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_visitor_company_choose.*

/**
 * 选择拜访企业
 */
@Route(path = "/needLogin/visitorCompanyChoose")
class VisitorCompanyChooseActivity : BaseActivity<VisitorCompanyChoosePresenter>(),
    VisitorCompanyChooseView {
    override fun getLayoutId(): Int {
        return R.layout.activity_visitor_company_choose
    }

    override fun initPresenter() {
        mPresenter = VisitorCompanyChoosePresenter(mContext)
    }

    // list always holds the full server result; searchList is cleared and refilled on each
    // non-empty keystroke.
    private val list = ArrayList<VisitorCompany>(10)
    private val searchList = ArrayList<VisitorCompany>(10)
    // Assigned in initData before getCompanyList is called, so getListSuccess never sees it
    // uninitialised.
    private lateinit var adapter: VisitorCompanyChooseAdapter

    override fun initData() {
        tv_title.text = "选择拜访企业"
        iv_back.setOnClickListener { finish() }
        adapter = VisitorCompanyChooseAdapter(list)
        // getItem reads from the adapter's current data, so a tap on a filtered row returns that
        // company, not the one at the same index in the full list.
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as VisitorCompany

            val intent = Intent()
            intent.putExtra("visitorReviewCompanyId", bean.companyContractCompanyId)
            intent.putExtra("virtualId", bean.companyContractVirtualId)
            intent.putExtra("companyName", bean.companyContractName)
            intent.putExtra("visitorReviewIsPark", bean.companyContractIsPark)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        et_name.addTextChangedListener(object : AbstractTextChangeWatcher() {
            override fun afterTextChanged(editable: Editable) {
                // The match is a case-sensitive substring test on companyContractName. Text "A"
                // keeps "ABC" and "BAC" but drops "abc". An empty field shows the whole list
                // again.
                if (editable.toString().isNotEmpty()) {
                    searchList.clear()
                    for (company in list) {
                        if (company.companyContractName.contains(editable.toString())) {
                            searchList.add(company)
                        }
                    }
                    // The adapter keeps a reference to searchList itself, which the next keystroke
                    // clears and refills.
                    adapter.setNewData(searchList)
                } else {
                    adapter.setNewData(list)
                }
            }
        })
        rv_list.adapter = adapter
        // The load starts only after the adapter is attached, so the callback always has a view to
        // fill.
        mPresenter.getCompanyList()
    }

    override fun getListSuccess(data: VisitorCompanyData) {
        list.clear()
        // companyList has to be non-null here; the !! throws otherwise.
        list.addAll(data.companyList!!)
        adapter.setNewData(list)
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
