/*
 * Drives the park chooser against the park server from two entry points: the login screen before
 * any session exists, and the My tab after login. Each test opens screens through the Screens and
 * Park helpers and polls the main looper until the chooser's heading or rows match. It then checks
 * what the app stored in ApiConfig and SharedPref. The heading text tells which list the chooser
 * is showing, so most waits key on it. Both tests expect the server to offer 星河科技园 as the park
 * loaded first and 云栖创新园 under channel id 70.
 */
package com.belraren.parkandroid

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.belraren.modelmain.R
import com.belraren.modelmain.ui.activity.login.ChooseParkActivity
import com.belraren.modelmain.ui.activity.login.LoginActivity
import com.belraren.modelmain.ui.fragment.MyFragment
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.SharedPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job: choose or switch the park (ChooseParkActivity, /login/choosePark). */
@RunWith(RobolectricTestRunner::class)
class ParkTest {

    /**
     * JUnit runs this after every test, whether it passed or threw, so screens the test opened and
     * finished are destroyed before the next one starts.
     */
    @After
    fun settle() = Screens.settle()

    /**
     * The chooser holds more than one list: rv_list for the chosen, recommended and searched
     * parks, and rv_record for the device's recent parks.
     */
    private fun list(chooser: ChooseParkActivity, id: Int) = Park.view<RecyclerView>(chooser, id)
    /**
     * The chooser fills its lists asynchronously, so the tests poll this heading to learn which
     * list is showing.
     */
    private fun head(chooser: ChooseParkActivity) = Park.view<TextView>(chooser, R.id.tv_head).text.toString()

    @Test
    fun beforeLoginTheParkIsPickedOnTheLoginScreen() {
        // Reading the lazy server starts it and sets the park.server property before the login
        // screen is built, so the app talks to this server.
        Park.server
        val login = Screens.open(LoginActivity::class.java)
        // Until the login screen's own park lookup has answered, the chooser would open with an
        // empty park.
        Park.parkLoaded(login)
        Park.view<View>(login, R.id.layout_choose).performClick()
        // Park.next polls until the login screen has started an intent naming ChooseParkActivity,
        // then builds and resumes that screen with it.
        val chooser = Park.next(login, ChooseParkActivity::class.java)
        // opened with the loaded park: the search shows it as chosen
        Park.waitFor("the search") { head(chooser) == "已选择星河科技园" }
        // rowTexts first waits for the list to lay out, so rows that are still pending are not
        // missed.
        assertEquals(listOf("星河科技园"), Screens.rowTexts(list(chooser, R.id.rv_list), R.id.tv_name))
        // an empty box on a device that has no recent park: the recommended parks
        Park.view<View>(chooser, R.id.iv_clear).performClick()
        Park.waitFor("the recommended parks") { head(chooser) == "搜索发现" }
        assertEquals(listOf("星河科技园", "云栖创新园"), Screens.rowTexts(list(chooser, R.id.rv_list), R.id.tv_name))
        // The text is set directly and the chooser searches on the change, which is why the next
        // line waits rather than asserting at once.
        Screens.type(chooser, R.id.et_search, "云栖")
        Park.waitFor("the search result") { Screens.rowTexts(list(chooser, R.id.rv_list), R.id.tv_name) == listOf("云栖创新园") }
        Screens.row(list(chooser, R.id.rv_list), R.id.tv_name, "云栖创新园").performClick()
        // Choosing a row finishes the chooser right away, before any network answer, so this needs
        // no wait.
        assertTrue(chooser.isFinishing)
        Park.waitFor("the login screen to show the park") { Park.view<TextView>(login, R.id.tv_channel).text == "云栖创新园" }
        // The chosen park's id goes into the static ApiConfig.CHANNEL_ID. The server gives 云栖创新园
        // the id 70.
        assertEquals(70L, ApiConfig.CHANNEL_ID)
        // The picture counts as loaded only once the ImageView's drawable is a BitmapDrawable.
        Park.waitFor("the park's picture") { Park.view<android.widget.ImageView>(login, R.id.iv_channel).drawable is android.graphics.drawable.BitmapDrawable }

        // logging in now opens a session in that park
        Screens.type(login, R.id.et_phone, "13800000003")
        Park.view<View>(login, R.id.tv_send).performClick()
        // The success toast means the send request has answered, so the code can be read from the
        // server log.
        Park.waitFor("the code to be sent") { Park.lastToast() == "发送成功" }
        Screens.type(login, R.id.et_code, Park.smsCode("13800000003"))
        Park.view<android.widget.CheckBox>(login, R.id.cb_service).isChecked = true
        Park.view<View>(login, R.id.btn_login).performClick()
        // A non-empty token marks the finished login. The stored channelId and channelData must
        // then name the park chosen before login.
        Park.waitFor("the login") { SharedPref.newInstance().token != "" }
        assertEquals(70L, SharedPref.newInstance().channelId)
        assertTrue(SharedPref.newInstance().channelData.contains("云栖创新园"))
    }

