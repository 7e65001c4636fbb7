/*
 * Shows a paged, refreshable list of MyFieldBean items for one type, which is read from the
 * fragment arguments. initData sets up pull-to-refresh and load-more, asks the presenter for the
 * first page and starts a looping loading animation. The presenter then answers through
 * loadSuccess, loadMoreSuccess or showErrorMsg. Those callbacks hide the loading view, cancel the
 * animation and update the list. pageIndex and totalPage are shared between the load-more listener
 * and these callbacks.
 */
package com.belraren.modelmain.ui.fragment

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator

import com.belraren.modelmain.R
import com.belraren.modelmain.presenter.MyFieldingPresenter
import com.belraren.modelmain.ui.adapter.MyFieldingAdapter
import com.belraren.modelmain.ui.widget.AnimatorPath
import com.belraren.modelmain.ui.widget.BezierEvaluator
import com.belraren.modelmain.ui.widget.PathPoint
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.MyFieldingView
import com.syrira.shenhai.mvpbase.base.BaseFragment
import com.syrira.shenhai.mvpbase.model.bean.MyFieldBean
import com.syrira.shenhai.mvpbase.model.bean.MyFieldData
import kotlinx.android.synthetic.main.fragment_my_fielding.*

class MyFieldingFragment : BaseFragment<MyFieldingPresenter>(), MyFieldingView {

    private var type = ""
    private lateinit var adapter: MyFieldingAdapter
    // This is the next page to request. loadSuccess resets it to 2, and each loadMoreSuccess adds
    // 1.
    private var pageIndex = 0
    // Holds data.total, compared against pageIndex. With total 3, pages 2 and 3 are fetched, then
    // pageIndex becomes 4 and load-more ends.
    private var totalPage = 0
    private lateinit var path: AnimatorPath
    private lateinit var animation: ValueAnimator

    private var list = arrayListOf<MyFieldBean>()

    companion object {
        private const val ARG_TID = "tid"
        fun newInstance(tid: String): MyFieldingFragment {
            val fragment = MyFieldingFragment()
            val bundle = Bundle()
            bundle.putString(ARG_TID, tid)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initPresenter() {
        mPresenter = MyFieldingPresenter(mContext)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before initPresenter has run, so the null check skips
        // loading in that case.
        if (isVisibleToUser && mPresenter != null) {
            mPresenter.loadData(type)
        }
    }

    override fun getLayoutId() = R.layout.fragment_my_fielding

    override fun initData() {
        type = arguments!!.getString(ARG_TID, "")
        swipe_refresh.setColorSchemeResources(
            R.color.holo_blue_bright,
            R.color.holo_orange_light,
            R.color.holo_red_light,
            R.color.holo_green_light
        );
        swipe_refresh.setOnRefreshListener {
            mPresenter.loadData(type)
        }
        // The adapter is built on the same list that loadSuccess clears and refills.
        adapter = MyFieldingAdapter(list)
        // The empty view shows when the loaded list has no items.
        adapter.setEmptyView(ParkUtils.getEmptyView(mContext, "暂无预约", R.drawable.ic_my_field_nothing))
        adapter.setOnLoadMoreListener({
            if (pageIndex > totalPage) {
                adapter.loadMoreEnd()
            } else {
                mPresenter.loadMoreData(pageIndex, type)
            }
        }, rv_list)
        rv_list.adapter = adapter
        mPresenter.loadData(type)

        rotateAnim(iv_loading)
    }


    override fun loadSuccess(data: MyFieldData) {
        cl_loading.visibility = View.GONE
        animation.cancel()
        rv_list.visibility = View.VISIBLE
        ll_error.visibility = View.GONE
        swipe_refresh.isRefreshing = false
        totalPage = data.total
        // The first page counts as page 1, so the next load-more asks for page 2.
        pageIndex = 2
        list.clear()
        list.addAll(data.list)
        adapter.setNewData(list)
    }

    override fun loadMoreSuccess(data: MyFieldData) {
        pageIndex++
        adapter.addData(data.list)
        adapter.loadMoreComplete()
    }

    override fun showErrorMsg(msg: String) {
        super.showErrorMsg(msg)
        cl_loading.visibility = View.GONE
        animation.cancel()
        ll_error.visibility = View.VISIBLE
        swipe_refresh.isRefreshing = false
        // This marks any pending load-more as failed, so the list footer stops waiting.
        adapter.loadMoreFail()
    }

    override fun onDestroyView() {
        // The guard matters because the view can be destroyed before rotateAnim has assigned the
        // animator.
        if (::animation.isInitialized) {
            animation.cancel()
        }
        super.onDestroyView()
    }

    private fun rotateAnim(view: View) {
        path = AnimatorPath()
        path.moveTo(0F, 0F)
        // Builds a loop out of two curves, going out to (100, 0) and back to (0, 0). Only the
        // first three path points feed the animator.
        path.secondBesselCurveTo(50F, -50F, 100F, 0F)
        path.secondBesselCurveTo(50F, 50F, 0F, 0F)
        val start = path.points[0]
        val p1 = path.points[1]
        val p2 = path.points[2]
        // Drives setFab through the "fab" property along the bezier path
        animation = ObjectAnimator.ofObject(this, "fab", BezierEvaluator(), start, p1, p2)
        animation.interpolator = LinearInterpolator()
        animation.duration = 1500
        // With repeatCount 10 there are 11 runs of 1500 ms, about 16.5 s in total, unless a
        // callback cancels it first.
        animation.repeatCount = 10
        animation.start()
    }

    // Applies each evaluated point as a translation offset, so iv_loading moves relative to its
    // laid-out position.
    fun setFab(newLoc: PathPoint) {
        iv_loading.translationX = newLoc.mX
        iv_loading.translationY = newLoc.mY
    }
}
