package com.belraren.parkandroid

import android.app.AlertDialog
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.belraren.modelmain.R
import com.belraren.modelmain.ui.activity.needlogin.AddManageVisitorActivity
import com.belraren.modelmain.ui.activity.needlogin.ManageVisitorCheckDetailActivity
import com.belraren.modelmain.ui.activity.needlogin.ManageVisitorCompanyActivity
import com.belraren.modelmain.ui.activity.needlogin.ManageVisitorSystemActivity
import com.belraren.modelmain.ui.activity.needlogin.ManageVisitorSystemDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Inviting a visitor and sharing the invitation; managing visitors as a company admin or the park. */
@RunWith(RobolectricTestRunner::class)
class ManageVisitorTest {

    @After
    fun settle() = MyAreaUi.settle()

    private fun shows(activity: android.app.Activity, vararg texts: String) =
            Park.texts(activity.window.decorView).containsAll(texts.toList())

    @Test
    fun anInvitationIsSharedAndItsPageServed() {
        Park.allowPermissions()
        val listCtl = Visits.nextCtl(Visits.serviceTap(Park.loginToMain("13800000001"), "访客管理"), ManageVisitorCompanyActivity::class.java)
        val list = listCtl.get()
        val rv = Park.view<RecyclerView>(list, R.id.rv_list)
        Park.waitFor("the invitations") { (rv.adapter?.itemCount ?: 0) > 2 }
        val before = rv.adapter!!.itemCount
        Visits.tap(list, "新增访客")
        val add = Park.next(list, AddManageVisitorActivity::class.java)
        Park.waitFor("the areas the visitor may pass") { Park.view<TextView>(add, R.id.tv_zone).text.toString() == "A座 - 8F" }
        Park.view<View>(add, R.id.rb_time_2).performClick()
        Park.view<View>(add, R.id.rb_purpose_2).performClick()
        Park.view<TextView>(add, R.id.et_mark).text = "产品经理面试"
        Visits.tap(add, "生成并分享邀请函")
        // the share board: the user picks where to send it; the phone's share sheet gets the invitation link
        val board = Visits.dialog { it is AlertDialog } as AlertDialog
        board.listView.performItemClick(board.listView.adapter.getView(0, null, board.listView), 0, 0)
        Park.waitFor("the share to be reported") { Park.lastToast() == "分享成功" }
        assertTrue(add.isFinishing)
        val sent = Park.started(add)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        val link = Regex("http\\S*sharepage/invitation\\.html\\?visitorId=\\d+").find(sent)!!.value
        // the visitor's browser opens the link: the server serves the invitation
        val page = String(Services.fetch(link), Charsets.UTF_8)
        assertTrue(page, page.contains("星云科技有限公司 邀请您来访") && page.contains("产品经理面试"))
        // back in the list, the new invitation is first; it waits for the visitor
        listCtl.pause().resume()
        Park.waitFor("the new invitation") { rv.adapter!!.itemCount == before + 1 }
        Park.waitFor("its row") { rv.findViewHolderForAdapterPosition(1) != null }
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val detail = Park.next(list, ManageVisitorSystemDetailActivity::class.java)
        Park.waitFor("the invitation") { shows(detail, "邀请已发送", "等待对方接受邀请") }
    }

    @Test
    fun aCompanyAdminSeesWhoAcceptedAnInvitation() {
        Park.allowPermissions()
        val list = Visits.service("13800000001", "访客管理", ManageVisitorCompanyActivity::class.java)
        MyAreaUi.tap(MyAreaUi.row(Park.view(list, R.id.rv_list), "刘先生"), "刘先生")
        val detail = Park.next(list, ManageVisitorSystemDetailActivity::class.java)
        Park.waitFor("the visitor") { shows(detail, "对方已接受邀请", "刘先生", "13911112222", "1人") }
    }

    /** The park opens 访客管理, its review tab, and the pending visit of [name]. */
    private fun review(name: String): Pair<org.robolectric.android.controller.ActivityController<ManageVisitorSystemActivity>, ManageVisitorCheckDetailActivity> {
        Park.allowPermissions()
        val sysCtl = Visits.nextCtl(Visits.serviceTap(Park.loginToMain("13800000002"), "访客管理"), ManageVisitorSystemActivity::class.java)
        Park.view<View>(sysCtl.get(), R.id.tv_visitor_check).performClick()
        val row = MyAreaUi.row(Park.view(sysCtl.get(), R.id.rv_list1), name)
        MyAreaUi.tap(row, name)
        return sysCtl to Park.next(sysCtl.get(), ManageVisitorCheckDetailActivity::class.java)
    }

    private fun decide(detail: ManageVisitorCheckDetailActivity, button: String, question: String, toast: String) {
        Visits.tap(detail, button)
        val dialog = Visits.dialog()
        assertEquals(question, dialog.findViewById<TextView>(R.id.tv_msg)!!.text.toString())
        Visits.tap(dialog.window!!.decorView, "确定")
        Park.waitFor("the decision") { Park.lastToast() == toast && detail.isFinishing }
    }

    @Test
    fun theParkApprovesAPendingVisit() {
        val (sysCtl, detail) = review("周先生")
        Park.waitFor("the visit") { shows(detail, "拜访企业：蓝海设计工作室", "来访目的：参观访问", "来访人数：2人", "13955556666") }
        decide(detail, "通过", "是否确定通过？", "通过成功")
        sysCtl.pause().resume()
        Park.waitFor("the list to reload") { Park.server.log().count { it.contains("showUnreviewedVisitorList") } >= 2 }
        MyAreaUi.settle()
        assertFalse(MyAreaUi.rowTexts(Park.view(sysCtl.get(), R.id.rv_list1)).contains("周先生"))
    }

    @Test
    fun theParkRejectsAPendingVisit() {
        val (_, detail) = review("吴女士")
        Park.waitFor("the visit") { shows(detail, "拜访企业：星云科技有限公司", "来访目的：其他来访") }
        decide(detail, "拒绝", "是否确定驳回？", "驳回成功")
    }
}