    @Test
    fun afterLoginTheParkIsSwitchedFromTheMyTabAndRecentParksCanBeDeleted() {
        // Screens.login opens its screens through Screens.open, so Screens.settle can destroy them
        // after the test.
        val main = Screens.loginToMain("13800000001")
        // This token is kept to prove that the switch creates a new session rather than reusing
        // the old one.
        val token = SharedPref.newInstance().token
        // Index 3 of the main pager is the My tab, which holds the change-park button.
        Screens.tab(main, 3)
        Park.view<View>(main, R.id.tv_change_park).performClick()
        var chooser = Park.next(main, ChooseParkActivity::class.java)
        Park.waitFor("the search") { head(chooser) == "已选择星河科技园" }
        Screens.type(chooser, R.id.et_search, "云栖")
        Park.waitFor("the search result") { Screens.rowTexts(list(chooser, R.id.rv_list), R.id.tv_name) == listOf("云栖创新园") }
        Screens.row(list(chooser, R.id.rv_list), R.id.tv_name, "云栖创新园").performClick()
        // the app logs in again on the new park by itself
        Park.waitFor("the new session") { SharedPref.newInstance().channelId == 70L }
        assertNotEquals(token, SharedPref.newInstance().token)
        // The label is read through MyFragment's own view, so tv_park is not taken from another
        // tab.
        assertEquals("云栖创新园", Screens.page(main, MyFragment::class.java).findViewById<TextView>(R.id.tv_park).text.toString())

        // both parks are now this device's recent parks; one is deleted
        Park.view<View>(main, R.id.tv_change_park).performClick()
        // The variable is reassigned to a new chooser instance. Park.next accepts only an intent
        // that names ChooseParkActivity.
        chooser = Park.next(main, ChooseParkActivity::class.java)
        Park.view<View>(chooser, R.id.iv_clear).performClick()
        // This device has now chosen two parks, so an empty box shows the recent list instead of
        // the recommended one.
        Park.waitFor("the recent parks") { head(chooser) == "常用园区" }
        val recent = list(chooser, R.id.rv_record)
        // The most recently chosen park comes first.
        assertEquals(listOf("云栖创新园", "星河科技园"), Screens.rowTexts(recent, R.id.tv_name))
        // Each recent row has its own delete icon. The row is found by name first, so the right
        // park is deleted.
        Screens.row(recent, R.id.tv_name, "星河科技园").findViewById<View>(R.id.iv_delete).performClick()
        Park.waitFor("the row to go") { Screens.rowTexts(recent, R.id.tv_name) == listOf("云栖创新园") }
        // the server forgot it too: a new load lists only the other park
        Screens.type(chooser, R.id.et_search, "园")
        Park.view<View>(chooser, R.id.iv_clear).performClick()
        Park.waitFor("the reload") { Screens.rowTexts(recent, R.id.tv_name) == listOf("云栖创新园") && head(chooser) == "常用园区" }
    }
}
