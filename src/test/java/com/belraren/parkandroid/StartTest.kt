/*
 * Robolectric tests of where SplashActivity goes. With no stored token it starts LoginActivity.
 * With a token and phone in SharedPref it starts MainActivity with its four tabs. Permissions are
 * allowed before each splash is built.
 */
package com.belraren.parkandroid

import android.support.design.widget.TabLayout
import com.belraren.modelmain.R
import com.belraren.modelmain.ui.activity.SplashActivity
import com.belraren.modelmain.ui.activity.login.LoginActivity
import com.belraren.modelmain.ui.activity.main.MainActivity
import com.syrira.shenhai.mvpbase.utils.SharedPref
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun withoutSessionTheSplashOpensLogin() {
        Park.allowPermissions()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        Park.next(splash, LoginActivity::class.java)
    }

    @Test
    fun withSessionTheSplashOpensMainWithFourTabs() {
        // Both values go into SharedPref before the splash is built, so it starts with a session.
        SharedPref.newInstance().token = "a stored session"
        SharedPref.newInstance().phone = "13800000001"
        Park.allowPermissions()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val main = Park.next(splash, MainActivity::class.java)
        // the main screen's own tab bar sits beside its pager (the tab pages hold other tab bars)
        val bar = Park.view<android.view.View>(main, R.id.vp_main).parent as android.view.ViewGroup
        // single() fails unless exactly one TabLayout sits beside the pager.
        val tabs = (0 until bar.childCount).map { bar.getChildAt(it) }.filterIsInstance<TabLayout>().single()
        assertEquals(4, tabs.tabCount)
        // Each tab's label is the first text of its custom view.
        assertEquals(listOf("首页", "服务", "圈子", "我的"), (0..3).map { Park.texts(tabs.getTabAt(it)!!.customView!!).first() })
    }
}
