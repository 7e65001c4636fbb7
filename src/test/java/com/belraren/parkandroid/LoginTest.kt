package com.belraren.parkandroid

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.belraren.modelmain.R
import com.belraren.modelmain.ui.activity.login.LoginActivity
import com.belraren.modelmain.ui.activity.login.TypeChooseActivity
import com.belraren.modelmain.ui.activity.main.MainActivity
import com.syrira.shenhai.mvpbase.utils.SharedPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job: log in with phone and SMS code (LoginActivity, /login/login). */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @After
    fun settle() = Screens.settle()

    private fun openLogin(): LoginActivity {
        Park.server
        val login = Screens.open(LoginActivity::class.java)
        Park.parkLoaded(login)
        return login
    }

    private fun text(login: LoginActivity, id: Int) = Park.view<TextView>(login, id)

    @Test
    fun aParkUserLogsInWithTheSmsCodeAndReachesMain() {
        val phone = "13800000003"
        val login = openLogin()
        text(login, R.id.et_phone).text = phone
        Park.view<View>(login, R.id.tv_send).performClick()
        Park.waitFor("the code to be sent") { Park.lastToast() == "发送成功" }
        val send = text(login, R.id.tv_send)
        Park.waitFor("the countdown") { send.text.matches(Regex("\\d+S")) }
        assertFalse(send.isEnabled)
        text(login, R.id.et_code).text = Park.smsCode(phone)
        Park.view<CheckBox>(login, R.id.cb_service).isChecked = true
        Park.view<View>(login, R.id.btn_login).performClick()

        val main = Park.next(login, MainActivity::class.java)
        assertTrue(login.isFinishing)
        val sp = SharedPref.newInstance()
        assertTrue(sp.token.isNotEmpty())
        assertEquals(phone, sp.phone)
        assertEquals(3, sp.userConfirmState)
        assertEquals(69L, sp.channelId)
        assertEquals(Park.server.url(), sp.baseUrl)
        assertEquals(Park.server.url() + "mortar/", sp.mortarUrl)
        assertEquals(Park.server.url() + "company/", sp.companyUrl)
        assertEquals(Park.server.url() + "archives/", sp.archivesUrl)
        // the session works: main reads the user's profile with it
        Park.waitFor("the profile") { sp.userInfo.contains("王小明") }
        assertFalse(main.isFinishing)
    }

    @Test
    fun aNewPhoneGoesOnToTheRoleChoice() {
        val next = Screens.login(newPhone())
        assertTrue(next is TypeChooseActivity)
        assertEquals(1, SharedPref.newInstance().userConfirmState)
    }

    @Test
    fun theClientChecksStopTheLogin() {
        val login = openLogin()
        fun tap(id: Int): String? {
            Park.view<View>(login, id).performClick()
            Park.waitFor("a toast") { Park.lastToast() != null }
            return Park.lastToast().also { org.robolectric.shadows.ShadowToast.reset() }
        }
        text(login, R.id.et_phone).text = "1380000"
        assertEquals("请输入正确的手机号", tap(R.id.tv_send))
        assertEquals("请输入正确的手机号", tap(R.id.btn_login))
        text(login, R.id.et_phone).text = "13800000003"
        assertEquals("请输入验证码", tap(R.id.btn_login))
        text(login, R.id.et_code).text = "000000"
        assertEquals("请同意服务协议", tap(R.id.btn_login))
        Park.view<CheckBox>(login, R.id.cb_service).isChecked = true
        // a wrong code: the server says so and the screen stays
        assertEquals("验证码错误", tap(R.id.btn_login))
        assertNull(Park.started(login))
        assertEquals("", SharedPref.newInstance().token)
    }

    companion object {
        /** A phone the server has not seen yet (the server lives as long as the test JVM). */
        fun newPhone(): String = "137" + (10000000 + java.util.Random().nextInt(89999999))
    }
}
