/*
 * Robolectric tests of visit registration, all logged in as 13800000003. The main test goes from
 * my visits to the add form, then to the company chooser and back with a result, then through the
 * face camera and its confirmation screen before submitting. The list screen's controller from
 * Visits.nextCtl is kept, so the test can pause and resume that same screen before waiting for new
 * rows. Park.server keeps registrations across tests, so names carry a nanoTime suffix and lookups
 * tolerate rows from earlier tests. MyAreaUi.settle runs after every test.
 */
package com.belraren.parkandroid

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.SurfaceView
import android.widget.TextView
import com.belraren.modelmain.R
import com.belraren.modelmain.ui.activity.needlogin.AddVisitorReviewActivity
import com.belraren.modelmain.ui.activity.needlogin.LookFaceActivity
import com.belraren.modelmain.ui.activity.needlogin.MyVisitorActivity
import com.belraren.modelmain.ui.activity.needlogin.VisitorCompanyChooseActivity
import com.belraren.modelmain.ui.activity.needlogin.VisitorFaceAckActivity
import com.belraren.modelmain.ui.activity.needlogin.VisitorFacePhotoActivity
import com.belraren.modelmain.ui.activity.needlogin.VisitorReviewDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Registering a visit (with the visitor's face photo) and my visit registrations. */
@RunWith(RobolectricTestRunner::class)
class VisitorTest {

    @After
    fun settle() = MyAreaUi.settle()

    /**
     * Each row of my visits as its list of texts, so a row can be checked with containsAll or
     * looked up by name.
     */
    private fun rows(my: MyVisitorActivity) = Visits.rows(Park.view<RecyclerView>(my, R.id.rv_list))

    /**
     * Sets the text directly, without key events.
     */
    private fun type(activity: android.app.Activity, id: Int, text: String) {
        Park.view<TextView>(activity, id).text = text
    }

    @Test
    fun aVisitIsRegisteredWithTheVisitorsFace() {
        Park.allowPermissions()
        // The nanoTime suffix lies in 0..99999. For example, a nanoTime ending in 123456 gives
        // "访客23456", which keeps this visit's row apart from earlier ones.
        val name = "访客" + (System.nanoTime() % 100000)
        val main = Park.loginToMain("13800000003")
        // The controller is kept so the list screen can be paused and resumed after the form
        // closes.
        val myCtl = Visits.nextCtl(Visits.serviceTap(main, "来访登记"), MyVisitorActivity::class.java)
        val my = myCtl.get()
        Visits.tap(my, "新增来访登记")
        val add = Park.next(my, AddVisitorReviewActivity::class.java)
        type(add, R.id.et_name, name)
        type(add, R.id.et_phone, "13712345678")
        Park.view<View>(add, R.id.rb_time_2).performClick()
        Park.view<View>(add, R.id.rb_purpose_3).performClick()
        // the company: chosen on its own screen, found by typing part of its name
        Visits.tap(add, "请选择")
        val choose = Park.next(add, VisitorCompanyChooseActivity::class.java)
        Visits.waitText(choose, "蓝海设计工作室")
        type(choose, R.id.et_name, "蓝海")
        // Typing 蓝海 must narrow the chooser to exactly one row, holding the single text 蓝海设计工作室.
        Park.waitFor("the list to narrow") { Visits.rows(Park.view(choose, R.id.rv_list)) == listOf(listOf("蓝海设计工作室")) }
        Visits.tap(choose, "蓝海设计工作室")
        // The chooser's result goes back to the form, which then shows the company and its areas.
        Visits.returnResult(add, choose)
        Park.waitFor("the company's areas") { Park.view<View>(add, R.id.view_company).isShown }
        assertEquals("蓝海设计工作室", Park.view<TextView>(add, R.id.tv_company).text.toString())
        // the visitor's face: the camera, then the photo is uploaded and registered
        Visits.tap(add, "去录入")
        val photo = Park.next(add, VisitorFacePhotoActivity::class.java)
        // The surface callbacks the screen registered are called by hand. toList copies them
        // first, so the loop does not walk the holder's own collection.
        val holder = shadowOf(Park.view<SurfaceView>(photo, R.id.surfaceView)).fakeSurfaceHolder
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        Visits.tap(photo, "拍照")
        val ack = Park.next(photo, VisitorFaceAckActivity::class.java)
        Visits.tap(ack, "确认保存")
        Park.waitFor("the face to be registered") { ack.isFinishing }
        // The toast count before submitting lets the check below require exactly one new toast.
        val toasts = ShadowToast.shownToastCount()
        Visits.tap(add, "提交来访登记")
        Park.waitFor("the registration") { add.isFinishing }
        assertEquals("新增成功", Park.lastToast())
        assertEquals("one success toast", toasts + 1, ShadowToast.shownToastCount())
        // back on my visits: the new one is pending review
        myCtl.pause().resume()
        Park.waitFor("the new visit in my list") { rows(my).any { name in it } }
        val row = rows(my).first { name in it }
        assertTrue(row.toString(), row.containsAll(listOf("13712345678", "审核中", "参观访问")))
        // its detail has the face the visitor took
        Visits.tap(my, name)
        val detail = Park.next(my, VisitorReviewDetailActivity::class.java)
        Visits.waitText(detail, "拜访企业：蓝海设计工作室")
        Visits.tap(detail, "人脸信息")
        val face = Park.next(detail, LookFaceActivity::class.java)
        // The face photo must have been stored under oss/ch69 with a FACE_ prefix and a .jpg
        // ending.
        assertTrue(face.intent.getStringExtra("photoServiceUrl")!!.matches(Regex("http://.*/oss/ch69/FACE_.*\\.jpg")))
        // a second visit registered without a face has none (not the face of the visit before)
        Visits.tap(my, "新增来访登记")
        val second = Park.next(my, AddVisitorReviewActivity::class.java)
        type(second, R.id.et_name, name + "乙")
        type(second, R.id.et_phone, "13712345679")
        Visits.tap(second, "请选择")
        val again = Park.next(second, VisitorCompanyChooseActivity::class.java)
        Visits.waitText(again, "蓝海设计工作室")
        Visits.tap(again, "蓝海设计工作室")
        Visits.returnResult(second, again)
        Park.waitFor("the company's areas") { Park.view<View>(second, R.id.view_company).isShown }
        Visits.tap(second, "提交来访登记")
        Park.waitFor("the second registration") { second.isFinishing }
        myCtl.pause().resume()
        Park.waitFor("the second visit in my list") { rows(my).any { name + "乙" in it } }
        Visits.tap(my, name + "乙")
        val secondDetail = Park.next(my, VisitorReviewDetailActivity::class.java)
        Visits.waitText(secondDetail, "拜访企业：蓝海设计工作室")
        Visits.tap(secondDetail, "人脸信息")
        assertEquals("", Park.next(secondDetail, LookFaceActivity::class.java).intent.getStringExtra("photoServiceUrl"))
    }

    /**
     * Each step fixes the previous mistake and makes the next one, so the toasts show the check
     * order. A missing name comes first, then a 7-digit phone, then a 5-digit ID number. Clearing
     * the ID lets that check pass, so the missing visitee comes last.
     */
    @Test
    fun mistakesInTheRegistrationAreNamed() {
        Park.allowPermissions()
        val my = Visits.service("13800000003", "来访登记", MyVisitorActivity::class.java)
        Visits.tap(my, "新增来访登记")
        val add = Park.next(my, AddVisitorReviewActivity::class.java)
        val toasts = listOf<Pair<() -> Unit, String>>(
                {} to "请输入姓名",
                { type(add, R.id.et_name, "王五"); type(add, R.id.et_phone, "1371234") } to "手机号码有误",
                { type(add, R.id.et_phone, "13712345678"); type(add, R.id.et_id, "12345") } to "身份证号填写有误",
                { type(add, R.id.et_id, "") } to "请选择拜访对象")
        for ((mistake, toast) in toasts) {
            mistake()
            Visits.tap(add, "提交来访登记")
            assertEquals(toast, Park.lastToast())
        }
        // None of the refused submissions may close the form.
        assertFalse(add.isFinishing)
    }

    @Test
    fun myVisitIsViewedEditedAndAnExpiredOneDeleted() {
        Park.allowPermissions()
        val main = Park.loginToMain("13800000003")
        val myCtl = Visits.nextCtl(Visits.serviceTap(main, "来访登记"), MyVisitorActivity::class.java)
        val my = myCtl.get()
        // (the visits registered in this run may come first in the list)
        val huang = MyAreaUi.row(Park.view(my, R.id.rv_list), "黄女士")
        // a seed visit from today to the end of the day after tomorrow spans three days
        assertTrue(Park.texts(huang).any { it.startsWith("近3天（") })
        Visits.tap(huang, "黄女士")
        // The detail's controller is kept so it can be resumed after the edit and show the saved
        // phone.
        val detailCtl = Visits.nextCtl(my, VisitorReviewDetailActivity::class.java)
        val detail = detailCtl.get()
        Visits.waitText(detail, "审核中")
        assertTrue(Park.texts(detail.window.decorView).containsAll(listOf("拜访企业：星云科技有限公司", "来访目的：业务来访")))
        // edit: the form comes filled in; a new phone number is saved
        Visits.tap(detail, "修改")
        val edit = Park.next(detail, AddVisitorReviewActivity::class.java)
        assertEquals("编辑登记", Park.view<TextView>(edit, R.id.tv_title).text.toString())
        assertEquals("黄女士", Park.view<TextView>(edit, R.id.et_name).text.toString())
        type(edit, R.id.et_phone, "13922229999")
        Visits.tap(edit, "修改来访登记")
        Park.waitFor("the change to be saved") { edit.isFinishing }
        assertEquals("修改成功", Park.lastToast())
        detailCtl.pause().resume()
        Visits.waitText(detail, "13922229999")
        // an expired visit can be deleted from the list
        myCtl.pause().resume()
        val expired = MyAreaUi.row(Park.view(my, R.id.rv_list), "郑先生")
        assertTrue(Park.texts(expired).containsAll(listOf("已过期", "删除")))
        Visits.tap(expired, "删除")
        val dialog = Visits.dialog()
        assertEquals("是否确定删除？", dialog.findViewById<TextView>(R.id.tv_msg)!!.text.toString())
        Visits.tap(dialog.window!!.decorView, "确定")
        Park.waitFor("the deletion") { Park.lastToast() == "删除成功" }
        // Every logged deleteVisitorRecord call must have been answered with 200.
        assertFalse(Park.server.log().any { it.contains("deleteVisitorRecord") && !it.contains("-> 200") })
        // After the deletion the list's row texts must no longer include 郑先生.
        assertFalse(MyAreaUi.rowTexts(Park.view(my, R.id.rv_list)).contains("郑先生"))
    }
}
