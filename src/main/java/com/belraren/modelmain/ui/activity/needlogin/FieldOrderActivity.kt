/*
 * Hosts two tabs, venue booking and my bookings, as FieldSelectFragment and MyFieldFragment inside
 * fl_fragment. The isRecord extra picks the opening tab, both at creation and when a new intent
 * arrives. Switching tabs shows one fragment and hides the other.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.content.Intent
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.ui.fragment.FieldSelectFragment
import com.belraren.modelmain.ui.fragment.MyFieldFragment
import com.syrira.shenhai.mvpbase.base.SimpleActivity
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_field_order.*

import me.yokeyword.fragmentation.SupportFragment

//第一页
const val FIRST = 0
//第二页
const val SECOND = 1

@Route(path = "/needLogin/fieldOrder")
class FieldOrderActivity : SimpleActivity() {

    /**
     * Indexed by FIRST and SECOND, and only those two slots are filled.
     */
    private val mFragments = arrayOfNulls<SupportFragment>(3)

    override fun getLayoutId(): Int {
        return R.layout.activity_field_order
    }

    override fun initData() {
        iv_back.setOnClickListener { finish() }
        // A non-null result means the fragments were restored with the activity, so they are only
        // looked up, not loaded again. The title and tab selection are not set on this path.
        var fragment = findFragment(FieldSelectFragment::class.java)
        if (fragment == null) {
            mFragments[FIRST] = FieldSelectFragment.newInstance()
            mFragments[SECOND] = MyFieldFragment.newInstance()
            val isRecord = intent.getBooleanExtra("isRecord", false)
            if (isRecord) {
                tv_title.text = "我的预约"
                tv_my_order.isSelected = true
                // The second argument is the index of the fragment shown first, and the other
                // fragment is added hidden.
                loadMultipleRootFragment(R.id.fl_fragment, SECOND, mFragments[FIRST], mFragments[SECOND])
            } else {
                tv_title.text = "场地预约"
                tv_order_select.isSelected = true
                loadMultipleRootFragment(R.id.fl_fragment, FIRST, mFragments[FIRST], mFragments[SECOND])
            }
        } else {
            mFragments[FIRST] = fragment
            mFragments[SECOND] = findFragment(MyFieldFragment::class.java)
        }
        tv_order_select.setOnClickListener { selectTab(tv_order_select, tv_my_order) }
        tv_my_order.setOnClickListener { selectTab(tv_my_order, tv_order_select) }
    }

    private fun selectTab(textView1: TextView, textView2: TextView) {
        textView1.isSelected = true
        textView2.isSelected = false
        // The visible fragment follows tv_order_select's state after the update, so the call is
        // only correct when the two arguments are these two tabs.
        if (tv_order_select.isSelected) {
            tv_title.text = "场地预约"
            showHideFragment(mFragments[FIRST], mFragments[SECOND])
        } else {
            tv_title.text = "我的预约"
            showHideFragment(mFragments[SECOND], mFragments[FIRST])
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Reads the extra from the new intent, not the one that started the activity. Reusing
        // selectTab changes the title, tab state and fragment together.
        val isRecord = intent.getBooleanExtra("isRecord", false)
        if (isRecord) {
            selectTab(tv_my_order, tv_order_select)
        } else {
            selectTab(tv_order_select, tv_my_order)
        }
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }

}
