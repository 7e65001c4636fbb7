/*
 * Drives the service workbench as account 13800000002: the order list, its status and type
 * filters, editing an order, dispatching it to departments and finishing it. workbench and detail
 * open the screens through ServiceScreens. detail keeps the detail's controller, so a test can
 * come back to it with back once a screen opened from it finishes. Orders are found by their
 * description text. The edit test uses that same lookup to check that its change reached the list.
 */
package com.belraren.parkandroid

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.belraren.modelmain.R
import com.belraren.modelmain.ui.activity.needlogin.ServiceDestActivity
import com.belraren.modelmain.ui.activity.needlogin.ServiceDestDepartmentActivity
import com.belraren.modelmain.ui.activity.needlogin.ServiceDestDetailActivity
import com.belraren.modelmain.ui.activity.needlogin.ServiceDestResultActivity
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
import org.robolectric.shadows.ShadowDialog

/** The service workbench (服务工作台) of the park staff: browse, filter, edit, dispatch and finish service orders. */
@RunWith(RobolectricTestRunner::class)
class WorkbenchTest {

    /**
     * Returns the workbench's controller; viewAndEditAServiceOrder uses it to come back to the
     * list.
     */
    private fun workbench() = open(ServiceScreens.tapService("13800000002", "服务工作台"), ServiceDestActivity::class.java)

    /** The workbench and the detail of the order showing [description]. */
    private fun detail(description: String): Pair<ServiceDestActivity, org.robolectric.android.controller.ActivityController<ServiceDestDetailActivity>> {
        // The pair gives the workbench activity and the detail's controller; the callers here use
        // only the controller.
        val desk = workbench().get()
        row(desk, R.id.rv_list, description).performClick()
        return desk to open(desk, ServiceDestDetailActivity::class.java)
    }

    @Test
    fun viewAndEditAServiceOrder() {
        val deskScreen = workbench()
        val desk = deskScreen.get()
        assertEquals("服务工作台", text(desk, R.id.tv_title))
        val order = row(desk, R.id.rv_list, "后厨排风扇噪音很大")
        // The list row shows the order's type, how it was submitted and its state among its texts.
        assertTrue(Park.texts(order).containsAll(listOf("其他服务", "后台添加", "待处理")))
        order.performClick()
        val detail = open(desk, ServiceDestDetailActivity::class.java).get()
        waitText(detail, R.id.tv_progress_tip, "服务待您处理")
        assertEquals("青禾餐饮管理有限公司", text(detail, R.id.tv_contact_company))
        assertEquals("后台添加", text(detail, R.id.tv_submit_method))
        assertEquals("编辑", text(detail, R.id.tv_edit))
        // The edit button toggles: the first click makes the description editable, the second
        // saves it, puts the label back and brings the success toast.
        Park.view<View>(detail, R.id.tv_edit).performClick()
        val description = Park.view<TextView>(detail, R.id.tv_customer_requirements_des)
        assertTrue(description.isEnabled)
        description.text = "后厨排风扇噪音很大，需更换轴承"
        Park.view<View>(detail, R.id.tv_edit).performClick()
        assertEquals("编辑", text(detail, R.id.tv_edit))
        waitToast("修改成功")

        // The detail is finished by the test; back then brings the workbench back, and its list
        // must show the new description.
        detail.finish()
        back(deskScreen)
        row(desk, R.id.rv_list, "后厨排风扇噪音很大，需更换轴承")
    }

    @Test
    fun filterByStatusAndType() {
        val desk = workbench().get()
        row(desk, R.id.rv_list, "后厨排风扇噪音很大")
        // Status filter: open it, pick a tab row, confirm; the chosen label then shows on the
        // filter button.
        Park.view<View>(desk, R.id.tv_order_handling).performClick()
        row(desk, R.id.rv_tab, "已完成").performClick()
        Park.view<View>(desk, R.id.tv_tab_ack).performClick()
        assertEquals("已完成", text(desk, R.id.tv_order_handling))
        val list = Park.view<RecyclerView>(desk, R.id.rv_list)
        // row waits for a finished order to appear; the wait after it then requires every visible
        // row to say finished.
        row(list, "办公室门锁损坏")
        Park.waitFor("only finished orders") { (0 until list.childCount).all { "已完成" in Park.texts(list.getChildAt(it)) } }

        Park.view<View>(desk, R.id.tv_order_finished).performClick()
        row(desk, R.id.rv_tab, "保洁服务").performClick()
        Park.view<View>(desk, R.id.tv_tab_ack).performClick()
        assertEquals("保洁服务", text(desk, R.id.tv_order_finished))
        // Both filters apply together: finished orders of the cleaning type leave exactly one
        // order in the adapter.
        Park.waitFor("finished cleaning orders") { list.adapter!!.itemCount == 1 && "办公区地毯需要深度清洁" in Park.texts(list) }

        Park.view<View>(desk, R.id.tv_order_handling).performClick()
        // Reset clears only the status filter; the type filter keeps its label.
        Park.view<View>(desk, R.id.tv_tab_reset).performClick()
        assertEquals("服务状态", text(desk, R.id.tv_order_handling))
        assertEquals("保洁服务", text(desk, R.id.tv_order_finished))
    }

