/*
 * Shows a search screen with two lists: saved search history and search results, and only one of
 * them is visible at a time. Typing non-empty text asks the presenter for results, and clearing
 * the field reloads the history. The presenter calls back into the view methods below, which reset
 * or append the backing lists and page counters. Each adapter's load-more listener requests the
 * next page until its index passes the total page count. Tapping a result first records it in
 * history and then opens it, while tapping a history entry first checks that it still exists.
 */
package com.belraren.modelmain.ui.activity.main

import android.text.Editable
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.presenter.SearchPresenter
import com.belraren.modelmain.ui.adapter.SearchHistoryAdapter
import com.belraren.modelmain.ui.adapter.SearchResultAdapter
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.SearchView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.SearchBean
import com.syrira.shenhai.mvpbase.model.bean.SearchData
import com.syrira.shenhai.mvpbase.model.bean.SearchResult
import com.syrira.shenhai.mvpbase.model.helper.AbstractTextChangeWatcher
import com.syrira.shenhai.mvpbase.utils.LogUtil
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_search.*

@Route(path = "/main/search")
class SearchActivity : BaseActivity<SearchPresenter>(), SearchView, View.OnClickListener {

    // Backing list for the history adapter. Positions from clicks and presenter callbacks index
    // into it, so it must stay in step with the adapter's data.
    private var list = ArrayList<SearchBean>()
    //适配器
    private lateinit var adapter: SearchHistoryAdapter
    //页码
    private var pageIndex = 0
    //总页数
    private var totalPage = 0
    //搜索结果
    private var resultList = ArrayList<SearchBean>()
    //适配器
    private lateinit var resultAdapter: SearchResultAdapter
    //页码2
    private var pageIndex2 = 0
    //总页数2
    private var totalPage2 = 0

    override fun initPresenter() {
        mPresenter = SearchPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }


    override fun initData() {
        tv_cancel.setOnClickListener(this)

        // Only gaining focus is handled, so the white background and the cleared hint stay after
        // focus is lost.
        et_search.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                et_search.setBackgroundResource(R.drawable.shape_white_14)
                et_search.hint = ""
            }
        }

        et_search.addTextChangedListener(object: AbstractTextChangeWatcher() {
            override fun afterTextChanged(editable: Editable) {
                // This runs on every edit, so each keystroke sends a new search request. Emptying
                // the field switches back to the first history page.
                if(editable.isNotEmpty()){

                    mPresenter.getSearchResult(editable.toString())
                }else {

                    mPresenter.getHistory()
                }
            }
        })

        adapter = SearchHistoryAdapter(list)

        adapter.setHeaderAndEmpty(true)

        adapter.setOnLoadMoreListener({
              // For example, with pages = 3 the index goes 2, then 3, then 4, and at 4 loading
              // ends.
              if (pageIndex > totalPage) {
                  adapter.loadMoreEnd()
              }else {

                  mPresenter.getMoreHisyoryResult(pageIndex)
              }

        }, rv_history)

        adapter.setHeaderView(ParkUtils.getHeadView(mContext, "搜索历史"))

        adapter.setEmptyView(ParkUtils.getEmptyView(mContext, "暂无搜索历史"))

        // Before opening an entry, the presenter checks whether it still exists, and the result
        // arrives in checkSuccess.
        adapter.setOnItemClickListener { adapter, view, position ->

           mPresenter.checkSearch(list[position], position)
        }

        adapter.setOnItemChildClickListener { adapter, view, position ->

            mPresenter.deleteHistory(list[position].searchRecordId, position)
        }

        rv_history.adapter = adapter

        resultAdapter = SearchResultAdapter(resultList)

        resultAdapter.setHeaderAndEmpty(true)

        // The next result page is fetched for whatever text is in the field now, not for the text
        // that produced page 1.
        resultAdapter.setOnLoadMoreListener({

            if (pageIndex2 > totalPage2) {

                resultAdapter.loadMoreEnd()
            }else {

                mPresenter.getMoreSearchResult(et_search.text.toString(), pageIndex2)
            }

        }, rv_result)

        resultAdapter.setHeaderView(ParkUtils.getHeadView(mContext,"搜索结果"))

        resultAdapter.setEmptyView(ParkUtils.getEmptyView(mContext,"没有对应结果"))

        // Only the position is passed back, and addHistorySuccess reads the same resultList slot.
        // If the list changes before that callback, it can resolve to a different item.
        resultAdapter.setOnItemClickListener { adapter, view, position ->

            mPresenter.addHistory(resultList[position], position)
        }

        rv_result.adapter = resultAdapter

        // The screen starts on the history list before anything is typed.
        mPresenter.getHistory()
    }

    override fun getHistorySuccess(data: SearchData) {

        rv_result.visibility = View.GONE

        rv_history.visibility = View.VISIBLE

        totalPage = data.pages

        // Page 1 has just been loaded, so the next page to request is 2.
        pageIndex = 2

        list.clear()

        list.addAll(data.partList)

        adapter.setNewData(list)
    }

    override fun getMoreHistorySuccess(data: SearchData) {

        // The index moves forward only after a page arrives, so a failed load retries the same
        // page.
        pageIndex++

        adapter.addData(data.partList)

        adapter.loadMoreComplete()
    }

    override fun getResultSuccess(data: SearchData) {

        rv_history.visibility = View.GONE

        rv_result.visibility = View.VISIBLE

        totalPage2 = data.pages

        pageIndex2 = 2

        resultList.clear()

        resultList.addAll(data.partList)

        resultAdapter.setNewData(resultList)
    }

    override fun getMoreResultSuccess(data: SearchData) {

        pageIndex2++

        resultAdapter.addData(data.partList)

        resultAdapter.loadMoreComplete()

    }

    override fun addHistorySuccess(position: Int) {

        LogUtil.e("添加历史记录成功")

        ParkUtils.handleSearchRecord(mContext, resultList[position])
    }

    // The removed entry is found by its position, so this only matches if the list has not changed
    // since the delete was requested.
    override fun deleteHistorySuccess(position: Int) {

        list.removeAt(position)

        adapter.setNewData(list)
    }

    override fun checkSuccess(data: SearchResult, position: Int) {

        // When the returned message equals this fixed text, the entry is treated as missing and
        // removed from history. Any other message opens the entry.
        if (data.message == "该详情不存在") {

            ToastUtil.shortShow("对应的内容不存在")

            list.removeAt(position)

            adapter.setNewData(list)

        }else {

            ParkUtils.handleSearchRecord(mContext, list[position])
        }
    }

    // A single error marks load-more as failed on both adapters, whichever request actually
    // failed.
    override fun showErrorMsg(msg: String) {
        super.showErrorMsg(msg)
        adapter.loadMoreFail()
        resultAdapter.loadMoreFail()
    }

    override fun onClick(v: View?) {
       when(v?.id) {

           R.id.tv_cancel-> finish()
       }
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
