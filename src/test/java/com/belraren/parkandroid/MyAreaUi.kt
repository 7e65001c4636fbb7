package com.belraren.parkandroid

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belraren.modelmain.R
import com.belraren.modelmain.ui.activity.SplashActivity
import com.belraren.modelmain.ui.activity.login.LoginActivity
import com.belraren.modelmain.ui.activity.main.MainActivity
import com.syrira.shenhai.mvpbase.model.Api
import com.syrira.shenhai.mvpbase.model.http.HttpModule
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** What the booking and My-tab tests share: new users, the main tabs, and finding what a user taps. */
object MyAreaUi {

    /** A phone no seed user has: the server makes a new visitor (state 1) at its first login. */
    fun newPhone(): String = "136" + (10000000 + java.util.Random().nextInt(89999999))

    /** The server's API as the logged-in user (to put things in place that other screens would). */
    val api: Api get() = HttpModule.getInstance().api

    /**
     * Park.login, but it reads the SMS code sent for this login: a phone that logged in before
     * in this JVM has older codes in the server's log, which Park.smsCode may read first.
     */
    fun login(phone: String): Activity {
        Park.server
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        Park.parkLoaded(login)
        val codes = { Park.server.log().count { it.startsWith("SMS code for $phone: ") } }
        val before = codes()
        Park.view<TextView>(login, R.id.et_phone).text = phone
        Park.view<View>(login, R.id.tv_send).performClick()
        Park.waitFor("a new SMS code for $phone") { codes() > before }
        Park.view<TextView>(login, R.id.et_code).text = Park.smsCode(phone)
        Park.view<android.widget.CheckBox>(login, R.id.cb_service).isChecked = true
        Park.view<View>(login, R.id.btn_login).performClick()
        var next: Activity? = null
        Park.waitFor("login to finish") {
            Park.started(login)?.let { next = Robolectric.buildActivity(
                    Class.forName(it.component!!.className).asSubclass(Activity::class.java), it).setup().get() }
            next != null
        }
        return next!!
    }

    fun loginToMain(phone: String): MainActivity = login(phone) as MainActivity

    /**
     * Lets what the last screens started finish here (answers to their requests, and what those
     * post to the main thread): an answer posted after the test would run into the next one.
     */
    fun settle() {
        val http = HttpModule::class.java.getDeclaredField("client").apply { isAccessible = true }.get(HttpModule.getInstance()) as okhttp3.OkHttpClient
        var quiet = 0
        var seen = -1
        val end = System.currentTimeMillis() + 10000
        while (quiet < 4 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(50)
            val served = Park.server.log().size
            quiet = if (served == seen && http.dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle) quiet + 1 else 0
            seen = served
        }
    }

    /** The main screen for the session stored at login: the app opened again through its splash. */
    fun mainAgain(): MainActivity {
        Park.allowPermissions()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        return Park.next(splash, MainActivity::class.java)
    }

    /** Shows main tab [index] and returns its fragment. */
    fun <T : Fragment> tab(main: MainActivity, index: Int, type: Class<T>): T {
        Park.view<ViewPager>(main, R.id.vp_main).currentItem = index
        shadowOf(Looper.getMainLooper()).idle()
        return main.supportFragmentManager.fragments.filterIsInstance(type).single()
    }

    /** The shown view whose text is [text], under [root]. */
    fun find(root: View, text: String): View? = when {
        root is TextView && root.isShown && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { find(root.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    fun tap(root: View, text: String) {
        var v: View? = null
        Park.waitFor("\"$text\" to show") { v = find(root, text); v != null }
        while (!v!!.hasOnClickListeners() && v!!.parent is View) v = v!!.parent as View
        v!!.performClick()
    }

    fun tap(activity: Activity, text: String) = tap(activity.window.decorView, text)

    /** The row of [rv] that shows [text], once it shows (scrolling the list through to find it). */
    fun row(rv: RecyclerView, text: String): View {
        var row: View? = null
        var next = 0
        Park.waitFor("a row with \"$text\"") {
            row = (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { Park.texts(it).any { t -> t.contains(text) } }
            val n = rv.adapter?.itemCount ?: 0
            if (row == null && n > 0) rv.scrollToPosition(next++ % n)
            row != null
        }
        return row!!
    }

    fun rowTexts(rv: RecyclerView): List<String> = (0 until rv.childCount).flatMap { Park.texts(rv.getChildAt(it)) }

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()!!

    fun waitToast(text: String) = Park.waitFor("toast \"$text\"") { Park.lastToast() == text }
}
