/*
 * Shows a paged, pull-to-refresh list of fields and opens a field's detail screen when an item is
 * tapped. initData wires the refresh and load-more callbacks to the presenter, starts the first
 * load and starts a looping loading animation. The presenter answers through loadSuccess,
 * loadMoreSuccess or showErrorMsg, which hide the loader, cancel the animation and update the
 * list. pageIndex and totalPage are shared between the load-more callback and these results.
 */
package com.belraren.modelmain.ui.fragment

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator

import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.FieldSelectPresenter
import com.belraren.modelmain.ui.adapter.FieldAdapter
import com.belraren.modelmain.ui.widget.AnimatorPath
import com.belraren.modelmain.ui.widget.BezierEvaluator
import com.belraren.modelmain.ui.widget.PathPoint
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.FieldSelectView
import com.syrira.shenhai.mvpbase.base.BaseFragment
import com.syrira.shenhai.mvpbase.model.bean.FieldBean
import com.syrira.shenhai.mvpbase.model.bean.FieldData
import kotlinx.android.synthetic.main.fragment_field_select.*

class FieldSelectFragment : BaseFragment<FieldSelectPresenter>(), FieldSelectView {

    private val list = ArrayList<FieldBean>()
    private var pageIndex = 0
    private var totalPage = 0
    private lateinit var animation: ValueAnimator
    private lateinit var mAdapter: FieldAdapter
    private lateinit var path: AnimatorPath

    override fun initPresenter() {
        mPresenter = FieldSelectPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_field_select
    }

    override fun initData() {
        swipe_refresh.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_orange_light,
                R.color.holo_red_light, R.color.holo_green_light)
        swipe_refresh.setOnRefreshListener { mPresenter.loadData() }
        mAdapter = FieldAdapter(list)
        val view = ParkUtils.getEmptyView(mContext, "对不起，暂无可线上预约的场地，您可以尝试联系园区进行线下" +
                "预约", R.drawable.ic_my_field_nothing)
        mAdapter.setEmptyView(view)
        mAdapter.setOnLoadMoreListener({
            // Paging ends once pageIndex passes totalPage; before any successful load both are 0,
            // so loadMoreData(0) would be requested.
            if (pageIndex > totalPage) {
                mAdapter.loadMoreEnd()
            } else {
                mPresenter.loadMoreData(pageIndex)
            }
        }, rv_list)
        mAdapter.setOnItemClickListener { _, _, position ->
            ARouterCenter.goFieldDetailActivity(list[position].id)
        }
        rv_list.adapter = mAdapter
        mPresenter.loadData()
        // Starts the animation that loadSuccess and showErrorMsg later cancel.
        rotateAnim(iv_loading)
    }

    override fun loadSuccess(data: FieldData) {
        cl_loading.visibility = View.GONE
        animation.cancel()
        rv_list.visibility = View.VISIBLE
        ll_error.visibility = View.GONE
        swipe_refresh.isRefreshing = false
        totalPage = data.total
        // The first load counts as page one, so the next request asks for page 2.
        pageIndex = 2
        // list is the adapter's backing list and the click handler indexes it, so it is refilled
        // in place rather than replaced.
        list.clear()
        list.addAll(data.list)
        mAdapter.setNewData(list)
    }

    override fun loadMoreSuccess(data: FieldData) {
        // The index advances only after a page arrives, so a failed load-more retries the same
        // page.
        pageIndex += 1
        mAdapter.addData(data.list)
        mAdapter.loadMoreComplete()
    }

    override fun showErrorMsg(msg: String) {
        super.showErrorMsg(msg)
        cl_loading.visibility = View.GONE
        animation.cancel()
        ll_error.visibility = View.VISIBLE
        swipe_refresh.isRefreshing = false
        // This also runs when the error came from a refresh.
        mAdapter.loadMoreFail()
    }

    override fun onDestroyView() {
        // The view can be destroyed before rotateAnim has run, and touching an unset lateinit
        // would throw.
        if (::animation.isInitialized) {
            animation.cancel()
        }
        super.onDestroyView()
    }

    private fun rotateAnim(view: View) {
        path = AnimatorPath()
        path.moveTo(0f, 0f)
        path.secondBesselCurveTo(50f, -50f, 100f, 0f)
        path.secondBesselCurveTo(50f, 50f, 0f, 0f)
        //This object animator moves the loading image along the path specified
        animation = ObjectAnimator.ofObject(this, "fab", BezierEvaluator(),
                path.points[0], path.points[1], path.points[2]).apply {
            interpolator = LinearInterpolator()
            duration = 1500
            // Ten repeats give eleven runs of 1500 ms, about 16.5 s unless cancelled.
            repeatCount = 10
        }
        animation.start()
    }

    // ObjectAnimator calls this by reflection for the "fab" property, so renaming it stops the
    // animation.
    fun setFab(newLoc: PathPoint) {
        iv_loading.translationX = newLoc.mX
        iv_loading.translationY = newLoc.mY
    }

    companion object {

        @JvmStatic
        fun newInstance() = FieldSelectFragment()
    }
}
