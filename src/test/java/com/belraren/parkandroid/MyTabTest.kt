/*
 * Drives the My tab of the main screen through Robolectric against the park server. Each test logs
 * a user in, shows tab index 3 and waits for the profile card to show the expected name, then taps
 * entries and checks the screens, dialogs, toasts and stored preferences that follow. Some tests
 * first call MyAreaUi.api to set up server-side state (certification, sign-ups, messages,
 * favourites), then rebuild the main screen with mainAgain so the tab loads that state. The
 * private helpers wrap Park and MyAreaUi calls so each test reads as a series of user steps.
 */
package com.belraren.parkandroid

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.belraren.modelmain.R
import com.belraren.modelmain.ui.activity.login.LoginActivity
import com.belraren.modelmain.ui.activity.needlogin.MsgDetailActivity
import com.belraren.modelmain.ui.activity.needlogin.MyCollectActivity
import com.belraren.modelmain.ui.activity.needlogin.MyMsgActivity
import com.belraren.modelmain.ui.activity.needlogin.MyParkTicketActivity
import com.belraren.modelmain.ui.activity.needlogin.MySignActivity
import com.belraren.modelmain.ui.activity.needlogin.PersonMsgActivity
import com.belraren.modelmain.ui.activity.needlogin.SettingActivity
import com.belraren.modelmain.ui.activity.main.MainActivity
import com.belraren.modelmain.ui.fragment.MyFragment
import com.belraren.modelthird.ui.WebActivity
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.SharedPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.net.URL

/** The My tab and the screens it opens. */
@RunWith(RobolectricTestRunner::class)
class MyTabTest {

    /**
     * Runs MyAreaUi.settle after every test, the same step Screens.settle ends with.
     */
    @After
    fun settle() = MyAreaUi.settle()

    private fun myTab(main: MainActivity, name: String): View {
        // The view of the MyFragment page at ViewPager index 3; the !! throws if that fragment has
        // no view yet.
        val my = MyAreaUi.tab(main, 3, MyFragment::class.java).view!!
        // The card fills in from a server answer, so the name is polled rather than read once;
        // matching it also confirms which account's data is on screen.
        Park.waitFor("the profile card of $name") { my.findViewById<TextView>(R.id.tv_name).text == name }
        return my
    }

    /**
     * Passing main matters because Park.next looks at the intents started by main and by the
     * application, and ARouter starts screens through the application.
     */
    private fun <T : Activity> open(main: MainActivity, my: View, entry: String, type: Class<T>): T {
        MyAreaUi.tap(my, entry)
        return Park.next(main, type)
    }

    /**
     * Each poll takes the next started intent, so any intent for another screen is used up while
     * this waits for LoginActivity.
     */
    private fun toLogin(from: Activity) =
            Park.waitFor("the login screen") { Park.started(from)?.component?.className == LoginActivity::class.java.name }

    /**
     * Only VISIBLE counts, so both INVISIBLE and GONE read as not shown.
     */
    private fun shown(v: View, id: Int) = v.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun theCardShowsTheCertifiedUserAndEachEntryOpensTheScreenItNames() {
        val main = MyAreaUi.loginToMain("13800000001")
        val my = myTab(main, "张经理")
        assertEquals("星云科技有限公司", my.findViewById<TextView>(R.id.tv_company).text.toString())
        assertEquals("星河科技园", my.findViewById<TextView>(R.id.tv_park).text.toString())
        // A certified account shows its company, with neither the under-review label nor the arrow
        // to the profile form.
        assertTrue(shown(my, R.id.tv_company) && !shown(my, R.id.tv_audit) && !shown(my, R.id.iv_go_perfect))
        // The title check proves that each entry's label opens the screen of the same name.
        assertEquals("我的报名", open(main, my, "我的报名", MySignActivity::class.java).findViewById<TextView>(R.id.tv_title).text)
        assertEquals("我的消息", open(main, my, "我的消息", MyMsgActivity::class.java).findViewById<TextView>(R.id.tv_title).text)
        assertEquals("我的收藏", open(main, my, "我的收藏", MyCollectActivity::class.java).findViewById<TextView>(R.id.tv_title).text)
        assertEquals("我的园区券", open(main, my, "我的园区券", MyParkTicketActivity::class.java).findViewById<TextView>(R.id.tv_title).text)
        assertEquals("设置", open(main, my, "设置", SettingActivity::class.java).findViewById<TextView>(R.id.tv_title).text)
    }

