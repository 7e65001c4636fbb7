/*
 * Walks a new user through the screens after the first login: choosing a role, filling the profile
 * with a company picked from a searchable list, and reaching the main screen. LoginTest.newPhone
 * gives each test a fresh phone number, so the login leads to TypeChooseActivity. The company list
 * is started for a result. The test builds it from the recorded intent, lets it finish, and hands
 * its result back to the form by hand. SharedPref.userConfirmState records the outcome: 2 once the
 * profile is sent for review, 1 for a visitor.
 */
package com.belraren.parkandroid

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.belraren.modelmain.R
import com.belraren.modelmain.ui.activity.login.CompanyChooseActivity
import com.belraren.modelmain.ui.activity.login.MsgPerfectActivity
import com.belraren.modelmain.ui.activity.login.MsgSuccessActivity
import com.belraren.modelmain.ui.activity.login.TypeChooseActivity
import com.belraren.modelmain.ui.activity.main.MainActivity
import com.belraren.modelmain.ui.fragment.MyFragment
import com.syrira.shenhai.mvpbase.utils.SharedPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

/** Job: choose the role and complete the profile (TypeChoose, MsgPerfect, CompanyChoose, MsgSuccess). */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    @After
    fun settle() = Screens.settle()

    @Test
    fun aNewUserCompletesTheProfileAndWaitsForReview() {
        // The cast fails if the login leads anywhere but the role chooser.
        val types = Screens.login(LoginTest.newPhone()) as TypeChooseActivity
        Park.view<View>(types, R.id.layout_user).performClick()
        val msg = Park.next(types, MsgPerfectActivity::class.java)
        Park.view<View>(msg, R.id.tv_company).performClick()
        // Robolectric records startActivityForResult calls apart from plain starts, together with
        // the request code needed to return the result.
        var asked: ShadowActivity.IntentForResult? = null
        Park.waitFor("the company list to open") {
            // the company list, not another screen the form started before it
            asked = shadowOf(msg).nextStartedActivityForResult?.takeIf { it.intent.component?.className == CompanyChooseActivity::class.java.name } ?: asked
            asked != null
        }
        // The list is built from the recorded intent, so it sees whatever extras the form passed.
        val choose = Screens.open(CompanyChooseActivity::class.java, asked!!.intent)
        val list = Park.view<RecyclerView>(choose, R.id.rv_list)
        // The server returns three companies before any search.
        Park.waitFor("the companies") { Screens.rowTexts(list, R.id.tv_name).size == 3 }
        Screens.type(choose, R.id.et_name, "蓝海")
        Park.waitFor("the search") { Screens.rowTexts(list, R.id.tv_name) == listOf("蓝海设计工作室") }
        Screens.row(list, R.id.tv_name, "蓝海设计工作室").performClick()
        // Picking a row first asks for confirmation in a dialog, and nothing is returned until it
        // is accepted.
        assertTrue(Screens.dialogTexts().contains("是否确认选择企业为蓝海设计工作室？"))
        Screens.tapInDialog(R.id.tv_sure)
        assertTrue(choose.isFinishing)
        // Robolectric does not pass results between activities by itself. This hands the list's
        // result code and intent to the form under its original request code.
        shadowOf(msg).callOnActivityResult(asked!!.requestCode, shadowOf(choose).resultCode, shadowOf(choose).resultIntent)
        Park.waitFor("the chosen company on the form") { Park.view<TextView>(msg, R.id.tv_company).text.toString() == "蓝海设计工作室" }

        Screens.type(msg, R.id.et_name, "林新")
        Park.view<View>(msg, R.id.tv_sure).performClick()
        val done = Park.next(msg, MsgSuccessActivity::class.java)
        // State 2 is stored as soon as the form is sent, before the main screen opens.
        assertEquals(2, SharedPref.newInstance().userConfirmState)
        Park.view<View>(done, R.id.tv_go_index).performClick()
        val main = Park.next(done, MainActivity::class.java)
        // the server keeps the request: the My tab shows the company under review
        Screens.tab(main, 3)
        val my = Screens.page(main, MyFragment::class.java)
        // The review marker shows once the profile answer has arrived, so the name and company can
        // be read after it.
        Park.waitFor("the profile") { my.findViewById<View>(R.id.tv_audit).isShown }
        assertEquals("林新", my.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("蓝海设计工作室", my.findViewById<TextView>(R.id.tv_company).text.toString())
    }

    @Test
    fun theProfileNeedsANameAndACompany() {
        // The form is opened directly, with no login, because these checks run before any request.
        val msg = Screens.open(MsgPerfectActivity::class.java)
        Park.view<View>(msg, R.id.tv_sure).performClick()
        // The name is checked before the company, so the first tap reports the missing name.
        assertEquals("请输入姓名", Park.lastToast())
        Screens.type(msg, R.id.et_name, "林新")
        Park.view<View>(msg, R.id.tv_sure).performClick()
        assertEquals("请选择公司", Park.lastToast())
        // Neither rejected tap started another screen.
        assertEquals(null, Park.started(msg))
    }

    @Test
    fun aVisitorConfirmsAndGoesToMain() {
        val types = Screens.login(LoginTest.newPhone()) as TypeChooseActivity
        Park.view<View>(types, R.id.layout_visitor).performClick()
        // Choosing visitor asks for confirmation, and the dialog's tv_sure accepts it.
        Screens.tapInDialog(R.id.tv_sure)
        Park.next(types, MainActivity::class.java)
        assertTrue(types.isFinishing)
        assertEquals(1, SharedPref.newInstance().userConfirmState)
    }
}
