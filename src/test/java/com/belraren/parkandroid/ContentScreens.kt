package com.belraren.parkandroid

import android.app.Activity
import android.app.Dialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.belraren.modelmain.ui.activity.login.LoginActivity
import org.robolectric.Robolectric
import com.belraren.modelmain.R
import com.belraren.modelmain.ui.activity.main.MainActivity
import com.belraren.modelmain.ui.fragment.IndexFragment
import org.robolectric.shadows.ShadowDialog

/** What the content tests (home, search, notices, news, activities, policies, showcase) share. */
object ContentScreens {

    /**
     * Logs in on the real login screen as Park.login does, but with the SMS code sent for this
     * login (Park.smsCode can pick up the code an earlier test was sent for the same phone).
     */
    fun loginToMain(phone: String): MainActivity {
        val server = Park.server
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        Park.parkLoaded(login)
        Park.view<TextView>(login, R.id.et_phone).text = phone
        val sent = server.log().size
        Park.view<View>(login, R.id.tv_send).performClick()
        var code: String? = null
        Park.waitFor("SMS code for $phone") {
            code = server.log().drop(sent).lastOrNull { it.startsWith("SMS code for $phone: ") }?.substringAfterLast(' ')
            code != null
        }
        Park.view<TextView>(login, R.id.et_code).text = code
        Park.view<CheckBox>(login, R.id.cb_service).isChecked = true
        Park.view<View>(login, R.id.btn_login).performClick()
        return Park.next(login, MainActivity::class.java)
    }

    /** The home tab of [main] once the park's home page has loaded into it. */
    fun home(main: MainActivity): View {
        val index = main.supportFragmentManager.fragments.filterIsInstance<IndexFragment>().single()
        Park.waitFor("the home page") { (index.view?.findViewById<RecyclerView>(R.id.rv_news)?.adapter?.itemCount ?: 0) > 0 }
        return index.view!!
    }

    fun list(root: View, id: Int): RecyclerView = root.findViewById(id)!!

    fun list(activity: Activity, id: Int): RecyclerView = Park.view(activity, id)

    /** The texts of each row the list shows now (rows without text, like headers, left out). */
    fun rows(rv: RecyclerView): List<List<String>> {
        // a frame passes, so the list lays out what changed
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        return (0 until rv.childCount).map { Park.texts(rv.getChildAt(it)) }.filter { it.isNotEmpty() }
    }

    /** The row that shows [text]. */
    fun row(rv: RecyclerView, text: String): View {
        for (position in -1 until rv.adapter!!.itemCount) {  // scrolled to it when it is not in sight
            if (position >= 0) rv.scrollToPosition(position)
            rows(rv)
            (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { text in Park.texts(it) }?.let { return it }
        }
        throw AssertionError("no row shows $text: ${rows(rv)}")
    }

    /** Taps the row that shows [text]. */
    fun tapRow(rv: RecyclerView, text: String) {
        row(rv, text).performClick()
    }

    /** Scrolls to the end of the list, as a user does to load the next page. */
    fun scrollToEnd(rv: RecyclerView) {
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        rows(rv)
    }

    /** The items the list's adapter holds. */
    fun loaded(rv: RecyclerView): List<Any?> = (rv.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data

    /** The page the screen's web view was asked to load. */
    fun webUrl(activity: Activity): String {
        val web = Park.view<android.view.ViewGroup>(activity, R.id.fl_layout).getChildAt(0) as android.webkit.WebView
        return org.robolectric.Shadows.shadowOf(web).lastLoadedUrl
    }

    /** Taps [view] and returns the [type] screen it opens. */
    fun <T : Activity> open(from: Activity, view: View, type: Class<T>): T {
        view.performClick()
        return Park.next(from, type)
    }

    /** The dialog on screen once it shows [text]. */
    fun dialogWith(text: String): Dialog {
        var dialog: Dialog? = null
        Park.waitFor("a dialog with $text") {
            dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && Park.texts(it.window!!.decorView).any { t -> text in t } }
            dialog != null
        }
        return dialog!!
    }

    /** Taps the dialog's [id] button. */
    fun tapDialog(dialog: Dialog, id: Int) {
        dialog.findViewById<View>(id)!!.performClick()
    }
}
