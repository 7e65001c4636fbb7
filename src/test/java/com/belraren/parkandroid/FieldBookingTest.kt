/*
 * Robolectric tests of field and room booking: picking a day and half-hour slots, the picker's
 * refusals, paying through the WeChat SDK, managing the faces a booking uses, and the 我的预约 lists
 * by state. picker leads from the service tab to a FieldReserveActivity with today's slots loaded;
 * pickDay and slot then choose day and slot cells by adapter position, each waiting for the list
 * to bind that view holder first. Days come from day, counted from tomorrow on, so expected dates
 * follow the clock when the test runs. Screens whose lifecycle a test drives itself are built by
 * nextCtl as ActivityControllers; the others come from Park.next.
 */
package com.belraren.parkandroid

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.belraren.modelmain.R
import com.belraren.modelmain.ui.activity.main.MainActivity
import com.belraren.modelmain.ui.activity.needlogin.FieldAddFaceActivity
import com.belraren.modelmain.ui.activity.needlogin.FieldDetailActivity
import com.belraren.modelmain.ui.activity.needlogin.FieldFaceActivity
import com.belraren.modelmain.ui.activity.needlogin.FieldOrderActivity
import com.belraren.modelmain.ui.activity.needlogin.FieldReserveAckActivity
import com.belraren.modelmain.ui.activity.needlogin.FieldReserveActivity
import com.belraren.modelmain.ui.fragment.FieldSelectFragment
import com.belraren.modelmain.ui.fragment.MyFieldFragment
import com.belraren.modelmain.ui.fragment.MyFieldingFragment
import com.belraren.modelmain.ui.fragment.ServiceFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

/** Booking rooms and fields, paying through WeChat, booking faces, my reservations. */
@RunWith(RobolectricTestRunner::class)
class FieldBookingTest {

    @After
    fun settle() = MyAreaUi.settle()

    /**
     * SimpleDateFormat with the default locale; e.g. "yyyy-MM" gives the month label compared with
     * tv_month.
     */
    private fun fmt(pattern: String, c: Calendar) = SimpleDateFormat(pattern).format(c.time)

    /** The first day from tomorrow on that [ok] accepts. */
    private fun day(ok: (Calendar) -> Boolean): Calendar {
        val c = Calendar.getInstance()
        // The do-while adds a day before the first check, so today is never returned: day { true }
        // is tomorrow, and on a Friday day { weekend(it) } is Saturday. The same Calendar is moved
        // and returned; if ok never accepts, the loop does not end.
        do c.add(Calendar.DAY_OF_YEAR, 1) while (!ok(c))
        return c
    }

    private fun weekend(c: Calendar) = c.get(Calendar.DAY_OF_WEEK).let { it == Calendar.SATURDAY || it == Calendar.SUNDAY }

    /** Service tab -> 场地预约 -> the field -> 立即预约: the day and slot picker. */
    private fun picker(main: MainActivity, field: String): FieldReserveActivity {
        // Page 1 of the main tabs holds the ServiceFragment whose 场地预约 entry opens the field list.
        MyAreaUi.tap(MyAreaUi.tab(main, 1, ServiceFragment::class.java).view!!, "场地预约")
        val order = Park.next(main, FieldOrderActivity::class.java)
        // single() fails the test unless exactly one FieldSelectFragment is attached.
        val fields = order.supportFragmentManager.fragments.filterIsInstance<FieldSelectFragment>().single()
        MyAreaUi.row(fields.view!!.findViewById(R.id.rv_list), field).performClick()
        val detail = Park.next(order, FieldDetailActivity::class.java)
        Park.waitFor("the field's page") { Park.view<TextView>(detail, R.id.tv_name).text == field }
        MyAreaUi.tap(detail, "立即预约")
        val reserve = Park.next(detail, FieldReserveActivity::class.java)
        // Both checks are needed: the name shows the right field, and the hidden loading layer
        // means today's slots have arrived.
        Park.waitFor("today's slots") { Park.view<TextView>(reserve, R.id.tv_name).text == field && !loading(reserve) }
        return reserve
    }

