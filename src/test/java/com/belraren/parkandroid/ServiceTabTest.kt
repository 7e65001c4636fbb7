/*
 * Robolectric tests that drive the Service tab through the Services helpers. Each test logs in
 * with Services.tab, which waits for the user info and turns the main pager to page 1. It then
 * taps a service by name with Services.open and takes up the started screen with Park.next.
 * Services.row and Services.toast poll until the expected text appears. The tall w360dp-h2400dp
 * screen lets lists lay out more rows at once, which matters because Services.row searches only
 * rows that are current child views and never scrolls. The same Park.server serves every test, and
 * its log is read back to check uploads.
 */
package com.belraren.parkandroid

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.belraren.modelmain.R
import com.belraren.modelmain.ui.activity.login.LoginActivity
import com.belraren.modelmain.ui.activity.needlogin.*
import com.syrira.shenhai.mvpbase.utils.SharedPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The Service tab, phone directories, problem feedback, property service orders. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2400dp")
class ServiceTabTest {

    /**
     * Removes every window the test opened, so that dialogs or screens left over cannot lay out
     * after the test ends.
     */
    @After
    fun closeWindows() = Services.closeWindows()

    /**
     * Reads the current text of the TextView with [id] as a plain String, for comparing with
     * expected labels.
     */
    private fun text(a: android.app.Activity, id: Int) = Park.view<TextView>(a, id).text.toString()

    /**
     * 服务电话 is opened first because Services.open waits until the adapter data holds that name, so
     * the list has loaded before the names are read. The names come from the adapter's data rather
     * than from child views, so services laid out off screen are checked too.
     */
    @Test
    fun serviceTabListsTheServicesAndOpensOneByName() {
        val main = Services.tab("13800000001")
        Services.open(main, "服务电话")
        Park.next(main, ServicePhoneActivity::class.java)
        val names = (Park.view<RecyclerView>(main, R.id.rv_company).adapter as com.belraren.modelmain.ui.adapter.ServiceAdapter).data.map { it.serviceName }
        assertTrue(names.containsAll(listOf("企业服务", "企业通讯录", "问题反馈", "服务中心", "服务电话")))
        assertTrue("park-side services stay hidden from a company admin", "考核" !in names)
    }

    /**
     * Two accounts are gated in different ways: one gets a certification dialog, and the other is
     * sent back to login.
     */
    @Test
    fun serviceTabGates() {
        // a user whose certification is under review is offered certification instead of the door
        val pending = Services.tab("13800000005")
        Services.open(pending, "智慧门禁")
        // The chain yields null when no dialog is showing, so comparing with true treats "no
        // dialog yet" as not found and keeps polling.
        Park.waitFor("the check dialog") {
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { Park.texts(it.window!!.decorView).contains("企业认证") } == true
        }
        // without the archives root, the assessment entry ends the session
        val park = Services.tab("13800000002")
        // Cleared only after Services.tab returns, so the tap on 考核 below reads the cleared value.
        SharedPref.newInstance().archivesUrl = ""
        Services.open(park, "考核")
        // The tap must start LoginActivity from the main screen and finish that main screen.
        Park.next(park, LoginActivity::class.java)
        assertTrue(park.isFinishing)
    }

