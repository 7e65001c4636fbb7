package com.belraren.parkandroid

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.WindowManagerGlobal
import android.widget.CheckBox
import android.widget.TextView
import com.belraren.modelmain.ui.activity.login.LoginActivity
import org.robolectric.Robolectric
import com.belraren.modelmain.R
import com.belraren.modelmain.ui.activity.main.MainActivity
import com.belraren.modelmain.ui.adapter.ServiceAdapter
import com.syrira.shenhai.mvpbase.utils.SharedPref
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The Service tab and the list rows, pictures and toasts its screens work with. */
object Services {

    /**
     * Logs in as [phone] on the login screen, as Park.login does, but reads the SMS sent for this
     * login (the log already holds the codes of earlier logins of the same phone).
     */
    fun login(phone: String): MainActivity {
        Park.server
        val sent = Park.server.log().count { it.startsWith("SMS code for $phone: ") }
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        Park.parkLoaded(login)
        Park.view<TextView>(login, R.id.et_phone).text = phone
        Park.view<View>(login, R.id.tv_send).performClick()
        Park.waitFor("the SMS") { Park.server.log().count { it.startsWith("SMS code for $phone: ") } > sent }
        Park.view<TextView>(login, R.id.et_code).text = Park.smsCode(phone)
        Park.view<CheckBox>(login, R.id.cb_service).isChecked = true
        Park.view<View>(login, R.id.btn_login).performClick()
        return Park.next(login, MainActivity::class.java)
    }

    /** Logs in as [phone] and shows the Service tab once the user's info is stored. */
    fun tab(phone: String): MainActivity {
        val main = login(phone)
        Park.waitFor("the user info") { SharedPref.newInstance().userInfo != "" }
        Park.view<ViewPager>(main, R.id.vp_main).currentItem = 1
        return main
    }

    /** Taps the service called [name] once the server's list shows it. */
    fun open(main: MainActivity, name: String) {
        val rv = Park.view<RecyclerView>(main, R.id.rv_company)
        var i = -1
        Park.waitFor("service $name") {
            i = (rv.adapter as ServiceAdapter).data.indexOfFirst { it.serviceName == name }
            i >= 0 && rv.findViewHolderForAdapterPosition(i) != null
        }
        rv.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
    }

    /** The row of [rv] that shows [text], once it is there. */
    fun row(rv: RecyclerView, text: String): View {
        var row: View? = null
        Park.waitFor("a row with $text") {
            row = (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { r -> Park.texts(r).any { it.contains(text) } }
            row != null
        }
        return row!!
    }

    /** The last row of [rv] (the "add picture" tile of the picture grids). */
    fun last(rv: RecyclerView): View {
        Park.waitFor("rows") { rv.childCount > 0 }
        return rv.getChildAt(rv.childCount - 1)
    }

    /** The texts of every row of [rv] shown now. */
    fun rows(rv: RecyclerView): List<String> = (0 until rv.childCount).map { Park.texts(rv.getChildAt(it)).joinToString(" ") }

    fun <T : View> child(row: View, id: Int): T = row.findViewById<T>(id)!!

    fun toast(text: String) = Park.waitFor("toast $text") { Park.lastToast() == text }

    /** Answers the picture picker [activity] opened with a small PNG named [name]. */
    fun pickPicture(activity: Activity, name: String): File {
        val file = File(activity.cacheDir, name)
        file.outputStream().use { Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        var asked: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        Park.waitFor("the picture picker") { asked = shadowOf(activity).nextStartedActivityForResult; asked != null }
        shadowOf(activity).receiveResult(asked!!.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        return file
    }

    /** Closes the windows the test opened, so that nothing of them lays out after it ends. */
    fun closeWindows() {
        val windows = WindowManagerGlobal.getInstance()
        for (v in ArrayList(windows.windowViews)) windows.removeView(v, true)
    }

    /** What the park server answers for [url] (a picture the app uploaded). */
    fun fetch(url: String): ByteArray = java.net.URL(url).openStream().use { it.readBytes() }
}