    private fun loading(a: Activity) = Park.view<View>(a, R.id.cl_loading).visibility == View.VISIBLE

    private fun dayCell(reserve: Activity, dayOfMonth: Int): View {
        val days = Park.view<RecyclerView>(reserve, R.id.rv_day)
        // Day d of the shown month sits at adapter position d - 1, e.g. the 15th at 14; scrolling
        // first lets the list bind that row, and findViewHolderForAdapterPosition gives null until
        // it does, hence the wait.
        days.scrollToPosition(dayOfMonth - 1)
        var cell: View? = null
        Park.waitFor("day $dayOfMonth") { cell = days.findViewHolderForAdapterPosition(dayOfMonth - 1)?.itemView; cell != null }
        return cell!!
    }

    private fun pickDay(reserve: FieldReserveActivity, day: Calendar) {
        // One tap on the right arrow is enough, as every day picked here is at most a week ahead
        // and so at most one month on.
        if (Park.view<TextView>(reserve, R.id.tv_month).text != fmt("yyyy-MM", day)) {
            Park.view<View>(reserve, R.id.iv_month_right).performClick()
        }
        val cell = dayCell(reserve, day.get(Calendar.DAY_OF_MONTH))
        // Checks the cell shows the wanted day before clicking it, so a list that does not start
        // at day 1 fails here.
        assertEquals(day.get(Calendar.DAY_OF_MONTH).toString(), cell.findViewById<TextView>(R.id.tv_day).text.toString())
        cell.performClick()
        Park.waitFor("the day's slots") { !loading(reserve) }
    }

    /** Slot 0 = 09:00-09:30 ... 17 = 17:30-18:00 (morning row 0..8, afternoon row 9..17). */
    private fun slot(reserve: Activity, index: Int): View {
        // Indices 0..8 map to the morning list at the same position and 9..17 to the afternoon
        // list at index % 9; e.g. 10 is afternoon position 1, 14:00-14:30.
        val rv = Park.view<RecyclerView>(reserve, if (index < 9) R.id.rv_morning else R.id.rv_afternoon)
        var cell: View? = null
        Park.waitFor("slot $index") { cell = rv.findViewHolderForAdapterPosition(index % 9)?.itemView; cell != null }
        return cell!!
    }

    /**
     * A hidden tv_state reads as "", so "" means a free, unchosen slot, against the "已订" and "已选"
     * states the tests compare with.
     */
    private fun slotState(reserve: Activity, index: Int): String =
            slot(reserve, index).findViewById<TextView>(R.id.tv_state).let { if (it.visibility == View.VISIBLE) it.text.toString() else "" }