    @Test
    fun aPendingCertificationIsShownAndCanBeRecalled() {
        MyAreaUi.login(MyAreaUi.newPhone())
        // Puts the account into review on the server before the main screen is rebuilt, so the tab
        // reads the pending state on load.
        MyAreaUi.api.perfectUseMsg("林新人", 1).blockingFirst()   // what the profile form sends
        val main = MyAreaUi.mainAgain()
        val my = myTab(main, "林新人")
        Park.waitFor("the under-review label") { shown(my, R.id.tv_audit) }
        my.findViewById<View>(R.id.view_bg).performClick()
        // MyAreaUi.dialog is called again after each tap, because the recall button replaces the
        // first dialog with a confirmation.
        MyAreaUi.dialog().findViewById<View>(R.id.tv_recall).performClick()
        val confirm = MyAreaUi.dialog()
        assertEquals("是否确认撤回已提交的认证信息？", confirm.findViewById<TextView>(R.id.tv_msg).text)
        confirm.findViewById<View>(R.id.tv_sure).performClick()
        MyAreaUi.waitToast("认证撤回成功")
        Park.waitFor("the card to leave review") { !shown(my, R.id.tv_audit) && shown(my, R.id.iv_go_perfect) }
        // After the recall the stored confirm state must be 1, read from SharedPref rather than
        // from the screen.
        assertEquals(1, SharedPref.newInstance().userConfirmState)
    }

    @Test
    fun aVisitorsCardDoesNotOpenTheProfile() {
        MyAreaUi.login(MyAreaUi.newPhone())
        val main = MyAreaUi.mainAgain()
        val my = myTab(main, "访客")
        assertTrue(shown(my, R.id.iv_go_perfect))
        // Clearing the log first means only the gate's log line from this tap can satisfy the wait
        // below.
        ShadowLog.clear()
        my.findViewById<View>(R.id.view_bg).performClick()
        Park.waitFor("the certification gate") { ShadowLog.getLogsForTag("park").any { it.msg.startsWith("拦截成功") } }
        // If nothing was started, Park.started returns null, and null differs from the class name,
        // so the check also passes when no screen opens.
        assertTrue(Park.started(main)?.component?.className != PersonMsgActivity::class.java.name)
    }

    @Test
    fun theUserChangesNameAndAvatar() {
        val main = MyAreaUi.loginToMain("13800000009")
        val my = myTab(main, "郑保安")
        my.findViewById<View>(R.id.view_bg).performClick()
        val person = Park.next(main, PersonMsgActivity::class.java)
        Park.waitFor("the profile") { Park.view<TextView>(person, R.id.tv_phone).text == "13800000009" }
        // Each call reopens the name dialog from the profile row, so rename can be called again
        // after the dialog has closed.
        fun rename(to: String) {
            Park.view<View>(person, R.id.ll_name).performClick()
            MyAreaUi.dialog().findViewById<EditText>(R.id.et_name).setText(to)
            MyAreaUi.dialog().findViewById<View>(R.id.btn_sure).performClick()
        }
        // An empty name gives the toast and must not change the card.
        rename("")
        MyAreaUi.waitToast("请输入用户名")
        rename("郑卫国")
        // The My tab updates without being reopened, so the new name reaches both screens.
        Park.waitFor("the My tab to show the new name") { my.findViewById<TextView>(R.id.tv_name).text == "郑卫国" }
        assertEquals("郑卫国", Park.view<TextView>(person, R.id.tv_name).text.toString())

        Park.view<View>(person, R.id.ll_head).performClick()
        // The avatar row starts a picker for a result; the test plays the gallery by writing PNG
        // to a cache file and returning its file Uri.
        val pick = shadowOf(person).nextStartedActivityForResult
        val photo = File(person.cacheDir, "head.png").apply { writeBytes(PNG) }
        shadowOf(person).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // Compression and upload run off the main thread, so this wait is longer than the default
        // 30 s.
        Park.waitFor("the new avatar to be saved", 20000) { SharedPref.newInstance().userInfo.contains("/head.png") }
        // Pulls the userHeadThumb URL out of the stored user-info JSON; the !! fails the test if
        // that field is missing.
        val url = Regex("\"userHeadThumb\":\"([^\"]+)\"").find(SharedPref.newInstance().userInfo)!!.groupValues[1]
        assertTrue(URL(url).readBytes().contentEquals(PNG))   // the picture went up to the park's store
        // Restores the fixed account's name, because myTab in a later test expects "郑保安" on this
        // phone's card.
        rename("郑保安")
        Park.waitFor("the old name back") { my.findViewById<TextView>(R.id.tv_name).text == "郑保安" }
    }

