package com.belraren.parkandroid

import android.app.Activity
import android.app.Dialog
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.belraren.modelmain.R
import com.belraren.modelmain.ui.activity.main.CircleDetailActivity
import com.belraren.modelmain.ui.activity.main.MainActivity
import com.belraren.modelmain.ui.fragment.FriendCircleFragment
import com.belraren.modelmain.ui.adapter.CircleAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The park circle (issue 7): browse, like, comment and reply, publish a post. */
@RunWith(RobolectricTestRunner::class)
class CircleTest {

    @Test
    fun browseLikeOpenCommentAndReply() {
        val main = Park.loginToMain("13800000003")
        val list = Circle.open(main)
        Park.waitFor("the posts") { Circle.shows(list, "出一台九成新的显示器，有需要的同事联系我") }
        val row = Circle.row(list, "出一台九成新的显示器，有需要的同事联系我")
        val like = row.findViewById<CheckBox>(R.id.cb_dianz)
        val likes = like.text.toString().toInt()
        val after = if (like.isChecked) likes - 1 else likes + 1   // a like toggles
        like.performClick()
        Park.waitFor("the like to count") { Circle.row(list, "出一台九成新的显示器，有需要的同事联系我")
                .findViewById<TextView>(R.id.cb_dianz).text.toString() == "$after" }

        Circle.row(list, "出一台九成新的显示器，有需要的同事联系我").performClick()
        val detail = Park.next(main, CircleDetailActivity::class.java)
        Park.waitFor("the post's comments") { Park.texts(detail.window.decorView).contains("多少钱？") }
        assertEquals("$after", Park.view<TextView>(detail, R.id.cb_dianz).text.toString())
        Park.view<View>(detail, R.id.cb_dianz).performClick()   // and back
        Park.waitFor("the like to count back") { Park.view<TextView>(detail, R.id.cb_dianz).text.toString() == "($likes)" }

        Park.view<View>(detail, R.id.tv_comment).performClick()
        Circle.send("周五下午来拿")
        Park.waitFor("the new comment") { Park.texts(detail.window.decorView).contains("周五下午来拿") }

        val comments = Park.view<RecyclerView>(detail, R.id.rv_comment)
        Circle.row(comments, "多少钱？").performClick()
        assertEquals("回复王小明", (ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.et_message)).hint.toString())
        Circle.send("不议价")
        Park.waitFor("the reply") { Park.texts(detail.window.decorView).contains("回复王小明：不议价") }

        // a later read: the post opened again shows both, stored on the server
        val again = Circle.reopen(detail)
        Park.waitFor("the stored comments") { Park.texts(again.window.decorView).containsAll(listOf("周五下午来拿", "回复王小明：不议价")) }
    }

    @Test
    fun scrollingDownAddsTheNextPageOnce() {
        val list = Circle.open(Park.loginToMain("13800000001"))
        Park.waitFor("the next page") { Circle.shows(list, "分享一张园区夜景") }
        val ids = (list.adapter as CircleAdapter).data.map { it.interactionInfoId }
        assertEquals(ids.distinct(), ids)
    }
}

/** Steps on the circle screens that the circle tests share. */
object Circle {

    /** Selects the circle tab of the main screen and returns its list. */
    fun open(main: MainActivity): RecyclerView {
        val bar = Park.view<View>(main, R.id.vp_main).parent as android.view.ViewGroup
        val tabs = (0 until bar.childCount).map { bar.getChildAt(it) }.filterIsInstance<TabLayout>().single()
        tabs.getTabAt(2)!!.select()
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<FriendCircleFragment>().single()
        return fragment.view!!.findViewById(R.id.rv_list)
    }

    /** The list row showing [text]. */
    fun row(list: RecyclerView, text: String): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }.first { Park.texts(it).contains(text) }
    }

    fun shows(list: RecyclerView, text: String) = runCatching { row(list, text) }.isSuccess

    /** Types [text] into the open comment dialog and sends it. */
    fun send(text: String) {
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.et_message).text = text
        dialog.findViewById<View>(R.id.tv_send).performClick()
    }

    fun reopen(detail: Activity): Activity =
            org.robolectric.Robolectric.buildActivity(CircleDetailActivity::class.java, detail.intent).setup().get()
}
