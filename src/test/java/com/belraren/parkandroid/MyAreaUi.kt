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

    /** The row of [rv] that shows [text], once it shows. */
    fun row(rv: RecyclerView, text: String): View {
        var row: View? = null
        Park.waitFor("a row with \"$text\"") {
            row = (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { Park.texts(it).any { t -> t.contains(text) } }
            row != null
        }
        return row!!
    }

    fun rowTexts(rv: RecyclerView): List<String> = (0 until rv.childCount).flatMap { Park.texts(rv.getChildAt(it)) }

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()!!

    fun waitToast(text: String) = Park.waitFor("toast \"$text\"") { Park.lastToast() == text }
}