    @Test
    fun aMessageIsReadThenDeleted() {
        MyAreaUi.login(MyAreaUi.newPhone())
        // Signing up for activity 1 makes the server send this user a message, which gives the
        // unread dot and the list row below.
        MyAreaUi.api.parkActivityApply(1).blockingFirst()   // the server tells the user by message
        val main = MyAreaUi.mainAgain()
        val my = myTab(main, "访客")
        Park.waitFor("the unread dot") { shown(my, R.id.iv_news_have) }
        val msgs = open(main, my, "我的消息", MyMsgActivity::class.java)
        val list = Park.view<RecyclerView>(msgs, R.id.rv_list)
        val row = MyAreaUi.row(list, "您已成功报名活动「春季创业沙龙」")
        // An unread row shows the iv_read mark and a bold type label.
        assertTrue(shown(row, R.id.iv_read))
        assertEquals(Typeface.DEFAULT_BOLD, row.findViewById<TextView>(R.id.tv_type).typeface)
        assertEquals("系统通知", row.findViewById<TextView>(R.id.tv_type).text.toString())
        row.performClick()
        val detail = Park.next(msgs, MsgDetailActivity::class.java)
        assertEquals("您已成功报名活动「春季创业沙龙」", Park.view<TextView>(detail, R.id.tv_msg).text.toString())
        // Opening the detail marks the message read, and the dot on the still-open My tab clears.
        Park.waitFor("the dot to go once read") { !shown(my, R.id.iv_news_have) }
        Park.view<View>(detail, R.id.tv_right).performClick()
        MyAreaUi.waitToast("删除成功")
        Park.waitFor("the list to empty") { MyAreaUi.rowTexts(list).none { it.contains("春季创业沙龙") } }
        // With the list now empty, the list screen's right button answers with the no-messages
        // toast instead of clearing.
        Park.view<View>(msgs, R.id.tv_right).performClick()
        MyAreaUi.waitToast("没有消息")
    }

    @Test
    fun clearingEmptiesMyMessages() {
        MyAreaUi.login(MyAreaUi.newPhone())
        MyAreaUi.api.parkActivityApply(1).blockingFirst()
        val main = MyAreaUi.mainAgain()
        val msgs = open(main, myTab(main, "访客"), "我的消息", MyMsgActivity::class.java)
        // Waiting for the row makes sure the clear below acts on a list that holds the message.
        MyAreaUi.row(Park.view(msgs, R.id.rv_list), "春季创业沙龙")
        Park.view<View>(msgs, R.id.tv_right).performClick()
        MyAreaUi.waitToast("清空消息成功")
        // The tab is looked up again and the list reopened, because the empty state shows only on
        // a fresh load.
        val again = open(main, myTab(main, "访客"), "我的消息", MyMsgActivity::class.java)
        Park.waitFor("the empty list") { MyAreaUi.find(again.window.decorView, "暂时还没有消息哦~~") != null }
    }

    @Test
    fun mySignUpsListTheActivitiesIJoined() {
        MyAreaUi.login(MyAreaUi.newPhone())
        MyAreaUi.api.parkActivityApply(1).blockingFirst()
        val main = MyAreaUi.mainAgain()
        val signs = open(main, myTab(main, "访客"), "我的报名", MySignActivity::class.java)
        // The row lookup is the assertion: it waits for the row and throws if none shows the
        // activity name.
        MyAreaUi.row(Park.view(signs, R.id.rv_list), "春季创业沙龙")
    }

