/*
 * Shows news categories as tabs over a ViewPager and lets the user jump between them from a
 * drop-down grid menu. initData reads an optional "type" category id, wires the back, search and
 * menu clicks, then asks the presenter to load data. The presenter answers through loadSuccess,
 * which fills tabTitles, builds the pager adapter, links the tab strip and selects the tab
 * matching the requested id. The popup menu is built on first open and reused afterwards.
 */
package com.belraren.modelmain.ui.activity.main

import android.graphics.drawable.BitmapDrawable
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.NewsPresenter
import com.belraren.modelmain.ui.adapter.FragNewsAdapter
import com.belraren.modelmain.ui.adapter.NewsDialogAdapter
import com.belraren.modelmain.view.NewsView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.InfoClassify
import com.syrira.shenhai.mvpbase.model.bean.InfoNewsData
import com.syrira.shenhai.mvpbase.model.bean.ParkInfoClassify
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_news.*

@Route(path = "/main/news")
class NewsActivity : BaseActivity<NewsPresenter>(),NewsView{

    // The same list instance is handed to both the pager adapter and the menu adapter, so a grid
    // position matches a pager page.
    private val tabTitles = ArrayList<InfoClassify>(10)
    // -1 means no category was requested; it is also the default when the extra is absent.
    private var typeId :Int = -1
    // Assigned only in loadSuccess, so reading it before data arrives throws.
    private lateinit var adapter  :FragNewsAdapter
    private var mLimitView: View? = null
    private var mLimitPopWindow: PopupWindow? = null

    override fun initPresenter() {
        mPresenter = NewsPresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.activity_news

    override fun initData() {
        typeId = intent.getIntExtra("type",-1)
        tv_title.text ="要闻快讯"

        iv_back.setOnClickListener { finish() }
        iv_search.setOnClickListener {
            ARouterCenter.goSearchActivity()
        }

        layout_menu.setOnClickListener {
            showPopupWindow()
        }

        mPresenter.loadData()
    }

    private fun showPopupWindow(){
        // The view, its listeners and its adapter are set up only on the first open.
        if (mLimitView == null) {
            mLimitView = LayoutInflater.from(mContext).inflate(R.layout.dialog_news_menu, null)
            val itemView: RecyclerView = mLimitView!!.findViewById(R.id.rv_list)
            val iv_close = mLimitView!!.findViewById<ImageView>(R.id.iv_close)
            val adapter = NewsDialogAdapter(tabTitles)
            val layoutManager= StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL)
            // Grid position i selects pager page i directly, relying on both adapters sharing
            // tabTitles.
            adapter.setOnItemClickListener { _, _, i ->
                mLimitPopWindow?.dismiss()
                view_pager.currentItem = i
            }
            iv_close.setOnClickListener {
                mLimitPopWindow?.dismiss()
            }
            itemView.layoutManager = layoutManager
            itemView.adapter = adapter
        }
        if (mLimitPopWindow == null) {
            mLimitPopWindow = PopupWindow(mLimitView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        }

        // A background drawable together with isOutsideTouchable lets a touch outside the popup
        // dismiss it.
        mLimitPopWindow!!.setBackgroundDrawable(BitmapDrawable())
        mLimitPopWindow!!.isOutsideTouchable = true
        // view_bg acts as a backdrop while the menu is open, and the dismiss listener hides it
        // again.
        view_bg.visibility = View.VISIBLE
        mLimitPopWindow!!.setOnDismissListener { view_bg.visibility = View.GONE }
        mLimitPopWindow!!.showAsDropDown(toolbar, 0, 0)
    }

    override fun loadSuccess(data: ParkInfoClassify) {
        tabTitles.clear()
        tabTitles.addAll(data.infoClassify)
        println("shouye导航的个数"+tabTitles.size)
        adapter = FragNewsAdapter(supportFragmentManager,tabTitles)
        view_pager.adapter = adapter
        view_pager.offscreenPageLimit = 2
        tabLayout.setupWithViewPager(view_pager)

        // Jump to the tab matching the requested classify id, if any
        for (i in 0 until tabTitles.size) {
            // If typeId is 5 and the third entry has id 5, page 2 is shown without animation. Only
            // the first match is used, and nothing moves when typeId is -1.
            if (typeId != -1 && typeId == tabTitles[i].informationClassifyId) {
                view_pager.setCurrentItem(i,false)
                break
            }
        }

    }

    override fun loadNewsSuccess(data: InfoNewsData) {

    }

    override fun loadMoreNewsSuccess(data: InfoNewsData) {
    }

    override fun onDestroy() {
        // The popup is dismissed before super.onDestroy so it is not left attached to a destroyed
        // window.
        mLimitView = null
        mLimitPopWindow?.dismiss()
        super.onDestroy()
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
