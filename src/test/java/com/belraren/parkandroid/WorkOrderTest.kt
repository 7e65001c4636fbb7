/*
 * Walks the work order flow as two accounts: 13800000004 works through the staff screens
 * (OrderHandle0Activity) and 13800000002 through the leader's (OrderHandle1Activity). Each test
 * reaches the list through ServiceScreens.tapService and then goes from screen to screen with
 * ServiceScreens.open, which returns an activity controller. Tests that must come back to a detail
 * keep its controller and call back on it after the next screen finishes. A sending action is
 * checked in three steps: its screen finishes, the toast shows, and the state shown afterwards is
 * read.
 */
package com.belraren.parkandroid

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.belraren.modelmain.R
import com.belraren.modelmain.ui.activity.needlogin.OrderAssignActivity
import com.belraren.modelmain.ui.activity.needlogin.OrderHandle0Activity
import com.belraren.modelmain.ui.activity.needlogin.OrderHandle1Activity
import com.belraren.modelmain.ui.activity.needlogin.OrderHandleDetail0Activity
import com.belraren.modelmain.ui.activity.needlogin.OrderHandleDetail1Activity
import com.belraren.modelmain.ui.activity.needlogin.OrderHandleResultActivity
import com.belraren.parkandroid.ServiceScreens.back
import com.belraren.parkandroid.ServiceScreens.open
import com.belraren.parkandroid.ServiceScreens.row
import com.belraren.parkandroid.ServiceScreens.text
import com.belraren.parkandroid.ServiceScreens.waitText
import com.belraren.parkandroid.ServiceScreens.waitToast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Work orders (工单处理): staff finish what they were given; the department leader assigns and confirms. */
@RunWith(RobolectricTestRunner::class)
class WorkOrderTest {

    /** The leader's detail of the order showing [description], opened from the work order center. */
    private fun leaderDetail(description: String) = run {
        // The leader's account opens OrderHandle1Activity; get takes the activity out of the
        // controller that open returns.
        val list = open(ServiceScreens.tapService("13800000002", "工单处理"), OrderHandle1Activity::class.java).get()
        // the leader's counters: orders to assign and orders to confirm
        assertEquals(listOf("待处理", "待确认"), listOf(R.id.tv_handling, R.id.tv_overdue_unresolved).map { Park.texts(Park.view<View>(list, it).parent as View).last() })
        // Each test picks its order by the description text shown in the row.
        row(list, R.id.rv_list, description).performClick()
        // Returns the controller, not the activity, so callers can come back to this detail with
        // back.
        open(list, OrderHandleDetail1Activity::class.java)
    }

    @Test
    fun staffFinishesAnAssignedOrder() {
        // The staff account lands on OrderHandle0Activity, the staff list.
        val list = open(ServiceScreens.tapService("13800000004", "工单处理"), OrderHandle0Activity::class.java).get()
        assertEquals("工单处理", text(list, R.id.tv_title))
        row(list, R.id.rv_list, "工位附近空调不制冷").performClick()
        val detail = open(list, OrderHandleDetail0Activity::class.java).get()
        // The state arrives after the screen opens, so the test waits for it before reading the
        // other fields.
        waitText(detail, R.id.tv_state, "工单处理中")
        assertEquals("优先级：高", text(detail, R.id.tv_priority))
        assertEquals("工单备注：请带好冷媒", text(detail, R.id.tv_remarks))
        assertEquals("王小明", text(detail, R.id.tv_contact_name))
        Park.view<View>(detail, R.id.tv_ack_finished).performClick()
        val result = open(detail, OrderHandleResultActivity::class.java).get()

        // An empty result is refused with a toast and the screen stays open; only the second
        // submit, with text, sends.
        Park.view<View>(result, R.id.tv_submit).performClick()
        assertEquals("请输入工单处理结果", Park.lastToast())
        Park.view<TextView>(result, R.id.et_result).text = "已补充冷媒，制冷恢复"
        Park.view<View>(result, R.id.tv_submit).performClick()
        // The result screen finishing shows the send went through; the toast comes after it.
        Park.waitFor("the result to be sent") { result.isFinishing }
        waitToast("已经处理完成！")

        // On the same list activity, the finished filter now shows the order; its detail shows the
        // result and no finish button.
        Park.view<View>(list, R.id.tv_order_finished).performClick()
        row(list, R.id.rv_list, "工位附近空调不制冷").performClick()
        val done = open(list, OrderHandleDetail0Activity::class.java).get()
        waitText(done, R.id.tv_state, "工单已处理完成")
        assertEquals("已补充冷媒，制冷恢复", text(done, R.id.tv_result_des))
        assertEquals(View.GONE, Park.view<View>(done, R.id.tv_ack_finished).visibility)
    }

