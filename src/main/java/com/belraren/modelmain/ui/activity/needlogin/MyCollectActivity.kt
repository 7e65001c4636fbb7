/*
 * Shows the user's saved items in three ViewPager tabs built by CollectFragAdapter from tabTitles.
 * After setup, getHead asks the presenter for per-category counts. getHeadSuccess and the public
 * changeHead both rewrite the three titles with those counts and push them into the existing tabs.
 * The list callbacks are empty, so this screen does nothing with MyCollect data itself.
 */
package com.belraren.modelmain.ui.activity.needlogin

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.presenter.MyCollectPresenter
import com.belraren.modelmain.ui.adapter.CollectFragAdapter
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.MyCollectView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.CollectCount
import com.syrira.shenhai.mvpbase.model.bean.MyCollect
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_my_collect.*

@Route(path = "/needLogin/collect")
class MyCollectActivity : BaseActivity<MyCollectPresenter>(),MyCollectView {

    // The order is fixed at information, policy and activity. Indices 0–2 here must match the
    // count fields written in getHeadSuccess and changeHead.
    private val tabTitles = arrayListOf("资讯","政策","活动")

    private lateinit var adapter: CollectFragAdapter

    override fun initPresenter() {
        mPresenter = MyCollectPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_collect
    }

    override fun initData() {
        tv_title.text = "我的收藏"

        iv_back.setOnClickListener { finish() }

        adapter = CollectFragAdapter(supportFragmentManager,tabTitles)
        view_pager.adapter = adapter
        // With three pages and a limit of 2, every page stays alive while the user swipes between
        // tabs.
        view_pager.setOffscreenPageLimit(2);

        ParkUtils.reflex(tabLayout,30f)
        tabLayout.setupWithViewPager(view_pager)

        mPresenter.getHead()
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }

    override fun loadMoreSuccess(data: MyCollect) {
    }

    override fun loadSuccess(data: MyCollect) {
    }

    override fun getHeadSuccess(data: CollectCount) {
        //设置标题
        tabTitles[0] = "资讯("+data.infoPublishesCount+")"
        tabTitles[1] = "政策("+data.policiesCount+")"
        tabTitles[2] = "活动("+data.parkActivitiesCount+")"

        // 0..2 is inclusive and covers all three tabs. The safe calls skip a tab, or the whole
        // layout, that is not there without throwing.
        for (index in 0 .. 2){
            tabLayout?.getTabAt(index)?.text = tabTitles[index]
        }
    }

    /**
     * 更新标题
     */
    fun changeHead(data: CollectCount){
        //设置标题
        tabTitles[0] = "资讯("+data.infoPublishesCount+")"
        tabTitles[1] = "政策("+data.policiesCount+")"
        tabTitles[2] = "活动("+data.parkActivitiesCount+")"

        // This updates the tabs the same way as getHeadSuccess, for callers outside the presenter
        // flow.
        for (index in 0 .. 2){
            tabLayout?.getTabAt(index)?.text = tabTitles[index]
        }
    }
}