    /**
     * Covers both phone lists of 服务电话, then the company directory with search, dial and SMS
     * intents.
     */
    @Test
    fun phoneDirectoriesListCallAndSearch() {
        val main = Services.tab("13800000001")
        Services.open(main, "服务电话")
        val phones = Park.next(main, ServicePhoneActivity::class.java)
        val contacts = Park.view<RecyclerView>(phones, R.id.rv_contact)
        // This row belongs to the second page. Services.row does not scroll, so it is found only
        // once that page has loaded and is laid out on the tall screen.
        Services.row(contacts, "公寓前台-公寓申请与入住")    // the second page, loaded at the end of the first
        val row = Services.row(contacts, "李主管-报修、投诉与建议")
        Services.child<View>(row, R.id.iv_call).performClick()
        // nextStartedActivity takes the intent off the shadow's queue, so the call button must
        // have started exactly this ACTION_DIAL with the row's tel: number.
        val dial = shadowOf(phones).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:0571-88880001", dial.dataString)
        // tv_serve switches the screen to its other list, rv_serve, which is also paged: 陆站长 only
        // appears on the second page.
        Park.view<View>(phones, R.id.tv_serve).performClick()
        val serve = Park.view<RecyclerView>(phones, R.id.rv_serve)
        Services.row(serve, "周会计")
        Services.row(serve, "陆站长")    // the second page

        // The main screen is still alive, so the directory is opened from it without logging in
        // again.
        Services.open(main, "企业通讯录")
        val staff = Park.next(main, CompanyUserPhoneActivity::class.java)
        val list = Park.view<RecyclerView>(staff, R.id.rv_list)
        Services.row(list, "王小明")
        val search = Park.view<EditText>(staff, R.id.et_search)
        // setText alone does not search. The editor action with IME_ACTION_SEARCH is what triggers
        // the screen's search.
        search.setText("王")
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        // Waits for exactly one row. 王小明 was already listed before the search, so Services.row
        // alone would return at once, before the results arrive.
        Park.waitFor("the search result") { Services.rows(list).size == 1 }
        Services.child<View>(Services.row(list, "王小明"), R.id.iv_msg).performClick()
        assertEquals("smsto:13800000003", shadowOf(staff).nextStartedActivity.dataString)
        // nobody of that name: the empty view says so
        search.setText("无此人")
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        Park.waitFor("the empty list") { Park.texts(list).contains("暂无通讯信息") }
    }

    /**
     * Submits feedback with a picture, checks the upload reached the server, and checks the new
     * item in the list.
     */
    @Test
    fun reportAProblemWithAPictureAndSeeIt() {
        val main = Services.tab("13800000001")
        Services.open(main, "问题反馈")
        val mine = Park.next(main, ProFeedbackActivity::class.java)
        // An existing item must be listed before a new one is added.
        Services.row(Park.view(mine, R.id.rv_list), "A座电梯异响")
        Park.view<View>(mine, R.id.dctv_add).performClick()
        val add = Park.next(mine, AddFeedbackActivity::class.java)
        // An empty form is submitted first. The title is checked before the content, so the toasts
        // appear in that order.
        Park.view<View>(add, R.id.tv_add).performClick()
        Services.toast("标题不能为空！")
        Park.view<EditText>(add, R.id.et_title).setText("茶水间漏水")
        Park.view<View>(add, R.id.tv_add).performClick()
        Services.toast("问题内容不能为空！")
        Park.view<EditText>(add, R.id.et_content).setText("B座3层茶水间水管漏水")
        Visits.find(add.window.decorView, "设施维修")!!.performClick()
        // The last tile of the picture grid is the add-picture tile, so tapping it opens the
        // picker.
        Services.last(Park.view(add, R.id.rv_img)).performClick()
        // pickPicture writes a 6x6 PNG named leak.png into cacheDir and answers the picker with
        // it.
        Services.pickPicture(add, "leak.png")
        Park.view<View>(add, R.id.tv_add).performClick()
        Services.toast("发布成功")
        assertTrue(add.isFinishing)
        // The server must log the upload with the same size as the local file. For example, if
        // leak.png is 80 bytes, a log line must end in "stored ch69/leak.png (80 bytes)".
        assertTrue(Park.server.log().any { it.endsWith("stored ch69/leak.png (" + java.io.File(add.cacheDir, "leak.png").length() + " bytes)") })
        // listed under the type chosen, and in progress
        assertTrue(Park.texts(Services.row(Park.view(mine, R.id.rv_list), "茶水间漏水")).containsAll(listOf("设施维修", "正在处理")))
    }

