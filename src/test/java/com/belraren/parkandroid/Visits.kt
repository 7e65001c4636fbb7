package com.belraren.parkandroid

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belraren.modelmain.R
import com.belraren.modelmain.ui.activity.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** Steps the visitor, pass-code and face tests share: reaching a service and tapping what shows. */
object Visits {

    /** The view showing exactly [text] under [root], if one is shown. */
    fun find(root: View, text: String): TextView? = when (root) {
        is TextView -> root.takeIf { it.isShown && it.text.toString() == text }
        is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { find(root.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** Taps [text] in [root] as a finger would: the nearest view that handles the tap gets it. */
    fun tap(root: View, text: String) {
        var v: View? = find(root, text) ?: throw AssertionError("\"$text\" not shown; shown: ${Park.texts(root)}")
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
    }

    fun tap(activity: Activity, text: String) = tap(activity.window.decorView, text)

    /** Waits until [activity] shows [text]. */
    fun waitText(activity: Activity, text: String) =
            Park.waitFor("\"$text\" on ${activity.javaClass.simpleName}") { find(activity.window.decorView, text) != null }

    /** Waits for the latest dialog to be one that [fits] (by default the app's message dialogs) and returns it. */
    fun dialog(fits: (android.app.Dialog) -> Boolean = { it.findViewById<View>(R.id.tv_msg) != null }): android.app.Dialog {
        Park.waitFor("a dialog") { ShadowDialog.getLatestDialog()?.let { it.isShowing && fits(it) } == true }
        return ShadowDialog.getLatestDialog()
    }

    /** Logs in as [phone], opens the Service tab, taps the service [name] and returns what it opened. */
    fun <T : Activity> service(phone: String, name: String, type: Class<T>): T {
        val main = Park.loginToMain(phone)
        return Park.next(serviceTap(main, name), type)
    }

    fun serviceTap(main: MainActivity, name: String): MainActivity {
        Park.view<android.support.v4.view.ViewPager>(main, R.id.vp_main).currentItem = 1
        waitText(main, name)
        tap(main, name)
        return main
    }

    fun <T : Activity> open(intent: android.content.Intent, type: Class<T>): T =
            Robolectric.buildActivity(type, intent).setup().get()

    /** Like Park.next, but keeps the controller, so the test can leave and come back to the screen. */
    fun <T : Activity> nextCtl(from: Activity, type: Class<T>): org.robolectric.android.controller.ActivityController<T> {
        var intent: android.content.Intent? = null
        Park.waitFor("${type.simpleName} to start") {
            intent = Park.started(from)?.takeIf { it.component?.className == type.name } ?: intent
            intent != null
        }
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** [done] finished with a result: it goes back to [to], which started it for a result. */
    fun returnResult(to: Activity, done: Activity) {
        Park.waitFor("${done.javaClass.simpleName} to finish") { done.isFinishing }
        org.robolectric.Shadows.shadowOf(to).receiveResult(done.intent, org.robolectric.Shadows.shadowOf(done).resultCode,
                org.robolectric.Shadows.shadowOf(done).resultIntent)
    }

    /** Texts of the rows of a list. */
    fun rows(list: android.support.v7.widget.RecyclerView): List<List<String>> =
            (0 until list.childCount).map { Park.texts(list.getChildAt(it)) }.filter { it.isNotEmpty() }
}