    @Test
    fun dispatchAnOrderToADepartment() {
        val (_, detailScreen) = detail("餐厅洗手池水龙头漏水")
        val detail = detailScreen.get()
        waitText(detail, R.id.tv_progress_tip, "服务待您处理")
        Park.view<View>(detail, R.id.tv_assign).performClick()
        val dispatch = open(detail, ServiceDestDepartmentActivity::class.java).get()
        val first = row(dispatch, R.id.rv_list, "工程部")
        // Each department row holds its own list of departments; the pick is the select icon of
        // the matching entry in that inner list.
        row(first.findViewById<RecyclerView>(R.id.rv_department), "工程部").findViewById<View>(R.id.iv_is_select).performClick()
        // Priority and remark are set on the first row, which is looked up again for each step.
        row(dispatch, R.id.rv_list, "工程部").findViewById<View>(R.id.tv_priority_3).performClick()
        row(dispatch, R.id.rv_list, "工程部").findViewById<TextView>(R.id.et_remarks).text = "带上新水龙头"
        // Adding puts a second row at adapter position 1; it may be off screen, so the wait
        // scrolls there and keeps the child bound to position 1.
        Park.view<View>(dispatch, R.id.tv_add_more).performClick()
        val rows = Park.view<RecyclerView>(dispatch, R.id.rv_list)
        var second: View? = null
        Park.waitFor("a second department row") {
            rows.scrollToPosition(1)
            second = (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { rows.getChildAdapterPosition(it) == 1 }
            second != null
        }
        // The new row starts empty, so the first row's department isn't shown in it.
        assertFalse("工程部" in Park.texts(second!!))
        // The second row gets a different department from the first.
        row(second!!.findViewById<RecyclerView>(R.id.rv_department), "保洁部").findViewById<View>(R.id.iv_is_select).performClick()
        // Both rows are dispatched; the screen finishing and the toast show the send went through.
        Park.view<View>(dispatch, R.id.tv_assign).performClick()
        Park.waitFor("the dispatch to be sent") { dispatch.isFinishing }
        waitToast("指派成功！")

        back(detailScreen)
        // Back on the detail, the order is in progress, the first operator row is pending and the
        // reassign button shows.
        waitText(detail, R.id.tv_progress_tip, "服务处理中")
        assertEquals("李主管", text(detail, R.id.tv_operator_name_0))
        assertEquals("待处理", text(detail, R.id.tv_operator_state_0))
        assertTrue(Park.view<View>(detail, R.id.tv_assign_new).isShown)
        // Expanding the results lists both departments and hides the single first-result block.
        Park.view<View>(detail, R.id.tv_result_more).performClick()
        Park.waitFor("both departments") { Park.view<RecyclerView>(detail, R.id.rv_result).childCount == 2 }
        assertFalse(Park.view<View>(detail, R.id.cl_result_0).isShown)
    }

    @Test
    fun aFinishedOrderShowsItsDepartmentAndWorkers() {
        val (_, detailScreen) = detail("办公区地毯需要深度清洁")
        val detail = detailScreen.get()
        // A finished order shows its department row confirmed with its note, the worker's row
        // finished, and no action bar.
        waitText(detail, R.id.tv_progress_tip, "服务已处理完成")
        assertEquals("李主管", text(detail, R.id.tv_operator_name_0))
        assertEquals("已确认", text(detail, R.id.tv_operator_state_0))
        assertEquals("已处理完毕", text(detail, R.id.tv_operator_des_0))
        assertTrue("已完成" in Park.texts(row(detail, R.id.rv_worker_0, "钱阿姨")))
        assertEquals(View.GONE, Park.view<View>(detail, R.id.ll_bottom).visibility)
    }

    @Test
    fun everyAddedDepartmentRowNeedsADepartment() {
        val (_, detailScreen) = detail("店铺卷帘门无法落下")
        val detail = detailScreen.get()
        waitText(detail, R.id.tv_progress_tip, "服务待您处理")
        Park.view<View>(detail, R.id.tv_assign).performClick()
        val dispatch = open(detail, ServiceDestDepartmentActivity::class.java).get()
        // The department list is loaded but nothing is picked, so the dispatch below is refused
        // with a toast and the screen stays open.
        row(dispatch, R.id.rv_list, "安保部")
        Park.view<View>(dispatch, R.id.tv_assign).performClick()
        assertEquals("请先完善信息", Park.lastToast())
        assertFalse(dispatch.isFinishing)
    }

    @Test
    fun finishAnOrderAfterConfirming() {
        val (_, detailScreen) = detail("店铺卷帘门无法落下")
        val detail = detailScreen.get()
        waitText(detail, R.id.tv_progress_tip, "服务待您处理")
        Park.view<View>(detail, R.id.tv_ack_finished).performClick()
        val result = open(detail, ServiceDestResultActivity::class.java).get()
        // An empty result is refused with a toast before any dialog shows.
        Park.view<View>(result, R.id.tv_submit).performClick()
        assertEquals("请输入服务处理结果", Park.lastToast())

        Park.view<TextView>(result, R.id.et_result).text = "已更换卷帘门电机"
        Park.view<View>(result, R.id.tv_submit).performClick()
        // With text entered, submit asks for confirmation in a dialog; cancelling keeps the result
        // screen open.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        assertFalse(result.isFinishing)
        Park.view<View>(result, R.id.tv_submit).performClick()
        // Confirming sends the result; the screen finishing and the toast show it went through.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        Park.waitFor("the result to be sent") { result.isFinishing }
        waitToast("处理成功！")

        back(detailScreen)
        // Back on the detail, the state is finished, the entered result shows and the action bar
        // is gone.
        waitText(detail, R.id.tv_progress_tip, "服务已处理完成")
        assertEquals("已更换卷帘门电机", text(detail, R.id.tv_result))
        assertEquals(View.GONE, Park.view<View>(detail, R.id.ll_bottom).visibility)
    }
}