    @Test
    fun leaderAssignsAnOrderToStaff() {
        // The controller is kept so the detail can be brought back after the assign screen
        // finishes.
        val detailScreen = leaderDetail("吧台上方灯管闪烁")
        val detail = detailScreen.get()
        waitText(detail, R.id.tv_state, "服务工单已派发给您")
        assertEquals("优先级：紧急", text(detail, R.id.tv_priority))
        assertEquals("青禾餐饮管理有限公司", text(detail, R.id.tv_contact_company))
        Park.view<View>(detail, R.id.tv_assign).performClick()
        val assign = open(detail, OrderAssignActivity::class.java).get()
        // The checkbox is clicked inside the row found by the person's name, so only that person
        // is chosen.
        row(assign, R.id.rv_list, "赵师傅").findViewById<CheckBox>(R.id.cb_dep_person).performClick()
        Park.view<View>(assign, R.id.tv_ack).performClick()
        Park.waitFor("the assignment to be sent") { assign.isFinishing }
        waitToast("指派成功！")

        // After back, the detail's state changes to in progress, and the assigned person's row and
        // the reassign button show.
        back(detailScreen)
        waitText(detail, R.id.tv_state, "工单处理中")
        assertTrue("处理中" in Park.texts(row(detail, R.id.rv_result, "赵师傅")))
        assertTrue(Park.view<View>(detail, R.id.tv_assign_new).isShown)
    }

    @Test
    fun assigningNeedsSomeoneChosen() {
        val detail = leaderDetail("需要办理公司注册地址变更").get()
        waitText(detail, R.id.tv_state, "服务工单已派发给您")
        Park.view<View>(detail, R.id.tv_assign).performClick()
        val assign = open(detail, OrderAssignActivity::class.java).get()
        // Only waits for the person list to show; nobody is chosen before submitting.
        row(assign, R.id.rv_list, "吴顾问")
        Park.view<View>(assign, R.id.tv_ack).performClick()
        // The assign screen refuses with a toast and stays open.
        assertEquals("请先进行选择！", Park.lastToast())
        assertFalse(assign.isFinishing)
    }

    @Test
    fun leaderConfirmsAnOrderTheStaffFinished() {
        val detailScreen = leaderDetail("申请两件商标注册")
        val detail = detailScreen.get()
        waitText(detail, R.id.tv_state, "工单待确认")
        assertEquals("处理反馈", text(detail, R.id.tv_result_title))
        assertTrue("申请材料已提交" in Park.texts(row(detail, R.id.rv_result, "吴顾问")))
        // On an order waiting for confirmation, the leader's finish button opens the same result
        // screen, this time with its result title shown.
        Park.view<View>(detail, R.id.tv_ack_finished).performClick()
        val result = open(detail, OrderHandleResultActivity::class.java).get()
        assertTrue(Park.view<View>(result, R.id.tv_result_title).isShown)
        Park.view<TextView>(result, R.id.et_result).text = "商标申请已受理"
        Park.view<View>(result, R.id.tv_submit).performClick()
        Park.waitFor("the confirmation to be sent") { result.isFinishing }
        waitToast("已经处理完成！")

        back(detailScreen)
        waitText(detail, R.id.tv_state, "工单已处理完成")
        // Once the order is finished, the whole bottom bar with the action buttons is gone.
        assertEquals(View.GONE, Park.view<View>(detail, R.id.ll_bottom).visibility)
    }
}