    /**
     * Creates a repair order of type 空调维修, then opens it from the progress list and checks its
     * stored picture.
     */
    @Test
    fun createARepairOrderWithAPicture() {
        val main = Services.tab("13800000001")
        Services.open(main, "服务中心")
        val center = Park.next(main, PropertyServiceCenterActivity::class.java)
        Park.view<View>(center, R.id.tv_service_request).performClick()
        val types = Park.next(center, OrderServiceTypeActivity::class.java)
        Services.row(Park.view(types, R.id.rv_list), "空调维修").performClick()
        val add = Park.next(types, AddOrderServiceActivity::class.java)
        // The form title is "新增" followed by the chosen type's name.
        assertEquals("新增空调维修", text(add, R.id.tv_title))
        // The contact phone is filled in asynchronously, so the test waits for it before going on.
        Park.waitFor("the contact to be filled in") { text(add, R.id.tv_phone) == "13800000001" }
        assertEquals("A座 8层 801", text(add, R.id.et_address))
        Park.view<View>(add, R.id.tv_submit).performClick()
        Services.toast("请输入详细描述")
        Park.view<EditText>(add, R.id.et_detail).setText("会议室空调漏水")
        Park.view<View>(add, R.id.tv_edit).performClick()
        // A 7-digit number must be rejected with 手机号码有误; the full number is restored before the
        // picture is picked.
        Park.view<TextView>(add, R.id.tv_phone).setText("1380000")
        Park.view<View>(add, R.id.tv_submit).performClick()
        Services.toast("手机号码有误")
        Park.view<TextView>(add, R.id.tv_phone).setText("13800000001")
        Services.last(Park.view(add, R.id.rv_img)).performClick()
        // The returned file is kept so its bytes can be compared with what the server stores.
        val picture = Services.pickPicture(add, "aircon.png")
        Park.view<View>(add, R.id.tv_submit).performClick()
        // After submission the same tv_submit button is relabelled 查看我的服务进度, so the next tap opens
        // the progress list instead of submitting again.
        Park.waitFor("the success panel") { Park.view<View>(add, R.id.ll_submit).visibility == View.VISIBLE }
        assertEquals("查看我的服务进度", text(add, R.id.tv_submit))
        Park.view<View>(add, R.id.tv_submit).performClick()
        val progress = Park.next(add, PropertyServiceCenterActivity::class.java)
        Services.row(Park.view(progress, R.id.rv_list), "会议室空调漏水").performClick()
        val detail = Park.next(progress, OrderServiceDetailActivity::class.java)
        Park.waitFor("the order") { text(detail, R.id.tv_progress_state) == "待处理" }
        assertEquals("空调维修", text(detail, R.id.tv_service_name))
        // single() fails unless the order has exactly one picture; the entry's toString is its
        // URL.
        val url = (Park.view<RecyclerView>(detail, R.id.rv_content_img).adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.single().toString()
        assertTrue(url, url.endsWith("/ch69/aircon.png"))
        // Downloads the stored picture and requires it to be byte-for-byte the PNG that was
        // picked.
        assertTrue(Services.fetch(url).contentEquals(picture.readBytes()))
    }

    /**
     * Rates a finished order from its detail, and checks a fresh detail reads the rating back.
     */
    @Test
    fun trackAndRateAFinishedOrder() {
        val main = Services.tab("13800000001")
        Services.open(main, "服务中心")
        val center = Park.next(main, PropertyServiceCenterActivity::class.java)
        val list = Park.view<RecyclerView>(center, R.id.rv_list)
        // The seeded order 会议室插座没有电 must still show as pending.
        assertTrue(Park.texts(Services.row(list, "会议室插座没有电")).contains("待处理"))
        Services.row(list, "办公室门锁损坏").performClick()
        val detail = Park.next(center, OrderServiceDetailActivity::class.java)
        Park.waitFor("the finished order") { text(detail, R.id.tv_progress_state) == "已完成" }
        assertEquals("评价", text(detail, R.id.tv_evaluate))
        Park.view<View>(detail, R.id.tv_evaluate).performClick()
        val rate = Park.next(detail, OrderServiceCommentActivity::class.java)
        // Submitting without a score must be refused with 请进行评分！.
        Park.view<View>(rate, R.id.tv_submit).performClick()
        Services.toast("请进行评分！")
        // Tapping the fourth star sets the result label to 好.
        Park.view<View>(rate, R.id.iv_large_4).performClick()
        assertEquals("好", text(rate, R.id.tv_large_result))
        Park.view<EditText>(rate, R.id.et_comment).setText("师傅很专业")
        Park.view<View>(rate, R.id.tv_submit).performClick()
        Services.toast("评分成功！")
        assertTrue(rate.isFinishing)
        // the detail, shown again, reads the rating back
        org.robolectric.Robolectric.buildActivity(OrderServiceDetailActivity::class.java, detail.intent).setup().get().let { again ->
            Park.waitFor("the rated order") { text(again, R.id.tv_evaluate) == "已评价" }
        }
    }
}