    @Test
    fun favouritesAreSplitIntoNewsPoliciesAndActivities() {
        val main = MyAreaUi.loginToMain("13800000006")
        MyAreaUi.api.activityCollection(2).blockingFirst()
        MyAreaUi.api.policyCollection(3).blockingFirst()
        val fav = open(main, myTab(main, "钱阿姨"), "我的收藏", MyCollectActivity::class.java)
        val tabs = Park.view<TabLayout>(fav, R.id.tabLayout)
        // The tab counts arrive from the server, so the last tab's count is awaited before all
        // three labels are compared.
        Park.waitFor("the counts in the tabs") { tabs.getTabAt(2)!!.text == "活动(1)" }
        assertEquals(listOf("资讯(0)", "政策(1)", "活动(1)"), (0..2).map { tabs.getTabAt(it)!!.text.toString() })
        Park.waitFor("the empty news page") { MyAreaUi.find(fav.window.decorView, "暂时还没有收藏的资讯") != null }
        tabs.getTabAt(1)!!.select()
        Park.waitFor("the collected policy") { Park.texts(fav.window.decorView).any { it.contains("小微企业") } }
        tabs.getTabAt(2)!!.select()
        Park.waitFor("the collected activity") { Park.texts(fav.window.decorView).contains("园区篮球友谊赛") }
    }

    @Test
    fun parkTicketsByState() {
        val main = MyAreaUi.loginToMain("13800000001")
        val tickets = open(main, myTab(main, "张经理"), "我的园区券", MyParkTicketActivity::class.java)
        val tabs = Park.view<TabLayout>(tickets, R.id.tabLayout)
        assertEquals(listOf("未使用", "已使用", "已过期"), (0..2).map { tabs.getTabAt(it)!!.text.toString() })
        // Each pair links a state tab's index to a ticket this account holds in that state;
        // selecting the tab must bring that ticket on screen.
        for ((tab, name) in listOf(0 to "停车券（2小时）", 1 to "健身房体验券", 2 to "餐饮优惠券 20元")) {
            tabs.getTabAt(tab)!!.select()
            Park.waitFor("$name under ${tabs.getTabAt(tab)!!.text}") { Park.texts(tickets.window.decorView).contains(name) }
        }
    }

    @Test
    fun settingsOpenThePagesAndLogOut() {
        val main = MyAreaUi.loginToMain("13800000001")
        val settings = open(main, myTab(main, "张经理"), "设置", SettingActivity::class.java)
        MyAreaUi.tap(settings, "用户协议")
        // The agreement URL is compared exactly, while the two pages below only need their route
        // fragment in the URL.
        assertEquals("http://portal.example/fuwuxieyi-gxh.html", Park.next(settings, WebActivity::class.java).intent.getStringExtra("url"))
        MyAreaUi.tap(settings, "关于我们")
        assertTrue(Park.next(settings, WebActivity::class.java).intent.getStringExtra("url")!!.contains("#/aboutUs?parkToken="))
        MyAreaUi.tap(settings, "帮助中心")
        assertTrue(Park.next(settings, WebActivity::class.java).intent.getStringExtra("url")!!.contains("#/useHelp?"))
        MyAreaUi.tap(settings, "退出登录")
        toLogin(settings)
        // Logging out clears the token and the API base URL but keeps the phone number.
        assertEquals("", SharedPref.newInstance().token)
        assertEquals("", ApiConfig.BASE_URL)
        assertEquals("13800000001", SharedPref.newInstance().phone)
    }

    @Test
    fun closingTheAccountAlsoForgetsThePhone() {
        val main = MyAreaUi.loginToMain("13800000001")
        val settings = open(main, myTab(main, "张经理"), "设置", SettingActivity::class.java)
        MyAreaUi.tap(settings, "注销账号")
        toLogin(settings)
        assertEquals("", SharedPref.newInstance().token)
        // Unlike logging out, closing the account clears the stored phone as well.
        assertEquals("", SharedPref.newInstance().phone)
    }

    /**
     * PNG is both the file handed to the picker and the bytes the uploaded avatar's URL must serve
     * back.
     */
    companion object {
        /** A 1x1 PNG, as a phone's gallery would hand over. */
        val PNG: ByteArray = java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==")
    }
}
