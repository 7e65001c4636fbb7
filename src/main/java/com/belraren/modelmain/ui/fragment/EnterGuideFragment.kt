/*
 * Shows one entry of the entry guide, chosen by the integer given to newInstance. initData reads
 * that index from the arguments and asks the presenter to load. loadSuccess then renders the
 * chosen entry's classify text in bold, a line break, and its content as HTML.
 */
package com.belraren.modelmain.ui.fragment

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.text.Html

import com.belraren.modelmain.R
import com.belraren.modelmain.presenter.EnterGuidePresenter
import com.belraren.modelmain.view.EnterGuideView
import com.syrira.shenhai.mvpbase.base.BaseFragment
import com.syrira.shenhai.mvpbase.model.bean.EnterGuideData
import kotlinx.android.synthetic.main.fragment_enter_guide.*

/**
 * 入门引导
 */
class EnterGuideFragment : BaseFragment<EnterGuidePresenter>(), EnterGuideView {

    private var type = 0

    override fun initPresenter() {
        mPresenter = EnterGuidePresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_enter_guide
    }

    override fun initData() {
        arguments!!.run {
            // The tab index used to pick an entry from guideList.
            type = getInt(ARG_TID, 0)
        }
        mPresenter.loadData()
    }

    /** Shows the guide of this page's tab: the list's entry at the fragment's type. */
    @SuppressLint("SetTextI18n")
    override fun loadSuccess(data: EnterGuideData) {
        // An index outside the list, negative included, returns early and leaves tv_guide
        // unchanged.
        val guide = data.guideList.getOrNull(type) ?: return
        val text = "<b>${guide.guideClassify}</b><br>${guide.guideContent}"
        // Flag 0 is legacy HTML mode on API 24 and above, and older versions fall back to the
        // one-argument call.
        tv_guide.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(text, 0) else Html.fromHtml(text)
    }

    companion object {

        private const val ARG_TID = "tid"

        fun newInstance(tid: Int) =
            EnterGuideFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_TID, tid)
                }
            }
    }
}
