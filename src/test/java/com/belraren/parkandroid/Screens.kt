package com.belraren.parkandroid

import android.app.Activity
import android.app.Dialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.belraren.modelmain.R
import com.belraren.modelmain.ui.activity.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** Small steps the account, gate and web tests share: list rows, dialogs, tabs, typing. */
object Screens {

    /** The shown rows of [list] that hold an [id] view (after the list has laid out). */
    fun rows(list: RecyclerView, id: Int): List<View> {
        Park.waitFor("rows to lay out") { !list.isLayoutRequested }
        return (0 until list.childCount).map { list.getChildAt(it) }
                .filter { it.findViewById<View>(id) != null }
    }

    fun rowTexts(list: RecyclerView, id: Int) = rows(list, id).map { it.findViewById<TextView>(id)!!.text.toString() }

    fun row(list: RecyclerView, id: Int, text: String): View =
            rows(list, id).first { it.findViewById<TextView>(id)!!.text.toString() == text }

    /** The dialog on screen now (the app's own dialogs and AlertDialogs alike). */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun dialogTexts(): List<String> = dialog()?.let { Park.texts(it.window!!.decorView) } ?: emptyList()

    fun tapInDialog(id: Int) {
        dialog()!!.findViewById<View>(id)!!.performClick()
    }

    /** Shows tab [index] of the main screen. */
    fun tab(main: MainActivity, index: Int) {
        Park.view<android.support.v4.view.ViewPager>(main, R.id.vp_main).currentItem = index
        Park.waitFor("tab $index") { true }
    }

    /**
     * Park.login, but the code is the one the server sent after this tap (Park.smsCode may still
     * find the phone's earlier, spent code when the phone logged in before in this JVM).
     */
    fun login(phone: String): Activity {
        Park.server
        val login = open(com.belraren.modelmain.ui.activity.login.LoginActivity::class.java)
        Park.parkLoaded(login)
        type(login, R.id.et_phone, phone)
        val before = Park.server.log().size
        Park.view<View>(login, R.id.tv_send).performClick()
        Park.waitFor("the SMS") { Park.server.log().drop(before).any { it.startsWith("SMS code for $phone: ") } }
        type(login, R.id.et_code, Park.smsCode(phone))
        Park.view<android.widget.CheckBox>(login, R.id.cb_service).isChecked = true
        Park.view<View>(login, R.id.btn_login).performClick()
        var next: Activity? = null
        Park.waitFor("login to finish") {
            Park.started(login)?.let { next = open(Class.forName(it.component!!.className).asSubclass(Activity::class.java), it) }
            next != null
        }
        return next!!
    }

    fun loginToMain(phone: String) = login(phone) as MainActivity

    /** The view of the main screen's page fragment of [type] (ids repeat across the tabs). */
    fun page(main: MainActivity, type: Class<*>): View =
            main.supportFragmentManager.fragments.first { type.isInstance(it) }.view!!

    fun type(activity: Activity, id: Int, text: String) {
        Park.view<TextView>(activity, id).text = text
    }

    private val built = ArrayList<org.robolectric.android.controller.ActivityController<out Activity>>()

    fun <T : Activity> open(type: Class<T>, intent: android.content.Intent? = null): T =
            Robolectric.buildActivity(type, intent).setup().also { built.add(it) }.get()

    /**
     * After a test: the screens it opened here that finished are destroyed, as the system would
     * (their presenters stop, e.g. the login's 60 s countdown), and the answers still under way
     * are let in, so nothing a test started lands in the next one.
     */
    fun settle() {
        built.filter { it.get().isFinishing }.forEach { it.pause().stop().destroy() }
        built.clear()
        MyAreaUi.settle()
    }
}