    private fun <T : Activity> nextCtl(from: Activity, type: Class<T>): ActivityController<T> {
        var intent: Intent? = null
        Park.waitFor("${type.simpleName} to start") {
            // A later poll may give another screen's intent or null; takeIf drops a non-matching
            // one and ?: keeps an earlier match, so the wait ends once the wanted activity has
            // been started.
            intent = Park.started(from)?.takeIf { it.component?.className == type.name } ?: intent
            intent != null
        }
        // Unlike Park.next, this builds the activity from the started intent and returns its
        // controller, so a test can pause and resume it to act out leaving for another app and
        // coming back.
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** The list on tab [tab] (全部预约, 审核中, 已使用) of 我的预约. */
    private fun myReservations(order: FieldOrderActivity, tab: Int): RecyclerView {
        val mine = order.supportFragmentManager.fragments.filterIsInstance<MyFieldFragment>().single().view!!
        mine.findViewById<TabLayout>(R.id.tabLayout).getTabAt(tab)!!.select()
        var page: View? = null
        Park.waitFor("page $tab of my reservations") {
            // Each page fragment carries its tab in the "tid" argument: tab 0 is "", 1 is "1", 2
            // is "2"; a page may appear only after its tab is selected, so the lookup is repeated.
            page = order.supportFragmentManager.fragments.filterIsInstance<MyFieldingFragment>()
                    .firstOrNull { it.arguments!!.getString("tid") == listOf("", "1", "2")[tab] }?.view
            page != null
        }
        return page!!.findViewById(R.id.rv_list)
    }

    @Test
    fun aFreeRoomIsBookedForTwoHalfHours() {
        val main = MyAreaUi.loginToMain("13800000001")
        val reserve = picker(main, "一号会议室")
        val tomorrow = day { true }
        pickDay(reserve, tomorrow)
        assertEquals("已订", slotState(reserve, 0))           // someone has 09:00-10:30 tomorrow
        slot(reserve, 4).performClick()
        slot(reserve, 5).performClick()
        Park.waitFor("both slots chosen") { slotState(reserve, 4) == "已选" && slotState(reserve, 5) == "已选" }
        // Slots 4 and 5 are 11:00-11:30 and 11:30-12:00, so the picker shows one hour from
        // 11:00am.
        assertEquals("${fmt("yyyy-MM-dd", tomorrow)} 11:00am-12:00pm", Park.view<TextView>(reserve, R.id.tv_time).text.toString())
        MyAreaUi.tap(reserve, "预约")
        Park.waitFor("the success dialog") { MyAreaUi.dialog().isShowing }
        // tv_rocord is the success dialog's button that leads to the user's reservations.
        MyAreaUi.dialog().findViewById<View>(R.id.tv_rocord).performClick()
        val order = Park.next(reserve, FieldOrderActivity::class.java)
        assertEquals("我的预约", Park.view<TextView>(order, R.id.tv_title).text.toString())
        val row = MyAreaUi.row(myReservations(order, 0), "一号会议室")
        // The reservation list writes the same booking as 11:00-12:00, without am/pm.
        Park.waitFor("the new booking") { Park.texts(row).contains("预约时间：${fmt("yyyy-MM-dd", tomorrow)} 11:00-12:00") }
        assertTrue(Park.texts(row).contains("预约成功"))
    }

    @Test
    fun theSlotPickerKeepsItsRules() {
        val main = MyAreaUi.loginToMain("13800000002")
        val room = picker(main, "洽谈室")
        // today: a slot must start at least half an hour ahead
        val now = Calendar.getInstance()
        slot(room, 17).performClick()
        // Slot 17 starts at 17:30, so from 17:00 on it is less than half an hour ahead: at 16:59,
        // 1019 < 1020 and the slot is chosen; at 17:00 the toast is expected instead.
        if (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) >= 17 * 60) MyAreaUi.waitToast("最早只能预约半小时后时间")
        else Park.waitFor("17:30 chosen") { slotState(room, 17) == "已选" }
        // Today is the earliest bookable day, so stepping to the month before is refused with the
        // range toast.
        Park.view<View>(room, R.id.iv_month_left).performClick()
        MyAreaUi.waitToast("预约时间最早为当天，最晚为2周后")
        // a range may not take in a booked slot (someone has 14:00-15:00 tomorrow)
        pickDay(room, day { true })
        assertEquals("已订", slotState(room, 10))
        slot(room, 9).performClick()
        // Slots 9 to 13 span 13:30-16:00 and take in the booked slot 10, so the range is refused
        // and 13 stays unchosen.
        slot(room, 13).performClick()
        MyAreaUi.waitToast("之前有已被预订的时间，请重新选择")
        assertEquals("", slotState(room, 13))
        // choosing the day again clears the range, and booking needs a slot
        pickDay(room, day { true })
        // With the range cleared by choosing the day again, booking with nothing chosen is
        // refused.
        Park.view<View>(room, R.id.tv_order).performClick()
        MyAreaUi.waitToast("请选择预约时间")
        // no day further than two weeks ahead (its month may itself be out of reach)
        val far = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 15) }
        // Clears earlier toasts, because the range toast expected below has the same text as the
        // one already shown for the month before.
        ShadowToast.reset()
        // Today plus 15 days is past the two-week limit; if that day lies in the next month, the
        // right arrow is tried first.
        if (Park.view<TextView>(room, R.id.tv_month).text != fmt("yyyy-MM", far)) Park.view<View>(room, R.id.iv_month_right).performClick()
        // The day is tapped only when its month was reached; either way the same range toast is
        // expected, from the arrow or from the day.
        if (Park.view<TextView>(room, R.id.tv_month).text == fmt("yyyy-MM", far)) dayCell(room, far.get(Calendar.DAY_OF_MONTH)).performClick()
        MyAreaUi.waitToast("预约时间最早为当天，最晚为2周后")
        room.finish()
        // a weekdays-only field refuses a weekend slot
        val hall = picker(main, "多功能报告厅")
        // The next Saturday or Sunday after today, at most six days ahead.
        pickDay(hall, day { weekend(it) })
        slot(hall, 12).performClick()
        MyAreaUi.waitToast("仅限工作日可预约")
    }

    @Test
    fun aPaidFieldIsPaidThroughWeChat() {
        val main = MyAreaUi.loginToMain("13800000001")
        val hall = picker(main, "多功能报告厅")
        val weekday = day { !weekend(it) }
        pickDay(hall, weekday)
        slot(hall, 9).performClick()
        slot(hall, 10).performClick()
        // Slots 9 and 10 are 13:30-14:30; one hour costs 400.0 元, while the single half hour in
        // the faces test costs ￥200.0.
        Park.waitFor("the fee for an hour") { Park.view<TextView>(hall, R.id.tv_pay).text == "400.0 元" }
        MyAreaUi.tap(hall, "预约")
        // Built as a controller so the return from WeChat can be acted out below with pause and
        // resume.
        val ack = nextCtl(hall, FieldReserveAckActivity::class.java)
        val a = ack.get()
        Park.waitFor("the fee confirmation") { Park.view<TextView>(a, R.id.tv_total).text == "￥400.0" }
        assertEquals("预约时间：${fmt("yyyy-MM-dd", weekday)} 13:30-14:30", Park.view<TextView>(a, R.id.tv_time).text.toString())
        assertEquals("张经理", Park.view<TextView>(a, R.id.tv_name).text.toString())   // the default booking face
        // Clears the log so the SDK lines matched below come from this payment only.
        ShadowLog.clear()
        MyAreaUi.tap(a, "去支付")
        // WeChat is not on this device: the real SDK checks for it and refuses the app's registration
        // and the pay request it was handed (nothing leaves the app)
        Park.waitFor("the pay request to reach the WeChat SDK") {
            ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").any { it.msg == "sendReq failed for wechat app signature check failed" }
        }
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").any { it.msg == "register app failed for wechat app signature check failed" })
        assertEquals("wx0000000000park", FieldReserveAckActivity.wxAppId)   // the app id of the server's order
        ack.pause().resume()                                          // the user comes back from WeChat
        MyAreaUi.waitToast("支付完成")
        val order = Park.next(a, FieldOrderActivity::class.java)
        val row = MyAreaUi.row(myReservations(order, 1), "多功能报告厅")
        // Tab 1 lists bookings under review; the list shows the amount with two decimals where the
        // confirmation showed one.
        assertTrue(Park.texts(row).containsAll(listOf("审核中", "￥400.00")))
    }

    @Test
    fun bookingFacesAreAddedMadeDefaultChosenAndDeleted() {
        val main = MyAreaUi.loginToMain("13800000001")
        val hall = picker(main, "多功能报告厅")
        pickDay(hall, day { !weekend(it) })
        slot(hall, 16).performClick()
        MyAreaUi.tap(hall, "预约")
        val ack = nextCtl(hall, FieldReserveAckActivity::class.java).get()
        Park.waitFor("the fee confirmation") { Park.view<TextView>(ack, R.id.tv_total).text == "￥200.0" }
        Park.view<View>(ack, R.id.rl_face_msg).performClick()
        // Kept as a controller so the face list can be paused while the add screen is on top and
        // resumed after it finishes.
        val faces = nextCtl(ack, FieldFaceActivity::class.java)
        val list = Park.view<RecyclerView>(faces.get(), R.id.rv_list)
        assertTrue(Park.texts(MyAreaUi.row(list, "张经理")).contains("默认"))
        MyAreaUi.tap(faces.get(), "新增人脸信息")
        val add = Park.next(faces.get(), FieldAddFaceActivity::class.java)
        faces.pause()
        MyAreaUi.tap(add, "保存")
        // Saving checks the name before the picture, so an empty form reports the name first.
        MyAreaUi.waitToast("请输入姓名！")
        Park.view<EditText>(add, R.id.et_name).setText("李四")
        MyAreaUi.tap(add, "保存")
        MyAreaUi.waitToast("请上传图片！")
        Park.view<View>(add, R.id.iv_add_pic).performClick()
        val photo = File(add.cacheDir, "face.png").apply { writeBytes(MyTabTest.PNG) }
        // The picture picker is not run: a PNG is written to the cache dir and handed back as
        // RESULT_OK for the intent the add screen started for a result.
        shadowOf(add).receiveResult(shadowOf(add).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        MyAreaUi.tap(add, "保存")
        MyAreaUi.waitToast("添加成功")
        assertTrue(add.isFinishing)
        // The face list is resumed after the add screen finished; 李四 must then be listed, not as
        // the default.
        faces.resume()
        assertTrue("默认" !in Park.texts(MyAreaUi.row(list, "李四")))
        MyAreaUi.tap(MyAreaUi.row(list, "李四"), "设为默认")
        Park.waitFor("李四 as the default") { Park.texts(MyAreaUi.row(list, "李四")).contains("默认") }
        // Making 李四 the default takes 默认 off 张经理, so one face carries it.
        assertTrue("默认" !in Park.texts(MyAreaUi.row(list, "张经理")))
        // Tapping the row's name chooses the face for the booking: the confirmation shows it and
        // the face list finishes.
        MyAreaUi.tap(MyAreaUi.row(list, "李四"), "李四")
        Park.waitFor("the chosen face") { Park.view<TextView>(ack, R.id.tv_name).text == "李四" }
        assertTrue(faces.get().isFinishing)
        // deleting the chosen face takes it off the confirmation, and paying needs a face
        Park.view<View>(ack, R.id.rl_face_msg).performClick()
        val again = nextCtl(ack, FieldFaceActivity::class.java).get()
        MyAreaUi.tap(MyAreaUi.row(Park.view(again, R.id.rv_list), "李四"), "删除")
        Park.waitFor("the face to go") { MyAreaUi.rowTexts(Park.view(again, R.id.rv_list)).none { it == "李四" } }
        // Deleting the face chosen on the confirmation empties its name there.
        Park.waitFor("the confirmation to forget it") { Park.view<TextView>(ack, R.id.tv_name).text == "" }
        MyAreaUi.tap(ack, "去支付")
        MyAreaUi.waitToast("请先选择人脸")
    }

    @Test
    fun myReservationsByState() {
        val main = MyAreaUi.loginToMain("13800000003")
        MyAreaUi.tap(MyAreaUi.tab(main, 1, ServiceFragment::class.java).view!!, "场地预约")
        val order = Park.next(main, FieldOrderActivity::class.java)
        MyAreaUi.tap(order, "我的预约")
        assertEquals("我的预约", Park.view<TextView>(order, R.id.tv_title).text.toString())
        // This user's 洽谈室 booking is under review: it appears under tab 0 (all) and tab 1, while
        // tab 2 shows the empty placeholder.
        assertTrue(Park.texts(MyAreaUi.row(myReservations(order, 0), "洽谈室")).contains("审核中"))
        assertTrue(Park.texts(MyAreaUi.row(myReservations(order, 1), "洽谈室")).contains("审核中"))
        val used = myReservations(order, 2)
        Park.waitFor("no used booking") { MyAreaUi.find(used, "暂无预约") != null }
    }
}
