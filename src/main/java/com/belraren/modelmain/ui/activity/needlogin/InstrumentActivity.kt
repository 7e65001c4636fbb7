/*
 * Lists meters for the signed-in user's company, with a tab pair choosing the meter type, a search
 * box, pull-to-refresh and paged loading. The tv_instrument_electric tab sends type 2 and the
 * other tab type 1. Every request goes through InstrumentPresenter, which answers through
 * loadSuccess for a first page and loadMoreSuccess for later ones; these update totalPage,
 * pageIndex and the list shared with the adapter. searchKeyword carries the last search into
 * load-more calls, while tab switches and refreshes reset it. onResume relies on initData having
 * set the tab state, and it triggers each first-page load.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.InstrumentPresenter
import com.belraren.modelmain.ui.adapter.InstrumentAdapter
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.InstrumentView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.model.bean.Instrument
import com.syrira.shenhai.mvpbase.model.bean.InstrumentData
import com.syrira.shenhai.mvpbase.model.bean.UseInfoBean
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_instrument.*

@Route(path = "/needLogin/instrument")
class InstrumentActivity : BaseActivity<InstrumentPresenter>(), InstrumentView, View.OnClickListener {
    // Compared against pageIndex to stop load-more; copied from data.total on each full load.
    private var totalPage: Int = 0
    private lateinit var adapter: InstrumentAdapter
    // The same list instance is given to the adapter and to setNewData, so click positions index
    // straight into it.
    private var list = ArrayList<Instrument>()

    companion object {
        // Shared by all instances; selectTab writes 2 or 1 so other code can read the current
        // type.
        var instrumentType: Int = 2
    }

    // Next page to request; stays 0 until the first load succeeds.
    private var pageIndex = 0

    // Keyword of the last full load, reused for the following pages.
    private var searchKeyword = ""

    override fun getLayoutId(): Int = R.layout.activity_instrument

    // Stays 0 when no user info is stored.
    private var companyId = 0
    override fun initData() {
        // Parses only when stored user info is non-empty.
        if (getSharedPref(this).userInfo != "") {
            val companyId = Gson().fromJson(getSharedPref(this).userInfo, UseInfoBean::class.java).user.companyId
            if (companyId is Int) {
                this.companyId = companyId
            }
        }
        tv_title.text = "水电抄表"
        iv_back.setOnClickListener(this)
        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search key triggers a reload, which starts again from the first page of
                // the selected type using the trimmed text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(et_search)
                    val keyword = v.text.toString().trim()
                    // Kept so later load-more pages use the same filter.
                    searchKeyword = keyword
                    if (tv_instrument_electric.isSelected) {
                        mPresenter.loadData(2, keyword,companyId)
                    } else {
                        mPresenter.loadData(1, keyword,companyId)

                    }
                }
                // Returning false leaves the action unconsumed, so default editor handling still
                // runs.
                return false
            }
        })
        swipe_refresh.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_orange_light,
                R.color.holo_red_light, R.color.holo_green_light)
        swipe_refresh.setOnRefreshListener {
            // Refresh drops any search filter and reloads page one.
            searchKeyword = ""
            if (tv_instrument_electric.isSelected) {
                mPresenter.loadData(2, "",companyId)
            } else {
                mPresenter.loadData(1, "",companyId)
            }
        }
        adapter = InstrumentAdapter(list)
        adapter.setEmptyView(ParkUtils.getEmptyView(mContext, "暂无数据", -1))
        adapter.setOnLoadMoreListener({
            // Example: data.total 3 gives pageIndex 2 after the first load, so pages 2 and 3 load;
            // pageIndex then reaches 4 and the list is marked ended.
            if (pageIndex > totalPage) {
                adapter.loadMoreEnd()
            } else {
                if (tv_instrument_electric.isSelected) {
                    mPresenter.loadMoreData(2, searchKeyword, pageIndex,companyId)
                } else {
                    mPresenter.loadMoreData(1, searchKeyword, pageIndex,companyId)
                }
            }
        }, rv_list)
        adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (tv_instrument_electric.isSelected) {
                    // The type passed to the detail screen comes from whichever tab is selected.
                    ARouterCenter.goInstrumentDetailActivity(2, list[position].instrumentId)
                } else {
                    ARouterCenter.goInstrumentDetailActivity(1, list[position].instrumentId)
                }
            }
        }
        rv_list.adapter = adapter

        // Preselects the electric tab so the first onResume loads type 2.
        tv_instrument_electric.isSelected = true
        tv_instrument_electric.setOnClickListener(this)
        tv_instrument_water.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Re-selecting the current tab reloads page one on every resume and clears any search.
        if (tv_instrument_electric.isSelected) {
            selectTab(tv_instrument_electric, tv_instrument_water)
        } else {
            selectTab(tv_instrument_water, tv_instrument_electric)
        }
    }

    override fun loadSuccess(data: InstrumentData) {
        rv_list.visibility = View.VISIBLE
        // Stops the spinner whether the load came from a swipe, a search or a tab switch.
        swipe_refresh.isRefreshing = false
        totalPage = data.total
        // Page one is now shown, so the next load-more asks for page 2.
        pageIndex = 2
        list.clear()
        list.addAll(data.dataMapList)
        adapter.setNewData(list)
    }

    override fun loadMoreSuccess(data: InstrumentData) {
        // Advances only when a page arrives, so if no success comes back the same page is asked
        // for again.
        pageIndex++
        adapter.addData(data.dataMapList)
        adapter.loadMoreComplete()
    }

    override fun initPresenter() {
        mPresenter = InstrumentPresenter(mContext)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_instrument_electric -> {
                selectTab(tv_instrument_electric, tv_instrument_water)
                swipe_refresh.visibility = View.VISIBLE
            }
            R.id.tv_instrument_water -> {
                selectTab(tv_instrument_water, tv_instrument_electric)
                swipe_refresh.visibility = View.VISIBLE
            }
        }
    }

    // Selects textView1 and deselects textView2, clears the keyword, then chooses type 2 or 1 from
    // textView1's label, shows the matching indicator view and reloads page one.
    private fun selectTab(textView1: TextView, textView2: TextView) {
        textView1.isSelected = true
        textView2.isSelected = false
        searchKeyword = ""

        // The branch depends on the label text; any text other than this one gives type 1.
        if (textView1.text == "电表") {
            instrumentType = 2
            v_1.visibility = View.VISIBLE
            v_2.visibility = View.INVISIBLE
            mPresenter.loadData(2, "",companyId)
        } else {
            instrumentType = 1
            v_1.visibility = View.INVISIBLE
            v_2.visibility = View.VISIBLE
            mPresenter.loadData(1, "",companyId)
        }
    }

    private fun hideKeyboard(view: View) {
        val inputManager = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }


    override fun fitSystem() {
        //初始化沉浸式状态栏
        SystemFit.fitSystem(this)
    }
}
