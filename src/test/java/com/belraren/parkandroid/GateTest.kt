/*
 * Robolectric tests of the checks between a user and gated features: an expired session sends the
 * user back to login, a visitor is asked to complete the profile, users under review or rejected
 * get a waiting dialog and stay put, and a confirmed user passes. Each test logs in through
 * Screens, triggers a gate, either the circle tab's add button or a web page opened through
 * ARouterCenter, and then reads the dialog text and the name of the activity started from the main
 * screen. BaseUtils.clean stands between two logins within one test.
 */
package com.belraren.parkandroid

import android.app.Activity
import android.view.View
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.ui.activity.SplashActivity
import com.belraren.modelmain.ui.activity.login.LoginActivity
import com.belraren.modelmain.ui.activity.login.MsgPerfectActivity
import com.belraren.modelmain.ui.activity.login.TypeChooseActivity
import com.belraren.modelmain.ui.activity.main.MainActivity
import com.belraren.modelmain.ui.activity.needlogin.AddCircleActivity
import com.belraren.modelmain.ui.fragment.FriendCircleFragment
import com.belraren.modelthird.ui.WebActivity
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.model.http.HttpModule
import com.syrira.shenhai.mvpbase.utils.BaseUtils
import com.syrira.shenhai.mvpbase.utils.SharedPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job: session expiry and the access gates (showErrorMsg, LoginInterceptor, FunctionUtils dialogs). */
@RunWith(RobolectricTestRunner::class)
class GateTest {

    @After
    fun settle() = Screens.settle()

    /**
     * The waiting dialog shown to users who are not confirmed; two tests match it.
     */
    private val waitDialog = "该功能只开放给认证企业用户，您的企业信息还未被企业管理员审核通过，请耐心等待。"

    /** Taps the circle tab's add button, the check/ route that needs a confirmed user. */
    private fun addPost(main: MainActivity) {
        // Page 2 of the main tabs is the circle page.
        Screens.tab(main, 2)
        Screens.page(main, FriendCircleFragment::class.java).findViewById<View>(R.id.iv_add).performClick()
    }

    /**
     * Class name of the intent Park.started returns for from, or null when it returns none.
     */
    private fun startedName(from: Activity): String? = Park.started(from)?.component?.className

    @Test
    fun anExpiredSessionSendsTheUserBackToLogin() {
        // the app starts with a session the server no longer knows
        val sp = SharedPref.newInstance()
        // A stale token and phone are stored, and the stored base URL, ApiConfig.BASE_URL and the
        // HTTP module are pointed at the test server before the splash screen opens, so the app's
        // first requests carry the stale token there.
        sp.token = "a session from long ago"
        sp.phone = "13800000003"
        sp.baseUrl = Park.server.url()
        ApiConfig.BASE_URL = sp.baseUrl
        HttpModule.getInstance().resetUrl()
        Park.allowPermissions()
        val main = Park.next(Screens.open(SplashActivity::class.java), MainActivity::class.java)
        Park.waitFor("the expiry") { main.isFinishing }
        assertEquals("登录过期", Park.lastToast())
        // The expiry also wipes the stored session: the token becomes "" and the confirm state 0.
        assertEquals("", sp.token)
        assertEquals(0, sp.userConfirmState)
        Park.waitFor("the login screen") { startedName(main) == LoginActivity::class.java.name }
    }

    @Test
    fun aVisitorIsAskedToCompleteTheProfile() {
        // A new phone number leads to the type chooser; the cast fails the test if login lands
        // elsewhere.
        val types = Screens.login(LoginTest.newPhone()) as TypeChooseActivity
        Park.view<View>(types, R.id.layout_visitor).performClick()
        Screens.tapInDialog(R.id.tv_sure)
        val main = Park.next(types, MainActivity::class.java)
        addPost(main)
        Park.waitFor("the dialog") { Screens.dialogTexts().contains("访客用户进行信息完善后可使用此功能并可使用多样的企业服务，是否进行信息完善？") }
        Screens.tapInDialog(R.id.tv_sure)
        // Confirming closes the dialog and starts the profile screen.
        assertEquals(null, Screens.dialog())
        Park.waitFor("the profile screen") { startedName(main) == MsgPerfectActivity::class.java.name }
    }

    @Test
    fun usersUnderReviewOrRejectedWaitAndConfirmedUsersPass() {
        for (phone in listOf("13800000005", "13800000007")) { // 认证中, 认证驳回
            val main = Screens.loginToMain(phone)
            addPost(main)
            Park.waitFor("the wait dialog") { Screens.dialogTexts().contains(waitDialog) }
            Screens.tapInDialog(R.id.tv_sure)
            assertEquals(null, Screens.dialog())
            // Closing the waiting dialog starts nothing.
            assertEquals(null, startedName(main))
            BaseUtils.clean() // the user logs out (what Settings' logout clears)
        }
        val main = Screens.loginToMain("13800000003")
        addPost(main)
        Park.waitFor("the add screen") { startedName(main) == AddCircleActivity::class.java.name }
    }

    @Test
    fun gatedWebPagesNeedAConfirmedUserOthersOpen() {
        var main = Screens.loginToMain("13800000005")
        ARouterCenter.goWebActivity(main, ApiConfig.getH5Url(main, ApiConfig.URL_RESERVATION), 0)
        Park.waitFor("the wait dialog") { Screens.dialogTexts().contains(waitDialog) }
        // Cancelling starts nothing either, and the notice page right after opens without a
        // dialog.
        Screens.tapInDialog(R.id.tv_cancel)
        ARouterCenter.goWebActivity(main, ApiConfig.getH5Url(main, ApiConfig.URL_NOTICE_DETAIL), 0)
        Park.waitFor("the notice page") { startedName(main) == WebActivity::class.java.name }

        BaseUtils.clean() // the user logs out (what Settings' logout clears)
        main = Screens.loginToMain("13800000003")
        ARouterCenter.goWebActivity(main, ApiConfig.getH5Url(main, ApiConfig.URL_RESERVATION), 0)
        val page = Park.next(main, WebActivity::class.java)
        // For a confirmed user the reservation page opens with the session passed as parkToken in
        // the URL's fragment.
        assertTrue(page.intent.getStringExtra("url")!!.contains("#/roomReservation?parkToken="))
    }
}
